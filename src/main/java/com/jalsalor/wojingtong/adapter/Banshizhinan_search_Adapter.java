/*
 * Shows search results as rows holding the map's FName and a fixed unit label, recycling row views
 * through a ViewHolder kept in the view tag.
 */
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
 *  办事指南搜索结果  适配器
 *
 */
public class Banshizhinan_search_Adapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public Banshizhinan_search_Adapter(Context context,List<HashMap<String, String>> list) {
		this.context = context;
		// The caller's list is kept by reference, and getCount and getView read it directly.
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
		  // The two text views are looked up only when a row is first inflated.
		  if (convertView == null) {  
			  convertView = listContainer.inflate(R.layout.banshizhinan_search_item, null); 
			  
			  holder = new ViewHolder();  
			  holder.tv_banshizhinan_search_title=(TextView) convertView.findViewById(R.id.tv_banshizhinan_search_title) ;
			  holder.tv_banshizhinan_search_content=(TextView) convertView.findViewById(R.id.tv_banshizhinan_search_content) ;
			  convertView.setTag(holder);
		  }  
		  else {  
		    holder = (ViewHolder) convertView.getTag();  
		  }  

		
		String FName=list.get(position).get("FName");

		holder.tv_banshizhinan_search_title.setText(FName);
		// Every row gets this same fixed text; no field of the map feeds it.
		holder.tv_banshizhinan_search_content.setText("[受理单位：市公安局]");

		return convertView;
	}
	
	static class ViewHolder {  
	    TextView tv_banshizhinan_search_title;
	    TextView tv_banshizhinan_search_content;
	} 

}
