/*
 * Renders highway condition rows from the item_highway layout: a road name plus a row of icons,
 * one per comma-separated event type code. getResource splits the eventType string, and getRes
 * maps each numeric code onto the static five-icon table. The icons are rebuilt on every bind
 * inside the holder's LinearLayout.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

public class HighwayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Five icons, indexed by event type minus 14 in getRes.
	 */
	private static final int[] resouces = new int[] { 
		R.drawable.highway_lk_01, 
		R.drawable.highway_lk_02, 
		R.drawable.highway_lk_03, 
		R.drawable.highway_lk_04,
		R.drawable.highway_lk_05 
		};
	private List<Map<String, String>> data;

	public HighwayAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_highway, null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		Map<String, String> map = data.get(position);
		String roadName = map.get("roadName");
		holder.tv.setText(roadName);

		String eventType = map.get("eventType");
		int[] resources = getResource(eventType);
		// Recycled rows still hold the previous row's icons, so the container is emptied before
		// new ones are added.
		holder.ll.removeAllViews();
		if (resources != null) {
			for (int i = 0; i < resources.length; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 5 is in pixels, the unit LayoutParams margins use.
				lp.leftMargin = 5;
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(resources[i]);
				holder.ll.addView(iv, lp);
			}
		}
		return convertView;
	}

	class Holder {
		TextView tv;
		LinearLayout ll;
	}

	/**
	 * 获得资源id
	 * 
	 * @param eventType 以逗号分隔的事件类型
	 * @return 资源id数组，类型为空或解析失败时返回null
	 */
	private int[] getResource(String eventType) {
		try {
			if (!TextUtils.isEmpty(eventType)) {
				// For example, "15,16" gives two entries. A null or empty eventType skips this
				// branch and null is returned, which leaves the row without icons.
				String[] types = eventType.split(",");
				int[] is = new int[types.length];
				for (int i = 0; i < types.length; i++) {
					is[i] = getRes(types[i]);
				}
				return is;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  null;
	}
	private int getRes(String type) {
		// 事件类型从14开始对应图标，超出范围时用第一个
		int mType = Integer.parseInt(type);
		
		System.out.println(mType);
		// Only codes 15 to 18 get their own icon, at indices 1 to 4. Code 14, anything below it
		// and anything from 19 up fall back to index 0. For example, 17 gives index 3 and 19 gives
		// index 0.
		return mType - 14 > 0 && (mType - 14 < resouces.length )? resouces[mType - 14]: resouces[0];
	}

}
