/*
 * Shows queue detail rows through TextRowAdapter, prefixing each of the four values with its
 * label, so a queue number of 12 shows as "排队号：12".
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 户政排队详情列表适配器，行数据来自411接口：queueNum 排队号，takeTime 取号时间，
 * callTime 叫号时间，ddsc 等待时长。
 */
public class HZPDAdapter extends TextRowAdapter {

	public HZPDAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.huzheng_detail, new int[] {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3},
				new String[] {"queueNum", "takeTime", "callTime", "ddsc"}, "排队号：", "取号时间：", "叫号时间：", "等待时长：");
	}
}
