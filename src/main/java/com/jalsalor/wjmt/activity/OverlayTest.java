package com.jalsalor.wjmt.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.android.common.util.PublicUtil;

/**
 * 周边地图标注：点击标注弹出名称，点击弹出框进入详情（ZhouBianDeatilInfoActivity）
 * 标注的snippet为 "FID,ftypecode,typeName"，rows为对应的周边信息
 */
public class OverlayTest extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private List<HashMap<String, String>> rows;
	private Context mContext;
	private PopupOverlay pop;
	private int current = -1;

	public OverlayTest(Drawable marker, Context context, List<HashMap<String, String>> rows) {
		super(marker);
		this.mContext = context;
		this.rows = rows;
		pop = new PopupOverlay(DianzijngchaMapActivity.mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup() {
				if (current < 0) {
					return;
				}
				String[] snippet = mGeoList.get(current).getSnippet().split(",");
				for (HashMap<String, String> row : OverlayTest.this.rows) {
					if (snippet[0].equals(row.get("FID"))) {
						Intent intent = new Intent(mContext, ZhouBianDeatilInfoActivity.class);
						intent.putExtra("Fid", row);
						intent.putExtra("typeName", snippet.length > 2 ? snippet[2] : "");
						mContext.startActivity(intent);
						break;
					}
				}
			}
		});
		populate();
	}

	public void addItem(OverlayItem item) {
		mGeoList.add(item);
		populate();
	}

	@Override
	protected boolean onTap(int i) {
		current = i;
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_pop, null);
		TextView tv_pop = (TextView) contentView.findViewById(R.id.tv_pop);
		tv_pop.setText(mGeoList.get(i).getTitle());
		Bitmap popbitmap = PublicUtil.getBitmapFromView(contentView);
		pop.showPopup(popbitmap, mGeoList.get(i).getPoint(), 32);
		super.onTap(i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		pop.hidePop();
		current = -1;
		super.onTap(pt, mapView);
		return false;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return mGeoList.size();
	}
}
