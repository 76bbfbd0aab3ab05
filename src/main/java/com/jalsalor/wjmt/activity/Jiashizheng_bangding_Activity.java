/*
 * Lets the user bind a pair of codes to the signed-in account, or unbind the stored pair, through
 * a blocking remote request run on a background thread, and keeps Constants.sharedPreferences in
 * step with the result. onCreate shows masked hints for any stored pair and wires the back, bind
 * and unbind buttons. Bind checks the two fields and sends MethodCode 103. Unbind sends 104 with
 * the stored pair, not the field text. Worker threads only post message codes to mainHandler,
 * which on the UI thread updates preferences and is_jsz_bd, dismisses the dialog, broadcasts
 * "bind_change_broad_cast" and finishes the activity.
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
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.android.common.util.StringUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶证绑定
 */
public class Jiashizheng_bangding_Activity extends Activity {

	private Button btn_jiashizheng_back, btn_jiashizheng_bangding,
			btn_jiashizheng_jiebang;

	private EditText jiashizheng_et_danganbianhao, jiashizheng_et_jiashizhenghao;

	private CustomProgressDialog progressDialog = null;

	private String danganbianhao = null, jiashizhenghao = null;

	/**
	 * Shared with other classes through static access: it is set to true only after a successful
	 * bind and to false only after a successful unbind, and it starts as true.
	 */
	public static boolean is_jsz_bd = true;

	/**
	 * After a successful bind, this text is stored under both Jiashizheng_info and
	 * Jiashirenweifa_info.
	 */
	private String bangding_info = "已绑定，点击查询";

	/**
	 * These are message codes for mainHandler. They must stay distinct, because the handler checks
	 * each code in its own if and at most one may match.
	 */
	private int bangding_success = 0, bangding_false = 1,
			jiechu_bangding_success = 2, jiechu_bangding_false = 3;

