package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 出入境办证大厅预约须知
 */
public class BizChurujing3AgreeActivity extends BaseActivity {

	private Button btn_back, btn_disagree, btn_agree;

	/*是否境内进入*/
	private boolean isLocal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3_agree);
		isLocal = getIntent().getBooleanExtra("isLocal", false);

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
			Intent intent = new Intent(BizChurujing3AgreeActivity.this, BizChurujing3Activity.class);
			intent.putExtra("isLocal", isLocal);
			startActivity(intent);
			break;
		default:
		}
	}

}
