/*
 * Registration screen that first asks the server to send a verification code to a phone number,
 * then registers that number with the code and a password. Each request runs on a new thread
 * through InterfaceWJTImpl.request and parses a JSON reply in which flag "1" means success. It
 * then posts flagmsg to mainHandler, which shows it as a toast and dismisses the progress dialog.
 * A successful registration opens LoginActivity and closes this screen. Both requests are skipped,
 * with a toast, when input is empty or the network check fails.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class ZhuceActivity extends Activity{

	private Button btn_zhuce_back;
	private Button btn_yanzhengma;
	private Button btn_zhuce_zhuce;
	private EditText et_shoujihao;
	private EditText et_yanzhengma;
	private EditText et_mima;
	/**
	 * Copied from the inputs on the main thread just before each request thread starts, then read
	 * by that thread.
	 */
	private String shoujihao;
	private String yanzhengma;
	private String mima;
	// 进入Loadingdialog
	 private CustomProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);
		init_view();
	}
	
	/**
	 * Looks up the views and attaches the three click handlers, so it must run after
	 * setContentView.
	 */
	private void init_view(){
		btn_zhuce_back = (Button) findViewById(R.id.btn_zhuce_back);
		btn_yanzhengma  = (Button) findViewById(R.id.btn_yanzhengma);
		btn_zhuce_zhuce  = (Button) findViewById(R.id.btn_zhuce_zhuce);
		et_shoujihao  = (EditText) findViewById(R.id.et_shoujihao);
		et_yanzhengma  = (EditText) findViewById(R.id.et_yanzhengma);
		et_yanzhengma  = (EditText) findViewById(R.id.et_yanzhengma);
		et_mima  = (EditText) findViewById(R.id.et_mima);
		
		btn_zhuce_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back only closes this screen; it does not open the login screen.
				ZhuceActivity.this.finish();
			}
		});
		
		btn_yanzhengma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the phone number is needed to request a code; it is trimmed, so spaces
				// alone count as empty.
				shoujihao = et_shoujihao.getEditableText().toString().trim();
				if(TextUtils.isEmpty(shoujihao)){
					Toast.makeText(ZhuceActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}else{
					boolean isConnected = NetUtil.isNetworkConnected(ZhuceActivity.this);
					if (isConnected) {
						// The dialog shown here is dismissed by whichever message the thread
						// posts, success or failure.
						progressDialog = CustomProgressDialog
								.createDialog(ZhuceActivity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								// Any exception (network, unparsable JSON, missing flag or
								// flagmsg) is printed and posted as a failure, so the progress
								// dialog is dismissed.
								try {
									// 接口数据
									String[][] params = {
											{ "MethodCode", "313" },
											{ "APPID", Constants.APPID },
											{ "mobile", shoujihao }
											};
									String result = new InterfaceWJTImpl()
											.request(params);
									JSONObject jsonObject = new JSONObject(
											result);
									String flag = jsonObject
											.getString("flag");
									String flagmsg = jsonObject
											.getString("flagmsg");
									// Any flag other than "1" is treated as a refusal, and the
									// server's flagmsg is still shown.
									if (flag.equals("1")) {
										Message msg = new Message();
										msg.obj = flagmsg;
										msg.what = request_yanzhengma_success;
										mainHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.obj = flagmsg;
										msg.what = request_yanzhengma_false;
										mainHandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Uses the same code as a server refusal, so the user sees the
									// network text instead of a flagmsg.
									mainHandler.sendMessage(mainHandler.obtainMessage(request_yanzhengma_false, "网络异常，请查看您的网络！"));
								}
							}
						}.start();
					} else {
						Toast.makeText(ZhuceActivity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btn_zhuce_zhuce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shoujihao = et_shoujihao.getEditableText().toString().trim();
				yanzhengma = et_yanzhengma.getEditableText().toString().trim();
				mima = et_mima.getEditableText().toString().trim();
				// All three fields are required; one blank field stops the request before any
				// network check.
				if(TextUtils.isEmpty(shoujihao) || TextUtils.isEmpty(yanzhengma) || TextUtils.isEmpty(mima)){
					Toast.makeText(ZhuceActivity.this, "请完整填写信息！", Toast.LENGTH_SHORT).show();
				}else{
					boolean isConnected = NetUtil.isNetworkConnected(ZhuceActivity.this);
					if (isConnected) {
						progressDialog = CustomProgressDialog
								.createDialog(ZhuceActivity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								try {
									// 接口数据
									String[][] params = {
											{ "MethodCode", "311" },
											{ "APPID", Constants.APPID },
											{ "MOBILE", shoujihao },
											{ "RANDCODE", yanzhengma },
											{ "USERNAME", "" },
											{ "PASSWORD", mima }
											};
									// MethodCode 311 sends the phone number, the verification code
									// and the password, with USERNAME left empty.
									String result = new InterfaceWJTImpl()
											.request(params);
									JSONObject jsonObject = new JSONObject(
											result);
									String flag = jsonObject
											.getString("flag");
									String flagmsg = jsonObject
											.getString("flagmsg");
									if (flag.equals("1")) {
										Message msg = new Message();
										msg.obj = flagmsg;
										msg.what = zhuce_sccess;
										mainHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.obj = flagmsg;
										msg.what = zhuce_false;
										mainHandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Parse or network failures reuse the registration-failure
									// code, so the screen stays open for another try.
									mainHandler.sendMessage(mainHandler.obtainMessage(zhuce_false, "网络异常，请查看您的网络！"));
								}
							}
						}.start();
					} else {
						Toast.makeText(ZhuceActivity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}

	/**
	 * 0：请求验证码认证成功
	 * 1：请求验证码认证失败
	 * 2：注册成功
	 * 3：注册失败
	 */
	private final int request_yanzhengma_success = 0;
	private final int request_yanzhengma_false = 1;
	private final int zhuce_sccess = 2;
	private final int zhuce_false = 3;
	/**
	 * Created with the field initialisers on the main thread, so its callbacks can touch views;
	 * each branch dismisses the dialog that the clicked button created.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == request_yanzhengma_success) {
				String flagmsg = (String) msg.obj;
				Toast.makeText(ZhuceActivity.this, flagmsg, Toast.LENGTH_SHORT)
						.show();
				// Not null-checked; in the shown code every message is posted only after a dialog
				// has been created and shown.
				progressDialog.dismiss();
			}
			if (msg.what == request_yanzhengma_false) {
				String flagmsg = (String) msg.obj;
				Toast.makeText(ZhuceActivity.this, flagmsg, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}
			if (msg.what == zhuce_sccess) {
				String flagmsg = (String) msg.obj;
				Toast.makeText(ZhuceActivity.this, flagmsg, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
				// Only a successful registration leaves the screen: the login screen starts and
				// this one finishes.
				Intent intent = new Intent(ZhuceActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			if (msg.what == zhuce_false) {
				String flagmsg = (String) msg.obj;
				Toast.makeText(ZhuceActivity.this, flagmsg, Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}
		};
	};
	
}
