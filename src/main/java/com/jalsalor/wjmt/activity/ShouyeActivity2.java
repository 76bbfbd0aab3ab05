/*
 * Home screen activity: on creation it sizes the tiles from the screen dimensions, sends every
 * tile to one click handler, and starts background threads. Those threads fetch weather, traffic
 * bulletins, usage statistics, news and ad rows, and the user's bound vehicles and driving-licence
 * violations. Each worker thread writes its result into a field and then posts a message code.
 * mainHandler handles the screen-wide codes (news and ads, carousel, weather, traffic, statistics,
 * licence refresh, notifications, exit), while handler handles vehicle-binding and violation
 * states. Violation records are split into unprocessed (undo) and processed (done) lists across
 * three vehicle slots, and those undo lists drive the count badges and decide whether a tile opens
 * IllegalActivity. A CountDownTimer marquee scrolls the newest push notification, and the back key
 * asks for confirmation before clearing stored vehicle keys and ending the process.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.android.common.util.WeakRefHandler;
import com.jalsalor.wjmt.activity.accident.AccidentActivity;
import com.jalsalor.wjmt.activity.nsyy.NSYYMainActivity;
import com.jalsalor.wojingtong.adapter.PakageInfoProvider;
import com.jalsalor.wojingtong.broadcast.BindReceiver;
import com.jalsalor.wojingtong.getview.ScrollingView;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.DriveIllegal;
import com.jalsalor.wojingtong.vo.PCBindDrive;
import com.jalsalor.wojingtong.vo.VehicleIllegal;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeActivity2 extends Activity implements View.OnClickListener {

	private Button btn_shouye_mulu;
	private Button btn_grzx;
	private Button btn_jdc;
	private Button btn_jsz;
	private LinearLayout ll_demk;
	private LinearLayout ll_dsmk;
	private Context context;
	private Button btn_nsyy;
	private Button btn_wfcx;
	private Button btn_kclp;
	private Button btn_gaqz;
	private Button btn_jjfx;
	private Button btn_pdxx;
	AppManager appManager;
	private BindReceiver receiver;
	private TextView tv_jdc_count;
	private TextView tv_jsz_count;
	private String isDisplay;
	public CustomProgressDialog progressDialog = null;
	/**
	 * News rows (at most five, newest first) read from t_resource_subject; the carousel branch of
	 * mainHandler indexes this list by page number to set the caption.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows of t_pushNotify, newest first; each refresh replaces the whole list with a new database
	 * query result, and message 111 passes it to TuiSongListActivity.
	 */
	private List<HashMap<String, String>> pushList = new ArrayList<HashMap<String, String>>();

	private TextView tv_weifa_notice;

	private ViewPager viewPager;
	private ViewGroup group;
	private View view;
	/**
	 * Static; handler sets it to true when the vehicle query succeeds and to false when it fails,
	 * and the vehicle tile checks it before opening the violation list.
	 */
	public static boolean bindFlag = false;
	public static boolean processBindFlag = false;
	public List<ResolveInfo> appInfos;
	public PakageInfoProvider pakageInfoProvider;
	private DBService db;
	private Button btn_jgyw;
	private Button btn_crjyw;
	private Button btn_hzyw;
	private LinearLayout ll_msg;
	private LinearLayout ll_wealth;
	private LinearLayout ll_fujin;
	private LinearLayout ll_lkjk;
	public DownAndInstallApk downAndInstallApk;
	/**
	 * Ad rows (at most four, ordered by FEXAM1 ascending) that addView turns into banner rows
	 * under ll_guanggao.
	 */
	private List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	
	private ImageView iv_image;
	private ScrollingView scrolling;
	private View scollingview;
	/**
	 * Filled on the weather thread with city, temp1, temp2, img1 and weather; read by the weather
	 * message and handed to PersonalCenterActivity as an extra.
	 */
	private Map<String, String> weatherMap = new HashMap<String, String>();
	private RemoteImageView iv_weather;
	private TextView tv_temp;
	SharedPreferences sharedPreferences;
	private TextView tv_traffic;
	/**
	 * Codes posted to mainHandler by the worker threads below; the negative code marks a failed
	 * statistics request.
	 */
	private final int MSG_GET_WEATHER_OK = 101;
	private final int MSG_GET_TRAFFIC_OK = 102;
	private final int MSG_GET_TONGJI_OK = 103;
	private final int MSG_GET_TONGJI_FALSE = -103;
	private TextView tv_viewpager_title;
	/**
	 * Violation lists shared by worker threads and both handlers: each freshly parsed full list is
	 * split into undo (unprocessed) and done lists, and the suffixes 2 and 3 belong to the second
	 * and third bound vehicle.
	 */
	public List<DriveIllegal> driveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> doneDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> undoDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> vehicleIllegalList = new ArrayList<VehicleIllegal>();
	/**
	 * Static; true once licence data is known to exist, and checked by the licence tile before it
	 * loads cached violations.
	 */
	public static boolean bind_driverFlag = false;
	/**
	 * Licence record parsed from the first item of the code 303 reply; a getZt value of "A"
	 * colours the licence tile blue, and any other value colours it red.
	 */
	public PCBindDrive pcBindDrive;
	private LinearLayout ll_guanggao;
	private LinearLayout ll_jidongche;
	private LinearLayout ll_jsz;
	private RelativeLayout shouye_relativelayout;
	/**
	 * Sum of the three vehicle undo lists as last computed in handler.
	 */
	private int allcount;
	 

	/**
	 * 交通资讯
	 */
	private List<HashMap<String, String>> trafficList = new ArrayList<HashMap<String, String>>();
	private ScrollView scl;
	/**
	 * Statistics map from getStataData; it is read only after MSG_GET_TONGJI_OK confirms it is
	 * non-null and non-empty.
	 */
	private Map<String, String> tongjiData;
	/**
	 * Shows the cached ad picture whose file path is stored under adImages; an empty path, or a
	 * file that fails to decode to a bitmap, leaves iv_image unchanged.
	 */
	private void showAD(){
		
		 
		 
		String fileName = sharedPreferences.getString("adImages", "");
		if (!TextUtils.isEmpty(fileName)
				&& !TextUtils.isEmpty(new File(fileName).getName())) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			if (bitmap != null) {
				iv_image.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * Writes server statistics into the labels of five service buttons, each label being a fixed
	 * prefix plus the value of one key; it is called only from the MSG_GET_TONGJI_OK branch.
	 */
	protected void setTongjiData() {
		String 	index_nsyybzsy = tongjiData.get("index_nsyybzsy");
		String	index_kslpbytj = tongjiData.get("index_kslpbytj");
		String 	index_gaqzbztj = tongjiData.get("index_gaqzbztj");
		String 	index_jjfxzstj = tongjiData.get("index_jjfxzstj");
		String 	index_hzyebltj = tongjiData.get("index_hzyebltj");
		String 	index_crjyytj = tongjiData.get("index_crjyytj");
		btn_nsyy.setText("一周剩余:"+index_nsyybzsy);
		btn_kclp.setText("本月处理:"+index_kslpbytj);
		btn_gaqz.setText("本周预约:"+index_crjyytj);
		btn_jjfx.setText("分享:"+index_jjfxzstj);
		btn_pdxx.setText("本日办理:"+index_hzyebltj);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye2);
		context = this;
		Intent intent = getIntent();
		intent.getDataString();

		sharedPreferences = this.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		// A null or empty wjmt_isdisplay means the ad image is shown and later slid away in
		// message 0; any other value hides it from the start.
		isDisplay = Constants.sharedPreferences
				.getString("wjmt_isdisplay", null);
			// 1.获得AppManager对象
		appManager = AppManager.getAppManager();
		// 2.把Activity加入到堆栈中
		appManager.addActivity(this);
		appManager.getSize("销毁前堆栈activity数目");
		// Created here so the ll_5 click branch can show its download dialog.
		downAndInstallApk = new DownAndInstallApk(context);
		db = new DBService(this);
		// Depends on sharedPreferences and db, which is why it runs after both are set.
		alertTuisongDialog();

		iv_image = (ImageView) findViewById(R.id.iv_image);

		if (TextUtils.isEmpty(isDisplay)) {
			//获得广告
			showAD();
		} else {
			iv_image.setVisibility(View.GONE);
		}

		shouye_relativelayout = (RelativeLayout) findViewById(R.id.shouye_relativelayout);
		btn_shouye_mulu = (Button) findViewById(R.id.btn_shouye_mulu);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		iv_weather = (RemoteImageView) findViewById(R.id.iv_weather);
		tv_traffic = (TextView) findViewById(R.id.tv_traffic);

		// The carousel header is inflated without a parent; ScrollingView later builds the view
		// that message 0 adds to shouye_relativelayout.
		scollingview = getLayoutInflater().inflate(R.layout.gridview_header_item,
				null);
		viewPager = (ViewPager) scollingview.findViewById(R.id.viewPager);
		tv_viewpager_title = (TextView) scollingview
				.findViewById(R.id.tv_viewpager_title);
		group = (ViewGroup) scollingview.findViewById(R.id.viewGroup);
		btn_grzx = (Button) findViewById(R.id.btn_grzx);
		btn_jdc = (Button) findViewById(R.id.jidongche);
		btn_jsz = (Button) findViewById(R.id.jiashizheng);
		tv_jdc_count = (TextView) findViewById(R.id.jidongche_count);
		tv_jsz_count = (TextView) findViewById(R.id.jiashizheng_count);
		tv_weifa_notice = (TextView) findViewById(R.id.tixingtongzhi);
		ll_jidongche = (LinearLayout) findViewById(R.id.ll_9);
		ll_jsz = (LinearLayout) findViewById(R.id.ll_2);
		ll_fujin = (LinearLayout) findViewById(R.id.ll_3);
		ll_lkjk = (LinearLayout) findViewById(R.id.ll_4);
		ll_wealth =(LinearLayout) findViewById(R.id.ll_5);
		ll_msg = (LinearLayout) findViewById(R.id.ll_11);
		btn_nsyy = (Button) findViewById(R.id.btn_nsyy);
		btn_wfcx = (Button) findViewById(R.id.btn_wfcx);
		btn_kclp = (Button) findViewById(R.id.btn_kclp);
		btn_gaqz = (Button) findViewById(R.id.btn_gaqz);
		btn_jjfx = (Button) findViewById(R.id.btn_jjfx);
		btn_pdxx = (Button) findViewById(R.id.btn_pdxx);
		ll_demk = (LinearLayout) findViewById(R.id.ll_6);
		btn_jgyw = (Button) findViewById(R.id.btn_jgyw);
		btn_crjyw = (Button) findViewById(R.id.btn_crjyw);
		btn_hzyw = (Button) findViewById(R.id.btn_hzyw);
		ll_dsmk = (LinearLayout) findViewById(R.id.ll_7);
		ll_guanggao = (LinearLayout) findViewById(R.id.ll_8);
		
		// Must run after every lookup above because it rewrites the layout params of those views
		// from the screen size.
		initButtonLayout();

		ButtonColorFilter.setButtonFocusChanged(btn_shouye_mulu);
		ButtonColorFilter.setButtonFocusChanged(btn_grzx);
		ButtonColorFilter.setButtonFocusChanged(btn_jdc);
		ButtonColorFilter.setButtonFocusChanged(btn_jsz);
		ButtonColorFilter.setButtonFocusChanged(btn_nsyy);
		ButtonColorFilter.setButtonFocusChanged(btn_wfcx);
		ButtonColorFilter.setButtonFocusChanged(btn_kclp);
		ButtonColorFilter.setButtonFocusChanged(btn_gaqz);
		ButtonColorFilter.setButtonFocusChanged(btn_jjfx);
		ButtonColorFilter.setButtonFocusChanged(btn_pdxx);
		ButtonColorFilter.setButtonFocusChanged(btn_jgyw);
		ButtonColorFilter.setButtonFocusChanged(btn_crjyw);
		ButtonColorFilter.setButtonFocusChanged(btn_hzyw);
		ButtonColorFilter.setButtonFocusChanged(ll_fujin);
		ButtonColorFilter.setButtonFocusChanged(ll_lkjk);
		ButtonColorFilter.setButtonFocusChanged(ll_wealth);
		ButtonColorFilter.setButtonFocusChanged(ll_msg);

		// All these views share this activity's onClick, which switches on the view id; ll_msg
		// gets its own listener in initNitfication instead.
		btn_shouye_mulu.setOnClickListener(this);
		btn_grzx.setOnClickListener(this);
		btn_jdc.setOnClickListener(this);
		btn_jsz.setOnClickListener(this);
		btn_nsyy.setOnClickListener(this);
		btn_wfcx.setOnClickListener(this);
		btn_kclp.setOnClickListener(this);
		btn_gaqz.setOnClickListener(this);
		btn_jjfx.setOnClickListener(this);
		btn_pdxx.setOnClickListener(this);

		btn_jgyw.setOnClickListener(this);
		btn_crjyw.setOnClickListener(this);
		btn_hzyw.setOnClickListener(this);
		tv_traffic.setOnClickListener(this);
		ll_fujin.setOnClickListener(this);
		ll_lkjk.setOnClickListener(this);
		ll_wealth.setOnClickListener(this);

		// 注册广播 监听绑定车辆广播
		receiver = new BindReceiver(this, btn_jdc, btn_jsz, tv_jdc_count,
				tv_jsz_count);
		// Starts a vehicle violation fetch unless the undo lists already hold entries; on a new
		// instance they start empty.
		initIllegalInfo();

		// Each call below starts its own thread, so results reach the handlers in whatever order
		// the requests finish, not in the order the calls are made here.
		init_shouye();
		getWeather();
		getTrafficBroadcast();
		getstataData();
		initNitfication();
		saveNationality();
		
	}

	/**
	 * Sends nationality info on a background thread; nothing is posted back to either handler.
	 */
	private void saveNationality() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				new InterfaceWJTImpl().save_nationality_info(ShouyeActivity2.this);
			}
		}).start();
	}

	/**
	 * Hides a count badge when its text is exactly "0" and shows it for any other text.
	 */
	public void setVisible(TextView v) {
		if (v.getText().toString().equals("0")) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 弹出提示消息
	 */
	private void alertTuisongDialog() {
		// isAlert works as a one-shot flag: when it is 1, the newest push message is shown and the
		// flag is written back to 0, so the dialog appears once for each time the flag is set.
		int isAlert = sharedPreferences.getInt("isAlert", 0);
		if (isAlert == 1) {
			// Ordered by FLastTime descending, so index 0 is the newest notification.
			pushList = db
					.query("select * from t_pushNotify order by FLastTime Desc");
			String msg = pushList.get(0).get("FContent");
			new AlertDialog.Builder(context).setTitle("消息提示框").setMessage(msg)
					.setPositiveButton("确定", null).show();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("isAlert", 0);
			editor.commit();
		}
	}

	/**
	 * 机动车违法信息
	 */
	private void initIllegalInfo() {
		try {

			// This local variable shadows the allcount field.
			int allcount = undoVehicleIllegalList.size()
					+ undoVehicleIllegalList2.size()
					+ undoVehicleIllegalList3.size();
			if (allcount == 0) {
				// Shows a progress dialog and queries on a thread; the result arrives in handler
				// as MSG_GET_VEHICLE_ILLEGAL_OK or MSG_GET_VEHICLE_ILLEGAL_FAILURE.
				getAllVehicleIllegal();
			} else {
				// The counts are already known, so the tile is painted red directly without a
				// network request.
				tv_jdc_count.setText(new StringBuilder().append(allcount)
						.toString());
				btn_jdc.setBackgroundResource(R.drawable.btn_sy_jdc_red);
				tv_jdc_count
						.setBackgroundResource(R.drawable.btn_sy_jsz_count);
				btn_jdc.setTextColor(Color.RED);
				btn_jdc.setText("违法未处理");
			}
		} catch (Exception e) {
			Log.d("ShouYe", e.getMessage());
		}
	}

	/**
	 * Loads traffic events of type "1" off the UI thread, then posts MSG_GET_TRAFFIC_OK, whose
	 * branch joins the messagebody fields into the traffic text.
	 */
	private void getTrafficBroadcast() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
				trafficList = interfaceWJTImpl.getEventInfo("1");
				mainHandler.sendEmptyMessage(MSG_GET_TRAFFIC_OK);

			}
		}).start();
	}

	/**
	 * Requests method 406 with no parameters and copies five fields of result[0] into weatherMap;
	 * any failure is only printed, so no message is posted and the weather views keep their
	 * earlier content.
	 */
	private void getWeather() {
		new Thread(new Runnable() {
			public void run() {
				try {
					String result_weather = "";
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					result_weather = interfaceWJTImpl.submitTable("406",
							new String[] {}, new ArrayList(), "1", "");
					JSONObject json = new JSONObject(result_weather);
					JSONObject obj1 = json.getJSONArray("result").getJSONObject(
							0);
					weatherMap.put("city", obj1.getString("city"));
					weatherMap.put("temp1", obj1.getString("temp1"));
					weatherMap.put("temp2", obj1.getString("temp2"));
					weatherMap.put("img1", obj1.getString("img1"));
					weatherMap.put("weather", obj1.getString("weather"));
					mainHandler.sendEmptyMessage(MSG_GET_WEATHER_OK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Receives the results posted by this screen's worker threads; each if block tests one message
	 * code, and since the codes differ, at most one block runs for a given message.
	 */
	public WeakRefHandler mainHandler = new WeakRefHandler(context) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message dismisses an open progress dialog whatever its code, including the
			// dialogs opened by getAllVehicleIllegal and by the licence tile.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// -1 is posted after the news fetch, or immediately when offline, and builds the news
			// carousel and ad list.
			if (msg.what == -1) {
				init_guanggao();
			}

			// 0 comes from init_guanggao once the news and ad rows are loaded and scrolling has
			// been created.
			if (msg.what == 0) {
				View scrolling_view = scrolling
						.createScrollingimage();
				
				shouye_relativelayout.addView(scrolling_view);

				// When the ad image is showing, it slides left by its own width over 1500 ms and
				// is set to GONE when the animation ends.
				if (TextUtils.isEmpty(isDisplay)) {
					TranslateAnimation myAnimation_Translate = new TranslateAnimation(
							0.0f, -iv_image.getWidth(), 0.0f, 0.0f);
					myAnimation_Translate.setDuration(1500);
					iv_image.setAnimation(myAnimation_Translate);
					iv_image.startAnimation(myAnimation_Translate);

					myAnimation_Translate
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									iv_image.setVisibility(View.GONE);
								}
							});
				}

				// addView clears ll_guanggao first, so a repeated 0 message replaces the ad rows
				// rather than adding more.
				addView(datas, ll_guanggao);

			}

			// 轮播
			if (msg.what == 1) {
				// obj carries the page index as an Integer; the same index reads list, so it must
				// be below list.size().
				int curitem = (Integer) msg.obj;
				viewPager.setCurrentItem(curitem);
				tv_viewpager_title.setText(list.get(curitem).get("FName"));
			}

			if (msg.what == MSG_GET_WEATHER_OK) {

				// Shown as temp2, a dash, then temp1; for example, temp2 "18" and temp1 "25" give
				// "18-25".
				tv_temp.setText(weatherMap.get("temp2") + "-"
						+ weatherMap.get("temp1"));
				iv_weather.setImageUrl(weatherMap.get("img1"));
			}

			if (msg.what == MSG_GET_TRAFFIC_OK) {
				// Each bulletin is followed by one space, so "A" and "B" give "A B "; an empty
				// list leaves the existing traffic text in place.
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < trafficList.size(); i++) {
					String messagebody = trafficList.get(i).get("messagebody");
					messagebody = messagebody + " ";
					buffer.append(messagebody);
				}
				if (!"".equals(buffer.toString())) {
					tv_traffic.setText(buffer.toString());
				}

			}
			//设置统计数据
			if (msg.what == MSG_GET_TONGJI_OK) {
				setTongjiData();

			}
			//统计数据获取失败
			if (msg.what == MSG_GET_TONGJI_FALSE) {
				showToast("统计信息获取失败！");

			}
			// 33 is posted after sendMsg("page1") in init_shouye and refreshes the licence tile:
			// cached licence violations paint it directly, otherwise a stored licence number
			// starts getDriveInfo, whose chain of requests ends in handler.
			if (msg.what == 33) {
				if (driveIllegalList != null
						&& driveIllegalList.size() != 0) {

					bind_driverFlag = true;

					tv_jsz_count
							.setText(new StringBuilder().append(
									undoDriveIllegalList.size()).toString());

					btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz);
					tv_jsz_count
							.setBackgroundResource(R.drawable.btn_sy_jsz_count);

					// Without a parsed licence record, the count is updated but the tile text and
					// colour are left as they were.
					if (pcBindDrive == null) {
						return;
					}

					btn_jsz.setText(pcBindDrive.getZtmc());
					if ("A".equals(pcBindDrive.getZt()))
						btn_jsz.setTextColor(getResources().getColor(
								R.color.custom_blue));
					else
						btn_jsz.setTextColor(Color.RED);
				} else {
					// Reads the stored Constants.Jiashizheng_jiashizhenghao value; a non-empty
					// value marks a licence as bound and starts the licence info request.
					String Jidongche_chepaizhonglei = Constants.sharedPreferences
							.getString(Constants.Jiashizheng_jiashizhenghao,
									null);
					if (!TextUtils.isEmpty(Jidongche_chepaizhonglei)) {
						bind_driverFlag = true;
						getDriveInfo();
					} else {
						bind_driverFlag = false;
					}
				}
			}

			// 999999999 comes from the back-key confirmation after stored data has been cleared:
			// every activity tracked by AppManager is finished, and then the process ends.
			if (msg.what == 999999999) {
				
				appManager.finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				
			}

			// 111 follows a fresh t_pushNotify query started by the ll_msg click; the banner text
			// is rebuilt from it, and the list screen opens only when at least one row exists.
			if (msg.what == 111) {
				count = pushList.size();
				if (count == 0) {
					title = "暂无提醒通知";
				} else {
					title = pushList.get(0).get("FContent") + "；消息条数："
							+ count + "条。";
				}

				marquee(tv_weifa_notice, title);

				if (count > 0) {

					Intent intent = new Intent(ShouyeActivity2.this,
							TuiSongListActivity.class);
					intent.putExtra("FContent", (Serializable) pushList);
					startActivity(intent);
				} else {
					showToast("暂无提醒事项");
				}
			}
		}

	};

	/**
	 * Codes for handler, the second handler below; each failure code is the negated success code.
	 */
	private final int MSG_GET_VEHICLE_ILLEGAL_OK = 2;
	private final int MSG_GET_VEHICLE_ILLEGAL_FAILURE = -2;
	private final int MSG_GET_DRIVE_INFO_OK = 3;
	private final int MSG_GET_DRIVE_INFO_FAILURE = -3;
	private final int MSG_GET_DRIVE_ILLEGAL_OK = 4;
	private final int MSG_GET_DRIVE_ILLEGAL_FAILURE = -4;
	/**
	 * Handles vehicle and licence state: the result of the vehicle query, and the two-step licence
	 * chain of getDriveInfo followed by getDriveIllegal.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this.context) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VEHICLE_ILLEGAL_OK:
				bindFlag = true;
				// Total unprocessed violations across the three vehicle slots; for example, 2 + 0
				// + 1 gives 3 and a red tile, while 0 gives the blue normal state.
				allcount = undoVehicleIllegalList.size()
						+ undoVehicleIllegalList2.size()
						+ undoVehicleIllegalList3.size();

				tv_jdc_count.setText(new StringBuilder().append(allcount)
						.toString());
				if (allcount > 0) {
					btn_jdc.setBackgroundResource(R.drawable.btn_sy_jdc_red);
					tv_jdc_count
							.setBackgroundResource(R.drawable.btn_sy_jsz_count);
					btn_jdc.setTextColor(Color.RED);
					btn_jdc.setText("违法未处理");
				} else {
					btn_jdc.setBackgroundResource(R.drawable.btn_sy_jdc);
					tv_jdc_count
							.setBackgroundResource(R.drawable.btn_sy_jdc_count);
					btn_jdc.setTextColor(getResources().getColor(
							R.color.custom_blue));
					btn_jdc.setText("正常");
				}

				// Closes the dialog opened by getAllVehicleIllegal; the failure branch leaves it
				// open until mainHandler dismisses it on its next message.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case MSG_GET_VEHICLE_ILLEGAL_FAILURE:
				bindFlag = false;
				btn_jdc.setText("未绑定");
				break;

			case MSG_GET_DRIVE_INFO_OK:

				// Second step of the licence chain: the licence info request succeeded, so its
				// violations are loaded next.
				getDriveIllegal();

				break;
			case MSG_GET_DRIVE_INFO_FAILURE:
				bind_driverFlag = false;
				btn_jsz.setText("查询失败");

				break;
			case MSG_GET_DRIVE_ILLEGAL_OK:

				bind_driverFlag = true;
				// The badge counts unprocessed licence violations; a count of zero switches both
				// drawables to the green and normal pair.
				tv_jsz_count
						.setText(new StringBuilder()
								.append(undoDriveIllegalList.size()).toString());
				if (undoDriveIllegalList.size() > 0) {
					btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz);
					tv_jsz_count
							.setBackgroundResource(R.drawable.btn_sy_jsz_count);
				} else {
					btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz_green);
					tv_jsz_count
							.setBackgroundResource(R.drawable.btn_sy_jdc_count);
				}

				// Without a parsed licence record, the tile keeps its previous text and colour.
				if (pcBindDrive == null) {
					return;
				}

				String status = pcBindDrive.getZtmc();
				btn_jsz.setText(status);

				if ("A".equals(pcBindDrive.getZt()))
					btn_jsz.setTextColor(getResources().getColor(
							R.color.custom_blue));
				else
					btn_jsz.setTextColor(Color.RED);

				break;
			case MSG_GET_DRIVE_ILLEGAL_FAILURE:

				break;
			case -102:
				// Redraws the notification marquee with the current title.
				marquee(tv_weifa_notice, title);
				break;
				// 数据已经全部加载完成，收起进度条
			case 34:

				// The licence tile thread posts 34 on every path, success or parse error, so its
				// progress dialog is closed here; IllegalActivity opens with flag 2 only when
				// unprocessed licence violations exist.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (undoDriveIllegalList.size() == 0) {
					showToast("暂无交通违法记录");
				} else {
					Intent intent = new Intent(ShouyeActivity2.this,
							IllegalActivity.class);
					intent.putExtra("flag", 2);
					startActivity(intent);
				}
				break;
			}
		}

	};
	/**
	 * Marquee text shared by initNitfication, message 111 and code -102.
	 */
	String title;

	/**
	 * Reads notifications on the UI thread for the first banner; later refreshes, started by the
	 * ll_msg click, run the same query on a worker thread and finish in message 111.
	 */
	private void initNitfication() {

		pushList = db.query("select * from t_pushNotify order by FLastTime Desc");
		count = pushList.size();
		if (count == 0) {
			title = "暂无提醒通知";
		} else {
			title = pushList.get(0).get("FContent") + "；消息条数：" + count + "条。";
		}

		marquee(tv_weifa_notice, title);

		ll_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						pushList = db
								.query("select * from t_pushNotify order by FLastTime Desc");
						mainHandler.sendEmptyMessage(111);
					}

				}).start();
			}
		});

	}

	/**
	 * Number of push rows behind the current title.
	 */
	int count = 0;

	private void initButtonLayout() {

		int w = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽
		int h = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕的高
		
		// The three widths are the screen width minus fixed insets of 45, 40 and 20 dp, converted
		// to pixels.
		int shouye_jdcjs = w - PublicUtil.dip2px(this, 5*9);
		int shouye_lj = w - PublicUtil.dip2px(this, 40);
		int shouye_crj = w - PublicUtil.dip2px(this, 10*2);
		
		// The header takes 5/16 of the screen height; for example, 1920 px gives 600 px.
		shouye_relativelayout.getLayoutParams().height = (h * 5) / 16;
		// The height follows the ratios 141/534 plus 560/5340 of the inset width; with 990 px this
		// gives 261 + 103 = 364 px after integer division.
		ll_jidongche.getLayoutParams().height = (shouye_jdcjs * 141 / 534)
				+ (shouye_jdcjs * 560 / 5340);
		ll_jsz.getLayoutParams().height = (shouye_jdcjs * 141 / 534)
				+ (shouye_jdcjs * 560 / 5340);
		// Each tile gets a third of the width left after the 20 dp inset.
		btn_jdc.getLayoutParams().width = (shouye_crj) / 3;
		btn_jsz.getLayoutParams().width = (shouye_crj) / 3;
		// These two row heights use fixed aspect ratios of the inset widths, so the layout scales
		// with the screen width.
		ll_demk.getLayoutParams().height = shouye_crj * 109 / 200;
		ll_dsmk.getLayoutParams().height = shouye_lj * 143 / 573;

	}

	private void init_News() {

		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					interfaceWJTImpl.get_t_resource_subject(context, "NEWS.01",
							10);
					mainHandler.sendEmptyMessage(-1);
				}
			}).start();
		} else {
			mainHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Online, -1 is posted after the news fetch and before sendMsg("page1"), so init_guanggao can
	 * run while that request is still in progress, and 33 follows once it returns; offline, only
	 * -1 is posted.
	 */
	private void init_shouye() {

		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					interfaceWJTImpl.get_t_resource_subject(context, "NEWS.01",
							10);
					mainHandler.sendEmptyMessage(-1);
					
					InterfaceWJTImpl wjtImpl = new InterfaceWJTImpl();
					wjtImpl.sendMsg("page1");
					mainHandler.sendEmptyMessage(33);
				}
			}).start();
		} else {
			mainHandler.sendEmptyMessage(-1);
		}

	}

	/**
	 * Online, news rows are read now, while ad rows are fetched and read on a thread before
	 * message 0; offline, both come from the local table and message 0 is posted at once. Either
	 * way, scrolling is assigned before message 0 uses it.
	 */
	private void init_guanggao() {
		try {

			boolean b = NetUtil.isNetworkConnected(this);
			if (b) {

				// Reads the rows that the news fetch stored in t_resource_subject, at most the
				// five newest.
				list = db
						.query("select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl ,Commentcount from t_resource_subject t  "
								+ "where FtypeCode = 'NEWS.01' and FStatus = '1' order by FPubDate desc limit 5");

				scrolling = new ScrollingView(this,
						list, mainHandler, scollingview, viewPager, group,
						tv_viewpager_title);

				new Thread(new Runnable() {

					@Override
					public void run() {

						InterfaceWJTImpl wjtImpl = new InterfaceWJTImpl();
						// Refreshes the INDEX_AD rows in the local database before they are
						// queried.
						wjtImpl.get_t_resource_subject(context, "INDEX_AD", 10);
						datas = db
								.query("select FStatus, FID, FName,FEXAM1, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl ,Commentcount, FExam10 from t_resource_subject t  "
										+ "where FtypeCode = 'INDEX_AD' and FStatus = '1' order by FEXAM1 asc limit 4");
						mainHandler.sendEmptyMessage(0);
					}
				}).start();

			} else {
				datas = db
						.query("select FStatus, FID, FName, FEXAM1,FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl ,Commentcount, FExam10 from t_resource_subject t  "
								+ "where FtypeCode = 'INDEX_AD' and FStatus = '1' order by FEXAM1 asc limit 4");
				
				list = db
						                    .query("select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl ,Commentcount from t_resource_subject t  "
										+ "where FtypeCode = 'NEWS.01' and FStatus = '1' order by FPubDate desc limit 5");

				scrolling = new ScrollingView(this,list, mainHandler, scollingview, viewPager, group, tv_viewpager_title);

				mainHandler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes taps by view id: most tiles just open a screen, while the vehicle and licence tiles
	 * first check binding and their violation lists.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shouye_mulu:
			// 左侧目录
			SlidingActivity.mSlidingMenu.showLeftView();
			break;
		case R.id.tv_traffic:// 交通资讯
			Intent intent = new Intent(this, JiaotongzixunActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_grzx:
			intent = new Intent(this, PersonalCenterActivity.class);
			// HashMap is Serializable, so the whole map travels as an extra; this screen then
			// finishes.
			intent.putExtra("weatherMap", (Serializable) weatherMap);
			startActivity(intent);
			finish();
			break;
		// 交通违法
		case R.id.jidongche:
			// bindFlag is set only by handler after the vehicle query, so until that result
			// arrives the tile asks the user to bind a vehicle.
			if (!bindFlag) {
				showDialog("请先绑定机动车");
			} else {
				int allcount = undoVehicleIllegalList.size()
						+ undoVehicleIllegalList2.size()
						+ undoVehicleIllegalList3.size();
				if (allcount == 0) {
					showToast("暂无交通违法记录");
				} else {
					Intent intent_jdc_weifa = new Intent(this,
							IllegalActivity.class);
					intent_jdc_weifa.putExtra("flag", 1);
					startActivity(intent_jdc_weifa);
				}
			}

			break;
		case R.id.jiashizheng:
			if (!bind_driverFlag) {
				showDialog("请先绑定驾驶证");
			} else {
				// The dialog is closed by message 34, which the thread below posts on every path.
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.show();

				new Thread() {
					public void run() {
						try {
							// Reuses the code 307 reply cached by getDriveIllegal instead of
							// asking the server again; an empty cache, or a flag other than "1",
							// leaves the earlier lists as they are.
							String result_jsz_wf = SharedPreferencesUtil
									.getString(context, "pc_result_jsz_wf");
							if (!TextUtils.isEmpty(result_jsz_wf)) {
								JSONObject json = new JSONObject(
										result_jsz_wf.toString());
								if ("1".equals(json.getString("flag"))) {
									driveIllegalList = (List<DriveIllegal>) JSONParserUtil
											.parseItem(
													DriveIllegal.class,
													"{result:"
															+ json.getString("result")
															+ "}", "result");
									getDriveDifferentList();
								}
							}
							handler.sendEmptyMessage(34);
						} catch (JSONException e) {
							handler.sendEmptyMessage(34);
							e.printStackTrace();
						} catch (Exception e) {
							handler.sendEmptyMessage(34);
							e.printStackTrace();
						}
					}
				}.start();

			}
			break;
		// 电子警察
		case R.id.ll_3:
			Intent intent_dianzijingcha = new Intent(this,
					DianzijngchaMapActivity.class);
			startActivity(intent_dianzijingcha);
			break;
		// 路况
		case R.id.ll_4:
			Intent intent_lukuang = new Intent(this,
					LukuangzixunActivity.class);
			startActivity(intent_lukuang);
			break;
		// 财富
		case R.id.ll_5:

			// Looks for another app by package name; if it is installed, it is launched and page10
			// is reported, otherwise a dialog offers a download through downAndInstallApk.
			pakageInfoProvider = new PakageInfoProvider(context);
			appInfos = pakageInfoProvider.getAppInfos();
			if (pakageInfoProvider.isInstall("whisper.activity")) {
				pakageInfoProvider.runApp("whisper.activity");
				InterfaceWJTImpl service = new InterfaceWJTImpl();
				service.sendMsg2("page10");
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("是否要下载‘沃风铃’");
				dialog.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								downAndInstallApk.showDownloadDialog("沃风铃",
										"https://down.mumayi.com/299729");
								dialog.dismiss();
							}
						});
				dialog.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}

			break;
		case R.id.btn_nsyy:
			intent = new Intent(this,
					NSYYMainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_wfcx:
			intent = new Intent(this, TrafficQuery.class);
			startActivity(intent);
			break;
		case R.id.btn_kclp:
			intent = new Intent(this, AccidentActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_gaqz:
            // Reports page87 before asking which household type applies.
            InterfaceWJTImpl wjtImpl = new InterfaceWJTImpl();
            wjtImpl.sendMsg2("page87");
			showAlertDialog();
			break;
		case R.id.btn_jjfx:
			intent = new Intent(this, LukuangfenxiangActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_pdxx:// 公安户政
			intent = new Intent(this, BizHuzheng3Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_jgyw:
			intent = new Intent(this, TrafficQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_crjyw:
			intent = new Intent(this, BizChurujingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_hzyw:
			intent = new Intent(this, BizHuzhengActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Both choices open BizChurujing3AgreeActivity and differ only in the isLocal extra: true for
	 * the positive button, false for the neutral one.
	 */
	private void showAlertDialog() {
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请选择户口种类")
				.setPositiveButton("广州户籍",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ShouyeActivity2.this, BizChurujing3AgreeActivity.class);
						intent.putExtra("isLocal", true);
						startActivity(intent);
					}
				}).setNeutralButton("非广州户籍", new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				Intent intent = new Intent(ShouyeActivity2.this, BizChurujing3AgreeActivity.class);
						intent.putExtra("isLocal", false);
						startActivity(intent);
        			}
        		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Also cancels the marquee timer so its ticks stop writing to tv_weifa_notice after the
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 2.结束指定的Activity
		appManager.finishActivity(this);
		unregisterReceiver(receiver);
		if (marqueeTimer != null) {
			marqueeTimer.cancel();
		}
	}

	/**
	 * A null or empty result posts MSG_GET_TONGJI_FALSE, which shows a toast instead of touching
	 * the buttons.
	 */
	private void getstataData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InterfaceWJTImpl service = new InterfaceWJTImpl();
				tongjiData = service.getStataData();
				if (tongjiData!=null&&tongjiData.size()>0) {
					mainHandler.sendEmptyMessage(MSG_GET_TONGJI_OK);
				} else {
					mainHandler.sendEmptyMessage(MSG_GET_TONGJI_FALSE);
				}

			}
		}).start();
	}

	/**
	 * Shows a progress dialog and runs the code 415 query off the UI thread; the dialog is closed
	 * by handler's success branch or by the next mainHandler message.
	 */
	@SuppressWarnings("deprecation")
	private void getAllVehicleIllegal() {// 机动车

		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				getAllVehicleI();
			}
		}).start();

	}

	/**
	 * First step of the licence chain: it needs both the stored ID number and the file number, and
	 * otherwise returns without posting anything, so the tile keeps its current text.
	 */
	public void getDriveInfo() {// 驾驶证

		new Thread(new Runnable() {
			public void run() {
				String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_jiashizhenghao, null);
				String Jiashizheng_danganbianhao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_danganbianhao, null);

				if (TextUtils.isEmpty(Jiashizheng_danganbianhao)
						|| TextUtils.isEmpty(Jiashizheng_jiashizhenghao)) {
					return;
				}

				String[] params = new String[] { "sfzmhm", "dabh" };
				String[] texts = new String[] { Jiashizheng_jiashizhenghao,
						Jiashizheng_danganbianhao };
				try {
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					String result = interfaceWJTImpl.submitTable("303", params,
							texts, "", "");
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getString("flag"))) {
						String str = json.getJSONArray("result").getString(0);
						// Only the first result item is parsed; the raw reply is cached under
						// pc_result_jsz.
						pcBindDrive = (PCBindDrive) JSONParserUtil.parseObj(
								PCBindDrive.class, str);
						SharedPreferencesUtil.writeToConfig(context,
								"pc_result_jsz", result);
						handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_OK);
					} else {
						handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * Queries method 307 with jkbj "0" and caches the raw reply under pc_result_jsz_wf before
	 * parsing, so the licence tile can parse it again later even if parsing fails here.
	 */
	public void getDriveIllegal() {

		new Thread(new Runnable() {
			public void run() {
				String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_jiashizhenghao, null);
				String Jiashizheng_danganbianhao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_danganbianhao, null);

				if (TextUtils.isEmpty(Jiashizheng_danganbianhao)
						|| TextUtils.isEmpty(Jiashizheng_jiashizhenghao)) {
					return;
				}

				String[] params = new String[] { "jszh", "dabh", "jkbj" };
				String[] texts = new String[] { Jiashizheng_jiashizhenghao,
						Jiashizheng_danganbianhao, "0" };
				try {
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					String result = interfaceWJTImpl.submitTable("307", params,
							texts, "", "");
					SharedPreferencesUtil.writeToConfig(context,
							"pc_result_jsz_wf", result);
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.getString("flag"))) {
						driveIllegalList = (List<DriveIllegal>) JSONParserUtil
								.parseItem(
										DriveIllegal.class,
										"{result:" + json.getString("result")
												+ "}", "result");
						// The split happens before the success message is posted, so handler reads
						// filled undo and done lists.
						getDriveDifferentList();

						handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_OK);
					} else {
						handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_FAILURE);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. retID picks the stored account: 0 reads phone_username, 1 reads
	 * jdw_username, 2 reads username; any other value, including the default -1, sends an empty
	 * userCode and userType.
	 */
	private void getAllVehicleI() {

		// Reloads the login identifiers from preferences into static fields of other classes
		// before the request is built.
		PersonalCenterActivity.retID = getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE).getInt("retID", -1);
		HQCHApplication.userId = getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE).getString("userId",
				null);
		HQCHApplication.REGEDITID = getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE).getString(
				"regeditid", null);

		Log.i("retId+++++", "PersonalCenterActivity.retID"
				+ PersonalCenterActivity.retID);
		Log.i("userId+++++", "PersonalCenterActivity.userId"
				+ HQCHApplication.userId);
		Log.i("REGEDITID+++++", "PersonalCenterActivity.REGEDITID"
				+ HQCHApplication.REGEDITID);

		String userCode = "";
		String userType = "";

		switch (PersonalCenterActivity.retID) {
		case 0:
			userCode = SharedPreferencesUtil.getString(context,
					"phone_username");
			userType = "0";
			break;
		case 1:
			userCode = SharedPreferencesUtil.getString(context, "jdw_username");
			userType = "1";
			break;
		case 2:
			userCode = SharedPreferencesUtil.getString(context, "username");
			userType = "2";
			break;

		default:
			break;
		}

		// The request is a list of name/value pairs: method 415, the app id, and the chosen
		// account with its type.
		String[][] s = new String[4][2];
		s[0] = new String[] { "MethodCode", "415" };
		s[1] = new String[] { "APPID", Constants.APPID };
		s[2] = new String[] { "userCode", userCode };
		s[3] = new String[] { "userType", userType };

		InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
		String result = interfaceWJTImpl.request(s);
		Log.i("415>>>>>>>>", "账号：" + userCode + "类型：" + userType + "result"
				+ result);
		try {
			// An empty reply posts nothing, so handler keeps its earlier state.
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String flag = object.getString("flag");
				if (flag.equals("1")) {

					// Each array item is one bound vehicle: baseinfo holds the plate type, plate
					// number, engine number and frame number, and violationList holds its records.
					JSONArray jsonarrays = object.getJSONArray("result");
					if (jsonarrays != null && jsonarrays.length() > 0) {
						for (int i = 0; i < jsonarrays.length(); i++) {
							JSONObject object1 = jsonarrays.getJSONObject(i);

							JSONObject baseinfo1 = object1
									.getJSONObject("baseinfo");
							JSONArray jdc_weifas = object1
									.getJSONArray("violationList");
							if (baseinfo1 != null && baseinfo1.length() > 0) {
								String hpzl = baseinfo1.getString("hpzl");
								String hphm = baseinfo1.getString("hphm");
								String fdjh = baseinfo1.getString("fdjh");
								String clsbdh = baseinfo1.getString("clsbdh");

								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								// Items 0, 1 and 2 fill the first, second and third vehicle key
								// sets; later items are not stored.
								if (i == 0) {
									editor.putString(
											Constants.Jidongche_chepaizhonglei,
											hpzl);
									editor.putString(
											Constants.Jidongche_chepaihaoma,
											hphm);
									editor.putString(
											Constants.Jidongche_fadongjihao,
											fdjh);
									editor.putString(
											Constants.Jidongche_cheshenjiahao,
											clsbdh);
								} else if (i == 1) {
									editor.putString(
											Constants.Jidongche2_chepaizhonglei,
											hpzl);
									editor.putString(
											Constants.Jidongche2_chepaihaoma,
											hphm);
									editor.putString(
											Constants.Jidongche2_fadongjihao,
											fdjh);
									editor.putString(
											Constants.Jidongche2_cheshenjiahao,
											clsbdh);
								} else if (i == 2) {
									editor.putString(
											Constants.Jidongche3_chepaizhonglei,
											hpzl);
									editor.putString(
											Constants.Jidongche3_chepaihaoma,
											hphm);
									editor.putString(
											Constants.Jidongche3_fadongjihao,
											fdjh);
									editor.putString(
											Constants.Jidongche3_cheshenjiahao,
											clsbdh);
								}

								editor.commit();
							}

							if (jdc_weifas != null && jdc_weifas.length() > 0) {

								vehicleIllegalList = (List<VehicleIllegal>) JSONParserUtil
										.parseItem(
												VehicleIllegal.class,
												"{result:"
														+ jdc_weifas.toString()
														+ "}", "result");
								// The slot index is i + 1, so item 0 fills the lists without a
								// suffix; items past the third give 4 or more, which
								// getVehicleDifferentList ignores. A vehicle with an empty
								// violationList does not clear its slot's lists.
								getVehicleDifferentList(i + 1);
							}

						}
					}
					handler.sendEmptyMessage(MSG_GET_VEHICLE_ILLEGAL_OK);
				} else {
					// When the flag is not "1", the three stored plate numbers are removed before
					// failure is reported.
					SharedPreferences.Editor editor2 = sharedPreferences.edit();
					editor2.remove(Constants.Jidongche_chepaihaoma);
					editor2.remove(Constants.Jidongche2_chepaihaoma);
					editor2.remove(Constants.Jidongche3_chepaihaoma);
					editor2.commit();
					handler.sendEmptyMessage(MSG_GET_VEHICLE_ILLEGAL_FAILURE);
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(MSG_GET_VEHICLE_ILLEGAL_FAILURE);
		}
	}

	/**
	 * Splits vehicleIllegalList into the lists of slot i, which runs from 1 to 3. A record with
	 * clbj "1" goes to the done list only when jkbj is "0" and is dropped otherwise; every other
	 * record goes to the undo list. For example, records (clbj 1, jkbj 0), (clbj 1, jkbj 1) and
	 * (clbj 0) yield one done, one dropped and one undo.
	 */
	private void getVehicleDifferentList(int i) {

		if (i == 1) {
			undoVehicleIllegalList.clear();
			doneVehicleIllegalList.clear();
		} else if (i == 2) {
			undoVehicleIllegalList2.clear();
			doneVehicleIllegalList2.clear();
		} else if (i == 3) {
			undoVehicleIllegalList3.clear();
			doneVehicleIllegalList3.clear();
		}

		for (int j = 0; j < vehicleIllegalList.size(); j++) {
			VehicleIllegal vehicleIllegal = vehicleIllegalList.get(j);
			if ("1".equals(vehicleIllegal.getClbj())) {// 已处理

				if ("0".equals(vehicleIllegal.getJkbj())) {

					if (i == 1) {
						doneVehicleIllegalList.add(vehicleIllegal);
					} else if (i == 2) {
						doneVehicleIllegalList2.add(vehicleIllegal);
					} else if (i == 3) {
						doneVehicleIllegalList3.add(vehicleIllegal);
					}

				}

			} else {// 未处理
				if (i == 1) {
					undoVehicleIllegalList.add(vehicleIllegal);
				} else if (i == 2) {
					undoVehicleIllegalList2.add(vehicleIllegal);
				} else if (i == 3) {
					undoVehicleIllegalList3.add(vehicleIllegal);
				}

			}
		}
	}

	/**
	 * Licence records are split on jkbj alone: "1" goes to done, and anything else, including
	 * null, goes to undo. Both lists are cleared first so repeated calls do not duplicate entries.
	 */
	private void getDriveDifferentList() {
		doneDriveIllegalList.clear();
		undoDriveIllegalList.clear();
		for (int j = 0; j < driveIllegalList.size(); j++) {
			DriveIllegal driveIllegal = driveIllegalList.get(j);
			if ("1".equals(driveIllegal.getJkbj())) {// 已处理
				doneDriveIllegalList.add(driveIllegal);
			} else {// 未处理
				undoDriveIllegalList.add(driveIllegal);
			}
		}
	}

	/**
	 * Back is consumed in every case and only opens a confirmation; confirming clears the stored
	 * vehicle keys and wjmt_isdisplay on a thread, then message 999999999 ends the app. Other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this).setTitle("提示").setMessage("你确定要退出吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									SharedPreferences.Editor editor = Constants.sharedPreferences
											.edit();
									editor.putString(Constants.Jidongche_chepaizhonglei, null);
									editor.putString(Constants.Jidongche_chepaihaoma, null);
									editor.putString(Constants.Jidongche_fadongjihao, null);
									editor.putString(Constants.Jidongche_cheshenjiahao, null);
									editor.putString(Constants.Jidongche_info, null);
									editor.putString(Constants.Jidongcheweifa_info, null);
									editor.putString(Constants.Jidongche2_chepaizhonglei, null);
									editor.putString(Constants.Jidongche2_chepaihaoma, null);
									editor.putString(Constants.Jidongche2_fadongjihao, null);
									editor.putString(Constants.Jidongche2_cheshenjiahao, null);
									editor.putString(Constants.Jidongche3_chepaizhonglei, null);
									editor.putString(Constants.Jidongche3_chepaihaoma, null);
									editor.putString(Constants.Jidongche3_fadongjihao, null);
									editor.putString(Constants.Jidongche3_cheshenjiahao, null);
									editor.putString("wjmt_isdisplay", null);
									editor.commit();
									undoVehicleIllegalList.clear();
									undoVehicleIllegalList2.clear();
									undoVehicleIllegalList3.clear();
									mainHandler.sendEmptyMessage(999999999);
								}
							}).start();

						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirming leaves this screen for BangdingActivity with isSY set to true and finishes this
	 * activity; cancelling only closes the dialog.
	 */
	private void showDialog(String msg) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(ShouyeActivity2.this,
						BangdingActivity.class);
				intent.putExtra("isSY", true);
				startActivity(intent);
				finish();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}


	/**
	 * Builds one banner row per ad row, replacing whatever the container held before.
	 */
	private void addView(List<HashMap<String, String>> datas,LinearLayout lls) {
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.shouye_guanggao, null);
			LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			ll.setLayoutParams(LayoutParams);
			
			
			TextView title = (TextView) ll
					.findViewById(R.id.title);
			RemoteImageView iv = (RemoteImageView) ll
					.findViewById(R.id.iv_gg);
			// Sizes come from the screen width minus 20 dp; for example, 1040 px gives a title 693
			// by 65 px and an image 256 px high.
			int w = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽
			w=w-PublicUtil.dip2px(this, 20);
			int ww = w * 2 / 3;
			int hh = w*72 / 1137;
			int h = w*148 / 600;
			title.getLayoutParams().width = ww;
			title.getLayoutParams().height = hh;
			iv.getLayoutParams().height = h;

			final HashMap<String, String> gg = datas.get(i);
			title.setText(gg.get("FName"));
			iv.setDefaultImage(R.drawable.default_scrolling);
			// The image path is FLogoImg under /upload/ on Constants.SERVER2, with a default
			// drawable shown until it loads.
			String url = Constants.SERVER2 + "/upload/" + gg.get("FLogoImg");
			iv.setImageUrl(url);

			lls.addView(ll);
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the row's Freqhtmlurl with ACTION_VIEW, so whichever installed app
					// handles that URI shows it.
					String Freqhtmlurl = gg.get("Freqhtmlurl");
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(Freqhtmlurl);
					intent.setData(uri);
					startActivity(intent);
				}
			});
		}

	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Marquee start offset; because it is a field, it survives timer restarts and carries over
	 * when the text changes.
	 */
	private int count2 = 0;
	private CountDownTimer marqueeTimer;

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Scrolls the text by showing ever shorter suffixes every 400 ms. The timer runs for size*400
	 * + 1600 ms, so 10 characters give 5600 ms; count2 wraps to 0 once it reaches size-1, so
	 * offsets 0 to 8 repeat. onFinish calls marquee again, which restarts the timer, while the
	 * placeholder text is set once with no timer.
	 */
	private void marquee(final TextView tv2, final String text) {

		final int size = text.length();
		// Cancels any running timer so only one marquee writes to the view at a time.
		if (marqueeTimer != null) {
			marqueeTimer.cancel();
		}
		if (text.equals("暂无提醒通知")) {

			tv2.setText(text);

		} else {

			final int future = (size * 400) + (400 * 4);

			marqueeTimer = new CountDownTimer(future, 400) {
				@Override
				public void onTick(long millisUntilFinished) {
					// For a one-character text, size-1 is 0, so count2 resets on every tick and
					// the full text is shown each time.
					if (count2 >= size - 1) {
						count2 = 0;
					}

					String temp = text.substring(count2);
					count2++;
					Log.i("count>>>", "开始数》》" + count2 + ";总数：" + size);

					tv2.setText(temp);

				}

				@Override
				public void onFinish() {
					Log.i("count2>>>", "count2数》》" + count2);
					this.cancel();
					marquee(tv2, text);

				}
			}.start();
		}
	}
}
