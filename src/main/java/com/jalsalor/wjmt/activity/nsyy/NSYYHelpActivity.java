/*
 * Shows the fixed help page for annual-inspection booking: onCreate fills the title and one text
 * view with the help text, and the back button closes the page.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

/**
 * 年审预约 帮助
 */
public class NSYYHelpActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_title, tv_0;

	/**
	 * All four sections sit in one string, and the newlines inside it are the only line and
	 * section breaks shown in tv_0.
	 */
	private final String text0 = "一、预约流程\n"
			+ "1.阅读并同意预约须知；\n"
			+ "2.填写车辆号牌、号牌种类、车辆类型、发动机号、车主身份证号后几位及手机号码，获取动态密码后点击下一步；\n"
			+ "3.选择检验日期、检测站和时间段，确认后提交；\n"
			+ "4.提交成功后将显示预约流水号和预约密码，请妥善保管。\n"
			+ "二、预约查询与取消\n"
			+ "在“我的预约”中可查看本机提交的预约，也可凭预约流水号和预约密码查询；未检验的预约可以取消。\n"
			+ "三、忘记流水号或密码\n"
			+ "在“找回流水号和密码”中填写车辆信息及预约时的手机号码，系统将以短信发送到该手机。\n"
			+ "四、注意事项\n"
			+ "请在预约时间段内携带行驶证、交强险保单等材料到所选检测站办理检验。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_help);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_0 = (TextView) findViewById(R.id.tv_0);
		btn_back.setOnClickListener(this);
		tv_title.setText("帮助");
		tv_0.setText(text0);
	}

	/**
	 * The base handler runs first for every click, and this override only adds closing the page on
	 * the back button.
	 */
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
