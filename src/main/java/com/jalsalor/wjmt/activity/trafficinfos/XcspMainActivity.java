/*
 * Entry screen with a back button and two buttons, one opening NoticeActivity and one opening
 * AppointmentQueryAndCancel, whose heights are scaled to the screen width.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

/**
 * 新车上牌
 */
public class XcspMainActivity extends BaseActivity {
	public static XcspMainActivity instance;
	private Button btn_back, btn_xcsp_yy, btn_xcyy_qx;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcsp_main);
		instance = this;
		// The height keeps a 94:640 ratio to the screen width. Multiplying before dividing keeps
		// integer precision: a width of 720 gives 67680 / 640 = 105.
		height = getWindowManager().getDefaultDisplay().getWidth() *94/ 640;
		initLayout();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_xcsp_yy = (Button) findViewById(R.id.btn_xcsp_yy);
		btn_xcsp_yy.setOnClickListener(this);
		// The layout params are changed in onCreate, before the first layout pass, so the new
		// height applies without a further layout request.
		btn_xcsp_yy.getLayoutParams().height = height ;
		
		btn_xcyy_qx = (Button) findViewById(R.id.btn_xcyy_qx);
		btn_xcyy_qx.setOnClickListener(this);
		btn_xcyy_qx.getLayoutParams().height = height ;
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_xcsp_yy:
			Intent intent = new Intent(XcspMainActivity.this, NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_xcyy_qx:
			Intent intent1 = new Intent(XcspMainActivity.this, AppointmentQueryAndCancel.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
