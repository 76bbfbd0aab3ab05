/*
 * Logs a user into the traffic-management service and caches their data locally. submit() checks
 * the trimmed username and password, shows a progress dialog and starts a worker thread that calls
 * bizUserLogin and parses its JSON reply. On success it stores the parsed LoginResult in
 * TrafficInfoActivity.loginResult and the user id in HQCHApplication.userId, then fetches four
 * tables into result0–result3. The worker reports back through the handler built in onCreate:
 * message 1 saves the username and the four results to SharedPreferences and closes the screen,
 * while -1 shows the server's message or a generic failure. The tab buttons jump to sibling
 * screens and finish this one.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 交管一体化用户登陆
 */
public class TrafficLoginActivity extends BaseActivity{
	private Button btn_back,btn_submit;
	// 用到的页面上控件
	private ClearableEditText et_username;// 用户名
	private ClearableEditText et_password;// 密码
	private TextView tv_title;
	private String username;// 用户名
	private String password;// 密码
	private CheckBox cb;
	/**
	 * Raw replies of the four table requests made after login; written on the worker thread and
	 * saved by saveAllInfos on the main thread once message 1 arrives.
	 */
	private String result0,result1,result2,result3;
	private String title;
	private Button btn_info,btn_vehicle,btn_drvier,btn_query,btn_modify;
	/**
	 * Taken from the launching intent: "1" highlights the vehicle tab, "2" the driver tab, and any
	 * other non-empty value the modify tab.
	 */
	private String flag;
	private TextView shoujihaoma,jindunwang;
	/**
	 * Full name from the latest login whose result parsed to a non-null object; kept static so
	 * other screens can read it.
	 */
	public static String retName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_login);
		flag = getIntent().getStringExtra("flag");
		initLayout();
		// Runs on the main thread and dismisses the dialog for both outcomes; what 1 means the
		// login was accepted, -1 means it failed, with an optional message in obj.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					SharedPreferencesUtil.writeToConfig(TrafficLoginActivity.this, "username", username);
					saveAllInfos();
					showToast("登录成功");
					finish();
					break;
				case -1:
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					} else {
						showToast("登录失败");
					}
					break;
				}
			};
		};
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		shoujihaoma = (TextView)findViewById(R.id.shoujihaoma);
		jindunwang = (TextView)findViewById(R.id.jindunwang);
		shoujihaoma.setOnClickListener(this);
		jindunwang.setOnClickListener(this);
		et_username = (ClearableEditText) findViewById(R.id.et_username);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		tv_title = (TextView) findViewById(R.id.tv_title);
		cb = (CheckBox) findViewById(R.id.cb);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
			//读取用户名
			String savename = SharedPreferencesUtil.getString(this, "username");
			if(!TextUtils.isEmpty(savename)){
				et_username.setText(savename);
			   }
			
			//读取密码
			String savepassword = SharedPreferencesUtil.getString(this, "password");
			if(!TextUtils.isEmpty(savepassword)){
				et_password.setText(savepassword);
				}
		
		btn_info = (Button)findViewById(R.id.btn_info);
		btn_vehicle = (Button)findViewById(R.id.btn_vehicle);
		btn_drvier = (Button)findViewById(R.id.btn_drvier);
		btn_query = (Button)findViewById(R.id.btn_query);
		btn_modify = (Button)findViewById(R.id.btn_modify);
		// Every branch sets the same title; only the highlighted tab background depends on flag.
		if (!TextUtils.isEmpty(flag)) {
			if (flag.equals("1")) {
				title = "交管业务";
				btn_vehicle.setBackgroundResource(R.drawable.traffic_vehicle_sel);
			} else if  (flag.equals("2")) {
				title = "交管业务";
				btn_drvier.setBackgroundResource(R.drawable.traffic_drvier_sel);
			} else {
				title = "交管业务";
				btn_modify.setBackgroundResource(R.drawable.traffic_modify_sel);
			}
		} else {
			title = "交管业务";
		}
		tv_title.setText(title);
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Both labels show the same notice that only a vehicle-office account can log in.
		case R.id.shoujihaoma:
		case R.id.jindunwang:
			new IphoneDialogBuilder(this).setTitle("提示").setMessage("只能用车管所账号登陆").setPositiveButton("确定", null).create().show();
			break;
		case R.id.btn_submit:
			submit();
			break;
		// Each tab opens its screen with a fade and finishes this one, so going back from there
		// does not return here.
		case R.id.btn_query:
			intent = new Intent(this, TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_info:
			intent = new Intent(this, TrafficInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_vehicle:
			intent = new Intent(this, TrafficVehicleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier:
			intent = new Intent(this, TrafficDriverActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_modify:
			intent = new Intent(this, TrafficModifyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求验证登录名和密码的合法性
	 */
	private void submit() {
		// Input is trimmed before the checks, so a password made only of spaces counts as empty.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			// Without a connection no dialog is shown and no thread is started.
			boolean b = NetUtil.isNetworkConnected(this);
			if (b) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						// loggedIn splits failures: an exception before the login reply is
						// accepted reports -1, while one during the later table requests is only
						// logged and the run still reports success.
						boolean loggedIn = false;
						try {
							String result = new InterfaceWJTImpl().bizUserLogin(username,password);
							// A null or empty reply sends -1 with no obj, which gives the generic
							// failure toast.
							if(TextUtils.isEmpty(result)){
								handler.sendEmptyMessage(-1);
								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							String flagMsg = jsonObject.getString("flagmsg");
							// Any flag other than "1" passes the server's flagmsg to the toast; if
							// either key is missing, getString throws and the catch sends a
							// generic failure.
							if (!flag.equals("1")) {
								Message msg = handler.obtainMessage();
								msg.obj = flagMsg;
								msg.what = -1;
								handler.sendMessage(msg);
								return;
							}
							// Only the first element of the result array is parsed, as a
							// LoginResult holding Vehicle items.
							TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class, jsonObject.getJSONArray("result").getJSONObject(0).toString());
							// If parsing yields null, userId and retName keep their previous
							// values, yet the login still counts as successful.
							if (TrafficInfoActivity.loginResult != null) {
								HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
								retName=TrafficInfoActivity.loginResult.getFullname();
							}
							loggedIn = true;
							
							//请求个人资料
							result0 = new InterfaceWJTImpl().submitTable("351", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							//请求查询号牌列表
							result1 = new InterfaceWJTImpl().submitTable("350", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							//请求进度查询列表
							result2 = new InterfaceWJTImpl().submitTable("306", new String[] {}, new ArrayList<String>(), HQCHApplication.userId, "");
							
							// The fourth request sends one field "xh" with an empty value, while
							// the first three send no fields.
							ArrayList<String> valuse = new ArrayList<String>();
							valuse.add("");
							result3 = new InterfaceWJTImpl().submitTable("353", new String[] {"xh"}, valuse, HQCHApplication.userId, "");
						} catch (Exception e) {
							e.printStackTrace();
							if (!loggedIn) {
								handler.sendEmptyMessage(-1);
								return;
							}
						}
						// Reached after a full run, or after an exception thrown once login was
						// accepted.
						handler.sendEmptyMessage(1);
					}
				}).start();
			} else {
				showToast("网络异常，请查看您的网络！");
			}
		}
	}
	
	/**一次性保存所有数据*/
	protected void saveAllInfos() {
		// Each result is written as it stands; one whose request threw keeps whatever that field
		// held before.
		SharedPreferencesUtil.writeToConfig(TrafficLoginActivity.this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(TrafficLoginActivity.this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(TrafficLoginActivity.this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(TrafficLoginActivity.this, "traffic_processList1", result3);
	}
	
	/**
	 * The empty body turns off the back key, so the screen is left only through btn_back, a tab or
	 * a successful login.
	 */
	@Override
	public void onBackPressed() {
	}
}
