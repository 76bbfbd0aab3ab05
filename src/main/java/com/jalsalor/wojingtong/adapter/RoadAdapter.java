/*
 * Binds the one widget of each road row, a TextView, to the map's "text" value through
 * USkyBaseAdapter.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 实时监控/我的路线中“按路”列表的适配器，每行显示map中的text，如“环市路[3]”。
 */
public class RoadAdapter extends USkyBaseAdapter {

	public RoadAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_jiankong, new int[] { R.id.tv });
	}

	/**
	 * holder.widgets[0] is the view for R.id.tv, the only id passed to the base class, and "text"
	 * must not be null because toString is called on it.
	 */
	@Override
	public void doGetView(View convertView, Map<String, Object> map, int position) {
		((TextView) holder.widgets[0]).setText(map.get("text").toString());
	}
}
