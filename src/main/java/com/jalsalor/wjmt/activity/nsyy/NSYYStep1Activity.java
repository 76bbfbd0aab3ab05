/*
 * Collects vehicle, plate, engine, ID and phone details for step one of a booking request,
 * restores earlier answers from SharedPreferences, and drives cascading spinners whose choices
 * depend on vehicle type and plate colour. A dynamic password is requested on a background
 * HandlerThread, and a second thread then runs an 11-tick countdown on the same thread. Submission
 * validates the inputs, saves them, calls the remote "NS005" method on a plain thread, and reports
 * back through checkhandler, which opens NSYYStep2Activity on success. onCreate must run initMaps,
 * initLayout, initSPData and initLastData in that order, because each step uses views or adapters
 * set up by the one before.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.getview.ResizeLayout;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NSYYStep1Activity extends BaseActivity {
	private static final int HEIGHT_THREADHOLD = 30;
	/**
	 * Each index here matches the cllxIndex and switch cases below: 0 small car, 1 large car, 2
	 * trailer, 3 hazardous goods. The colorDataN, xingzhiDataN, driverDataN and oilDataN arrays
	 * follow that same numbering.
	 */
	private final String[] cllxData = { "小型汽车", "大型汽车", "挂车", "危险品运输车" };
	private final String[] colorData0 = { "蓝牌", "黑牌", "学字牌", "领字牌", "警O牌" };
	private final String[] colorData1 = { "黑牌", "黄牌", "学字牌", "警O牌" };
	private final String[] colorData2 = { "黄牌" };
	/**
	 * The "0" and "1" suffixes mark the variant with and without 校车. setCpysSP picks between them
	 * by plate-colour position.
	 */
	private final String[] xingzhiData00 = { "载客", "载货", "校车" };
	private final String[] xingzhiData01 = { "载客", "载货" };
	private final String[] driverData0 = { "全时四驱", "非全时四驱(含两驱)" };
	private final String[] oilData0 = { "汽油、混合动力、纯电、燃气", "柴油、柴电混合（总质量小于等于3500KG）", "柴油、柴电混合（总质量大于3500KG）" };
	private final String[] xingzhiData10 = { "中型载客", "大型载客", "中型载货", "重型载货", "专项作业车", "校车", "无轨电车", "低速载货汽车" };
	private final String[] xingzhiData11 = { "中型载客", "大型载客", "中型载货", "重型载货", "专项作业车", "无轨电车", "低速载货汽车" };
	private final String[] driverData1 = { "3轴及以下", "4轴及以上", "单轴轴重超过15吨" };
	private final String[] oilData1 = { "汽油、混合动力、纯电、燃气", "柴油、柴电混合（总质量小于等于3500KG）", "柴油、柴电混合（总质量大于3500KG）" };
	private final String[] xingzhiData2 = { "无" };
	private final String[] driverData2 = { "2轴及以下", "3轴及以上" };
	private final String[] oilData2 = { "无" };
	private final String[] colorData3 = { "黄牌" };
	private final String[] xingzhiData3 = { "无" };
	private final String[] driverData3 = { "无" };
	private final String[] oilData3 = { "无" };
	/**
	 * Mirrors the sp_cllx selection. setCllxSP changes it only when the position differs, so
	 * repeated spinner callbacks for the same type do nothing.
	 */
	private int cllxIndex = 0;
	private LinearLayout ll_cpys, ll_fdjh, ll_rlzl, ll_clxz;
	private Spinner sp_cllx, sp_cpys, sp_clxz, sp_qdlx, sp_rlzl;
	private EditText et_hphm;
	private ClearableEditText et_sfz_jg, et_fdjh, et_wt, et_password, et_mobile;
	private Map<String, String> cllxMap = new HashMap<String, String>();
	private Map<String, String> hpzlMap = new HashMap<String, String>();
	private Map<String, String> clxzMap = new HashMap<String, String>();
	private Map<String, String> qdlxMap = new HashMap<String, String>();
	private Map<String, String> rylbMap = new HashMap<String, String>();
	/**
	 * Maps a numeric jdbz result code from the submit call to the text shown in checkhandler's -1
	 * branch.
	 */
	private Map<String, String> checkMap = new HashMap<String, String>();
	private ResizeLayout ll_root;
	/**
	 * Set on MyHandler's thread from resize messages. It is true when the root layout last shrank
	 * in height, and the back button reads it.
	 */
	private boolean flag;
	private Button btn_back, btn_next, btn_dynamic_secret;
	/**
	 * Shared between MyHandler's thread, which decrements it, and the main thread, which reads it
	 * to label the button.
	 */
	private int time_count = 10;
	/**
	 * Built in next() and passed as the "values" extra to step two.
	 */
	private NSYYRequestParams values;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.nsyy_step1);
		
		new InterfaceWJTImpl().sendMsg2("page62");
		initMaps();
		initLayout();
		initSPData();
		initLastData();

		HandlerThread handlerThread = new HandlerThread("获取密码");
		handlerThread.start();

		// Runs on the main looper because it is created in onCreate. It receives only results from
		// the submit thread in next(), and it always dismisses the progress dialog first.
		checkhandler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null)
					progressDialog.dismiss();
				switch (msg.what) {
				case 100:
					Intent in = new Intent(NSYYStep1Activity.this, NSYYStep2Activity.class);
					in.putExtra("values", values);
					startActivity(in);
					break;
				case -1:
					String jdbz = (String) msg.obj;
					// jdbz is numeric text here. Zero or a negative code shows a generic error; a
					// positive one is looked up in checkMap, so "5" shows "发动机号不匹配".
					int jd = Integer.parseInt(jdbz);
					if (jd <= 0)
						new IphoneDialogBuilder(NSYYStep1Activity.this).setTitle("提示").setMessage("系统错误！").setPositiveButton("确定", null).create().show();
					else
						new IphoneDialogBuilder(NSYYStep1Activity.this).setTitle("提示").setMessage(checkMap.get(jdbz)).setPositiveButton("确定", null).create().show();
					break;
				case -2:
					new IphoneDialogBuilder(NSYYStep1Activity.this).setTitle("提示").setMessage("请求失败,请重试").setPositiveButton("确定", null).create().show();
					break;
				case -3:
					new IphoneDialogBuilder(NSYYStep1Activity.this).setTitle("提示").setMessage(msg.obj.toString()).setPositiveButton("确定", null).create().show();
					break;
				case -4:
					new IphoneDialogBuilder1(NSYYStep1Activity.this).setTitle("提示").setMessage(msg.obj.toString()).setPositiveButton("确定", null).create().show();
					break;
				}
			}
		};

		// Bound to the HandlerThread's looper, so Dynamic_Secret's network call and
		// time_runnable's sleeps stay off the UI thread. Message 1 starts the countdown, 2 removes
		// the countdown runnable, and 3 (MSG_RESIZE) updates flag.
		MyHandler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					MyHandler.removeCallbacks(Dynamic_Secret);
					MyHandler.post(time_runnable);
					break;
				case 2:
					MyHandler.removeCallbacks(time_runnable);
					break;
				case 3:
					// arg1 is BIGGER (1) or SMALLER (2), so a shrink sets flag to true and a
					// growth sets it to false.
					flag = msg.arg1 == 1 ? false : true;
					break;
				}
			}
		};

		// Assigned to the handler field this class inherits. Main-thread UI updates for the
		// password countdown arrive as message 3.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null)
					progressDialog.dismiss();
				switch (msg.what) {
				case 100:
					Intent in = new Intent(NSYYStep1Activity.this, NSYYStep2Activity.class);
					in.putExtra("values", values);
					startActivity(in);
					break;
				case -1:
					String jdbz = (String) msg.obj;
					showToast(jdbz);
					break;
				case 3:
					// The first tick has time_count 10, so the submit toast shows once. The label
					// then reads "10秒后重试" down to "0秒后重试", and at 0 the button is re-enabled and
					// relabelled.
					if (time_count == 10)
						showToast("获取动态密码提交成功");
					btn_dynamic_secret.setText(time_count + "秒后重试");
					if (time_count == 0) {
						btn_dynamic_secret.setEnabled(true);
						btn_dynamic_secret.setText("获取动态密码");
					}
					break;
				case 4:
					btn_dynamic_secret.setEnabled(true);
					btn_dynamic_secret.setText("获取动态密码");
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the HandlerThread's loop so the thread can exit; messages still queued there are
		// not run.
		MyHandler.getLooper().quit();
	}

	/**
	 * Runs after initSPData so the spinners already have adapters and listeners. Each saved field
	 * is applied only if non-empty.
	 */
	private void initLastData() {
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_sfz")))
			et_sfz_jg.setText(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_sfz"));
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_hphm"))){
			et_hphm.setText(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_hphm"));
			et_hphm.setSelection(et_hphm.getText().toString().length());
		}
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_fdjh")))
			et_fdjh.setText(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_fdjh"));
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_sjhm")))
			et_mobile.setText(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_sjhm"));
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_cllx"))){
			// Calls setCllxSP directly instead of waiting for the spinner listener. That way
			// cllxIndex and the plate-colour adapter are correct before the plate colour is
			// restored below. The later listener callback for the same position is a no-op.
			for(int i=0;i<cllxData.length;i++)
				if(cllxData[i].equals(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_cllx"))){
					sp_cllx.setSelection(i);
					setCllxSP(i);
					break;
				}
		}
		// List order must match cllxData indices, because it is read with cllxIndex.
		List<String[]> colors = new ArrayList<String[]>();
		colors.add(colorData0);
		colors.add(colorData1);
		colors.add(colorData2);
		colors.add(colorData3);
		// Plate colour is restored only after vehicle type. setCllxSP replaces sp_cpys's adapter,
		// which would undo an earlier selection.
		if(TextUtils.isEmpty(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_hpzl")))
			return;
		// A saved colour that is absent from the current type's list leaves the first colour
		// selected.
		String[] color = colors.get(cllxIndex);
		for(int i=0;i<color.length;i++)
			if(color[i].equals(SharedPreferencesUtil.getString(NSYYStep1Activity.this, "nsyy_hpzl"))){
				sp_cpys.setSelection(i);
				setCpysSP(i);
				break;
			}
	}

	private void initMaps() {
		// 车辆类型
		cllxMap.put("小型汽车", "01");
		cllxMap.put("大型汽车", "02");
		cllxMap.put("挂车", "03");
		cllxMap.put("危险品运输车", "04");
		// 号牌种类
		hpzlMap.put("黄牌", "01");
		hpzlMap.put("蓝牌", "02");
		hpzlMap.put("使字牌", "03");
		hpzlMap.put("领字牌", "04");
		hpzlMap.put("黑牌", "06");
		hpzlMap.put("学字牌", "16");
		hpzlMap.put("警O牌", "23");
		hpzlMap.put("无", "");
		// 车辆性质
		clxzMap.put("小型载客", "01");
		clxzMap.put("小型载货", "02");
		clxzMap.put("小型校车", "03");
		clxzMap.put("中型载客", "04");
		clxzMap.put("大型载客", "05");
		clxzMap.put("中型载货", "06");
		clxzMap.put("重型载货", "07");
		clxzMap.put("专项作业车", "08");
		clxzMap.put("大型校车", "09");
		clxzMap.put("无轨电车", "10");
		clxzMap.put("BRT客车", "11");
		clxzMap.put("低速载货汽车", "12");
		clxzMap.put("无", "");
		// 驱动类型
		qdlxMap.put("非全时四驱(含两驱)", "0");
		qdlxMap.put("全时四驱", "1");
		qdlxMap.put("2轴及以下", "2");
		qdlxMap.put("3轴及以下", "3");
		qdlxMap.put("3轴及以上", "4");
		qdlxMap.put("4轴及以上", "5");
		qdlxMap.put("单轴轴重超过15吨", "6");
		qdlxMap.put("无", "");
		// 燃油类别
		rylbMap.put("汽油、混合动力、纯电、燃气", "1");
		rylbMap.put("柴油、柴电混合（总质量小于等于3500KG）", "2");
		rylbMap.put("柴油、柴电混合（总质量大于3500KG）", "3");
		rylbMap.put("无", "");
		// 报错代码信息
		checkMap.put("2", "非粤A车没输入流水号");
		checkMap.put("3", "号牌种类不匹配");
		checkMap.put("4", "号牌号码不匹配");
		checkMap.put("5", "发动机号不匹配");
		checkMap.put("6", "身份证明号码不匹配");
		checkMap.put("7", "参数错误");
		checkMap.put("8", "异地流水号不正确");
		checkMap.put("10", "有违法未处理不能约");
		checkMap.put("11", "已约、已签署15天内不能约");
		checkMap.put("12", "在黑名单里不能约");
		checkMap.put("13", "有事故未处理不能约");
		checkMap.put("14", "机动车有效期止异常");
		checkMap.put("15", "还没到机动车有效期止90天前");
	}

	private void initSPData() {
		// These defaults match cllxIndex 0 and the first plate colour, so the screen is consistent
		// before any restore or user choice.
		setAdapter(sp_cllx, cllxData);
		setAdapter(sp_cpys, colorData0);
		setAdapter(sp_clxz, xingzhiData00);
		setAdapter(sp_qdlx, driverData0);
		setAdapter(sp_rlzl, oilData0);

		sp_cllx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setCllxSP(position);
			}
		});

		sp_cpys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setCpysSP(position);
			}
		});

	}

	/**
	 * Positions 0 to 2 keep the 校车 option, and higher positions drop it. For a small car, 蓝牌, 黑牌
	 * and 学字牌 offer xingzhiData00, while 领字牌 and 警O牌 get xingzhiData01. Types 2 and 3 get the same
	 * arrays either way. Every call resets the nature, drive and fuel spinners to their first
	 * item.
	 */
	protected void setCpysSP(int position) {
		if (position <= 2)
			switch (cllxIndex) {
			case 0:
				setAdapter(sp_clxz, xingzhiData00);
				setAdapter(sp_qdlx, driverData0);
				setAdapter(sp_rlzl, oilData0);
				break;
			case 1:
				setAdapter(sp_clxz, xingzhiData10);
				setAdapter(sp_qdlx, driverData1);
				setAdapter(sp_rlzl, oilData1);
				break;
			case 2:
				setAdapter(sp_clxz, xingzhiData2);
				setAdapter(sp_qdlx, driverData2);
				setAdapter(sp_rlzl, oilData2);
				break;
			case 3:
				setAdapter(sp_clxz, xingzhiData3);
				setAdapter(sp_qdlx, driverData3);
				setAdapter(sp_rlzl, oilData3);
				break;
			}
		else
			switch (cllxIndex) {
			case 0:
				setAdapter(sp_clxz, xingzhiData01);
				setAdapter(sp_qdlx, driverData0);
				setAdapter(sp_rlzl, oilData0);
				break;
			case 1:
				setAdapter(sp_clxz, xingzhiData11);
				setAdapter(sp_qdlx, driverData1);
				setAdapter(sp_rlzl, oilData1);
				break;
			case 2:
				setAdapter(sp_clxz, xingzhiData2);
				setAdapter(sp_qdlx, driverData2);
				setAdapter(sp_rlzl, oilData2);
				break;
			case 3:
				setAdapter(sp_clxz, xingzhiData3);
				setAdapter(sp_qdlx, driverData3);
				setAdapter(sp_rlzl, oilData3);
				break;
			}
	}

	/**
	 * Resets the plate-colour, nature, drive and fuel spinners to that type's arrays. For a
	 * trailer (2) it also hides the plate colour, nature, fuel and engine-number rows; the drive
	 * spinner stays visible.
	 */
	private void setCllxSP(int position) {
		if (cllxIndex != position) {
			cllxIndex = position;
			switch (position) {
			case 0:
				ll_cpys.setVisibility(View.VISIBLE);
				ll_clxz.setVisibility(View.VISIBLE);
				ll_rlzl.setVisibility(View.VISIBLE);
				ll_fdjh.setVisibility(View.VISIBLE);
				setAdapter(sp_cpys, colorData0);
				setAdapter(sp_clxz, xingzhiData00);
				setAdapter(sp_qdlx, driverData0);
				setAdapter(sp_rlzl, oilData0);
				break;
			case 1:
				ll_cpys.setVisibility(View.VISIBLE);
				ll_clxz.setVisibility(View.VISIBLE);
				ll_rlzl.setVisibility(View.VISIBLE);
				ll_fdjh.setVisibility(View.VISIBLE);
				setAdapter(sp_cpys, colorData1);
				setAdapter(sp_clxz, xingzhiData10);
				setAdapter(sp_qdlx, driverData1);
				setAdapter(sp_rlzl, oilData1);
				break;
			case 2:
				setAdapter(sp_cpys, colorData2);
				setAdapter(sp_clxz, xingzhiData2);
				setAdapter(sp_qdlx, driverData2);
				setAdapter(sp_rlzl, oilData2);
				ll_cpys.setVisibility(View.GONE);
				ll_clxz.setVisibility(View.GONE);
				ll_rlzl.setVisibility(View.GONE);
				ll_fdjh.setVisibility(View.GONE);
				break;
			case 3:
				ll_cpys.setVisibility(View.VISIBLE);
				ll_clxz.setVisibility(View.VISIBLE);
				ll_rlzl.setVisibility(View.VISIBLE);
				ll_fdjh.setVisibility(View.VISIBLE);
				setAdapter(sp_cpys, colorData3);
				setAdapter(sp_clxz, xingzhiData3);
				setAdapter(sp_qdlx, driverData3);
				setAdapter(sp_rlzl, oilData3);
				break;
			}
		}
	}

	/**
	 * Uses a new MyArrayAdapter on each call, so the spinner's selection returns to position 0.
	 */
	private void setAdapter(Spinner sp, String[] data) {
		MyArrayAdapter adapter = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, data);
		sp.setAdapter(adapter);
	}

	private void initLayout() {
		ll_root = (ResizeLayout) findViewById(R.id.ll_root);
		// Shrinking and growing are forwarded to MyHandler as MSG_RESIZE with BIGGER or SMALLER,
		// which sets flag there.
		ll_root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				MyHandler.sendMessage(msg);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		et_hphm = (EditText) findViewById(R.id.et_hphm);
		et_sfz_jg = (ClearableEditText) findViewById(R.id.et_sfz_jg);
		et_fdjh = (ClearableEditText) findViewById(R.id.et_fdjh);
		et_wt = (ClearableEditText) findViewById(R.id.et_wt);
		et_mobile = (ClearableEditText) findViewById(R.id.et_mobile);
		sp_cllx = (Spinner) findViewById(R.id.sp_cllx);
		sp_cpys = (Spinner) findViewById(R.id.sp_cpys);
		sp_clxz = (Spinner) findViewById(R.id.sp_clxz);
		sp_qdlx = (Spinner) findViewById(R.id.sp_qdlx);
		sp_rlzl = (Spinner) findViewById(R.id.sp_rlzl);
		ll_cpys = (LinearLayout) findViewById(R.id.ll_cpys);
		ll_rlzl = (LinearLayout) findViewById(R.id.ll_rlzl);
		ll_clxz = (LinearLayout) findViewById(R.id.ll_clxz);
		ll_fdjh = (LinearLayout) findViewById(R.id.ll_fdjh);
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_dynamic_secret = (Button) findViewById(R.id.btn_dynamic_secret);
		btn_dynamic_secret.setOnClickListener(this);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		
		et_hphm.setTransformationMethod(new AllCapTransformationMethod());
		et_hphm.setSelection(et_hphm.getText().toString().length());
		// Gives the phone field a starting value; initLastData later replaces it if a saved
		// "nsyy_sjhm" exists.
		et_mobile.setText(SharedPreferencesUtil.getString(this, "phone_username"));
	}

	private Handler MyHandler;
	private final int BIGGER = 1;
	private final int SMALLER = 2;
	private final int MSG_RESIZE = 3;

	/**
	 * Returns false, and shows a toast, only when NetUtil reports no connection.
	 */
	public boolean checkNetwork() {
		boolean flag = true;

		boolean isNetworkConnected = NetUtil.isNetworkConnected(this);
		if (!isNetworkConnected) {
			flag = false;
			showToast("网络异常，请查看您的网络！");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// When the layout last shrank, the soft keyboard is hidden first and finish() runs 300
			// ms later on a separate thread. Otherwise the activity finishes at once.
			if (flag) {
				InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				new Thread() {
					public void run() {
						try {
							Thread.sleep(300);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			} else
				finish();
			break;
		case R.id.btn_next:
			next();
			break;
		case R.id.btn_dynamic_secret:
			// Needs a network connection and a non-empty phone number. The button stays disabled
			// until the countdown's last tick re-enables it.
			if (checkNetwork()) {
				if (TextUtils.isEmpty(et_mobile.getText().toString()))
					showToast("请输入手机号");
				else {
					MyHandler.post(Dynamic_Secret);
					btn_dynamic_secret.setEnabled(false);
				}
			}
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: plate number, engine number (not needed
	 * for 挂车), ID of 4 or 6 characters, phone, and dynamic password. The transfer serial number is
	 * optional.
	 */
	private void next() {
		// Upper-cased because the field only displays capitals through AllCapTransformationMethod;
		// the stored text may be lower case.
		String hphm = et_hphm.getText().toString().toUpperCase();
		if (TextUtils.isEmpty(hphm)) {
			showToast("号牌号码不能为空");
			return;
		} else if (!hphmIsValid(hphm)) {
			showToast("号牌号码不合法");
			return;
		}
		String cllx = sp_cllx.getSelectedItem().toString();
		String hpzl = sp_cpys.getSelectedItem().toString();
		String clxz = sp_clxz.getSelectedItem().toString();
		String qdlx = sp_qdlx.getSelectedItem().toString();
		String rylb = sp_rlzl.getSelectedItem().toString();
		String fdjh = et_fdjh.getText().toString();
		if (TextUtils.isEmpty(fdjh)&&!cllx.equals("挂车")) {
			showToast("发动机号不能为空");
			return;
		}
		String sfzmhm = et_sfz_jg.getText().toString();
		if (TextUtils.isEmpty(sfzmhm)) {
			showToast("身份证/机构代码证不能为空");
			return;
		} else if (sfzmhm.length() != 4 && sfzmhm.length() != 6) {
			showToast("身份证/机构代码证长度应为4位或6位");
			return;
		}
		final String sjhm = et_mobile.getText().toString();
		if (TextUtils.isEmpty(sjhm)) {
			showToast("手机号码不能为空");
			return;
		}
		final String randcode = et_password.getText().toString();
		if (TextUtils.isEmpty(randcode)) {
			showToast("动态密码不能为空");
			return;
		}
		String ydnslsh = et_wt.getText().toString();

		showProgressDialog(this);
		values = new NSYYRequestParams();
		values.setCllx(cllxMap.get(cllx));
		values.setCllxmc(cllx);
		// 小型、大型汽车的"载客""载货""校车"在clxzMap中带"小型""大型"前缀
		values.setClxz(clxzMap.containsKey(clxz) ? clxzMap.get(clxz) : clxzMap.get((cllxIndex == 0 ? "小型" : "大型") + clxz));
		values.setClxzmc(clxz);
		values.setFdjh(fdjh);
		values.setHphm(hphm);
		values.setHpzl(hpzlMap.get(hpzl));
		values.setHpzlmc(hpzl);
		values.setQdlx(qdlxMap.get(qdlx));
		values.setQdlxmc(qdlx);
		values.setRylb(rylbMap.get(rylb));
		values.setRylbmc(rylb);
		values.setSfzmhm(sfzmhm);
		values.setSjhm(sjhm);
		values.setYdnslsh(ydnslsh);
		syso(values.toString());
		
		// Saved before the request, so the inputs are restored next time even if the call fails.
		SharedPreferencesUtil.writeToConfig(this, "nsyy_sfz", sfzmhm);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_hphm", hphm);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_fdjh", fdjh);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_hpzl", hpzl);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_cllx", cllx);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_qdlx", qdlx);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_rylb", rylb);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_clxz", clxz);
		SharedPreferencesUtil.writeToConfig(this, "nsyy_sjhm", sjhm);

		// The network call runs off the main thread, and every outcome is sent to checkhandler,
		// which dismisses the progress dialog.
		new Thread() {
			public void run() {
				try {
					// Each row is a name/value pair for the remote method "NS005". Plate colour is
					// sent as its code from hpzlMap, not its label.
					String splitMethod[][] = new String[9][2];
					splitMethod[0][0] = "MethodCode";
					splitMethod[0][1] = "NS005";
					splitMethod[1][0] = "APPID";
					splitMethod[1][1] = Constants.APPID;
					splitMethod[2][0] = "mobile";
					splitMethod[2][1] = sjhm;
					splitMethod[3][0] = "hphm";
					splitMethod[3][1] = hphm;
					splitMethod[4][0] = "hpzl";
					splitMethod[4][1] = hpzlMap.get(hpzl);
					splitMethod[5][0] = "fdjh";
					splitMethod[5][1] = fdjh;
					splitMethod[6][0] = "sfzmhm";
					splitMethod[6][1] = sfzmhm;
					splitMethod[7][0] = "ydnslsh";
					splitMethod[7][1] = ydnslsh;
					splitMethod[8][0] = "randcode";
					splitMethod[8][1] = randcode;
					InterfaceWJTImpl4NSYY yy = new InterfaceWJTImpl4NSYY();
					Map<String, Object> map = yy.getclyx(splitMethod);
					String s = (String) map.get("flag");
					String msgs = (String) map.get("flagmsg");
					String jdbz = (String) map.get("jdbz");
					// jdbz "1" means success and "-100" or "16" show the server's flagmsg. Any
					// other code goes to the checkMap lookup. A missing jdbz throws here and ends
					// in the -2 branch.
					if (jdbz.equals("1")) {
						Message msg = checkhandler.obtainMessage();
						msg.what = 100;
						checkhandler.sendMessage(msg);
					} else if (jdbz.equals("-100")) {
						Message msg = checkhandler.obtainMessage();
						msg.obj = msgs;
						msg.what = -3;
						checkhandler.sendMessage(msg);
					}else if(jdbz.equals("16")){
						Message msg = checkhandler.obtainMessage();
						msg.obj = msgs;
						msg.what = -4;
						checkhandler.sendMessage(msg);
					} else {
						Message msg = checkhandler.obtainMessage();
						msg.obj = jdbz;
						msg.what = -1;
						checkhandler.sendMessage(msg);
					}

				} catch (Exception e) {
					// Any exception in the request or result handling shows the generic "请求失败,请重试"
					// dialog.
					checkhandler.sendEmptyMessage(-2);
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Only checks that the first character is 粤. Callers must check for empty input first, as
	 * next() does, because charAt(0) throws on an empty string.
	 */
	private boolean hphmIsValid(String hphm) {
		boolean flag = true;
		char first = hphm.charAt(0);
		String chinese = String.valueOf(first);
		if (!chinese.equals("粤"))
			flag = false;
		return flag;
	}

	private Handler checkhandler;

	/**
	 * The super call passes no items, so getItem and getCount are overridden to serve strs.
	 * Spinner.getSelectedItem therefore returns the label string that next() maps to codes.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private String[] strs;
		private Context context;

		public MyArrayAdapter(Context context, int textViewResourceId, String[] strs) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}

		@Override
		public String getItem(int position) {
			return strs[position];
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else
				holder = (Holder) convertView.getTag();

			holder.tv.setText(strs[position]);
			return convertView;
		}

		/**
		 * Reuses convertView through the Holder tag, and hides the icon in the collapsed spinner
		 * view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else
				holder = (Holder) convertView.getTag();

			holder.tv.setText(strs[position]);
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			TextView tv;
			ImageView iv;
		}
	}

	/**
	 * Posted to MyHandler, so the "409" request runs on the HandlerThread, not the UI thread.
	 */
	Runnable Dynamic_Secret = new Runnable() {
		public void run() {
			time_count = 10;// 重置定时任务相关数字
			String[][] splitMethod = new String[3][2];
			splitMethod[0][0] = "MethodCode";
			splitMethod[0][1] = "409";
			splitMethod[1][0] = "APPID";
			splitMethod[1][1] = Constants.APPID;
			splitMethod[2][0] = "mobile";
			splitMethod[2][1] = et_mobile.getText().toString();

			// The reply is only parsed as JSON. Whatever the reply holds, message 1 is sent
			// afterwards and the countdown starts.
			String result = new InterfaceWJTImpl().request(splitMethod);
			try {
				new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Message 1 removes any queued Dynamic_Secret before posting time_runnable.
			MyHandler.sendEmptyMessage(1);

		}
	};
	Runnable time_runnable = new Runnable() {
		public void run() {
			// Sends 11 ticks (10 down to 0), one second apart, blocking MyHandler's thread for
			// about 11 seconds. Resize messages wait until the loop ends. The loop exits with
			// time_count at -1.
			while (time_count >= 0) {
				try {
					handler.sendEmptyMessage(3);
					Thread.sleep(1000);
					time_count--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Always true after the loop, so message 2 is sent to remove any queued time_runnable.
			if (time_count < 0)
				MyHandler.sendEmptyMessage(2);
		}
	};

}
