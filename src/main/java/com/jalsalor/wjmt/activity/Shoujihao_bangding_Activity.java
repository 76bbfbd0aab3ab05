/*
 * Lets the user bind or unbind a phone number with the server. The screen first fills the input
 * with any number already saved in shared preferences. Bind sends method code 103 with the typed
 * number, and unbind sends 104 with the saved number. Each request first checks the network, shows
 * a progress dialog and runs on a worker thread. The thread posts one of four result codes to
 * mainHandler, which updates preferences, dismisses the dialog, shows a toast and closes the
 * screen on success.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONObject;

/**
 * 手机号绑定页面
 * 
 */
public class Shoujihao_bangding_Activity extends Activity {

	private Button btn_shoujihao_bangding;// 绑定按钮
	private EditText shoujihao_et_shoujihao;// 手机号
	private Button btn_shoujihao_jiebang;// 解除绑定按钮
	private Button btn_shoujihao_back;// 返回
	/**
	 * Replaced by a new dialog each time a request starts; the handler dismisses whichever dialog
	 * was created last.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set by the bind click before its thread starts, then read by that thread for the request and
	 * by the handler on success to save the number.
	 */
	private String phoneNum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoujihao_bangding);
		shoujihao_et_shoujihao = (EditText) findViewById(R.id.shoujihao_et_shoujihao);
		btn_shoujihao_bangding = (Button) findViewById(R.id.btn_shoujihao_bangding);

		btn_shoujihao_jiebang = (Button) findViewById(R.id.btn_shoujihao_jiebang);
		btn_shoujihao_back = (Button) findViewById(R.id.btn_shoujihao_back);

		// Prefills the saved number; when nothing is saved or the value is empty, the field keeps
		// its layout text.
		String Shoujihao = Constants.sharedPreferences.getString(
				Constants.Shoujihao, null);
		if (!TextUtils.isEmpty(Shoujihao)) {
			shoujihao_et_shoujihao.setText(Shoujihao);
		}
		// 返回
		btn_shoujihao_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// 绑定手机号
		btn_shoujihao_bangding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed so input made only of spaces counts as empty and is rejected with a
				// toast.
				phoneNum = shoujihao_et_shoujihao.getEditableText().toString()
						.trim();
				if (phoneNum.equals("")) {
					Toast.makeText(Shoujihao_bangding_Activity.this,
							"请输入您要绑定的手机号！", Toast.LENGTH_SHORT).show();

				} else {
					// Checked before the dialog is created, so nothing is shown and no thread
					// starts when offline.
					boolean ishavenet = NetUtil
							.isNetworkConnected(Shoujihao_bangding_Activity.this);
					if (ishavenet) {
						progressDialog = CustomProgressDialog
								.createDialog(Shoujihao_bangding_Activity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								try {
									// 103：绑定
									String[][] str = {
											{ "MethodCode", "103" },
											{ "APPID", Constants.APPID },
											{ "bindType", "100" },
											{ "bindCode", phoneNum },
											{ "bindName", phoneNum } };

									new InterfaceWJTImpl();
									String result = InterfaceWJTImpl
											.request(str);
									JSONObject jsonObject = new JSONObject(
											result);
									if (jsonObject != null) {
										// Only flag "1" counts as success; any other value reports
										// failure. A missing flag or a reply that is not JSON
										// throws, and the catch logs it and reports failure.
										if (jsonObject.getString("flag")
												.equals("1")) {
											mainHandler
													.sendEmptyMessage(bangding_success);
										} else {
											mainHandler
													.sendEmptyMessage(bangding_false);
										}
									}

								} catch (Exception e) {

									// Any failure, including a null or non-JSON reply, ends up as
									// the same bind-failed message.
									e.printStackTrace();
									mainHandler.sendEmptyMessage(bangding_false);
								}
							}
						}.start();

					} else {
						Toast.makeText(Shoujihao_bangding_Activity.this,
								"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 解除绑定
		btn_shoujihao_jiebang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unbind sends the saved number, not the text in the field; when nothing is saved,
				// bindCode is null and is passed as is.
				final String Shoujihao = Constants.sharedPreferences
						.getString(Constants.Shoujihao, null);
				boolean ishavenet = NetUtil
						.isNetworkConnected(Shoujihao_bangding_Activity.this);
				if (ishavenet) {

					progressDialog = CustomProgressDialog
							.createDialog(Shoujihao_bangding_Activity.this);
					progressDialog.show();

					new Thread() {
						public void run() {
							try {
								// 解绑：104
								String[][] str = { { "MethodCode", "104" },
										{ "APPID", Constants.APPID },
										{ "bindType", "100" },
										{ "bindCode", Shoujihao } };
								new InterfaceWJTImpl();
								String result = InterfaceWJTImpl.request(str);
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject != null) {
									if (jsonObject.getString("flag").equals("1")) {
										mainHandler
												.sendEmptyMessage(jiechu_bangding_success);
									} else {
										mainHandler
												.sendEmptyMessage(jiechu_bangding_false);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(jiechu_bangding_false);
							}
						}
					}.start();
				} else {
					Toast.makeText(Shoujihao_bangding_Activity.this,
							"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Message codes shared by the worker threads and mainHandler; each value is distinct, so
	 * exactly one branch below matches.
	 */
	private final int bangding_success = 0;
	private final int bangding_false = 1;
	private final int jiechu_bangding_success = 2;
	private final int jiechu_bangding_false = 3;
	/**
	 * Created during field initialisation, so it is tied to the main thread; messages sent from
	 * worker threads run here, where views and the dialog can be touched.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The number is written to preferences before the screen closes, so the next visit
			// prefills it.
			if (msg.what == bangding_success) {
				Editor editor = Constants.sharedPreferences.edit();
				editor.putString(Constants.Shoujihao, phoneNum);
				editor.commit();
				progressDialog.dismiss();
				Toast.makeText(Shoujihao_bangding_Activity.this, "绑定成功！",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			if (msg.what == bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Shoujihao_bangding_Activity.this, "绑定失败，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == jiechu_bangding_success) {
				Editor editor = Constants.sharedPreferences.edit();
				editor.remove(Constants.Shoujihao);
				editor.commit();
				// Clears the saved number and the field, then closes the screen; on failure the
				// screen stays open so the user can retry.
				shoujihao_et_shoujihao.setText("");
				Toast.makeText(Shoujihao_bangding_Activity.this, "解除绑定成功！",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				finish();
			}
			if (msg.what == jiechu_bangding_false) {
				progressDialog.dismiss();
				Toast.makeText(Shoujihao_bangding_Activity.this,
						"解除绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
