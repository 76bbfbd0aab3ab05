/*
 * Shows the personal centre: weather passed in by the caller, the login state, shortcut rows, the
 * newest stored notification, and the status and open violation counts of one bound driving
 * licence and up to three bound vehicles. Each refresh goes through getData, which starts two
 * background threads. getBangding fetches the binding list (method 105), then driver info (303)
 * and violations (307). getAllVehicleI fetches vehicles (415) and sorts their violations into
 * per-slot lists. Both threads store results in fields and preferences, then post what-codes to
 * handler, whose main-thread branches fill the text views; logout clears the same stores, sends
 * reset broadcasts and reloads through code 33.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.adapter.PakageInfoProvider;
import com.jalsalor.wojingtong.broadcast.BindReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.DriveIllegal;
import com.jalsalor.wojingtong.vo.Line;
import com.jalsalor.wojingtong.vo.LineName;
import com.jalsalor.wojingtong.vo.PCBindDrive;
import com.jalsalor.wojingtong.vo.PCBindVehicle;
import com.jalsalor.wojingtong.vo.VehicleIllegal;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {
	private RemoteImageView iv_weather;
	private LinearLayout ll_has_login;
	private LinearLayout ll_has_not_login;
	private TextView tv_name;
	private LinearLayout ll_road;
	private LinearLayout ll_tixing;
	public static String retName;
	/**
	 * Account type loaded from the "retID" preference, -1 when absent. getBangding, getAllVehicleI
	 * and zhuxiao map 0, 1 and 2 to the phone_username, jdw_username and username accounts with
	 * userType "0", "1" and "2"; any other value sends an empty account and type.
	 */
	public static int retID;
	private Button btn_back, btn_bind, btn_login, btn_register, btn_logout;
	/**
	 * Set when login is started so the next onResume skips its reload, leaving onActivityResult to
	 * reload instead; onResume clears it at the end of every call.
	 */
	private boolean isLogin;// 点击登录按钮
	/**
	 * True once onResume has started a load; btn_bind clears it so coming back from binding
	 * reloads the data.
	 */
	private boolean isRes;
	/**
	 * While true, getData returns at once; only onPause sets it back to false, so at most one load
	 * starts per resumed period.
	 */
	private boolean isDoing;
	/**
	 * Raw 303 reply from getDriveInfo, also written to the "pc_result_jsz" config entry.
	 */
	private String result_jsz;
	/**
	 * Raw 307 reply from getDriveIllegal, also written to the "pc_result_jsz_wf" config entry.
	 */
	private String result_jsz_wf;
	private List<TextView> textViews;
	private TextView tv_cl1, tv_cl2, tv_cl3, tv_city, tv_weather, tv_temp,
			tv_dirve_state, tv_dirve_score, tv_dirve_illegal_number,
			tv_vehicle_state, tv_vehicle_illegal_number, tv_vehicle2_state,
			tv_vehicle2_illegal_number, tv_vehicle3_state,
			tv_vehicle3_illegal_number;
	private LinearLayout layout_dirve_state, layout_dirve_illegal_number,
			layout_vehicle_state, layout_vehicle_illegal_number,
			layout_vehicle2_state, layout_vehicle2_illegal_number,
			layout_vehicle3_state, layout_vehicle3_illegal_number;

	/**
	 * Supplied through the "weatherMap" extra; initLayout reads its img1, city, weather, temp1 and
	 * temp2 keys, so it must be set before initLayout runs.
	 */
	private Map<String, String> weatherMap;
	private Context context;
	SharedPreferences sharedPreferences;
	private LinearLayout ll_vehicle, ll_weather;
	/**
	 * Demo route data for initDemoLine. poinames and poiids are paired by index and both hold ten
	 * entries, so their lengths must stay equal.
	 */
	private static final int lineNameId = 1;
	private static final String roadname = "内环路";
	private static final String[] poinames = { "沙河立交", "人民桥上桥位路段", "小北路路段",
			"恒安入口路段", "恒福路路段", "先烈路入口路段", "动物园路段", "环市东路出口路段",
			"黄埔放射线路段", "中山一路路段", };
	private static final String[] poiids = { "1011", "4011", "10031", "10041",
			"10071", "10091", "10101", "10111", "10131", "10141" };

	private BindReceiver bindReceiver;
	private static final int REQUEST_LOGIN = 10;

	/**
	 * Driver detail rows taken from getGeRenJSZ; while empty, tapping the driver status row only
	 * toasts the status text.
	 */
	private List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();

	/**
	 * Violations split per vehicle slot: no suffix is slot 1, suffix 2 and 3 are slots 2 and 3.
	 * getVehicleDifferentList fills the done and undo lists, and only the undo sizes appear as
	 * counts.
	 */
	public List<VehicleIllegal> doneVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList3 = new ArrayList<VehicleIllegal>();

	/**
	 * Per-slot vehicle detail rows (zt, cllx, yxqz, ztmc, qzbfqz, cllxmc). getAllVehicleI clears a
	 * slot before adding, so each holds at most one row; they are passed to SearchresultActivity.
	 */
	public List<HashMap<String, String>> list_jdc = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> list_jdc2 = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> list_jdc3 = new ArrayList<HashMap<String, String>>();

	/**
	 * Scratch list that getAllVehicleI replaces for each vehicle entry before
	 * getVehicleDifferentList sorts it into a slot.
	 */
	public List<VehicleIllegal> vehicleIllegalList = new ArrayList<VehicleIllegal>();
	/**
	 * Driver violations parsed from the 307 reply; getDriveDifferentList splits them into the done
	 * and undo lists.
	 */
	public List<DriveIllegal> driveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> doneDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> undoDriveIllegalList = new ArrayList<DriveIllegal>();
	public PakageInfoProvider pakageInfoProvider;
	public List<ResolveInfo> appInfos;
	public DownAndInstallApk downAndInstallApk;
	/**
	 * Parsed baseinfo for vehicle slots 1 to 3; onResume nulls them before a reload, and setJdcMsg
	 * shows 查询失败 for a slot that stays null.
	 */
	public PCBindVehicle pcBindVehicle, pcBindVehicle2, pcBindVehicle3;
	public PCBindDrive pcBindDrive;
	/**
	 * Notification rows newest first, refreshed before message 111 hands them to
	 * TuiSongListActivity.
	 */
	private List<HashMap<String, String>> pushList = new ArrayList<HashMap<String, String>>();
	/**
	 * Handler on a dedicated HandlerThread, so the runnable's network send stays off the main
	 * thread; onDestroy removes the runnable and quits the looper.
	 */
	private Handler newHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		context = this;
		sharedPreferences = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		// Defaults to -1 when no account type was saved.
		retID = sharedPreferences.getInt("retID", -1);
		pakageInfoProvider = new PakageInfoProvider(context);
		downAndInstallApk = new DownAndInstallApk(context);
		weatherMap = (Map<String, String>) getIntent().getSerializableExtra(
				"weatherMap");
		initLayout();
		// Built after initLayout because it receives the text views that initLayout looks up.
		bindReceiver = new BindReceiver(this, tv_dirve_state, tv_dirve_score,
				tv_dirve_illegal_number, tv_vehicle_state,
				tv_vehicle_illegal_number, tv_vehicle2_state,
				tv_vehicle2_illegal_number, tv_vehicle3_state,
				tv_vehicle3_illegal_number);
		// Runs on the main thread and receives the codes posted by the worker threads: 1 after
		// vehicles load, 6 after driver data loads, 33 after logout, 111 for the notification
		// list.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				int message = msg.what;
				switch (message) {
				// Posted by getData's vehicle thread even on failure, so the progress dialog
				// always closes here before the vehicle slots are redrawn.
				case 1:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					initIllegalData();
					break;
				// Posted by getBangding. The licence key was cleared at the start of that thread
				// and refilled only on a successful 107 binding, so an empty key shows 未绑定.
				case 6:
					String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
							.getString(Constants.Jiashizheng_jiashizhenghao,
									null);
					if (TextUtils.isEmpty(Jiashizheng_jiashizhenghao)) {
						tv_dirve_state.setText("未绑定");
						tv_dirve_illegal_number.setText("未绑定");
						tv_dirve_score.setText("未绑定");
					} else {
						if (pcBindDrive != null) {
							tv_dirve_state.setText(pcBindDrive.getZtmc());
							// Status "A" is shown in blue; any other status, including null, in
							// red.
							if ("A".equals(pcBindDrive.getZt())) {
								tv_dirve_state
										.setTextColor(getResources()
												.getColor(R.color.custom_blue));
							} else {
								tv_dirve_state
										.setTextColor(Color.RED);
							}
							tv_dirve_score.setText(pcBindDrive.getLjjf());
							// Counts only unprocessed violations, for example 2 open entries give
							// "2宗".
							tv_dirve_illegal_number.setText((undoDriveIllegalList
									.size() + "宗"));
						}else{
							tv_dirve_state.setText("查询失败");
							tv_dirve_illegal_number.setText("查询失败");
							tv_dirve_score.setText("查询失败");
						}
					}
					break;
				// Posted by the logout thread after the preferences were cleared; resets every
				// slot to 未绑定 and empties the vehicle rows before reloading.
				case 33:
					retID = -1;
					tv_cl1.setText("未绑定");
					tv_cl2.setText("未绑定");
					tv_cl3.setText("未绑定");
					tv_vehicle_state.setText("未绑定");
					tv_vehicle2_state.setText("未绑定");
					tv_vehicle3_state.setText("未绑定");
					tv_vehicle_illegal_number.setText("未绑定");
					tv_vehicle2_illegal_number.setText("未绑定");
					tv_vehicle3_illegal_number.setText("未绑定");
					tv_dirve_state.setText("未绑定");
					tv_dirve_score.setText("未绑定");
					tv_dirve_illegal_number.setText("未绑定");
					list_jdc.clear();
					list_jdc2.clear();
					list_jdc3.clear();
					retID = -1;
					Editor editor = sharedPreferences.edit();
					editor.putInt("retID", -1);

					editor.commit();
					showToast("注销成功");
					// The logout dialog is dismissed before getData may replace progressDialog.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// isDoing is still true unless onPause has run, in which case this reload is
					// skipped.
					getData();
					break;
				case 111://消息提醒列表
					Intent manageIntent = new Intent(PersonalCenterActivity.this,TuiSongListActivity.class);
					// pushList was refreshed by the click thread just before this message was
					// posted.
					manageIntent.putExtra("FContent", (Serializable)pushList);
					startActivity(manageIntent);
					break;
				default:
					break;
				}
			}
		};
		// Seeds the demo route, loads notifications and builds the reminder row before the first
		// onResume.
		initDemoLine();
		initNotification();
		addTiXingItem();
		
		// Starts the background thread whose looper newHandler uses; onDestroy quits it.
		HandlerThread thread = new HandlerThread("发送消息");
		thread.start();
		newHandler= new Handler(thread.getLooper());
		newHandler.post(runnable);
	}

	/**
	 * Redraws the three vehicle slots from the plate-number keys that getAllVehicleI wrote, each
	 * paired with its bound vehicle and open-violation list.
	 */
	private void initIllegalData() {
		String Jidongche_chepaizhonglei = sharedPreferences.getString(
				Constants.Jidongche_chepaihaoma, null);
		String Jidongche2_chepaizhonglei = sharedPreferences.getString(
				Constants.Jidongche2_chepaihaoma, null);
		String Jidongche3_chepaizhonglei = sharedPreferences.getString(
				Constants.Jidongche3_chepaihaoma, null);
		setJdcMsg(Jidongche_chepaizhonglei, tv_vehicle_state,
				tv_vehicle_illegal_number, tv_cl1,pcBindVehicle,undoVehicleIllegalList);
		setJdcMsg(Jidongche2_chepaizhonglei, tv_vehicle2_state,
				tv_vehicle2_illegal_number, tv_cl2,pcBindVehicle2,undoVehicleIllegalList2);
		setJdcMsg(Jidongche3_chepaizhonglei, tv_vehicle3_state, tv_vehicle3_illegal_number, tv_cl3,pcBindVehicle3,undoVehicleIllegalList3);
	}

	/**
	 * Loads every stored notification, newest FLastTime first, so message 111 has a list ready.
	 */
	private void initNotification() {
		DBService db = new DBService(PersonalCenterActivity.this);
		pushList = db.query("select * from t_pushNotify order by FLastTime Desc");
	}

	/**
	 * The user counts as logged in when either userId or REGEDITID is set. The name comes from
	 * "username" when REGEDITID is null; otherwise index 1 selects phone_username and index 2
	 * jdw_username, and any other index leaves the name unchanged.
	 */
	private void initLoginData() {
		if (HQCHApplication.userId == null && HQCHApplication.REGEDITID == null) {
			ll_has_login.setVisibility(View.GONE);
			ll_has_not_login.setVisibility(View.VISIBLE);
		} else {
			ll_has_login.setVisibility(View.VISIBLE);
			ll_has_not_login.setVisibility(View.GONE);
			if (HQCHApplication.REGEDITID == null) {
				tv_name.setText(SharedPreferencesUtil.getString(
						getApplicationContext(), "username"));
			} else {
				if (SharedPreferencesUtil
						.getInt(getApplicationContext(), "index") == 1) {
					tv_name.setText(SharedPreferencesUtil.getString(
							getApplicationContext(), "phone_username"));
				} else if (SharedPreferencesUtil.getInt(
						getApplicationContext(), "index") == 2) {
					tv_name.setText(SharedPreferencesUtil.getString(
							getApplicationContext(), "jdw_username"));
				}
			}
		}
	}

	/**
	 * Refreshes the login panel and shortcut rows on every resume; the data reload runs only on
	 * the first resume, after returning from binding, or after logout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initLoginData();
		addRoadItem();
		// Skipped right after the login button, since onActivityResult reloads, and once isRes is
		// set.
		if (!isLogin && !isRes) {
			pcBindVehicle = null;
			pcBindVehicle2 = null;
			pcBindVehicle3 = null;
			list_jdc.clear();
			list_jdc2.clear();
			list_jdc3.clear();
			getData();
			isRes = true;
		}
		isLogin = false;
	}
	
	/**
	 * Rebuilds the reminder row so a notification stored while the activity was stopped shows up.
	 */
	@Override
	protected void onRestart() {
		addTiXingItem();
		super.onRestart();
	}

	/**
	 * Rebuilt on every onResume; removeAllViews first keeps the three rows from being added again
	 * each time.
	 */
	private void addRoadItem() {
		ll_road.removeAllViews();
		
		View view0 = LayoutInflater.from(this).inflate(R.layout.item_pc_road,
				null);
		ImageView iv0 = (ImageView) view0.findViewById(R.id.iv);
		TextView view = (TextView) view0.findViewById(R.id.tv);
		iv0.setImageResource(R.drawable.iv_pc_function);
		ll_road.addView(view0);
		
		
		// First row opens PCChangyonggongnengActivity.
		view0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_jiankong = new Intent(
						PersonalCenterActivity.this,
						PCChangyonggongnengActivity.class);
				startActivity(intent_jiankong);
			}
		});

		View view1 = LayoutInflater.from(this).inflate(R.layout.item_pc_road,
				null);
		ImageView iv1 = (ImageView) view1.findViewById(R.id.iv);
		TextView view2 = (TextView) view1.findViewById(R.id.tv);
		iv1.setImageResource(R.drawable.iv_pc_monitorroad);
		ll_road.addView(view1);
		// Second row opens MyLineActivity, which lists routes such as the demo route.
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_jiankong = new Intent(
						PersonalCenterActivity.this, MyLineActivity.class);
				startActivity(intent_jiankong);
			}
		});

		View view21 = LayoutInflater.from(this).inflate(R.layout.item_pc_road,
				null);
		ImageView iv2 = (ImageView) view21.findViewById(R.id.iv);
		TextView view3 = (TextView) view21.findViewById(R.id.tv);
		iv2.setImageResource(R.drawable.iv_pc_info);
		ll_road.addView(view21);
		// Third row opens ShoucangActivity.
		view21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this,
						ShoucangActivity.class);
				startActivity(intent);
			}
		});


	}
	
	/**
	 * Shared by addTiXingItem and the query thread its click listener starts.
	 */
	DBService db=new DBService(this);
	
	/**
	 * Shows the FContent of the newest stored notification, or 暂无提醒 when the table is empty.
	 */
	private void addTiXingItem() {
		ll_tixing.removeAllViews();
		
		
		List<HashMap<String, String>> list =db.query("select * from t_pushNotify order by FLastTime Desc");
		
		// With no rows no click listener is set, so the empty row does nothing when tapped.
		if(list.size()<1){
			TextView textview=new TextView(this);
			textview.setText("暂无提醒");
			textview.setTextSize(18);
			textview.setPadding(10, 0, 0, 0);
			ll_tixing.addView(textview);
		}else{
			TextView textview=new TextView(this);
			textview.setText(list.get(0).get("FContent"));
			textview.setTextSize(18);
			textview.setPadding(10, 0, 0, 0);
			ll_tixing.addView(textview);
			// The listener is set on the container, not the text view, so a tap anywhere in the
			// row opens the list.
			ll_tixing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The query runs off the main thread; message 111 then starts the list
					// activity on the main thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							pushList= db.query("select * from t_pushNotify order by FLastTime Desc");
							handler.sendEmptyMessage(111);
						}
					}).start();
				}
			});
		}
		
		
	}

	/**
	 * Seeds a sample route only when no LineName row exists. With the arrays above it inserts ten
	 * Line rows: position i from 0 to 9, line name id 1, the road name, and poinames[i] with
	 * poiids[i].
	 */
	private void initDemoLine() {
		DBUtil dbUtil = new DBUtil(this, LineName.class);
		List<LineName> lineNames = (List<LineName>) dbUtil.queryAll();
		if (lineNames.size() == 0) {
			LineName lineName = new LineName();
			lineName.setName("示例路线");
			dbUtil.insert(lineName);
			// The LineName helper is closed before a new DBUtil is opened for Line; the final
			// close covers both branches.
			dbUtil.close();
			dbUtil = new DBUtil(this, Line.class);
			for (int i = 0; i < poinames.length; i++) {
				Line line = new Line(i, lineNameId, roadname, poinames[i],
						poiids[i]);
				dbUtil.insert(line);
			}
		}
		dbUtil.close();
	}

	/**
	 * Looks up every view, fills the weather panel from weatherMap, and routes all tappable rows
	 * and buttons to this activity's onClick.
	 */
	private void initLayout() {
		ll_vehicle = (LinearLayout)findViewById(R.id.ll_vehicle);
		ll_weather = (LinearLayout)findViewById(R.id.ll_weather);
		ll_has_login = (LinearLayout) findViewById(R.id.ll_has_login);
		ll_has_not_login = (LinearLayout) findViewById(R.id.ll_has_not_login);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_road = (LinearLayout) findViewById(R.id.ll_road);
		ll_tixing = (LinearLayout) findViewById(R.id.ll_tixing);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);

		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_cl1 = (TextView) findViewById(R.id.btn_cl);// 机动车1
		tv_cl2 = (TextView) findViewById(R.id.btn_cl2);// 机动车2
		tv_cl3 = (TextView) findViewById(R.id.btn_cl3);// 机动车3
		iv_weather = (RemoteImageView) findViewById(R.id.iv_weather);
		iv_weather.setImageUrl(weatherMap.get("img1"));
		tv_city.setText(weatherMap.get("city"));
		tv_weather.setText(weatherMap.get("weather"));
		// Shows the range as temp2-temp1.
		tv_temp.setText(weatherMap.get("temp2") + "-" + weatherMap.get("temp1"));
		tv_dirve_state = (TextView) findViewById(R.id.tv_dirve_state);
		tv_dirve_score = (TextView) findViewById(R.id.tv_dirve_score);
		tv_dirve_illegal_number = (TextView) findViewById(R.id.tv_dirve_illegal_number);

		tv_vehicle_state = (TextView) findViewById(R.id.tv_vehicle_state);
		tv_vehicle_illegal_number = (TextView) findViewById(R.id.tv_vehicle_illegal_number);

		tv_vehicle2_state = (TextView) findViewById(R.id.tv_vehicle2_state);
		tv_vehicle2_illegal_number = (TextView) findViewById(R.id.tv_vehicle2_illegal_number);

		tv_vehicle3_state = (TextView) findViewById(R.id.tv_vehicle3_state);
		tv_vehicle3_illegal_number = (TextView) findViewById(R.id.tv_vehicle3_illegal_number);

		layout_dirve_state = (LinearLayout) findViewById(R.id.layout_dirve_state);
		layout_dirve_illegal_number = (LinearLayout) findViewById(R.id.layout_dirve_illegal_number);

		layout_vehicle_state = (LinearLayout) findViewById(R.id.layout_vehicle_state);
		layout_vehicle_illegal_number = (LinearLayout) findViewById(R.id.layout_vehicle_illegal_number);

		layout_vehicle2_state = (LinearLayout) findViewById(R.id.layout_vehicle2_state);
		layout_vehicle2_illegal_number = (LinearLayout) findViewById(R.id.layout_vehicle2_illegal_number);

		layout_vehicle3_state = (LinearLayout) findViewById(R.id.layout_vehicle3_state);
		layout_vehicle3_illegal_number = (LinearLayout) findViewById(R.id.layout_vehicle3_illegal_number);

		layout_dirve_state.setOnClickListener(this);
		layout_dirve_illegal_number.setOnClickListener(this);

		layout_vehicle_state.setOnClickListener(this);
		layout_vehicle_illegal_number.setOnClickListener(this);

		layout_vehicle2_state.setOnClickListener(this);
		layout_vehicle2_illegal_number.setOnClickListener(this);

		layout_vehicle3_state.setOnClickListener(this);
		layout_vehicle3_illegal_number.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		ll_vehicle.setOnClickListener(this);
		ll_weather.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Stores "1" under wjmt_isdisplay before returning to SlidingActivity; onBackPressed
			// does the same.
			Editor editor = sharedPreferences.edit();
			editor.putString("wjmt_isdisplay", "1");
			editor.commit();
			Intent intent = new Intent(this, SlidingActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_bind:
			Intent intent_bind = new Intent(this, BangdingActivity.class);
			startActivity(intent_bind);
			// Clearing isRes makes the next onResume reload the bindings.
			isRes = false;// 去绑定
			break;
		case R.id.btn_register:
			Intent register_way_intent = new Intent(getApplicationContext(),
					RegisterWayActivity.class);
			register_way_intent.putExtra("title", "如何获取账号");
			register_way_intent.putExtra("url",
					Constants.SERVER + "/upload/html/bszn/cgsregistzl.html");
			register_way_intent.putExtra("index", "2");
			register_way_intent.putExtra("flag", false);
			startActivity(register_way_intent);
			break;
		case R.id.btn_login:
			// Makes the next onResume skip its reload; onActivityResult reloads instead.
			isLogin = true;
			Intent intent_login = new Intent(this, NewLoginActivity.class);
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(intent_login, 0);
			break;
		case R.id.btn_logout:
			new AlertDialog.Builder(this)
					.setTitle("注销")
					.setMessage("你确定要注销用户吗？")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Clears the in-memory session first so the panel can switch
									// to the logged-out view at once.
									if (null != HQCHApplication.REGEDITID) {
										HQCHApplication.REGEDITID = null;
									}
									if (null != HQCHApplication.userId) {
										HQCHApplication.userId = null;
									}
									if (null != TrafficInfoActivity.loginResult) {
										TrafficInfoActivity.loginResult = null;
									}
									ll_has_login.setVisibility(View.GONE);
									ll_has_not_login
											.setVisibility(View.VISIBLE);

									// Stays shown until message 33 dismisses it.
									progressDialog = CustomProgressDialog
											.createDialog(context);
									progressDialog.show();
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// zhuxiao reads retID to pick the account, so it
												// must run before retID is set to -1 below.
												zhuxiao();
												// Clears every licence, vehicle, identity and info
												// key so later screens read the user as unbound.
												SharedPreferences.Editor editor2 = Constants.sharedPreferences
														.edit();
												editor2.putString(Constants.Jiashizheng_danganbianhao, null);
												editor2.putString(Constants.Jiashizheng_jiashizhenghao,
														null);
												editor2.putString(Constants.Jiashizheng_info, null);
												editor2.putString(Constants.Jiashirenweifa_info, null);
												editor2.putString(Constants.Jidongche_chepaizhonglei, null);
												editor2.putString(Constants.Jidongche_chepaihaoma, null);
												editor2.putString(Constants.Jidongche_fadongjihao, null);
												editor2.putString(Constants.Jidongche_cheshenjiahao, null);
												editor2.putString(Constants.Jidongche_info, null);
												editor2.putString(Constants.Jidongcheweifa_info, null);

												editor2.putString(Constants.Jidongche2_chepaizhonglei, null);
												editor2.putString(Constants.Jidongche2_chepaihaoma, null);
												editor2.putString(Constants.Jidongche2_fadongjihao, null);
												editor2.putString(Constants.Jidongche2_cheshenjiahao, null);

												editor2.putString(Constants.Jidongche3_chepaizhonglei, null);
												editor2.putString(Constants.Jidongche3_chepaihaoma, null);
												editor2.putString(Constants.Jidongche3_fadongjihao, null);
												editor2.putString(Constants.Jidongche3_cheshenjiahao, null);

												editor2.putString(Constants.Shenfenzheng_haoma, "");
												editor2.putString(Constants.Shenfenzheng_xingming, "");

												editor2.putString(Constants.Churujing_info, "");
												editor2.putString(Constants.Jiaoguan_info, "");

												editor2.commit();

												Editor editor22 = sharedPreferences.edit();
												editor22.putString("userId", null);
												editor22.putString("regeditid", null);
												editor22.putString("retID", null);

												editor22.commit();
												retID = -1;
												SharedPreferencesUtil.writeToConfig(context,
														"pc_result_jsz", "");
												SharedPreferencesUtil.writeToConfig(context,
														"pc_result_jsz_wf", "");

												// 通知各绑定项重置
												Intent intent = new Intent("bind_change_broad_cast");
												intent.putExtra("type", -2);
												sendBroadcast(intent);
												Thread.sleep(200);
												Intent intents = new Intent(
														"bind_change_broad_cast");
												intents.putExtra("type", -1);
												intents.putExtra("flag", "1");
												sendBroadcast(intents);
												Thread.sleep(200);
												Intent intents2 = new Intent(
														"bind_change_broad_cast");
												intents2.putExtra("type", -1);
												intents2.putExtra("flag", "2");
												sendBroadcast(intents2);
												Thread.sleep(200);
												Intent intents3 = new Intent(
														"bind_change_broad_cast");
												intents3.putExtra("type", -1);
												intents3.putExtra("flag", "3");
												sendBroadcast(intents3);
												Thread.sleep(200);
												Intent intent4 = new Intent("bind_change_broad_cast");
												intent4.putExtra("type", -3);
												sendBroadcast(intent4);
												Thread.sleep(200);
												// Only reached when every step above succeeded.
												handler.sendEmptyMessage(33);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).start();

								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.ll_weather:
			// Opens the app with package "whisper.activity" when installed; otherwise offers to
			// download it.
			appInfos = pakageInfoProvider.getAppInfos();
			if (pakageInfoProvider.isInstall("whisper.activity")) {
				pakageInfoProvider.runApp("whisper.activity");
			} else {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("是否要下载‘沃风铃’");
				dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downAndInstallApk
								.showDownloadDialog("沃风铃",
										"https://down.mumayi.com/299729");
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
			break;
		// With no detail rows it toasts the status text, such as 未绑定 or 查询失败; otherwise it opens
		// the details with flag "1" for the driver.
		case R.id.layout_dirve_state:
			if (list_jsz.size() == 0) {
				showToast(tv_dirve_state.getText().toString().trim());
			} else {
				Intent intent1 = new Intent(this, SearchresultActivity.class);
				intent1.putExtra("list", (Serializable) list_jsz);
				intent1.putExtra("flag", "1");
				startActivity(intent1);
			}
			break;

		case R.id.layout_dirve_illegal_number:
			String Jiashizheng_jiashizhenghao = sharedPreferences.getString(
					Constants.Jiashizheng_jiashizhenghao, null);
			if (TextUtils.isEmpty(Jiashizheng_jiashizhenghao)) {
				showToast("未绑定驾驶证，请先绑定");
			} else {
				// Opens the full list, done and open together, when at least one violation was
				// parsed.
				if (driveIllegalList != null && driveIllegalList.size() != 0) {
					Intent intent1 = new Intent(this,
							DriveIllgalListActivity.class);
					intent1.putExtra("illgalList",
							(Serializable) driveIllegalList);
					startActivity(intent1);
				} else {
					showToast("未查到违法记录");
				}
			}
			break;

		// Same as the driver row, but with flag "2" for a vehicle.
		case R.id.layout_vehicle_state:
			if (list_jdc.size() == 0) {
				showToast(tv_vehicle_state.getText().toString().trim());
			} else {
				Intent intent1 = new Intent(this, SearchresultActivity.class);
				intent1.putExtra("list", (Serializable) list_jdc);
				intent1.putExtra("flag", "2");
				startActivity(intent1);
			}
			break;

		case R.id.layout_vehicle_illegal_number:
			String Jidongche_chepaizhonglei = sharedPreferences.getString(
					Constants.Jidongche_chepaizhonglei, null);
			if (TextUtils.isEmpty(Jidongche_chepaizhonglei)) {
				showToast("未绑定机动车，请先绑定");
			} else {

				// Opens the list when the slot has any violations; for example 0 done and 2 open
				// give a total of 2, so the list opens with flag 1.
				if (doneVehicleIllegalList.size() + undoVehicleIllegalList.size() != 0) {

					Intent intent1 = new Intent(this,
							VehicleIllegalListActivity.class);
					intent1.putExtra("doillegalList",
							(Serializable) doneVehicleIllegalList);
					intent1.putExtra("undoillegalList",
							(Serializable) undoVehicleIllegalList);
					intent1.putExtra("flag", 1);
					startActivity(intent1);
				} else {
					showToast("未查到违法记录");
				}
			}
			break;

		// Slot 2 version of the vehicle status row.
		case R.id.layout_vehicle2_state:
			if (list_jdc2.size() == 0) {

				showToast(tv_vehicle2_state.getText().toString().trim());
			} else {
				Intent intent1 = new Intent(this, SearchresultActivity.class);
				intent1.putExtra("list", (Serializable) list_jdc2);
				intent1.putExtra("flag", "2");
				startActivity(intent1);
			}
			break;

		// Slot 2 version, requiring the Jidongche2_ plate type key and passing flag 2.
		case R.id.layout_vehicle2_illegal_number:
			String Jidongche_chepaizhonglei2 = sharedPreferences.getString(
					Constants.Jidongche2_chepaizhonglei, null);
			if (TextUtils.isEmpty(Jidongche_chepaizhonglei2)) {
				showToast("未绑定机动车，请先绑定");
			} else {
				int allcount = doneVehicleIllegalList2.size()
						+ undoVehicleIllegalList2.size();
				if (allcount == 0) {

					showToast("未查到违法记录");
				} else {

					Intent intent1 = new Intent(this,
							VehicleIllegalListActivity.class);
					intent1.putExtra("doillegalList",
							(Serializable) doneVehicleIllegalList2);
					intent1.putExtra("undoillegalList",
							(Serializable) undoVehicleIllegalList2);
					intent1.putExtra("flag", 2);
					startActivity(intent1);
				}
			}
			break;

		// Slot 3 version of the vehicle status row.
		case R.id.layout_vehicle3_state:
			if (list_jdc3.size() == 0) {
				showToast(tv_vehicle3_state.getText().toString().trim());
			} else {
				Intent intent1 = new Intent(this, SearchresultActivity.class);
				intent1.putExtra("list", (Serializable) list_jdc3);
				intent1.putExtra("flag", "2");
				startActivity(intent1);
			}
			break;

		// Slot 3 version, requiring the Jidongche3_ plate type key and passing flag 3.
		case R.id.layout_vehicle3_illegal_number:
			String Jidongche_chepaizhonglei3 = sharedPreferences.getString(
					Constants.Jidongche3_chepaizhonglei, null);
			if (TextUtils.isEmpty(Jidongche_chepaizhonglei3)) {
				showToast("未绑定机动车，请先绑定");
			} else {

				int allcount = doneVehicleIllegalList3.size()
						+ undoVehicleIllegalList3.size();
				if (allcount == 0) {
					showToast("未查到违法记录");
				} else {
					Intent intent1 = new Intent(this,
							VehicleIllegalListActivity.class);
					intent1.putExtra("doillegalList",
							(Serializable) doneVehicleIllegalList3);
					intent1.putExtra("undoillegalList",
							(Serializable) undoVehicleIllegalList3);
					intent1.putExtra("flag", 3);
					startActivity(intent1);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bindReceiver);
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 0) {
			getData();
		}
	}
	
	
	/**
	 * Sends the "page3" message through InterfaceWJTImpl; posted once to newHandler from onCreate.
	 */
	Runnable runnable = new Runnable() {
		public void run()
		{
			InterfaceWJTImpl model=new InterfaceWJTImpl();
			model.sendMsg("page3");
		}
	};

	/**
	 * Starts both loads: getBangding for driver and identity bindings, and a second thread for
	 * vehicles. The two threads run at the same time, and only the vehicle thread closes the
	 * progress dialog.
	 */
	private void getData() {
		if (!isDoing) {
			isDoing = true;
				getBangding();
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.show();

				// 违法，机动车信息
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							getAllVehicleI();
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}

				}).start();
		}
	}

	/**
	 * Returns false and shows a toast when offline; getBangding then starts no thread, but
	 * getData's vehicle thread still runs.
	 */
	public boolean checkNetwork() {
		boolean b = NetUtil.isNetworkConnected(this);
		if (!b) {
			showToast("网络异常，请查看您的网络！");
		}
		return b;
	}

	@Override
	protected void onPause() {
		isDoing = false;
		super.onPause();
	}

	/**
	 * Fetches the binding list (method 105) on a worker thread, stores licence and identity data
	 * in Constants.sharedPreferences, then loads the driver info and violations before posting
	 * message 6.
	 */
	private void getBangding() {
		if (checkNetwork()) {
			new Thread(new Runnable() {

				public void run() {
					try {
						// Clears the old bindings first, so if the request fails the screen shows
						// no stale binding.
						list_jsz.clear();
						Editor ed = Constants.sharedPreferences.edit();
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
						SharedPreferencesUtil.writeToConfig(
								PersonalCenterActivity.this, "pc_result_jsz",
								"");
						SharedPreferencesUtil.writeToConfig(
								PersonalCenterActivity.this,
								"pc_result_jsz_wf", "");

						String account = "";
						String usertype = "";

						// Same account selection as getAllVehicleI and zhuxiao.
						switch (retID) {
						case 0:// 手机
							account = SharedPreferencesUtil.getString(context,
									"phone_username");
							usertype = "0";
							break;
						case 1:// 交巡警
							account = SharedPreferencesUtil.getString(context,
									"jdw_username");
							usertype = "1";
							break;
						case 2:// 车主版
							account = SharedPreferencesUtil.getString(context,
									"username");
							usertype = "2";
							break;
						default:
							break;
						}
						String result = null;
						String[][] str = new String[][] {
								{ "MethodCode", "105" },
								{ "APPID", Constants.APPID },
								{ "userCode", account },
								{ "userType", usertype } };
						InterfaceWJTImpl model = new InterfaceWJTImpl();
						result = model.request(str);
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						Log.i("个人中心105接口返回", "" + json);

						// Flag "0" means nothing is bound: broadcasts type -2 and type -1 with
						// flag "1", and message 6 then shows 未绑定.
						if (flag.equals("0")) {
							// 没绑定
							Intent intent = new Intent(
									"bind_change_broad_cast");
							intent.putExtra("type", -2);
							sendBroadcast(intent);
							Intent intents = new Intent(
									"bind_change_broad_cast");
							intents.putExtra("type", -1);
							intents.putExtra("flag", "1");
							sendBroadcast(intents);
							handler.sendEmptyMessage(6);
						} else if (flag.equals("1")) {

							JSONArray ja = json.getJSONArray("result");
							for (int i = 0; i <= ja.length() - 1; i++) {
								JSONObject obj = (JSONObject) ja.get(i);
								String fstatus = obj.getString("FSTATUS");
								String ftype = obj.getString("FBIND_TYPE");
								// FBIND_TYPE "107" with FSTATUS "1" is a bound driving licence;
								// its two identifiers are stored for getDriveInfo and
								// getDriveIllegal.
								if ("1".equals(fstatus)  && "107".equals(ftype)) { // 1
																				// 绑定成功
									String jiashizhenghao;
									String danganbianhao;
									Editor editor14 = Constants.sharedPreferences
											.edit();
									String FACCOUNT_NAME = obj
											.getString("FACCOUNT_NAME");
									String FACCOUNT_CODE = obj
											.getString("FACCOUNT_CODE");
									// Splits on a literal ^. For example "A^B" gives A and B, and
									// "X^A^B" also gives A and B; any other part count falls back
									// to the account name and the whole code.
									String[] FACCOUNT_CODES = FACCOUNT_CODE
											.split("\\^");
									if (FACCOUNT_CODES.length == 2) {
										jiashizhenghao = FACCOUNT_CODES[0];
										danganbianhao = FACCOUNT_CODES[1];
									} else if (FACCOUNT_CODES.length == 3) {
										jiashizhenghao = FACCOUNT_CODES[1];
										danganbianhao = FACCOUNT_CODES[2];
									} else {
										jiashizhenghao = FACCOUNT_NAME;
										danganbianhao = FACCOUNT_CODE;
									}
									String bangding_info = "已绑定，点击查询";
									editor14.putString(
											Constants.Jiashizheng_danganbianhao,
											danganbianhao);
									Log.e("Constants.Jiashizheng_danganbianhao",
											"" + danganbianhao);
									editor14.putString(
											Constants.Jiashizheng_jiashizhenghao,
											jiashizhenghao);

									editor14.putString(
											Constants.Jiashizheng_info,
											bangding_info);
									editor14.putString(
											Constants.Jiashirenweifa_info,
											bangding_info);
									editor14.commit();

								}

								// FBIND_TYPE "111" with FSTATUS "1" stores the identity number and
								// name and broadcasts type 3.
								if ("1".equals(fstatus)  && "111".equals(ftype)) { // 1
																				// 绑定成功
									String bangding_info = "已绑定，点击查询";
									Editor editor14 = Constants.sharedPreferences
											.edit();
									String haoma = obj
											.getString("FACCOUNT_CODE");
									String xingming = obj
											.getString("FACCOUNT_NAME");

									editor14.putString(
											Constants.Shenfenzheng_haoma, haoma);
									editor14.putString(
											Constants.Shenfenzheng_xingming,
											xingming);

									editor14.putString(
											Constants.Churujing_info,
											bangding_info);
									editor14.putString(
											Constants.Jiaoguan_info,
											bangding_info);
									editor14.commit();

									Intent intent = new Intent(
											"bind_change_broad_cast");
									intent.putExtra("type", 3);
									sendBroadcast(intent);

								}
								// Waits 100 ms after each entry, including entries that match
								// neither type.
								Thread.sleep(100);
							}

							// 驾驶员
							getDriveInfo();
							Thread.sleep(100);
							getDriveIllegal();
							handler.sendEmptyMessage(6);
						} else {
							// Posted for an unknown flag or any exception; the handler has no case
							// for -5.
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
	 * Entries whose Jkbj is "1" go to done and every other value, null included, to undo; for
	 * example Jkbj values "1", "0", null give 1 done and 2 undo.
	 */
	private void getDriveDifferentList() {
		doneDriveIllegalList.clear();
		undoDriveIllegalList.clear();
		for (int i = 0; i < driveIllegalList.size(); i++) {
			DriveIllegal driveIllegal = driveIllegalList.get(i);
			if ("1".equals(driveIllegal.getJkbj())) {
				doneDriveIllegalList.add(driveIllegal);
			} else {
				undoDriveIllegalList.add(driveIllegal);
			}
		}
	}

	/**
	 * Entry count of the last 415 reply; getVehicleDifferentList uses it to map a flag to a slot.
	 */
	private int size;

	/**
	 * Fetches bound vehicles (method 415). For each entry it fills a slot's PCBindVehicle, detail
	 * row and plate keys, and sorts the entry's violations into that slot's done and undo lists.
	 * Runs on getData's worker thread and throws on failure.
	 */
	private void getAllVehicleI() throws Exception {
		Log.i("retID", "" + retID);
		String account = "";
		String usertype = "";
		String result = null;
		switch (retID) {
		case 0:// 手机
			account = SharedPreferencesUtil.getString(context, "phone_username");
			usertype = "0";
			break;
		case 1:// 交巡警
			account = SharedPreferencesUtil.getString(context, "jdw_username");
			usertype = "1";
			break;
		case 2:// 车主版
			account = SharedPreferencesUtil.getString(context, "username");
			usertype = "2";
			break;
		default:
			break;
		}
		String[][] strs = new String[][] { { "MethodCode", "415" },
				{ "APPID", Constants.APPID }, { "userCode", account },
				{ "userType", usertype } };
		InterfaceWJTImpl model = new InterfaceWJTImpl();
		result = model.request(strs);
		Log.i("pppp415>>>>>>>>","账号："+account +"类型："+usertype+ "result"+ result  );
		// An empty reply leaves the previous slot data and plate keys in place.
		if (!TextUtils.isEmpty(result)) {
			JSONObject object = new JSONObject(result);
			String flag = object.getString("flag");
			if (flag.equals("1")) {
				JSONArray jsonarrays = object.getJSONArray("result");
				size = jsonarrays.length();
				if (jsonarrays != null && size > 0) {
					// Removes all three plate-number keys first, so slots missing from the reply
					// read as unbound; with one entry, slots 2 and 3 then show 未绑定.
					Editor editor1 = sharedPreferences.edit();
					editor1.remove(Constants.Jidongche_chepaihaoma);
					editor1.remove(Constants.Jidongche2_chepaihaoma);
					editor1.remove(Constants.Jidongche3_chepaihaoma);
					editor1.commit();
					// index size - 1 fills slot 1 (list_jdc, pcBindVehicle, the Jidongche_ keys)
					// with the first entry, as the home screen does; the second entry fills slot 2,
					// the third slot 3. With size 4, the fourth entry fills no slot.
					for (int index = size - 1; index >= 0; index--) {
						JSONObject object1 = jsonarrays.getJSONObject(size - 1 - index);
						JSONObject baseinfo1 = object1
								.getJSONObject("baseinfo");
						JSONArray jdc_weifas = object1
								.getJSONArray("violationList");
						// Slot data is written only when baseinfo has fields; the violation step
						// below runs either way.
						if (baseinfo1 != null && baseinfo1.length() > 0) {
							String str = baseinfo1.toString();
							if (index == size - 1) {
								pcBindVehicle = (PCBindVehicle) JSONParserUtil.parseObj(PCBindVehicle.class, str);
							}else if (index == size - 2) {
								pcBindVehicle2 = (PCBindVehicle) JSONParserUtil.parseObj(PCBindVehicle.class, str);
							}else if (index == size - 3) {
								pcBindVehicle3 = (PCBindVehicle) JSONParserUtil.parseObj(PCBindVehicle.class, str);
							}
							// Clearing before the add keeps each slot at one row across reloads.
							if (index == size - 1) {
								list_jdc.clear();
							} else if (index == size - 2) {
								list_jdc2.clear();
							} else if (index == size - 3) {
								list_jdc3.clear();
							}
							HashMap<String, String> hashmap = new HashMap<String, String>();
							String zt = baseinfo1.getString("zt");
							String cllx = baseinfo1.getString("cllx");

							String yxqz = baseinfo1.getString("yxqz");
							String ztmc = baseinfo1.getString("ztmc");
							String qzbfqz = baseinfo1.getString("qzbfqz");
							String cllxmc = baseinfo1.getString("cllxmc");

							String hpzl = baseinfo1.getString("hpzl");
							String hphm = baseinfo1.getString("hphm");
							String fdjh = baseinfo1.getString("fdjh");
							String clsbdh = baseinfo1.getString("clsbdh");

							hashmap.put("zt", zt);
							hashmap.put("cllx", cllx);
							hashmap.put("yxqz", yxqz);
							hashmap.put("ztmc", ztmc);
							hashmap.put("qzbfqz", qzbfqz);
							hashmap.put("cllxmc", cllxmc);

							// Stores plate type, plate number, engine number and frame number for
							// the slot; initIllegalData and the violation-count clicks read these
							// keys.
							Editor editor4 = sharedPreferences.edit();
							if (index == size - 1) {
								list_jdc.add(hashmap);
								editor4.putString(
										Constants.Jidongche_chepaizhonglei, hpzl);
								editor4.putString(
										Constants.Jidongche_chepaihaoma, hphm);
								editor4.putString(
										Constants.Jidongche_fadongjihao, fdjh);
								editor4.putString(
										Constants.Jidongche_cheshenjiahao, clsbdh);
							} else if (index == size - 2) {
								list_jdc2.add(hashmap);
								editor4.putString(
										Constants.Jidongche2_chepaizhonglei, hpzl);
								editor4.putString(
										Constants.Jidongche2_chepaihaoma, hphm);
								editor4.putString(
										Constants.Jidongche2_fadongjihao, fdjh);
								editor4.putString(
										Constants.Jidongche2_cheshenjiahao, clsbdh);

							} else if (index == size - 3) {
								list_jdc3.add(hashmap);
								editor4.putString(
										Constants.Jidongche3_chepaizhonglei, hpzl);
								editor4.putString(
										Constants.Jidongche3_chepaihaoma, hphm);
								editor4.putString(
										Constants.Jidongche3_fadongjihao, fdjh);
								editor4.putString(
										Constants.Jidongche3_cheshenjiahao, clsbdh);
							}
							editor4.commit();

						}
						if (jdc_weifas != null && jdc_weifas.length() > 0) {
							// The array is wrapped as {result:[...]} so parseItem can read it by
							// the "result" key. After the loop, vehicleIllegalList holds the list
							// of index 0.
							vehicleIllegalList = (List<VehicleIllegal>) JSONParserUtil.parseItem(VehicleIllegal.class, "{result:" + jdc_weifas.toString() + "}", "result");
						} else {
							// An entry without violations gets an empty list, so
							// getVehicleDifferentList empties that slot.
							vehicleIllegalList = new ArrayList<VehicleIllegal>();
						}
						// This passes index + 1, and getVehicleDifferentList maps it back to a
						// slot using size. With size 3, index 2 gives flag 3 and slot 1, while
						// index 0 gives flag 1 and slot 3. With size 2, flag 2 is slot 1 and
						// flag 1 is slot 2. An entry with no violations empties that slot's
						// lists.
						getVehicleDifferentList(index + 1);
					}
				}
			} else {
				// Any flag other than "1" clears all plate keys, so every slot shows 未绑定.
				Editor editor1 = sharedPreferences.edit();
				editor1.remove(Constants.Jidongche_chepaihaoma);
				editor1.remove(Constants.Jidongche2_chepaihaoma);
				editor1.remove(Constants.Jidongche3_chepaihaoma);
				editor1.commit();
			}
		}
	}

	/**
	 * Sorts vehicleIllegalList into one slot's lists. Clbj "1" with Jkbj "0" is done, Clbj "1"
	 * with any other Jkbj goes into neither list, and any other Clbj is open. For example
	 * Clbj/Jkbj pairs 1/0, 1/1 and 0/0 give 1 done and 1 open. A size above 3 matches no branch
	 * and changes nothing.
	 */
	private void getVehicleDifferentList(int flag) {
		if (size == 3) {
			if (flag == 1) {
				undoVehicleIllegalList3.clear();
				doneVehicleIllegalList3.clear();
			} else if (flag == 2) {
				undoVehicleIllegalList2.clear();
				doneVehicleIllegalList2.clear();
			} else if (flag == 3) {
				undoVehicleIllegalList.clear();
				doneVehicleIllegalList.clear();
			}

			// The slot's lists were cleared above, so they hold only this entry's violations.
			for (int i = 0; i < vehicleIllegalList.size(); i++) {
				VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
				if ("1".equals(vehicleIllegal.getClbj())) {
					if ("0".equals(vehicleIllegal.getJkbj())) {
						if (flag == 1) {
							doneVehicleIllegalList3.add(vehicleIllegal);
						} else if (flag == 2) {
							doneVehicleIllegalList2.add(vehicleIllegal);
						} else if (flag == 3) {
							doneVehicleIllegalList.add(vehicleIllegal);
						}

					}
				} else {
					if (flag == 1) {
						undoVehicleIllegalList3.add(vehicleIllegal);
					} else if (flag == 2) {
						undoVehicleIllegalList2.add(vehicleIllegal);
					} else if (flag == 3) {
						undoVehicleIllegalList.add(vehicleIllegal);
					}

				}
			}
		} else if (size == 2) {
			// With two entries, flag 2 is slot 1 and flag 1 is slot 2.
			if (flag == 1) {
				undoVehicleIllegalList2.clear();
				doneVehicleIllegalList2.clear();
			} else if (flag == 2) {
				undoVehicleIllegalList.clear();
				doneVehicleIllegalList.clear();
			}

			for (int i = 0; i < vehicleIllegalList.size(); i++) {
				VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
				if ("1".equals(vehicleIllegal.getClbj())) {
					if ("0".equals(vehicleIllegal.getJkbj())) {
						if (flag == 1) {
							doneVehicleIllegalList2.add(vehicleIllegal);
						} else if (flag == 2) {
							doneVehicleIllegalList.add(vehicleIllegal);
						}
					}
				} else {
					if (flag == 1) {
						undoVehicleIllegalList2.add(vehicleIllegal);
					} else if (flag == 2) {
						undoVehicleIllegalList.add(vehicleIllegal);
					}
				}
			}
		} else if (size == 1) {
			// With one entry, the only flag passed is 1, and it maps to slot 1.
			undoVehicleIllegalList.clear();
			doneVehicleIllegalList.clear();

			for (int i = 0; i < vehicleIllegalList.size(); i++) {
				VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
				if ("1".equals(vehicleIllegal.getClbj())) {
					if ("0".equals(vehicleIllegal.getJkbj())) {
						doneVehicleIllegalList.add(vehicleIllegal);
					}
				} else {
					undoVehicleIllegalList.add(vehicleIllegal);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Editor editor = sharedPreferences.edit();
		editor.putString("wjmt_isdisplay", "1");
		editor.commit();
		Intent intent = new Intent(this, SlidingActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends the USEROUT request for the current account; the reply is only logged and an exception
	 * reaches the logout thread's catch.
	 */
	private void zhuxiao() {
		String result = null;
		String account = "";
		String usertype = "";
		switch (retID) {
		case 0:// 手机
			account = SharedPreferencesUtil.getString(context, "phone_username");
			usertype = "0";
			break;
		case 1:// 交巡警
			account = SharedPreferencesUtil.getString(context, "jdw_username");
			usertype = "1";
			break;
		case 2:// 车主版
			account = SharedPreferencesUtil.getString(context, "username");
			usertype = "2";
			break;
		default:
			break;
		}
		String[][] str = new String[][] {
				{ "MethodCode", "USEROUT" },
				{ "APPID", Constants.APPID },
				{ "userCode", account },
				{ "userType",  usertype } };
		InterfaceWJTImpl model = new InterfaceWJTImpl();
		result = model.request(str);
		Log.d("zhuxiao+++", "" + result);
	}

	/**
	 * Runs the 303 query with the stored licence identifiers and takes pcBindDrive and list_jsz
	 * from getGeRenJSZ's "jsz_bind" and "jsz_list" entries. Does nothing unless both identifiers
	 * are set; any exception is caught and the fields keep their earlier values.
	 */
	public void getDriveInfo() {
		String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
				.getString(Constants.Jiashizheng_jiashizhenghao, null);
		String Jiashizheng_danganbianhao = Constants.sharedPreferences
				.getString(Constants.Jiashizheng_danganbianhao, null);
		if (!TextUtils.isEmpty(Jiashizheng_jiashizhenghao)
				&& !TextUtils.isEmpty(Jiashizheng_danganbianhao)) {
			String[] texts;
			String[] params = new String[] { "sfzmhm", "dabh" };
			texts = new String[] { Jiashizheng_jiashizhenghao,
					Jiashizheng_danganbianhao };
			try {
				result_jsz = new InterfaceWJTImpl().submitTable("303", params,
						texts, "", "");
				Log.e("texts_shenfenzheng", "" + texts[0]);
				Log.e("texts_danganbianhao", "" + texts[1]);
				Log.e("result_jsz", "" + result_jsz);

				HashMap<String, Object> map = SharedPreferencesUtil
						.getGeRenJSZ(result_jsz);
				// A null or empty map leaves pcBindDrive and list_jsz unchanged; the raw reply is
				// still saved below.
				if (map != null && map.size() > 0) {
					pcBindDrive = (PCBindDrive) map.get("jsz_bind");
					list_jsz = (List<HashMap<String, String>>) map
							.get("jsz_list");
				}
				SharedPreferencesUtil.writeToConfig(context,
						"pc_result_jsz", result_jsz);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Runs the 307 query with jkbj "0" and, on flag "1", replaces driveIllegalList and splits it.
	 * Does nothing unless both licence identifiers are set, and exceptions are caught and ignored.
	 */
	public void getDriveIllegal() {
		String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
				.getString(Constants.Jiashizheng_jiashizhenghao, null);
		String Jiashizheng_danganbianhao = Constants.sharedPreferences
				.getString(Constants.Jiashizheng_danganbianhao, null);
		if (!TextUtils.isEmpty(Jiashizheng_jiashizhenghao)
				&& !TextUtils.isEmpty(Jiashizheng_danganbianhao)) {
			String[] params = new String[] { "jszh", "dabh", "jkbj" };
			String[] texts = new String[] { Jiashizheng_jiashizhenghao,
					Jiashizheng_danganbianhao, "0" };
			try {
				result_jsz_wf = new InterfaceWJTImpl().submitTable("307",
						params, texts, "", "");
				Log.e("Jiashizheng_jiashizhenghao", ""
						+ Jiashizheng_jiashizhenghao);
				Log.e("Jiashizheng_danganbianhao", ""
						+ Jiashizheng_danganbianhao);
				Log.e("result_jsz_wf", "" + result_jsz_wf);

				if (!TextUtils.isEmpty(result_jsz_wf)) {
					JSONObject obj = new JSONObject(result_jsz_wf);
					if (obj != null && "1".equals(obj.getString("flag"))) {
						// The result array is wrapped as {result:...} so parseItem can read it by
						// the "result" key.
						driveIllegalList = (List<DriveIllegal>) JSONParserUtil.parseItem(
								DriveIllegal.class,
								"{result:" + obj.getString("result") + "}",
								"result");
						getDriveDifferentList();
					}
				}
				SharedPreferencesUtil.writeToConfig(context,
						"pc_result_jsz_wf", result_jsz_wf);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fills one vehicle slot. An empty plate number shows 未绑定 in all three views. With a plate but
	 * no bound vehicle, the status shows 查询失败 and the count still uses the open list. Otherwise
	 * ztmc is shown, blue for status "A" and red for any other, or 未知 when empty.
	 */
	private void setJdcMsg(String cph,TextView tv_state ,TextView tv_num,TextView tv_bq,PCBindVehicle pcBindVehicle,List<VehicleIllegal> undoVehicleIllegalList){
		if (TextUtils.isEmpty(cph)) {
			tv_state.setText("未绑定");
			tv_num.setText("未绑定");
			tv_bq.setText("未绑定");
		}else{
			tv_bq.setText(cph);
			if (pcBindVehicle != null) {
				if("A".equals(pcBindVehicle.getZt())){
					tv_state.setTextColor(getResources().getColor(
							R.color.custom_blue));
				}else{
					tv_state.setTextColor(Color.RED);
				}
				String ztmc = pcBindVehicle.getZtmc();
				if(!TextUtils.isEmpty(ztmc)){
					tv_state.setText(ztmc);
				}else{
					tv_state.setText("未知");
				}
				// When the status is 违法未处理 but no open violation was parsed, a count of 0宗 would
				// contradict the status, so 查询失败 is shown instead.
				if(ztmc != null && ztmc.equals("违法未处理") && undoVehicleIllegalList.size()==0){
					tv_num.setText("查询失败");
				}else{
					tv_num.setText(undoVehicleIllegalList.size() + "宗");
				}
			}else{
				tv_state.setText("查询失败");
				tv_num.setText(undoVehicleIllegalList.size() + "宗");
			}
		}
	}
}
