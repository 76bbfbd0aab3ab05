/*
 * Shows police-unit rows with the default FName and FCode keys and the same row layout as
 * CountryListAdapter.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 接警单位（派出所）选择列表适配器，每行显示名称FName和代码FCode。
 */
public class PoliceListAdapter extends CountryListAdapter {

	public PoliceListAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list);
	}
}
