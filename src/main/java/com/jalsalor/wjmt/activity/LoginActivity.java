/*
 * An Android screen that either logs a user in or, when a stored auto-login flag is set, shows the
 * saved account name with a button that clears the stored login. The login button checks the
 * inputs, builds the user code, then runs the network request on a new background thread. The
 * reply goes back to the UI thread through mainHandler, which saves the credentials if the
 * checkbox is ticked, sets GerenActivity.isLogin and closes the screen. The fields username,
 * password and retName are shared between the click handler, the worker thread and the handler.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private Button btn_login_back;
	private Button btn_zhuce;
	private Button btn_denglu;
   private EditText et_username;
   private EditText et_password;
   /**
    * Set on each login click, then read by the worker thread for the request and by mainHandler
    * when saving to preferences.
    */
   private String password;
   private CheckBox cb;
   /**
    * A new dialog is created for each login attempt. mainHandler dismisses it, and messages are
    * only sent after it has been shown.
    */
   private CustomProgressDialog progressDialog = null;
	   
   private RelativeLayout relative_login;
   private RelativeLayout relative_zhuxiao;
   private Button btn_zhuxiao;	
   private TextView tv_login_haoma;
   private EditText et_jindun;
   
   //登陆用的用户名
   private String username;
   //登陆成功后，接口返回给我们的用户名
   private String retName;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);
   	setContentView(R.layout.login);
   	init_view();
   }
   
   /**
    * Message codes for mainHandler; any other code is ignored.
    */
   private final int search_success = 0;//搜索成功
	private final int search_false = 1;//搜索失败
   /**
    * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
    * thread and can touch views and finish().
    */
   private Handler mainHandler = new Handler(){
   	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The worker assigns retName before sending this message, so the value saved here is
			// the one from this reply.
			if(msg.what==search_success){
				//登陆成功之后，如果勾选了下次自动登陆则保存登陆信息
				if(cb.isChecked())
				{
					SharedPreferencesUtil.writeToConfig(LoginActivity.this, "isAutoLogin", true);
					SharedPreferencesUtil.writeToConfig(LoginActivity.this, "username", username);
					SharedPreferencesUtil.writeToConfig(LoginActivity.this, "password", password);
					SharedPreferencesUtil.writeToConfig(LoginActivity.this, "retName", retName);
				}
				Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				// Static flag, set before finish() so it is already true when this screen closes.
				GerenActivity.isLogin = true;
				finish();
			}
			
		   if(msg.what==search_false){
			   progressDialog.dismiss();
			   Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
		   }
	   }	
   };
           
   private void init_view(){
   	btn_login_back = (Button) findViewById(R.id.btn_login_back);
   	btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
   	btn_denglu = (Button) findViewById(R.id.btn_denglu);
   	et_username = (EditText) findViewById(R.id.et_username);
   	et_password = (EditText) findViewById(R.id.et_password);
   	
   	relative_login = (RelativeLayout) findViewById(R.id.relative_login);
   	relative_zhuxiao = (RelativeLayout) findViewById(R.id.relative_zhuxiao);
   	btn_zhuxiao = (Button) findViewById(R.id.btn_zhuxiao);
   	tv_login_haoma = (TextView) findViewById(R.id.tv_login_haoma);
   	et_jindun = (EditText) findViewById(R.id.et_jindun);
   	cb = (CheckBox) findViewById(R.id.cb);
   	
   	// When the stored flag is true, the login form is hidden and the panel shows the name saved
   	// from the last successful reply.
   	boolean isAutoLogin = SharedPreferencesUtil.getBoolean(this, "isAutoLogin");
   	if(isAutoLogin)
   	{
   		relative_login.setVisibility(View.GONE);
   		relative_zhuxiao.setVisibility(View.VISIBLE);
   		String uname = SharedPreferencesUtil.getString(this, "retName");
   		tv_login_haoma.setText(uname);
   	}
   	
   	btn_login_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
   	
   	btn_zhuce.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,ZhuceActivity.class);
				startActivity(intent);
			}
		});
   	
   	btn_zhuxiao.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Overwrites the same four keys that mainHandler writes on success, then switches
				// back to the login form.
				SharedPreferencesUtil.writeToConfig(LoginActivity.this, "isAutoLogin", false);
				SharedPreferencesUtil.writeToConfig(LoginActivity.this, "username", "");
				SharedPreferencesUtil.writeToConfig(LoginActivity.this, "password", "");
				SharedPreferencesUtil.writeToConfig(LoginActivity.this, "retName", "");
				relative_login.setVisibility(View.VISIBLE);
		   		relative_zhuxiao.setVisibility(View.GONE);
		   		Toast.makeText(LoginActivity.this, "注销成功！", Toast.LENGTH_SHORT).show();
			}
		});
   	btn_denglu.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				String jindun = et_jindun.getText().toString();	
				String mobile = et_username.getEditableText().toString().trim();
				password = et_password.getEditableText().toString().trim();
				// Validation order: at least one of et_jindun or the mobile field, then a
				// non-empty password. Only the mobile field and the password are trimmed.
				if(TextUtils.isEmpty(jindun)&&TextUtils.isEmpty(mobile))
				{
					Toast.makeText(LoginActivity.this, "金盾网和手机号码不能都为空，请至少输入一项", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(password))
				{
					Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// et_jindun wins when both are filled. Otherwise the mobile number gets a
					// prefix, e.g. "123" becomes "gzjd_123".
					if(!TextUtils.isEmpty(jindun))
					{
						username = jindun;
					}
					else
					{
						mobile = "gzjd_"+ mobile;
						username = mobile;
					}
					
					// With no connection, only a toast is shown and no dialog or thread is
					// started.
					boolean b = NetUtil.isNetworkConnected(LoginActivity.this);
					if (b) {
						progressDialog = CustomProgressDialog.createDialog(LoginActivity.this);
						progressDialog.show();
						new Thread(){
							@Override
							public void run() {
							   try{
							          //prepare the ask param
							          String[][] str = { {"MethodCode", "312"}, {"APPID",Constants.APPID},
							        		  {"USERCODE",username},{"USERPWD",password}};
							          //request from the interface
							          InterfaceWJTImpl iw = new InterfaceWJTImpl();
							          // Blocking call, which is why it runs on this worker thread
							          // and not on the UI thread.
							          String result = iw.request(str);
							          
							          //解析JSON
							          JSONObject jsonObject=new JSONObject(result);
							          String flag = jsonObject.getString("flag");
							          // Any flag other than "1" counts as failure. A missing key,
							          // reply text that is not JSON, or an empty result array
							          // throws and is sent as failure by the catch.
							          if(flag.equals("1"))
							          {
							        	  JSONArray jsonArray = jsonObject.getJSONArray("result");
							        	  // Only the first entry of the result array is used.
							        	  JSONObject obj = (JSONObject) jsonArray.get(0);
							        	  retName = obj.getString("USERNAME");
							        	  // Kept in a static application field for use after this
							        	  // screen finishes.
							        	  HQCHApplication.REGEDITID = obj.getString("REGEDITID");
							        	  mainHandler.sendEmptyMessage(search_success);
							          }
							          else
							          {
							        	  mainHandler.sendEmptyMessage(search_false);
							          }
							   }
							   catch(Exception e){
								   e.printStackTrace();
								   mainHandler.sendEmptyMessage(search_false);
						   }
						}
				       }.start();
				    }
					else
					   Toast.makeText(LoginActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
   	   	
   }

}
