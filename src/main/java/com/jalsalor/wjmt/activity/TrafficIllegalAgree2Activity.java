/*
 * Shows the holder, an optional driving licence, the bank and the account for confirmation. On
 * agreement it submits the binding to the server on a background thread. Results come back through
 * a Handler created in onCreate, which dismisses the progress dialog. It then either offers to
 * open the payment account list or shows a failure toast. A successful bind also sends a
 * "traffic_illegal_finish" broadcast.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficIllegalAgree2Activity extends BaseActivity {

	private Button btn_back;
	private Button btn_submit;
	private TextView tv_name;
	private RelativeLayout layout_id;
	private TextView tv_id;
	private TextView tv_cardname;
	private TextView tv_huming;
	private TextView tv_cardnumber;
	private Intent intent;
	private String name;
	private String id;
	private String cardname_code;
	private String cardname;
	private String huming;
	private String cardnumber;
	/**
	 * What values the worker thread posts to the handler to report the outcome of bind.
	 */
	private final int MSG_BIND_OK = 2;
	private final int MSG_BIND_FAILURE = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_illegal_agree2);
		intent = getIntent();
		initLayout();
		// Created on the main thread in onCreate, so handleMessage runs there and can show dialogs
		// and toasts for messages posted from bind's worker thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_BIND_OK:
					new AlertDialog.Builder(
							TrafficIllegalAgree2Activity.this)
							.setTitle("绑定银行账号成功")
							.setMessage("您已成功绑定银行账号，是否到缴款银行账号列表进行查看？")
							.setPositiveButton(
									"确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// Confirming opens the payment account list and closes
											// this screen; the cancel button only dismisses the
											// dialog.
											Intent intent = new Intent(
													TrafficIllegalAgree2Activity.this,
													TrafficIllegalPaymentAccount.class);
											startActivity(intent);
											finish();
										}
									})
							.setNegativeButton("取消", null).show();

					break;
				case MSG_BIND_FAILURE:
					showToast("银行绑定失败");
					break;
				}
			}
		};
	}

	private void initLayout() {
		layout_id = (RelativeLayout) findViewById(R.id.layout_id);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_agree);
		tv_name = (TextView) findViewById(R.id.tv_band_name);
		tv_id = (TextView) findViewById(R.id.tv_band_id);
		tv_cardname = (TextView) findViewById(R.id.tv_band_cardname);
		tv_huming = (TextView) findViewById(R.id.tv_band_huming);
		tv_cardnumber = (TextView) findViewById(R.id.tv_band_cardnumber);
		name = TrafficInfoActivity.loginResult.getFullname();
		// Because of the crossed keys, cardname holds the account number and cardnumber holds the
		// bank name; the setText calls below swap them back for display.
		cardname = intent.getStringExtra("tv_cardname");
		cardnumber = intent.getStringExtra("tv_cardnumber");
		cardname_code = intent.getStringExtra("cardname_code");
		tv_name.setText(name);
		// The licence row is hidden when the logged-in user has no licence value.
		if (TextUtils.isEmpty(TrafficInfoActivity.loginResult.getDrvlicense())) {
			layout_id.setVisibility(View.GONE);
		} else {
			layout_id.setVisibility(View.VISIBLE);
			tv_id.setText(TrafficInfoActivity.loginResult.getDrvlicense());
		}
		tv_cardname.setText(cardnumber);
		tv_huming.setText(name);
		tv_cardnumber.setText(cardname);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			bind();
			break;
		}

	}

	protected void bind() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// updatevalues must stay in the same order as updatenames, six entries each, since
				// values are matched to names by position.
				String businessname = "333";
				String[] updatenames = new String[] { "bankname", "banktype",
						"bankaccount", "paymentbanktype", "paymentbankname",
						"contractno" };
				List<String> updatevalues = new ArrayList<String>();
				// For example bankname and paymentbankname get the bank name, banktype and
				// paymentbanktype get its code, bankaccount gets the account, and contractno is
				// "1".
				updatevalues.add(cardnumber);
				updatevalues.add(cardname_code);
				updatevalues.add(cardname);
				updatevalues.add(cardname_code);
				updatevalues.add(cardnumber);
				updatevalues.add("1");

				String RegStr;
				try {
					RegStr = new InterfaceWJTImpl().submitTable(businessname,
							updatenames, updatevalues,
							HQCHApplication.userId, "");
					JSONObject jsonbind = new JSONObject(RegStr);
					// Only a flag of "1" counts as success; any other flag, a missing flag,
					// unparsable JSON or an exception from the call all end in MSG_BIND_FAILURE.
					String flag = jsonbind.getString("flag");
					if ("1".equals(flag)) {
						Intent intent = new Intent();
						// The broadcast is sent from the worker thread before the handler is told
						// of success.
						intent.setAction("traffic_illegal_finish");
						sendBroadcast(intent);
						handler.sendEmptyMessage(MSG_BIND_OK);
					} else {
						handler.sendEmptyMessage(MSG_BIND_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_BIND_FAILURE);
				}
			}
		}).start();
	}
}
