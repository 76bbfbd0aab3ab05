/*
 * Shows the signed-in user's driving licence number and, on submit, forwards the launching intent
 * to TrafficQuery46Activity. onCreate must run first: it reads the VehicleIllegal record and plate
 * fields from that intent, then builds the handler. submitResult checks the ID field, shows a
 * progress dialog and sends a request on a worker thread. The handler then either moves to the
 * next screen (what 1) or shows a toast (MSG_SERVER_FAILURE_CODE).
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery45Activity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private Button btn_next;
	private TextView et_id;

	private VehicleIllegal vehicleIllegal;// 获取开始页面传递过来的model对象
	private Intent intent;

	private String hphm;
	private String dsr;
	private String hpzl_code;
	private String xh;
	private String fkje;
	private String clsj;
	private String jdsbh;
	private String sfzmhm;

	private TrafficIllegalAddFinishReceiver receiver;
	/**
	 * Message code for a reply whose flag is not "1". It is negative, so it stays distinct from
	 * the success code 1.
	 */
	private final int MSG_SERVER_FAILURE_CODE = -3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query45);
		// Created here so that onDestroy has this receiver to unregister.
		receiver = new TrafficIllegalAddFinishReceiver(this);
		initVariable();

		intent = this.getIntent();
		vehicleIllegal = (VehicleIllegal) intent
				.getSerializableExtra("vehicleIllegal");

		hphm = intent.getStringExtra("hphm");
		hpzl_code = intent.getStringExtra("hpzl_code");
		// The intent must carry a VehicleIllegal under "vehicleIllegal"; if that extra is missing,
		// these getters throw a NullPointerException.
		xh = vehicleIllegal.getXh();
		// Reads the static loginResult, which must already be set before this screen opens.
		dsr = TrafficInfoActivity.loginResult.getFullname();
		jdsbh = intent.getStringExtra("jdsbh");
		clsj = vehicleIllegal.getClbj();
		fkje = vehicleIllegal.getFkje();

		// Created on the main thread, so handleMessage runs on the UI thread. The dialog is
		// dismissed before either outcome is handled.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {

				case MSG_SERVER_FAILURE_CODE:
					showToast("提交数据失败");
					break;
				case 1:
					// Reuses the launching intent, so every extra this screen received also
					// reaches TrafficQuery46Activity.
					intent.setClass(TrafficQuery45Activity.this, TrafficQuery46Activity.class);
					startActivity(intent);
					break;
				default:
					break;
				}

			};
		};

	}

	private void initVariable() {
		et_id = (TextView) this.findViewById(R.id.et_id);
		// Prefills the field that submitResult later reads back as sfzmhm.
		et_id.setText(TrafficInfoActivity.loginResult.getDrvlicense());

		btn_next = (Button) this.findViewById(R.id.btn_submit);
		btn_back = (Button) this.findViewById(R.id.btn_back);

		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Reuses the same intent as the handler's success case, carrying all the received
			// extras forward.
			intent.setClass(TrafficQuery45Activity.this, TrafficQuery46Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void submitResult() {
		// An empty field returns before any dialog or thread is started.
		if (TextUtils.isEmpty(et_id.getText().toString())) {
			showToast("请输入身份证号");
			return;
		} else {
			sfzmhm = et_id.getText().toString();
		}
		showProgressDialog(TrafficQuery45Activity.this);
		new Thread() {

			@Override
			public void run() {
				super.run();
				// Name/value rows passed to InterfaceWJTImpl.request; the row MethodCode 352 tags
				// the call.
				String str[][] = {
						{ "MethodCode", "352" },
						{ "APPID", Constants.APPID },
						{ "hphm", hphm },
						{ "hpzl", hpzl_code },
						{ "xh", xh },
						{ "jdsbh", xh },
						{ "dsr", dsr },
						{ "sfzmhm", sfzmhm },
						{ "fkje", fkje },
						{ "userid",
								HQCHApplication.userId } };

				InterfaceWJTImpl service = new InterfaceWJTImpl();
				String result = service.request(str);
				try {
					JSONObject obj = new JSONObject(result);
					// Only the flag "1" counts as success. Any other flag is parsed as an int into
					// arg1 before the failure code is posted.
					if (obj.getString("flag").equals("1")) {
						Message msg = handler.obtainMessage();
						try {
							// Takes the first element of the "result" array. If the array is
							// missing or empty, a fixed text is sent instead.
							msg.obj = obj.getJSONArray("result").get(0);
						} catch (Exception e) {
							msg.obj = "获取数据成功";
						}

						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.arg1 = Integer.parseInt(obj.getString("flag"));
						msg.what = MSG_SERVER_FAILURE_CODE;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
