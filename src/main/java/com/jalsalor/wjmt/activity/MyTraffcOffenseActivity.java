/*
 * Shows one traffic-offence payment record, passed in as a string map under the intent extra
 * "map". setData copies the decision number, party, plate, fine and bank result text unchanged. It
 * turns the three time fields, held as epoch-millisecond strings, into "yyyy-MM-dd HH:mm:ss" text
 * before display. The back button closes the screen.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 我的违法界面
 * 
 **/
public class MyTraffcOffenseActivity extends BaseActivity{
	
	private TextView tv_jdsbh,//决定书编号
				tv_dsr,  //当事人  
				tv_cphm,  //车牌号码
				tv_fkje,  //罚款金额
				tv_qrsj,  //确认时间
				tv_fksj,  //付款时间
				tv_kksj,//扣款时间
				tv_fkjg;  //付款结果
	private Button btn_back;
	private HashMap<String, String> map;
	private String flagmsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trafffic_offense_info);
		
		map=(HashMap<String, String>) getIntent().getSerializableExtra("map");
		// initLayout has to run first, because setData writes into the views it looks up.
		initLayout();
		setData();
	}

	private void initLayout() {
		btn_back=(Button) findViewById(R.id.btn_back);
		tv_jdsbh=(TextView) findViewById(R.id.tv_jdsbh);
		tv_dsr=(TextView) findViewById(R.id.tv_dsr);
		tv_cphm=(TextView) findViewById(R.id.tv_cphm);
		tv_fkje=(TextView) findViewById(R.id.tv_fkje);
		tv_qrsj=(TextView) findViewById(R.id.tv_qrsj);
		tv_fksj=(TextView) findViewById(R.id.tv_fksj);
		tv_kksj=(TextView) findViewById(R.id.tv_kksj);
		tv_fkjg=(TextView) findViewById(R.id.tv_fkjg);
		
		btn_back.setOnClickListener(this);
		
	}
	
	private void setData() {
		// SimpleDateFormat uses the device's default time zone, so the same millisecond value
		// reads differently in different zones.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String CONFIRMTIME=map.get("CONFIRMTIME");
		// A missing or empty value skips parsing and is shown as is, while a non-numeric one makes
		// Long.parseLong throw NumberFormatException; "86400000", for example, is one day after
		// 1970-01-01 00:00:00 UTC, shown in local time.
		if(!TextUtils.isEmpty(CONFIRMTIME)){
			long temp=Long.parseLong(CONFIRMTIME);
			CONFIRMTIME=sdf.format(new Date(temp));
		}
		
		String USERPAYTIME=map.get("USERPAYTIME");
		if(!TextUtils.isEmpty(USERPAYTIME)){
			long temp=Long.parseLong(USERPAYTIME);
			USERPAYTIME=sdf.format(new Date(temp));
		}
		
		String BANKPAYTIME=map.get("BANKPAYTIME");
		if(!TextUtils.isEmpty(BANKPAYTIME)){
			long temp=Long.parseLong(BANKPAYTIME);
			BANKPAYTIME=sdf.format(new Date(temp));
		}
		
		tv_jdsbh.setText(map.get("DECISIONNUM"));
		tv_dsr.setText(map.get("PARTYNAME"));
		tv_cphm.setText(map.get("PLATENUM"));
		tv_fkje.setText(map.get("FINESUM"));
		tv_qrsj.setText(CONFIRMTIME);
		tv_fksj.setText(USERPAYTIME);
		tv_kksj.setText(BANKPAYTIME);
		tv_fkjg.setText(map.get("BANKPAYRESULTINFO"));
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
