/*
 * Lists traffic news items from string maps in the jiaotongzixun_item layout. Each row shows the
 * message, its time and a road-state icon chosen by keywords in the message. A second constructor
 * takes a flag that hides the time and icon, giving a text-only list. getItemId returns 0 for
 * every row.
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
 * 功能描述：交通资讯适配器
 */
public class JiaotongzixunAdapter extends BaseAdapter {

	private Context context;

	private List<HashMap<String, String>> list;
	
	private LayoutInflater listContainer;
	
	/**
	 * False by default, so the two-argument constructor keeps the full row with icon and time.
	 */
	private boolean flag=false;
	
	public JiaotongzixunAdapter(Context context, List<HashMap<String, String>> list) {
		this.context =context;
		this.list =list;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文
	}
	//带自定义参数的构造函数
	public JiaotongzixunAdapter(Context context, List<HashMap<String, String>> list ,boolean flag) {
		this.context =context;
		this.list =list;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文
		this.flag=flag;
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
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.jiaotongzixun_item, null);
			holder = new ViewHolder();
			
			holder.iv_jiaotongzixun_road = (ImageView) convertView.findViewById(R.id.iv_jiaotongzixun_road);
			holder.tv_jiaotongzixun_message = (TextView) convertView.findViewById(R.id.tv_jiaotongzixun_message);
			holder.tv_jiaotongzixun_time = (TextView) convertView.findViewById(R.id.tv_jiaotongzixun_time);
			// Visibility is set only when a row is first inflated. That is enough because flag
			// never changes after construction, so every recycled row already has the matching
			// visibility.
			if(flag){//判断返回样式布局
				holder.tv_jiaotongzixun_time.setVisibility(View.GONE);
				holder.iv_jiaotongzixun_road.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		String occtime = list.get(position).get("occtime");
		String messagebody = list.get(position).get("messagebody");
		// These are checked in order, and the first match wins. If none matches, the image is cleared
		// on this bind. A null messagebody throws.
		if (messagebody.contains("畅通")) {
			holder.iv_jiaotongzixun_road.setImageResource(R.drawable.iv_changtong_road);
		}else if (messagebody.contains("缓慢")) {
			holder.iv_jiaotongzixun_road.setImageResource(R.drawable.iv_huanman_road);
		}else if (messagebody.contains("拥堵")) {
			holder.iv_jiaotongzixun_road.setImageResource(R.drawable.iv_yongji_road);
		}else {
			holder.iv_jiaotongzixun_road.setImageDrawable(null);
		}
		// Text and time are set even on hidden views, so both row styles share one binding path.
		holder.tv_jiaotongzixun_message.setText(messagebody);
		holder.tv_jiaotongzixun_time.setText(occtime);
		
		
		return convertView;
	}
	
	
	static class ViewHolder {

		ImageView iv_jiaotongzixun_road;
		TextView tv_jiaotongzixun_message;
		TextView tv_jiaotongzixun_time;
	}
}
