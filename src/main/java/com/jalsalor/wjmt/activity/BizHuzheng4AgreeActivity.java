package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 身份证办理预约须知
 */
public class BizHuzheng4AgreeActivity extends BaseActivity {

	private Button btn_back, btn_disagree, btn_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng4_agree);

		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.btn_disagree:
			finish();
			break;
		case R.id.btn_agree:
			Intent intent = new Intent(BizHuzheng4AgreeActivity.this, BizHuzheng4Activity.class);
			startActivity(intent);
			break;
		default:
		}
	}

}
