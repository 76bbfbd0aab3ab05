/*
 * Runs two record lookups from one screen: one by a single ID-card or business number, and one by
 * case number combined with an ID number or a name. Each button click validates its fields on the
 * main thread, checks connectivity, shows a progress dialog and starts a worker thread that sends
 * a key/value table through InterfaceWJTImpl.request and parses the JSON reply. The worker never
 * touches views; it stores the server's flagmsg in a field and posts a numbered message to
 * mainHandler, which dismisses the dialog and either opens SearchresultActivity with the parsed
 * rows or shows a toast. Codes 0 and 1 belong to the first query, 2 and 3 to the second, and 4 to
 * an exception in either.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 户政业务
 * 
 */
public class BizHuzheng1Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_huzhengyewu_shenfenzheng, btn_huzhengyewu_back,
			btn_huzhengyewu_hukou;
	private ClearableEditText et_huzhengyewu_shenfenzheng, et_hukou_clbh,
			et_hukou_shenfenzheng, et_hukou_xingming;
	/**
	 * Replaced by a new dialog on every accepted click, so mainHandler always dismisses the one
	 * shown most recently.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * Written on the main thread at click time and read later by the worker thread that sends the
	 * request.
	 */
	private String shenfenzheng_content = null;
	private String hukou_clbh = null;
	private String hukou_shenfenzheng = null;
	private String hukou_xingming = null;
	/**
	 * Set by the worker before it posts its message, so the handler's toast or extra shows the
	 * reply for the query that just finished.
	 */
	private String flagmsg_shenfenzheng = "";
	private String flagmsg_hukou = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng1);
		// Sends the page tag before any views are bound; the activity itself does not wait for or
		// read a reply.
		new InterfaceWJTImpl().sendMsg2("page93");
		initview();
	}

	private void initview() {
		// Keeps the keyboard from popping up over the form when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn_huzhengyewu_back = (Button) findViewById(R.id.btn_huzhengyewu_back);
		btn_huzhengyewu_shenfenzheng = (Button) findViewById(R.id.btn_huzhengyewu_shenfenzheng);
		btn_huzhengyewu_hukou= (Button) findViewById(R.id.btn_huzhengyewu_hukou);
		et_huzhengyewu_shenfenzheng = (ClearableEditText) findViewById(R.id.et_huzhengyewu_shenfenzheng);
		et_hukou_clbh = (ClearableEditText) findViewById(R.id.et_hukou_clbh);
		et_hukou_shenfenzheng = (ClearableEditText) findViewById(R.id.et_hukou_shenfenzheng);
		et_hukou_xingming = (ClearableEditText) findViewById(R.id.et_hukou_xingming);
		// Prefills the ID field of the second query from shared preferences; with no stored value
		// the default "" leaves it empty.
		String haoma = Constants.sharedPreferences.getString(
				Constants.Shenfenzheng_haoma, "");
		et_hukou_shenfenzheng.setText(haoma);
		btn_huzhengyewu_back.setOnClickListener(this);
		btn_huzhengyewu_shenfenzheng.setOnClickListener(this);
		btn_huzhengyewu_hukou.setOnClickListener(this);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views and start activities while the workers only post messages.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				list = (List<HashMap<String, String>>) msg.obj;
				progressDialog.dismiss();
				Intent InAc = new Intent(BizHuzheng1Activity.this,
						SearchresultActivity.class);
				InAc.putExtra("list", (Serializable) list);
				InAc.putExtra("flag", "7");
				InAc.putExtra("flagmsg", flagmsg_shenfenzheng);
				startActivity(InAc);
			}
			// Server flag other than "0" or "1" for the first query: shows its flagmsg and clears
			// the input so a new number can be typed.
			if (msg.what == 1) {
				Toast.makeText(BizHuzheng1Activity.this, flagmsg_shenfenzheng,
						0).show();
				progressDialog.dismiss();
				et_huzhengyewu_shenfenzheng.setText("");
			}
			if (msg.what == 2) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				list = (List<HashMap<String, String>>) msg.obj;
				progressDialog.dismiss();
				Intent InAc = new Intent(BizHuzheng1Activity.this,
						SearchresultActivity.class);
				// Example: a reply with flag "1" and an empty result array arrives here as an
				// empty list, so the screen gets flag "10" and a fixed no-records text instead of
				// the list.
				if (list != null && list.size() == 0) {
					InAc.putExtra("flag", "10");
					InAc.putExtra("flagmsg", "本次查询无户政记录");
				}else{
					InAc.putExtra("list", (Serializable) list);
					InAc.putExtra("hukou_clbh", hukou_clbh);
					InAc.putExtra("flag", "8");
				}
				startActivity(InAc);
			}
			// Server flag other than "0" or "1" for the second query; unlike code 1, the input
			// fields are kept.
			if (msg.what == 3) {
				Toast.makeText(BizHuzheng1Activity.this, flagmsg_hukou, 0)
						.show();
				progressDialog.dismiss();
			}
			// Reached when the request throws or the reply lacks an expected key, since getString
			// throws on a missing key.
			if (msg.what == 4) {
				Toast.makeText(BizHuzheng1Activity.this, "请求数据失败，请稍候重试！",
						0).show();
				progressDialog.dismiss();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_huzhengyewu_back:
			finish();
			break;
		// First query: the trimmed number is required, then a worker sends MethodCode 309 with the
		// APPID and the number as "slh".
		case R.id.btn_huzhengyewu_shenfenzheng:
			shenfenzheng_content = et_huzhengyewu_shenfenzheng
					.getEditableText().toString().trim();
			if (TextUtils.isEmpty(shenfenzheng_content)) {
				Toast.makeText(this, "请输入您要查询的身份证号或业务编号！", 0).show();
			} else {
				boolean b = NetUtil.isNetworkConnected(BizHuzheng1Activity.this);
				if (b) {
					progressDialog = CustomProgressDialog
							.createDialog(BizHuzheng1Activity.this);
					progressDialog.show();
					new Thread() {
						public void run() {
							try {
								String[][] str = new String[][] {
										{ "MethodCode", "309" },
										{ "APPID", Constants.APPID },
										{ "slh", shenfenzheng_content } };
								InterfaceWJTImpl IW = new InterfaceWJTImpl();
								String result = IW.request(str);
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								flagmsg_shenfenzheng = jsonObject.getString("flagmsg");
								// Flags "0" and "1" are both handled as a readable result; any
								// other flag goes to message 1 with only flagmsg shown.
								if (flag.equals("1")||flag.equals("0")) {
									JSONArray jsonArray = new JSONObject(
											result).getJSONArray("result");
									List<HashMap<String, String>> shenfenzheng_list = new ArrayList<HashMap<String, String>>();
									// An empty array still yields an empty list, and message 0
									// opens the result screen with that empty list and the flagmsg.
									if (jsonArray.length() != 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											HashMap<String, String> hashmap = new HashMap<String, String>();
											// Each element must hold an "MSG" string; the map
											// keeps only that one key, as the result screen
											// receives it.
											JSONObject jsonobject = (JSONObject) jsonArray.opt(i);
											String MSG = jsonobject
													.getString("MSG");
											hashmap.put("MSG", MSG);
											shenfenzheng_list.add(hashmap);
										}
									}

									Message msg = new Message();
									msg.what = 0;
									msg.obj = shenfenzheng_list;
									mainHandler.sendMessage(msg);
								} else {
									mainHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(4);
							}
						}
					}.start();
				} else {
					Toast.makeText(this, "网络异常，请查看您的网络！", 0).show();
				}
			}
			break;
		// Second query: needs a case number plus at least one of ID number or name. Example: case
		// "A1", ID "", name "Li" passes; an empty case number always shows the enter-information
		// toast.
		case R.id.btn_huzhengyewu_hukou:
			hukou_clbh = et_hukou_clbh.getEditableText().toString().trim();
			hukou_shenfenzheng = et_hukou_shenfenzheng.getEditableText()
					.toString().trim();
			hukou_xingming = et_hukou_xingming.getEditableText().toString()
					.trim();
			if (!TextUtils.isEmpty(hukou_clbh)
					&& (!(TextUtils.isEmpty(hukou_shenfenzheng))||!(TextUtils.isEmpty(hukou_xingming)))) {
				boolean b = NetUtil.isNetworkConnected(BizHuzheng1Activity.this);
				if (b) {
					progressDialog = CustomProgressDialog
							.createDialog(BizHuzheng1Activity.this);
					progressDialog.show();
					new Thread() {
						public void run() {
							try {
								// All three fields are sent even when one of ID number or name is
								// empty, as an empty string.
								String[][] str = new String[][] {
										{ "MethodCode", "310" },
										{ "APPID", Constants.APPID },
										{ "clbh", hukou_clbh },
										{ "xm", hukou_xingming },
										{ "sfz", hukou_shenfenzheng } };
								InterfaceWJTImpl IW = new InterfaceWJTImpl();
								String result = IW.request(str);
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								flagmsg_hukou = jsonObject.getString("flagmsg");
								// Same flag rule as the first query, but success posts code 2 and
								// failure code 3.
								if (flag.equals("1")||flag.equals("0")) {
									JSONArray jsonArray = new JSONObject(
											result).getJSONArray("result");
									List<HashMap<String, String>> hukou_list = new ArrayList<HashMap<String, String>>();
									if (jsonArray.length() != 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											HashMap<String, String> hashmap = new HashMap<String, String>();
											JSONObject jsonobject = (JSONObject) jsonArray.opt(i);
											// Every result object must carry all eleven keys
											// below; one missing key throws and turns the whole
											// reply into message 4.
											String GXSJ = jsonobject.getString("GXSJ");
											String XB = jsonobject.getString("XB");
											String SFZ = jsonobject.getString("SFZ");
											String LRSJ = jsonobject.getString("LRSJ");
											String TBDW = jsonobject.getString("TBDW");
											String CLBH = jsonobject.getString("CLBH");
											String STATUS = jsonobject.getString("STATUS");
											String CLLX = jsonobject.getString("CLLX");
											String CSRQ = jsonobject.getString("CSRQ");
											String XM = jsonobject.getString("XM");
											String TKRDWDH = jsonobject.getString("TKRDWDH");
											hashmap.put("GXSJ", GXSJ);
											hashmap.put("XB", XB);
											hashmap.put("SFZ", SFZ);
											hashmap.put("LRSJ", LRSJ);
											hashmap.put("TBDW", TBDW);
											hashmap.put("CLBH", CLBH);
											hashmap.put("STATUS", STATUS);
											hashmap.put("CLLX", CLLX);
											hashmap.put("CSRQ", CSRQ);
											hashmap.put("XM", XM);
											hashmap.put("TKRDWDH", TKRDWDH);
											hukou_list.add(hashmap);
										}
									}

									Message msg = new Message();
									msg.what = 2;
									msg.obj = hukou_list;
									mainHandler.sendMessage(msg);
								} else {
									mainHandler.sendEmptyMessage(3);
								}

							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(4);
							}
						}
					}.start();
				} else {
					Toast.makeText(this, "网络异常，请查看您的网络！", 0).show();
				}
			} else {
				Toast.makeText(this, "请输入信息！", 0).show();
			}
			break;
		}
	}

}
