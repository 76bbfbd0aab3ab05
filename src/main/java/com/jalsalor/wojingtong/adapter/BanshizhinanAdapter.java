/*
 * Lists guide entries in a ListView, each row an icon and FName, and recycles rows through a
 * ViewHolder. Icons come from LoadImageAysnc: a bitmap returned at once is shown, otherwise the
 * default image stays until the callback finds the icon by its FID tag in listView. Rows with an
 * empty FLogoImg hide the icon, and rows with a logo make it visible again, because a recycled
 * view may have been hidden.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;

import java.util.HashMap;
import java.util.List;
import com.jalsalor.android.common.util.Constants;

/**
 *  办事指南 二级页面 适配器
 * 
 */
public class BanshizhinanAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;
	private LoadImageAysnc loadImageAysnc;
	/**
	 * Searched by tag in the image callback, so it has to be the list this adapter is set on.
	 */
	private ListView listView;

	public BanshizhinanAdapter(Context context,List<HashMap<String, String>> list,ListView listView) {
		this.context = context;
		this.list = list;
		this.listView=listView;
		listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadImageAysnc = new LoadImageAysnc(context);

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
		  if (convertView == null) {  
			  convertView = listContainer.inflate(R.layout.banshizhinan_item, null); 
			  
			  holder = new ViewHolder();  
			  holder.iv_banshizhinan_icon = (ImageView) convertView.findViewById(R.id.iv_banshizhinan_icon);
		      holder.tv_banshizhinan_name = (TextView) convertView.findViewById(R.id.tv_banshizhinan_name);
			    
			    convertView.setTag(holder);  
			  }  
			  else {  
			    holder = (ViewHolder) convertView.getTag();  
			  }  

		

		final String FID=list.get(position).get("FID");
		String FLogoImg=list.get(position).get("FLogoImg");
		String FName=list.get(position).get("FName");
		// The file name is the text after the last '/', so "a/b.png" gives "b.png"; FLogoImg must
		// be non-null here.
		String fileName=FLogoImg.substring(FLogoImg.lastIndexOf("/")+1);
		String download_pic_url=Constants.SERVER + "/upload/"+FLogoImg;
		String filedir="news/";
		
		
		// Retagging a recycled icon with the new FID means a late callback for its old row no
		// longer matches it, so an old image can't land here.
		holder.iv_banshizhinan_icon.setTag(FID);
		if(FLogoImg.length() !=0){
			// Needed because the previous item in this recycled view may have had no logo and
			// hidden the icon.
			holder.iv_banshizhinan_icon.setVisibility(View.VISIBLE);
			Bitmap bitmap=loadImageAysnc.loadImage(FID, download_pic_url, filedir, fileName, new LoadImageAysnc.ImageCallBack() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					ImageView imageViewByTag =(ImageView) listView.findViewWithTag(FID);
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(imageDrawable);
					}
					
				}
			});
			if (bitmap == null) {
				// Also covers any bitmap left from the recycled row's previous item.
				holder.iv_banshizhinan_icon.setImageResource(R.drawable.defaultimage);
			} else {
				holder.iv_banshizhinan_icon.setImageBitmap(bitmap);
			}
		}else{
			// No image request is made for an empty path.
			holder.iv_banshizhinan_icon.setVisibility(View.GONE);
		}
		holder.tv_banshizhinan_name.setText(FName);

		return convertView;
	}
	
	static class ViewHolder {  
	   ImageView iv_banshizhinan_icon;
	   TextView tv_banshizhinan_name;  
	} 

}
