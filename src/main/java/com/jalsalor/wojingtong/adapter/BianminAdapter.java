/*
 * Lists convenience apps from a list of string maps, each row showing an icon loaded from a web
 * address plus a name and a description. getView reuses row views through a ViewHolder kept in the
 * view tag, so the id lookups happen only when a row is first inflated.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 便民应用列表适配器：FLOGOFILE 应用图标（完整网络地址），FNAME 应用名称，FDESC 应用简介。
 */
public class BianminAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public BianminAdapter(Context context, List<HashMap<String, String>> list, ListView listView) {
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
			convertView = listContainer.inflate(R.layout.bianmin_item, null);
			holder = new ViewHolder();
			holder.iv_icon = (RemoteImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values are read for each position on every bind, so a recycled row never keeps the
		// previous row's name or description, and a missing key gives null, which a TextView shows
		// as empty.
		HashMap<String, String> map = list.get(position);
		// 复用的行先显示默认图标，再加载本行的图标
		holder.iv_icon.setDefaultImage(R.drawable.defaultimage);
		holder.iv_icon.setImageResource(R.drawable.defaultimage);
		holder.iv_icon.setImageUrl(map.get("FLOGOFILE"));
		holder.tv_name.setText(map.get("FNAME"));
		holder.tv_name2.setText(map.get("FDESC"));
		return convertView;
	}

	/**
	 * Caches the three child views of one row so that binding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		RemoteImageView iv_icon;
		TextView tv_name;
		TextView tv_name2;
	}
}
