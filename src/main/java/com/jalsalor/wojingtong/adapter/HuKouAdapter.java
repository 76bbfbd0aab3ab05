/*
 * Shows one area name per row through TextRowAdapter, with no label in front.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 户口所在地区列表适配器，行数据取自t_hukou，每行显示地区名称name。
 */
public class HuKouAdapter extends TextRowAdapter {

	public HuKouAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.hukou, new int[] {R.id.tv_area},
				new String[] {"name"});
	}
}
