/*
 * Shows the accident menu: four full-width buttons each open their own accident screen, and the
 * back button closes this one. onCreate sets an untitled portrait window before inflating the
 * layout, binds and sizes the buttons in initLayout, then calls sendMsg2 with "page13". Every
 * press goes through onClick, which picks one Intent per button and starts it after the switch.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 交通事故 主界面
 */
public class AccidentActivity extends AccidentBaseActivity {
	
	private Button btn_back;
	private Button btn_kuaiche_claims;
	private Button btn_one_key_alarm;
	private Button btn_insurance_company_phone;
	private Button btn_temporary_emergency;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.accident);
		
		initLayout();
		
		new InterfaceWJTImpl().sendMsg2("page13");
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_kuaiche_claims = (Button) findViewById(R.id.btn_kuaiche_claims);
		btn_one_key_alarm = (Button) findViewById(R.id.btn_one_key_alarm);
		btn_insurance_company_phone = (Button) findViewById(R.id.btn_insurance_company_phone);
		btn_temporary_emergency = (Button) findViewById(R.id.btn_temporary_emergency);
		
		// The activity is the listener for all five buttons, so each press reaches onClick below.
		btn_back.setOnClickListener(this);
		btn_kuaiche_claims.setOnClickListener(this);
		btn_one_key_alarm.setOnClickListener(this);
		btn_insurance_company_phone.setOnClickListener(this);
		btn_temporary_emergency.setOnClickListener(this);

		// scale button height by the 612x140 image aspect ratio
		int dWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Multiplying before dividing keeps precision in integer math. For a display 1080 pixels
		// wide, 140 * 1080 = 151200 and 151200 / 612 = 247 pixels. Dividing 1080 / 612 first would
		// give 1 and a height of 140.
		int height = 140 * dWidth / 612;
		btn_kuaiche_claims.getLayoutParams().height = height;
		btn_one_key_alarm.getLayoutParams().height = height;
		btn_insurance_company_phone.getLayoutParams().height = height;
		btn_temporary_emergency.getLayoutParams().height = height;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// Back returns instead of breaking, so the shared startActivity after the switch does
			// not run for it.
			return;
		case R.id.btn_kuaiche_claims:
			intent = new Intent(this, KuaicheClaimsActivity.class);
			break;
		case R.id.btn_one_key_alarm:
			intent = new Intent(this, OneKeyAlarmActivity.class);
			break;
		case R.id.btn_insurance_company_phone:
			intent = new Intent(this, InsuranceCompanyPhoneActivity.class);
			break;
		case R.id.btn_temporary_emergency:
			intent = new Intent(this, TemporaryEmergencyActivity.class);
			break;
		}
		startActivity(intent);
	}
	
}
