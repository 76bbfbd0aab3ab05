/*
 * Lets the user pick which of the eight shortcuts the main shortcut screen shows, storing each
 * choice at once as 0 (checked) or 1 (unchecked) under "pcChoose1" to "pcChoose8". Each large
 * button toggles its checkbox. Every checkbox change, whether from the box itself or from a
 * button, runs onCheckedChanged, which writes the preference, so there is no separate save step.
 * The boxes are filled from the stored values in onCreate only, and PCChangyonggongnengActivity
 * re-reads the same keys when it resumes.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

public class PCChangyonggongnengChooseActivity extends Activity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Button back;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	
	private CheckBox cheBox1;
	private CheckBox cheBox2;
	private CheckBox cheBox3;
	private CheckBox cheBox4;
	private CheckBox cheBox5;
	private CheckBox cheBox6;
	private CheckBox cheBox7;
	private CheckBox cheBox8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_changyonggongneng_choose);
		initview();
		// visitView runs after initview has registered the listeners, so restoring a box whose
		// state actually changes fires onCheckedChanged and writes back the matching 0 or 1. A
		// stored value other than 0 or 1 can be rewritten as 1 this way.
		visitView();
		InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
		// Sends the fixed tag "page49" through InterfaceWJTImpl.sendMsg2, as the main shortcut
		// screen does with "page48".
		interfaceWJTImpl.sendMsg2("page49");
	}

	private void initview() {
		back = (Button) findViewById(R.id.btn_back);
		button1 = (Button) findViewById(R.id.btn_1);
		button2 = (Button) findViewById(R.id.btn_2);
		button3 = (Button) findViewById(R.id.btn_3);
		button4 = (Button) findViewById(R.id.btn_4);
		button5 = (Button) findViewById(R.id.btn_5);
		button6 = (Button) findViewById(R.id.btn_6);
		button7 = (Button) findViewById(R.id.btn_7);
		button8 = (Button) findViewById(R.id.btn_8);
		// Runs after the eight button fields are assigned and before the checkboxes are looked up,
		// because it touches only the buttons.
		intiButton();
		cheBox1 = (CheckBox) findViewById(R.id.checkBox1);
		cheBox2 = (CheckBox) findViewById(R.id.checkBox2);
		cheBox3 = (CheckBox) findViewById(R.id.checkBox3);
		cheBox4 = (CheckBox) findViewById(R.id.checkBox4);
		cheBox5 = (CheckBox) findViewById(R.id.checkBox5);
		cheBox6 = (CheckBox) findViewById(R.id.checkBox6);
		cheBox7 = (CheckBox) findViewById(R.id.checkBox7);
		cheBox8 = (CheckBox) findViewById(R.id.checkBox8);
		back.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		cheBox1.setOnCheckedChangeListener(this);
		cheBox2.setOnCheckedChangeListener(this);
		cheBox3.setOnCheckedChangeListener(this);
		cheBox4.setOnCheckedChangeListener(this);
		cheBox5.setOnCheckedChangeListener(this);
		cheBox6.setOnCheckedChangeListener(this);
		cheBox7.setOnCheckedChangeListener(this);
		cheBox8.setOnCheckedChangeListener(this);
	}
	/**
	 * Same sizing as the main screen, so rows on both screens match: height is width*3/16 in
	 * integer arithmetic, e.g. 720 px gives 2160/16 = 135 px.
	 */
	private void intiButton(){
		 Display display = this.getWindowManager().getDefaultDisplay();
		 int width = display.getWidth();
		 button1.getLayoutParams().height = width*3/16;
		 button2.getLayoutParams().height = width*3/16;
		 button3.getLayoutParams().height = width*3/16;
		 button4.getLayoutParams().height = width*3/16;
		 button5.getLayoutParams().height = width*3/16;
		 button6.getLayoutParams().height = width*3/16;
		 button7.getLayoutParams().height = width*3/16;
		 button8.getLayoutParams().height = width*3/16;
	}
	/**
	 * A stored 0 checks the box and any other value clears it, matching how the main screen treats
	 * 0 as visible.
	 */
	private void visitView() {
		if(SharedPreferencesUtil.getInt(this, "pcChoose1")==0){
			cheBox1.setChecked(true);
		}else{
			cheBox1.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose2")==0){
			cheBox2.setChecked(true);
		}else{
			cheBox2.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose3")==0){
			cheBox3.setChecked(true);
		}else{
			cheBox3.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose4")==0){
			cheBox4.setChecked(true);
		}else{
			cheBox4.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose5")==0){
			cheBox5.setChecked(true);
		}else{
			cheBox5.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose6")==0){
			cheBox6.setChecked(true);
		}else{
			cheBox6.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose7")==0){
			cheBox7.setChecked(true);
		}else{
			cheBox7.setChecked(false);
		}
		if(SharedPreferencesUtil.getInt(this, "pcChoose8")==0){
			cheBox8.setChecked(true);
		}else{
			cheBox8.setChecked(false);
		}
	}
	/**
	 * Each numbered button flips its matching checkbox, and the flip reaches onCheckedChanged, so
	 * the new choice is saved immediately. btn_back just closes the screen, and the main screen
	 * picks up the changes in its onResume.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_1:
			if(cheBox1.isChecked()){
				cheBox1.setChecked(false);
			}else{
				cheBox1.setChecked(true);
			}
			break;
		case R.id.btn_2:
			if(cheBox2.isChecked()){
				cheBox2.setChecked(false);
			}else{
				cheBox2.setChecked(true);
			}
			break;
		case R.id.btn_3:
			if(cheBox3.isChecked()){
				cheBox3.setChecked(false);
			}else{
				cheBox3.setChecked(true);
			}
			break;
		case R.id.btn_4:
			if(cheBox4.isChecked()){
				cheBox4.setChecked(false);
			}else{
				cheBox4.setChecked(true);
			}
			break;
		case R.id.btn_5:
			if(cheBox5.isChecked()){
				cheBox5.setChecked(false);
			}else{
				cheBox5.setChecked(true);
			}
			break;
		case R.id.btn_6:
			if(cheBox6.isChecked()){
				cheBox6.setChecked(false);
			}else{
				cheBox6.setChecked(true);
			}
			break;
		case R.id.btn_7:
			if(cheBox7.isChecked()){
				cheBox7.setChecked(false);
			}else{
				cheBox7.setChecked(true);
			}
			break;
		case R.id.btn_8:
			if(cheBox8.isChecked()){
				cheBox8.setChecked(false);
			}else{
				cheBox8.setChecked(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps checked to 0 and unchecked to 1, then writes the value under the key with the same
	 * number as the checkbox. The checkbox ids and key suffixes must stay paired one to one, or a
	 * choice would land on the wrong shortcut.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int type;
		switch (buttonView.getId()) {
		case R.id.checkBox1:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose1", type);
			break;
		case R.id.checkBox2:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose2", type);
			break;
		case R.id.checkBox3:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose3", type);
			break;
		case R.id.checkBox4:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose4", type);
			break;
		case R.id.checkBox5:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose5", type);
			break;
		case R.id.checkBox6:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose6", type);
			break;
		case R.id.checkBox7:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose7", type);
			break;
		case R.id.checkBox8:
			if(isChecked){
				type = 0;
			}else{
				type = 1;
			}
			SharedPreferencesUtil.writeToConfig(this, "pcChoose8", type);
			break;
		default:
			break;
		}
		
	}
}
