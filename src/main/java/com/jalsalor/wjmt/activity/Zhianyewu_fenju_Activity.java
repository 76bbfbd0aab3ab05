/*
 * Lists the active subjects of one category from the local t_resource_subject table, with the
 * category code and title arriving as the FCode and FName extras. Tapping a row opens
 * Zhianyewu_detailed_Activity with that row's map. The query runs once in onCreate on the UI
 * thread; pull-to-refresh only resets the list's indicators and never re-queries.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wojingtong.adapter.ZhianyewuAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class Zhianyewu_fenju_Activity extends Activity implements XListView.IXListViewListener{
	private XListView lv_zhianyewu_fenju;
	private Button btn_zhianyewu_fenju_back;
	private ZhianyewuAdapter adapter;
	private DBService db;
	private List<HashMap<String, String>> list = null;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Handler handler = new Handler();
	private TextView tv_zhianyewu_fenju_name;
	private String FCode = null;//数据库中对应的码
	private String FName = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhianyewu_fenju_list);
		db = new DBService(this);
		
		// FCode is spliced into the SQL with each single quote doubled, so ab'c becomes ab''c
		// inside the literal; a null extra becomes the text "null" through String.valueOf.
		FCode = (String) getIntent().getSerializableExtra("FCode");
		FName = getIntent().getStringExtra("FName");
		list = db
			.query("select * from t_resource_subject where FStatus = '1' and FtypeCode = '"+ String.valueOf(FCode).replace("'", "''")+ "' and FStatus = '1' ");

         tv_zhianyewu_fenju_name = (TextView)findViewById(R.id.tv_zhianyewu_fenju_name);
         tv_zhianyewu_fenju_name.setText(FName);
		btn_zhianyewu_fenju_back = (Button)findViewById(R.id.btn_zhianyewu_fenju_back);
		btn_zhianyewu_fenju_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_zhianyewu_fenju = (XListView) findViewById(R.id.lv_zhianyewu_fenju);
		// Load-more is turned off, so only pull-to-refresh reaches this listener.
		lv_zhianyewu_fenju.setPullLoadEnable(false);
		lv_zhianyewu_fenju.setXListViewListener(this);
		adapter = new ZhianyewuAdapter(this,list);
		lv_zhianyewu_fenju.setAdapter(adapter);
		
		lv_zhianyewu_fenju.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions count the list header as row 0, so position 1 maps to list index 0.
				HashMap<String, String> hashmap = list.get(arg2-1);
				Intent intent  = new Intent(Zhianyewu_fenju_Activity.this,Zhianyewu_detailed_Activity.class);
				intent.putExtra("hashmap", hashmap);
				startActivity(intent);
			}
			
		});
		
	}
	
	private void lv_zhianyewu_listonLoad() {
		lv_zhianyewu_fenju.stopRefresh();
		lv_zhianyewu_fenju.stopLoadMore();
		lv_zhianyewu_fenju.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// After one second the refresh indicators are stopped and the refresh time is stamped; the
		// data itself is not reloaded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				lv_zhianyewu_listonLoad();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		
	}
}
