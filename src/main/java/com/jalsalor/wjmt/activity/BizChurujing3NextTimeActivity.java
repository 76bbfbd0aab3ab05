/*
 * Lists the appointment slots passed in the times extra and returns the tapped one to the caller
 * under the time key. Each entry is a date and a time joined by four spaces. MyAdapter builds each
 * row as a plain TextView and shortens 18-character time parts for display, while the returned
 * string stays unchanged.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;

import java.util.List;

/**
 * 选择预约时间
 * 
 */
public class BizChurujing3NextTimeActivity extends BaseActivity {

	private TextView tv_title;
	private Button btn_back;

	private FinishReceiver receiver;
	private List<String> times;

	// params
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the unit-list layout; initLayout replaces its title.
		setContentView(R.layout.biz_churujing3_next_dept);

		receiver = new FinishReceiver(this);
		// May be null when the caller had no slots for the unit; getCount then reports zero rows.
		times = (List<String>) getIntent().getSerializableExtra("times");
		
		initLayout();
		
		listview.setAdapter(new MyAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
				Intent intent = new Intent();
				// The full entry, separator included, is returned because the caller later splits
				// it on four spaces.
				intent.putExtra("time", times.get(arg2));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initLayout() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);

		tv_title.setText("选择预约时间");

		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return times == null ? 0 : times.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView 45 dp high is built on every call; convertView is not used.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					PublicUtil.dip2px(BizChurujing3NextTimeActivity.this, 45));
			TextView tv = new TextView(BizChurujing3NextTimeActivity.this);

			String[] time = times.get(position).split("    ");
			
			String temp = time[1];
			String wsyysj = temp;
			Log.i("length>>>", temp.length()+"位");
			// Only a time part of exactly 18 characters is shortened, keeping indices 0–4 and
			// 8–14; for example abcdefghijklmnopqr shows as abcdeijklmno. Other lengths are shown
			// unchanged.
			if(!TextUtils.isEmpty(temp) && temp.length() == 18){
				wsyysj = temp.substring(0, 5)+temp.substring(8,15);
			}
			
			tv.setText(" " + time[0] + "    " + wsyysj);
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16f);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(lp);

			return tv;
		}

	}

}
