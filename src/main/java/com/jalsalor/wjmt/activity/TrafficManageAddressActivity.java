/*
 * Lists the user's mailing addresses and either opens one for editing or returns it to the caller.
 * getData fetches table "320" on a worker thread for HQCHApplication.userId, refills the shared
 * data list and sends message 1. The handler then calls addItem, which builds one row view per
 * map. When fromChooseFlag is false, tapping a row opens ModifyAddressActivity; when it is true,
 * the row's ZIP and ADDRESS go back to the caller as RESULT_OK. Any RESULT_OK from the add or edit
 * screen reloads the list.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于显示管理邮寄地址的类
 *
 */
public class TrafficManageAddressActivity extends BaseActivity{
	private Button btn_back,btn_add;
	/**
	 * One map per address with keys LOCATIONID, CONTACTNAME, ZIP, ADDRESS and DEFAULTFLAG; cleared
	 * and refilled by the worker thread and read by addItem on the main thread.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	private LinearLayout ll_address;
	/**
	 * Row accent backgrounds are picked by index as colors[i % 4], so the fifth row (i=4) reuses
	 * the first color.
	 */
	private final int[] colors = new int[] {R.drawable.addrss_color_0,R.drawable.addrss_color_1,R.drawable.addrss_color_2,R.drawable.addrss_color_3};
	private boolean fromChooseFlag = false;//是否从选择收件人地址界面跳过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_manage_address);
		// Defaults to false when the launching intent has no such extra.
		fromChooseFlag = getIntent().getBooleanExtra("fromChooseFlag", false);
		initLayout();
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					addItem();
					break;
				case -1:
					showToast("获取数据失败");
					break;
				}
			};
		};
		// The load starts only after the handler exists, because the worker thread posts its
		// result to it.
		getData();
	}
	
	protected void addItem() {
		// Old rows are removed first, since the list is rebuilt after every add, edit or delete.
		ll_address.removeAllViews();
		// An empty list leaves the container blank and shows a toast.
		if(data.size() == 0){
			showToast("暂无邮寄地址");
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			final Map<String, String> map = data.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.item_address, null);
			RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_zip = (TextView) view.findViewById(R.id.tv_zip);
			// Row numbers shown to the user start at 1.
			tv_number.setText(String.valueOf(i+1));
			// A DEFAULTFLAG of "1" marks the default address; comparing with "1".equals hides the
			// badge when the key's value is null.
			if ("1".equals(map.get("DEFAULTFLAG"))) {
				tv_default.setVisibility(View.VISIBLE);
			} else {
				tv_default.setVisibility(View.GONE);
			}
			tv_address.setText(map.get("ADDRESS"));
			tv_zip.setText("邮编："+map.get("ZIP"));
			rl_left.setBackgroundResource(colors[i%4]);
			ll_address.addView(view);
			// map is final, so each listener keeps the values of its own row.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!fromChooseFlag) {
						Intent intent = new Intent(TrafficManageAddressActivity.this, ModifyAddressActivity.class);
						intent.putExtra("LOCATIONID", map.get("LOCATIONID"));
						intent.putExtra("ZIP", map.get("ZIP"));
						intent.putExtra("ADDRESS", map.get("ADDRESS"));
						intent.putExtra("DEFAULTFLAG", map.get("DEFAULTFLAG"));
						// Request code 0 is shared with the add screen, and onActivityResult
						// reloads the list for either one.
						startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent();
						intent.putExtra("ZIP", map.get("ZIP"));
						intent.putExtra("ADDRESS", map.get("ADDRESS"));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	private void getData() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					//获取邮寄地址
					String result = new InterfaceWJTImpl().submitTable("320", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
					syso("result="+result);
					// The list is cleared before parsing, so a parse error part-way leaves it
					// empty or only partly filled.
					data.clear();
					// A null reply sends -1; a missing result array or key throws and also ends in
					// -1.
					if(result != null){
						JSONArray ja = new JSONObject(result).getJSONArray("result");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject object = ja.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("LOCATIONID", object.getString("LOCATIONID"));
							map.put("CONTACTNAME", object.getString("CONTACTNAME"));
							map.put("ZIP", object.getString("ZIP"));
							map.put("ADDRESS", object.getString("ADDRESS"));
							map.put("DEFAULTFLAG", object.getString("DEFAULTFLAG"));
							data.add(map);
						}
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results change nothing, so the current list stays on screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				getData();
				break;
			}
		}
	}
}
