/*
 * Takes a booking serial number and password, queries the booking state on a worker thread, and
 * opens NSYYQueryResultActivity with the first record returned. The worker stores its outcome in
 * the fields detail or failureMSG. It then posts code 1, -1 or -2 to the handler, which reads
 * those fields on the main thread.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYQueryDetail;

import java.util.List;
import java.util.Map;

public class NSYYSearchActivity extends BaseActivity {

	private ClearableEditText et_yysjh, et_yymm;
	private Button btn_search, btn_back;
	private Context context;
	private String failureMSG;
	private NSYYQueryDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_search);
		context = this;
		initView();
		new InterfaceWJTImpl().sendMsg2("page64");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Closes the progress dialog from search before any branch runs, including codes
				// that have no case.
				dismissDialog();
				switch (msg.what) {
				case 1:
					Intent intent = new Intent(NSYYSearchActivity.this,
							NSYYQueryResultActivity.class);
					// The password is trimmed as it was for the query; the result screen needs it
					// as "yymm" to cancel the booking.
					intent.putExtra("yymm", et_yymm.getText().toString().trim());
					intent.putExtra("detail", detail);
					startActivity(intent);
					break;
				case -2:
					showToast("获取数据失败");
					break;
				case -1:
					showToast(failureMSG);
					break;
				}
			}
		};
	}

	private void initView() {
		et_yysjh = (ClearableEditText) findViewById(R.id.et_yylsh_jg);
		et_yymm = (ClearableEditText) findViewById(R.id.et_yymm_jg);
		btn_search = (Button) findViewById(R.id.btn_submit);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			search();
			break;
		}
	}

	private void search() {
		// Empty and whitespace-only fields are rejected here, matching the trim below.
		if (TextUtils.isEmpty(et_yysjh.getText().toString().trim())) {
			showToast("请填写预约流水号！");
			et_yysjh.requestFocus();
			return;
		} else if (TextUtils.isEmpty(et_yymm.getText().toString().trim())) {
			showToast("请填写预约密码！");
			et_yymm.requestFocus();
			return;
		}
		showProgressDialog(context);
		// Runs the query off the main thread; every outcome, including an exception, ends in a
		// handler message, so the progress dialog is always closed.
		new Thread() {
			public void run() {
				try {
					Map<String, Object> map = new InterfaceWJTImpl4NSYY()
							.getYYState(et_yysjh.getText().toString().trim(),
									et_yymm.getText().toString().trim());
					// A null map is reported like an exception, as -2.
					if (map == null) {
						handler.sendEmptyMessage(-2);
					} else if ("1".equals(map.get("flag"))) {
						List<NSYYQueryDetail> details = (List<NSYYQueryDetail>) map
								.get("items");
						// Only the first record is used. An empty or missing list throws here, and
						// the catch turns that into -2.
						detail = details.get(0);
						handler.sendEmptyMessage(1);
					} else {
						// If "flagmsg" is absent, toString throws, and the catch reports -2
						// instead of -1.
						failureMSG = map.get("flagmsg").toString();
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}
			};
		}.start();

	}

}
