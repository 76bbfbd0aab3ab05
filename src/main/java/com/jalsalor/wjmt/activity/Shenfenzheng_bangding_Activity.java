/*
 * Lets the user bind a name and identity-card number to their account, or remove that binding,
 * through a remote request, and mirrors the result in shared preferences. Each button click checks
 * input on the main thread, then a background thread sends a request built from the account type
 * in PersonalCenterActivity.retID and posts one of four codes to mainHandler. The handler runs on
 * the main thread and updates the stored values and the static is_sfz_bd flag. It then dismisses
 * the progress dialog and, on success, broadcasts "bind_change_broad_cast" with a signed type and
 * closes the screen. The xingming, haoma and flagmsg fields carry data from the click and the
 * worker thread to the handler.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.android.common.util.StringUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONObject;

public class Shenfenzheng_bangding_Activity extends Activity {
	
	private CustomProgressDialog progressDialog = null;
	private EditText shenfenzheng_et_xingming;
	private EditText shenfenzheng_et_haoma;
	private Button btn_shenfenzheng_bangding;
	private Button btn_shenfenzheng_jiebang;
	private Button btn_shenfenzheng_back;
	/**
	 * Static, so every instance and other screens share it; it starts true, is set true after a
	 * successful bind and false after a successful unbind.
	 */
	public static boolean is_sfz_bd= true;     //是否绑定了身份证标志
	private Context context;
	/**
	 * Captured from the inputs when the bind button is clicked and written to preferences by the
	 * handler on success, so they are set before the request thread starts.
	 */
	private String xingming = null;
	private String haoma = null;
	private String bangding_info = "已绑定，点击查询";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);       //无标题
		setContentView(R.layout.shenfenzheng_bangding);
		context=this;
		
		shenfenzheng_et_xingming=(EditText) findViewById(R.id.shenfenzheng_et_xingming);
		shenfenzheng_et_haoma=(EditText) findViewById(R.id.shenfenzheng_et_haoma);
		btn_shenfenzheng_bangding=(Button) findViewById(R.id.btn_shenfenzheng_bangding);
		btn_shenfenzheng_jiebang=(Button) findViewById(R.id.btn_shenfenzheng_jiebang);
		btn_shenfenzheng_back=(Button) findViewById(R.id.btn_shenfenzheng_back);
		
		// When a number and name are both stored, they are shown only as hints built by
		// StringUtil.getStarString with these ranges, and the fields stay empty for new input.
		String Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
		String Shenfenzheng_xingming = Constants.sharedPreferences.getString(Constants.Shenfenzheng_xingming, null);
		if (!TextUtils.isEmpty(Shenfenzheng_haoma) && !TextUtils.isEmpty(Shenfenzheng_xingming)) {
			shenfenzheng_et_haoma.setHint(StringUtil
					.getStarString(Shenfenzheng_haoma, 6, 12));
			shenfenzheng_et_xingming.setHint(StringUtil
					.getStarString(Shenfenzheng_xingming, 0,
							Shenfenzheng_xingming.length() - 1));
		}
			
		//返回键
		btn_shenfenzheng_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shenfenzheng_bangding_Activity.this.finish();
			}
		});
		//绑定
		btn_shenfenzheng_bangding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input made only of whitespace counts as empty.
				xingming=shenfenzheng_et_xingming.getEditableText().toString().trim();
				haoma=shenfenzheng_et_haoma.getEditableText().toString().trim();
				if(xingming.equals("")||haoma.equals("")){
					Toast.makeText(Shenfenzheng_bangding_Activity.this, "请输入完整信息！", Toast.LENGTH_SHORT).show();
				}else{
					// The format check comes before the network check, so a rejected number never
					// opens the progress dialog.
					if(PublicUtil.personIdValidation(haoma)){
						
						boolean ishavenet = NetUtil.isNetworkConnected(Shenfenzheng_bangding_Activity.this);
						if (ishavenet) {
							progressDialog = CustomProgressDialog.createDialog(Shenfenzheng_bangding_Activity.this);
							progressDialog.show();
							new Thread() {
								public void run() {
									try {
										String[][] parStr;
										JSONObject jsonObject = null;
										String account="";
										String usertype="";
										// Chooses which stored login name identifies the user:
										// retID 0, 1 and 2 map to userType "0", "1" and "2", and
										// any other value sends an empty userCode and userType.
										switch (PersonalCenterActivity.retID) {
										case 0:
											account= SharedPreferencesUtil.getString(context,"phone_username");
											usertype="0";
											break;
										case 1:
											account= SharedPreferencesUtil.getString(context,"jdw_username");
											usertype="1";
											break;
										case 2:
											account= SharedPreferencesUtil.getString(context,"username");
											usertype="2";
											break;
										}
										// MethodCode 103 with bindType 111 sends the typed number
										// as bindCode and the typed name as bindName.
										parStr = new String[][]{{"MethodCode", "103"}, 
												{"APPID", Constants.APPID}, 
												{"bindType", "111"}, 
												{"bindCode", haoma}, {"bindName", xingming},
												{"userCode", account},{"userType", usertype}};
										Log.e("appID", ""+Constants.APPID);
										Log.e("103usertype", ""+usertype);
										InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
										String result = interfaceWJTImpl.request(parStr);
										jsonObject = new JSONObject(result);
										if (jsonObject != null) {
											String flag = jsonObject.getString("flag");
											// flagmsg is written here on the worker thread and
											// read by the handler for the failure toast; an empty
											// server message is replaced with a generic
											// bind-failed text.
											flagmsg=jsonObject.getString("flagmsg");
											if(TextUtils.isEmpty(flagmsg)){
												flagmsg="绑定失败！请稍后重试";
											}
											// Only the string "1" counts as success; any other
											// flag, or a missing key or unparsable response caught
											// below, ends in bangding_false.
											if (flag.equals("1")) {
												mainHandler.sendEmptyMessage(bangding_success);
											} else {
												mainHandler.sendEmptyMessage(bangding_false);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										// The failure toast then shows whatever flagmsg holds at
										// that moment: the initial data-error text, or a message
										// from an earlier response.
										mainHandler.sendEmptyMessage(bangding_false);
									}
								}
							}.start();
						} else {
							Toast.makeText(Shenfenzheng_bangding_Activity.this,
									"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Shenfenzheng_bangding_Activity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		//解除绑定
		btn_shenfenzheng_jiebang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unbinding sends the number stored in preferences, read at click time, not
				// anything typed in the fields.
				String Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
				boolean ishavenet = NetUtil.isNetworkConnected(Shenfenzheng_bangding_Activity.this);
				if (ishavenet) {
					progressDialog = CustomProgressDialog.createDialog(Shenfenzheng_bangding_Activity.this);
					progressDialog.show();
					new Thread() {
						public void run() {
							try {
								String[][] parStr;
								JSONObject jsonObject = null;
								String account="";
								String usertype="";
								switch (PersonalCenterActivity.retID) {
								case 0:
									account= SharedPreferencesUtil.getString(context,"phone_username");
									usertype="0";
									break;
								case 1:
									account= SharedPreferencesUtil.getString(context,"jdw_username");
									usertype="1";
									break;
								case 2:
									account= SharedPreferencesUtil.getString(context,"username");
									usertype="2";
									break;
								}
								// MethodCode 104 mirrors the bind request but carries no bindName.
								parStr = new String[][]{{"MethodCode", "104"}, 
										{"APPID", Constants.APPID}, 
										{"bindType", "111"}, 
										{"bindCode", Shenfenzheng_haoma}, 
										{"userCode", account},{"userType", usertype}};
								InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
								String result = interfaceWJTImpl.request(parStr);
								jsonObject = new JSONObject(result);
								if (jsonObject != null) {
									String flag = jsonObject.getString("flag");
									if (flag.equals("1")) {
										mainHandler.sendEmptyMessage(jiechu_bangding_success);
									} else {
										mainHandler.sendEmptyMessage(jiechu_bangding_false);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(jiechu_bangding_false);
							}
						}
					}.start();
				} else {
					Toast.makeText(Shenfenzheng_bangding_Activity.this,
							"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Field initializers run when the activity is constructed, so these values exist before any
	 * click even though they appear after onCreate.
	 */
	private String flagmsg="数据异常！请稍后重试";
	private final int bangding_success = 0;
	private final int bangding_false = 1;
	private final int jiechu_bangding_success = 2;
	private final int jiechu_bangding_false = 3;
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so handleMessage runs there and may touch views and show toasts.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == bangding_success) {
				is_sfz_bd = true;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				// commit applies the new number and name before the broadcast below is sent.
				editor.putString(Constants.Shenfenzheng_haoma, haoma);
				editor.putString(Constants.Shenfenzheng_xingming, xingming);
				// Both info keys get the same already-bound text; unbinding removes only the
				// number and name and leaves these two keys as they are.
				editor.putString(Constants.Churujing_info, bangding_info);
				editor.putString(Constants.Jiaoguan_info, bangding_info);
				editor.commit();
				// progressDialog refers to the dialog created by the most recent click.
				progressDialog.dismiss();
				Toast.makeText(Shenfenzheng_bangding_Activity.this,
						"绑定成功！", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent("bind_change_broad_cast");
				// Receivers of this broadcast get type 3 for a bind and -3 for an unbind.
				intent.putExtra("type", 3);
				sendBroadcast(intent);
				Shenfenzheng_bangding_Activity.this.finish();
			} else if (msg.what == bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Shenfenzheng_bangding_Activity.this,
						flagmsg, Toast.LENGTH_SHORT).show();
			} else if (msg.what == jiechu_bangding_success) {
				is_sfz_bd = false;
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				editor.remove(Constants.Shenfenzheng_haoma);
				editor.remove(Constants.Shenfenzheng_xingming);
				editor.commit();
				shenfenzheng_et_xingming.setText("");
				shenfenzheng_et_haoma.setText("");
				Toast.makeText(Shenfenzheng_bangding_Activity.this,
						"解除绑定成功！", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				Intent intent=new Intent("bind_change_broad_cast");
				intent.putExtra("type", -3);
				sendBroadcast(intent);
				Shenfenzheng_bangding_Activity.this.finish();
			} else if (msg.what == jiechu_bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Shenfenzheng_bangding_Activity.this,
						"解除绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
