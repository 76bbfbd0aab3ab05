/*
 * Gathers the date, site and time slot for a booking into one NSYYRequestParams object. The date
 * comes from a spinner loaded from the server, and the site and slot come from NSYYChooseActivity
 * results. The object is then handed to NSYYEnsureActivity. The site must be chosen before the
 * time, and choosing a new site clears the slot. submit checks that the site, slot and date are
 * all present before going on.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.wojingtong.vo.SiteItem;
import com.jalsalor.wojingtong.vo.TimeItem;

import java.util.HashMap;
import java.util.List;

/**
 * 车辆安全检测预约第二部
 * 
 */
public class NSYYStep2Activity extends BaseActivity {
	private TextView tv_site, tv_time;// 选择预约站点，时间
	private Button btn_back, btn_subimt;
	private NSYYRequestParams values;// 预约信息
	private Spinner tv_date;
	private String[] data;
	private List<HashMap<String, String>> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_step2);
		values = (NSYYRequestParams) getIntent().getSerializableExtra("values");
		// Created before initData starts the worker, because the worker posts to it.
		myhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				// The spinner gets its adapter only after the dates arrive, so until then
				// getSelectedItem is null and the click checks below show an error.
				case 100:
					tv_date.setAdapter(new MyArrayAdapter(NSYYStep2Activity.this,
							android.R.layout.simple_spinner_item, datas));
					break;
				case -1:
					showToast("获取数据失败！");
					break;
				}
			}
		};
		// initData runs before initLayout assigns tv_date. This works because the handler touches
		// tv_date only when the message is processed on the main thread, after onCreate returns.
		initData();
		initLayout();

	}

	/**
	 * Request codes that tell the two chooser results apart in onActivityResult.
	 */
	private static final int REQUEST_SITE = 10;
	private static final int REQUEST_TIME = 11;
	private Handler myhandler;

	private void initData() {
		showProgressDialog(this);
		new Thread() {
			public void run() {
				try {
					// datas is written on the worker thread and read in the handler only after
					// message 100 arrives.
					datas = new InterfaceWJTImpl4NSYY().getyyDate();
					myhandler.sendEmptyMessage(100);
				} catch (Exception e) {
					myhandler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			};
		}.start();

	}

	private void initLayout() {
		tv_date = (Spinner) findViewById(R.id.tv_date);
		tv_site = (TextView) findViewById(R.id.tv_site);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_site.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_subimt = (Button) findViewById(R.id.btn_submit);
		btn_back.setOnClickListener(this);
		btn_subimt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.tv_site:
			if (tv_date.getSelectedItem() == null) {
				showToast("获取数据失败！");
				return;
			}
			String date = tv_date.getSelectedItem().toString();
			values.setYyrq(date);
			intent = new Intent(this, NSYYChooseActivity.class);
			// The site code is cleared before the chooser opens. If the user backs out, zddh stays
			// empty, and both the time chooser and submit stay blocked until a site is picked.
			values.setZddh(null);
			// Only the site request sends flag 1; the time request below sends no flag.
			intent.putExtra("flag", 1);
			intent.putExtra("values", values);
			startActivityForResult(intent, REQUEST_SITE);
			break;
		case R.id.tv_time:
			if (tv_date.getSelectedItem() == null) {
				showToast("获取数据失败！");
				return;
			}
			// The date is stored again before the time chooser opens, so it gets the currently
			// selected day.
			values.setYyrq(tv_date.getSelectedItem().toString());
			if (TextUtils.isEmpty(values.getZddh())) {
				showToast("请先选择预约站点");
				return;
			}
			intent = new Intent(this, NSYYChooseActivity.class);
			intent.putExtra("values", values);
			startActivityForResult(intent, REQUEST_TIME);
			break;
		}
	}

	/** 提交 */
	private void submit() {
		// The checks run in order: site, time slot, loaded date, then how far ahead the date is.
		// The first one that fails shows its message and stops.
		if (TextUtils.isEmpty(values.getZddh())) {
			showToast("请选择预约站点");
			return;
		}
		if (TextUtils.isEmpty(values.getSjdxh())) {
			showToast("请选择预约时间");
			return;
		}
		if (tv_date.getSelectedItem() == null) {
			showToast("获取数据失败！");
			return;
		}
		String date = tv_date.getSelectedItem().toString();
		// A dateDiff result below 1, for example 0, blocks the booking.
		if(PublicUtil.dateDiff(date)<1){
			showToast("只能预约明天之后的日期");
			return;
		}
		Intent intent = new Intent(this, NSYYEnsureActivity.class);
		intent.putExtra("values", values);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser, or one with no data, changes nothing in values or on screen.
		if (resultCode == BaseActivity.RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_SITE:
				SiteItem siteItem = (SiteItem) data
						.getSerializableExtra("siteItem");
				syso("siteItem=" + siteItem);
				values.setZddh(siteItem.getZddh());
				values.setZdmc(siteItem.getZdmc());
				values.setZddz(siteItem.getZddz());
				tv_site.setText(siteItem.getZdmc());
				// A new site empties the time label and the slot so the user picks a time for that site.
				tv_time.setText("");
				values.setSjdxh(null);
				values.setSjd(null);
				break;
			case REQUEST_TIME:
				TimeItem timeItem = (TimeItem) data
						.getSerializableExtra("timeItem");
				// The slot's xh becomes sjdxh, which submit requires, and its sjd text is both
				// stored and shown.
				values.setSjdxh(timeItem.getXh());
				values.setSjd(timeItem.getSjd());
				tv_time.setText(timeItem.getSjd());
				break;
			}
		}
	}

	/**
	 * The super constructor gets no list, so getItem and getCount read lists directly. Because
	 * getItem returns the "yyrq" string, getSelectedItem().toString() gives that date.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private List<HashMap<String, String>> lists;
		private String[] strs;

		public MyArrayAdapter(Context context, int textViewResourceId,
				List<HashMap<String, String>> lists) {
			super(context, textViewResourceId);
			this.context = context;
			this.lists = lists;
		}

		@Override
		public String getItem(int position) {
			return lists.get(position).get("yyrq");
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Both views inflate item_spinner and cache a Holder in the tag, so recycled rows
				// skip findViewById.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(lists.get(position).get("yyrq"));
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(lists.get(position).get("yyrq"));
			// The closed spinner shows the date only, with the row's image hidden.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			TextView tv;
			ImageView iv;
		}
	}
}
