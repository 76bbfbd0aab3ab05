/*
 * Menu screen for this feature. Each of its four feature buttons starts another activity, and back
 * finishes the screen. onCreate binds the buttons and then calls sendMsg2 with a page tag.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.android.common.util.Constants;

public class NSYYMainActivity extends BaseActivity {

	private Button	btn_back;
	private Button	btn_vehicle_nsyy;
	private Button	btn_vehicle_nsyycx;
	private Button	btn_vehicle_nsyy_pwd;
	private Button	btn_vehicle_nsyy_jcd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_main);
		//初始化
		initLayout();
		//发送描点信息		
		new InterfaceWJTImpl().sendMsg2("page10");
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_vehicle_nsyy = (Button)findViewById(R.id.btn_vehicle_nsyy);
		btn_vehicle_nsyycx = (Button)findViewById(R.id.btn_vehicle_nsyycx);
		btn_vehicle_nsyy_pwd = (Button)findViewById(R.id.btn_vehicle_nsyy_pwd);
		btn_vehicle_nsyy_jcd = (Button)findViewById(R.id.btn_vehicle_nsyy_jcd);
		btn_vehicle_nsyy.setOnClickListener(this);
		btn_vehicle_nsyycx.setOnClickListener(this);
		btn_vehicle_nsyy_pwd.setOnClickListener(this);
		btn_vehicle_nsyy_jcd.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first, then this screen's dispatch by view id.
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_vehicle_nsyy:	
				nsyy();
				break;
			case R.id.btn_vehicle_nsyycx:	
				nsyycx();
				break;
			case R.id.btn_vehicle_nsyy_pwd:
				nsyyGetPwd();
				break;		
			case R.id.btn_vehicle_nsyy_jcd:
				// Opens NSYYChooseActivity with an NSYYRequestParams whose zddh is null. putExtra
				// only accepts such an object if it is Serializable or Parcelable.
				Intent intent = new Intent(NSYYMainActivity.this, NSYYChooseActivity.class);
				NSYYRequestParams temp = new NSYYRequestParams();
				temp.setZddh(null);
				// The flag extra here is the int 2, while nsyy puts the String "0" under the same
				// key. A receiver must read it with getIntExtra or getStringExtra to match,
				// because a type mismatch returns the default.
				intent.putExtra("flag", 2);//自定义标志，便于识别解决方案
				intent.putExtra("values", temp);				
				startActivity(intent);
				break;	
		}
	}
	
	private void nsyyGetPwd() {
		Intent intent = new Intent(NSYYMainActivity.this, NSYYGetSerialAndPwdActivity.class);		
		startActivity(intent);
	}
	
	private void nsyycx() {
		Intent intent = new Intent(NSYYMainActivity.this, NSYYQueryActivity.class);
		startActivity(intent);
	}
	
	private void nsyy() {
		Intent intent = new Intent(this, NSYYAgreeActivity.class);
		intent.putExtra("flag", "0");//自定义标志，便于识别解决方案
		// The page address is Constants.SERVER followed by a fixed path.
		intent.putExtra("url", Constants.SERVER + "/upload/nsyy/NSYY.html");
		startActivity(intent);
	}
	
}
