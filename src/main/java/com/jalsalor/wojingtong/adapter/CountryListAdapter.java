/*
 * Shows a name and a code in each row of a code table through TextRowAdapter, with the map keys
 * chosen by the caller; the public constructor uses "FName" and "FCode".
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 国家、签证签发机关等代码表的选择列表适配器，每行显示名称和代码（默认FName、FCode）。
 */
public class CountryListAdapter extends TextRowAdapter {

	public CountryListAdapter(Context context, List<HashMap<String, String>> list) {
		this(context, list, "FName", "FCode");
	}

	/**
	 * Protected so subclasses such as BranchAdapter can pass their own keys while keeping the same
	 * row layout.
	 */
	protected CountryListAdapter(Context context, List<HashMap<String, String>> list, String nameKey, String codeKey) {
		super(context, list, R.layout.country_lv_item, new int[] { R.id.tv_country_name, R.id.tv_country_code },
				new String[] { nameKey, codeKey });
	}
}
