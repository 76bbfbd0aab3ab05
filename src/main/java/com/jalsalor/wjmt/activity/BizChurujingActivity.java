/*
 * Entry/exit business menu with a login form for a remote account. onCreate binds the views and
 * creates a main-thread handler for login outcomes. It also starts a HandlerThread whose looper
 * runs a one-off page-tag report. submit validates the input and starts a worker thread that logs
 * in, keeps the parsed LoginResult and user id in static fields, and fetches four submitTable
 * responses into result0 to result3. The handler then saves those responses and swaps the login
 * panel for the logout panel. The other buttons open business screens or choice dialogs, and
 * onDestroy stops the background looper.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.entry_exit.ChineseAgreement;
import com.jalsalor.wjmt.activity.entry_exit_En.EnglishAgreement;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class BizChurujingActivity extends Activity implements View.OnClickListener {

	/** 登录失败 **/
	protected static final int MSG_GET_DATA_FAILURE = -1;
	/** 登录OK **/
	protected static final int MSG_GET_DATA_OK = 1;
	/** 登录ERROR **/
	protected static final int MSG_GET_DATA_ERROR = -2;
	private Button btn_back;
	private Button btn_biz0;
	private Button btn_biz1;
	private Button btn_biz2;
	private Button btn_biz3;
	private Button btn_biz4;
	private Button btn_biz5;
	private TextView shoujihaoma;
	private TextView jindunwang;
	private ClearableEditText et_username;
	private ClearableEditText et_password;
	private CheckBox cb;
	private String username;
	private String password;
	private Button btn_submit;
	private Handler handler;
	private CustomProgressDialog progressDialog;
	private String result0;
	private LinearLayout ll_login;
	private LinearLayout ll_logout;
	private String result1;
	private String result2;
	private String result3;
	private Handler newHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing);
		initLayout();

		// Receives the outcome posted by the submit worker; the progress dialog is dismissed first
		// for any message, whichever branch follows.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_GET_DATA_OK:
					showToast("登录成功");
					// Saves the four responses the worker assigned before it sent MSG_GET_DATA_OK,
					// so all of them are set by now.
					saveAllInfos();
					// 将用户名写入到本地（下次登录显示）
					SharedPreferencesUtil.writeToConfig(BizChurujingActivity.this, "username", username);
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					break;
				case MSG_GET_DATA_FAILURE:
					// obj holds the server's flagmsg when flag was not 1; an empty response or an
					// exception sends no obj, so the generic text shows.
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}else{
						showToast("登录失败");
					}
					break;
				default:
					break;
				}
			}
		};
		
		// 创建后台线程
		HandlerThread handlerThread = new HandlerThread("发送消息");
		handlerThread.start();// 开启一个线程
		// 创建后台线程的Handler
		newHandler = new Handler(handlerThread.getLooper());
		// 发送消息
		newHandler.post(runnable);
	}

	/**
	 * Posted once to the background looper so the page-tag report runs off the main thread;
	 * onDestroy removes it if still pending.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page18");
		}
	};

	protected void showToast(String string) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, string, 0).show();
	}

	private void initLayout() {
		shoujihaoma = (TextView) findViewById(R.id.shoujihaoma);
		jindunwang = (TextView) findViewById(R.id.jindunwang);
		shoujihaoma.setOnClickListener(this);
		jindunwang.setOnClickListener(this);
		
		et_username = (ClearableEditText) findViewById(R.id.et_username);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		cb = (CheckBox) findViewById(R.id.cb);
		// 自动填充用户名
		String savename = SharedPreferencesUtil.getString(this, "username");
		// A null or empty stored value skips the prefill and leaves the field as the layout
		// defines it.
		if (!TextUtils.isEmpty(savename)) {
			et_username.setText(savename);
		}
		// 自动填充密码
		String savepassword = SharedPreferencesUtil.getString(this, "password");
		if (!TextUtils.isEmpty(savepassword)) {
			et_password.setText(savepassword);
		}
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_biz0 = (Button) findViewById(R.id.btn_biz0);
		btn_biz1 = (Button) findViewById(R.id.btn_biz1);
		btn_biz2 = (Button) findViewById(R.id.btn_biz2);
		btn_biz3 = (Button) findViewById(R.id.btn_biz3);
		btn_biz4 = (Button) findViewById(R.id.btn_biz4);
		btn_biz5 = (Button) findViewById(R.id.btn_biz5);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

		btn_back.setOnClickListener(this);
		btn_biz0.setOnClickListener(this);
		btn_biz1.setOnClickListener(this);
		btn_biz2.setOnClickListener(this);
		btn_biz3.setOnClickListener(this);
		btn_biz4.setOnClickListener(this);
		btn_biz5.setOnClickListener(this);

		// Button height scales with screen width at 120:640 using integer math, so a
		// 1080-pixel-wide display gives 1080*120/640 = 202. One LayoutParams object is shared by
		// all six buttons.
		int width = getWindowManager().getDefaultDisplay().getWidth() * 120 / 640;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width);
		btn_biz0.setLayoutParams(lp);
		btn_biz1.setLayoutParams(lp);
		btn_biz2.setLayoutParams(lp);
		btn_biz3.setLayoutParams(lp);
		btn_biz4.setLayoutParams(lp);
		btn_biz5.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shoujihaoma:
		case R.id.jindunwang:
			// 弹出iPhone风格对话框
			IphoneDialogBuilder builder = new IphoneDialogBuilder(BizChurujingActivity.this);
			builder.setTitle("提示").setMessage("只能用车管所账号登陆").setPositiveButton("确定", null).create().show();
			break;
		case R.id.btn_submit:
			submit();

			break;
		case R.id.btn_biz0:
			// intent is declared in this case and reused by the later cases, each of which assigns
			// it before use.
			Intent intent = new Intent(this, ChurujingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_biz1:
			new InterfaceWJTImpl().sendMsg2("page85");
			intent = new Intent(this, BusinessProcessActivity.class);
			intent.putExtra("fileName", "biz_churujing_1.txt");
			intent.putExtra("flag", true);
			startActivity(intent);
			break;
		case R.id.btn_biz2:
			intent = new Intent(this, BizChurujing2AgreeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_biz3:
			new InterfaceWJTImpl().sendMsg2("page87");
			showAlertDialog();
			break;
		case R.id.btn_biz4:
			intent = new Intent(this, BizChurujing4Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_biz5:
			showChooseLanguage();
			break;
		}
	}

	/**
	 * 提交按钮按下操作
	 */
	private void submit() {
		// Trimming comes before the empty checks, so input made only of spaces counts as empty.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			// Without a connection, no dialog is shown and no thread is started.
			boolean b = NetUtil.isNetworkConnected(this);
			if (b) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The remote calls below run on this new thread, and their outcome returns
						// to the UI only through handler messages.
						try {
							String result = new InterfaceWJTImpl().bizUserLogin(username, password);
							if (TextUtils.isEmpty(result)) {
								handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							String flagMsg = jsonObject.getString("flagmsg");
							// Only flag "1" counts as success. A missing flag or flagmsg key
							// throws and falls into the catch below.
							if (!flag.equals("1")) {
								Message msg = handler.obtainMessage();
								msg.obj = flagMsg;
								msg.what = MSG_GET_DATA_FAILURE;
								handler.sendMessage(msg);
								return;
							}
							
							// The first element of the result array is parsed into a LoginResult
							// with Vehicle items and kept in a static field of
							// TrafficInfoActivity. A missing key or an empty array throws and is
							// reported as a failure.
							TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class,
									jsonObject.getJSONArray("result").getJSONObject(0).toString());
							
							// If parsing returns null, userId keeps its earlier value, and the
							// four requests below send that value.
							if (TrafficInfoActivity.loginResult != null) {
								HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
							}
							
							// The four requests run in this order; if any throws, MSG_GET_DATA_OK
							// is never sent, so saveAllInfos does not run.
							result0 = new InterfaceWJTImpl().submitTable("351", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							result1 = new InterfaceWJTImpl().submitTable("350", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							result2 = new InterfaceWJTImpl().submitTable("306", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							ArrayList<String> valuse = new ArrayList<String>();
							valuse.add("");
							// Only this request sends a field, xh, with an empty string as its
							// value.
							result3 = new InterfaceWJTImpl().submitTable("353", new String[] { "xh" }, valuse, HQCHApplication.userId, "");

						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
							return;
						}
						// Reached only when every step above finished without an exception.
						handler.sendEmptyMessage(MSG_GET_DATA_OK);
					}
				}).start();
			} else {
				showToast("网络异常，请查看您的网络！");
			}
		}
	}

	/**
	 * 弹出语言选择对话框
	 */
	private void showChooseLanguage() {
		// Each language button opens the agreement screen in that language; cancel only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择语言").setPositiveButton("中文", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BizChurujingActivity.this, ChineseAgreement.class);
				startActivity(intent);
			}
		}).setNeutralButton("English", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(BizChurujingActivity.this, EnglishAgreement.class));
			}
		}).setNegativeButton("取消", null).create().show();
	}

	private void showAlertDialog() {
		// Both choices open the same screen and differ only in the isLocal extra.
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择户口种类").setPositiveButton("广州户籍居民", new DialogInterface.OnClickListener() {// 是
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BizChurujingActivity.this, BizChurujing3AgreeActivity.class);
						intent.putExtra("isLocal", true);
						startActivity(intent);
					}
				}).setNeutralButton("非广州户籍居民", new DialogInterface.OnClickListener() {// 否
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BizChurujingActivity.this, BizChurujing3AgreeActivity.class);
						intent.putExtra("isLocal", false);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the runnable if it has not run yet, then quits the looper so the HandlerThread can
		// end.
		newHandler.removeCallbacks(runnable);// 清掉消息
		newHandler.getLooper().quit();
	}
	
	protected void saveAllInfos() {
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1", result3);
	}
}
