/*
 * Shows the photo guide: a fixed instruction text about taking two scene photos from front and
 * back, plus two example images. The photo button opens UploadPhotoActivity and finishes this
 * screen. Going back from the upload screen therefore skips the guide.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

/**
 * 快撤理赔 拍照指引
 */
public class ShootingGuideActivity extends AccidentBaseActivity {

	private Button btn_back;
	private Button btn_photo;
	private TextView tv_title;
	private TextView tv_0;
	private ImageView iv_demo0;
	private ImageView iv_demo1;

	/**
	 * Fixed instruction text shown in tv_0 above the two example images.
	 */
	private final String text0 = "请在确保安全的前提下拍摄两张现场照片：\n"
			+ "一、在事故车辆前方约3米处拍摄，照片须包含双方车辆及号牌、碰撞部位；\n"
			+ "二、在事故车辆后方约3米处拍摄，照片须包含双方车辆及号牌、碰撞部位。\n"
			+ "拍摄完成后请立即将车辆撤离现场。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shooting_guide);

		initLayout();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_0 = (TextView) findViewById(R.id.tv_0);
		iv_demo0 = (ImageView) findViewById(R.id.iv_demo0);
		iv_demo1 = (ImageView) findViewById(R.id.iv_demo1);

		btn_back.setOnClickListener(this);
		btn_photo.setOnClickListener(this);

		tv_title.setText("拍照指引");
		tv_0.setText(text0);
		iv_demo0.setImageResource(R.drawable.shooting_demo0);
		iv_demo1.setImageResource(R.drawable.shooting_demo1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_photo:
			Intent intent = new Intent(this, UploadPhotoActivity.class);
			startActivity(intent);
			// Finishing here removes the guide from the back stack.
			finish();
			break;
		}
	}
}
