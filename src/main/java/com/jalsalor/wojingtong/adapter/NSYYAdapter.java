/*
 * Fills rows of the item_nsyy_choose layout from a list of maps, with the constructor's flag
 * picking one of three display modes. Every row shows the "text0" and "text1" values. Flag 1 adds
 * the "text3" status text, colored by its value. Flag 2 also shows the location icon, whose click
 * opens NSYYPlaceActivity with the row's whole map. Any other flag hides the status text. Inflated
 * rows are reused through a Holder kept in the view's tag.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.nsyy.NSYYPlaceActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NSYYAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	/**
	 * Display mode fixed for the adapter's life: 1 shows the status text, 2 shows the status plus
	 * the location icon, and anything else hides the status.
	 */
	private int flag;

	public NSYYAdapter(Context context, List<Map<String, Object>> data,int flag) {
		this.context = context;
		this.data = data;
		this.flag = flag;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return this.data == null ? 0 : this.data.size();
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
		Holder holder;
		// Only a fresh row is inflated and looked up; a recycled row brings its Holder back from
		// the tag set below.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_nsyy_choose, null);
			holder.tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.iv_gps = (ImageView) convertView.findViewById((R.id.iv_gps));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);
		holder.tv_0.setText((String) map.get("text0"));
		holder.tv_1.setText((String) map.get("text1"));
		if(flag == 1){
			holder.tv_2.setVisibility(View.VISIBLE);
			String desc = (String)map.get("text3");
			// Only the three known status words recolor the text (orange RGB 238,140,18, red or
			// green); any other value keeps whatever color the view already has.
			if("紧张".equals(desc)){
				holder.tv_2.setTextColor(Color.rgb(238, 140, 18));
			}
			if("约满".equals(desc)){
				holder.tv_2.setTextColor(Color.RED);
			}
			if("充足".equals(desc)){
				holder.tv_2.setTextColor(Color.GREEN);
			}
			holder.tv_2.setText(desc);
		}else if(flag == 2){
			holder.iv_gps.setVisibility(View.VISIBLE);
			holder.tv_2.setVisibility(View.VISIBLE);
			String desc = (String)map.get("text3");
			if("紧张".equals(desc)){
				holder.tv_2.setTextColor(Color.rgb(238, 140, 18));
			}
			if("约满".equals(desc)){
				holder.tv_2.setTextColor(Color.RED);
			}
			if("充足".equals(desc)){
				holder.tv_2.setTextColor(Color.GREEN);
			}
			holder.tv_2.setText(desc);
			holder.iv_gps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//加载位置Activity
					Intent intent = new Intent(context,
							NSYYPlaceActivity.class);
					// The map is cast to Serializable to travel as an extra, which succeeds only
					// if the concrete map class in data implements it, as HashMap does.
					intent.putExtra("detail", (Serializable) map);
					context.startActivity(intent);
				}
			});
		}else {
			holder.tv_2.setVisibility(View.GONE);
		}

		return convertView;
	}

	class Holder {
		TextView tv_0;
		TextView tv_1;
		TextView tv_2;
		ImageView iv_gps;
	}
}
