/*
 * Shows booking records through TextRowAdapter, with a label before each of the plate number,
 * booking serial number and booking password, for example "号牌号码：" followed by the plate.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 年审预约记录列表适配器：hphm 号牌号码，yylsh 预约流水号，yymm 预约密码。
 */
public class NSYYQueryAdapter extends TextRowAdapter {

	public NSYYQueryAdapter(Context context, List<Map<String, String>> data) {
		super(context, data, R.layout.item_nsyy_query, new int[] {R.id.tv_hphm, R.id.tv_yylsh, R.id.tv_yymm},
				new String[] {"hphm", "yylsh", "yymm"}, "号牌号码：", "预约流水号：", "预约密码：");
	}
}
