/*
 * Lists the stored appointment records again from the local database each time the screen resumes.
 * Tapping a row queries that record's state on a worker thread with getYYState. The handler then
 * opens NSYYQueryResultActivity with the row's yymm and the first returned detail, or shows a
 * toast. The click sets index, and the worker sets detail and failureMSG before it posts a
 * message, so the handler reads values that are already in place.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.NSYYQueryAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYQueryDetail;
import com.jalsalor.wojingtong.vo.NSYYSubmitResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSYYQueryActivity extends BaseActivity {

	private Button btn_back;
	private Button btn_search;
	private String failureMSG;
	/**
	 * Set on the main thread when a row is clicked. The handler's success case uses it to read
	 * yymm from the same row of data.
	 */
	private int index;
	private ListView	listview;
	/**
	 * Each row map holds the keys hphm, yylsh and yymm.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	private NSYYQueryDetail detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_query);
		
		initLayout();
		//发送描点信息		
		new InterfaceWJTImpl().sendMsg2("page63");
		// Every message first closes the progress dialog from the click. In case 1, detail goes
		// into the Intent, which putExtra only allows for a Serializable or Parcelable type.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case -1:
					showToast(failureMSG);
					break;
				case -2:
					showToast("获取数据失败");
					break;
				case 1:
					
					Intent intent = new Intent(NSYYQueryActivity.this, NSYYQueryResultActivity.class);
					
					intent.putExtra("yymm", data.get(index).get("yymm"));
					intent.putExtra("detail", detail);
					startActivity(intent);
					
					break;

				}
			}
		};	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes the list reflect the database each time the activity comes back to
		// the foreground.
		addItem();		
	}
	private void addItem() {
		// Clearing first keeps rows from being added twice on each resume.
		data.clear();
		Map<String, String> map;
		DBUtil util = new DBUtil(this, NSYYSubmitResult.class);
        List<NSYYSubmitResult> list = (List<NSYYSubmitResult>) util.queryAll();
        // When the result is null or empty, only a toast appears, and this pass sets no new
        // adapter or click listener.
        if(list == null || list.size() == 0) {
        	showToast("无年审记录");
        	util.close();
        } else {
        	NSYYSubmitResult nyr;
        	// Row i of data is built from list.get(i), so a click position indexes both lists the
        	// same way.
        	for (int i = 0; i < list.size(); i++) {
        		nyr = list.get(i);
        		map = new HashMap<String, String>();
        		map.put("hphm", nyr.getHphm());
        		map.put("yylsh", nyr.getYylsh());
        		map.put("yymm", nyr.getYymm());
        		data.add(map);
        	}
        	
        	NSYYQueryAdapter adapter = new NSYYQueryAdapter(this, data);
    		listview.setAdapter(adapter);
    		//记得关闭，释放资源
    		util.close();
    		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				index = position;
    				showProgressDialog(NSYYQueryActivity.this);
    				new Thread(new Runnable() {					
    					@Override
    					public void run() {
    						try {
								// A null map gives -2. A flag of "1" takes the first element of
								// items, and any other flag shows flagmsg as a toast. Any
								// exception, such as an empty items list in get(0) or a missing
								// flagmsg in toString, is caught and also gives -2.
								NSYYSubmitResult result = list.get(position);
								Map<String, Object> map = new InterfaceWJTImpl4NSYY().getYYState(result.getYylsh(), result.getYymm());
								if(map == null) {
									handler.sendEmptyMessage(-2);
								} else {
									if("1".equals(map.get("flag"))) {
										List<NSYYQueryDetail> details = (List<NSYYQueryDetail>) map.get("items");
										detail = details.get(0);
										handler.sendEmptyMessage(1);
									} else {
										failureMSG = map.get("flagmsg").toString();
										handler.sendEmptyMessage(-1);
									}
									
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(-2);
							}
    									
    					}
    				}).start();
    				
    			}
    		});
        }        
	}
	private void initLayout() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_search = (Button)findViewById(R.id.btn_search);
		listview = (ListView)findViewById(R.id.listview );
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;			
			case R.id.btn_search:
				// The search button only opens NSYYSearchActivity. Any records added there appear
				// when this screen resumes and addItem runs again.
				Intent intent = new Intent(NSYYQueryActivity.this, NSYYSearchActivity.class);
				startActivity(intent);
				break;
		}
	}
}
