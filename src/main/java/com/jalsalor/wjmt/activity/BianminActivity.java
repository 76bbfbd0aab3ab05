/*
 * Lists apps fetched from a server and lets the user launch an installed one or download a missing
 * one. init_info loads the last cached JSON from SharedPreferences. When online it refreshes that
 * JSON on a worker thread with request method "110" and stores non-empty replies back into the
 * cache. Both paths end by sending message 0 to mainHandler, which parses bianminAppStr into list
 * and attaches a new BianminAdapter. Item clicks index into that same list. A separate
 * HandlerThread sends a page28 message and is shut down in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.BianminAdapter;
import com.jalsalor.wojingtong.adapter.PakageInfoProvider;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BianminActivity extends Activity {

	private ListView lv_bianminapp;
	private Button btn_back;
	/**
	 * Rebuilt on each message 0; click positions index into it, and it matches the rows because
	 * the adapter is built from this same list.
	 */
	private List<HashMap<String, String>> list;
	private BianminAdapter adapter; // 便民应用列表的adapter
	public CustomProgressDialog progressDialog = null;

	/**
	 * Written on the worker thread before message 0 is sent and read on the main thread when that
	 * message is handled.
	 */
	public String bianminAppStr; // 便民应用访问服务网站返回的数据

	public DownAndInstallApk downAndInstallApk;
	public PakageInfoProvider pakageInfoProvider;
	public List<ResolveInfo> appInfos;
	public Context context;

	private Handler newHandler;
	/**
	 * Created while the activity is constructed on the main thread, so it runs on the main looper
	 * and may touch the ListView.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) { // 获取便民应用后，对listview填充内容
				// An empty string, meaning no cache and no usable reply, leaves the list and
				// adapter untouched, but the progress dialog is still dismissed below.
				if (!TextUtils.isEmpty(bianminAppStr)) {
					list = new ArrayList<HashMap<String, String>>();
					try {
						JSONObject jsonObject = new JSONObject(bianminAppStr);
						if (jsonObject != null) {
							String flag = jsonObject.getString("flag");
							// Entries are read only when flag is "1"; any other flag leaves list
							// empty, and an empty adapter is still attached.
							if (flag.equals("1")) {
								jsonObject = new JSONObject(bianminAppStr);
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = (JSONObject) jsonArray.opt(i);
									
									HashMap<String, String> hashMap = new HashMap<String, String>();
									// getString throws JSONException on a missing key, ending the
									// loop; entries already added stay in list and are still
									// shown.
									hashMap.put("FID",obj.getString("FID"));
									hashMap.put("FNAME",obj.getString("FNAME"));
									hashMap.put("FLOGOFILE",obj.getString("FLOGOFILE"));
									hashMap.put("FPACKAGEPATH",obj.getString("FPACKAGEPATH"));
									hashMap.put("CLICKNUM",obj.getString("CLICKNUM"));
									hashMap.put("FCLASSNAME",obj.getString("FCLASSNAME"));
									hashMap.put("FDESC", obj.getString("FDESC"));
									hashMap.put("FADDR", obj.getString("FADDR"));
									
									list.add(hashMap);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					adapter = new BianminAdapter(BianminActivity.this, list,lv_bianminapp);
					lv_bianminapp.setAdapter(adapter);
				}
				// 无网络时未创建进度框
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianmin);

		context = BianminActivity.this;
		pakageInfoProvider = new PakageInfoProvider(context);
		downAndInstallApk = new DownAndInstallApk(context);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_bianminapp = (ListView) findViewById(R.id.lv_bianminapp);

		appInfos = pakageInfoProvider.getAppInfos();

		// Both branches of init_info send message 0, so the list is filled once per creation
		// whether online or not.
		init_info();

		btn_back.setOnClickListener(new View.OnClickListener() { // 返回按钮点击事件

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// listview单击事件（已安装则启动应用，否则提示下载）start
		lv_bianminapp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// arg2 is the clicked row's position in list.
				String fid = list.get(arg2).get("FID");
				final String FNAME = list.get(arg2).get("FNAME");// 应用名称
				String flogofile = list.get(arg2).get("FLOGOFILE"); // 应用的logo图片（网络地址）
				String FCLASSNAME = list.get(arg2).get("FCLASSNAME");// 应用的类包名	
				final String FADDR = list.get(arg2).get("FADDR"); // 应用的下载地址（网络地址）
				
				// 如果安装了该应用就直接启动，如果没有安装就跳到下载去下载
				if(pakageInfoProvider.isInstall(FCLASSNAME)){
					pakageInfoProvider.runApp(FCLASSNAME);
				}else{
					AlertDialog.Builder dialog = new AlertDialog.Builder(BianminActivity.this);
					dialog.setMessage("是否要下载该应用");
					dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// FNAME and FADDR are final so this listener can capture them.
							downAndInstallApk.showDownloadDialog(FNAME, FADDR);
							dialog.dismiss();
						}
					});
					
					dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					dialog.show();
				}
				
			}
		});
		// listview单击事件（已安装则启动应用，否则提示下载）end
		
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	// 读取缓存的便民应用数据，有网络时从服务端重新获取
	private void init_info() {

		// Assigns the app-wide static preferences field, which the worker thread below then writes
		// through.
		Constants.sharedPreferences = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		bianminAppStr = Constants.sharedPreferences.getString("bianminAppStr", "");

		boolean b = NetUtil.isNetworkConnected(BianminActivity.this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(BianminActivity.this);
			progressDialog.show();

			new Thread() {
				@Override
				public void run() {
					
					String METHOD = "110";
					// Request fields for method 110, asking for page 1 with a page size of 100.
					String [][]reqArrayStr ={
							 {"MethodCode",METHOD},
							 {"APPID",Constants.APPID},
							 {"FappType","1"},
							 {"PageNum","1"},
							 {"PageSize","100"}
							 };
					String requestResult = new InterfaceWJTImpl().request(reqArrayStr);
					// Only a non-empty reply replaces the cache; otherwise bianminAppStr keeps the
					// cached text and message 0 shows that.
					if (!TextUtils.isEmpty(requestResult)) {
						SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
						editor.putString("bianminAppStr", requestResult);
						editor.commit();
						bianminAppStr = requestResult;
					}

					// Sent whether or not the request succeeded, so the progress dialog is always
					// dismissed.
					mainHandler.sendEmptyMessage(0); // 发送消息到主线程中（数据处理）
				}
			}.start();
		} else {
			// Offline, the cached JSON is shown and no progress dialog is created.
			mainHandler.sendEmptyMessage(0);
		}

	}
	
	// 在后台线程中发送page28消息
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page28");
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page28 post if it has not run yet, then stops the looper so the thread can
		// end.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}
}
