package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 快撤理赔回执列表适配器：reportno、passcode 为已带标签的显示文字（如“快赔记录号:…”）。
 */
public class ReceiptQueryAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater listContainer;

	public ReceiptQueryAdapter(Context context, List<Map<String, Object>> data) {
		this.data = data;
		listContainer = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_receipt_query, null);
			holder = new ViewHolder();
			holder.tv_reportno = (TextView) convertView.findViewById(R.id.tv_reportno);
			holder.tv_passcode = (TextView) convertView.findViewById(R.id.tv_passcode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		holder.tv_reportno.setText(map.get("reportno").toString());
		holder.tv_passcode.setText(map.get("passcode").toString());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_reportno;
		TextView tv_passcode;
	}
}
