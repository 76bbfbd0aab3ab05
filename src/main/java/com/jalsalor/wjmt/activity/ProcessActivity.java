/*
 * Shows the state of one huzheng reservation and a list of churujing records. onCreate reads both
 * from the intent extras. If the list is absent and an ID card number is stored, a background
 * thread fetches it with business code "302" and posts a result message to the handler, which
 * dismisses the progress dialog and renders. addView fills the reservation row only while its end
 * time lies ahead, otherwise hides it, then inflates one row per record. Tapping the reservation
 * row opens the detail screen with the reservation and its resolved status name.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.ChurujingProcess;
import com.jalsalor.wojingtong.vo.HuzhengProcess;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessActivity extends BaseActivity{
	private Button btn_back;
	private TextView tv_idcard;
	private TextView tv_huzheng_state;
	private ImageView iv_detail;
	private LinearLayout ll_churujing_process;
	private LinearLayout ll_huzheng;
	private HuzhengProcess huzhengProcess;
	private List<ChurujingProcess> churujingProcesses;
	/**
	 * Parallel arrays: initStateMap pairs codes[i] with values[i], so both must keep the same
	 * length and order.
	 */
	private final String[] codes = new String[]{"-1","0","1","2","3","4"};
	private final String[] values = new String[]{"已登记","已预约","已取号","已叫号","预约取消已登记","预约已取消"};
	private final Map<String, String> stateMap = new HashMap<String, String>();
	/**
	 * Paired the same way by initChurujingMap; a clzt code outside this list gets a fallback label
	 * in addView.
	 */
	private final String[] churujingCodes = new String[]{"0","1","2","3","4","5","6","7","8"};
	private final String[] churujingValues = new String[]{"无相关数据","正在受理中","正在审批中",
			"正在送港澳核查中","正在排队待安排","正在名单公布接受社会监督","申请已获批准","证件已签发","证件已办理结束"};
	private final Map<String, String> churujingMap = new HashMap<String, String>();
	/**
	 * Set in addView only when the reservation is still current, and passed on to the detail
	 * screen.
	 */
	private String statusName;
	private final int MSG_GET_CHURUJING_PROCESS_OK = 5;
	private final int MSG_GET_CHURUJING_PROCESS_FAILURE = -5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process);
		// Created on the main thread, so handleMessage runs there and may touch views the worker
		// thread cannot.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
					progressDialog=null;
				}
				switch (msg.what) {
				case MSG_GET_CHURUJING_PROCESS_OK:
					addView();
					break;
				case MSG_GET_CHURUJING_PROCESS_FAILURE:
					// Failure still renders so the reservation part appears; churujingProcesses
					// stays null, so no record rows are added.
					addView();
					showToast("出入境信息获取未成功！");
					break;
				default:
					break;
				}
			}
		};
		churujingProcesses = (List<ChurujingProcess>) getIntent().getSerializableExtra("churujingProcesses");
		huzhengProcess = (HuzhengProcess) getIntent().getSerializableExtra("huzhengProcess");
		initLayout();
		// Fetches only when the extra is missing; an empty list that was passed in shows no rows
		// and triggers no fetch.
		if (churujingProcesses==null) {
			final String idCard = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
			if (!TextUtils.isEmpty(idCard)) {
				getChurujingProcess(idCard);
				// Rendered once by the handler when the fetch finishes.
				return;
			}
		}
		// Renders at once with what is present.
		addView();
	}
	/**
	 * The network call runs off the main thread; the result is stored in the field before the
	 * message is posted, and addView reads it back on the main thread.
	 */
	private void getChurujingProcess(final String idCard){
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String businessCode = "302";
				String[] businessParamsKey = new String[]{"businessId"};
				String[] businessParamsValue = new String[]{idCard};
				String orderBy = "";
				String groupBy = "";
				InterfaceWJTImpl manageServiceImpl = null;
				try {
					manageServiceImpl = new InterfaceWJTImpl();
					String resultMsg = manageServiceImpl.submitTable(businessCode, businessParamsKey, businessParamsValue, orderBy, groupBy);
					System.out.println("ChurujingProcess=" + resultMsg);
					Map<String, Object> result = JSONParserUtil.parseHessianResult(ChurujingProcess.class, resultMsg);
					// Only a flag of "1" counts as success; any other flag, or an exception, sends
					// the failure message.
					if ("1".equals(result.get("flag"))) {
						churujingProcesses = (List<ChurujingProcess>) result.get("items");
						handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_OK);
					}else{
						handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_FAILURE);
				}
			}
		}).start();
	}
	private void initStateMap(){
		for (int i=0;i<codes.length;i++) {
			stateMap.put(codes[i], values[i]);
		}
	}
	private void addView(){
		if (huzhengProcess!=null) {
			boolean isTimeOut = initTime();
			// Rebuilt on each render; put overwrites the same keys, so repeated calls leave six
			// entries.
			initStateMap();
			if (isTimeOut) {
				tv_idcard.setText(huzhengProcess.getIdCard());
				// A status not among codes maps to null, leaving the text empty.
				statusName = stateMap.get(huzhengProcess.getStatus());
				tv_huzheng_state.setText(statusName);
				// The click listener is attached only for a current reservation, so a hidden row
				// never opens the detail screen.
				ll_huzheng.setOnClickListener(this);
			}else{
				ll_huzheng.setVisibility(View.GONE);
			}
		}
		if (churujingProcesses!=null) {
			initChurujingMap();
			for (int i=0;i<churujingProcesses.size();i++) {
				ChurujingProcess churujingProcess = churujingProcesses.get(i);
				// Each call appends rows to ll_churujing_process without clearing it first.
				View view = LayoutInflater.from(this).inflate(R.layout.item_vehicle, null);
				ImageView iv = (ImageView)view.findViewById(R.id.iv);
				iv.setVisibility(View.GONE);
				LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PublicUtil.dip2px(this, 40));
				TextView tv_number = (TextView)view.findViewById(R.id.tv_vehicle_number);
				TextView tv_state = (TextView)view.findViewById(R.id.tv_vehicle_state);
				tv_number.setText(churujingProcess.getYwbh());
				tv_state.setText(churujingMap.get(churujingProcess.getClzt())==null?"未知状态":churujingMap.get(churujingProcess.getClzt()));
				tv_state.setTextColor(Color.parseColor("#344F84"));
				// Backgrounds follow position: with 3 records rows get top, center, bottom; with 1
				// record the single-row background.
				if (i==0) {
					if (churujingProcesses.size() ==1) {
						ll.setBackgroundResource(R.drawable.et_bg_one);
					}else {
						ll.setBackgroundResource(R.drawable.et_bg_top);
					}
				}else if(i>0 && i!=churujingProcesses.size()-1){
					ll.setBackgroundResource(R.drawable.et_bg_center);
				}else{
					ll.setBackgroundResource(R.drawable.et_bg_bottom);
				}
				ll.setLayoutParams(lp);
				ll_churujing_process.addView(view);
			}
		}
	}
	// Returns true while the reservation's end time still lies in the future
	private boolean initTime() {
		boolean flag = false;
		String endTime = huzhengProcess.getEndTime();
		// Expects twelve digits running from year down to minute; unparseable text leaves endDate
		// null, so the method returns false and the row is hidden.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
		Date now = new Date(System.currentTimeMillis());
		Date endDate = null;
		try {
			endDate = df.parse(endTime);
		} catch (ParseException e) {
			Log.e("PROCESS", e.getMessage());
		}
		// after is strict, so an end time equal to now counts as expired.
		if (endDate != null && endDate.after(now)) {
			flag = true;
		}
		return flag;
	}
	private void initChurujingMap() {
		for (int i=0;i<churujingCodes.length;i++) {
			churujingMap.put(churujingCodes[i], churujingValues[i]);
		}
	}
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_huzheng_state = (TextView) findViewById(R.id.tv_huzheng_state);
		iv_detail = (ImageView) findViewById(R.id.iv_huzheng_detail);
		ll_churujing_process = (LinearLayout) findViewById(R.id.ll_churujing_process);
		ll_huzheng = (LinearLayout) findViewById(R.id.ll_huzheng);
		
		// ll_huzheng gets its listener later, in addView, and only when the reservation is
		// current.
		btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Reachable only after addView set the listener, by which point statusName has been
		// assigned from stateMap.
		case R.id.ll_huzheng:
			Intent intent = new Intent(this,ReservationDetailActivity.class);
			intent.putExtra("reservation", huzhengProcess);
			intent.putExtra("statusName", statusName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
