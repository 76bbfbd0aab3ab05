/*
 * Edits one address passed in through the extras locationid, address and zip. The fields start
 * prefilled, and the form is sent with request "321", together with the checkbox as the default
 * flag "1" or "0". On a "1" flag it returns RESULT_OK and finishes, which makes
 * BizUserManage2Activity reload its list. Any other flag gives MSG_MODIFY_FAILURE and an exception
 * gives -1; in both cases the screen stays open so the user can retry.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BizUserModifyAddressActivity extends BaseActivity {
	private EditText et_address;
	private EditText et_zip;
	private Button btn_submit;
	private CheckBox cb;
	/**
	 * Taken from the launching intent and sent back unchanged, so the server updates this record
	 * instead of creating one.
	 */
	private String locationid;
	private String address;
	private String zip;
	
	private final int MSG_MODIFY_OK = 2;
	private final int MSG_MODIFY_FAILURE = -2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_modify_address);
		locationid = getIntent().getStringExtra("locationid");
		address = getIntent().getStringExtra("address");
		zip = getIntent().getStringExtra("zip");
		initLayout();

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case MSG_MODIFY_FAILURE:
					showToast("修改失败");
					break;
				case MSG_MODIFY_OK:
					showToast("修改成功");
					// Must come before finish so the caller's onActivityResult sees RESULT_OK.
					setResult(RESULT_OK);
					finish();
					break;
				case -1:
					showToast("请求数据失败");
					break;
				default:
					break;
				}
			};
		};
	}

	private void initLayout() {
		et_address = (EditText) findViewById(R.id.et_address);
		et_zip = (EditText) findViewById(R.id.et_zip);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		cb = (CheckBox) findViewById(R.id.cb);

		et_address.setText(address);
		et_zip.setText(zip);
		// Focusing a prefilled field selects its whole text, so typing replaces the old value.
		et_address.setSelectAllOnFocus(true);
		et_zip.setSelectAllOnFocus(true);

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

		default:
			break;
		}
	}

	private void submit() {
		// These locals hide the fields of the same name, so the edited text is sent, not the
		// values from the intent.
		String address = et_address.getText().toString();
		String zip = et_zip.getText().toString();
		if(TextUtils.isEmpty(address)) {
			showToast("邮寄地址不能为空");
		} else if(TextUtils.isEmpty(zip)) {
			showToast("邮编不能为空");
		} else {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			
			// Built on the main thread before the thread starts, so the worker sends the values
			// read at the moment of the tap; the order must match params.
			final String[] params = new String[]{"locationid", "address", "zip", "defaultflag"};
			final List<String> textList = new ArrayList<String>();
			textList.add(locationid);
			textList.add(address);
			textList.add(zip);
			textList.add(cb.isChecked() ? "1" : "0");
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = new InterfaceWJTImpl().submitTable("321", params, textList, HQCHApplication.userId,""); 
						if("1".equals(new JSONObject(result).getString("flag"))) {
							handler.sendEmptyMessage(MSG_MODIFY_OK);
						} else {
							handler.sendEmptyMessage(MSG_MODIFY_FAILURE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}
}
