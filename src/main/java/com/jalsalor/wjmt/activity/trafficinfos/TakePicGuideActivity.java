/*
 * Shows photo instructions for one of two photo types chosen by the "flag" extra, setting the
 * heading, the requirement text and the sample image in the same branch so the three always match.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

/**
 * 拍照指引：flag "1" 新车照片，"2" 交强险保单照片
 */
public class TakePicGuideActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_title, tv_notice1, tv_notice2;
	private ImageView iv_0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_pic_guide);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_notice1 = (TextView) findViewById(R.id.tv_notice1);
		tv_notice2 = (TextView) findViewById(R.id.tv_notice2);
		iv_0 = (ImageView) findViewById(R.id.iv_0);
		btn_back.setOnClickListener(this);
		tv_title.setText("拍照指引");

		// Only "2" selects the insurance-policy guide, and "1", any other value or a missing extra
		// fall through to the new-car guide.
		if ("2".equals(getIntent().getStringExtra("flag"))) {
			tv_notice1.setText("交强险保单照片要求：");
			tv_notice2.setText("请将交强险保单平放，正面拍摄保单全貌，保单号、车辆号牌及发动机号等信息须清晰可辨，照片不能大于2M。");
			iv_0.setImageResource(R.drawable.take_pic_guide2);
		} else {
			tv_notice1.setText("新车照片要求：");
			tv_notice2.setText("请在车辆左前方45度拍摄车辆全貌，照片须能看清车身颜色、车型外观及前挡风玻璃，照片不能大于2M。");
			iv_0.setImageResource(R.drawable.take_pic_guide1);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
