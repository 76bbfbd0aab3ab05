/*
 * Lists the vehicles from the shared login result as numbered rows showing plate type and plate
 * number. Tapping a row returns that plate number to the calling activity as a RESULT_OK result
 * and closes this screen.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.vo.Vehicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarChooseActivity extends BaseActivity {

	private Button btn_back;
	private LinearLayout ll_cars;
	/**
	 * names and values are parallel comma-separated lists of 30 entries each, matched by position
	 * to turn a plate-type code into its display name.
	 */
	private String names="大型汽车,小型汽车,使馆汽车,领馆汽车,境外汽车,外籍汽车,普通摩托车,轻便摩托车," +
			                "使馆摩托车,领馆摩托车,境外摩托车,外籍摩托车,低速车,拖拉机,挂车,教练汽车," +
			                "教练摩托车,试验汽车,试验摩托车,临时入境汽车,临时入境摩托车," +
			                "临时行驶车,警用汽车,警用摩托,原农机号牌,香港入出境车,澳门入出境车,武警号牌," +
			                "军队号牌,其他号牌";
	private String values="01,02,03,04,05,06,07,08,09,10," +
			                  "11,12,13,14,15,16,17,18,19," +
			                  "20,21,22,23,24,25,26,27," +
			                  "31,32,99";
	private Map<String,String> map=new HashMap<String, String>();
	//数字背景选择
	private int[] colors =
	{ R.drawable.addrss_color_0, R.drawable.addrss_color_1,
			R.drawable.addrss_color_2, R.drawable.addrss_color_3 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_choose);
		
		// Views must be bound and the code map filled before addItem, which adds rows to ll_cars
		// and looks up each type name.
		initLayout();
		initMap();
		getData();
		addItem();
	}
	
	private void getData()
	{
	}
	private void initMap()
	{
		// Index 1, for example, maps "02" to 小型汽车.
		for(int i=0;i<names.split(",").length;i++)
		{
			map.put(values.split(",")[i], names.split(",")[i]);
		}
	}
	private void addItem()
	{
		
		// The vehicles come from the static loginResult on TrafficInfoActivity, so it must be
		// filled before this screen opens.
		List<Vehicle> list=TrafficInfoActivity.loginResult.getVehicle();
		for(int i=0;i<list.size();i++)
		{
			final Vehicle vehicle=list.get(i);
			View view=LayoutInflater.from(this).inflate(R.layout.item_car_choose, null);
			
			TextView tv_number=(TextView)view.findViewById(R.id.tv_number);
			TextView tv_type=(TextView)view.findViewById(R.id.tv_type);
			TextView tv_hphm=(TextView)view.findViewById(R.id.tv_hphm);
			
			tv_number.setText((i+1)+"");
			tv_type.setText(map.get(vehicle.getHpzl()));
			tv_hphm.setText(vehicle.getHphm());
			// Badge colours cycle every four rows.
			tv_number.setBackgroundResource(colors[i%4]);
			
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only the plate number goes back to the caller, under the key "hphm".
					Intent intent=new Intent();
					intent.putExtra("hphm", vehicle.getHphm());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			ll_cars.addView(view);
		}
	}
	private void initLayout() {
		btn_back=(Button)this.findViewById(R.id.btn_back);
		ll_cars=(LinearLayout)this.findViewById(R.id.ll_cars);
		
		btn_back.setOnClickListener(this);
	}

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
