/*
 * Lets the user check whether a new username is free and submit it. Both actions post the text
 * field's value to the server on a background thread, using request "331" to check and "330" to
 * change. Each action reads the JSON "flag": "1" means success, and any other flag or any
 * exception means failure. The handler dismisses the progress dialog and shows a toast for the
 * code it receives. Only submit requires HQCHApplication.userId. The two actions are independent,
 * so a name can be submitted without being checked first.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BizUserManage8Activity extends BaseActivity {
	private ClearableEditText et;
	private Button btn_back;
	private TextView tv_check;
	private Button btn_submit;
	/**
	 * Success and failure codes for each action: each positive code pairs with its negative for
	 * the handler's toasts.
	 */
	private final int MSG_MODIFY_OK = 2;
	private final int MSG_MODIFY_FAILURE = -2;
	private final int MSG_CHECK_OK = 3;
	private final int MSG_CHECK_FAILURE = -3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_manage8);
		initLayout();

		// Created in onCreate on the main thread, so the toasts run there even though the requests
		// run on worker threads.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case MSG_MODIFY_OK:
					showToast("修改成功");
					break;
				case MSG_MODIFY_FAILURE:
					showToast("修改失败");
					break;
				case MSG_CHECK_OK:
					showToast("该用户名可用");
					break;
				case MSG_CHECK_FAILURE:
					showToast("该用户名不可用");
					break;
				default:
					break;
				}
			};
		};
	}

	private void initLayout() {
		et = (ClearableEditText) findViewById(R.id.et);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_check = (TextView) findViewById(R.id.tv_check);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_check.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.tv_check:
			check();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// A null userId opens LoginActivity and sends no request; this screen stays underneath.
		if(HQCHApplication.userId == null) {
			Intent intent = new Intent(BizUserManage8Activity.this, LoginActivity.class);
			startActivity(intent);
			showToast("请先登录");
		} else {
			final String username = et.getText().toString();
			// An empty field is rejected here without a request or a progress dialog.
			if(TextUtils.isEmpty(username)) {
				showToast("新的用户名不能为空");
			} else {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							List<String> list = new ArrayList<String>();
							list.add(username);
							String result = new InterfaceWJTImpl().submitTable("330", new String[]{"username"}, list, HQCHApplication.userId, "");
							syso("result=" + result);
							// The flag is read as a string, so only the exact text "1" counts as
							// success; a reply without "flag" throws and is reported as a failed
							// change.
							if("1".equals(new JSONObject(result).getString("flag"))) {
								handler.sendEmptyMessage(MSG_MODIFY_OK);
							} else {
								handler.sendEmptyMessage(MSG_MODIFY_FAILURE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_MODIFY_FAILURE);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Does not test userId, so it sends HQCHApplication.userId as it stands, even when it is null.
	 */
	private void check() {
		final String username = et.getText().toString();
		if(TextUtils.isEmpty(username)) {
			showToast("新的用户名不能为空");
		} else {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<String> list = new ArrayList<String>();
					list.add(username);
					try {
						String result = new InterfaceWJTImpl().submitTable("331", new String[]{"username"}, list, HQCHApplication.userId, "");
						syso("result=" + result);
						// Only a JSON flag of "1" counts as available.
						if("1".equals(new JSONObject(result).getString("flag"))) {
							handler.sendEmptyMessage(MSG_CHECK_OK);
						} else {
							handler.sendEmptyMessage(MSG_CHECK_FAILURE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_CHECK_FAILURE);
					}
				}
			}).start();
		}
	}
}
