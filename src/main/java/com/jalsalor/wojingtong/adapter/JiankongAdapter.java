/*
 * Fills rows through USkyBaseAdapter, writing the map's text entry into the first cached widget.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class JiankongAdapter extends USkyBaseAdapter{

	public JiankongAdapter(Context context, List<Map<String, Object>> data, int resource, int[] to) {
		super(context, data, resource, to);
		
	}

	/**
	 * The text value has to be non-null, since toString is called on it.
	 */
	@Override
	public void doGetView(View convertView,Map<String, Object> map, int position) {
		
		((TextView)holder.widgets[0]).setText(map.get("text").toString());
	}
	
	
	
	

}
