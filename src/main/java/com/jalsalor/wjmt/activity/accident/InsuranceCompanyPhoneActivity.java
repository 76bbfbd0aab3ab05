/*
 * Lists 22 insurance companies with their service hotline numbers and reports the page to the
 * server through sendMsg2("page74"). The names and phones arrays are parallel, so an entry added
 * to one must be added to the other at the same index. addItem pairs them into row maps keyed
 * "name" and "phone" and hands those to InsuranceCompanyAdapter. The back button closes the
 * screen.
 */
package com.jalsalor.wjmt.activity.accident;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.InsuranceCompanyAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险公司电话
 */
public class InsuranceCompanyPhoneActivity extends AccidentBaseActivity {
	private ListView listview;
	private Button btn_back;

	private final String names[] = {
			"中国人民保险公司", "中国太平洋保险公司", "中国平安保险公司",
			"华安保险公司", "华泰保险公司", "太平保险公司",
			"天安保险公司", "安联保险公司", "永安保险公司",
			"中华联合保险公司", "中国大地保险公司", "安邦保险公司",
			"永诚保险公司", "都邦保险公司", "阳光保险公司",
			"天平汽车保险公司", "民安保险公司", "中银保险公司",
			"阳光农业保险公司", "中国人寿保险公司", "鼎和保险公司",
			"信达保险公司" };

	private final String phones[] = { 
			"95518", "95500","95512", 
			 "95556", "95509", "95529",
			 "95505", "4006501669", "95502",
			 "95585", "95590", "95569",
			 "95552", "4008895586", "95510", 
			 "95550", "95506", "4006995566",
			 "4007355555", "95519", "4008888136",
			"4008667788" };

	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_company_phone);

		initLayout();
		// initLayout has to come first, because addItem needs the ListView that initLayout looks
		// up.
		addItem();
		InterfaceWJTImpl impl = new InterfaceWJTImpl();
		impl.sendMsg2("page74");
	}

	private void addItem() {

		// The loop bound is names.length, so phones needs at least as many entries as names; both
		// hold 22.
		for (int i = 0; i < names.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", names[i]);
			map.put("phone", phones[i]);
			data.add(map);
		}
		final InsuranceCompanyAdapter adapter = new InsuranceCompanyAdapter(this, data);
		listview.setDivider(null);
		listview.setAdapter(adapter);
	}

	private void initLayout() {
		btn_back = (Button)findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);

		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the back button is handled here.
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
