/*
 * Backs the simple text-only lists: getView inflates the given layout once per recycled row,
 * caches its TextViews in the view tag and, on every bind, writes the position's map values into
 * them. Subclasses pass only a layout, view ids, map keys and optional labels.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 每行一条Map的文字列表适配器：按layout填充行布局，把ids中第i个TextView设为行中keys[i]的值，
 * 给了labels时前面再加labels[i]。
 */
public class TextRowAdapter extends BaseAdapter {

	private List<? extends Map<String, ?>> list;
	private LayoutInflater listContainer;
	private int layout;
	private int[] ids;
	private String[] keys;
	private String[] labels;

	public TextRowAdapter(Context context, List<? extends Map<String, ?>> list, int layout, int[] ids, String[] keys,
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
			// The tag holds the TextViews in ids order, so index i always pairs with keys[i] and
			// labels[i]. keys and, when given, labels need at least ids.length entries.
			views = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				views[i] = (TextView) convertView.findViewById(ids[i]);
			}
			convertView.setTag(views);
		} else {
			views = (TextView[]) convertView.getTag();
		}
		Map<String, ?> map = list.get(position);
		for (int i = 0; i < views.length; i++) {
			Object value = map.get(keys[i]);
			// With no labels the value's text is shown, and a missing key gives null, which a
			// TextView shows as empty. With labels, the label and value are joined, so "等待时长：" and
			// 5 give "等待时长：5".
			views[i].setText(labels.length == 0 ? (value == null ? null : value.toString()) : labels[i] + value);
		}
		return convertView;
	}
}
