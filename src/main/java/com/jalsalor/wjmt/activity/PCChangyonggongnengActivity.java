/*
 * Shows up to eight shortcut buttons, plus back and customise buttons, and sends each tap to
 * another screen. Which shortcuts appear is read from the integer preferences "pcChoose1" to
 * "pcChoose8", where a stored 0 means shown. The customise button opens
 * PCChangyonggongnengChooseActivity, which writes those same keys. Because visibility and the
 * bound-vehicle list are reloaded in onResume, coming back from that screen refreshes the grid
 * without recreating the activity.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.accident.AccidentActivity;
import com.jalsalor.wjmt.activity.nsyy.NSYYMainActivity;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindVehicle;

import java.util.ArrayList;
import java.util.List;

public class PCChangyonggongnengActivity extends Activity implements
		View.OnClickListener {
	private Button back;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button choose;
	private TextView text;

	/**
	 * Bound vehicles parsed from preferences and replaced on every onResume, so this empty list
	 * lasts only until the first resume; btn_1 reads it to pass along the first vehicle.
	 */
	public List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_changyonggongneng);
		// initview must run first, because visitView and onClick use the view fields it assigns.
		initview();
		InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
		// Passes the fixed tag "page48" to InterfaceWJTImpl.sendMsg2 once per creation; the choose
		// screen sends "page49" the same way.
		interfaceWJTImpl.sendMsg2("page48");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the preferences each time the screen comes back to the foreground, so choices
		// made on the choose screen show up on return.
		visitView();
	}

	/**
	 * Looks up all buttons and the hint text and routes all ten buttons to onClick, then sizes the
	 * shortcuts; intiButton depends on the button fields being set above it.
	 */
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
		choose = (Button) findViewById(R.id.btn_choose);
		text = (TextView) findViewById(R.id.tv_textview);
		back.setOnClickListener(this);
		choose.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		intiButton();
	}

	/**
	 * Sets each shortcut's height to three sixteenths of the display width, e.g. 1080 px gives
	 * 1080*3/16 = 202 px after integer division. Editing the layout params in place takes effect
	 * because this runs from onCreate, before the first layout pass.
	 */
	private void intiButton() {
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		button1.getLayoutParams().height = width * 3 / 16;
		button2.getLayoutParams().height = width * 3 / 16;
		button3.getLayoutParams().height = width * 3 / 16;
		button4.getLayoutParams().height = width * 3 / 16;
		button5.getLayoutParams().height = width * 3 / 16;
		button6.getLayoutParams().height = width * 3 / 16;
		button7.getLayoutParams().height = width * 3 / 16;
		button8.getLayoutParams().height = width * 3 / 16;
	}

	/**
	 * Shows each shortcut whose key holds 0 and hides (GONE, taking no space) any holding another
	 * value. tab records whether at least one is shown, and the hint text appears only when all
	 * eight are hidden. The method then reloads the bound vehicles from the
	 * "traffic_bindVehicleList" string.
	 */
	private void visitView() {
		boolean tab = false;
		if (SharedPreferencesUtil.getInt(this, "pcChoose1") == 0) {
			button1.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button1.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose2") == 0) {
			button2.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button2.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose3") == 0) {
			button3.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button3.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose4") == 0) {
			button4.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button4.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose5") == 0) {
			button5.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button5.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose6") == 0) {
			button6.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button6.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose7") == 0) {
			button7.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button7.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.getInt(this, "pcChoose8") == 0) {
			button8.setVisibility(View.VISIBLE);
			tab = true;
		} else {
			button8.setVisibility(View.GONE);
		}
		if (tab) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
		}

		String result1 = SharedPreferencesUtil.getString(this,
				"traffic_bindVehicleList");
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_1:
			System.out.println("HQCHApplication.userId = " + HQCHApplication.userId);
				// This shortcut needs a non-empty HQCHApplication.userId; without it only a toast
				// appears and nothing opens.
				if (TextUtils.isEmpty(HQCHApplication.userId)) {
					Toast.makeText(this,"请用车管所账号登录后查询",
							Toast.LENGTH_SHORT).show();
				} else {
					// 违规代办
					intent = new Intent(PCChangyonggongnengActivity.this,
							TrafficQuery_ConfirmAndPay_Activity.class);
					// Adds the first bound vehicle as the "vehicle" extra when any exist; with an
					// empty list the target opens without it.
					if (bindVehicleList.size() != 0) {
						BindVehicle smartTraffic = bindVehicleList.get(0);
						intent.putExtra("vehicle", smartTraffic);
					}
					startActivity(intent);
				}
			break;
		case R.id.btn_2:
			// Either identifier being set is enough; only when both are empty does the login
			// screen open, with "crjFlag" 4 in its intent.
			if (TextUtils.isEmpty(HQCHApplication.userId) &&
					TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
				Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
				intent = new Intent(PCChangyonggongnengActivity.this,
						NewLoginActivity.class);
				intent.putExtra("crjFlag", 4);
				startActivity(intent);
			} else {
				// 入出境
				intent = new Intent(PCChangyonggongnengActivity.this,
						BizChurujing2AgreeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_3:
			// 弹出对话框选择本地,非本地户口
			showAlertDialog();
			break;
		case R.id.btn_4:
			// 临时居住
			intent = new Intent(PCChangyonggongnengActivity.this,
					BizHuzheng4AgreeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_5:
			// 户口迁移
			intent = new Intent(PCChangyonggongnengActivity.this,
					BizHuzheng6Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_6:
			// 新生儿户口
			intent = new Intent(PCChangyonggongnengActivity.this,
					BizHuzheng3Activity.class);
			startActivity(intent);
			break;
		// The edits made on this screen are applied by visitView when this activity resumes.
		case R.id.btn_choose:
			// 设置选择按钮
			intent = new Intent(PCChangyonggongnengActivity.this,
					PCChangyonggongnengChooseActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_7:
			// 外二医预约
			intent = new Intent(this,NSYYMainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_8:
			intent = new Intent(this, AccidentActivity.class);
			startActivity(intent);//车祸报警
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择框
	 */
	private void showAlertDialog(){
		// Both choice buttons open BizChurujing3AgreeActivity and differ only in the "isLocal"
		// extra: true for the positive button, false for the neutral one. The negative button has
		// no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择户口种类").setPositiveButton("本地户口", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent local = new Intent(PCChangyonggongnengActivity.this, BizChurujing3AgreeActivity.class);
				local.putExtra("isLocal",true);
				startActivity(local);
			}
		}).setNeutralButton("非本地户口", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent noLocal = new Intent(PCChangyonggongnengActivity.this, BizChurujing3AgreeActivity.class);
				noLocal.putExtra("isLocal", false);
				startActivity(noLocal);
			}
		}).setNegativeButton("取消", null).create().show();
	}


}
