/*
 * Reuses the name-and-code row of CountryListAdapter for the branch picker, reading the branch
 * name and number keys instead of FName and FCode.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 车管所分所选择列表适配器，每行显示分所名称fsmc和分所编号fsbh。
 */
public class BranchAdapter extends CountryListAdapter {

	public BranchAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, "fsmc", "fsbh");
	}
}
