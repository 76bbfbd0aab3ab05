/*
 * Shows push-message rows through TextRowAdapter, with the content in the title view and the last
 * time beside it and no labels added.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 个人查询页面的推送消息列表适配器，行数据取自t_pushNotify（FContent、FLastTime）。
 */
public class GerenAdapter extends TextRowAdapter {

	public GerenAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.geren_lv_item, new int[] {R.id.tv_geren_title, R.id.tv_time},
				new String[] {"FContent", "FLastTime"});
	}
}
