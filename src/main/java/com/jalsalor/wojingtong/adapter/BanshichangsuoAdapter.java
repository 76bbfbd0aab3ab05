/*
 * Renders office rows for a ListView, each showing name, address, phone and working hours from a
 * map, plus a phone icon and a map icon. Rows are recycled through a ViewHolder kept as the view's
 * tag, so every getView call rebinds all four texts and both listeners for its position. The phone
 * icon starts ACTION_CALL, which dials straight away and needs the CALL_PHONE permission. The map
 * icon opens MappositionActivity with FAddress as an extra.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.MappositionActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 *  户政出入境 办事场所 适配器
 * 
 */
public class BanshichangsuoAdapter extends BaseAdapter {


	private Context context;
	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public BanshichangsuoAdapter(Context context,List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		ViewHolder holder ;
		
		  // Children are looked up only for a new view; a recycled view brings its holder in the
		  // tag set below.
		  if (convertView == null) {  
			  convertView = listContainer.inflate(R.layout.huzhengchurujing_item, null); 
			  
			    holder = new ViewHolder();  
			    
			    holder.iv_map_position=(ImageView) convertView.findViewById(R.id.iv_map_position) ;
			    holder.iv_phone=(ImageView) convertView.findViewById(R.id.iv_phone) ;
			    holder.tv_huzhengchurujing_title = (TextView) convertView.findViewById(R.id.tv_huzhengchurujing_title);
			    holder.tv_huzhengchurujing_address = (TextView) convertView.findViewById(R.id.tv_huzhengchurujing_address);
			    holder.tv_huzhengchurujing_tel = (TextView) convertView.findViewById(R.id.tv_huzhengchurujing_tel);
			    holder.tv_huzhengchurujing_time = (TextView) convertView.findViewById(R.id.tv_huzhengchurujing_time);
			    
			    convertView.setTag(holder);  
			  }  
			  else {  
			    holder = (ViewHolder) convertView.getTag();  
			  }  

		

		// These are final so the listeners can capture them, and they are read again on each bind
		// so a recycled row acts on its current position.
		final String FName=list.get(position).get("FName");
		final String FAddress=list.get(position).get("FAddress");
		final String FPhone=list.get(position).get("FPhone");
		String FWorkTime=list.get(position).get("FWorkTime");
		
		holder.iv_map_position.setTag(position);
		holder.iv_phone.setTag(position);
		
		holder.tv_huzhengchurujing_title.setText(FName);
		// A missing value prints as "null" after the label, for example "地址:null".
		holder.tv_huzhengchurujing_address.setText("地址:"+FAddress);
		holder.tv_huzhengchurujing_tel.setText("咨询电话:"+FPhone);
		holder.tv_huzhengchurujing_time.setText("办公时间:"+FWorkTime);

//		调用打电话
		holder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FPhone is used exactly as stored, so "12345" becomes tel:12345.
				Uri uri=Uri.parse("tel:"+FPhone);
				Intent it=new Intent(Intent.ACTION_CALL,uri);
				context.startActivity(it);
			}
		});
		
		holder.iv_map_position.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The address text, not coordinates, is what MappositionActivity receives.
				Intent intent=new Intent(context,MappositionActivity.class);
				intent.putExtra("FAddress", FAddress);
				context.startActivity(intent);
			}
		});


		return convertView;
	}
	
	/**
	 * Holds one row's child views so that a recycled row skips findViewById.
	 */
	static class ViewHolder { 
		ImageView iv_map_position;
		ImageView iv_phone;
	    TextView tv_huzhengchurujing_title ;  
	    TextView tv_huzhengchurujing_address ; 
	    TextView tv_huzhengchurujing_tel; 
	    TextView tv_huzhengchurujing_time;  
	} 

}
