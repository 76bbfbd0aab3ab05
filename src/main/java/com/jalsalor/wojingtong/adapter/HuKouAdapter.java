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
 * 户口所在地区列表适配器，行数据取自t_hukou，每行显示地区名称name。
 */
public class HuKouAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public HuKouAdapter(Context context, List<HashMap<String, String>> list) {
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
		TextView tv_area;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.hukou, null);
			tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(tv_area);
		} else {
			tv_area = (TextView) convertView.getTag();
		}
		tv_area.setText(list.get(position).get("name"));
		return convertView;
	}
}
