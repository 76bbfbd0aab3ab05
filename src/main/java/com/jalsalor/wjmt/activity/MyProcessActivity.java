/*
 * Shows one application record passed in as a string map under the intent extra "map". onCreate
 * reads the map, binds the four TextViews and fills them from the applyno, applytime, biztype and
 * statusInfo keys. The back button closes the screen.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 我的申办界面
 * 
 **/
public class MyProcessActivity extends BaseActivity{
	
	private TextView tv_applyno,tv_applytime,tv_biztype,tv_statusInfo;
	private Button btn_back;
	private HashMap<String, String> map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_process);
		
		// Unchecked cast; the extra has to be a serialized HashMap for the cast to succeed.
		map=(HashMap<String, String>) getIntent().getSerializableExtra("map");
		initLayout();
		setData();
	}

	private void setData() {
		// A missing extra leaves the views as the layout inflated them.
		if(map!=null){
			tv_applyno.setText(map.get("applyno"));
			tv_applytime.setText(map.get("applytime"));
			tv_biztype.setText(map.get("biztype"));
			tv_statusInfo.setText(map.get("statusInfo"));
		}	
	}

	private void initLayout() {
		tv_applyno=(TextView) findViewById(R.id.tv_applyno);
		tv_applytime=(TextView) findViewById(R.id.tv_applytime);
		tv_biztype=(TextView) findViewById(R.id.tv_biztype);
		tv_statusInfo=(TextView) findViewById(R.id.tv_statusInfo);
		btn_back=(Button) findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
