/*
 * Lists the subjects of one category, chosen by the FCode extra, from the local t_resource_subject
 * table, keeping only rows whose FStatus is '1'. The query runs once in onCreate, so the list
 * stays fixed for the life of the screen. Pull-to-refresh only waits one second and then resets
 * the XListView header and stamps the refresh time. Tapping a row opens AnquanzhishiDetailed with
 * that row's Freqhtmlurl. Load-more is switched off and its callback is empty.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class AnquanzhishiListActivity extends Activity implements XListView.IXListViewListener {

	private Button btn_anquanzhishi_back;
	private XListView lv_anquanzhishi;

	private List<HashMap<String, String>> list = null;
	private DBService db = null;
	/**
	 * Created on the UI thread, so the delayed refresh runnable also runs there and can touch the
	 * list view.
	 */
	private Handler newslistHandler = new Handler();

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private String FCode;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquanzhishi_list);

		new InterfaceWJTImpl().sendMsg2("page37");

		db = new DBService(this);
		FCode = (String) getIntent().getSerializableExtra("FCode");

		// ba already exists as a field initializer, but its getCount reads list. The query must
		// therefore assign list before setAdapter is called further down.
		list = (List<HashMap<String, String>>) db
				.query("select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl, Commentcount, Collectionflag from t_resource_subject "
						+ "where FtypeCode = "
						+ DatabaseUtils.sqlEscapeString(String.valueOf(FCode))
						+ " and FStatus = '1' ");
		btn_anquanzhishi_back = (Button) findViewById(R.id.btn_anquanzhishi_back);
		btn_anquanzhishi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_anquanzhishi = (XListView) findViewById(R.id.lv_anquanzhishi);
		// 关闭上拉加载更多
		lv_anquanzhishi.setPullLoadEnable(false);

		lv_anquanzhishi.setXListViewListener(this);
		lv_anquanzhishi.setAdapter(ba);

		lv_anquanzhishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(AnquanzhishiListActivity.this,
						AnquanzhishiDetailed.class);
				// 列表第一行是刷新头部，所以位置要减一
				intent.putExtra("url", list.get(arg2 - 1).get("Freqhtmlurl"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds a new padded TextView for every row without reusing convertView. The text is the
	 * row's FName.
	 */
	BaseAdapter ba = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(AnquanzhishiListActivity.this);
			tv.setPadding(30, 35, 0, 35);
			tv.setText(list.get(position).get("FName"));
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(18);
			return tv;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	};

	private void lv_anquanzhishi_listonLoad() {
		lv_anquanzhishi.stopRefresh();
		lv_anquanzhishi.stopLoadMore();
		lv_anquanzhishi.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// 刷新数据
		newslistHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 更新数据
				lv_anquanzhishi_listonLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
	}

}
