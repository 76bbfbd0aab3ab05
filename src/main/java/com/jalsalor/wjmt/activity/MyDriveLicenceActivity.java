/*
 * Shows the driving licence cached in shared preferences under "traffic_bindDrive", and fetches
 * its violation list when the licence status code is not "A". onCreate reads the cache, binds the
 * views, builds the handler, then calls setData, which fills the fields and may start getData.
 * getData runs submitTable on a worker thread, stores the parsed list in illgalList and posts
 * message 1 or -1. Message 1 turns tv_illegal_number into a red, clickable count that opens
 * DriveIllgalListActivity with the list.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindDrive;
import com.jalsalor.wojingtong.vo.DriveIllegal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDriveLicenceActivity extends BaseActivity {
	private TextView tv_name;
	private TextView tv_number;
	private TextView tv_state;// 驾驶证状态
	private TextView tv_score;// 驾驶证积分
	private TextView tv_next_check_date;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private Button btn_back;
	private Button btn_bind;
	private BindDrive bindDrive;

	private TextView tv_illegal_number;
	private List<DriveIllegal> illgalList = new ArrayList<DriveIllegal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_drive_licence);
		// 从本地缓存获取驾驶证信息
		String bindDriveJson = SharedPreferencesUtil.getString(this,
				"traffic_bindDrive");
		bindDrive = SharedPreferencesUtil.getBindDrive(bindDriveJson);

		initLayout();
		// Created before setData runs, because setData can start getData, whose thread posts to
		// this handler.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					// An empty list leaves the count view unchanged and without a click listener,
					// so the list screen opens only after at least one record has loaded.
					if (illgalList != null && illgalList.size() > 0) {
						tv_illegal_number.setText(illgalList.size() + "宗");
						tv_illegal_number.setTextColor(Color.RED);
						tv_illegal_number.setOnClickListener(MyDriveLicenceActivity.this);
					}
					break;
				default:
					break;
				}
			};
		};
		setData();
	}

	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] params = new String[] { "jszh", "dabh", "jkbj" };
					// Values match params by index: the first two are sent empty and "jkbj" is
					// sent as "0".
					String[] texts = new String[] { "", "", "0" };
					String json = new InterfaceWJTImpl().submitTable("307",
							params, texts, HQCHApplication.userId, "");
					JSONObject jsonObject = new JSONObject(json);
					if ("1".equals(jsonObject.getString("flag"))) {
						// Wraps the raw result in an object keyed "result" so that parseItem can
						// read the array by that key; for example [..] becomes {result:[..]}.
						String str = "{result:" + jsonObject.getString("result")
								+ "}";
						syso("str=" + str);
						List<DriveIllegal> illgalList = (List<DriveIllegal>) JSONParserUtil
								.parseItem(DriveIllegal.class, str, "result");
						for (DriveIllegal d : illgalList) {
							syso(d.toString());
						}
						// The parsed list replaces the field only when it is non-null. The local
						// variable shadows the field, which is why the outer-class qualifier is
						// needed.
						if (illgalList != null) {
							MyDriveLicenceActivity.this.illgalList = illgalList;
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void setData() {
		// With no cached licence, every text view keeps its layout default and no request is made.
		if (bindDrive != null) {
			// The name comes from the static loginResult on TrafficInfoActivity, not from the
			// cached licence.
			tv_name.setText(TrafficInfoActivity.loginResult.getFullname());
			tv_number.setText(bindDrive.getJSZH());
			tv_state.setText(bindDrive.getZTMC());
			tv_score.setText(bindDrive.getLJJF());
			tv_next_check_date.setText(bindDrive.getSYRQ());
			tv_start_date.setText(bindDrive.getYXQS());
			tv_end_date.setText(bindDrive.getYXQZ());
			btn_bind = (Button) findViewById(R.id.btn_bind);
			if (!"A".equals(bindDrive.getZT())) {
				tv_state.setTextColor(Color.RED);
				getData();
			}
		}
	}

	private void initLayout() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_next_check_date = (TextView) findViewById(R.id.tv_next_check_date);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		tv_illegal_number = (TextView) findViewById(R.id.tv_illegal_number);

		btn_back.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_bind:
			Intent intent = new Intent(this, BusinessProcessActivity.class);
			intent.putExtra("fileName", "business_process_18.txt");
			intent.putExtra("jsz_bd", true);
			startActivity(intent);
			break;
		case R.id.tv_illegal_number:
			intent = new Intent(this,DriveIllgalListActivity.class);
			// The cast is needed because putExtra takes a Serializable. The object passed is
			// whatever list getData last stored, or the initial empty ArrayList.
			intent.putExtra("illgalList", (Serializable)illgalList);
			startActivity(intent);
			break;
		}
	}
}
