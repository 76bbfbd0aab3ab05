/*
 * Splash screen that loads settings into the shared Constants fields on launch. It gets or reuses
 * a server-issued APPID, checks for a newer version, optionally auto-logs in, binds message types
 * and starts the ServiceManager message service. It then fetches an advertisement image and opens
 * SlidingActivity. Network calls run on plain background threads that report back by posting
 * integer codes to mainHandler, which runs on the UI thread and chooses the next step. A typical
 * run goes onCreate, checkVersion, then either the update dialog or the AppID branch, then code 0,
 * adImages, GO_TO_MAIN and deleteOldApp. With no network, or after a failed APPID or version
 * request, the flow jumps straight to adImages.
 */
package com.jalsalor.wjmt.activity;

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
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidhqtx.client.ServiceManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends Activity{
	private ImageView iv;
	private ImageView iv2;
	/**
	 * Delay in milliseconds, used only when mainHandler receives code 5, before adImages runs.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 500; //延迟500毫秒
	private Context context;
	private LinearLayout ll_frame;
	private String url;
	
	/**
	 * Also used by deleteOldApp to test whether the older package is still installed.
	 */
	private PakageInfoProvider pakageInfoProvider;
	public List<ResolveInfo> appInfos;
	// 图片工具类
	private LoadImageAysnc loadImageAysnc;
	
	/**
	 * Device ID read in onCreate and sent to the server when a new APPID is requested.
	 */
	private String imei;
	
	/**
	 * Message codes for mainHandler. The bare codes 0 and 5 are handled too, and checkVersion
	 * posts the literal 2, which equals no_new_verson.
	 */
	private static final int GO_TO_MAIN = 999;
	private final int MSG_GET_APPID_FAILURE = -100;
	private final int have_new_verson = 0x0001;   //有新版本
	private final int no_new_verson = 0x0002;     //没有版本
	private final int download_false = 0x0003;    //下载新版本出现错误
	private final int MSG_NET_ERROR = -10;
	private static final int MSG_AUTO_LOGIN_FAILURE = -101;//自动登录失败
	
	/**
	 * Set true only in onCreate when an APPID was already stored; it picks which path runs after
	 * the version check.
	 */
	private boolean isHaveAppID = false;
	/**
	 * Lets adImages divert to checkVersion at most once, so a repeated UpdateCmd of 2 cannot send
	 * it round again.
	 */
	private boolean updateCmdChecked = false;
	
	private Bitmap bitmap = null;
	
	private String notice_gonggong = "";
	private String notice_geren = "";
	
	/**
	 * Codes for the two bind requests in openAllMsg; on success the handler stores the bind type
	 * in preferences.
	 */
	private final int gonggong_bangding_success = 10;
	private final int gonggong_bangding_false = 11;
	private final int geren_bangding_success = 12;
	private final int geren_bangding_false = 13;
	
	/**
	 * Created on the UI thread, so every background thread reports here and toasts and dialogs are
	 * safe to show. The four bind checks are independent ifs; codes 10 to 13 match nothing in the
	 * chain below, so a bind result never starts another step.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == gonggong_bangding_success){
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString(Constants.notice_gonggong, "900");
				editor.commit();
			}
			if(msg.what == gonggong_bangding_false){
				Toast.makeText(Splash1.this, "公共消息绑定失败，请稍候重试！", 0).show();
			}
			if(msg.what == geren_bangding_success){
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString(Constants.notice_geren, "901");
				editor.commit();
			}
			if(msg.what == geren_bangding_false){
				Toast.makeText(Splash1.this, "个人消息绑定失败，请稍候重试！", 0).show();
			}
			
			
			// MSG_NET_ERROR comes from a failed version request; it skips login and goes straight
			// to the ad download.
			if(msg.what == MSG_NET_ERROR){
				adImages();
			}else if (msg.what == GO_TO_MAIN) {
				goToMainActivity();
			}else{
				if(msg.what == have_new_verson){
					showUpdataDialog();
				}
				// Reached from a server reply with flag 0 or from checkVersion's seven-day
				// shortcut.
				if(msg.what == no_new_verson){
					if(isHaveAppID){
						doAfterCheckVersion4HaveAppID();
					}
					else {
						doAfterCheckVersion4NoAppID();
					}
				}
				// After a failed download the update dialog is closed and the normal login path
				// continues as if there were no update.
				if (msg.what == download_false) {
					Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					if(isHaveAppID){
						doAfterCheckVersion4HaveAppID();
					}
					else {
						doAfterCheckVersion4NoAppID();
					}
				}
				
				if(msg.what == MSG_GET_APPID_FAILURE){
					Toast.makeText(Splash1.this, "连接服务器失败，请稍候重试！", Toast.LENGTH_SHORT).show();
					adImages();
				}
				else if(msg.what == MSG_AUTO_LOGIN_FAILURE || msg.what == 0){
					// Clearing isAutoLogin makes the next launch skip the auto-login request.
					if(msg.what == MSG_AUTO_LOGIN_FAILURE){
						SharedPreferencesUtil.writeToConfig(Splash1.this, "isAutoLogin", false);
						Toast.makeText(Splash1.this, "自动登录失败", Toast.LENGTH_SHORT).show();
					}
					adImages();
					/**启动接收服务器信息服务**/
					String up = Constants.sharedPreferences.getString(Constants.receive_message,null);
					up = "yes";
					if(!"no".equals(up)){
						new Thread(){

							@Override
							public void run() {
								// Runs off the UI thread; the receive_message flag is written only
								// after startService returns.
								ServiceManager serviceManager = new ServiceManager(context);
								serviceManager.setNotificationIcon(R.drawable.icon);
								ServiceManager.startService();
								SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
								editor.putString(Constants.receive_message, "yes");
								editor.commit();
							}
							
						}.start();
					}
				}
				else
				if(msg.what == 5){
					// A new Handler here binds to the UI looper, because handleMessage runs on it.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							adImages();
						}
					},SPLASH_DISPLAY_LENGHT);
				}
			}
			
		};
	};
	
	/**
	 * Requests method 100 with the APPID, downloads the advertised image and stores its local path
	 * under adImages. It then posts GO_TO_MAIN unless it diverted to checkVersion. Exceptions are
	 * only logged, so a failure still leads to the main screen. When offline it waits 1500 ms and
	 * posts GO_TO_MAIN.
	 */
	public void adImages() {
		if (NetUtil.isNetworkConnected(context)) {
			new Thread() {
				public void run() {
					try {
						String[][] reqArray = null;
						reqArray = new String[][] { { "MethodCode", "100" },{ "APPID", Constants.APPID }};
						String result = "";
						InterfaceWJTImpl aa = new InterfaceWJTImpl();
						result = aa.request(reqArray);
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null) {
							// For this method, flag 0 means success; the bind and login requests
							// treat 1 as success.
							if (jsonObject.getString("flag").equals("0")) {
								// 重新解析返回结果
								JSONObject jsonObject2 = new JSONObject(result);
								// 取出列表信息
								JSONArray jsonArray = jsonObject2.getJSONArray("result");
								JSONObject jsonObject3 = (JSONObject) jsonArray.opt(0);
								HashMap<String, Object> mapData = new HashMap<String, Object>();
								String UpdateCmd = jsonObject3.getString("UpdateCmd");
								// When the server asks for an update check, run checkVersion once
								// and return without posting GO_TO_MAIN. Each outcome of
								// checkVersion leads back to adImages, and updateCmdChecked then
								// lets that second call go on to the image download.
								if("2".equals(UpdateCmd) && !updateCmdChecked){
									updateCmdChecked = true;
									checkVersion();
									return;
								}
								String remotefileName = jsonObject3.getString("AdvImageName");
								HQCHApplication.weibofenxiang = jsonObject3.getString("wb-wx");
								String localName = context.getCacheDir() + remotefileName;
								boolean is = HttpDownFile.loadFile(Constants.SERVER + "/upload/" + remotefileName, localName);
								if (is) {
									SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
									// Only a successful download updates the stored path, so a
									// failed one leaves the previous ad path in place.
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
		} else {//没联网
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mainHandler.sendEmptyMessage(GO_TO_MAIN);
				}
			}, 1500);
		}
	}
	/**
	 * Delegates to deleteOldApp, which either asks about the old package or opens SlidingActivity.
	 */
	public void goToMainActivity() {
		deleteOldApp();
	}

	//定义一个Android程序启动闪屏   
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
		
		// 0 means no height was cached. iv.post defers the measurement until the view has been
		// laid out, then caches the value for later launches.
		int statusBarHeight = SharedPreferencesUtil.getInt(this, "statusBarHeight");
		if(statusBarHeight == 0)
		{
			iv.post(new Runnable() {
				@Override
				public void run() {
					HQCHApplication.statusBarHeight = PublicUtil.getStatusBarHeight(iv);
					SharedPreferencesUtil.writeToConfig(Splash1.this, "statusBarHeight", HQCHApplication.statusBarHeight);
				}
			});
		}
		else HQCHApplication.statusBarHeight = statusBarHeight;
		
		// 获取手机号码
		HQCHApplication.LOCALPHONE = new SIMCardInfo(this).getNativePhoneNumber();
		
		// The trailing slash lets other code append file names directly.
		Constants.cacheDir 		= getCacheDir().getPath() + "/";
		Constants.fileDir 		= getFilesDir().getPath() + "/";
		
		// Must be assigned before APPID is read and before any handler branch or thread uses
		// Constants.sharedPreferences.
		Constants.sharedPreferences = getSharedPreferences("SharedPreferences", 0);
		Constants.APPID = Constants.sharedPreferences.getString("APPID", null);
		Log.d("appid",Constants.APPID+">>>>>>>>>");
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);   
		imei = tm.getDeviceId();
		
		SIMCardInfo siminfo = new SIMCardInfo(context);
		Constants.LOCALPHONENUM = siminfo.getNativePhoneNumber();
		
		// There are three start paths. Online without an APPID, one is fetched in the background.
		// Online with an APPID, the version check starts now. Offline, adImages runs, waits 1.5 s
		// and opens the main screen.
		if(NetUtil.isNetworkConnected(this)){
			if(TextUtils.isEmpty(Constants.APPID)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						//删除旧版本数据库
						File dbFile_old = context.getDatabasePath("wojt.sqlite");
						File dbFile_old3 = context.getDatabasePath("wojt3.sqlite");
						File dbFile_old4 = context.getDatabasePath("wojt4.sqlite");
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
								SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
								editor.putString(Constants.Jiashizheng_danganbianhao, null);
								editor.putString(Constants.Jiashizheng_jiashizhenghao, null);
								editor.putString(Constants.Jiashizheng_info, null);
								editor.putString(Constants.Jiashirenweifa_info, null);
								editor.commit();
								dbFile_old4.delete();
							}
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						
						try {
							// An empty APPID or any exception posts MSG_GET_APPID_FAILURE, which
							// shows a toast and falls through to adImages.
							String appID = new InterfaceWJTImpl().getAppID(Splash1.this,imei);
							DBService dbService = new DBService(context);
							dbService.openDatabase();
							if(TextUtils.isEmpty(appID)){
								mainHandler.sendEmptyMessage(MSG_GET_APPID_FAILURE);
							}
							else{
								// isHaveAppID stays false, so after the version check the NoAppID
								// path saves this new ID.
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
			}
			else{
				File dbFile_old = context.getDatabasePath("wojt.sqlite");
				if(dbFile_old.exists()){
					dbFile_old.delete();
				}
				isHaveAppID = true;
				checkVersion();
				openAllMsg();
			}
		}
		else{
			File dbFile_old = context.getDatabasePath("wojt.sqlite");
			if(dbFile_old.exists()){
				dbFile_old.delete();
			}
			Toast.makeText(this, "网络异常，请检查您的网络！", Toast.LENGTH_SHORT).show();
			adImages();
		}
    	
    }   
    
    /**
     * 消息绑定
     */
    private void openAllMsg() {
		notice_gonggong = Constants.sharedPreferences.getString(Constants.notice_gonggong, null);
		if(TextUtils.isEmpty(notice_gonggong)){//需要绑定
			boolean ishavenet = NetUtil.isNetworkConnected(Splash1.this);
			if(ishavenet){
				new Thread(){
					public void run() {
						try{
							String[][] reqArray = null;

							reqArray = new String[][] { { "MethodCode", "103"},{"APPID",Constants.APPID},{ "bindType","900" } 
									,{ "bindCode","0"}};

							String result = null;
							InterfaceWJTImpl aa = new InterfaceWJTImpl();
							result = aa.request(reqArray);
							
							 // A reply that is not JSON throws into the catch, which skips the
							 // personal bind as well.
							 JSONObject jsonObject = new JSONObject(result);
								if (jsonObject != null) {
									if(jsonObject.getString("flag").equals("1"))
									{
										mainHandler.sendEmptyMessage(gonggong_bangding_success);
									}
									else{
										mainHandler.sendEmptyMessage(gonggong_bangding_false);
									}
								}
								
								
							//绑定个人信息
							reqArray = new String[][] { { "MethodCode", "103"},{"APPID",Constants.APPID},{ "bindType","901" } 
								,{ "bindCode","0"}};

					
					 result = null;
					aa = new InterfaceWJTImpl();
					result = aa.request(reqArray);
						JSONObject jsonObject2 = new JSONObject(result);
						if (jsonObject2 != null) {
							if(jsonObject2.getString("flag").equals("1"))
							{
								mainHandler.sendEmptyMessage(geren_bangding_success);
							}
							else{
								mainHandler.sendEmptyMessage(geren_bangding_false);
							}
						}
						
						} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}.start();
			}
			else{
				Toast.makeText(Splash1.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The old app is found by its package name. If present, the user is asked to uninstall it.
	 * Otherwise SlidingActivity opens and this screen finishes, so Back does not return to the
	 * splash.
	 */
	private void deleteOldApp(){
    	if (pakageInfoProvider.isInstall("com.jalsalor.wojingtong.activity")) {
    		showDialog("沃警民通3.0版启用新引擎，是否卸载旧版本完成新版本安装？");
    	}else{
    		Intent mainIntent = new Intent(context,SlidingActivity.class);
			startActivity(mainIntent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    	}
    }
    //如果有appid需要做的事情
    private void doAfterCheckVersion4HaveAppID() {
    	boolean isAutoLogin = SharedPreferencesUtil.getBoolean(this, "isAutoLogin");
    	if (isAutoLogin) {//如果当前是登陆状态，则进行自动登陆操作
			//自动登陆
			new Thread(new Runnable() {
				@Override
				public void run() {
					String username = SharedPreferencesUtil.getString(Splash1.this, "username");
					String password = SharedPreferencesUtil.getString(Splash1.this, "password");
					String[][] params = new String[][] { 
						{ "MethodCode", "312" },
						{ "APPID", Constants.APPID },
						{ "USERCODE",username },
						{ "USERPWD",password }
					};
					String result = new InterfaceWJTImpl().request(params);
					
					String flag = "";
					try {
						flag = new JSONObject(result).getString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (flag.equals("1")) {
						mainHandler.sendEmptyMessage(0);
					}else {
						mainHandler.sendEmptyMessage(MSG_AUTO_LOGIN_FAILURE);
					}
				}
			}).start();
		}else{
			mainHandler.sendEmptyMessage(0);
		}
	}
    /**
     * Preference key for the yyyy-MM-dd date written when an update is declined or a weekly check
     * runs.
     */
    private String DATE_NAME = "earlydate";
    /**
     * Skips the server for seven days after a stored date. If DateUtils.daysBetween gives 3, it
     * posts 2 (no_new_verson) at once; if it gives 8, it stores today and queries. With no stored
     * date, or one that fails to parse, the query runs without writing a date. The query thread
     * posts have_new_verson for flag 1, no_new_verson for flag 0 and MSG_NET_ERROR on any
     * exception; other flags post nothing.
     */
    private void checkVersion() {
    	String earlydate= SharedPreferencesUtil.getString(context, DATE_NAME);
    	if(earlydate!=null&&!earlydate.equals("")){
    		try {
    			Date date =new SimpleDateFormat("yyyy-MM-dd").parse(earlydate);
    			Date nowdate = new Date();
    			int dayBetween=DateUtils.daysBetween(date, nowdate);
    			if(dayBetween<=7){
    				mainHandler.sendEmptyMessage(2);
    				return;
    			}else{
    				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    				 earlydate = df.format(nowdate);
    				SharedPreferencesUtil.writeToConfig(context, DATE_NAME,earlydate);
    			}
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
        	
        }
    	new Thread() {
    		public void run() {
    			try {
    				PackageManager packageManager = getPackageManager();
    				PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
    				String versionName = packInfo.versionCode+"";//版本标识
    				String versionCode = packInfo.versionName;//版本号
    				String[][] reqArray = null;

    				reqArray = new String[][] { { "MethodCode", "106"},{"APPID",Constants.APPID}
    				,{ "APPTYPE","1" } ,{ "APPName","沃警民通" } ,{ "versionCode",versionCode } ,{ "VersionName",versionName }};

    				String result = null;
    				InterfaceWJTImpl aa = new InterfaceWJTImpl();
    				result = aa.request(reqArray);
    				
    				String flag = new JSONObject(result).getString("flag");
					if ("1".equals(flag)) {
						// 重新解析返回结果
						JSONObject jsonObject2 = new JSONObject(result);
						// jsonArray是一个数组
						JSONArray jsonArray = jsonObject2.getJSONArray("result");
						if (jsonArray.length() == 0) {
							
						} else {
							// The loop leaves url holding the last entry's value. With an empty
							// array url keeps its previous value, and have_new_verson is still
							// posted.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject3 = (JSONObject) jsonArray.opt(i);
								//升级地址
								url = jsonObject3.getString("url");
							}
						}
						mainHandler.sendEmptyMessage(have_new_verson);
					}else if ("0".equals(flag)) {
						mainHandler.sendEmptyMessage(no_new_verson);
					}
    			} catch (Exception e) {
    				mainHandler.sendEmptyMessage(MSG_NET_ERROR);
    				e.printStackTrace();
    			}
    		};

    	}.start();
    	
	}
    
    /**
     * Saves the APPID fetched during this launch, so later launches take the isHaveAppID path,
     * then posts 0 to continue.
     */
    private void doAfterCheckVersion4NoAppID() {
    	//保存appid
    	SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
    	editor.putString("APPID", Constants.APPID);
    	editor.commit();
    	
    	//看看是否自动登陆
    	Message message = new Message();
    	message.what = 0;
    	mainHandler.sendMessage(message);
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time each visible session.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Recursively deletes a file or directory tree. Children go first, because a directory is only
     * removed once it is empty. Returns whether the path is gone afterwards, so a path that never
     * existed returns true. Errors are printed, not thrown.
     */
    public static boolean deletefile(String delpath)
    {
        
        try {
            File file = new File(delpath);
            // 当且仅当此抽象路径名表示的文件存在且 是一个目录时，返回 true
            if (!file.isDirectory()) {
                file.delete();
            } else if (file.isDirectory()) {
                String[] filelist = file.list();
                for (int i = 0; i < filelist.length; i++) {
                    File delfile = new File(delpath + File.separator + filelist[i]);
                    if (!delfile.isDirectory()) {
                        delfile.delete();
                    } else if (delfile.isDirectory()) {
                        deletefile(delpath + File.separator + filelist[i]);
                    }
                }
                file.delete();
              }
            
        } catch (Exception e) {
            System.out.println("deletefile() Exception:" + e.getMessage());
        }
        return !new File(delpath).exists();
    }
    /**
     * Update prompt, kept as a field so the download_false branch can dismiss it.
     */
    AlertDialog dialog;
	/**
	 * 弹出对话框通知用户更新程序
	 *
	 * 弹出对话框的步骤：
	 * 	1.创建alertDialog的builder.
	 *	2.要给builder设置属性, 对话框的内容,样式,按钮
	 *	3.通过builder 创建一个对话框
	 *	4.对话框show()出来  
	 */
	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(Splash1.this) ;
		builer.setTitle("提示") ;
		builer.setMessage("您确定要版本升级吗？") ;
		//当点确定按钮时从服务器上下载 新的apk 然后安装   
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the stored Jiashizheng and Jiashirenweifa keys before the
				// download starts.
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString(Constants.Jiashizheng_danganbianhao, null);
				editor.putString(Constants.Jiashizheng_jiashizhenghao, null);
				editor.putString(Constants.Jiashizheng_info, null);
				editor.putString(Constants.Jiashirenweifa_info, null);
				editor.commit();
				downLoadApk();
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining records today's date, so checkVersion skips the server for the next
				// seven days, then continues with code 0.
				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    	String earlydate = df.format(date);
				SharedPreferencesUtil.writeToConfig(context, DATE_NAME,earlydate);
				mainHandler.sendEmptyMessage(0);
			}
		});
		dialog = builer.create() ;
		dialog.show() ;
	}
	
	/**
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		//创建一个进度条弹出框
		final ProgressDialog pd = new ProgressDialog(this) ;
		// The bar's maximum and progress are set by getFileFromServer as bytes arrive.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL) ;
		pd.setMessage("正在下载更新") ;
		pd.show() ;
		
		//开启一个新的线程去下载新的apk
		new Thread() {
			public void run() {
				try {
					//通过工具类返回一个从服务器下载得到的文件
					File file = getFileFromServer(url, pd) ;
					sleep(3000) ;
					// The file is installed only if it is an APK for this same package with
					// matching signatures; otherwise it is deleted and download_false is posted. A
					// null file, returned when storage is not mounted, also fails here.
					if (!hasMatchingSignature(file)) {
						if (file != null) {
							file.delete();
						}
						throw new Exception("apk package or signature does not match");
					}
					//安装文件
					installApk(file);
					pd.dismiss() ; //结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					// 发送下载失败消息
					Message msg = new Message();
					msg.what = download_false;
					mainHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}}.start();
		
	}
	/**
	 * Compares the signature arrays of the downloaded archive and the installed app with
	 * Arrays.equals, which needs the same signatures in the same order. A null archive, no
	 * signatures or a different package name returns false.
	 */
	private boolean hasMatchingSignature(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Streams the URL into external storage in 10 KB chunks, naming the file by the text after the
	 * last '/', so a path ending in /wjmt.apk saves as wjmt.apk. Returns null when external
	 * storage is not mounted. getContentLength is -1 when the server sends no length.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			URL url = new URL(path);
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				conn.setConnectTimeout(5000);
				//获取到文件的大小 
				pd.setMax(conn.getContentLength());
				is = conn.getInputStream();
				String filename = path.substring(path.lastIndexOf("/")+1);
				File file = new File(Environment.getExternalStorageDirectory(), filename);
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024*10];
				int len ;
				int total=0;
				while((len =bis.read(buffer))!=-1){
					fos.write(buffer, 0, len);
					total+= len;
					//获取当前下载量
					pd.setProgress(total);
				}
				// Closes the streams on success. The finally block closes them again, which has no
				// effect on closed streams, and also covers the failure path.
				fos.close();
				bis.close();
				is.close();
				return file;
			} finally {
				closeQuietly(fos);
				closeQuietly(bis);
				closeQuietly(is);
				conn.disconnect();
			}
		}
		else{
			return null;
		}
	}

	/**
	 * Swallows close errors, so cleanup in finally cannot replace the exception that is already
	 * propagating.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	  /**
	   * ACTION_VIEW with the APK MIME type hands the file to the system package installer.
	   */
	  protected void installApk(File file) {
			Intent intent = new Intent();
			//执行动作  
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//执行的数据类型   
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");	
			startActivity(intent);
	  }
	  
	/**
	 * Prompt that cannot be cancelled, with one button. The button opens SlidingActivity, finishes
	 * this screen and then asks the system to uninstall the older package.
	 */
	private void showDialog(String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("提示");
		dialog.setMessage(msg);// 信息
		dialog.setButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent mainIntent = new Intent(context,SlidingActivity.class);
					startActivity(mainIntent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					Uri uri = Uri.parse("package:com.jalsalor.wojingtong.activity");
				    Intent intent2 = new Intent(Intent.ACTION_DELETE, uri);
				    startActivity(intent2);
				}
	    });
		dialog.show();
		dialog.setCancelable(false);
	}
	
	/**
	 * 删除缓存数据
	 */
	private void clearcahce() {
		
		// putString with null removes each key. This clears the Jidongche, Jidongche2 and
		// Jidongche3 keys, the Jiashizheng numbers and the wjmt_isdisplay flag in one commit.
		SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
		editor.putString(Constants.Jidongche_chepaizhonglei,null);
		editor.putString(Constants.Jidongche_chepaihaoma,null);
		editor.putString(Constants.Jidongche_fadongjihao,null);
		editor.putString(Constants.Jidongche_cheshenjiahao,null);
		editor.putString(Constants.Jidongche_info,null);
		editor.putString(Constants.Jidongcheweifa_info,null);

		editor.putString(Constants.Jidongche2_chepaizhonglei,null);
		editor.putString(Constants.Jidongche2_chepaihaoma,null);
		editor.putString(Constants.Jidongche2_fadongjihao,null);
		editor.putString(Constants.Jidongche2_cheshenjiahao,null);
		editor.putString(Constants.Jidongche3_chepaizhonglei,null);
		editor.putString(Constants.Jidongche3_chepaihaoma,null);
		editor.putString(Constants.Jidongche3_fadongjihao,null);
		editor.putString(Constants.Jidongche3_cheshenjiahao,null);

		editor.putString(Constants.Jiashizheng_jiashizhenghao,null);
		editor.putString(Constants.Jiashizheng_danganbianhao,null);

		editor.putString("wjmt_isdisplay", null);
		editor.commit();

	}
}
