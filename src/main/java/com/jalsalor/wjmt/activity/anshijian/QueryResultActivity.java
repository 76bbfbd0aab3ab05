/*
 * Displays a case query result from intent extras. Receipt number, reporter name and report time
 * come as plain strings. A mapReturn HashMap supplies the result under JG, and its optional SCCXSJ
 * value adds a first-query-time line.
 */
package com.jalsalor.wjmt.activity.anshijian;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;

/**
 * 案件查询结果
 */
public class QueryResultActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_title;
	private TextView show_receipt, show_tv_alarm_name, show_alarm_date, show_query_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_result);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		show_receipt = (TextView) findViewById(R.id.show_receipt);
		show_tv_alarm_name = (TextView) findViewById(R.id.show_tv_alarm_name);
		show_alarm_date = (TextView) findViewById(R.id.show_alarm_date);
		show_query_result = (TextView) findViewById(R.id.show_query_result);
		btn_back.setOnClickListener(this);
		tv_title.setText("查询结果");

		// mapReturn must be present; if it is absent, the get call below throws.
		HashMap<String, String> mapReturn = (HashMap<String, String>) getIntent()
				.getSerializableExtra("mapReturn");
		// A missing string extra is shown as the text "null".
		show_receipt.setText("报警回执号：" + getIntent().getStringExtra("pjhzh"));
		show_tv_alarm_name.setText("报警人姓名：" + getIntent().getStringExtra("pjrxm"));
		show_alarm_date.setText("报警时间：" + getIntent().getStringExtra("pjsj"));
		String result = "查询结果：" + mapReturn.get("JG");
		// 首次查询时间
		if (!TextUtils.isEmpty(mapReturn.get("SCCXSJ"))) {
			result = result + "\n首次查询时间：" + mapReturn.get("SCCXSJ");
		}
		show_query_result.setText(result);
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
