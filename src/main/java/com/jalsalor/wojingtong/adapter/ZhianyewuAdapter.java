/*
 * Shows one name per row through TextRowAdapter, read from the FName key with no label.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 治安业务列表适配器（业务类别及各分局/警务室），每行显示名称FName。
 */
public class ZhianyewuAdapter extends TextRowAdapter {

	public ZhianyewuAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.zhangshangjingwushi_item, new int[] {R.id.tv_zhangshangjingwushi_name},
				new String[] {"FName"});
	}
}
