package com.jalsalor.view.swipetodeleteListview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 接警列表的适配器，每行是一个 MyItemView。
 */
public class MyItemAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> datas;

	public MyItemAdapter(Context context, List<HashMap<String, String>> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyItemView itemView;
		if (convertView instanceof MyItemView) {
			itemView = (MyItemView) convertView;
		} else {
			itemView = new MyItemView(context);
		}
		itemView.bind(datas.get(position));
		return itemView;
	}
}
