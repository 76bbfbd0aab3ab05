/*
 * Binds saved-item rows into the same news_item layout as the news list, from maps keyed FID,
 * FName, FPubDate and FLogoImg. The logo is requested from LoadImageAysnc with the row's FID. The
 * icon view carries that FID as its tag so the asynchronous callback can find the view inside
 * listView. Rows whose logo path is empty hide the icon, and the date line shows FPubDate.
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

public class ShoucangAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list;
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private LoadImageAysnc loadImageAysnc;
	public ShoucangAdapter(Context context,
			List<HashMap<String, String>> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;	
		this.listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文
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
			viewHolder.iv_news_icon = (ImageView) convertView
					.findViewById(R.id.iv_news_icon);
			viewHolder.tv_news_title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			viewHolder.tv_news_time = (TextView) convertView
					.findViewById(R.id.tv_news_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String FID = list.get(position).get("FID");
		String FPubDate = list.get(position).get("FPubDate");
		String FLogoImg = list.get(position).get("FLogoImg");
		// For "img/a.jpg" this gives the local file name "a.jpg"; with no slash the whole path is
		// kept, since -1 + 1 = 0.
		String fileName = FLogoImg.substring(FLogoImg.lastIndexOf("/") + 1);
		String download_pic_url = Constants.SERVER + "/upload/" + FLogoImg;
		String FName = list.get(position).get("FName");
		String filedir = "news/";
		viewHolder.iv_news_icon.setTag(FID);// tag是该view控件的唯一标识 在这里可以是FID
		// An empty path hides the icon instead of requesting "/upload/" with nothing after it; a
		// missing key would already have failed at the substring above.
		if (FLogoImg.length()!= 0) {
			viewHolder.iv_news_icon.setVisibility(View.VISIBLE);
			Bitmap bitmap = loadImageAysnc.loadImage(FID,download_pic_url, filedir, fileName,
					new LoadImageAysnc.ImageCallBack() {
						// 声明 接口中的 加载完图片后的回调函数， 给bitmap赋值，标识view控件的变量 ，view图标的地址
						@Override
						public void imageLoaded(Bitmap bitmap, String iconSrc) {
							// A null result means no row in listView still carries this FID, so a
							// late image for a recycled row is dropped instead of landing on
							// another item.
							ImageView iv = (ImageView) listView
									.findViewWithTag(FID);
							if (iv != null) {
								iv.setImageBitmap(bitmap);
							}
						}
					});
			// Without an immediate bitmap, the placeholder replaces any picture the recycled row
			// still shows.
			if (bitmap == null) {
				viewHolder.iv_news_icon.setImageResource(R.drawable.defaultimage);
			} else {
				viewHolder.iv_news_icon.setImageBitmap(bitmap);
			}
		}else{
			viewHolder.iv_news_icon.setVisibility(View.GONE);
		}

		viewHolder.tv_news_title.setText(FName);
		viewHolder.tv_news_time.setText(FPubDate);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_news_title, tv_news_time;
		ImageView iv_news_icon;
	}
}
