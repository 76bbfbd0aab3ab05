/*
 * Lists the quick-claim uploads saved in the local database and opens the accident guide map for
 * the one tapped. A tap starts a worker thread that fetches the record's detail from the server.
 * The thread passes its result through the shared detail field and a message code to the
 * main-thread handler, which closes the progress dialog and acts on the code. While the page is
 * resumed, a location client keeps the latitude and longitude fields up to date for getData's
 * nearby-station query.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.ReceiptQueryAdapter;
import com.jalsalor.wojingtong.broadcast.UploadSuccessReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.KuaicheDetail;
import com.jalsalor.wojingtong.vo.KuaicheUpload;
import com.jalsalor.wojingtong.vo.NearyByStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptQueryActivity extends AccidentBaseActivity{

	private ListView listview;
	/**
	 * Each row map holds labelled display strings under "reportno" and "passcode", and the raw
	 * KuaicheUpload under "upload".
	 */
	private List<Map<String, Object>> data=new ArrayList<Map<String, Object>>();
	private ReceiptQueryAdapter adapter;
	private List<NearyByStation> stations;
	/**
	 * The location listener writes latitude and longitude as strings. failureMSG holds the
	 * server's "flagmsg" for the -1 message.
	 */
	private String latitude,longitude,failureMSG;//经纬度
	private UploadSuccessReceiver receiver;
	/**
	 * Written on the worker thread just before message 1 is sent; the handler reads it to build
	 * the map intent.
	 */
	private KuaicheDetail detail;
	
	//定位
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_query);
		
		initLayout();
		
		// The adapter must exist before addItem, because addItem calls notifyDataSetChanged on it.
		adapter=new ReceiptQueryAdapter(ReceiptQueryActivity.this,data);
		listview.setAdapter(adapter);
		addItem();
		
		//注册广播
		receiver=new UploadSuccessReceiver(ReceiptQueryActivity.this,adapter,data);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				
				showProgressDialog(ReceiptQueryActivity.this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// arg2 is the tapped position and indexes data directly, so rows must stay
						// in the same order as data.
						Map<String, Object> map2 = data.get(arg2);
						KuaicheUpload upload=(KuaicheUpload) map2.get("upload");
						
						Map<String, Object> map3=new InterfaceWJTImpl().getKuaicheDetail(upload.getReportno(),upload.getPasscode());
						
						// A null reply and any flag other than "1" both end as message -2, the
						// generic failure toast.
						if(map3==null){
							handler.sendEmptyMessage(-2);
						}else if("1".equals(map3.get("flag"))){
							List<KuaicheDetail> items=(List<KuaicheDetail>) map3.get("items");
							// Only the first returned detail is used.
							detail=items.get(0);
							handler.sendEmptyMessage(1);
						}else{
							handler.sendEmptyMessage(-2);
						}
					}
				}).start();
			}
		});
		
		// Built on the main thread, so handleMessage runs there even when a worker thread sends
		// the message. It is assigned before any click can fire.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The dialog is dismissed for every message code, including ones that match no
				// case.
				dismissDialog();
				
				switch (msg.what) {
				case -2:
					showToast("获取数据失败，请稍后重试");
					break;
				case 1:
					Intent intent=new Intent(ReceiptQueryActivity.this,AccidentGuideMapActivity.class);
					intent.putExtra("detail", detail);
					startActivity(intent);
					break;
				case -1:
					showToast(failureMSG);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 查询已经上传成功的快赔信息
	 */
	private void addItem() {
		
		DBUtil util=new DBUtil(ReceiptQueryActivity.this,KuaicheUpload.class);
		List<KuaicheUpload> list=(List<KuaicheUpload>) util.queryAll();
		// With no saved uploads the list stays empty and only a toast tells the user.
		if(list.size()!=0){
			for (int i = 0; i < list.size(); i++) {
				KuaicheUpload upload=list.get(i);
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("reportno", "快赔记录号:"+upload.getReportno());
				map.put("passcode", "查询密码:"+upload.getPasscode());
				map.put("upload", upload);
				data.add(map);
			}
			adapter.notifyDataSetChanged();
		}else{
			showToast("暂未做过快撤理赔");
		}
	}
	
	private void initLayout() {
		listview=(ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the receiver built in onCreate, which shares the adapter and data list.
		unregisterReceiver(receiver);
	}
	
	private void getData(final String reportno){
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Arguments go longitude first, then latitude. Both stay null until the listener
				// has received a fix.
				Map<String, Object> map = new InterfaceWJTImpl().getNearbyStation(longitude, latitude, reportno);
				if(map==null){
					handler.sendEmptyMessage(-2);
				}else{
					String flag = map.get("flag").toString();
					if("1".equals(flag)){
						stations=(List<NearyByStation>) map.get("items");
						handler.sendEmptyMessage(1);
					}else{
						// A flag other than "1" puts the server's message in failureMSG for the -1
						// toast.
						failureMSG=map.get("flagmsg").toString();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//定位
		mLocClient = new LocationClient(this);
		mLocClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Scan span is in milliseconds, so fixes arrive about once a second while started.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mLocClient.stop();
	}
	
	class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation arg0) {
			// The double values become decimal strings, for example 23.1 becomes "23.1".
			latitude=new StringBuilder().append(arg0.getLatitude()).toString();
			longitude=new StringBuilder().append(arg0.getLongitude()).toString();
			syso(new StringBuilder().append(latitude).append("---").append(longitude).toString());
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
		
	}
	
}
