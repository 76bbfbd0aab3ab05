/*
 * Presents a menu of screens and starts the chosen activity on each tap. On creation it starts a
 * background HandlerThread and posts one task that calls InterfaceWJTImpl.sendMsg with "page9",
 * which keeps that call off the UI thread. onDestroy quits the thread's looper, and this relies on
 * onCreate having set handler.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

public class LukuangzixunActivity extends Activity implements View.OnClickListener {
	private Button btn_lukuangzixun_back;// 返回
	private Button btn_shishilukuang;// 实时路况
	private Button btn_jiaotongzixun;// 交通资讯
	private Button btn_shishijiankong;// 视频监控
	private Button btn_highway;// 高速收费
	private Button btn_my_line;// 我的线路
	private Button btn_dianzijingcha;// 电子警察
	/**
	 * Bound to the looper of the background thread, not the main thread, so posted tasks run off
	 * the UI thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lukuangzixun);
		initview();
		//发送消息
		HandlerThread ht=new HandlerThread("发送消息");
		ht.start();
		handler=new Handler(ht.getLooper());
		// Posted once per creation of the activity, so each opening of this screen sends the
		// message one time.
		handler.post(runnable);
	}
	Runnable runnable=new Runnable() {

		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page9");
		}
	};
	private void initview() {
		btn_lukuangzixun_back = (Button) findViewById(R.id.btn_lukuangzixun_back);
		btn_shishilukuang = (Button) findViewById(R.id.btn_shishilukuang);
		btn_shishijiankong = (Button) findViewById(R.id.btn_shishijiankong);
		btn_jiaotongzixun = (Button) findViewById(R.id.btn_jiaotongzixun);
		btn_highway = (Button) findViewById(R.id.btn_highway);
		btn_my_line = (Button) findViewById(R.id.btn_my_line);
		btn_dianzijingcha = (Button) findViewById(R.id.btn_dianzijingcha);

		btn_lukuangzixun_back.setOnClickListener(this);
		btn_shishilukuang.setOnClickListener(this);
		btn_jiaotongzixun.setOnClickListener(this);
		btn_shishijiankong.setOnClickListener(this);
		btn_highway.setOnClickListener(this);
		btn_my_line.setOnClickListener(this);
		btn_dianzijingcha.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dianzijingcha:// 电子警察
			Intent intent_dianzijingcha = new Intent(this,
					DianzijngchaMapActivity.class);
			startActivity(intent_dianzijingcha);
			break;
		case R.id.btn_lukuangzixun_back:
			finish();
			break;

		case R.id.btn_shishilukuang:
			Intent intent_lukuang = new Intent(this,
					ShishijiankongActivity.class);
			// The same activity serves two buttons; the string flag "2" here and "1" for the other
			// button selects its mode.
			intent_lukuang.putExtra("flag", "2");
			startActivity(intent_lukuang);
			break;
		case R.id.btn_jiaotongzixun:// 交通资讯
			Intent intent = new Intent(this, JiaotongzixunActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_shishijiankong:
			Intent intent_jiankong = new Intent(this,
					ShishijiankongActivity.class);
			intent_jiankong.putExtra("flag", "1");
			startActivity(intent_jiankong);
			break;
		case R.id.btn_highway:// 高速路收费
			intent = new Intent(this, HighwayActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_my_line:// 我的线路
			intent = new Intent(this, MyLineActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the background thread; a send task still queued and not yet
		// started is discarded.
		handler.getLooper().quit();
		super.onDestroy();
	}
}
