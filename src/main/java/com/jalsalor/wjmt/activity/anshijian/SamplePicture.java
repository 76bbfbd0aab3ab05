/*
 * Static screen that shows the receipt sample image under a fixed title, with a back button that
 * closes it.
 */
package com.jalsalor.wjmt.activity.anshijian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

/**
 * 报警回执样例图片
 */
public class SamplePicture extends BaseActivity {

	private Button btn_back;
	private TextView tv_title;
	private ImageView img_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_picture);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_show = (ImageView) findViewById(R.id.img_show);
		btn_back.setOnClickListener(this);
		tv_title.setText("回执样例");
		img_show.setImageResource(R.drawable.anshijian_sample);
	}

	@Override
	public void onClick(View v) {
		// super.onClick is called first so the base class can handle the click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
