/*
 * Edits or deletes one saved mailing address passed in through the launching Intent's extras.
 * onCreate copies the extras into fields, fills the form and builds a main-thread Handler. save
 * and delete each show a progress dialog, call submitTable on a background thread, and report back
 * through one of four message codes. The handler dismisses the dialog and shows a toast; on
 * success it returns RESULT_OK and closes the screen, while a failure leaves the form open for
 * another try.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {
	// 页面布局
	private ClearableEditText et_address;//收信地址
	private ClearableEditText et_zip;//邮编
	private CheckBox cb;//选择框
	private Button btn_delete;
	private Button btn_save;
	private Button btn_back;

	// 页面数据参数
	private String LOCATIONID;//地址编号
	private String ZIP;//邮编
	private String ADDRESS;//地址
	private String DEFAULTFLAG;//是否为默认

	// handler消息常量
	private final int MSG_MODIFY_OK = 2;
	private final int MSG_MODIFY_FAILURE = -2;
	private final int MSG_DELETE_OK = 200;
	private final int MSG_DELETE_FAILURE = -200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_address);
		// 获取传进的数据
		LOCATIONID = getIntent().getStringExtra("LOCATIONID");
		ZIP = getIntent().getStringExtra("ZIP");
		ADDRESS = getIntent().getStringExtra("ADDRESS");
		DEFAULTFLAG = getIntent().getStringExtra("DEFAULTFLAG");

		// 加载页面布局
		initLayout();
		setData();
		// Created with the no-argument constructor on the UI thread, so it runs on the main looper
		// and may touch views even though worker threads post to it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_MODIFY_OK:
					showToast("修改成功");
					setResult(RESULT_OK);
					finish();
					break;
				case MSG_MODIFY_FAILURE:
					showToast("修改失败");
					break;
				case MSG_DELETE_OK:
					showToast("删除成功");
					setResult(RESULT_OK);
					finish();
					break;
				case MSG_DELETE_FAILURE:
					showToast("删除失败");
					break;
				}
			};
		};
	}

	private void setData() {
		et_address.setText(ADDRESS);
		et_zip.setText(ZIP);
		// The box is set before the listener is attached, so this initial state does not fire
		// onCheckedChanged; the label text only switches on later taps.
		cb.setChecked("1".equals(DEFAULTFLAG));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cb.setText(isChecked?"是":"否");
			}
		});
	}

	private void initLayout() {
		et_address = (ClearableEditText) findViewById(R.id.et_address);
		et_zip = (ClearableEditText) findViewById(R.id.et_zip);
		cb = (CheckBox) findViewById(R.id.cb);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_back = (Button) findViewById(R.id.btn_back);
		// 设置监听
		btn_delete.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		// 删除
		case R.id.btn_delete:
			showDelete();
			break;
		// 保存
		case R.id.btn_save:
			save();
			break;
		}
	}

	private void showDelete() {
		// Deletion needs confirmation; the cancel button has no listener, so it only dismisses the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("确认信息")
				.setMessage("您确定要删除该邮寄地址吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete();
					}
				})
				.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void delete() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The single name and value are matched by position, so "locationid" pairs with
				// LOCATIONID.
				String[] params = new String[] { "locationid" };
				List<String> textList = new ArrayList<String>();
				textList.add(LOCATIONID);
				try {
					String json = new InterfaceWJTImpl().submitTable("323",
							params, textList, HQCHApplication.userId, "");
					JSONObject jsonObject = new JSONObject(json);
					// Only a flag of "1" counts as success; any other flag, a missing key,
					// unparsable JSON or a remote error ends in MSG_DELETE_FAILURE.
					if ("1".equals(jsonObject.getString("flag"))) {
						handler.sendEmptyMessage(MSG_DELETE_OK);
					} else {
						handler.sendEmptyMessage(MSG_DELETE_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_DELETE_FAILURE);
				}
			}
		}).start();
	}

	private void save() {
		final String address = et_address.getText().toString();
		final String zip = et_zip.getText().toString();
		// Validation runs before the dialog is shown, so an empty field returns with no request
		// and no dialog to dismiss.
		if (TextUtils.isEmpty(address)) {
			showToast("邮寄地址不能为空");
			return;
		}
		if (TextUtils.isEmpty(zip)) {
			showToast("邮编不能为空");
			return;
		}
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		// The names here and the values in textList are matched by index, so both must keep the
		// same order of four.
		final String[] params = new String[] { "locationid", "address", "zip",
				"defaultflag" };
		final List<String> textList = new ArrayList<String>();
		textList.add(LOCATIONID);
		textList.add(address);
		textList.add(zip);
		// Writes the same "1"/"0" encoding that setData reads back through
		// "1".equals(DEFAULTFLAG).
		textList.add(cb.isChecked() ? "1" : "0");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = new InterfaceWJTImpl().submitTable("321",
							params, textList, HQCHApplication.userId, "");
					JSONObject jsonObject = new JSONObject(json);
					// Same rule as delete: only flag "1" is success, and any exception is reported
					// as MSG_MODIFY_FAILURE.
					if ("1".equals(jsonObject.getString("flag"))) {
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
