/*
 * Lists work reminders from string maps in the gztx_item layout, showing title, content and remind
 * time. Each row also has a switch image whose drawable depends on a date check of the remind
 * time. getCount treats a null list as empty, and remove lets the caller drop an entry from the
 * list shared with it.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：工作提醒适配器
 */
public class GZTXAdapter extends BaseAdapter {

	private Context context;

	private List<HashMap<String, String>> list;

	private LayoutInflater listContainer;

	public GZTXAdapter(Context context, List<HashMap<String, String>> datas) {
		this.context = context;
		this.list = datas;

		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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

		// The holder caches the switch image and three text views, found under the tv_baojing_*
		// ids of this layout.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.gztx_item, null);
			holder = new ViewHolder();
			holder.iv_switch = (ImageView) convertView
					.findViewById(R.id.iv_switch);
			holder.tv_gztx_title = (TextView) convertView
					.findViewById(R.id.tv_baojing_title);
			holder.tv_gztx_desc = (TextView) convertView
					.findViewById(R.id.tv_baojing_desc);
			holder.tv_gztx_time = (TextView) convertView
					.findViewById(R.id.tv_baojing_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This records the last position bound.
		id = position;
		HashMap<String, String> map = list.get(position);

		String FName = map.get("Ftitle");
		String FDesc = map.get("FContent");
		String FWorkTime = map.get("FRemindTime");
		// FRemindTime is parsed with the pattern yyyy-MM-dd HH:mm:ss. Whatever compareDate returns
		// then chooses between the selected and the normal switch drawable.
		boolean isDis = DateUtils.compareDate(DateUtils.toDate(FWorkTime,
				"yyyy-MM-dd HH:mm:ss"));

		holder.tv_gztx_title.setText(FName);
		holder.tv_gztx_desc.setText(FDesc);
		// Both branches set a background, so a recycled row never keeps the previous row's switch
		// state.
		if (isDis) {
			holder.iv_switch.setBackgroundResource(R.drawable.btn_ydjw_sel);
		} else
			holder.iv_switch.setBackgroundResource(R.drawable.btn_ydjw_nor);
		holder.tv_gztx_time.setText("提醒时间:" + FWorkTime);
		return convertView;
	}

	private int id;

	/**
	 * Removes the given entry from the list. Because item is an Object, List.remove(Object) removes
	 * by value.
	 */
	public void remove(Object item) {

		// Nothing here redraws the list, so the caller calls notifyDataSetChanged after removing.
		list.remove(item);
	}

	class ViewHolder {
		ImageView iv_switch;
		TextView tv_gztx_title;
		TextView tv_gztx_desc;
		TextView tv_gztx_time;
	}
}
