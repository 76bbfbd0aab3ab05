/*
 * Lets the user submit an ID card number for the statistics query and shows the server's reply.
 * onCreate fills in the number from shared preferences, reports page95 through sendMsg2 and
 * installs the handler. submit checks the field, shows a progress dialog and calls submitTable
 * with code 403 on a worker thread. The worker stores the reply's flagmsg in MSG before posting a
 * code, so the main-thread handler reads the text that belongs to that reply.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * 户政办-统计信息 
 * 
 */
public class BizHuzheng5Activity extends BaseActivity {

	/**
	 * Written by the worker thread and read by the handler and showDialog1; it holds the last
	 * reply text and stays empty until a reply arrives.
	 */
	private String MSG = "";
	
	private Button btn_back;
	private Button btn_submit;
	private EditText et_0;
	
	private final int MSG_GET_DATA_ERROR = -10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.biz_huzheng5);
		
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page95");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Runs for every code that submit posts, so the progress dialog opened there is
				// closed on each outcome.
				dismissDialog();
				switch (msg.what) {
				// Codes 1 and -1 are handled alike: success and refusal both show the server's own
				// flagmsg text.
				case 1:
					PublicUtil.showAlertDialog(BizHuzheng5Activity.this, MSG, "");
					break;
				case -1:
					PublicUtil.showAlertDialog(BizHuzheng5Activity.this, MSG, "");
					break;
				// Reached only when the call or JSON parsing throws.
				case MSG_GET_DATA_ERROR:
					showToast("提交业务失败，请稍后再试");
					break;
				}
			};
		};
				
	}
	
	/**
	 * Shows MSG in a custom layout whose close button dismisses the dialog; the zero spacing
	 * passed to setView lets the layout fill the dialog.
	 */
	private void showDialog1() {
		View v = LayoutInflater.from(BizHuzheng5Activity.this).inflate(R.layout.item_biz_alert, null);
		
		Button btn_close = (Button) v.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) v.findViewById(R.id.tv_msg_pre);
		
		tv_msg_pre.setText(MSG);
		final AlertDialog dialog = new AlertDialog.Builder(BizHuzheng5Activity.this).create();
		dialog.setView(v, 0, 0, 0, 0);
		dialog.show();
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
	private void initLayout() {
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_0 = (EditText) findViewById(R.id.et_0);
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	
		// Falls back to an empty string when no number is stored, which submit then rejects.
		String haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		et_0.setText(haoma);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}
	
	private void submit() {
		final String idCard = et_0.getText().toString();
		
		// isEmpty does not trim, so a field of only spaces passes and is sent as is.
		if(TextUtils.isEmpty(idCard)) {
			showToast("身份证号码不能为空");
		} else {
			showProgressDialog(BizHuzheng5Activity.this);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String[] keys = { "idCard" };
					List<String> valuesList = new ArrayList<String>();
					valuesList.add(idCard);
					String str2 = "";
					String str3 = "";
					try {
						String resultJson = new InterfaceWJTImpl().submitTable("403", keys, valuesList, str2, str3);
						JSONObject obj = new JSONObject(resultJson);
						// getString throws when a key is missing, so a reply lacking flagmsg or
						// flag ends in the error branch rather than code -1.
						MSG = obj.getString("flagmsg");
						if("1".equals(obj.getString("flag"))) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(-1);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_GET_DATA_ERROR);
					}
					
				}
			}).start();
			
		}
	}

}
