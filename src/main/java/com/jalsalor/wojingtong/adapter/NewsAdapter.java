/*
 * Binds news rows (news_item) from maps keyed FID, FName, FPubDate and FLogoImg, loading each
 * row's logo through LoadImageAysnc. getView tags the icon view with the row's FID so the image
 * callback can find that exact view in listView later. The default drawable shows when no bitmap
 * comes back at once. A flag string of "4" replaces the date line with a fixed label, and setNews
 * appends further rows to the same backing list.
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

public class NewsAdapter extends BaseAdapter{
    private List<HashMap<String, String>> list;
    private Context context;
    private LayoutInflater listContainer;
    private ListView listView;
    private LoadImageAysnc loadImageAysnc;
    /**
     * Compared with equals in getView, so it must not be null.
     */
    private String flag;
    public NewsAdapter(Context context, List<HashMap<String, String>> list, ListView listView,String flag) {
	this.context = context;
	this.list = list;
	this.flag = flag;
	this.listView = listView;
	this.listContainer = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//创建视图容器并设置上下文  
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
	ViewHolder viewHolder;
	if (convertView == null) {
	    convertView = listContainer.inflate(R.layout.news_item, null);
	    viewHolder = new ViewHolder();
	    viewHolder.iv_news_icon = (ImageView) convertView.findViewById(R.id.iv_news_icon);
	    viewHolder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
	    viewHolder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
	    
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	
	final String FID  = list.get(position).get("FID");
	String FPubDate  = list.get(position).get("FPubDate");
	String FLogoImg = list.get(position).get("FLogoImg");
	// Keeps the part after the last slash as the local file name: "img/a.jpg" gives "a.jpg", and a
	// value with no slash gives index -1 + 1 = 0, so the whole string is kept.
	final String fileName = FLogoImg.substring(FLogoImg.lastIndexOf("/")+1);
	// For example, "img/a.jpg" becomes SERVER + "/upload/img/a.jpg".
	String download_pic_url = Constants.SERVER + "/upload/" + FLogoImg;
	String FName  = list.get(position).get("FName");
	String filedir = "news/";
	viewHolder.iv_news_icon.setTag(FID);//tag是该view控件的唯一标识  在这里可以是FID  也可以是位置position
	
	if (!"".equals(FLogoImg)) {
		viewHolder.iv_news_icon.setVisibility(View.VISIBLE);
		Bitmap bitmap = loadImageAysnc.loadImage(FID,download_pic_url, filedir, fileName, new LoadImageAysnc.ImageCallBack() {
		    //声明 接口中的 加载完图片后的回调函数， 给bitmap赋值，标识view控件的变量 ，view图标的地址 
		    @Override
		    public void imageLoaded(Bitmap bitmap, String iconSrc) {
			// Looks the view up by FID instead of using viewHolder, because the row may have been
			// recycled for another item by the time this runs. A null result means no row carries
			// this FID any more, so the bitmap is dropped.
			ImageView iv = (ImageView) listView.findViewWithTag(FID);
			if(iv!=null){ 
			    iv.setImageBitmap(bitmap);
			}
		    }
		});
		// With no bitmap returned at once, the placeholder is set so a recycled row doesn't keep
		// the previous item's picture.
		if (bitmap == null) {
			viewHolder.iv_news_icon.setImageResource(R.drawable.defaultimage);
		} else {
			viewHolder.iv_news_icon.setImageBitmap(bitmap);
		}
	}else{
		viewHolder.iv_news_icon.setVisibility(View.GONE);
	}
	viewHolder.tv_news_title.setText(FName);
	if(flag.equals("4")){
		viewHolder.tv_news_time.setText("[受理单位：市公安局]");
	}else{
		viewHolder.tv_news_time.setText(FPubDate);
	}
	return convertView;
    }
    
    static class ViewHolder{
	TextView tv_news_title,tv_news_time;
	ImageView iv_news_icon;
    }
    
    /**
	 * 使用该方法加入更多的最新数据
	 * 
	 * @param newslist 输入参数：最新数据列表
	 */
    public void setNews(List<HashMap<String, String>> newslist) {
    	// Null or empty input is ignored. This only grows the shared list, so the list redraws
    	// only after notifyDataSetChanged is called.
    	if (newslist != null && (!newslist.isEmpty())) {
    		list.addAll(newslist);
    	}
    }
}
