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
 * 国家、签证签发机关等代码表的选择列表适配器，每行显示名称和代码（默认FName、FCode）。
 */
public class CountryListAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;
	/** 每行显示的名称、代码所用的键 */
	private String nameKey, codeKey;

	public CountryListAdapter(Context context, List<HashMap<String, String>> list) {
		this(context, list, "FName", "FCode");
	}

	protected CountryListAdapter(Context context, List<HashMap<String, String>> list, String nameKey, String codeKey) {
		this.list = list;
		this.nameKey = nameKey;
		this.codeKey = codeKey;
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
			convertView = listContainer.inflate(R.layout.country_lv_item, null);
			holder = new ViewHolder();
			holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.tv_country_code = (TextView) convertView.findViewById(R.id.tv_country_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tv_country_name.setText(map.get(nameKey));
		holder.tv_country_code.setText(map.get(codeKey));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_country_name;
		TextView tv_country_code;
	}
}
