/*
 * Shows the accident reporting guide, using a list of nearby stations passed in under "stations"
 * by the launching Intent. Four buttons open the help, alarm, consultation and nearby-station
 * screens, and the nearby-station screen gets the same list. getData shows a progress dialog and
 * runs a remote nearby-station lookup on a worker thread for the report held in
 * UploadPhotoActivity.vo. It stores the result in the shared fields and posts a code to the
 * handler built in onCreate, which acts on it on the main thread.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.NearyByStation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 车祸上报
 */
public class AccidentGuideActivity extends AccidentBaseActivity {

	private Button btn_back;
	private Button btn_doubt;
	private Button btn_alarm;
	private Button btn_consult;
	private Button btn_report;
	private List<NearyByStation> stations;
	
	private String failureMSG;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_guide);
		
		// The Serializable extra is cast without a check, and the list is null if the launcher did
		// not supply it.
		stations = (List<NearyByStation>) getIntent().getSerializableExtra("stations");
		
		initLayout();
		
		// Assigns the inherited handler field. Because the handler is created on the main thread,
		// handleMessage runs there and can show toasts and start activities. The codes are -2 for
		// no response, -1 for a rejection carrying failureMSG, and 1 for success with a refreshed
		// stations list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Closes the progress dialog opened by getData, whatever the result.
				dismissDialog();
				switch (msg.what) {
				case -2:
					showToast("获取数据失败，请稍后重试");
					break;
				case -1:
					showToast(failureMSG);
					break;
				case 1:
					Intent intent = new Intent(AccidentGuideActivity.this, AccidentGuideMapActivity.class);
					// The list is cast to Serializable because putExtra has no overload that takes
					// a List.
					intent.putExtra("stations", (Serializable)stations);
					startActivity(intent);
					break;
				}
			}
		};
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_doubt = (Button) findViewById(R.id.btn_doubt);
		btn_alarm = (Button) findViewById(R.id.btn_alarm);
		btn_consult = (Button) findViewById(R.id.btn_consult);
		btn_report = (Button) findViewById(R.id.btn_report);
		
		btn_back.setOnClickListener(this);
		btn_doubt.setOnClickListener(this);
		btn_alarm.setOnClickListener(this);
		btn_consult.setOnClickListener(this);
		btn_report.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.btn_doubt:
			intent = new Intent(this, AccidentHelpActivity.class);
			break;
		case R.id.btn_alarm:
			intent = new Intent(this, OneKeyAlarmActivity.class);
			break;
		case R.id.btn_consult:
			intent = new Intent(this, ConsultActivity.class);
			break;
		case R.id.btn_report:
			intent = new Intent(this, NearbyStationActivity.class);
			intent.putExtra("stations", (Serializable)stations);
			break;
		}
		startActivity(intent);
	}
	
	private void getData(){
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new InterfaceWJTImpl().getNearbyStation(UploadPhotoActivity.vo.getLongitude(), UploadPhotoActivity.vo.getLatitude(), UploadPhotoActivity.vo.getReportno());
				if (map == null) {
					handler.sendEmptyMessage(-2);
				}else {
					String flag = map.get("flag").toString();
					// Only the flag string "1" counts as success. Any other value stores flagmsg
					// for the toast shown under code -1.
					if ("1".equals(flag)) {
						// The list is assigned before code 1 is sent, so the map screen gets the
						// new stations.
						stations = (List<NearyByStation>) map.get("items");
						handler.sendEmptyMessage(1);
					}else {
						failureMSG = map.get("flagmsg").toString();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}
	
}
