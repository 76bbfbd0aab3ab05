/*
 * Lists resources for the area, hall and business type passed in as extras. getData fetches them
 * on a worker thread with get_hzpd_resource, replaces lists and posts what 1. The main-thread
 * handler then closes the progress dialog and binds an HZPDAdapter over lists.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.wojingtong.adapter.HZPDAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BizHuzheng3detailActivity extends BaseActivity{
	private Button btn_back;
	private ListView listview;
	private HZPDAdapter adapter;
	private List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private Context context;
	private String hallCode,areaCode,businessTypeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng3_detail);
		context = this;
		// The extra keys here are lowercase "hallcode" and "areacode", unlike the
		// "businessTypeCode" key.
		hallCode = getIntent().getStringExtra("hallcode");
		areaCode = getIntent().getStringExtra("areacode");
		businessTypeCode = getIntent().getStringExtra("businessTypeCode");
		initView();
		
		// Created before getData so that the worker thread has a handler to post to.
		handler = new Handler(){
		
			public void handleMessage(Message msg) {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				if(msg.what==1){
					setData();
				}
			}
		};
		getData();
	}	
	
	private void setData(){
		adapter = new HZPDAdapter(context, lists);
		listview.setAdapter(adapter);
	}
	
	private void getData(){		
		showProgressDialog(context);
		new Thread(){
			
			public void run() {
				InterfaceWJTImpl impl = new InterfaceWJTImpl();
				// The returned list replaces the field outright; setData reads it only after what
				// 1 arrives, so the adapter gets the new list.
				lists = impl.get_hzpd_resource(areaCode,hallCode,businessTypeCode);
				// what 1 is sent whatever the call returned, so the dialog is closed in every case
				// where the call returns.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		listview = (ListView)findViewById(R.id.THListView);
		btn_back.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
	    case R.id.btn_back:
		       finish();
			break;			
		}
	}
}
