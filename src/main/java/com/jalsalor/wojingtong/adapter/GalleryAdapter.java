/*
 * Supplies gallery cells from the gallery_item layout. Each cell shows a remote image loaded from
 * imgSimpleUrl and a road name cut to a short label. getItem returns null and getItemId returns 0
 * for every position, so callers read entries from their own list rather than through the adapter.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	
	private LayoutInflater listContainer;
	
	private Context context;
	
	private LoadImageAysnc loadImageAysnc;
	
	private Gallery gallery;

	public GalleryAdapter(Context context, List<HashMap<String, String>> list, Gallery gallery) {
		this.context = context;
		this.list = list;
		this.gallery = gallery;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文
		
		loadImageAysnc = new LoadImageAysnc(context);
		
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.gallery_item,
					null);
			holder = new ViewHolder();
			holder.gallery_item_iv = (RemoteImageView) convertView
					.findViewById(R.id.gallery_item_iv);
			holder.gallery_item_tv = (TextView) convertView.findViewById(R.id.gallery_item_tv);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
        String imgSimpleUrl = list.get(position).get("imgSimpleUrl");
        // The default image is set on every bind before the URL is given, whether the cell is new
        // or recycled.
        holder.gallery_item_iv.setDefaultImage(R.drawable.defaultimage);
        holder.gallery_item_iv.setImageUrl(imgSimpleUrl);
        
        
        String roadname = list.get(position).get("poiname");
        
        String roadname_str = roadname;
        // Names longer than six characters keep their first five plus an ellipsis. A
        // seven-character name becomes five characters and "...", while a name of exactly six is
        // shown whole. A missing poiname makes length() throw.
        if (roadname.length() > 6) {
        	roadname_str = roadname.substring(0, 5) + "...";
		}
        holder.gallery_item_tv.setText(roadname_str);
		return convertView;
	}
	
	
	static class ViewHolder {

		RemoteImageView gallery_item_iv;
		TextView gallery_item_tv;
	}
}
