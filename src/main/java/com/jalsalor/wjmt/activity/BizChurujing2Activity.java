/*
 * Collects a pass number and a date, checks the pass number, then queries the server with
 * bizChurujingGangao on a worker thread. The worker stores the reply's isGo and rcode in fields
 * and reports the outcome through the inherited handler. On success the handler opens
 * BizChurujing2NextActivity with the code, the flag, the upper-cased number and the date text. On
 * failure it shows an alert, and it closes the inherited progress dialog for every outcome.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;
import java.util.Locale;

public class BizChurujing2Activity extends BaseActivity {

	private TextView tv_date_1;
	private EditText et_2;
	private ClearableEditText et_0;
	private Button btn_back, btn_next;
	private HashMap<String, Object> map;
	/**
	 * Written by the worker thread before MSG_GET_DATA_OK is sent, and read by the handler when
	 * that message arrives.
	 */
	private boolean isGo;//是否允许继续申领
	private String RCODE;

	/**
	 * Message code for a server reply whose flagmsg is not "1"; msg.obj carries that flagmsg text.
	 */
	private final int MSG_SERRCH_ERRO = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing2);
		initLayout();
		
		new InterfaceWJTImpl().sendMsg2("page86");

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every outcome first closes the dialog opened in next().
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_SERRCH_ERRO:
					// The server's flagmsg text becomes the alert message, and an empty text shows
					// no alert.
					if (!TextUtils.isEmpty(msg.obj.toString())) {
						PublicUtil.showAlertDialog(
								BizChurujing2Activity.this, msg.obj.toString(),
								"");
					}
					break;
				case MSG_GET_DATA_FAILURE:
					PublicUtil.showAlertDialog(BizChurujing2Activity.this,
							"请求失败，请稍后重试", "");
					break;
				case MSG_GET_DATA_OK: // 成功获得数据之后
					Intent intent = new Intent(BizChurujing2Activity.this,
							BizChurujing2NextActivity.class);
					intent.putExtra("RCODE", RCODE);
					intent.putExtra("isGo", isGo);
					// Upper-cased again, as in next(), so "w1234" is passed on as "W1234".
					intent.putExtra("ZJHM", et_0.getText().toString()
							.toUpperCase(Locale.getDefault()));
					intent.putExtra("CSRQ", tv_date_1.getText().toString());
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initLayout() {
		et_0 = (ClearableEditText) findViewById(R.id.et_0);
		// The transformation only changes how the text is displayed, so code that reads et_0 must
		// upper-case the text itself.
		et_0.setTransformationMethod(new AllCapTransformationMethod());
		et_2 = (EditText) findViewById(R.id.et_2);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_date_1 = (TextView) findViewById(R.id.tv_date_1);

		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_date_1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Applies BaseActivity's button focus colour before handling the click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_next:
			next();
			break;

		case R.id.tv_date_1:
			// The date chosen here is read back from tv_date_1's text in next().
			new DatePickerHelper(BizChurujing2Activity.this,
					tv_date_1).showDialog("请选择日期");
			break;
		}
	}

	private void next() {
		final String passNumber = et_0.getText().toString().toUpperCase(Locale.getDefault());
		// Only the pass number is validated; the date text is sent exactly as displayed.
		final String birthday = tv_date_1.getText().toString();

		if (TextUtils.isEmpty(passNumber)) {
			showToast("通行证号不能为空");
			return;
		}
		// After upper-casing, "c12345678" passes as "C12345678", while a number starting with any
		// other letter is rejected.
		if (!passNumber.startsWith("W") && !passNumber.startsWith("C")) {
			showToast("通行证号应为W或C字开头");
			return;
		}

		progressDialog = CustomProgressDialog
				.createDialog(BizChurujing2Activity.this);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				
				map = new InterfaceWJTImpl().bizChurujingGangao(passNumber,	birthday);

				// A null or empty map means MSG_GET_DATA_FAILURE; a flagmsg of "1" means success;
				// any other flagmsg is shown as an error.
				if (map != null&& map.size() > 0) {
					String flagmsg = (String) map.get("flagmsg");
					if ("1".equals(flagmsg)) {
						// The stored value is unboxed to boolean when assigned to isGo.
						isGo = (Boolean) map.get("isGo");
						RCODE = (String) map.get("rcode");
						handler.sendEmptyMessage(MSG_GET_DATA_OK);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = flagmsg;
						msg.what = MSG_SERRCH_ERRO;
						handler.sendMessage(msg);
					}

				} else {
					handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
				}
			}
		}).start();
	}
}
