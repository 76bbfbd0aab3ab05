package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 每行一条HashMap的文字列表适配器：按layout填充行布局，把ids中第i个TextView设为行中keys[i]的值，
 * 给了labels时前面再加labels[i]。
 */
public class TextRowAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;
	private int layout;
	private int[] ids;
	private String[] keys;
	private String[] labels;

	public TextRowAdapter(Context context, List<HashMap<String, String>> list, int layout, int[] ids, String[] keys,
			String... labels) {
		this.list = list;
		this.layout = layout;
		this.ids = ids;
		this.keys = keys;
		this.labels = labels;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] views;
		if (convertView == null) {
			convertView = listContainer.inflate(layout, null);
			views = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				views[i] = (TextView) convertView.findViewById(ids[i]);
			}
			convertView.setTag(views);
		} else {
			views = (TextView[]) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		for (int i = 0; i < views.length; i++) {
			String value = map.get(keys[i]);
			views[i].setText(labels.length == 0 ? value : labels[i] + value);
		}
		return convertView;
	}
}
