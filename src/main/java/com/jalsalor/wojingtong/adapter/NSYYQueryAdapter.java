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
 * 年审预约记录列表适配器：hphm 号牌号码，yylsh 预约流水号，yymm 预约密码。
 */
public class NSYYQueryAdapter extends BaseAdapter {

	private List<Map<String, String>> data;
	private LayoutInflater listContainer;

	public NSYYQueryAdapter(Context context, List<Map<String, String>> data) {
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
			convertView = listContainer.inflate(R.layout.item_nsyy_query, null);
			holder = new ViewHolder();
			holder.tv_hphm = (TextView) convertView.findViewById(R.id.tv_hphm);
			holder.tv_yylsh = (TextView) convertView.findViewById(R.id.tv_yylsh);
			holder.tv_yymm = (TextView) convertView.findViewById(R.id.tv_yymm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		holder.tv_hphm.setText("号牌号码：" + map.get("hphm"));
		holder.tv_yylsh.setText("预约流水号：" + map.get("yylsh"));
		holder.tv_yymm.setText("预约密码：" + map.get("yymm"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_hphm;
		TextView tv_yylsh;
		TextView tv_yymm;
	}
}
