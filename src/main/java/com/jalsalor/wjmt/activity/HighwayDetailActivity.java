/*
 * Shows the segment-by-segment detail of one road whose code, name and description arrive as
 * intent extras. onCreate fills the header, builds the main-thread handler and then calls getData.
 * getData runs the remote getHighwayDetail call on a worker thread and stores the result in list.
 * The handler then calls addItem, which inflates one row per map into the LinearLayout ll, picks
 * status and event icons through getStatePic and getRes, and wires icon taps to showAlert.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高速
 *
 */
public class HighwayDetailActivity extends BaseActivity{
	private Handler handler;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_desc;
	private LinearLayout ll;
	private String roadCode;
	/**
	 * Replaced wholesale by the worker thread in getData; addItem reads it only after message 1
	 * arrives.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	private CustomProgressDialog progressDialog;
	
	/**
	 * The handler is created before getData() starts its worker thread, which posts to this
	 * field. Message 1 renders the rows and -1 reports failure; the progress dialog is
	 * dismissed either way.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highway_detail);
		// Must be set before getData, whose worker thread passes it to getHighwayDetail.
		roadCode = getIntent().getStringExtra("roadCode");
		initLayout();
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch(msg.what){
				case 1:
					addItem();
					break;
				case -1:
					showToast("获取数据失败，请稍后再试");
					break;
				}
			}
		};
		getData();
	}


	/**
	 * Each map must carry startNodeName, endNodeName, distance, status0, status1 and the four
	 * event and service lists, because each value is read directly with toString() or size(). Rows
	 * are appended to ll in list order.
	 */
	protected void addItem() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for(int x = 0; x < list.size(); x ++){
			Map<String, Object> map = list.get(x);
			View view = inflater.inflate(R.layout.item_highway_detail, null);
			TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
			TextView tv_end = (TextView)view.findViewById(R.id.tv_end);
			TextView tv_distance_start = (TextView)view.findViewById(R.id.tv_distance_start);
			TextView tv_distance_end = (TextView)view.findViewById(R.id.tv_distance_end);
			ImageView iv_state_start = (ImageView)view.findViewById(R.id.iv_state_start);
			ImageView iv_state_end = (ImageView)view.findViewById(R.id.iv_state_end);
			ImageView iv_event_start = (ImageView)view.findViewById(R.id.iv_event_start);
			ImageView iv_event_end = (ImageView)view.findViewById(R.id.iv_event_end);
			ImageView iv_service_start = (ImageView)view.findViewById(R.id.iv_service_start);
			ImageView iv_service_end = (ImageView)view.findViewById(R.id.iv_service_end);
			
			// Only the first row shows a start name while every row shows its end name, so n maps
			// give n+1 node labels; for example, 3 maps show start, end, end, end.
			if(x != 0){
				tv_start.setVisibility(View.GONE);
			}else{
				tv_start.setText(map.get("startNodeName").toString());
			}
			tv_end.setText(map.get("endNodeName").toString());
			// The same distance value goes on both the start and the end label.
			tv_distance_start.setText(map.get("distance").toString() + "km");
			tv_distance_end.setText(map.get("distance").toString() + "km");
			
			// status0 drives the downward start icon and status1 the upward end icon; getStatePic
			// holds the code-to-colour mapping.
			iv_state_start.setBackgroundResource(getStatePic(map.get("status0").toString(),true));
			iv_state_end.setBackgroundResource(getStatePic(map.get("status1").toString(),false));
			
			// Only the first event in each list is shown and alerted. An empty list makes the icon
			// INVISIBLE rather than GONE, so the row layout keeps its space.
			final List<Map<String, String>> event0List = (List<Map<String,String>>) map.get("event0List");
			if(event0List.size() == 0){
				iv_event_start.setVisibility(View.INVISIBLE);
			}else{
				iv_event_start.setBackgroundResource(getRes(event0List.get(0).get("eventType")));
				iv_event_start.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						showAlert(event0List.get(0).get("messageContent"));
					}
				});
			}
			
			final List<Map<String, String>> event1List = (List<Map<String,String>>) map.get("event1List");
			if(event1List.size() == 0){
				iv_event_end.setVisibility(View.INVISIBLE);
			}else{
				iv_event_end.setBackgroundResource(getRes(event1List.get(0).get("eventType")));
				iv_event_end.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						showAlert(event1List.get(0).get("messageContent"));
					}
				});
			}
			
			final List<Map<String, String>> service0List = (List<Map<String,String>>) map.get("service0List");
			if(service0List.size() == 0){
				iv_service_start.setVisibility(View.INVISIBLE);
			}else{
				// Service icons keep the background set in the layout; only a click handler is
				// added, and it shows the first entry's address and detail.
				iv_service_start.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Map<String, String> m = service0List.get(0);
						showAlert("地址："+m.get("address") + "\n详情：" + m.get("detail"));
					}
				});
			}
			final List<Map<String, String>> service1List = (List<Map<String,String>>) map.get("service1List");
			if(service1List.size() == 0){
				iv_service_end.setVisibility(View.INVISIBLE);
			}else{
				iv_service_end.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Map<String, String> m = service1List.get(0);
						showAlert("地址："+m.get("address") + "\n详情：" + m.get("detail"));
					}
				});
			}
			ll.addView(view);
		}
	}

	/**
	 * 根据事件类型获取对应的图片
	 * @return
	 */
	private int getRes(String type){
		// Maps an event type to an icon by an offset of 14: type 16 gives index 2 (highway_lk_03)
		// and type 18 gives index 4. Type 14 and anything outside 15 to 18 fall back to index 0.
		int[] resouces = new int[] { 
				R.drawable.highway_lk_01,
				R.drawable.highway_lk_02,
				R.drawable.highway_lk_03,
				R.drawable.highway_lk_04, 
				R.drawable.highway_lk_05
				};
		int mType = Integer.parseInt(type);
		if(mType - 14 > 0 && mType - 14 < resouces.length){
			return resouces[mType - 14];
		}else{
			return resouces[0];
		}
	}
	
	/**
	 * 显示提示对话框
	 * 
	 * @param str
	 *            提示内容
	 */
	public void showAlert(String str) {
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage(str)
				.setPositiveButton("确定", null).create().show();
	}
	/**
	 * State is a 1-based code: 1 picks red, 2 yellow and 3 green. Any other number runs outside
	 * the array, and non-numeric text fails to parse; both exceptions are caught and return the
	 * red icon.
	 */
	private int getStatePic(String state,boolean isStart){
		int[] state_start_pics = new int[]{R.drawable.highway_r_down,R.drawable.highway_y_down,R.drawable.highway_g_down};
		int[] state_end_pics = new int[]{R.drawable.highway_r_up,R.drawable.highway_y_up,R.drawable.highway_g_up};
		if(isStart){
			try{
				return state_start_pics[Integer.parseInt(state) - 1];
			}catch(Exception e){
				e.printStackTrace();
				return state_start_pics[0];
			}
		}else{
			try{
				return state_end_pics[Integer.parseInt(state) - 1];
			}catch(Exception e){
				e.printStackTrace();
				return state_end_pics[0];
			}
		}
	}
	/**
	 * 向服务器发请求，获取高速的数据
	 */
	private void getData(){
		// With no connection, no dialog is shown and no request is made, so the list stays empty.
		boolean havenet = NetUtil.isNetworkConnected(this);
		if(havenet){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(){
				public void run() {
					// Runs off the main thread. The result comes back only through handler, whose
					// message 1 or -1 also dismisses the dialog shown above.
					list = new InterfaceWJTImpl().getHighwayDetail(roadCode);
					if(list != null){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}
			}.start();
		}else{
			showToast("网络异常，请查看您的网络！");
		}
	}
	/**
	 * Header text comes from the roadName and roadDesc extras, and the back button closes the
	 * activity.
	 */
	private void initLayout() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_desc = (TextView)findViewById(R.id.tv_desc);
		btn_back = (Button)findViewById(R.id.btn_back);
		ll = (LinearLayout)findViewById(R.id.ll);
		tv_title.setText(getIntent().getStringExtra("roadName"));
		tv_desc.setText(getIntent().getStringExtra("roadDesc"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
}
