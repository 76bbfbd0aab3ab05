/*
 * Presents a login screen for three account types chosen by a radio group (checkIndex 0, 1 or 2),
 * pre-filling the saved credentials for the selected type and sending login requests on worker
 * threads. Results come back as message codes to the main-thread handler. That handler stores the
 * account, then either opens one of three follow-up screens according to the incoming nsyyFlag
 * extra, or calls getBangding to fetch and store binding records before finishing with result 0. A
 * separate HandlerThread runs the dynamic-password request and a 120-second countdown whose ticks
 * update the button through the same main-thread handler. Type 2 logins go through submit, which
 * also fetches four extra datasets and saves them via saveAllInfos.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.nsyy.NSYYAgreeActivity;
import com.jalsalor.wjmt.activity.nsyy.NSYYGetSerialAndPwdActivity;
import com.jalsalor.wjmt.activity.nsyy.NSYYQueryActivity;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.PCBindVehicle;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.vo.VehicleIllegal;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two handlers split the work. MyHandler lives on a background HandlerThread and only handles
 * codes 1 and 2, which start or stop the countdown. The inherited handler, created in onCreate on
 * the main thread, handles every UI-facing code (-1, 1, 3, 4, 5, -5, 6). Worker threads never
 * touch views directly; they post a code instead.
 */
public class NewLoginActivity extends BaseActivity{
	private Button btn_back, btn_register, btn_login,btn_dynamic_secret,btn_register_way,btn_find_pwd;
	private RadioGroup rg;
	private RadioButton rb0;
	private ClearableEditText et_account, et_password;
	private CheckBox cb;
	private String savename, savepassword;
	private Handler MyHandler;
	/**
	 * Seconds left on the dynamic-password countdown. It is read and written by the countdown
	 * thread, by Dynamic_Secret and by login; 120 marks the first tick and 0 the last.
	 */
	private int time_count = 120;
	/**
	 * Selected account type: 0 for rb_mobile, 1 for rb_jindun, 2 for rb_cgs. It picks the request,
	 * the saved-credential keys and the hint, and is also sent as userType in getBangding.
	 */
	private int checkIndex;
	/**
	 * When the caller passes 4, a successful login calls finish(). The rest of the success branch
	 * still runs, because finish() only schedules closing.
	 */
	private int crjFlag;
	private TextView tv_content;
	private LinearLayout layout_find_secret;
	private Intent intent;
	private String account, password,retName;
	private String username;
	private LinearLayout  ll_prompt;
	private int nsyyFlag = 0;//是否是从农速易页面过来的标识，0为非农速易页面过来，1代表从农速易协议同意页面过来,2代表从农速易记录查询接口过来，3代表从农速易序列号过来
	/**
	 * Raw responses of the four follow-up requests made by submit, kept in fields so saveAllInfos
	 * can write them; a request that throws leaves the earlier value in place.
	 */
	private String result0,result1,result2,result3;
	/** 已处理违法未处理信息*/
	public List<VehicleIllegal> doneVehicleIllegalList = new ArrayList<VehicleIllegal>();
	/**未处理违法信息*/
	public List<VehicleIllegal> undoVehicleIllegalList = new ArrayList<VehicleIllegal>();
	/** 已处理违法未处理信息*/
	public List<VehicleIllegal> doneVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	/**未处理违法信息*/
	public List<VehicleIllegal> undoVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	/** 已处理违法未处理信息*/
	public List<VehicleIllegal> doneVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	/**未处理违法信息*/
	public List<VehicleIllegal> undoVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	/**绑定车辆信息*/
	public PCBindVehicle pcBindVehicle,pcBindVehicle2,pcBindVehicle3;
	/**绑定车辆信息*/
	public List<HashMap<String, String>> list_jdc = new ArrayList<HashMap<String, String>>();
	

	/**绑定车辆信息*/
	public List<HashMap<String, String>> list_jdc2 = new ArrayList<HashMap<String, String>>();
	

	/**绑定车辆信息*/
	public List<HashMap<String, String>> list_jdc3 = new ArrayList<HashMap<String, String>>();

