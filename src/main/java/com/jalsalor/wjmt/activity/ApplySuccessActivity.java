/*
 * Shows a booking confirmation with the user's full name, taken from TrafficInfoActivity's static
 * loginResult, and the business and queue text passed as the "business" and "sequence" extras. The
 * back button only closes the screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 网上预约成功页面
 */
public class ApplySuccessActivity extends Activity implements View.OnClickListener {
	
	private TextView tv_name;
	private TextView tv_business;
	private TextView tv_sequence; //排队信息
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apply_success);
		
		initVariable();
		// initVariable must run first because these calls use the views it looks up. loginResult
		// must be non-null at this point.
		tv_name.setText(TrafficInfoActivity.loginResult.getFullname());
		tv_business.setText(getIntent().getStringExtra("business"));
		tv_sequence.setText(getIntent().getStringExtra("sequence"));
	}
	
	private void initVariable(){
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_business = (TextView) findViewById(R.id.tv_business);
		tv_sequence = (TextView) findViewById(R.id.tv_sequence);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}

	}

}
