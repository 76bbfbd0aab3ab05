/*
 * Sign-in screen that binds its views in initLayout and routes clicks through onClick. Back
 * finishes the screen, and the tv_jindu and tv_cheguan links each show the same notice dialog. The
 * code link calls getCode, which shows the base class's progress dialog and starts a worker
 * thread.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

public class NSYYLogin extends BaseActivity {

	private Button	btn_back;	
	private TextView	tv_jindun;
	private TextView	tv_cheguan;
	private TextView	tv_get_code;
	private EditText	et_username;
	private EditText	et_password;
	private Button	btn_submit;
	private CheckBox	cb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_login);
		
		initLayout();
	}
	
	private void initLayout() {
		// The field is named tv_jindun but is bound to id tv_jindu, and onClick matches on that
		// id, so the field name does not affect dispatch.
		tv_jindun = (TextView)findViewById(R.id.tv_jindu);
		tv_cheguan = (TextView)findViewById(R.id.tv_cheguan);
		tv_get_code = (TextView)findViewById(R.id.tv_get_code);
		et_username = (EditText)findViewById(R.id.et_username);
		et_password = (EditText)findViewById(R.id.et_password);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		cb = (CheckBox)findViewById(R.id.cb);
		
		tv_jindun.setOnClickListener(this);
		tv_cheguan.setOnClickListener(this);
		tv_get_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's own click handling runs before this screen's switch.
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_jindu:
				new IphoneDialogBuilder(this).setTitle("提示").setMessage("只能用手机账号登陆").setPositiveButton("确定", null).create().show();
				break;
			case R.id.tv_cheguan:
				new IphoneDialogBuilder(this).setTitle("提示").setMessage("只能用手机账号登陆").setPositiveButton("确定", null).create().show();
				break;	
			case R.id.tv_get_code:
				getCode();
				break;	
		}
	}
	
	private void getCode() {
		// The progress dialog is shown on the main thread before the worker starts.
		showProgressDialog(this);
		new Thread(new Runnable() {					
			@Override
			public void run() {
				
						
			}
		}).start();
	}
	
}
