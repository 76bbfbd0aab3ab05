/*
 * Shows one inspection station passed in the "detail" intent extra: its name and address go into
 * text views, and its coordinates center a Baidu map carrying a single tappable marker. onCreate
 * reads the extra before initMapView runs, since both read detail. The map view's pause, resume
 * and destroy calls follow the activity's own lifecycle so the map starts and stops with the
 * screen.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.Map;

/**
 * 检测站位置
 */
public class NSYYPlaceActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_title, tv_0, tv_1;
	private MapView mMapView;
	/**
	 * A station row from the caller's list, whose values are all read as strings.
	 */
	private Map<String, Object> detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_palce);
		// 检测站行：text0 站名，text1 地址，jd 经度，wd 纬度
		detail = (Map<String, Object>) getIntent().getSerializableExtra("detail");

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_0 = (TextView) findViewById(R.id.tv_0);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		btn_back.setOnClickListener(this);

		String name = (String) detail.get("text0");
		String address = (String) detail.get("text1");
		tv_title.setText("检测站位置");
		tv_0.setText(name);
		tv_1.setText("地址：" + address);

		initMapView(name, address);
	}

	private void initMapView(String name, String address) {
		GeoPoint point;
		// "wd" is latitude and "jd" longitude in degrees, scaled by 1E6 to the integer
		// microdegrees GeoPoint takes, so 23.125 becomes 23125000. A missing or non-numeric value
		// throws, and then only a toast appears and the map keeps its default view with no marker.
		try {
			point = new GeoPoint((int) (Double.parseDouble((String) detail.get("wd")) * 1E6),
					(int) (Double.parseDouble((String) detail.get("jd")) * 1E6));
		} catch (Exception e) {
			showToast("暂无该检测站的位置信息");
			return;
		}
		mMapView.getController().setZoom(13);
		mMapView.getController().enableClick(true);
		mMapView.displayZoomControls(true);
		mMapView.getController().setCenter(point);
		Drawable marker = getResources().getDrawable(R.drawable.baidu_mark);
		// Clearing first leaves this station's marker as the only overlay on the map.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(new PlaceOverlay(marker, new OverlayItem(point, name, address)));
		// refresh redraws the map so the new center and marker appear.
		mMapView.refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * Overlay with exactly one item, the station, and tapping it shows the station's name and
	 * address in a toast.
	 */
	class PlaceOverlay extends ItemizedOverlay<OverlayItem> {

		private OverlayItem item;

		public PlaceOverlay(Drawable marker, OverlayItem item) {
			super(marker);
			this.item = item;
			// populate makes the overlay call size() and createItem(), so it must run after item
			// is set.
			populate();
		}

		@Override
		protected boolean onTap(int i) {
			showToast(item.getTitle() + "\n" + item.getSnippet());
			return true;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		/**
		 * Always one item, which is why createItem ignores its index and returns the station.
		 */
		@Override
		public int size() {
			return 1;
		}
	}
}
