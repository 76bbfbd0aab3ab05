/*
 * Shows the installed app's version name on an about screen and closes when the back button is
 * pressed. Clicks go through BaseActivity's onClick before the local switch runs.
 */
package com.jalsalor.wjmt.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_about_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

		new InterfaceWJTImpl().sendMsg2("page32");

		btn_back = (Button) findViewById(R.id.btn_back);
		// Passing the activity as the listener compiles only because BaseActivity implements the
		// click-listener interface.
		btn_back.setOnClickListener(this);
		tv_about_text = (TextView) findViewById(R.id.tv_about_text);
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			tv_about_text.setText("版本：" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be found, the text keeps whatever the layout gave
			// it.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
