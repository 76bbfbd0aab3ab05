/*
 * Shows claim service points on a Baidu map. Normally that is every station in the "stations"
 * extra; when a "detail" extra is present, it shows the accident place and its assigned station
 * instead. initLayout fills the header text, and initMapView turns coordinates into overlay items
 * through addItem. The inner StationOverlay draws those items and shows a toast with title and
 * snippet when one is tapped. The activity forwards pause, resume and destroy to the map view.
 */
package com.jalsalor.wjmt.activity.accident;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.vo.KuaicheDetail;
import com.jalsalor.wojingtong.vo.NearyByStation;

import java.util.ArrayList;
import java.util.List;

/**
 * 快撤理赔服务点地图：附近服务点（"stations"）或一条快赔记录的详情（"detail"）
 */
public class AccidentGuideMapActivity extends AccidentBaseActivity {

	private Button btn_back;
	private TextView tv_title;
	private TextView tv_address;
	private TextView tv_time;
	private MapView mMapView;
	private List<NearyByStation> stations;
	private KuaicheDetail detail;
	/**
	 * Filled in order. Detail mode adds the accident first and the station second; stations mode
	 * follows list order. The first item becomes the map centre.
	 */
	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_guide_map);

		stations = (List<NearyByStation>) getIntent().getSerializableExtra("stations");
		detail = (KuaicheDetail) getIntent().getSerializableExtra("detail");

		initLayout();
		initMapView();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		mMapView = (MapView) findViewById(R.id.bmapView);
		btn_back.setOnClickListener(this);

		// Detail takes priority when both extras are given.
		if (detail != null) {
			tv_title.setText("快赔记录");
			tv_address.setText("事故地点：" + detail.getAddress());
			tv_time.setText("上传时间：" + detail.getTime() + "\n处理状态：" + detail.getStatusname());
		} else {
			tv_title.setText("服务点地图");
			// A missing list counts as 0. The count covers all listed stations, including those
			// later skipped for bad coordinates.
			int count = stations == null ? 0 : stations.size();
			tv_address.setText("附近快撤理赔服务点：" + count + "个");
			tv_time.setVisibility(View.GONE);
		}
	}

	private void initMapView() {
		if (detail != null) {
			addItem(detail.getLatitude(), detail.getLongitude(), "事故地点", detail.getAddress());
			addItem(detail.getStationlatitude(), detail.getStationlongitude(), detail.getStationname(),
					detail.getStationaddress() + "\n电话：" + detail.getStationphone());
		} else if (stations != null) {
			for (NearyByStation station : stations) {
				addItem(station.getLatitude(), station.getLongitude(), station.getName(),
						station.getAddress() + "\n电话：" + station.getPhone());
			}
		}
		// If no coordinate was usable, a toast is shown and the map gets no zoom, centre or
		// overlay.
		if (mGeoList.size() == 0) {
			showToast("暂无位置信息");
			return;
		}
		mMapView.getController().setZoom(13);
		mMapView.getController().enableClick(true);
		mMapView.displayZoomControls(true);
		mMapView.getController().setCenter(mGeoList.get(0).getPoint());
		Drawable marker = getResources().getDrawable(R.drawable.baidu_mark);
		// Clearing first leaves exactly one overlay holding every item.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(new StationOverlay(marker, mGeoList));
		mMapView.refresh();
	}

	/**
	 * 经纬度为空或不是数字时不加标注
	 */
	private void addItem(String lat, String lon, String title, String snippet) {
		// Either coordinate empty means the point is skipped.
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
			return;
		}
		try {
			// Degrees are scaled to integer microdegrees, e.g. latitude "30.5" becomes 30500000.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(lat) * 1E6),
					(int) (Double.parseDouble(lon) * 1E6));
			mGeoList.add(new OverlayItem(point, title, snippet));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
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
		// Forwards the lifecycle to the map view before the activity's own pause.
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
		// The map is destroyed before super.onDestroy runs the base cleanup.
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * Adapts the shared mGeoList to ItemizedOverlay. Item indices are positions in that list.
	 */
	class StationOverlay extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> items;

		public StationOverlay(Drawable marker, List<OverlayItem> items) {
			super(marker);
			this.items = items;
			// populate runs after items is assigned, so size and createItem already see the list.
			populate();
		}

		@Override
		protected boolean onTap(int i) {
			// Tapping marker i shows that item's title and snippet as a toast.
			showToast(items.get(i).getTitle() + "\n" + items.get(i).getSnippet());
			return true;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}
	}
}
