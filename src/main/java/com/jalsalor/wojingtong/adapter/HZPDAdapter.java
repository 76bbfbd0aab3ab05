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
 * 户政排队详情列表适配器，行数据来自411接口：queueNum 排队号，takeTime 取号时间，
 * callTime 叫号时间，ddsc 等待时长。
 */
public class HZPDAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public HZPDAdapter(Context context, List<HashMap<String, String>> list) {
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
			convertView = listContainer.inflate(R.layout.huzheng_detail, null);
			holder = new ViewHolder();
			holder.tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tv_0.setText("排队号：" + map.get("queueNum"));
		holder.tv_1.setText("取号时间：" + map.get("takeTime"));
		holder.tv_2.setText("叫号时间：" + map.get("callTime"));
		holder.tv_3.setText("等待时长：" + map.get("ddsc"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_0, tv_1, tv_2, tv_3;
	}
}
