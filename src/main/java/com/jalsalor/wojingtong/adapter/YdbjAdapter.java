/*
 * Fills ydbj_item rows from maps keyed FID, FNoteImg, Ftitle, FNoteMsg and faddr, passing the
 * image URL to a RemoteImageView. Each row's click opens YdjwbjDetailActivity with the row map
 * under "data" and the constructor's typeResult under "ydjw_noteType". Rows are recycled through a
 * ViewHolder held in the view tag. Empty text fields are cleared so no earlier item's text
 * remains.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.ydjw.YdjwbjDetailActivity;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import com.jalsalor.android.common.util.Constants;

public class YdbjAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list;
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private LoadImageAysnc loadImageAysnc;
	/**
	 * Passed unchanged to the detail screen as its ydjw_noteType extra.
	 */
	private String typeResult;

	public YdbjAdapter(Context context,
			List<HashMap<String, String>> list,
			ListView listView,String typeResult) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.typeResult = typeResult;
		this.listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文
		loadImageAysnc = new LoadImageAysnc(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an item's id changes when rows shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.ydbj_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (RemoteImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			viewHolder.tv_pos = (TextView) convertView
					.findViewById(R.id.tv_pos);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String FID = list.get(position).get("FID");
		String FLogoImg = list.get(position).get("FNoteImg");
		String FName = list.get(position).get("Ftitle");
		String FName2 = list.get(position).get("FNoteMsg");
		String Faddress = list.get(position).get("faddr");
		// For example, a stored path of "img/a.jpg" gives SERVER + "/upload/img/a.jpg".
		String download_pic_url = Constants.SERVER + "/upload/" + FLogoImg;
		// FNoteImg must be present, since a missing key makes length() fail; an empty string hides
		// the image view.
		if (FLogoImg.length()!= 0) {
			// 使用RemoteImageView
			viewHolder.iv_icon.setVisibility(View.VISIBLE);
			viewHolder.iv_icon.setImageUrl(download_pic_url);
		} else {
			viewHolder.iv_icon.setVisibility(View.GONE);
		}
		// Empty fields clear the text view.
		if (!TextUtils.isEmpty(FName)) {
			viewHolder.tv_name.setText(FName);
		} else {
			viewHolder.tv_name.setText("");
		}
		if (!TextUtils.isEmpty(FName2)) {
			viewHolder.tv_desc.setText(FName2);
		} else {
			viewHolder.tv_desc.setText("");
		}
		// The location prefix is added only when an address exists, so an empty address leaves no
		// bare label.
		if (!TextUtils.isEmpty(Faddress)) {
			viewHolder.tv_pos.setText("位置：" + Faddress);
		} else {
			viewHolder.tv_pos.setText("");
		}
		// The listener is set again on every bind with the current position, so a recycled row
		// opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						YdjwbjDetailActivity.class);
				// HashMap implements Serializable, so the row map can travel as an extra.
				intent.putExtra("data", (Serializable) list.get(position));
				intent.putExtra("ydjw_noteType", typeResult);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RemoteImageView iv_icon;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_pos;
	}
}
