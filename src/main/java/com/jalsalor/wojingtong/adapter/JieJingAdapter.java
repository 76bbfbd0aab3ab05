/*
 * Provides rows of the jiejing_item layout for nearby places. Each row holds title, description,
 * address, phone and time text views, plus phone and map image buttons. getView caches those views
 * but writes no text into them; it only attaches click listeners to the two images.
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

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：周边适配器
 */
public class JieJingAdapter extends BaseAdapter {

	private Context context;

	private List<HashMap<String, String>> list;
	
	private LayoutInflater listContainer;

	


	public JieJingAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文

	}

	@Override
	public int getCount() {
	
		// When the list is null the adapter still reports two rows. getView never reads the list,
		// so those rows bind without touching it.
		return list == null ? 2 : list.size();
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
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.jiejing_item,null);
			holder = new ViewHolder();
            // The holder maps the btn_baojing_address image to the map button and btn_baojing_bgdh
            // to the phone button.
            holder.iv_map_position = (ImageView) convertView.findViewById(R.id.btn_baojing_address);
            holder.iv_phone = (ImageView) convertView.findViewById(R.id.btn_baojing_bgdh);

			holder.tv_jiejing_title = (TextView) convertView.findViewById(R.id.tv_baojing_title);
			holder.tv_jiejing_desc = (TextView) convertView.findViewById(R.id.tv_baojing_desc);
			holder.tv_jiejing_address = (TextView) convertView.findViewById(R.id.tv_baojing_address);
			holder.tv_jiejing_tel= (TextView) convertView.findViewById(R.id.tv_baojing_phone);
			holder.tv_jiejing_time = (TextView) convertView.findViewById(R.id.tv_baojing_time);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
        // On every bind, new listeners replace those left on a recycled row's images.
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.iv_map_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		return convertView;
	}
	
	
	static class ViewHolder {

		TextView tv_jiejing_title;
		TextView tv_jiejing_desc;
		TextView tv_jiejing_address;
		TextView tv_jiejing_time;
        TextView tv_jiejing_tel;
		ImageView iv_phone;
		ImageView iv_map_position;
	}
}
