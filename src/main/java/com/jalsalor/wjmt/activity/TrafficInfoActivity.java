/*
 * Shows a traffic-account screen that offers either a login form or, once logged in, the user's
 * driving licence, bound vehicles, business processes and offence deduction records, with each row
 * opening a detail screen. submit logs in on a worker thread, then runs four submitTable queries
 * (codes 351, 350, 306, 353). Their parsed results go into bindDrive, bindVehicleList, processList
 * and processList1. The handler built in onCreate then calls setData to rebuild the rows and
 * saveAllInfos to cache the raw replies in config. onResume picks the panel from the static login
 * state, reloads the cached replies through getAllInfos, and re-queries the server when isCancle
 * differs from tmp.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindDrive;
import com.jalsalor.wojingtong.vo.BindVehicle;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrafficInfoActivity extends BaseActivity {

	private TextView shoujihaoma;
	private TextView jindunwang;
	private Button btn_back;

	private LinearLayout ll_login;
	private LinearLayout ll_logout;
	private LinearLayout ll_vehicle;

	private ClearableEditText et_username, et_password;
	private CheckBox cb;

	private Button btn_submit;
	private TextView tv_jiashizheng_number;

	private Button btn_logout;
	private RelativeLayout rl_drive_licence;
	private LinearLayout ll_process;
	private LinearLayout ll_process1;
	private TextView tv_bind_vehicle_num;
	private TextView tv_process_number;
	private TextView tv_drive_state;

	/**
	 * Set by setData from whether bindDrive is null; clicks on rl_drive_licence use it to choose
	 * between the licence detail screen and the binding flow.
	 */
	private boolean driveBindFlag;
	private Button btn_info, btn_vehicle, btn_drvier, btn_query, btn_modify;

	/**
	 * Trimmed form input captured by submit on the UI thread and read by the login worker thread;
	 * only username is written back to config after a successful login.
	 */
	private String username, password;
	/**
	 * Raw reply strings of the four queries, written by the login thread and persisted by
	 * saveAllInfos; the onResume refresh sets only the first three and keeps the offence reply in
	 * a local.
	 */
	private String result0,result1,result2,result3;
	/**
	 * Static, so the login state outlives this activity instance and is seen by any new instance
	 * in the same process; logout and onResume read it together with HQCHApplication.userId.
	 */
	public static LoginResult loginResult;
	public static int isCancle;// 登陆时是否取消查询
	/**
	 * Last isCancle value that onResume acted on; when the two differ, onResume copies isCancle
	 * here and starts one server refresh, so each change triggers a single refresh.
	 */
	public static int tmp;
	public List<HashMap<String, String>> processList;
	public List<BindVehicle> bindVehicleList;
	public List<HashMap<String, String>> processList1;
	public BindDrive bindDrive;

	/**
	 * Starts with empty lists so the loops in setData can run before any data has arrived, and
	 * with no licence bound.
	 */
	public TrafficInfoActivity() {
		driveBindFlag = false;
		processList = new ArrayList<HashMap<String, String>>();
		bindVehicleList = new ArrayList<BindVehicle>();
		processList1 = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_info);
		try {
			initLayout();
		} catch (Exception e) {
			syso(TrafficInfoActivity.class.getSimpleName() + e.getMessage());
		}
		// Created on the UI thread in onCreate, so messages posted by the worker threads are
		// handled there, after initLayout has found the views this handler touches.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message ends a pending request, so the progress dialog is closed before
				// what is examined, whichever code arrives.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				switch (msg.what) {
				// what 1 is sent only by the login thread once bizUserLogin has succeeded; the
				// panels swap to the logged-in view, the rows are rebuilt, and the raw replies are
				// cached for the next onResume.
				case 1:
					SharedPreferencesUtil.writeToConfig(
							TrafficInfoActivity.this, "username", username);
					showToast("登录成功");

					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					btn_logout.setVisibility(View.VISIBLE);

					setData();
					saveAllInfos();

					break;
				case -1:
					// msg.obj holds the server's flagmsg when the login reply was parsed; an empty
					// message falls back to the generic failure toast.
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					} else {
						showToast("查询失败");
					}
					break;
				// what 10 comes from the onResume refresh; it only rebuilds the rows and does not
				// write the replies to config.
				case 10:
					setData();
					break;
				}
			}

		};
	}

	/**
	 * Rebuilds all three row containers from the current fields; removing the old children first
	 * keeps repeated calls from onResume and the handler from stacking duplicate rows.
	 */
	protected void setData() {
		ll_vehicle.removeAllViews();

		ll_process.removeAllViews();
		ll_process1.removeAllViews();

		if (bindDrive == null) {
			driveBindFlag = false;
			tv_jiashizheng_number.setText("未绑定");
		} else {
			driveBindFlag = true;
			// Any licence status other than "A" is shown in red, including a null status, because
			// equals is called on the literal.
			if (!"A".equals(bindDrive.getZT())) {
				tv_drive_state.setTextColor(Color.RED);
			} else {
				tv_drive_state.setTextColor(Color.parseColor("#344F84"));
			}
			tv_drive_state.setText(bindDrive.getZTMC());
			tv_jiashizheng_number.setText(bindDrive.getJSZH());
		}

		// With no bound vehicle, a single placeholder row is shown that opens the vehicle-binding
		// flow through startActivityForResult with request code 1.
		if (bindVehicleList == null || bindVehicleList.size() == 0) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_vehicle, null);
			final LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					PublicUtil.dip2px(this, 40));
			ll.setLayoutParams(lp);
			ll.setBackgroundResource(R.drawable.et_bg_one);
			TextView tv_vehicle_number = (TextView) view
					.findViewById(R.id.tv_vehicle_number);
			tv_vehicle_number.setText("未绑定");
			TextView tv_vehicle_state = (TextView) view
					.findViewById(R.id.tv_vehicle_state);
			tv_vehicle_state.setText("未绑定");
			tv_vehicle_number.setTextColor(Color.RED);
			tv_vehicle_state.setTextColor(Color.RED);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrafficInfoActivity.this,
							BusinessProcessActivity.class);
					intent.putExtra("fileName", "user_manage_3.txt");
					intent.putExtra("jdc_bd", true);
					startActivityForResult(intent, 1);
				}
			});
			ll_vehicle.addView(view);
		} else {
			// For example, three bound vehicles give "共3辆"; the null test cannot be true here
			// because the enclosing branch has already ruled it out.
			tv_bind_vehicle_num.setText("共" + (bindVehicleList == null ? "0"
					: bindVehicleList.size() + "辆"));
			for (int i = 0; i < bindVehicleList.size(); i++) {
				// Captured as final so each row's click listener passes its own vehicle to the
				// detail screen.
				final BindVehicle vehicle = bindVehicleList.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_vehicle, null);
				final LinearLayout ll = (LinearLayout) view
						.findViewById(R.id.ll);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						PublicUtil.dip2px(this, 40));
				TextView tv_vehicle_number = (TextView) view
						.findViewById(R.id.tv_vehicle_number);
				tv_vehicle_number.setText(vehicle.getHPHM());
				TextView tv_vehicle_state = (TextView) view
						.findViewById(R.id.tv_vehicle_state);
				tv_vehicle_state.setText(vehicle.getZTMC());
				if ("A".equals(vehicle.getZT())) {
					tv_vehicle_state.setTextColor(Color.parseColor("#344F84"));
				} else {
					tv_vehicle_state.setTextColor(Color.RED);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrafficInfoActivity.this,
								MyVehicleInfoActivity.class);
						intent.putExtra("vehicle", vehicle);
						startActivity(intent);
					}
				});

				// Backgrounds give the list rounded ends: a lone row gets et_bg_one; otherwise the
				// first row is top, the last is bottom and the rest are center. With three
				// vehicles, rows 0, 1 and 2 get top, center and bottom; with two, row 1 fails the
				// middle test and takes bottom.
				if (i == 0) {
					if (bindVehicleList.size() == 1) {
						ll.setBackgroundResource(R.drawable.et_bg_one);
					} else {
						ll.setBackgroundResource(R.drawable.et_bg_top);
					}
				} else if (i > 0 && i != (bindVehicleList.size() - 1)) {
					ll.setBackgroundResource(R.drawable.et_bg_center);
				} else {
					ll.setBackgroundResource(R.drawable.et_bg_bottom);
				}
				ll.setLayoutParams(lp);
				ll_vehicle.addView(view);
			}
		}

		// Each process row shows its applyno and statusInfo in the fixed blue colour; an empty
		// processList adds nothing and leaves tv_process_number unchanged.
		for (int i = 0; i < processList.size(); i++) {
			tv_process_number.setText("共" + processList.size() + "条");
			final HashMap<String, String> map = processList.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_vehicle, null);
			final LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					PublicUtil.dip2px(this, 40));
			TextView tv_vehicle_number = (TextView) view
					.findViewById(R.id.tv_vehicle_number);
			TextView tv_vehicle_state = (TextView) view
					.findViewById(R.id.tv_vehicle_state);
			tv_vehicle_number.setText(map.get("applyno"));
			tv_vehicle_state.setText(map.get("statusInfo"));
			tv_vehicle_state.setTextColor(Color.parseColor("#344F84"));
			if (i == 0) {
				if (processList.size() == 1) {
					ll.setBackgroundResource(R.drawable.et_bg_one);

				} else {
					ll.setBackgroundResource(R.drawable.et_bg_top);
				}
			} else if (i > 0 && i != (processList.size() - 1)) {
				ll.setBackgroundResource(R.drawable.et_bg_center);

			} else {
				ll.setBackgroundResource(R.drawable.et_bg_bottom);
			}
			ll.setLayoutParams(lp);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrafficInfoActivity.this,
							MyProcessActivity.class);
					intent.putExtra("map", map);
					startActivity(intent);
				}
			});
			ll_process.addView(view);
		}

		// Offence rows use item_traffcoff and are built after the process loop, so when this list
		// has entries tv_process_number ends up showing its count rather than processList's.
		for (int i = 0; i < processList1.size(); i++) {
			tv_process_number.setText("共" + processList1.size() + "条");
			final HashMap<String, String> map = processList1.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_traffcoff, null);
			final RelativeLayout ll = (RelativeLayout) view
					.findViewById(R.id.ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					PublicUtil.dip2px(this, 40));
			TextView tv_vehicle_number = (TextView) view
					.findViewById(R.id.tv_vehicle_number);
			TextView tv_vehicle_state = (TextView) view
					.findViewById(R.id.tv_vehicle_state);

			// BANKPAYRESULT is mapped to a label: "0" and "1" must match exactly, "S", "E" and "A"
			// match in either case, and null or any other value shows the unknown-status label.
			String status = map.get("BANKPAYRESULT");
			if ("0".equals(status)) {
				status = "待提交扣款";
			} else if ("1".equals(status)) {
				status = "已提交扣款";
			} else if ("S".equalsIgnoreCase(status)) {
				status = "扣款成功";
			} else if ("E".equalsIgnoreCase(status)) {
				status = "扣款失败";
			} else if ("A".equalsIgnoreCase(status)) {
				status = "已解挡";
			} else {
				status = "未知状态";
			}

			tv_vehicle_number.setText(map.get("DECISIONNUM"));

			tv_vehicle_state.setText(status);
			tv_vehicle_state.setTextColor(Color.parseColor("#344F84"));
			if (i == 0) {
				if (processList1.size() == 1) {
					ll.setBackgroundResource(R.drawable.et_bg_one);

				} else {
					ll.setBackgroundResource(R.drawable.et_bg_top);
				}
			} else if (i > 0 && i != (processList1.size() - 1)) {
				ll.setBackgroundResource(R.drawable.et_bg_center);

			} else {
				ll.setBackgroundResource(R.drawable.et_bg_bottom);
			}
			ll.setLayoutParams(lp);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrafficInfoActivity.this,
							MyTraffcOffenseActivity.class);
					intent.putExtra("map", map);
					startActivity(intent);
				}
			});
			ll_process1.addView(view);
		}

	}

	/**
	 * Binds every view field, registers this activity as the click listener, and pre-fills the
	 * login form from the config keys username and password when they hold non-empty text.
	 */
	private void initLayout() {
		shoujihaoma = (TextView) findViewById(R.id.shoujihaoma);
		jindunwang = (TextView) findViewById(R.id.jindunwang);
		shoujihaoma.setOnClickListener(this);
		jindunwang.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
		ll_vehicle = (LinearLayout) findViewById(R.id.ll_vehicle);
		et_username = (ClearableEditText) findViewById(R.id.et_username);
		et_password = (ClearableEditText) findViewById(R.id.et_password);
		cb = (CheckBox) findViewById(R.id.cb);

		String savename = SharedPreferencesUtil.getString(this, "username");
		if (!TextUtils.isEmpty(savename)) {
			et_username.setText(savename);
		}
		String savepassword = SharedPreferencesUtil.getString(this, "password");
		if (!TextUtils.isEmpty(savepassword)) {
			et_password.setText(savepassword);
		}

		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_jiashizheng_number = (TextView) findViewById(R.id.tv_jiashizheng_number);

		btn_logout = (Button) findViewById(R.id.btn_logout);
		rl_drive_licence = (RelativeLayout) findViewById(R.id.rl_drive_licence);
		ll_process = (LinearLayout) findViewById(R.id.ll_process);
		ll_process1 = (LinearLayout) findViewById(R.id.ll_process1);
		tv_bind_vehicle_num = (TextView) findViewById(R.id.tv_bind_vehicle_num);
		tv_process_number = (TextView) findViewById(R.id.tv_process_number);
		tv_drive_state = (TextView) findViewById(R.id.tv_drive_state);

		rl_drive_licence.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		btn_info = (Button) findViewById(R.id.btn_info);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) findViewById(R.id.btn_drvier);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_modify = (Button) findViewById(R.id.btn_modify);

		// btn_info is marked as the selected tab; onClick has no case for it, so tapping it leaves
		// this screen as it is.
		btn_info.setBackgroundResource(R.drawable.traffic_info_sel);

		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// No break here: shoujihaoma falls through, so both links show the same notice that only a
		// vehicle-administration account can log in.
		case R.id.shoujihaoma:

		case R.id.jindunwang:
			new IphoneDialogBuilder(TrafficInfoActivity.this).setTitle("提示")
					.setMessage("只能用车管所账号登陆").setPositiveButton("确定", null)
					.create().show();
			break;
		case R.id.btn_submit:
			submit();
			break;
		// Each tab button opens its screen with the fade/hold animation and finishes this
		// activity, so the tabs replace one another instead of stacking.
		case R.id.btn_query:
			Intent intent = new Intent(TrafficInfoActivity.this,
					TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();

			break;
		case R.id.btn_vehicle:
			Intent intent1 = new Intent(TrafficInfoActivity.this,
					TrafficVehicleActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier:

			Intent intent2 = new Intent(TrafficInfoActivity.this,
					TrafficDriverActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_modify:

			Intent intent3 = new Intent(TrafficInfoActivity.this,
					TrafficModifyActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		// Logout clears only the in-memory login state; the cached replies stay in config, but
		// onResume skips them while loginResult is null.
		case R.id.btn_logout:
			HQCHApplication.userId = null;
			loginResult = null;
			Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
			btn_logout.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.GONE);

			break;
		case R.id.rl_drive_licence:

			// driveBindFlag becomes true only inside setData, so before the first setData call
			// this always goes to the licence-binding flow.
			if (driveBindFlag) {
				Intent intent4 = new Intent(TrafficInfoActivity.this,
						MyDriveLicenceActivity.class);
				intent4.putExtra("bindDrive", bindDrive);
				startActivity(intent4);
			} else {
				Intent intent5 = new Intent(TrafficInfoActivity.this,
						BusinessProcessActivity.class);
				intent5.putExtra("fileName", "business_process_18.txt");
				intent5.putExtra("jsz_bd", true);
				startActivity(intent5);
			}
			break;

		}
	}

	/**
	 * Validates the form on the UI thread, then runs the login and the follow-up queries on a new
	 * thread; with no network only a toast is shown and no thread starts.
	 */
	private void submit() {
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
		} else {
			boolean b = NetUtil.isNetworkConnected(TrafficInfoActivity.this);
			if (b) {
				progressDialog = CustomProgressDialog
						.createDialog(TrafficInfoActivity.this);
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Becomes true right after userId is set, and tells the catch block
						// whether the failure came before or after the login step.
						boolean loggedIn = false;
						try {
							InterfaceWJTImpl interfaceWJT = new InterfaceWJTImpl();
							String result = interfaceWJT.bizUserLogin(username,
									password);

							// An empty reply sends -1 with no text, so the handler shows the
							// generic failure toast.
							if (TextUtils.isEmpty(result)) {
								handler.sendEmptyMessage(-1);
								return;
							} else {
								JSONObject jsonObject = new JSONObject(result);
								// getString throws if flag or flagmsg is absent; that
								// JSONException reaches the catch while loggedIn is still false,
								// which sends -1.
								String flag = jsonObject.getString("flag");
								String flagMsg = jsonObject
										.getString("flagmsg");
								if (!flag.equals("1")) {
									Message msg = handler.obtainMessage();
									msg.obj = flagMsg;
									msg.what = -1;
									handler.sendMessage(msg);
									return;
								} else {
									// Only the first element of the result array is parsed, into a
									// LoginResult with Vehicle items.
									String str = jsonObject
											.getJSONArray("result")
											.getJSONObject(0).toString();
									loginResult = (LoginResult) JSONParserUtil
											.parseObjAndItem(LoginResult.class,
													Vehicle.class, str);
									if (loginResult == null) {
										Message msg = handler
												.obtainMessage();
										msg.obj = flagMsg;
										msg.what = -1;
										handler.sendMessage(msg);
										return;
									}
									// userId must be set before the queries because each
									// submitTable call passes it.
									HQCHApplication.userId = loginResult
											.getUserid();
									loggedIn = true;

									InterfaceWJTImpl interfaceWJT0 = new InterfaceWJTImpl();
									// The queries run one after another; an exception in one skips
									// the rest, leaving those fields and raw replies with their
									// earlier values, which saveAllInfos then writes.
									result0 = interfaceWJT0.submitTable("351",
											new String[0],
											new ArrayList<String>(),
											HQCHApplication.userId, "");
									bindDrive = SharedPreferencesUtil
											.getBindDrive(result0);

									InterfaceWJTImpl interfaceWJT1 = new InterfaceWJTImpl();
									result1 = interfaceWJT1.submitTable("350",
											new String[0],
											new ArrayList<String>(),
											HQCHApplication.userId, "");
									bindVehicleList = SharedPreferencesUtil
											.getBindVehicle(result1);

									InterfaceWJTImpl interfaceWJT2 = new InterfaceWJTImpl();
									result2 = interfaceWJT2.submitTable("306",
											new String[0],
											new ArrayList<String>(),
											HQCHApplication.userId, "");
									processList = SharedPreferencesUtil
											.getProcess(result2);

									// 查询 车辆违章信息
									InterfaceWJTImpl interfaceWJT3 = new InterfaceWJTImpl();
									ArrayList<String> valuse = new ArrayList<String>();
									valuse.add("");
									// Unlike the first three queries, 353 sends one field, xh,
									// with an empty value.
									result3 = interfaceWJT3.submitTable("353", new String[]{"xh"},
											valuse, HQCHApplication.userId,
											"");
									processList1 = SharedPreferencesUtil.getProcess1(result3);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (!loggedIn) {
								handler.sendEmptyMessage(-1);
								return;
							}
						}
						// Once the login itself succeeded, an exception in the four queries
						// still reports success.
						handler.sendEmptyMessage(1);
					}
				}).start();

			} else {
				showToast("网络异常，请查看您的网络！");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The panel shown follows HQCHApplication.userId and loginResult (memory only, so a restart
		// shows the login panel). A logged-in user first gets the cached
		// replies loaded so setData has data without a network call.
		if (TextUtils.isEmpty(HQCHApplication.userId) || loginResult == null) {
			ll_login.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.GONE);
			btn_logout.setVisibility(View.GONE);
		} else {
			btn_logout.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			ll_logout.setVisibility(View.VISIBLE);
		
			getAllInfos();
		}
		if (TrafficInfoActivity.isCancle != tmp) {// 取消了本次查询
			tmp = TrafficInfoActivity.isCancle;
			// With no network nothing is refreshed, and unlike the outer else branch, setData is
			// not called here.
			boolean b = NetUtil.isNetworkConnected(TrafficInfoActivity.this);
			if (b) {
				progressDialog = CustomProgressDialog
						.createDialog(TrafficInfoActivity.this);
				// Back can cancel this dialog. A failed refresh sends -1 to the handler, and the
				// handler is what dismisses it.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				// Both lists are cleared before the thread starts; the thread later assigns
				// whatever getProcess and getProcess1 return to these fields.
				processList.clear();
				processList1.clear();
				new Thread() {
					public void run() {
						try {
							InterfaceWJTImpl interfaceWJT0 = new InterfaceWJTImpl();
							result0 = interfaceWJT0.submitTable("351",
									new String[0], new ArrayList<String>(),
									HQCHApplication.userId, "");
							bindDrive = SharedPreferencesUtil
									.getBindDrive(result0);

							InterfaceWJTImpl interfaceWJT1 = new InterfaceWJTImpl();
							result1 = interfaceWJT1.submitTable("350",
									new String[0], new ArrayList<String>(),
									HQCHApplication.userId, "");
							bindVehicleList = SharedPreferencesUtil
									.getBindVehicle(result1);

							InterfaceWJTImpl interfaceWJT2 = new InterfaceWJTImpl();
							result2 = interfaceWJT2.submitTable("306",
									new String[0], new ArrayList<String>(),
									HQCHApplication.userId, "");
							processList = SharedPreferencesUtil
									.getProcess(result2);

							InterfaceWJTImpl interfaceWJT3 = new InterfaceWJTImpl();
							ArrayList<String> valuse = new ArrayList<String>();
							valuse.add("");
							// The offence reply stays in this local, so result3 keeps the value
							// set at login.
							String result = interfaceWJT3.submitTable("353", new String[]{"xh"},
									valuse, HQCHApplication.userId, "");
							processList1 = SharedPreferencesUtil
									.getProcess1(result);

							handler.sendEmptyMessage(10);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				}.start();
			}
		} else {
			// When no refresh is due, a logged-in user gets rows built from the cache that
			// getAllInfos has just loaded.
			if (loginResult != null) {
				setData();
			}
		}
	}

	/**
	 * Stores the raw query replies, not the parsed objects, under four config keys; getAllInfos
	 * parses them again with the same helpers.
	 */
	protected void saveAllInfos() {
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1", result3);
	}
	
	private void getAllInfos() {
		// These locals shadow the result fields, so loading the cache does not change what a later
		// saveAllInfos call would write.
		String result0 = SharedPreferencesUtil.getString(this, "traffic_bindDrive");
		String result1 = SharedPreferencesUtil.getString(this, "traffic_bindVehicleList");
		String result2 = SharedPreferencesUtil.getString(this, "traffic_processList");
		String result3 = SharedPreferencesUtil.getString(this, "traffic_processList1");
		
		bindDrive = SharedPreferencesUtil.getBindDrive(result0);
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
		processList = SharedPreferencesUtil.getProcess(result2);
		processList1 = SharedPreferencesUtil.getProcess1(result3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
