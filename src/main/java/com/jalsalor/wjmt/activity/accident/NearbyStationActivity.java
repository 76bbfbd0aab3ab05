/*
 * Lists the nearby claim service points from the "stations" extra, inflating one row per station
 * into ll_text. Each row shows name, address and distance in metres. It also has a phone button
 * that dials the station's number when it is not empty. A map button opens
 * AccidentGuideMapActivity with a one-element stations list, so the map shows only that station.
 * An empty or missing list shows a toast and adds no rows.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.vo.NearyByStation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近快撤理赔服务点
 */
public class NearbyStationActivity extends AccidentBaseActivity {

	private Button btn_back;
	private TextView tv_title;
	private LinearLayout ll_text;
	private List<NearyByStation> stations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_station);

		stations = (List<NearyByStation>) getIntent().getSerializableExtra("stations");

		initLayout();
		addItem();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		btn_back.setOnClickListener(this);
		tv_title.setText("附近服务点");
	}

	/**
	 * 每个服务点一行：名称、地址、距离，电话和地图按钮
	 */
	private void addItem() {
		if (stations == null || stations.size() == 0) {
			showToast("附近暂无快撤理赔服务点");
			return;
		}
		// station is final so that both click listeners capture this row's station.
		for (final NearyByStation station : stations) {
			View view = getLayoutInflater().inflate(R.layout.nearby_station_detail, null);
			TextView tv_0 = (TextView) view.findViewById(R.id.tv_0);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
			Button btn_map = (Button) view.findViewById(R.id.btn_map);

			tv_0.setText(station.getName());
			tv_1.setText("地址：" + station.getAddress());
			tv_2.setText("距离：" + station.getDistance() + "米");
			btn_phone.setText(station.getPhone());
			btn_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or missing number makes the button do nothing.
					if (!TextUtils.isEmpty(station.getPhone())) {
						PublicUtil.callPhone(NearbyStationActivity.this, station.getPhone());
					}
				}
			});
			btn_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The map screen reads a list under "stations", so the single station is
					// wrapped in one.
					List<NearyByStation> list = new ArrayList<NearyByStation>();
					list.add(station);
					Intent intent = new Intent(NearbyStationActivity.this, AccidentGuideMapActivity.class);
					intent.putExtra("stations", (Serializable) list);
					startActivity(intent);
				}
			});
			ll_text.addView(view);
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
}
