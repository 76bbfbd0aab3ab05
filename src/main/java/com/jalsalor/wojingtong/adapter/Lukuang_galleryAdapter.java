/*
 * Supplies the thumbnail strip under the quick road-view image, where each item shows a remote
 * thumbnail and a shortened name. Views are recycled through a ViewHolder in the view tag.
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
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 简图快览下方的缩略图Gallery适配器：imagepathsimple 缩略图地址，imagename 图片名称。
 */
public class Lukuang_galleryAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public Lukuang_galleryAdapter(Context context, List<HashMap<String, String>> list, Gallery gallery) {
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
			convertView = listContainer.inflate(R.layout.gallery_item, null);
			holder = new ViewHolder();
			holder.gallery_item_iv = (RemoteImageView) convertView.findViewById(R.id.gallery_item_iv);
			holder.gallery_item_tv = (TextView) convertView.findViewById(R.id.gallery_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind sets the placeholder and then this position's URL, so a recycled item is
		// pointed at its own thumbnail.
		holder.gallery_item_iv.setDefaultImage(R.drawable.defaultimage);
		holder.gallery_item_iv.setImageUrl(list.get(position).get("imagepathsimple"));
		// 名称超过6个字时只显示前5个字加“...”
		String name = list.get(position).get("imagename");
		// A name of 6 characters is kept whole, while an 8-character name becomes its first 5
		// characters plus "...". A null name reaches setText unchanged and shows as empty.
		if (name != null && name.length() > 6) {
			name = name.substring(0, 5) + "...";
		}
		holder.gallery_item_tv.setText(name);
		return convertView;
	}

	static class ViewHolder {
		RemoteImageView gallery_item_iv;
		TextView gallery_item_tv;
	}
}
