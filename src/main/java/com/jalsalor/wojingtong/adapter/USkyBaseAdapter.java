/*
 * Base for adapters whose rows need custom binding. getView inflates the row layout once per
 * recycled view and caches the views for the ids in to in a ViewHolder on the tag. It then points
 * the shared holder field at the current row and calls the subclass's doGetView.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器：按resource填充行布局，把to中各id对应的控件放进holder.widgets，
 * 再由子类在doGetView中给控件赋值。
 */
public abstract class USkyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List<Map<String, Object>> data;
	private int resource;
	private int[] to;
	private LayoutInflater inflater;
	/** 当前行的控件，doGetView调用时已指向该行 */
	protected ViewHolder holder;

	public USkyBaseAdapter(Context context, List<Map<String, Object>> data, int resource, int[] to) {
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.to = to;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder();
			// widgets follow the order of to, so widgets[i] is the view for to[i], and an id not
			// found in the layout leaves a null entry.
			holder.widgets = new View[to.length];
			for (int i = 0; i < to.length; i++) {
				holder.widgets[i] = convertView.findViewById(to[i]);
			}
			convertView.setTag(holder);
		} else {
			// The field is reassigned before each doGetView call, so any use of it outside that
			// call sees whichever row was bound last.
			holder = (ViewHolder) convertView.getTag();
		}
		doGetView(convertView, data.get(position), position);
		return convertView;
	}

	/**
	 * 给一行的控件赋值
	 */
	public abstract void doGetView(View convertView, Map<String, Object> map, int position);

	static class ViewHolder {
		View[] widgets;
	}
}
