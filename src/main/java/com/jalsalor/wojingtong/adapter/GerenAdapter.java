package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 个人查询页面的推送消息列表适配器，行数据取自t_pushNotify（FContent、FLastTime）。
 */
public class GerenAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public GerenAdapter(Context context, List<HashMap<String, String>> list) {
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.geren_lv_item, null);
			holder = new ViewHolder();
			holder.tv_geren_title = (TextView) convertView.findViewById(R.id.tv_geren_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tv_geren_title.setText(map.get("FContent"));
		holder.tv_time.setText(map.get("FLastTime"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_geren_title;
		TextView tv_time;
	}
}
