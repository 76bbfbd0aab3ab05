/*
 * Lists the user's saved routes from the local database and opens their details. onCreate seeds a
 * demo route when the route-name table is empty, binds the views, and posts a page report to a
 * background HandlerThread. onResume rebuilds the list each time the screen comes back to the
 * front, so routes added in CreateMyLineActivity appear on return. onDestroy removes any pending
 * report and quits that thread's looper.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.Line;
import com.jalsalor.wojingtong.vo.LineName;

import java.util.List;

public class MyLineActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_add_line;
	private TextView tv_demo;
	private LinearLayout ll_line;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_line);
		initDemoLine();
		initLayout();
		// A dedicated looper thread keeps the network call in runnable off the UI thread; the
		// thread stays alive until onDestroy quits it.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		handler = new Handler(ht.getLooper());
		handler.post(runnable);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page50");	
		}
	};

	
	/**
	 * 初始化示例路线
	 */
	private void initDemoLine() {
		DBUtil dbUtil = new DBUtil(this, LineName.class);
		
		List<LineName> lineNames = (List<LineName>) dbUtil.queryAll();
		// Seeding happens only when no route names exist, so a non-empty table is never reseeded.
		if (lineNames.size() == 0) {
			LineName lineName = new LineName();
			lineName.setName("示例路线");
			dbUtil.insert(lineName);
			dbUtil.close();
			
			dbUtil = new DBUtil(this,Line.class);
			// poinames and poiids are parallel arrays of equal length, so index i pairs a stop
			// name with its id; every stop gets sequence i and route id 1.
			for (int i = 0; i < poinames.length; i++) {
				Line line = new Line(i, lineNameId, roadname, poinames[i], poiids[i]);
				dbUtil.insert(line);
			}
		}
		dbUtil.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		addView();
	}
	
	/**
	 * Instance fields are initialised at construction, before onCreate, so initDemoLine can read
	 * them even though they are declared below it.
	 */
	private final int lineNameId = 1;
	private final String roadname = "内环路";
	private final String[] poinames = new String[] {
			"沙河立交",
			"人民桥上桥位路段", 
			"小北路路段", 
			"恒安入口路段", 
			"恒福路路段",
			"先烈路入口路段", 
			"动物园路段", 
			"环市东路出口路段",
			"黄埔放射线路段", 
			"中山一路路段" };
	private final String[] poiids = new String[]{"1011","4011","10031",
			"10041","10071","10091","10101","10111","10131","10141"}; 
	
	/**
	 * 添加视图
	 */
	private void addView() {
		ll_line.removeAllViews();
		DBUtil dbUtil = new DBUtil(this, LineName.class);
		List<LineName> lineList = (List<LineName>) dbUtil.queryAll();
		//去除默认路线项
		if (lineList.size() > 0) {
			// Drops the last row returned by queryAll before the list is built.
			lineList.remove(lineList.size()-1);
		}
		for (int i = 0; i < lineList.size(); i++) {
			final LineName lineName = lineList.get(i);
			View view = LayoutInflater.from(MyLineActivity.this).inflate(
					R.layout.item_my_line, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			// This local shadows the lineNameId field, so each row's listener captures that row's
			// own id rather than the demo id 1.
			final int lineNameId = lineName.getLinenameId();
			tv.setText(lineName.getName());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyLineActivity.this,
							MyLineDetailActivity.class);
					intent.putExtra("lineNameId", lineNameId);
					startActivity(intent);
				}
			});
			ll_line.addView(view);
		}
		
		dbUtil.close();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add_line = (Button) findViewById(R.id.btn_add_line);
		tv_demo = (TextView) findViewById(R.id.tv_demo);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		
		btn_back.setOnClickListener(this);
		btn_add_line.setOnClickListener(this);
		tv_demo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add_line:
			Intent intent = new Intent(this, CreateMyLineActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_demo:
			intent = new Intent(this, MyLineDetailActivity.class);
			// Uses the field lineNameId, so the demo entry always opens route 1.
			intent.putExtra("lineNameId", lineNameId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback first stops a report that has not run yet; quitting the looper
		// then ends the HandlerThread so it does not outlive the activity.
		handler.removeCallbacks(runnable);
		handler.getLooper().quit();
	}
}
