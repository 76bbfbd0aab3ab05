/*
 * Shows receipt rows through TextRowAdapter with no labels, since the reportno and passcode values
 * already carry their own.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 快撤理赔回执列表适配器：reportno、passcode 为已带标签的显示文字（如“快赔记录号:…”）。
 */
public class ReceiptQueryAdapter extends TextRowAdapter {

	public ReceiptQueryAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_receipt_query, new int[] {R.id.tv_reportno, R.id.tv_passcode},
				new String[] {"reportno", "passcode"});
	}
}
