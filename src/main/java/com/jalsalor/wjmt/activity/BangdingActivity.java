/*
 * Shows which identities the user has bound (ID card, phone, driving licence, three vehicles, Sina
 * Weibo and Tencent Weibo) and lets them bind or unbind each one. Most buttons open a separate
 * binding screen; the two Weibo buttons run ShareSDK authorization or show an unbind dialog.
 * ShareSDK callbacks post to the inherited handler, which sends a MethodCode 103 request on a
 * worker thread, and the worker posts the result to mainHandler, which saves the token in
 * Constants.sharedPreferences and marks the button. onResume re-reads the stored values on every
 * return and sets each button's selected or unselected background.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BangdingActivity extends BaseActivity implements PlatformActionListener{

	private Button btn_bangding_back;
	private Button btn_shenfenzheng_bangding;
	private Button btn_jidongche_bangding;
	private Button btn_jidongche2_bangding;
	private Button btn_jidongche3_bangding;
	private Button btn_jiashizheng_bangding;
	private Button btn_shoujihao_bangding;
	private Button btn_sina_bangding;
	private Button btn_qq_bangding;
	private Context context;
	/**
	 * Taken from the "isSY" extra; when true, leaving this screen stores wjmt_isdisplay = "1" and
	 * opens SlidingActivity before finishing.
	 */
	private boolean isSy;
	private String Shenfenzheng_haoma =null;
	private String shoujihao =null;
	private String Jiashizheng_danganbianhao =null;
	private String Jidongche_chepaihaoma =null;
	private String Jidongche_chepaihaoma2 =null;
	private String Jidongche_chepaihaoma3 =null;
	private String name_sina = null;
	private String name_qq = null;
	private String token;
	private String expires_in;
	private String access_token_qq;
	/**
	 * Sina Weibo and Tencent Weibo platforms; they are fetched again inside the handler before
	 * each check of isValid().
	 */
	Platform pf;
	Platform pf2;
	private PlatformActionListener plistener;
	/**
	 * Runs the server-bind results on the UI thread: 0 means the Sina bind succeeded, 1 means any
	 * bind failed, and 2 means the Tencent bind succeeded. Other codes, such as 3, fall through
	 * every branch and do nothing here.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {					
				// Reassigns the shared static preferences before writing, so this branch works
				// even if nothing else set them. The Tencent branch below writes through
				// Constants.sharedPreferences without reassigning it.
				Constants.sharedPreferences = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
				Editor editor = Constants.sharedPreferences.edit();
				editor.putString("acessToken_sina", token);
				// The expiry value is stored under the key tokenSecret_sina. The handler and the
				// unbind dialog read and remove that same key.
				editor.putString("tokenSecret_sina", expires_in);
				editor.putString("name_sina", name_sina);
				editor.commit();
				System.out.println("name_sina="+name_sina);
				Toast.makeText(BangdingActivity.this, "绑定成功！", Toast.LENGTH_LONG).show();
				btn_sina_bangding.setBackgroundResource(R.drawable.btn_sina_selected);
				
			}
			if (msg.what == 1) {
				Toast.makeText(BangdingActivity.this, "绑定失败！", Toast.LENGTH_LONG).show();
			}
			if(msg.what == 2){
				
				Editor editor = Constants.sharedPreferences.edit();
				editor.putString("access_token_qq", access_token_qq);
				editor.putString("name_qq", name_qq);
				editor.commit();
				Toast.makeText(BangdingActivity.this, "绑定成功！", Toast.LENGTH_LONG).show();
				btn_qq_bangding.setBackgroundResource(R.drawable.btn_qq_selected);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haomabangding);
		context =this;
		isSy = getIntent().getBooleanExtra("isSY", false);
		plistener = this;
		// ShareSDK is initialized before the getPlatform calls below and in the handler.
		ShareSDK.initSDK(this);
		
		InterfaceWJTImpl serverUtil = new InterfaceWJTImpl();
		serverUtil.sendMsg("page4");
		
		
		// Handles the authorization outcome from the ShareSDK callbacks: 1 is an error, 2 is
		// completion and 3 is a cancel. Each message first dismisses the inherited progressDialog
		// if one exists.
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				if(msg.what == 1){
					Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();  

				}
				if(msg.what == 2){
					
					// These preferences are non-null only after an earlier successful Sina bind.
					// The server request is sent only when both are null.
					String token_sina = Constants.sharedPreferences.getString("acessToken_sina", null);
					String expires_in_sina = Constants.sharedPreferences.getString("tokenSecret_sina", null);
					pf = ShareSDK.getPlatform(context, "SinaWeibo");
					pf2 = ShareSDK.getPlatform(context, "TencentWeibo");
					// A completed authorization of either platform runs both checks. Authorizing
					// Tencent can therefore also send a Sina bind if Sina holds a valid account
					// and no stored token.
					if(pf.isValid()){  	
						token = pf.getDb().getToken();
						// The expiry number is turned into a string by concatenation, for example
						// 86400 becomes "86400", because it is sent as bindName.
						expires_in = pf.getDb().getExpiresIn()+"";
						name_sina = pf.getDb().getUserId();
						
						
						if(token_sina==null&&expires_in_sina==null){
							// Request parameters as name/value pairs; bindType 200 marks Sina, and
							// the token is sent as bindCode.
							final String[][] str ={{"MethodCode", "103"},{"APPID", Constants.APPID},{"bindType", "200"},{"bindCode", token},{"bindName",expires_in}};
							// The request runs on a new thread so the network call stays off the
							// UI thread. Only mainHandler messages carry the result back.
							new Thread(){
								public void run() {
									try {
										InterfaceWJTImpl qur = new InterfaceWJTImpl();
										String result = qur.request(str);
										
										// The reply is parsed as JSON and its flag must equal "1"
										// for success. A reply that is not JSON, or has no flag,
										// throws inside the try and is reported as failure
										// (message 1).
										JSONObject ret = new JSONObject(result);
										if(ret != null){
											if(ret.getString("flag").equals("1")){
												mainHandler.sendEmptyMessage(0);
											}else{
												mainHandler.sendEmptyMessage(1);
											}
										}				
									} catch (Exception e) {
										mainHandler.sendEmptyMessage(1);
										e.printStackTrace();
									}		
								};
							}.start();
						}else{
							mainHandler.sendEmptyMessage(3);
						}
					}
					// Declared final so the anonymous thread below can capture the array.
					final String[][] str3;
					String access_token = Constants.sharedPreferences.getString("access_token_qq", null);
					// Same flow as Sina, but uses bindType 201. The name comes from the platform
					// database entry "name", and the presence of a stored access_token_qq is what
					// skips the request.
					if(pf2.isValid()){	
						if(access_token == null){
							name_qq = pf2.getDb().get("name");
							access_token_qq = pf2.getDb().getToken();
							str3 =new String[][]{{"MethodCode", "103"},{"APPID", Constants.APPID},{"bindType", "201"},{"bindCode", access_token_qq},{"bindName",name_qq}};
							new Thread(){
								public void run() {
									try {
										InterfaceWJTImpl qur = new InterfaceWJTImpl();
										String result = qur.request(str3);
										
										JSONObject ret = new JSONObject(result);
										if(ret != null){
											if(ret.getString("flag").equals("1")){
												mainHandler.sendEmptyMessage(2);
											}else{
												mainHandler.sendEmptyMessage(1);
											}
										}
									} catch (Exception e) {
										mainHandler.sendEmptyMessage(1);
										e.printStackTrace();
									}

								};
							}.start();
						}else{
							mainHandler.sendEmptyMessage(3);
						}
							
						// Shown whenever the Tencent account is valid, whether or not a request
						// was sent.
						Toast.makeText(context, "授权成功！", Toast.LENGTH_LONG).show(); 
					}
				}

				if(msg.what ==3){
					Toast.makeText(context, "取消授权", Toast.LENGTH_LONG).show();
				}
			}

		};
		
		// Assigned here so onClick can call setPlatformActionListener and authorize before any
		// callback has arrived.
		pf = ShareSDK.getPlatform(this, "SinaWeibo");
		pf2 = ShareSDK.getPlatform(this, "TencentWeibo");
		

		// Must run before the setOnClickListener calls, which would otherwise act on null buttons.
		init();

		// The activity itself serves as the click listener; onClick below dispatches by view id.
		btn_bangding_back.setOnClickListener(this);
		btn_shenfenzheng_bangding.setOnClickListener(this);
		btn_jidongche_bangding.setOnClickListener(this);
		btn_jidongche2_bangding.setOnClickListener(this);
		btn_jidongche3_bangding.setOnClickListener(this);
		btn_jiashizheng_bangding.setOnClickListener(this);
		btn_shoujihao_bangding.setOnClickListener(this);
		btn_sina_bangding.setOnClickListener(this);
		btn_qq_bangding.setOnClickListener(this);
	}


	private void init() {
		btn_bangding_back = (Button)findViewById(R.id.btn_bangding_back);
		btn_shenfenzheng_bangding = (Button)findViewById(R.id.btn_shenfenzheng_bangding);
		btn_jidongche_bangding = (Button)findViewById(R.id.btn_jidongche_bangding);
		btn_jidongche2_bangding = (Button)findViewById(R.id.btn_jidongche2_bangding);
		btn_jidongche3_bangding = (Button)findViewById(R.id.btn_jidongche3_bangding);
		btn_jiashizheng_bangding = (Button)findViewById(R.id.btn_jiashizheng_bangding);
		btn_shoujihao_bangding = (Button)findViewById(R.id.btn_shoujihao_bangding);
		btn_sina_bangding = (Button)findViewById(R.id.btn_sina_bangding);
		btn_qq_bangding = (Button)findViewById(R.id.btn_qq_bangding);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bangding_back:
			// Same exit path as onBackPressed.
			if(isSy){
				Editor editor = Constants.sharedPreferences.edit();
				editor.putString("wjmt_isdisplay", "1");
				editor.commit();
				Intent intent = new Intent(this, SlidingActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.btn_shenfenzheng_bangding:
			Intent intent_shenfenzheng = new Intent(this,Shenfenzheng_bangding_Activity.class);
			startActivity(intent_shenfenzheng);
			break;
		case R.id.btn_jidongche_bangding:
			Intent intent_jidongche = new Intent(this, Jidongche_bangding_Activity.class);
			// The "flag" extra ("1", "2" or "3") tells the shared vehicle binding screen which of
			// the three vehicle slots it is editing.
			intent_jidongche.putExtra("flag", "1");
			startActivity(intent_jidongche);

			break;
		case R.id.btn_jidongche2_bangding:
			Intent intent_jidongche2 = new Intent(this, Jidongche_bangding_Activity.class);
			intent_jidongche2.putExtra("flag", "2");
			startActivity(intent_jidongche2);
			break;
		case R.id.btn_jidongche3_bangding:
			Intent intent_jidongche3 = new Intent(this, Jidongche_bangding_Activity.class);
			intent_jidongche3.putExtra("flag", "3");
			startActivity(intent_jidongche3);
			break;
		case R.id.btn_jiashizheng_bangding:
			Intent intent_jiashizheng = new Intent(this,Jiashizheng_bangding_Activity.class);
			startActivity(intent_jiashizheng);
			break;
		case R.id.btn_shoujihao_bangding:
			Intent intent_shoujihao = new Intent(this,Shoujihao_bangding_Activity.class);
			startActivity(intent_shoujihao);
			break;
		case R.id.btn_sina_bangding:
			// Sina counts as bound when a name is stored. Empty or null starts authorization, with
			// this activity receiving the callbacks; otherwise the unbind dialog is shown.
			name_sina = Constants.sharedPreferences.getString("name_sina", null);
			if(TextUtils.isEmpty(name_sina)){
				pf.setPlatformActionListener(plistener);
				pf.authorize();
			}else{
				jiebang_sina_dialog(this);
			}
			
			break;
		case R.id.btn_qq_bangding:
			// Tencent counts as bound by its stored access token rather than its name.
			access_token_qq = Constants.sharedPreferences.getString("access_token_qq", null);
			if(TextUtils.isEmpty(access_token_qq)){
				pf2.setPlatformActionListener(plistener);
				pf2.authorize();
			}else{
				jiebang_qq_dialog(this);
			}
			
			break;
		}
	}
	/**
	 * Builds the unbind confirmation. Confirming removes the ShareSDK account (only if it is
	 * valid), deletes the three Sina keys, clears WebView cookies and resets the button.
	 * Cancelling only dismisses the dialog.
	 */
	private void jiebang_sina_dialog(Context context) {

		
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setMessage("确定要解除新浪微博绑定吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(pf.isValid()){
					pf.removeAccount();
				}
				Editor sinaEditor = Constants.sharedPreferences.edit();
				sinaEditor.remove("acessToken_sina");
				sinaEditor.remove("tokenSecret_sina");
				sinaEditor.remove("name_sina");
				sinaEditor.commit();
				//清理授权页面cookie
				CookieSyncManager.createInstance(BangdingActivity.this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				
				btn_sina_bangding.setBackgroundResource(R.drawable.btn_sina_unselected);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		android.app.AlertDialog dialog = builder.create();
		dialog.show(); 

	
	}
	/**
	 * Unbinds Tencent like the Sina dialog but removes only its two keys and leaves cookies
	 * untouched.
	 */
	private void jiebang_qq_dialog(Context context) {	
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setMessage("确定要解除腾讯微博绑定吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(pf2.isValid()){
					pf2.removeAccount();
				}
				Editor editor = Constants.sharedPreferences.edit();
				editor.remove("access_token_qq");
				editor.remove("name_qq");
				editor.commit();
				btn_qq_bangding.setBackgroundResource(R.drawable.btn_qq_unselected);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		android.app.AlertDialog dialog = builder.create();
		dialog.show(); 
	}
	/**
	 * Runs every time the screen returns to the foreground, so values saved by the binding screens
	 * show up immediately on the buttons.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("resume.chepaihaoma="+Jidongche_chepaihaoma);
		Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
		shoujihao = Constants.sharedPreferences.getString(Constants.Shoujihao, null);
		Jiashizheng_danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
		Jidongche_chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
		Jidongche_chepaihaoma2 = Constants.sharedPreferences.getString(Constants.Jidongche2_chepaihaoma, null);
		Jidongche_chepaihaoma3 = Constants.sharedPreferences.getString(Constants.Jidongche3_chepaihaoma, null);
		name_sina = Constants.sharedPreferences.getString("name_sina", null);
		access_token_qq = Constants.sharedPreferences.getString("access_token_qq", null);
		// The ID card counts as bound only if a number is stored and the static is_sfz_bd flag of
		// the ID-card screen is also true.
		if(!TextUtils.isEmpty(Shenfenzheng_haoma)&&Shenfenzheng_bangding_Activity.is_sfz_bd){
			btn_shenfenzheng_bangding.setBackgroundResource(R.drawable.btn_shenfenzheng_selected);
		}else{
			btn_shenfenzheng_bangding.setBackgroundResource(R.drawable.btn_shenfenzheng_unselected);
		}
		if(!TextUtils.isEmpty(shoujihao)){
			btn_shoujihao_bangding.setBackgroundResource(R.drawable.btn_shoujihao_selected);
		}else{
			btn_shoujihao_bangding.setBackgroundResource(R.drawable.btn_shoujihao_unselected);
		}
		if(!TextUtils.isEmpty(Jiashizheng_danganbianhao)){
			btn_jiashizheng_bangding.setBackgroundResource(R.drawable.btn_jiashizheng_selected);
		}else{
			btn_jiashizheng_bangding.setBackgroundResource(R.drawable.btn_jiashizheng_unselected);
		}
		if(!TextUtils.isEmpty(Jidongche_chepaihaoma)){
			btn_jidongche_bangding.setBackgroundResource(R.drawable.btn_jidongche_selected1);
		}else{
			btn_jidongche_bangding.setBackgroundResource(R.drawable.btn_jidongche_unselected1);
		}
		if(!TextUtils.isEmpty(Jidongche_chepaihaoma2)){
			btn_jidongche2_bangding.setBackgroundResource(R.drawable.btn_jidongche_selected2);
		}else{
			btn_jidongche2_bangding.setBackgroundResource(R.drawable.btn_jidongche_unselected2);
		}
		if(!TextUtils.isEmpty(Jidongche_chepaihaoma3)){
			btn_jidongche3_bangding.setBackgroundResource(R.drawable.btn_jidongche_selected3);
		}else{
			btn_jidongche3_bangding.setBackgroundResource(R.drawable.btn_jidongche_unselected3);
		}
		if(!TextUtils.isEmpty(name_sina)){
			btn_sina_bangding.setBackgroundResource(R.drawable.btn_sina_selected);
		}else{
			btn_sina_bangding.setBackgroundResource(R.drawable.btn_sina_unselected);
		}
		if(!TextUtils.isEmpty(access_token_qq)){
			btn_qq_bangding.setBackgroundResource(R.drawable.btn_qq_selected);
		}else{
			btn_qq_bangding.setBackgroundResource(R.drawable.btn_qq_unselected);
		}
	}
	/**
	 * Each ShareSDK callback only posts a code to the inherited handler (cancel 3, complete 2,
	 * error 1), and all UI and preference work happens there.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(3);
		
	}


	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(2);
		
	}


	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(1);
		
	}	
	/**
	 * Mirrors the back button: when opened with isSY, it records wjmt_isdisplay and opens
	 * SlidingActivity, then finishes in every case.
	 */
	@Override
	public void onBackPressed() {
		if(isSy){
			Editor editor = Constants.sharedPreferences.edit();
			editor.putString("wjmt_isdisplay", "1");
			editor.commit();
			Intent intent = new Intent(this, SlidingActivity.class);
			startActivity(intent);
		}
		finish();
	}
}
