/*
 * Lists nearby service points, one HashMap of string fields per row, showing name, address, phone
 * and office hours with a label prefix. getView builds three click targets per row: the phone icon
 * starts a call, the map icon opens MappositionActivity with the address and coordinates, and the
 * row itself opens ZhouBianDeatilInfoActivity with the whole row map and the category name given
 * to the constructor. Listeners capture the row's values at bind time, so each acts on the row
 * currently shown.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.wjmt.activity.MappositionActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.ZhouBianDeatilInfoActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/***
 * 周边服务 详细列表adapter
 * 
 */
public class ZhouBianInfoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Fetched once in the constructor from the context's layout inflater service and reused for
	 * every row.
	 */
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Passed unchanged to the detail screen as the "typeName" extra.
	 */
	private String typeName;
	private List<HashMap<String, String>> list;

	public ZhouBianInfoListAdapter(Context context,
			List<HashMap<String, String>> list, String typeName) {
		this.context = context;
		this.list = list;
		this.typeName = typeName;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		// Calls size() directly, so the list must be non-null.
		return list.size();
	}

	public Object getItem(int arg0) {

		// Returns the row's map itself.
		return list.get(arg0);
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Row views are found once per inflated view and kept in a ViewHolder tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {

			convertView = listContainer.inflate(
					R.layout.huzhengchurujing_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_map_position = (ImageView) convertView
					.findViewById(R.id.iv_map_position);
			viewHolder.iv_phone = (ImageView) convertView
					.findViewById(R.id.iv_phone);
			viewHolder.tv_huzhengchurujing_title = (TextView) convertView
					.findViewById(R.id.tv_huzhengchurujing_title);
			viewHolder.tv_huzhengchurujing_address = (TextView) convertView
					.findViewById(R.id.tv_huzhengchurujing_address);
			viewHolder.tv_huzhengchurujing_tel = (TextView) convertView
					.findViewById(R.id.tv_huzhengchurujing_tel);
			viewHolder.tv_huzhengchurujing_time = (TextView) convertView
					.findViewById(R.id.tv_huzhengchurujing_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String fid = list.get(position).get("FID");
		final String typeCode = list.get(position).get("FTypeCode");
		final String FName = list.get(position).get("FName");
		final String FAddress = list.get(position).get("FAddr");
		final String FPhone = list.get(position).get("FMobile");
		String FWorkTime = list.get(position).get("FWorkTime");

		final String latitude = list.get(position).get("FLatitude");
		final String longitude = list.get(position).get("FLongitude");
		viewHolder.iv_map_position.setTag(position);
		viewHolder.iv_phone.setTag(position);

		// Empty fields are set to "" rather than left alone, since a recycled row would otherwise
		// keep the previous row's text.
		if (!TextUtils.isEmpty(FName)) {
			viewHolder.tv_huzhengchurujing_title.setText(FName);
		} else {
			viewHolder.tv_huzhengchurujing_title.setText("");
		}
		if (!TextUtils.isEmpty(FAddress)) {
			viewHolder.tv_huzhengchurujing_address.setText("地址:" + FAddress);
		} else {
			viewHolder.tv_huzhengchurujing_address.setText("");
		}

		if (!TextUtils.isEmpty(FPhone)) {
			viewHolder.tv_huzhengchurujing_tel.setText("咨询电话:" + FPhone);
		} else {
			viewHolder.tv_huzhengchurujing_tel.setText("");
		}
		if (!TextUtils.isEmpty(FWorkTime)) {
			viewHolder.tv_huzhengchurujing_time.setText("办公时间:" + FWorkTime);
		} else {
			viewHolder.tv_huzhengchurujing_time.setText("");
		}

		viewHolder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(FPhone)) {
					Toast.makeText(context, "暂无电话信息", Toast.LENGTH_LONG).show();
				} else {
					// ACTION_CALL places the call at once without a dialer confirmation; on
					// Android it needs the CALL_PHONE permission.
					Uri uri = Uri.parse("tel:" + FPhone);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					context.startActivity(intent);
				}

			}
		});
		viewHolder.iv_map_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing only when both address and latitude are empty; with either present
				// it opens the map, passing latitude as FX and longitude as FY even when one of
				// them is null.
				if (TextUtils.isEmpty(FAddress) && TextUtils.isEmpty(latitude)) {
				} else {
					Intent intent = new Intent(context,
							MappositionActivity.class);
					intent.putExtra("FAddress", FAddress);
					intent.putExtra("FX", latitude);
					intent.putExtra("FY", longitude);
					context.startActivity(intent);
				}

			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						ZhouBianDeatilInfoActivity.class);
				// HashMap is Serializable, so the whole row map travels as the "Fid" extra.
				intent.putExtra("Fid", (Serializable) list.get(position));
				intent.putExtra("typeName", typeName);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView iv_map_position;
		ImageView iv_phone;
		TextView tv_huzhengchurujing_title;
		TextView tv_huzhengchurujing_address;
		TextView tv_huzhengchurujing_tel;
		TextView tv_huzhengchurujing_time;
	}

}
