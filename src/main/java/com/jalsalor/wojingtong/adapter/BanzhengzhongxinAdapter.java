/*
 * Binds a list of string maps to rows of the banzhengzhongxin layout, one row per map, showing a
 * business type name and three counts read from fixed keys. The list is kept by reference, so
 * changes the caller makes to it show on the next redraw. Item ids are simply the row positions.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BanzhengzhongxinAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context mContext;
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();

	public BanzhengzhongxinAdapter(
			Context context, List<Map<String, String>> list) {
		this.mContext = context;
		this.listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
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
		// Rows are inflated once and their four text views cached in a ViewHolder set as the row's
		// tag. Recycled rows reuse that holder and only have their text reset.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.banzhengzhongxin, null);
			holder = new ViewHolder();
			holder.ywlx= (TextView) convertView.findViewById(R.id.ywlx);
			holder.dqddrs= (TextView) convertView.findViewById(R.id.dqddrs);
			holder.dqblhs= (TextView) convertView.findViewById(R.id.dqblhs);
			holder.yphzs= (TextView) convertView.findViewById(R.id.yphzs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A key absent from the map gives null, which a TextView shows as empty text.
		holder.ywlx.setText(list.get(position).get("businessTypeName"));
		holder.dqddrs.setText(list.get(position).get("waitingNum"));
		holder.dqblhs.setText(list.get(position).get("transactNum"));
		holder.yphzs.setText(list.get(position).get("haspieNum"));
		return convertView;
	}
	class ViewHolder {
		TextView ywlx;
		TextView dqddrs;
		TextView dqblhs;
		TextView yphzs;
	}

}
