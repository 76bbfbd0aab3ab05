/*
 * Finds the nearest police room to the device and shows its details, with call and map actions.
 * onCreate builds the views and starts a Baidu location client. The first fix stores the
 * coordinates and stops the client, then starts a background room lookup and a reverse geocode of
 * the same point. The lookup thread keeps the first room returned in hashmap and posts 1 or -1 to
 * handler. The handler closes the progress dialog and either fills the text views or shows a
 * toast. The map and office-call buttons do something only once hashmap is set.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;

import java.util.HashMap;
import java.util.List;

public class BaoJingActivity extends BaseActivity {

	private TextView tv_title, tv_phone, tv_address, tv_distance, tv_pos, tv_desc;
	private Button btn_back, btn_pos, btn_call, btn_quick_call;
	private Context context;
	/**
	 * The first room returned by the lookup. It is written on the worker thread and read by
	 * setData and by the map and call buttons, and stays null until a room is found.
	 */
	private HashMap<String, String> hashmap;
	
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	
	private CustomProgressDialog progressDialog = null;

	/**
	 * Decimal degrees of the first fix, kept as strings. latitude stays null until a fix arrives,
	 * and onResume uses that to decide whether to restart location.
	 */
	private String latitude, longitude;
	private String address;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baojing);
		context = this;
		initView();
		initLocation();
	}
	
	/**
	 * Sets each view only when its value is non-empty, so missing fields keep the layout's text.
	 * For example, a fdistance of "350" shows as "距离：350米". The keys are read exactly as written,
	 * including "adress" and "Fdesc".
	 */
	private void setData(){

		if (hashmap != null) {
			String title = hashmap.get("title");
			String phone = hashmap.get("phone");
			String address = hashmap.get("adress");
			String distance = hashmap.get("fdistance");
			String desc = hashmap.get("Fdesc");
			if(!TextUtils.isEmpty(title)){
				tv_title.setText(title);
			}
			if(!TextUtils.isEmpty(phone)){
				tv_phone.setText("电话："+ phone);
			}
			if(!TextUtils.isEmpty(address)){
				tv_address.setText("地址：" + address);
			}
			if(!TextUtils.isEmpty(distance)){
				tv_distance.setText("距离：" + distance + "米");
			}
			if(!TextUtils.isEmpty(desc)){
				tv_desc.setText(desc);
			}

		}
	}
	
	private void initLocation() {
		// The dialog stays up until handler runs or getData finds no network.
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();
		mLocClient = new LocationClient(this);
    	// 发起定位请求
    	mLocClient.requestLocation();
    	LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // The bd09ll coordinates go straight into getRoomList and, scaled to integers, into the
        // reverse geocode.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1); 
        option.setScanSpan(900);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        mLocClient.start();
        
    }
	
	/**
	 * Runs on the main thread for both outcomes of the lookup. what 1 shows the stored room, and
	 * any other value reports that none was found nearby.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			if(msg.what == 1){
				setData();
			}else{
				showToast("附近未找到警务室！");
			}
		};
	};
	
	private void getData(){
		// With no network, no thread starts and handler is never messaged, so the dialog has to be
		// dismissed here.
		if(!NetUtil.isNetworkConnected(context)){
			showToast("网络异常，请检查您的网络...");
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				InterfaceYdjw interfaceYdjw = new InterfaceYdjw();
				// Asks for rooms near the fix, passing 1 as the last argument; only the first
				// entry of the list is kept.
				List<HashMap<String, String>> list = interfaceYdjw.getRoomList(latitude, longitude, 1);
				if(list.size() > 0){
					hashmap = list.get(0);
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(-1);
				}
				
			}
		}).start();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_baojing_title);//警务室名称
		tv_phone = (TextView) findViewById(R.id.tv_baojing_phone);//电话
		tv_address = (TextView) findViewById(R.id.tv_baojing_address);//地址
		tv_distance = (TextView) findViewById(R.id.tv_baojing_distance);//距离
		tv_pos = (TextView) findViewById(R.id.tv_baojing_mypos);//我的位置
		
		tv_desc = (TextView) findViewById(R.id.tv_zhianyewudetailed_content);
		btn_back = (Button) findViewById(R.id.btn_back);//返回
		btn_pos = (Button) findViewById(R.id.btn_baojing_address);//地图
		btn_call = (Button) findViewById(R.id.btn_baojing_bgdh);//拨打
		btn_quick_call = (Button) findViewById(R.id.btn_baojing_quick);//报警
		
		
		btn_back.setOnClickListener(this);
		btn_pos.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_quick_call.setOnClickListener(this);
		
		ButtonColorFilter.setButtonFocusChanged(btn_pos);
		ButtonColorFilter.setButtonFocusChanged(btn_call);
		ButtonColorFilter.setButtonFocusChanged(btn_quick_call);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_baojing_address://地图
			// Passes the room map with flag 1 to AllMapActivity, and does nothing before a room is
			// found.
			if(hashmap != null){
				Intent intent = new Intent(context,AllMapActivity.class);
				intent.putExtra("data", hashmap);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
			break;
		case R.id.btn_baojing_bgdh://报警电话

			if(hashmap != null){
				// Dials the "phone" value shown on screen. ACTION_CALL starts the call without a
				// confirmation step and needs the CALL_PHONE permission.
				Uri uri = Uri.parse("tel:" + hashmap.get("phone"));
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);
			}
			break;
		case R.id.btn_baojing_quick://快捷报警
			// The quick alarm dials the fixed number 110 through PublicUtil, whether or not the
			// lookup has finished.
			PublicUtil.callPhone(this,"110");
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// The GPS settings helper runs on every resume, before the location check below.
		PublicUtil.openGPSSettings(this);
		super.onResume();
		// Restarts location only while no fix has arrived, so coming back to the screen after a
		// fix does not repeat the lookup.
		if (mLocClient != null && latitude == null && !mLocClient.isStarted())
			mLocClient.start();
	}
	
	@Override
	protected void onPause() {
		// Stops updates while the screen is hidden; onResume may start them again.
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
	}
	
	private void test(View v){
		ObjectAnimator a = ObjectAnimator.ofFloat(v, "rotationY", 0, 180);
		a.start();
		
	}
	
	/**
	 * 实现实时位置回调监听
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
				latitude = location.getLatitude()+"";
				longitude = location.getLongitude()+"";
				// Scales degrees to integer millionths for GeoPoint. For example, 30.123456
				// becomes 30123456, and the cast drops any further digits.
				int mLatitude = (int) (location.getLatitude() * 1E6);
				int mLongitude = (int) (location.getLongitude() * 1E6);
				
				// The first fix starts both a room lookup and a reverse geocode of the same point.
				mLocClient.stop();
				// Because the client is stopped just above, the lookup and the geocode below run
				// once for each time the client is started.
				getData();
				MKSearch mkSearch = new MKSearch();
				// The search uses the application's shared map manager and reports back to
				// MyMKSearchListener.
				mkSearch.init(HQCHApplication.getInstance().mBMapManager, new MyMKSearchListener());
				mkSearch.reverseGeocode(new GeoPoint(mLatitude, mLongitude));
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	class MyMKSearchListener implements MKSearchListener{
		
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			if(result==null)
			{
				address="获取当前位置失败";
			}else{
				address=result.strAddr;
			}
			tv_pos.setText("你的位置:" + address);
		}

		/**
		 * The other search callbacks stay empty because only a reverse geocode is requested.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int arg1, int iError) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
			
		}

		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}	
		
	}

}
