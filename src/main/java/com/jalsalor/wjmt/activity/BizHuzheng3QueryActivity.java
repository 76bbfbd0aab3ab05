/*
 * Shows one level of a four-step appointment picker (area, hall, business type or time slot,
 * chosen by the int extra flag) and returns the picked item to the caller. onCreate reads flag
 * along with the parent code, business type and date extras. getData then queries the server on a
 * worker thread, fills data with TEXT_CODE/TEXT_NAME maps and posts what 1, so the handler
 * attaches MyAdapter on the main thread. Tapping a row finishes with RESULT_OK and carries that
 * row's code and name back.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 户政公共查询 (区域、办证中心、业务类型、预约时间段)
 */
public class BizHuzheng3QueryActivity extends BaseActivity {
	
	private Button btn_back;
	private TextView tv_title;
	
	private ListView listview;
	/**
	 * Filled by the worker thread in getData, then read by MyAdapter and the click listener once
	 * what 1 arrives; each entry holds the TEXT_CODE and TEXT_NAME keys.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	
	/**
	 * These keys name both the row map entries and the result intent extras, so the caller reads
	 * the choice back with the same constants.
	 */
	public static final String TEXT_CODE = "TEXT_CODE";
	public static final String TEXT_NAME = "TEXT_NAME";
	
	private int flag;//0:区域 1：办证中心 2:业务类型 3：时间段
	
	private String code;//当前选中的上一级code
	private String businessTypeCode;//当前选中的业务类型Code
	private String yuyueDate;//预约日期
	
	/**
	 * Indexed by flag, so flag must be 0 to 3 or the title lookup in onCreate throws.
	 */
	private final String[] titles = new String[]{
		"选择所在区域",
		"选择办证中心",
		"选择业务类型",
		"选择预约时间"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng3_query);
		
		initLayout();
		
		flag = getIntent().getIntExtra("flag", 0);
		tv_title.setText(titles[flag]);
		
		code = getIntent().getStringExtra("code");
		businessTypeCode = getIntent().getStringExtra("businessTypeCode");
		yuyueDate = getIntent().getStringExtra("yuyueDate");
		
		syso("code="+code);
		
		// Runs on the main thread and closes the progress dialog first; what -1 shows msg.obj, or
		// a default failure text when obj is null, and what 1 binds the list.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case -1:
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					} else {
						showToast("获取数据失败");
					}
					break;
				case 1:
					listview.setAdapter(new MyAdapter());
					break;
				default:
					break;
				}

			};
		};
		// Called only after handler is assigned, because the worker thread posts to it.
		getData();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes data directly, matching the rows MyAdapter draws from the same
				// list.
				Map<String, String> map = data.get(position);
				Intent intent = new Intent();
				intent.putExtra(TEXT_CODE, map.get(TEXT_CODE));
				intent.putExtra(TEXT_NAME, map.get(TEXT_NAME));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable(){

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The server method code and parameter names depend on flag, and textList holds
				// the values in the same order as params. For example, flag 3 sends code,
				// businessTypeCode and yuyueDate as hallCode, businessTypeCode and yuyueDate.
				String methodCode = "398";
				String[] params = null;
				List<String> textList = new ArrayList<String>();
				switch (flag) {
				case 0:
					methodCode = "398";
					params = new String[]{};
					break;
				case 1:
					methodCode = "399";
					params = new String[]{"areaCode"};
					textList.add(code);
					break;
				case 2:
					methodCode = "400";
					params = new String[]{"hallCode"};
					textList.add(code);
					break;
				case 3:
					methodCode = "404";
					params = new String[]{"hallCode","businessTypeCode","yuyueDate"};
					textList.add(code);
					textList.add(businessTypeCode);
					textList.add(yuyueDate);
					break;
				}
				try {
					InterfaceWJTImpl interfaceImpl = new InterfaceWJTImpl();
					String result = interfaceImpl.submitTable(methodCode, params, textList, "", "");
					JSONObject obj = new JSONObject(result);
					// Only flag "1" counts as success; otherwise the server's flagmsg becomes the
					// toast text.
					if("1".equals(obj.getString("flag"))){
						JSONArray ja = obj.getJSONArray("result");
						for(int i=0;i<ja.length();i++){
							Map<String, String> map = new HashMap<String, String>();
							switch (flag) {
							case 0:
								map.put(TEXT_CODE, ja.getJSONObject(i).getString("areaCode"));
								map.put(TEXT_NAME, ja.getJSONObject(i).getString("areaName"));
								break;
							case 1:
								map.put(TEXT_CODE, ja.getJSONObject(i).getString("hallCode"));
								map.put(TEXT_NAME, ja.getJSONObject(i).getString("hallName"));
								break;
							case 2:
								map.put(TEXT_CODE, ja.getJSONObject(i).getString("businessTypeCode"));
								map.put(TEXT_NAME, ja.getJSONObject(i).getString("businessTypeName"));
								break;
							// For time slots only the first result object is read. Each entry of
							// its timeCodeArray becomes a row, then the thread posts what 1 and
							// returns. Example: timeCode "09" gives TIME_VALUES[8], "08:30到09:30".
							// A non-numeric or out-of-range code throws and lands in the catch.
							case 3:
								JSONArray ja1 = ja.getJSONObject(i).getJSONArray("timeCodeArray");
								for(int j=0;j<ja1.length();j++){
									String timeCode = ja1.getString(j);
									syso("timeCode="+timeCode);
									Map<String, String> map1 = new HashMap<String, String>();
									map1.put(TEXT_CODE, timeCode);
									map1.put(TEXT_NAME, BizHuzheng4Activity.TIME_VALUES[Integer.parseInt(timeCode)-1]);
									data.add(map1);
								}
								handler.sendEmptyMessage(1);
								return;
							}
							data.add(map);
						}
						// An empty result array still posts what 1, which shows an empty list.
						handler.sendEmptyMessage(1);
					}else{
						Message msg = Message.obtain();
						msg.obj = obj.get("flagmsg");
						msg.what = -1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message.obtain().obj = "获取数据失败";
					// Sent with no obj, so the handler falls back to its default failure text.
					handler.sendEmptyMessage(-1);
				}
				
			}
			
		}).start();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		
		listview = (ListView) findViewById(R.id.listview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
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
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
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
			// View holder pattern: a recycled row reuses the TextView stored in its tag, so
			// findViewById runs once per inflated view.
			Holder holder = null;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(BizHuzheng3QueryActivity.this).inflate(R.layout.item_huzheng3_query, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(data.get(position).get(TEXT_NAME));
			return convertView;
		}
		
		class Holder{
			TextView tv;
		}
		
	}
	
}
