/*
 * Shows a menu of seven buttons, each opening another activity, plus a back button. onCreate
 * starts a HandlerThread and posts runnable to its looper, so the page19 report through sendMsg
 * runs off the main thread. onDestroy removes that runnable and quits the looper to end the
 * thread. initLayout sizes the seven buttons in proportion to the screen width and sends their
 * clicks, along with the back button's, to onClick.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

public class BizHuzhengActivity extends BaseActivity {

	private Button btn_0;
	private Button btn_1;
	private Button btn_2;
	private Button btn_3;
	private Button btn_4;
	private Button btn_5;
	private Button btn_6;
	private Button btn_back; 

	/**
	 * Holds the seven menu buttons in order so initLayout can size them and attach listeners in
	 * one loop; btn_back is left out and keeps its own size.
	 */
	private List<Button> btnList = new ArrayList<Button>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.biz_huzheng);
		
		initLayout();
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
		
	}
	
	/**
	 * Created with the instance, before onCreate runs, so it exists both when posted and when
	 * onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page19");
		}
	};
	
	private Handler newHandler;
	
	private void initLayout() {
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_0 = (Button) findViewById(R.id.btn_0);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_5 = (Button) findViewById(R.id.btn_5);
		btn_6 = (Button) findViewById(R.id.btn_6);
		
		btnList.add(btn_0);
		btnList.add(btn_1);
		btnList.add(btn_2);
		btnList.add(btn_3);
		btnList.add(btn_4);
		btnList.add(btn_5);
		btnList.add(btn_6);
				
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		
		// Height is 120/640 of the screen width, and the multiplication comes first so integer
		// division keeps precision: a width of 1080 gives 129600 / 640 = 202, while width * (120 /
		// 640) would be 0.
		int height = width * 120 / 640;
		// One LayoutParams object is shared by all seven buttons, so changing it would resize
		// every one.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		
		for (int i = 0; i < btnList.size(); i ++) {
			Button btn = btnList.get(i);
			btn.setLayoutParams(lp);
			btn.setOnClickListener(this);
		}
		
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_0:
			// 户政系统咨询
			Intent intent0 = new Intent(BizHuzhengActivity.this, BizHuzheng0Activity.class);
			startActivity(intent0);
			break;
		case R.id.btn_1:
			// 跳转到户政自助服务一体机导航
			Intent intent1 = new Intent(BizHuzhengActivity.this, BizHuzheng1Activity.class);
			startActivity(intent1);
			break;
		case R.id.btn_2:
			// 自助服务一体机服务说明
			Intent intent2 = new Intent(BizHuzhengActivity.this, BizHuzheng2Activity.class);
			startActivity(intent2);
			break;
		case R.id.btn_3:
			// 自助服务一体机预约信息综合查询
			Intent intent3 = new Intent(BizHuzhengActivity.this, BizHuzheng3Activity.class);
			startActivity(intent3);
			break;
		case R.id.btn_4:
			// 户政预约登记
			Intent intent4 = new Intent(BizHuzhengActivity.this, BizHuzheng4AgreeActivity.class);
			startActivity(intent4);
			break;
		case R.id.btn_5:
			// 统计信息
			Intent intent5 = new Intent(BizHuzhengActivity.this, BizHuzheng5Activity.class);
			startActivity(intent5);
			break;
		case R.id.btn_6:
			// 户政预约查询
			Intent intent6 = new Intent(BizHuzhengActivity.this, BizHuzheng6Activity.class);
			startActivity(intent6);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the runnable first drops a report that has not started yet; quitting the looper
		// then ends the background thread so it does not outlive the activity.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}

}
