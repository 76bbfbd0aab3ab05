/*
 * Shows the user's bound bank card for paying traffic violation fines, and lets them unbind it or
 * start adding one. onCreate builds the views and a main-thread handler, then getData queries the
 * account on a worker thread. The worker stores the card fields and posts a message code, which
 * the handler turns into layout changes and toasts. unbind posts its result through the same
 * handler. The flag field decides whether the add button opens TrafficIllegalAgreeActivity or
 * refuses.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 违法缴费账号
 *
 */
public class TrafficIllegalPaymentAccount extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout bind_account;//账号已绑定
	private LinearLayout unbind_account;//账号未绑定	
	private TrafficIllegalAddFinishReceiver receiver;//用于添加完成的回调接收器
	
	private Button btn_back;//返回
	private Button btn_add;//添加
	private Button btn_cancel;//取消
	private TextView tv_card_number;//银行卡号
	private TextView tv_card_name;//银行卡名称
	
	private String card_number;//卡号
	private String card_name;//名称
	private String banktype;
	private String bankaccount;
	/**
	 * Codes 1 and -1 come from getData, these two come from unbind, and all four are handled by
	 * the same handler.
	 */
	private final int MSG_UNBIND_OK = 2;//取消绑定成功
	private final int MSG_UNBIND_FAILURE = -2;//取消绑定失败
	/**
	 * True while an account is treated as bound; it starts true, so Add is refused until the query
	 * fails or an unbind succeeds.
	 */
	private boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_illegal_paymentaccount);
		
		receiver = new TrafficIllegalAddFinishReceiver(this);
		
		initLayout();
		
		// Runs on the main thread, so the views are changed only here; every message first
		// dismisses the progress dialog shown by getData or unbind.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1://查询成功
					showItem();
					break;
				case -1://查询失败
					showToast("暂无记录");
					flag = false;
					break;
				case MSG_UNBIND_OK:
					showToast("取消绑定成功");
					bind_account.setVisibility(View.GONE);
					unbind_account.setVisibility(View.VISIBLE);
					// No account is bound any more, so the add button may proceed.
					flag = false;
					break;

				case MSG_UNBIND_FAILURE:
					showToast("取消绑定失败");
					break;
				default:
					break;
				}
			}
		};
		getData();
	}

	/**
	 * 显示绑定信息
	 */
	private void showItem() {
		unbind_account.setVisibility(View.GONE);
		bind_account.setVisibility(View.VISIBLE);
		tv_card_number.setText(card_number);
		tv_card_name.setText(card_name);
	}

	/**
	 * 获取银行卡信息
	 */
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				InterfaceWJTImpl wjt = new InterfaceWJTImpl();
				// Sends empty parameter names and values; the request is picked out only by its
				// code and the current user id.
				String result2 = wjt.submitTable("332", new String[]{}, new ArrayList<String>(),HQCHApplication.userId,"");
				try{
					JSONObject json = new JSONObject(result2);
					if("1".equals(json.getString("flag"))){
						// Only the first returned account is shown; an empty result array throws
						// here and is reported as -1 by the catch below.
						JSONObject object = json.getJSONArray("result").getJSONObject(0);
						// bankaccount keeps the same number for the unbind request, while
						// card_number is the displayed copy; both are written on this worker
						// thread and read on the main thread after message 1 arrives.
						bankaccount = card_number = object.getString("BANKACCOUNT");
						card_name = object.getString("BANKNAME");
						banktype = object.getString("BANKTYPE");
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * 初始化控件
	 */
	private void initLayout() {
		bind_account = (LinearLayout)findViewById(R.id.bind_account);
		unbind_account = (LinearLayout)findViewById(R.id.unbind_account);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		
		tv_card_number = (TextView)findViewById(R.id.tv_card_number);
		tv_card_name = (TextView)findViewById(R.id.tv_card_name);
		
		btn_cancel.setOnClickListener(this);
		// These two layouts get this listener, but their ids fall to the default branch of
		// onClick, so clicks on them do nothing.
		bind_account.setOnClickListener(this);
		unbind_account.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.btn_add://添加
			if(flag){
				showToast("账号已绑定，不能再添加");
			}else{
			Intent intent2 = new Intent(this,TrafficIllegalAgreeActivity.class);
			startActivity(intent2);
			}
			break;
		case R.id.btn_cancel://取消
			unbind();
			break;
		default:
			break;
		}
	}
	/**
	 * 取消绑定
	 */
	protected void unbind() {
		new AlertDialog.Builder(this).setTitle("确认信息").setMessage("您确定要取消绑定吗?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog(TrafficIllegalPaymentAccount.this);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Names and values are paired by position, so the order of the values
						// added below must match this array.
						String[] parms = new String[]{"banktype","bankaccount"};
						List<String> values = new ArrayList<String>();
						// Uses the banktype and bankaccount stored by the last successful getData
						// query.
						values.add(banktype);
						values.add(bankaccount);
						try{
							InterfaceWJTImpl wjt = new InterfaceWJTImpl();
							String result = wjt.submitTable("334", parms, values,HQCHApplication.userId,"");
							JSONObject json = new JSONObject(result);
							if("1".equals(json.getString("flag"))){
								handler.sendEmptyMessage(MSG_UNBIND_OK);
							}else{
								handler.sendEmptyMessage(MSG_UNBIND_FAILURE);
							}
						}catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_UNBIND_FAILURE);
						}
					}
				}).start();
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