	/**
	 * The bind worker thread writes this and mainHandler reads it. If parsing fails before the
	 * server's flagmsg is read, the bangding_false toast shows the last stored value, which starts
	 * as this default.
	 */
	private String flagmsg = "数据异常！请稍后重试";

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiashizheng_bangding);

		context = this;

		jiashizheng_et_danganbianhao = (EditText) findViewById(R.id.jiashizheng_et_danganbianhao);
		jiashizheng_et_jiashizhenghao = (EditText) findViewById(R.id.jiashizheng_et_jiashizhenghao);

		btn_jiashizheng_bangding = (Button) findViewById(R.id.btn_jiashizheng_bangding);
		btn_jiashizheng_jiebang = (Button) findViewById(R.id.btn_jiashizheng_jiebang);

		btn_jiashizheng_back = (Button) findViewById(R.id.btn_jiashizheng_back);

		String Jiashizheng_danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
		String Jiashizheng_jiashizhenghao = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);

		// Hints appear only when both stored values exist and are longer than 3 characters.
		// StringUtil.getStarString gets 3 and length minus 3; for a 12-character value that is 3
		// and 9.
		if(!TextUtils.isEmpty(Jiashizheng_danganbianhao) && Jiashizheng_danganbianhao.length() > 3 && !TextUtils.isEmpty(Jiashizheng_jiashizhenghao) && Jiashizheng_jiashizhenghao.length() > 3) {
			jiashizheng_et_danganbianhao.setHint(StringUtil.getStarString(Jiashizheng_danganbianhao, 3, Jiashizheng_danganbianhao.length() - 3));
			jiashizheng_et_jiashizhenghao.setHint(StringUtil.getStarString(Jiashizheng_jiashizhenghao, 3, Jiashizheng_jiashizhenghao.length() - 3));
		}

		btn_jiashizheng_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_jiashizheng_bangding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These values are kept in fields, not locals, because mainHandler later saves
				// exactly these values on success.
				danganbianhao = jiashizheng_et_danganbianhao.getEditableText()
						.toString().trim();

				jiashizhenghao = jiashizheng_et_jiashizhenghao
						.getEditableText().toString().trim();

				// Checks run in order and the first failure wins. danganbianhao must be exactly 12
				// characters and jiashizhenghao 15 or 18. A 17-character jiashizhenghao is
				// rejected and focus moves to that field.
				if (danganbianhao.length() != 12) {
					jiashizheng_et_danganbianhao.requestFocus();
					Toast.makeText(Jiashizheng_bangding_Activity.this,
							" 档案编号位数不对！", Toast.LENGTH_SHORT).show();
				} else if (jiashizhenghao.length() != 15
						&& jiashizhenghao.length() != 18) {
					jiashizheng_et_jiashizhenghao.requestFocus();
					Toast.makeText(Jiashizheng_bangding_Activity.this,
							" 驾驶证号位数不对！", Toast.LENGTH_SHORT).show();
				} else if (danganbianhao.equals("") || jiashizhenghao.equals("")) {
					Toast.makeText(Jiashizheng_bangding_Activity.this,
							"请输入完整信息！", Toast.LENGTH_SHORT).show();
				} else {
					boolean ishavenet = NetUtil
							.isNetworkConnected(Jiashizheng_bangding_Activity.this);
					if (ishavenet) {
						// The field is replaced on each request, and mainHandler dismisses
						// whichever dialog was created last.
						progressDialog = CustomProgressDialog
								.createDialog(Jiashizheng_bangding_Activity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								try {

									String username = "";
									String usertype = "";
									// retID 0, 1 or 2 picks the preferences key and the matching
									// usertype. Any other value leaves both as empty strings, and
									// the request is still sent.
									switch (PersonalCenterActivity.retID) {
									case 0:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"phone_username");
										usertype = "0";
										break;
									case 1:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"jdw_username");
										usertype = "1";
										break;
									case 2:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"username");
										usertype = "2";
										break;
									}

									// bindCode puts jiashizhenghao first, then '^', then
									// danganbianhao. An 18-character and a 12-character value give
									// a 31-character string.
									String[][] params = {
											{ "MethodCode", "103" },
											{ "APPID", Constants.APPID },
											{ "bindType", "107" },
											{ "bindCode",
													jiashizhenghao + "^"
															+ danganbianhao },
											{ "bindName", "" },
											{ "userCode", username },
											{ "userType", usertype } };

									InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
									// This call blocks, which is why it runs on this worker
									// thread. The returned text must be a JSON object; otherwise
									// the JSONException path posts bangding_false.
									String result = InterfaceWJTImpl
											.request(params);

									JSONObject jsonObject = new JSONObject(
											result);

									if (jsonObject != null) {
										String flag = jsonObject
												.getString("flag");
										// getString throws JSONException when the key is absent,
										// so a reply without flagmsg ends in the catch block.
										flagmsg = jsonObject
												.getString("flagmsg");

										if (TextUtils.isEmpty(flagmsg)) {
											flagmsg = "绑定失败！请稍后重试";
										}

										// Only the exact string "1" counts as success. Every other
										// flag value posts bangding_false with the server's
										// message.
										if (flag.equals("1")) {
											mainHandler
													.sendEmptyMessage(bangding_success);
										} else {
											mainHandler
											.sendEmptyMessage(bangding_false);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mainHandler.sendEmptyMessage(bangding_false);
								}
							}
						}.start();
					} else {
						Toast.makeText(Jiashizheng_bangding_Activity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btn_jiashizheng_jiebang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unbind uses the values saved by the last successful bind, not the field text, so
				// it works while the fields are empty.
				String Jiashizheng_danganbianhao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_danganbianhao,
								null);
				String Jiashizheng_jiashizhenghao = Constants.sharedPreferences
						.getString(Constants.Jiashizheng_jiashizhenghao,
								null);

				// Without both stored values there is nothing to send, so no request is made.
				if (TextUtils.isEmpty(Jiashizheng_jiashizhenghao)
						|| TextUtils.isEmpty(Jiashizheng_danganbianhao)) {
					Toast.makeText(Jiashizheng_bangding_Activity.this,
							"请填写具体信息", Toast.LENGTH_SHORT).show();
				} else {
					boolean ishavenet = NetUtil
							.isNetworkConnected(Jiashizheng_bangding_Activity.this);
					if (ishavenet) {
						progressDialog = CustomProgressDialog
								.createDialog(Jiashizheng_bangding_Activity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								try {
									String username = "";
									String usertype = "";

									switch (PersonalCenterActivity.retID) {
									case 0:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"phone_username");
										usertype = "0";
										break;
									case 1:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"jdw_username");
										usertype = "1";
										break;
									case 2:
										username = SharedPreferencesUtil
												.getString(
														Jiashizheng_bangding_Activity.this.context,
														"username");
										usertype = "2";
										break;
									}

									// This is the same layout as the bind request, but with
									// MethodCode 104 and no bindName entry.
									String[][] params = {
											{ "MethodCode", "104" },
											{ "APPID", Constants.APPID },
											{ "bindType", "107" },
											{ "bindCode",
													Jiashizheng_jiashizhenghao
															+ "^"
															+ Jiashizheng_danganbianhao },
											{ "userCode", username },
											{ "userType", usertype } };

									InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
									String result = InterfaceWJTImpl
											.request(params);
									Log.e("104 解绑result", result + "");
									JSONObject jsonObject = new JSONObject(
											result);

									if (jsonObject != null) {
										String flag = jsonObject
												.getString("flag");
										if (flag.equals("1")) {
											mainHandler
													.sendEmptyMessage(jiechu_bangding_success);
										} else {
											mainHandler
											.sendEmptyMessage(jiechu_bangding_false);
										}
									}
								} catch (Exception e) {
									// This catches any exception, so any failure while building,
									// sending or parsing the request, including a reply that isn't
									// valid JSON, is reported as a failed unbind.
									e.printStackTrace();
									mainHandler
									.sendEmptyMessage(jiechu_bangding_false);
								}
							}
						}.start();
					} else {
						Toast.makeText(Jiashizheng_bangding_Activity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * The handler is created when the activity is constructed on the UI thread, so handleMessage
	 * runs there and can touch views and dialogs that the worker threads must not touch.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Saves the pair captured at click time. commit writes synchronously, so the values
			// are in place before the broadcast and finish().
			if (msg.what == bangding_success) {
				is_jsz_bd = true;
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				editor.putString(Constants.Jiashizheng_danganbianhao,
						danganbianhao);
				editor.putString(Constants.Jiashizheng_jiashizhenghao,
						jiashizhenghao);
				editor.putString(Constants.Jiashizheng_info, bangding_info);
				editor.putString(Constants.Jiashirenweifa_info, bangding_info);
				editor.commit();

				progressDialog.dismiss();
				Toast.makeText(Jiashizheng_bangding_Activity.this, "绑定成功！",
						Toast.LENGTH_SHORT).show();
				
				// type 2 tells receivers that a bind happened; the unbind branch sends -2.
				Intent it = new Intent("bind_change_broad_cast");
				it.putExtra("type", 2);
				sendBroadcast(it);
				
				finish();
			}
			// flagmsg holds the server's text, the bind-failure default when that text is empty,
			// or the last stored value if parsing failed earlier.
			if (msg.what == bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Jiashizheng_bangding_Activity.this, flagmsg,
						Toast.LENGTH_SHORT).show();
			}

			// Only the two codes are removed. Jiashizheng_info and Jiashirenweifa_info keep their
			// text, so anything that reads them needs is_jsz_bd or the broadcast to see the
			// change.
			if (msg.what == jiechu_bangding_success) {
				is_jsz_bd = false;
				SharedPreferences.Editor editor = Constants.sharedPreferences
						.edit();
				editor.remove(Constants.Jiashizheng_danganbianhao);
				editor.remove(Constants.Jiashizheng_jiashizhenghao);
				editor.commit();

				jiashizheng_et_danganbianhao.setText("");
				jiashizheng_et_jiashizhenghao.setText("");

				Toast.makeText(Jiashizheng_bangding_Activity.this, "解除绑定成功！",
						Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();
				Intent it = new Intent("bind_change_broad_cast");
				it.putExtra("type", -2);
				sendBroadcast(it);
				
				finish();
			}
			// Any unbind failure shows this fixed text; the server's message isn't read in this
			// path.
			if (msg.what == jiechu_bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Jiashizheng_bangding_Activity.this,
						"解除绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
