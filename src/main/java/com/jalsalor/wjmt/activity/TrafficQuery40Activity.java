/*
 * Lists a vehicle's traffic violation records handed over in the intent and lets the user open
 * one. onCreate reads the plate extras and the list, builds the layout, then inflates one row per
 * record into ll. Each row opens a detail screen chosen by the "name" extra and forwards the plate
 * data, the record and its handling state. A TrafficIllegalAddFinishReceiver is created for this
 * activity and unregistered in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.List;

/**
 * 交通违法记录列表页
 */
public class TrafficQuery40Activity extends BaseActivity {
	private TextView tv_title;
	private LinearLayout ll;
	private Button btn_back;
	/**
	 * Kept so row listeners can read the "name" extra, since their own local named intent hides
	 * this field.
	 */
	private Intent intent;
	private String hphm;
	private String hpzl;
	private String hpzl_code;
	private List<VehicleIllegal> vehicleIllegalList;
	private TrafficIllegalAddFinishReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query40);
		intent = getIntent();
		hphm = getIntent().getStringExtra("hphm");
		hpzl = getIntent().getStringExtra("hpzl");
		hpzl_code = getIntent().getStringExtra("hpzl_code");
		// The caller must supply a non-null list under "vehicleIllegalList" for initData to
		// iterate; an empty list leaves the screen with no rows.
		vehicleIllegalList = (List<VehicleIllegal>) getIntent().getSerializableExtra("vehicleIllegalList");
		// initLayout must run first because initData adds rows to ll.
		initLayout();
		initData();
		receiver = new TrafficIllegalAddFinishReceiver(this);
	}

	private void initData() {
		for (int i = 0; i < vehicleIllegalList.size(); i++) {
			final VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.traffic_query_result40, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
			TextView amount = (TextView) view.findViewById(R.id.amount);
			TextView illegal_action = (TextView) view.findViewById(R.id.illegal_action);
			tv_time.setText(vehicleIllegal.getWfsj());
			// Only a clbj of exactly "1" counts as handled; null or any other value shows as
			// unhandled. Calling "1".equals keeps a null clbj from throwing.
			tv_right.setText("1".equals(vehicleIllegal.getClbj()) ? "已处理" : "未处理");
			amount.setText("缴款金额:" + vehicleIllegal.getFkje());
			illegal_action.setText(vehicleIllegal.getWfxw());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Defaults to TrafficQuery41Activity. A "name" of "djk_query" or "xxqr_query"
					// swaps in TrafficQuery_DJK_Activity or TrafficQuery_XXQR_Activity instead.
					Intent intent = new Intent(TrafficQuery40Activity.this, TrafficQuery41Activity.class);
					String name = TrafficQuery40Activity.this.intent .getStringExtra("name");
					if (name != null && name.equals("djk_query")) {//代缴款查询
						intent = new Intent(TrafficQuery40Activity.this, TrafficQuery_DJK_Activity.class);
					} else if (name != null && name.equals("xxqr_query")) {//信息确认
						intent = new Intent(TrafficQuery40Activity.this, TrafficQuery_XXQR_Activity.class);
					}
					intent.putExtra("hphm", hphm);
					intent.putExtra("hpzl", hpzl);
					intent.putExtra("hpzl_code", hpzl_code);
					intent.putExtra("vehicleIllegal", vehicleIllegal);
					// state repeats the raw clbj flag, not the displayed text.
					intent.putExtra("state", vehicleIllegal.getClbj());
					startActivity(intent);
				}
			});
			ll.addView(view);
		}
	}

	private void initLayout() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll = (LinearLayout) findViewById(R.id.ll);
		tv_title.setText("交通违法记录");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered
		// with this context.
		unregisterReceiver(receiver);
	}
}
