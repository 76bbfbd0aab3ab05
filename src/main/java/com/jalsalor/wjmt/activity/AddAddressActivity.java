/*
 * Collects a mailing address, a postal code and a default flag, checks that neither text is empty,
 * and submits them on a background thread as form "322" for HQCHApplication.userId. The worker
 * reports back through the handler field inherited from BaseActivity. It sends 1 when the reply's
 * flag is "1", and -1 for any other flag or any exception. The handler is created in init. It
 * dismisses the progress dialog and, on success, sets RESULT_OK before closing. The layout's
 * delete button is hidden on this screen.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 增加收寄地址
 */
public class AddAddressActivity extends BaseActivity {

	private CheckBox cb;
	private ClearableEditText et_address, et_zip;
	private Button btn_delete, btn_save, btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modify_address);
		initLayout();
		// init must run before any save, because the save worker posts to the handler that init
		// creates.
		init();
	}

	private void initLayout() {
		cb = (CheckBox) findViewById(R.id.cb);
		et_address = (ClearableEditText) findViewById(R.id.et_address);
		et_zip = (ClearableEditText) findViewById(R.id.et_zip);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_delete.setVisibility(View.GONE);

		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	private void init() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Dismissing before the switch removes the spinner on both the success and the
				// failure outcome.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case -1:// 失败
					showToast("保存失败");
					break;
				case 1:
					showToast("保存成功");
					// The result is set before finish so that the launching screen receives
					// RESULT_OK.
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_save:
			save();
			break;

		default:
			break;
		}
	}

	private void save() {

		String address = et_address.getText().toString();
		String zip = et_zip.getText().toString();

		if (TextUtils.isEmpty(address)) {
			showToast("邮寄地址不能为空");
		} else if (TextUtils.isEmpty(zip)) {
			showToast("邮编不能为空");
		} else {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			// Keys and values are paired by position: params[0] with address, params[1] with zip,
			// params[2] with the flag. textList must therefore be filled in exactly this order. A
			// checked box sends "1", an unchecked one "0".
			final String[] params = { "address", "zip", "defaultflag" };
			final List<String> textList = new ArrayList<String>();
			textList.add(address);
			textList.add(zip);
			textList.add(cb.isChecked() ? "1" : "0");

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String msg = new InterfaceWJTImpl().submitTable("322",
								params, textList, HQCHApplication.userId, "");
						// A reply that is not JSON, or that lacks a flag key, throws here and ends
						// in the catch, which reports -1 like any other failure.
						JSONObject json = new JSONObject(msg);

						if ("1".equals(json.getString("flag"))) {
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
	}
}