	/**查询到的所有的机动车信息*/
	public List<VehicleIllegal> vehicleIllegalList = new ArrayList<VehicleIllegal>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		// Both flags come from the launching intent and default to 0, which means a plain login
		// with no special routing.
		nsyyFlag = getIntent().getIntExtra("nsyyFlag", 0);
		crjFlag = getIntent().getIntExtra("crjFlag", 0);
		initLayout();
		intent = getIntent();
		// The dynamic-password request and the countdown loop run on this thread, so their
		// blocking network call and one-second sleeps stay off the UI; its looper is quit in
		// onDestroy.
		HandlerThread thread = new HandlerThread("获取密码");
		thread.start();
		MyHandler = new Handler(thread.getLooper()) { // 创建一个handler,并绑定到新线程上面
			public void handleMessage(Message msg) { // 处理消息 。
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 1 arrives from Dynamic_Secret after the server accepted the request. Any
				// queued Dynamic_Secret post is dropped and the countdown starts on this same
				// thread.
				case 1:
					MyHandler.removeCallbacks(Dynamic_Secret);
					MyHandler.post(time_runnable);
					break;
				// Code 2 only removes a time_runnable that is still queued; a loop already running
				// stops on its own once time_count drops below 0.
				case 2:
					MyHandler.removeCallbacks(time_runnable);
					
					break;
				}

			}

		};
		// Created on the main thread in onCreate, so this handler runs on the main looper and may
		// update views and show toasts for results posted by worker threads.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// A null obj, sent after exceptions and empty responses, falls back to the generic
				// failure toast; otherwise the server's flagmsg is shown.
				case -1: //加载数据失败
					if (msg.obj != null) {
						showToast(msg.obj.toString());
						
					} else {
						showToast("查询失败");
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					break;
				// On success the account is remembered under a per-type key, so initLayout and the
				// radio listener can pre-fill it next time. Types 0 and 1 also record index 1 or
				// 2; type 2 instead increments TrafficInfoActivity.isCancle.
				case 1:
					//存储登陆成功用户名
					if(checkIndex==0){
						
						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "phone_username", account);
						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "index", 1);
					}else if(checkIndex==1){
						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "jdw_username", account);
						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "index", 2);
					}else if(checkIndex==2){
						TrafficInfoActivity.isCancle++;
						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "username", account);
					}

					showToast("登录成功");
					// retName was set by the worker thread before it sent code 1, so it is already
					// filled here.
					PersonalCenterActivity.retName = retName;
					PersonalCenterActivity.retID = checkIndex;
					
					
					
								// The type and account also go into the shared Constants
								// preferences, where other screens can read which account type is
								// logged in.
								SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
								editor.putInt("retID", checkIndex);
								editor.putString("userAccountaa", account);
								editor.commit();
								Log.e("bbbbbbbbbbb", Constants.sharedPreferences.getInt("retID", 0)+"");

					 if(crjFlag==4){
						 finish();
					 }
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// nsyyFlag 1, 2 or 3 opens the matching screen and returns early, skipping
					// getBangding; 0 falls through to fetch binding data.
					switch (nsyyFlag) {
					case 0:
						break;
					case 1://农速易协议同意页面过来
						Intent intent=new Intent(NewLoginActivity.this, NSYYAgreeActivity.class);
						startActivity(intent);
						finish();
						return;
					case 2://农速易记录查询接口过来
						Intent intent2=new Intent(NewLoginActivity.this, NSYYQueryActivity.class);
						startActivity(intent2);
						finish();
						return;
					case 3://农速易序列号
						Intent intent3=new Intent(NewLoginActivity.this, NSYYGetSerialAndPwdActivity.class);
						startActivity(intent3);
						finish();
						return;
					}
					
					getBangding();
					
					
						
					break;
				// Code 3 is one countdown tick. The first tick arrives with time_count 120, so the
				// submission toast is shown once and the label reads 120. The last tick arrives
				// with 0 and re-enables the button with its original text.
				case 3: 
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if(time_count==120){
						showToast("获取动态密码提交成功");
					}
					btn_dynamic_secret.setText(time_count+"秒后重试");
					if(time_count==0){
						btn_dynamic_secret.setEnabled(true);
						btn_dynamic_secret.setText("获取动态密码");
					}
					break;
				// Code 4 resets the dynamic-password button at once. It is sent after a failed
				// request and when a type 0 or 1 login starts.
				case 4:
					btn_dynamic_secret.setEnabled(true);
					btn_dynamic_secret.setText("获取动态密码");
					break;
				// Codes 5, -5 and 6 end getBangding. Each one closes the screen with result 0, so
				// the caller cannot tell them apart by result code.
				case 5:
					showToast("获取绑定数据成功");
					setResult(0);
					finish();
					break;
				case -5:
					showToast("获取绑定数据是失败");
					setResult(0);
					finish();
					break;
				case 6:
					showToast("未查询到绑定数据");
					setResult(0);
					finish();
					break;
				}

			};
		};
	}
	private void initLayout(){

		// sendMsg2 is given the fixed tag page4 before any views are bound.
		InterfaceWJTImpl aa = new InterfaceWJTImpl();
		aa.sendMsg2("page4");
		
		layout_find_secret = (LinearLayout)findViewById(R.id.layout_secret);
		btn_find_pwd = (Button)findViewById(R.id.btn_find_pwd);
		btn_register_way = (Button)findViewById(R.id.btn_register_way);
		btn_find_pwd.setOnClickListener(this);
		btn_register_way.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_dynamic_secret = (Button)findViewById(R.id.btn_dynamic_secret);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		btn_dynamic_secret.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		et_account = (ClearableEditText) findViewById(R.id.et_account);
		cb = (CheckBox) findViewById(R.id.cb);

		// The radio group starts on type 0, so the mobile-account keys are used to pre-fill here
		// without waiting for a check change.
		savename = SharedPreferencesUtil.getString(this, "phone_username");
		if (!TextUtils.isEmpty(savename)) {
			et_account.setText(savename);
		}
		savepassword = SharedPreferencesUtil.getString(this, "phone_password");
		if (!TextUtils.isEmpty(savepassword)) {
			et_password.setText(savepassword);
		}
		

		rg = (RadioGroup) findViewById(R.id.rg);
		btn_back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
		ll_prompt.setVisibility(View.GONE);
		rb0 = (RadioButton) findViewById(R.id.rb_mobile);
		// Each switch of account type reloads the saved name and password for that type. It also
		// shows or hides the dynamic-password button and the find-password layout to match.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// When launched with a nonzero nsyyFlag, only rb_mobile is allowed. Choosing
				// another button re-checks rb0, which fires this listener again with rb_mobile; in
				// this branch that call does nothing, so checkIndex stays as it was.
				if(nsyyFlag!=0){//从农速易页面过来的
					if(checkedId!=R.id.rb_mobile){
						rb0.setChecked(true);
						IphoneDialogBuilder iphoneDialogBuilder = new IphoneDialogBuilder(NewLoginActivity.this);
						iphoneDialogBuilder.setTitle("提示").setMessage("只能用手机账号登陆").setPositiveButton("确定", null).create().show();
					}
				}else{//非农速易页面过来的
					switch (checkedId) {
					case R.id.rb_mobile:
						checkIndex = 0;
						ll_prompt.setVisibility(View.GONE);
						tv_content.setText("");
						btn_register.setVisibility(View.GONE);
						
						savename = SharedPreferencesUtil.getString(NewLoginActivity.this, "phone_username");
						if (savename!=null&&!TextUtils.isEmpty(savename)) {
							et_account.setText(savename);
						} else {
							et_account.setText("");
							et_account.setHint("请输入手机号码");
						}
						// Unlike the name, an empty saved password is still written into the
						// field; only null leaves the field as it is.
						savepassword = SharedPreferencesUtil.getString(NewLoginActivity.this, "phone_password");
						if (savepassword!=null) {
							et_password.setText(savepassword);
						}
						
						
						btn_dynamic_secret.setVisibility(View.VISIBLE);
						layout_find_secret.setVisibility(View.GONE);
						break;
					case R.id.rb_jindun:
						checkIndex = 1;
						ll_prompt.setVisibility(View.GONE);
						btn_register.setVisibility(View.GONE);
						
						savename = SharedPreferencesUtil.getString(NewLoginActivity.this, "jdw_username");
						if (savename!=null&&!TextUtils.isEmpty(savename)) {
							et_account.setText(savename);
						} else {
							et_account.setText("");
							et_account.setHint("请输入金盾网账号");
						}
						savepassword = SharedPreferencesUtil.getString(NewLoginActivity.this, "jdw_password");
						if (savepassword!=null) {
							et_password.setText(savepassword);
						}
						
						btn_dynamic_secret.setVisibility(View.GONE);
						layout_find_secret.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_cgs:
						// If the launching intent carries flag true, type 2 is refused.
						// rb0.setChecked(true) re-enters this listener with rb_mobile, which sets
						// checkIndex to 0 and loads the mobile credentials before the dialog
						// appears.
						boolean flag = intent.getBooleanExtra("flag", false);
						if(flag==true){
							rb0.setChecked(true);
							IphoneDialogBuilder iphoneDialogBuilder = new IphoneDialogBuilder(NewLoginActivity.this);
							iphoneDialogBuilder.setTitle("提示").setMessage("不能使用车管所账号登陆").setPositiveButton("确定", null).show();
					   }else{
						   checkIndex = 2;
							ll_prompt.setVisibility(View.VISIBLE);
							tv_content.setText("需要在广州交警部门办证厅实名注册，获取登录名、密码。登录成功后可办理交通违法信息确认及代缴罚款。");
							btn_register.setVisibility(View.GONE);
							savename = SharedPreferencesUtil.getString(NewLoginActivity.this, "username");
							if (savename!=null&&!TextUtils.isEmpty(savename)) {
								et_account.setText(savename);
							} else {
								et_account.setText("");
								et_account.setHint("请输入网上车管所账号");
							}
							savepassword = SharedPreferencesUtil.getString(NewLoginActivity.this, "password");
							if (savepassword!=null) {
								et_password.setText(savepassword);
							}
							btn_dynamic_secret.setVisibility(View.GONE);
							layout_find_secret.setVisibility(View.VISIBLE);
					   }
						
						break;
					}
				}
				
			}
		});
		//清除回调函数的实现
		et_account.setClearListener(new ClearableEditText.ClearListener() {
			
			@Override
			public void onClearListener() {
				// Restores the hint for the current type after the field is cleared.
				switch (checkIndex) {
				case 0:
					et_account.setHint("请输入手机号码");
					break;
				case 1:
					et_account.setHint("请输入金盾网账号");
					break;
					
				case 2:
					
					et_account.setHint("请输入网上车管所账号");
					break;

				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_register_way://注册账号
			Intent register_way_intent = new Intent(getApplicationContext(), RegisterWayActivity.class);
			// Only types 1 and 2 add a title, url and index; for type 0 the opened screen receives
			// just flag false.
			if (checkIndex == 2) {
				register_way_intent.putExtra("title", "\t网上车管所用户注册");
				register_way_intent.putExtra("url", Constants.SERVER2 + "/html/bszn/cgsregistzl.html");
				register_way_intent.putExtra("index", "2");
			} else if (checkIndex == 1) {
				register_way_intent.putExtra("title", "\t金盾网所用户注册");
				register_way_intent.putExtra("url","http://www.gzjd.gov.cn/gsmpro/web/webuser/zclx.jsp");
				register_way_intent.putExtra("index", "1");
			}
			register_way_intent.putExtra("flag", false);
			startActivity(register_way_intent);
			
			break;
		case R.id.btn_find_pwd://找回密码
			
			Intent find_pwd_intent = new Intent(getApplicationContext(), RegisterWayActivity.class);
			if (checkIndex == 1) {
				find_pwd_intent.putExtra("title", "金盾网用户找回密码");
				find_pwd_intent.putExtra("url", "http://www.gzjd.gov.cn/gsmpro/web/webuser/forgetpassword.jsp");
			} else if (checkIndex == 2) {
				find_pwd_intent.putExtra("title", "网上车管所用户找回密码");
				find_pwd_intent.putExtra("url", "http://www.gzjd.gov.cn/cgs/html/help/resetPass.html");
			}
			// The same RegisterWayActivity serves both buttons; flag is false on the registration
			// path and true here.
			find_pwd_intent.putExtra("flag", true);
			startActivity(find_pwd_intent);
			break;
		case R.id.btn_dynamic_secret://获取动态密码
			// The button is disabled before the request finishes, so a second tap cannot queue
			// another request. It is re-enabled by code 4 or by the final countdown tick.
			if(checkNetwork())
			{	
				if(TextUtils.isEmpty(et_account.getText().toString())){
					showToast("请输入手机号");
				}else{
					MyHandler.post(Dynamic_Secret);
					btn_dynamic_secret.setEnabled(false);
				}
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		// Type 2 has no registration target here; only types 0 and 1 open a screen.
		case R.id.btn_register://注册账号
			if(checkIndex==0){
				Intent intent=new Intent(this,ZhuceActivity.class);
				startActivity(intent);
			}else if(checkIndex==1){
				Intent intent=new Intent(this,RegisterWebViewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_login://登录
			login();
			break;
		default:
			break;
		}

	}
	/**
	 * Validates the input, stops any running countdown, then logs in. Type 2 goes through submit;
	 * types 0 and 1 run on a new thread that posts code 1 or -1 back to handler.
	 */
	private void login() {
		account = et_account.getText().toString();
		password = et_password.getText().toString();
		Log.e("APPID", ""+Constants.APPID);
		if (TextUtils.isEmpty(account)) {
			showToast("账号不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			// Forcing time_count to 0 makes a running countdown loop exit after at most one more
			// tick, because it then decrements to -1. Message 2 drops a countdown that is still
			// queued.
			time_count=0;
			MyHandler.sendEmptyMessage(2);
			if(checkNetwork()){
				showProgressDialog(NewLoginActivity.this);
				
				
				if(checkIndex == 2){
					submit();
				}else{
					
					// Code 4 re-enables the dynamic-password button right away for types 0 and 1.
					handler.sendEmptyMessage(4);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							switch (checkIndex) {
							case 0:
								username = account;
								break;
							case 1:
								username = account;
								break;
							case 2:
								username = account;
								break;
							
							}
					
							String[] params = new String[] { "USERCODE", "USERPWD" };
		
							List<String> textList = new ArrayList<String>();
							textList.add(username);
							textList.add(password);
		
							JSONObject jsonObject;
							try {
								String result=null;
								// Type 0 uses method 410 with the text of the password field sent
								// as RANDCODE. Type 1 posts USERCODE and USERPWD through
								// submitTable 312.
								if(checkIndex == 0){
									result = new InterfaceWJTImpl().request(new String[][]{new String[] { "MethodCode", "410" },new String[] { "APPID", Constants.APPID },new String[] { "MOBILE", username },new String[] { "RANDCODE", password }});
								}else if(checkIndex == 1){
									result = new InterfaceWJTImpl().submitTable("312", params, textList, "", "");
								}
								// getString throws when flag or flagmsg is missing. Any such
								// exception lands in the catch below and posts -1 with no message.
								jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagmsg = jsonObject.getString("flagmsg");
		
								if (flag.equals("1")) {
									
									// Only the first element of result is read. USERNAME becomes
									// retName for the success branch, and REGEDITID is kept both
									// in HQCHApplication and in the private SharedPreferences
									// file.
									JSONArray jsonArray = jsonObject.getJSONArray("result");
									JSONObject jb = (JSONObject) jsonArray.get(0);
									retName = jb.getString("USERNAME");
									HQCHApplication.REGEDITID = jb.getString("REGEDITID");
									SharedPreferences mySharedPreferences= getSharedPreferences("SharedPreferences", Activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences.edit();
									editor.putString("regeditid", jb.getString("REGEDITID"));
									editor.commit();
									handler.sendEmptyMessage(1);
								} else {
									Message msg = handler.obtainMessage();
									msg.obj = flagmsg;
									msg.what = -1;
									handler.sendMessage(msg);
		
								}
		
							} catch (Exception e) {
								Message msg = handler.obtainMessage();
								msg.obj = null;
								msg.what = -1;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
		
						}
					}).start();
				}
				
			}
		}

	}
	
	/**
	 * Logs in a type 2 account with bizUserLogin. On success it fetches four datasets for the
	 * returned user id (351, 350, 306, and 353 with an empty xh) and stores them through
	 * saveAllInfos before posting code 1.
	 */
	private void submit() {
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// loggedIn decides what an exception means. Before the server's flag 1, it is
					// a login failure (-1). After it, the error is swallowed and code 1 is still
					// sent, so login succeeds even if a follow-up fetch fails.
					boolean loggedIn = false;
					try {
						String result = new InterfaceWJTImpl().bizUserLogin(account, password);
						Log.e("result_login", result+"");
						if(TextUtils.isEmpty(result))
						{
							handler.sendEmptyMessage(-1);
							return;
						}	
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");

						String flagMsg = jsonObject.getString("flagmsg");

						if (flag.equals("1")) {
							loggedIn = true;
							// The first result object is parsed into a LoginResult whose items are
							// Vehicle objects. When that yields null, HQCHApplication.userId is
							// not updated here, and the four fetches below use whatever value it
							// already holds.
							TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class,jsonObject.getJSONArray("result").getJSONObject(0).toString());
							if(TrafficInfoActivity.loginResult!=null){
								HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
								SharedPreferences mySharedPreferences= getSharedPreferences("SharedPreferences", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("userId", TrafficInfoActivity.loginResult.getUserid());
								editor.commit();
								Log.e("aaaaaa", Constants.sharedPreferences.getString("userId", null)+"");
								retName = TrafficInfoActivity.loginResult.getFullname();
							}
							
							result0 = new InterfaceWJTImpl().submitTable("351", new String[] {}, 
									new ArrayList<String>(), HQCHApplication.userId, "");
							result1 = new InterfaceWJTImpl().submitTable("350", new String[] {}, 
									new ArrayList<String>(), HQCHApplication.userId, "");
							result2 = new InterfaceWJTImpl().submitTable("306", new String[] {}, 
									new ArrayList<String>(), HQCHApplication.userId, "");
							List<String> valuse=new ArrayList<String>();
							valuse.add("");
							result3 = new InterfaceWJTImpl().submitTable("353", new String[] { "xh" }, valuse, HQCHApplication.userId, "");
							// saveAllInfos runs only when all four fetches returned without
							// throwing; on an exception the stored traffic keys keep their older
							// contents.
							saveAllInfos();
						} else {
							Message msg = handler.obtainMessage();
							msg.obj = flagMsg;
							msg.what = -1;
							handler.sendMessage(msg);
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (!loggedIn) {
							handler.sendEmptyMessage(-1);
							return;
						}
					
						}
					handler.sendEmptyMessage(1);
				}

				
			}).start();

		} else {
			showToast("网络异常，请查看您的网络！");

		}
	}
	/**
	 * Returns true when NetUtil reports a connection. Otherwise it shows the network toast and
	 * returns false, so callers only need to skip their work.
	 */
	public boolean checkNetwork()
	{
		boolean canUseNetWork = true;
		boolean b = NetUtil.isNetworkConnected(this);
		if (!b) {
			showToast("网络异常，请查看您的网络！");
			canUseNetWork = false;
		}
		return canUseNetWork;
	}
	/**
	 * 获取绑定信息
	 */
	private void getBangding() {

		// Fetches the account's binding records with method 105 and stores the fields of bind
		// types 107 and 111 in Constants.sharedPreferences. It reports through codes 5, -5 or 6,
		// all of which finish the screen.
		if(checkNetwork()){
			if(!isFinishing()){
				// progressDialog was dismissed by code 1 just before this call, so it is normally
				// shown again here while the binding data loads.
				if(!progressDialog.isShowing()){
					showProgressDialog(this);
				}
				showToast("加载数据中...");
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						
						// All binding keys are cleared first, so a type missing from the new
						// response is left null rather than keeping another account's value.
						SharedPreferences.Editor ed = Constants.sharedPreferences.edit();
 						ed.putString(Constants.Jiashizheng_danganbianhao, null);
 						ed.putString(Constants.Jiashizheng_jiashizhenghao, null);
 						ed.putString(Constants.Jiashizheng_info, null);
 						ed.putString(Constants.Jiashirenweifa_info, null);
 						ed.putString(Constants.Jidongche_chepaizhonglei, null);
 						ed.putString(Constants.Jidongche_chepaihaoma, null);
 						ed.putString(Constants.Jidongche_fadongjihao, null);
 						ed.putString(Constants.Jidongche_cheshenjiahao, null);
 						ed.putString(Constants.Jidongche_info, null);
 						ed.putString(Constants.Jidongcheweifa_info, null);
 						ed.putString(Constants.Shenfenzheng_haoma, null);
 						ed.putString(Constants.Shenfenzheng_xingming, null);
 						ed.putString(Constants.Churujing_info, null);
 						ed.putString(Constants.Jiaoguan_info, null);
 						ed.commit();
 						
 						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "pc_result_jsz", "");
 						SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "pc_result_jsz_wf", "");
						
						String jsonData = new InterfaceWJTImpl().request(new String[][]{new String[] { "MethodCode", "105" },new String[] { "APPID", Constants.APPID },new String[] { "userCode", account },new String[] { "userType", checkIndex+"" }});
						JSONObject jsonObject = new JSONObject(jsonData);
						String flag = jsonObject.getString("flag");
						Log.e("105接口返回", jsonObject+"");
						// flag 0 means no bindings. Two bind_change_broad_cast broadcasts go out,
						// type -2 and then type -1 with flag 1, before code 6 closes the screen.
						if(flag.equals("0")){//未查询到绑定数据
							Intent intent = new Intent("bind_change_broad_cast");
							intent.putExtra("type", -2);
							NewLoginActivity.this.sendBroadcast(intent);
							Intent intents = new Intent("bind_change_broad_cast");
							intents.putExtra("type", -1);
							intents.putExtra("flag", "1");
							NewLoginActivity.this.sendBroadcast(intents);
							handler.sendEmptyMessage(6);
						}else if(flag.equals("1")){
							JSONArray ja = jsonObject.getJSONArray("result");
								
								for (int i = 0; i <= ja.length()-1; i++) {
									JSONObject obj = (JSONObject)ja.get(i);
									
									if("1".equals(obj.getString("FSTATUS"))&&"107".equals(obj.getString("FBIND_TYPE"))){ //绑定成功   
										 SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
										 String FACCOUNT_NAME = obj.getString("FACCOUNT_NAME");
										 String FACCOUNT_CODE = obj.getString("FACCOUNT_CODE");
										 // FACCOUNT_CODE is split on the caret. A^B gives A and B;
										 // X^A^B gives A and B. A code without a caret, or any
										 // other part count, falls back to FACCOUNT_NAME and the
										 // whole code. Java's split drops trailing empty parts, so
										 // A^ counts as one part.
										 String[] FACCOUNT_CODES = FACCOUNT_CODE.split("\\^");
										 String jiashizhenghao = null;
										 String danganbianhao = null;
										 if(FACCOUNT_CODES.length == 2){
											 jiashizhenghao = FACCOUNT_CODES[0];
											 danganbianhao = FACCOUNT_CODES[1];
										 }else if(FACCOUNT_CODES.length == 3){
											 jiashizhenghao = FACCOUNT_CODES[1];
											 danganbianhao = FACCOUNT_CODES[2];
										 }else{
											 jiashizhenghao = FACCOUNT_NAME;
											 danganbianhao = FACCOUNT_CODE;
										 }
										 String  bangding_info = "已绑定，点击查询";
										 editor.putString(Constants.Jiashizheng_danganbianhao, danganbianhao);
										 Log.e("Constants.Jiashizheng_danganbianhao", danganbianhao+"");
										 editor.putString(Constants.Jiashizheng_jiashizhenghao, jiashizhenghao);
										 editor.putString(Constants.Jiashizheng_info, bangding_info);
										 editor.putString(Constants.Jiashirenweifa_info, bangding_info);
										 editor.commit();
									}
									 // Type 111 records store the code and name under the
									 // Shenfenzheng keys and notify listeners with a type 3
									 // bind_change_broad_cast.
									 if("1".equals(obj.getString("FSTATUS"))&&"111".equals(obj.getString("FBIND_TYPE"))){ //绑定成功   
										 SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
										 String haoma = obj.getString("FACCOUNT_CODE");
										 String xingming = obj.getString("FACCOUNT_NAME");
										 String bangding_info = "已绑定，点击查询";
										 editor.putString(Constants.Shenfenzheng_haoma, haoma);
										 editor.putString(Constants.Shenfenzheng_xingming, xingming);
										 editor.putString(Constants.Churujing_info, bangding_info);
										 editor.putString(Constants.Jiaoguan_info, bangding_info);
										 editor.commit();
										 
										Intent intent = new Intent("bind_change_broad_cast");
										intent.putExtra("type",3);
										NewLoginActivity.this.sendBroadcast(intent);
										
									}
									 // Every record, bound or not, is followed by a three-second
									 // sleep, so n records delay code 5 by about 3n seconds.
									 Thread.sleep(3000);
								}
								handler.sendEmptyMessage(5);
						}else{
							// Any flag other than 0 or 1, or any exception while parsing, reports
							// -5.
							handler.sendEmptyMessage(-5);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-5);
					}
					
				}
			}).start();
		}
	
		
	}
	/**
	 * Runs on MyHandler's thread. It resets the countdown to 120, asks method 409 to send a
	 * dynamic password to the number in et_account, and on success posts code 1 to MyHandler to
	 * start time_runnable. A rejected or unparsable response sends -1 (with flagmsg when present)
	 * and then 4, so the button becomes usable again without a countdown.
	 */
	Runnable Dynamic_Secret = new Runnable(){

		@Override
		public void run() {
			time_count = 120;
			String jsonData = new InterfaceWJTImpl().request(new String[][]{new String[] { "MethodCode", "409" },new String[] { "APPID", Constants.APPID },new String[] { "mobile", et_account.getText().toString() }});
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (!"1".equals(obj.optString("flag"))) {
					Message msg = handler.obtainMessage(-1, obj.optString("flagmsg", null));
					handler.sendMessage(msg);
					handler.sendEmptyMessage(4);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
				handler.sendEmptyMessage(4);
				return;
			}
			MyHandler.sendEmptyMessage(1);
		}
		
	};
	/**
	 * Sends one tick (code 3) per second while time_count is at least 0, so a full run from 120
	 * produces 121 ticks over about two minutes. When the loop ends, time_count is -1 and code 2
	 * is sent.
	 */
	Runnable time_runnable = new Runnable() { 

		@Override
		public void run() {

			while(time_count >= 0){
				try{
					handler.sendEmptyMessage(3);
					Thread.sleep(1000);
					time_count--;
				}catch (InterruptedException e){
					// An interrupted sleep skips the decrement for that pass, so the loop simply
					// sends another tick with the same count.
					e.printStackTrace();
				}
			}
			if (time_count < 0) {

				MyHandler.sendEmptyMessage(2);
			}
		}


	};
	
	@Override
	protected void onDestroy() {
		// Quitting the looper ends the HandlerThread once its current message finishes, and queued
		// countdown or password work is discarded.
		super.onDestroy();
		if (MyHandler != null) {
			MyHandler.getLooper().quit();
		}
	}
	
	/**存储登录成功后获取的信息*/
	protected void saveAllInfos(){
		// Each key holds the raw response of one request from submit: 351 goes to
		// traffic_bindDrive, 350 to traffic_bindVehicleList, 306 to traffic_processList and 353 to
		// traffic_processList1.
		SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(NewLoginActivity.this, "traffic_processList1", result3);
	}
	
	
	
}
