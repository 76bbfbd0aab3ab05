/*
 * Shows the bank-payment details of one traffic violation record. onCreate reads the
 * VehicleIllegal and plate extras and binds the views. Each onResume runs submitResult, which
 * sends MethodCode 353 with the record's xh on a worker thread. On success the handler fills the
 * fields through setValue and swaps the hint text for the scroll view; on failure it toasts the
 * message and finishes. The static maps turn status codes in the reply into readable text.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery_DJK_Activity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private Intent intent;
	private VehicleIllegal vehicleIllegal;

	private TextView tv_title, dsr, hpzl, hphm, jsdbh, fkje, qrsj, yhfksj, yhkksj, fkjg, fkjgsm, yhkkje, yhzh, khyhmc,
			khyhhh, wszffs, tv_hints;
	private ScrollView scrollview;

	/**
	 * Keys are BANKPAYRESULT codes. An unknown code gives null, which leaves the TextView empty.
	 */
	private static HashMap<String, String> hashmap_fkjg = new HashMap<String, String>();
	private static HashMap<String, String> hashmap_wszffs = new HashMap<String, String>();

	static {
		// Filled once when the class loads and shared by every instance; only read after that.
		hashmap_fkjg.put("0", "待提交扣款");
		hashmap_fkjg.put("1", "已经提交银行扣款，但未确认是否已成功扣款");
		hashmap_fkjg.put("S", "银行已经成功扣款");
		hashmap_fkjg.put("E", "银行扣款失败，具体原因看银行扣款结果说明");
		hashmap_fkjg.put("A", "已经解当，违法处理完毕");

		hashmap_wszffs.put("0", "非网上支付");
		hashmap_wszffs.put("1", "财局批扣");
		hashmap_wszffs.put("2", "财局在线实时扣费");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query_djk);

		intent = getIntent();
		vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra("vehicleIllegal");
		initVariable();

		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					// When the "result" array was missing, the worker sends a plain string. That
					// fails this check, so the hint stays visible and the scroll view stays
					// hidden.
					if (!(msg.obj instanceof JSONObject)) {
						break;
					}
					JSONObject json = (JSONObject) msg.obj;
					setValue(json);
					scrollview.setVisibility(View.VISIBLE);
					tv_hints.setVisibility(View.GONE);
					break;

				// Covers both a server failure, carrying its flagmsg, and an unparsable reply.
				// Either way the screen closes after the toast.
				case -1:
					showToast(msg.obj.toString());
					finish();
					break;
				default:
					break;
				}

			};
		};
	}

	private void setValue(JSONObject json) {
		try {
			dsr.setText(json.getString("PARTYNAME"));
			// Plate type and number come from the launching intent, not from the reply.
			hpzl.setText(intent.getStringExtra("hpzl"));
			hphm.setText(intent.getStringExtra("hphm"));
			jsdbh.setText(json.getString("DECISIONNUM"));
			fkje.setText(json.getString("FINESUM"));
			qrsj.setText(json.getString("CONFIRMTIME"));
			yhfksj.setText(json.getString("USERPAYTIME"));
			yhkksj.setText(json.getString("BANKPAYTIME"));
			// Maps the status code to text, for example "S" to the successful-deduction message.
			String result = hashmap_fkjg.get(json.getString("BANKPAYRESULT").toString());
			fkjg.setText(result);
			fkjgsm.setText(json.getString("BANKPAYRESULTINFO"));
			yhkkje.setText(json.getString("BANKPAYSUM"));
			khyhmc.setText(json.getString("BANKNAME"));
			yhzh.setText(json.getString("BANKACCOUNT"));
			khyhhh.setText(json.getString("BANKCODE"));
			// Same lookup for the payment type: "0", "1" or "2", with any other code leaving the
			// field empty.
			String result1 = hashmap_wszffs.get(json.getString("PAYMENTTYPE").toString());
			wszffs.setText(result1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Reruns the query on every resume, so returning to this screen refreshes it, each time on
		// a new thread.
		super.onResume();
		submitResult();
	}

	private void initVariable() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("hphm"));
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_hints = (TextView) findViewById(R.id.tv_hints);
		dsr = (TextView) findViewById(R.id.dsr);
		hpzl = (TextView) findViewById(R.id.hpzl);
		hphm = (TextView) findViewById(R.id.hphm);
		jsdbh = (TextView) findViewById(R.id.jsdbh);
		fkje = (TextView) findViewById(R.id.fkje);
		qrsj = (TextView) findViewById(R.id.qrsj);
		yhfksj = (TextView) findViewById(R.id.yhfksj);
		yhkksj = (TextView) findViewById(R.id.yhkksj);
		fkjg = (TextView) findViewById(R.id.fkjg);
		fkjgsm = (TextView) findViewById(R.id.fkjgsm);
		yhkkje = (TextView) findViewById(R.id.yhkkje);
		khyhmc = (TextView) findViewById(R.id.khyhmc);
		yhzh = (TextView) findViewById(R.id.yhzh);
		khyhhh = (TextView) findViewById(R.id.khyhhh);
		wszffs = (TextView) findViewById(R.id.wszffs);
	}

	private void submitResult() {
		new Thread() {
			// The array is built when the Thread object is created on the main thread, so
			// vehicleIllegal must already be non-null.
			String str[][] = { { "MethodCode", "353" }, { "APPID", Constants.APPID }, { "userid", HQCHApplication.userId },
					{ "xh", vehicleIllegal.getXh() } };

			@Override
			public void run() {
				InterfaceWJTImpl service = new InterfaceWJTImpl();
				String result = service.request(str);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getString("flag").equals("1")) {
						Message msg = handler.obtainMessage();
						try {
							msg.obj = obj.getJSONArray("result").get(0);
						} catch (Exception e) {
							msg.obj = "查询成功";
						}

						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						// If "flagmsg" is absent, getString throws, and the catch below posts the
						// generic failure text instead.
						msg.obj = obj.getString("flagmsg");
						msg.what = -1;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed posts an error message.
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.obj = "查询失败";
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; BaseActivity.onClick is not called here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
