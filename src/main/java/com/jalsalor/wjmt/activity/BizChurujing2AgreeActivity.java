/*
 * Agreement screen shown before the pass application form: agree opens BizChurujing2Activity,
 * while back or disagree closes this screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * @Title: 港澳通行证最新申领
 */
public class BizChurujing2AgreeActivity extends Activity implements View.OnClickListener {
	
	private Button btn_back,btn_disagree,btn_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing2_agree);
		
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		
		new InterfaceWJTImpl().sendMsg2("page14");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		// Disagree falls through to the back case, so both just finish.
		case R.id.btn_disagree:
			finish();
			break;
		case R.id.btn_agree:
			// This screen is not finished, so leaving the form returns here.
			Intent intent = new Intent(BizChurujing2AgreeActivity.this, BizChurujing2Activity.class);
			startActivity(intent);
			break;
		default:
		}
	}

}
