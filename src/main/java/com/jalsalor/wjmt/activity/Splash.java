/*
 * Runs the launch sequence: it prepares shared settings, gets an app ID from the server when none
 * is stored, checks for a newer version, binds push notices, may try an auto-login, fetches an
 * advertising image and then opens SlidingActivity. Every network step runs on its own worker
 * thread and reports back by posting an integer code to mainHandler, whose handleMessage picks the
 * next step, so the order of the flow lives in the handler and not at the call sites. Steps share
 * state through static Constants and HQCHApplication fields and through the SharedPreferences that
 * onCreate stores in Constants.sharedPreferences. An update offered by the server is downloaded to
 * external storage and installed only when its signing certificates match the running package; a
 * failed download falls back into the normal flow.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SIMCardInfo;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.adapter.PakageInfoProvider;
import com.jalsalor.wojingtong.aysnc.LoadImageAysnc;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidhqtx.client.ServiceManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are read both on the main thread and on the worker threads started below; only
 * updateCmdHandled is volatile.
 */
public class Splash extends Activity {

	/**
	 * Preference key holding a yyyy-MM-dd date, written when the user declines an update or when
	 * an older saved date has aged out; checkVersion reads it to skip the server query.
	 */
	private String DATE_NAME = "earlydate";
	/** 启动延迟时间 **/
	private final int SPLASH_DISPLAY_LENGHT = 500;

	/** 消息 */
	private static final int GO_TO_MAIN = 999;
	/**
	 * Codes posted to mainHandler: negative values are failures, 1 to 3 are version-check
	 * outcomes, 0 continues after login, 10 to 13 report notice bindings, 5 delays the ad fetch
	 * and 999 leaves the splash.
	 */
	private static final int MSG_AUTO_LOGIN_FAILURE = -101;
	private final int MSG_GET_APPID_FAILURE = -100;
	private final int have_new_verson = 1;
	private final int no_new_verson = 2;
	private final int download_false = 3;
	private final int MSG_NET_ERROR = -10;

	/**
	 * True only when an APPID was already in preferences at start; it decides which step follows a
	 * "no new version" result.
	 */
	private boolean isHaveAppID = false;
	private Bitmap bitmap = null;
	private ImageView iv2;
	private ImageView iv;
	private LinearLayout ll_frame;
	private LoadImageAysnc loadImageAysnc;
	/**
	 * Set to this in onCreate before any worker thread is started, because those threads use it.
	 */
	private Context context;
	public List<ResolveInfo> appInfos;
	private PakageInfoProvider pakageInfoProvider;
		
	private String notice_gonggong="";
	private String notice_geren="";
	private final int gonggong_bangding_success = 10;
	private final int gonggong_bangding_false = 11;
	private final int geren_bangding_success = 12;
	private final int geren_bangding_false = 13;
	private String imei;
	/**
	 * Lets an UpdateCmd of 2 rerun checkVersion only once per launch; volatile because it is
	 * written and read on different adImages worker threads.
	 */
	private volatile boolean updateCmdHandled = false;

