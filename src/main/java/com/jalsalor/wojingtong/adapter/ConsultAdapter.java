/*
 * Fills each row of the consultation list with an image and a caption taken from a list of object
 * maps, recycling row views through a ViewHolder in the view tag.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 事故责任认定（协商）列表适配器：pic 图示的drawable资源id，text 对应情形说明。
 */
public class ConsultAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater listContainer;

	public ConsultAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = listContainer.inflate(R.layout.item_consult, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// "pic" must hold an Integer drawable id and "text" a non-null value, because the cast,
		// unboxing and toString here accept nothing else.
		holder.iv.setImageResource((Integer) map.get("pic"));
		holder.tv.setText(map.get("text").toString());
		return convertView;
	}

	/**
	 * Holds the row's image and caption views so a recycled row is bound without looking them up
	 * again.
	 */
	static class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
