/*
 * Shows one reservation passed in through the launching Intent, masking the holder's name and
 * mobile number and turning compact start and end timestamps into readable text. onCreate reads
 * the serialized HuzhengProcess under "reservation" and a ready-made status label under
 * "statusName"; initLayout must bind the views before setData fills them, and the back button
 * closes the screen through the shared onClick.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wojingtong.vo.HuzhengProcess;

/**
 * 预约详情
 *
 */
public class ReservationDetailActivity extends BaseActivity{
	
	private Button btn_back;
	private TextView tv_areaName, tv_hallName, tv_businessTypeName, tv_state;
	private TextView tv_name, tv_idCard, tv_mobile, tv_time;
	
	private HuzhengProcess reservation;
	private String statusName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_detail);
		reservation = (HuzhengProcess)getIntent().getSerializableExtra("reservation");
		statusName = getIntent().getStringExtra("statusName");
		initLayout();
		setData();
	}

	private void setData(){
		tv_areaName.setText(reservation.getAreaName());
		tv_hallName.setText(reservation.getHallName());
		tv_businessTypeName.setText(reservation.getBusinessTypeName());
		
		String name = reservation.getName();
		String phone = reservation.getMobile();
		StringBuilder sb = new StringBuilder();
		// Appends one star for each character after the first, so a three-character name is shown
		// as its first character followed by two stars.
		for(int i=0; i<name.length() -1; i++){
			sb.append("*");
		}
		tv_name.setText(name.substring(0, 1) + sb.toString());
		tv_idCard.setText(reservation.getIdCard());
		// With eleven or more characters the first three and everything from index 7 are kept, so
		// 13812345678 becomes 138****5678; shorter numbers keep only the first three followed by
		// six stars.
		if(phone.length()>=11){
			tv_mobile.setText( phone.substring(0, 3)+"****"+
					phone.substring(7,phone.length()));
		}
		else{
			tv_mobile.setText( phone.substring(0, 3)+"******");
		}
		
		String endTime = reservation.getEndTime();
		// A 12-character value is read as yyyyMMddHHmm and cut down to HH:mm, because the date
		// already appears with the start time; any other non-null value is shown unchanged.
		if(endTime != null && endTime.length() == 12){
			endTime = reservation.getEndTime().substring(8,10) + ":" + reservation.getEndTime().subSequence(10,12);
		}
		tv_time.setText(getTime(reservation.getStartTime()) + "到" + endTime);
		tv_state.setText(statusName);
	}
	private String getTime(String time){
		// Turns yyyyMMddHHmm into yyyy-MM-dd HH:mm; null or any other length gives an empty
		// string, so the start can be blank while the end still shows.
		if(time != null && time.length() == 12){
			return time.substring(0,4) + "-" + time.substring(4,6) + "-" + time.substring(6,8) + " " +
			time.substring(8,10) + ":" + time.subSequence(10,12);
		}
		else{
			return "";
		}
	}
	
	private void initLayout(){
		btn_back = (Button)findViewById(R.id.btn_back);
		tv_areaName = (TextView)findViewById(R.id.tv_areaName);
		tv_hallName = (TextView)findViewById(R.id.tv_hallName);
		tv_businessTypeName = (TextView)findViewById(R.id.tv_businessTypeName);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_idCard = (TextView)findViewById(R.id.tv_idCard);
		tv_mobile = (TextView)findViewById(R.id.tv_mobile);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_state = (TextView)findViewById(R.id.tv_state);
		
		// The activity itself is the listener, so clicks arrive in the onClick override below.
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
			default:
				break;
		}
	}
}