	/**
	 * Runs on the main thread, so every Toast, dialog and activity launch that a worker requests
	 * goes through here. The four binding checks are independent ifs; codes 10 to 13 then also
	 * reach the final else, where no branch matches them, so they do nothing more.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
								
			if (msg.what == gonggong_bangding_success) {
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				// Saving the bind type makes notice_gonggong non-empty, so openAllMsg skips both
				// bindings on later launches.
				editor.putString(Constants.notice_gonggong, "900");
				editor.commit();
			}
			if (msg.what == gonggong_bangding_false) {
				Toast.makeText(Splash.this, "公共消息绑定失败，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == geren_bangding_success) {
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				editor.putString(Constants.notice_geren, "901");
				editor.commit();
			}
			if (msg.what == geren_bangding_false) {
				Toast.makeText(Splash.this, "个人消息绑定失败，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}
			// A failed version check skips login and goes straight to the ad fetch, which ends in
			// GO_TO_MAIN.
			if (msg.what == MSG_NET_ERROR){
				adImages();
			}
			else if (msg.what == GO_TO_MAIN) {
				goToMainActivity();
			}
			else {
				if (msg.what == have_new_verson) {
					showUpdataDialog();
				}
				if (msg.what == no_new_verson) {
					// With a stored ID an auto-login may run; without one the newly obtained ID is
					// saved first.
					if (isHaveAppID) {
						doAfterCheckVersion4HaveAppID();
					} else {
						doAfterCheckVersion4NoAppID();
					}

				}
				// The download thread also lands here when no external storage is mounted or the
				// signatures differ; the update prompt is dismissed and the flow resumes as if no
				// update existed.
				if (msg.what == download_false) {
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					if (isHaveAppID) {
						doAfterCheckVersion4HaveAppID();
					} else {
						doAfterCheckVersion4NoAppID();
					}
				}
				if (msg.what == MSG_GET_APPID_FAILURE) {
					Toast.makeText(Splash.this, "连接服务器失败，请稍候重试！",
							Toast.LENGTH_SHORT).show();
					adImages();
				}
				else if (msg.what == 0
						|| msg.what == MSG_AUTO_LOGIN_FAILURE) {
					if (msg.what == MSG_AUTO_LOGIN_FAILURE) {
						SharedPreferencesUtil.writeToConfig(Splash.this,
								"isAutoLogin", false);
						Toast.makeText(Splash.this, "自动登录失败",
								Toast.LENGTH_SHORT).show();
					}
					adImages();	
					String receive_message = Constants.sharedPreferences
							.getString(Constants.receive_message, null);
					// 推送服务始终启动
					receive_message = "yes";
					if (!"no".equals(receive_message)) {
						// The push service is started off the main thread, and receive_message is
						// written back as yes once it has started.
						new Thread() {
							public void run() {
								new ServiceManager(context)
										.setNotificationIcon(R.drawable.icon);
								ServiceManager.startService();
								SharedPreferences.Editor editor = Constants.sharedPreferences
										.edit();
								editor.putString(Constants.receive_message,
										"yes");
								editor.commit();
							}
						}.start();
					}
				}
				else if (msg.what == 5) {
					Handler ha = new Handler();
					ha.postDelayed(new Runnable() {
						@Override
						public void run() {					
							adImages();
						}
					}, 500);
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		PersonalCenterActivity.retID = -1;

		iv = (ImageView) findViewById(R.id.iv);	
		iv2 = (ImageView) findViewById(R.id.iv2);	
		context = this;
		pakageInfoProvider = new PakageInfoProvider(context);
		appInfos = pakageInfoProvider.getAppInfos();
		loadImageAysnc = new LoadImageAysnc(context);

		// A cached value of 0 means no height is stored yet; posting to iv measures it after the
		// view is laid out and caches it, so later launches reuse it.
		int statusBarHeight = SharedPreferencesUtil.getInt(this,
				"statusBarHeight");
		if (statusBarHeight == 0) {
			iv.post(new Runnable() {
				@Override
				public void run() {
					HQCHApplication.statusBarHeight = PublicUtil
							.getStatusBarHeight(iv);
					SharedPreferencesUtil.writeToConfig(Splash.this,
							"statusBarHeight", HQCHApplication.statusBarHeight);
				}
			});
		} else {
			HQCHApplication.statusBarHeight = statusBarHeight;
		}

		HQCHApplication.LOCALPHONE = new SIMCardInfo(this)
				.getNativePhoneNumber();
		// These statics must be set before any worker starts, because every later step reads
		// Constants.sharedPreferences and Constants.APPID.
		Constants.cacheDir = getCacheDir().getPath() + "/";
		Constants.fileDir = getFilesDir().getPath() + "/";
		Constants.sharedPreferences = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		Constants.APPID = Constants.sharedPreferences.getString("APPID", null);
		Log.d("appid", Constants.APPID + ">>>>>>>>>");

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The IMEI is sent to getAppID when a new app ID has to be requested.
		imei = telephonyManager.getDeviceId();
		SIMCardInfo siminfo = new SIMCardInfo(context);
		Constants.LOCALPHONENUM = siminfo.getNativePhoneNumber();

		if (NetUtil.isNetworkConnected(this)) {
			// With no stored APPID, old database files are removed and preferences tied to
			// wojt4.sqlite are cleared before the server is asked for an ID, all on a worker
			// thread.
			if (TextUtils.isEmpty(Constants.APPID)) {
				new Thread(new Runnable() {
					public void run() {	
						final File dbFile_old= context.getDatabasePath("wojt.sqlite");
						final File dbFile_old3= context.getDatabasePath("wojt3.sqlite");
						final File dbFile_old4= context.getDatabasePath("wojt4.sqlite");
						try {
							if(dbFile_old.exists()){
								dbFile_old.delete();
							}
							Thread.sleep(200);
							if(dbFile_old3.exists()){
								dbFile_old3.delete();
							}
							Thread.sleep(200);
							if(dbFile_old4.exists()){
								// A null value removes each key, so the stored licence data is
								// dropped together with the wojt4 database.
								SharedPreferences.Editor editor = Constants.sharedPreferences
										.edit();
								editor.putString(Constants.Jiashizheng_danganbianhao,
										null);
								editor.putString(Constants.Jiashizheng_jiashizhenghao,
										null);
								editor.putString(Constants.Jiashizheng_info, null);
								editor.putString(Constants.Jiashirenweifa_info,
										null);
								editor.commit();
								dbFile_old4.delete();
							}	
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						try {
							String appID = new InterfaceWJTImpl().getAppID(
									Splash.this,imei);
							DBService dbService = new DBService(context);
							dbService.openDatabase();
							
							// An empty ID or any exception posts MSG_GET_APPID_FAILURE, which
							// shows a Toast and still goes on to the ad fetch. The only place that
							// saves the new ID to preferences is doAfterCheckVersion4NoAppID.
							if (TextUtils.isEmpty(appID)) {
								mainHandler.sendEmptyMessage(MSG_GET_APPID_FAILURE);
							} else {
								Constants.APPID = appID;
								checkVersion();
								openAllMsg();
							}
						} catch (Exception e) {
							mainHandler.sendEmptyMessage(MSG_GET_APPID_FAILURE);
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				// With a stored ID only wojt.sqlite is removed, and the version check and notice
				// binding are called at once from the main thread, each starting its own worker.
				final File dbFile_old= context.getDatabasePath("wojt.sqlite");
				if(dbFile_old.exists()){
					dbFile_old.delete();
				}
				
				isHaveAppID = true;
				checkVersion();
				openAllMsg();
			}
		} else {
			// Offline launches skip the ID, version and binding steps; adImages then waits 1500 ms
			// and leaves the splash.
			final File dbFile_old= context.getDatabasePath("wojt.sqlite");
			if(dbFile_old.exists()){
				dbFile_old.delete();
			}
			Toast.makeText(this, "网络异常，请检查您的网络！", Toast.LENGTH_SHORT)
					.show();
			adImages();
		}	
	}
		
	/**
	 * Binding runs only while notice_gonggong is empty. Public (900) and personal (901) notices
	 * are bound one after the other in a single thread, so an exception in the first request skips
	 * the second; successes are saved by mainHandler.
	 */
	private void openAllMsg() {
		Splash.this.notice_gonggong = Constants.sharedPreferences.getString(
				Constants.notice_gonggong, null);
		if (TextUtils.isEmpty(notice_gonggong)) {
			boolean ishavenet = NetUtil.isNetworkConnected(this);
			if (ishavenet) {
				new Thread() {
					public void run() {
						String[][] str = {
								{ "MethodCode", "103" },
								{ "APPID", Constants.APPID },
								{ "bindType", "900" },
								{ "bindCode", "0" } };
						try {
							InterfaceWJTImpl wjt = new InterfaceWJTImpl();
							String result = wjt.request(str);
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject != null) {
								if (jsonObject.getString("flag").equals("1")) {
									mainHandler
											.sendEmptyMessage(gonggong_bangding_success);
								} else {
									mainHandler
											.sendEmptyMessage(gonggong_bangding_false);
								}
							}
							// 继续个人消息绑定
							String[][] str2 = {
									{
											"MethodCode",
											"103" },
									{ "APPID", Constants.APPID },
									{ "bindType", "901" },
									{ "bindCode", "0" } };
							InterfaceWJTImpl wjt2 = new InterfaceWJTImpl();
							String result2 = wjt2.request(str2);
							JSONObject jsonObject2 = new JSONObject(result2);
							if (jsonObject2 != null) {
								if (jsonObject2.getString("flag").equals("1")) {
									mainHandler
											.sendEmptyMessage(geren_bangding_success);
								} else {
									mainHandler
											.sendEmptyMessage(geren_bangding_false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}else{
				Toast.makeText(this, "网络异常，请查看您的网络！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reached through GO_TO_MAIN. If the package named below is still installed, the user is asked
	 * to remove it before SlidingActivity opens; otherwise SlidingActivity starts and the splash
	 * finishes at once.
	 */
	private void deleteOldApp(){
		if (pakageInfoProvider
				.isInstall("com.jalsalor.wojingtong.activity")) {
			showDialog("沃警民通3.0版启用新引擎，是否卸载旧版本完成新版本安装？");			
		} else {
			Intent mainIntent = new Intent(context,
					SlidingActivity.class);
			startActivity(mainIntent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Requests the advertising record (MethodCode 100); when flag is 0 it downloads the image into
	 * the cache directory and saves the local path under adImages. GO_TO_MAIN is posted after the
	 * try in all cases except the UpdateCmd return.
	 */
	public void adImages(){		
		if (NetUtil.isNetworkConnected(context)) {
			new Thread() {
				@Override
				public void run() {
					try {
						String[][] reqArray = {
								{ "MethodCode", "100" },
								{ "APPID", Constants.APPID} };
						
						InterfaceWJTImpl wjtMethod = new InterfaceWJTImpl();
						String result = InterfaceWJTImpl.request(reqArray);
					
						JSONObject js = new JSONObject(result);
						if (js != null) {
							String flag = js.getString("flag");
							
							if (flag.equals("0")) {
								JSONObject jsonObject = new JSONObject(result);
								JSONArray jsonArray = jsonObject
										.getJSONArray("result");
								// An empty result array makes opt(0) return null, so the next call
								// throws; the catch below still lets GO_TO_MAIN go out.
								JSONObject jsonObject2 = (JSONObject) jsonArray
										.opt(0);
								Map<String, String> adMap = new HashMap<String, String>();
								String updateCmd = jsonObject2
										.getString("UpdateCmd");
								// UpdateCmd 2 reruns checkVersion once. The return skips
								// GO_TO_MAIN here, so leaving the splash waits for that check's
								// outcome, and the flag stops the next adImages call from looping
								// back.
								if("2".equals(updateCmd) && !updateCmdHandled){
									updateCmdHandled = true;
									checkVersion();
									return;
								}
								String remotefileName = jsonObject2.getString("AdvImageName");
								HQCHApplication.weibofenxiang = jsonObject2.getString("wb-wx");
								// Only the last path segment is kept locally: a remote name of
								// ads/a.png downloads from SERVER/upload/ads/a.png into
								// cacheDir/a.png.
								String localName = new File(context.getCacheDir(), new File(remotefileName).getName()).getPath();
								boolean state = HttpDownFile.loadFile(Constants.SERVER + "/upload/"+remotefileName, localName);								
								if (state) {
									SharedPreferences.Editor editor = Constants.sharedPreferences
											.edit();
									editor.putString("adImages", localName);
									editor.commit();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}			
					mainHandler.sendEmptyMessage(GO_TO_MAIN);
				}
			}.start();
		} else {		
			// Without a network the splash stays up for 1500 ms and then leaves.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					mainHandler.sendEmptyMessage(GO_TO_MAIN);
				}
			}, 1500);
		}
	}
	
	public void goToMainActivity() {
		deleteOldApp();
	}

	/**
	 * Clears the stored vehicle and licence query fields and the wjmt_isdisplay flag; each null
	 * value removes its key, and one commit applies all the removals together.
	 */
	private void clearcahce() {
		SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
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
		editor.putString(Constants.Jiashizheng_jiashizhenghao, null);
		editor.putString(Constants.Jiashizheng_danganbianhao, null);
		editor.putString("wjmt_isdisplay", null);
		editor.commit();
	}

	/**
	 * The login is retried (MethodCode 312) with the saved username and password only when
	 * isAutoLogin is set. Flag 1 posts 0; any other flag, including the empty one left when the
	 * JSON cannot be parsed, posts MSG_AUTO_LOGIN_FAILURE.
	 */
	private void doAfterCheckVersion4HaveAppID() {
		boolean isAlreadyLogined = SharedPreferencesUtil.getBoolean(this,
				"isAutoLogin");

		if (isAlreadyLogined) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String username = SharedPreferencesUtil.getString(
							Splash.this, "username");
					String password = SharedPreferencesUtil.getString(
							Splash.this, "password");

					String[][] str = {
							{ "MethodCode", "312" },
							{ "APPID", Constants.APPID },
							{ "USERCODE", username },
							{ "USERPWD", password } };
					InterfaceWJTImpl wjt = new InterfaceWJTImpl();
					String result = InterfaceWJTImpl.request(str);
					String flag = "";
					try {
						flag = new JSONObject(result).getString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (flag.equals("1")) {
						mainHandler.sendEmptyMessage(0);
					} else {
						mainHandler.sendEmptyMessage(MSG_AUTO_LOGIN_FAILURE);
					}
				}
			}).start();

		} else {
			mainHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reports whether an update is on offer as message 1 (update) or 2 (none). A saved earlydate
	 * within seven days of today, as DateUtils.daysBetween measures it, skips the server. An older
	 * date is replaced with today's date before the query, so later launches within seven days
	 * skip it again, and a date that fails to parse falls through to the query.
	 */
	private void checkVersion() {
		String earlydate = SharedPreferencesUtil.getString(context, DATE_NAME);
		if (earlydate != null && !earlydate.equals("")) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date1 = sdf.parse(earlydate);
				Date date2 = new Date();
				if (DateUtils.daysBetween(date1, date2) <= 7) {
					mainHandler.sendEmptyMessage(2);
					return;
				} else {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					earlydate = df.format(date2);
					SharedPreferencesUtil.writeToConfig(context, DATE_NAME,
							earlydate);
				}
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}
		
		new Thread() {
			public void run() {
				try {
					PackageManager packageManager = getPackageManager();
					PackageInfo packInfo = packageManager.getPackageInfo(
							getPackageName(), 0);
					String versionName = packInfo.versionCode + "";
					String versionCode = packInfo.versionName;

					String[][] str = {
							{ "MethodCode", "106" },
							{ "APPID", Constants.APPID },
							{ "APPTYPE", "1" },
							{ "APPName", "沃警民通" },
							{ "versionCode", versionCode },
							{ "VersionName", versionName } };
					InterfaceWJTImpl wjt = new InterfaceWJTImpl();
					String result = wjt.request(str);
					String flag = new JSONObject(result).getString("flag");
					if ("1".equals(flag)) {
						JSONArray jsonArray = new JSONObject(result)
								.getJSONArray("result");
						if (jsonArray.length() != 0) {

							// Only the url of the last entry survives the loop; downLoadApk
							// fetches that address.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = (JSONObject) jsonArray
										.opt(i);
								Splash.this.url = jsonObject2.getString("url");
							}
						}
						mainHandler.sendEmptyMessage(1);
					} else if ("0".equals(flag)) {
						mainHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					// Any network or JSON failure skips login and goes to the ad fetch through
					// MSG_NET_ERROR.
					mainHandler.sendEmptyMessage(MSG_NET_ERROR);
					e.printStackTrace();	
				}
			}
		}.start();
	}
	
	/**
	 * Saves the ID obtained on this launch, so the next onCreate takes the stored-ID branch, and
	 * then continues with message 0; no auto-login is tried on this path.
	 */
	private void doAfterCheckVersion4NoAppID() {
		SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
		editor.putString("APPID", Constants.APPID);
		editor.commit();

		Message message = new Message();
		message.what = 0;
		mainHandler.sendMessage(message);
	}

	private String url;

	/**
	 * Paired with onPause to report this screen's session to the Umeng analytics agent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Deletes a file, or a directory tree depth first: the entries of a directory are removed,
	 * subdirectories by recursion, before the directory itself, because File.delete does not
	 * remove a non-empty directory. Exceptions are printed, and the method returns true on every
	 * path.
	 */
	public static boolean deletefile(String delpath) {
		try {

			File file = new File(delpath);
			// 当且仅当此抽象路径名表示的文件存在且 是一个目录时，返回 true
			if (!file.isDirectory()) {
				file.delete();
			} else if (file.isDirectory()) {
				String[] filelist = file.list();
				for (int i = 0; i < filelist.length; i++) {
					File delfile = new File(delpath + "/" + filelist[i]);
					if (!delfile.isDirectory()) {
						delfile.delete();
					} else if (delfile.isDirectory()) {
						deletefile(delpath + "/" + filelist[i]);
					}
				}
				file.delete();
				return true;
			}
		} catch (Exception e) {
			System.out.println("deletefile() Exception:" + e.getMessage());
		}
		return true;
	}

	/**
	 * Held so that the download_false branch can dismiss the update prompt.
	 */
	AlertDialog dialog;

	/**
	 * Confirming clears the stored licence data and starts the download. Cancelling saves today's
	 * date, so checkVersion skips the server for the next seven days, and continues with message
	 * 0.
	 */
	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("提示");
		builer.setMessage("您确定要版本升级吗？");
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				editor.putString(Constants.Jiashizheng_danganbianhao, null);
				editor.putString(Constants.Jiashizheng_jiashizhenghao, null);
				editor.putString(Constants.Jiashizheng_info, null);
				editor.putString(Constants.Jiashirenweifa_info, null);
				editor.commit();
				downLoadApk();
			}

		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String earlydate = df.format(date);
				SharedPreferencesUtil.writeToConfig(context, DATE_NAME,
						earlydate);
				mainHandler.sendEmptyMessage(0);
			}
		});
		dialog = builer.create();
		dialog.show();
	}

	/**
	 * The progress dialog is shown on the main thread and updated from the worker by
	 * getFileFromServer. A missing file, a signature mismatch or any download error dismisses it
	 * and posts download_false; only a matching package is passed to installApk.
	 */
	protected void downLoadApk() {
		final ProgressDialog pd;
		// 进度条对话框
		pd = new ProgressDialog(this);

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					sleep(3000);
					if (!hasSameSignature(file)) {
						if (file != null) {
							file.delete();
						}
						throw new java.io.IOException(
								"update package signature does not match");
					}
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = download_false;
					mainHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns null without connecting when external storage is not mounted. The progress maximum
	 * is the Content-Length, which HttpURLConnection reports as -1 when it is unknown. The file is
	 * named after the text after the last slash, so a path ending in /files/app.apk is saved as
	 * app.apk in the storage root, overwriting any file with that name.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			try {
				InputStream is = conn.getInputStream();
				try {
					String filename = path.substring(path.lastIndexOf("/") + 1);
					File file = new File(Environment.getExternalStorageDirectory(),
							filename);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						BufferedInputStream bis = new BufferedInputStream(is);
						// Progress is the running byte total: for a 25,000-byte file and this
						// 10,240-byte buffer, reads could return 10,240, 10,240 and 4,520 while
						// progress moves to 10,240, 20,480 and 25,000.
						byte[] buffer = new byte[1024 * 10];
						int len;
						int total = 0;
						while ((len = bis.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							total += len;
							// 获取当前下载量
							pd.setProgress(total);
						}
					} finally {
						// The output stream, input stream and connection are closed in reverse
						// order of opening, including when a read throws.
						fos.close();
					}
					return file;
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
		} else {
			return null;
		}
	}

	/**
	 * Accepts the archive only when its signature array equals the installed package's in length,
	 * order and content; a null file, an unreadable archive or an archive with no signatures gives
	 * false.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the downloaded APK to the system installer; FLAG_ACTIVITY_NEW_TASK starts it in its
	 * own task.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 在新任务中启动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}	
	
	/**
	 * Cannot be closed by touching outside it or by pressing back. Its only button starts
	 * SlidingActivity, finishes the splash and then asks the system to remove the named package.
	 */
	private void showDialog(String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				Intent mainIntent = new Intent(context,
						SlidingActivity.class);
				startActivity(mainIntent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);	
				Uri uri = Uri.parse("package:com.jalsalor.wojingtong.activity");
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				startActivity(intent);
			}

		});
		dialog.show();
		dialog.setCancelable(false);
	}

}
