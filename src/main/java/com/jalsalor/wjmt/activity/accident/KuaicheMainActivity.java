/*
 * Shows the quick-claim rules and the question "people unhurt, car can move?", then sends the user
 * one of two ways. The layout sets the two texts at startup, and both buttons report to the shared
 * onClick. Confirming opens the photo-shooting guide (ShootingGuideActivity). Declining closes the
 * hosting parent activity.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

/**
 * 快速理赔判断页面
 */
public class KuaicheMainActivity extends AccidentBaseActivity{

	private TextView tv_0,tv_1;
	private Button btn_ensure,btn_cancel;
	/**
	 * The rule text is set in code, not taken from resources: the allowed scope first, then the
	 * seven cases that must be reported to police instead.
	 */
	private final String text0="一、处理范围：“快撤理赔”处理是指对未造成人员伤亡、车辆能够移动（简称“人未伤、车能动”）的轻微交通事故，由当事人立即自行拍照后快速撤离现场，前往就近的“快撤理赔”服务点协商理赔事宜的事故处理方式。当事人对事故事实或成因有争议的，可在“快撤理赔”服务点协调处理。\n" +
			"二、需报警处理的特殊情况：有以下情形的，当事人应立即拍摄现场照片后将车辆移至路外空地等不影响交通安全和通行的地方报警，等候交通警察处理。\n" +
			"(一)机动车无号牌、无检验合格标志的；\n" +
			"(二)驾驶人不能提供有效驾驶证的；\n" +
			"(三)驾驶人有饮酒、服用国家管制精神药品或麻醉药品嫌疑的； \n" +
			"(四)一方逃逸的； \n" +
			"(五)机动车未投保较强险或在广东省外投保交强险的； \n" +
			"(六)发现对方有故意撞车或持假牌、假证嫌疑的；\n" +
			"(七)碰撞建筑物、公共设施及其他设施的。";
	private final String text1="是否符合快撤理赔条件”人未伤、车能动“？";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuaiche_main);
		
		initLayout();
	}

	private void initLayout() {
		tv_0=(TextView) findViewById(R.id.tv_0);
		tv_1=(TextView) findViewById(R.id.tv_1);
		btn_ensure=(Button) findViewById(R.id.btn_ensure);
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		// The activity itself is the listener, so both clicks go through onClick below after the
		// base class handles them first.
		btn_ensure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		tv_0.setText(text0);
		tv_1.setText(text1);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ensure:
			Intent intent=new Intent(KuaicheMainActivity.this,ShootingGuideActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_cancel:
			// getParent() assumes this screen is embedded as a child activity; finishing the
			// parent closes the whole host, not only this page.
			getParent().finish();
			break;

		default:
			break;
		}
	}

	
}
