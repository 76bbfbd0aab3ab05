/*
 * Lists a vehicle's traffic violations from two lists passed in the launching Intent, one
 * unhandled and one handled, and lets the user switch between them. onCreate reads the extras,
 * binds the views in initLayout, fills the container with the unhandled list, and writes the plate
 * number and both counts into the header. The "flag" extra picks which of three shared-preference
 * keys supplies the plate number. Tapping the undo or has_do text rebuilds the rows from the
 * matching list and marks that tab in blue.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.List;

public class VehicleIllegalListActivity extends BaseActivity {

	private LinearLayout ll;//总布局
	private Button btn_back;
	private TextView chepai;
	private TextView undo;
	private TextView has_do;

	/**
	 * onCreate reads the size of both lists for the header texts, so the Intent has to carry both
	 * extras.
	 */
	private List<VehicleIllegal> doillegalList;
	private List<VehicleIllegal> undoillegalList;
	
	private String chepaihaoma;
	
	/**
	 * Chooses the shared-preference key for the plate number: 1, 2 and 3 map to the Jidongche,
	 * Jidongche2 and Jidongche3 keys, and the default 0 matches none of them.
	 */
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_list);
		doillegalList = (List<VehicleIllegal>) this.getIntent().getSerializableExtra("doillegalList");
		undoillegalList = (List<VehicleIllegal>) this.getIntent().getSerializableExtra("undoillegalList");
		flag = getIntent().getIntExtra("flag", 0);
		// initLayout has to run first, because addItem writes into ll and the header texts below
		// use chepai, undo and has_do, all of which are bound there.
		initLayout();
		addItem(undoillegalList);
		if(flag == 1){
			chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
		}else if(flag == 2){
			chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche2_chepaihaoma, null);
		}else if(flag == 3){
			chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche3_chepaihaoma, null);
		}
		chepai.setText("您的车辆["+chepaihaoma+"]");
		undo.setText("未处理交通违法:"+undoillegalList.size()+"宗");
		has_do.setText("已处理交通违法:"+doillegalList.size()+"宗");
	}
	
	/**
	 * Removes every row from ll, then adds one inflated item_vehicle_illegal view per entry in
	 * list order; an empty list leaves ll empty.
	 */
	private void addItem(List<VehicleIllegal> illegalList) {
		ll.removeAllViews();
		for (int i = 0; i < illegalList.size(); i++) {
			VehicleIllegal vehicle = illegalList.get(i);
			syso("vehicle="+vehicle);
			View view = LayoutInflater.from(this).inflate(R.layout.item_vehicle_illegal, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
			TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			TextView tv_flag = (TextView) view.findViewById(R.id.tv_flag);//是否已交罚款
			TextView tv_department = (TextView) view.findViewById(R.id.tv_department);
			TextView tv_flag2 = (TextView) view.findViewById(R.id.tv_flag2);//是否已处理
			
			tv_time.setText(vehicle.getWfsj());
			tv_address.setText(vehicle.getWfdz());
			tv_action.setText(vehicle.getWfxw());
			tv_amount.setText(vehicle.getFkje());
			// Only the exact string "1" counts as paid, and any other value, null included, shows
			// 未交款; getClbj below follows the same rule.
			tv_flag.setText("1".equals(vehicle.getJkbj())?"已交款":"未交款");
			tv_department.setText(vehicle.getCljgmc());
			tv_flag2.setText("1".equals(vehicle.getClbj())?"已处理":"未处理");
			
			ll.addView(view);	
		}
	}

	private void initLayout() {
		
		chepai = (TextView) findViewById(R.id.chepai);
		undo = (TextView) findViewById(R.id.undo);
		has_do = (TextView) findViewById(R.id.has_do);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		ll = (LinearLayout) findViewById(R.id.ll);
		
		btn_back.setOnClickListener(this);
		undo.setOnClickListener(this);
		has_do.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.undo:
			// The tapped tab turns blue and the other turns black before its list replaces the
			// rows.
			undo.setTextColor(getResources().getColor(R.color.blue));
			has_do.setTextColor(getResources().getColor(R.color.black));
			addItem(undoillegalList);
			break;
		case R.id.has_do:
			has_do.setTextColor(getResources().getColor(R.color.blue));
			undo.setTextColor(getResources().getColor(R.color.black));
			addItem(doillegalList);
			break;
		default:
			break;
		}
	}
	
}
