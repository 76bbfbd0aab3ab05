/*
 * Lets the user look up either a driving licence's status or a driver's traffic-violation records
 * by ID number and archive number, depending on the "flag" extra. Both inputs are pre-filled from
 * shared preferences in init. On a query click, a background thread calls InterfaceWJTImpl.request
 * with method code 303 or 307, parses the JSON into a list of string maps, and posts the outcome
 * to mainHandler. The handler runs on the main thread, dismisses the progress dialog and opens
 * SearchresultActivity with flag "1", "3" or "10". flagmsg and progressDialog are shared between
 * the click handler, the worker thread and the handler.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
 * 交管助手，查询机动车驾驶证状态和驾驶人违法记录类
 *
 */
@SuppressLint({ "HandlerLeak", "HandlerLeak" })
public class Jiaoguanzhushou_Search_JSZ_Activity extends Activity implements View.OnClickListener {

	/*
	 * 定义全局变量
	 */
	private Button btn_jiaoguan_jiashizheng_back;// 返回按钮
	private Button btn_jiaoguan_jiashizheng_chaxun;// 查询按钮
	private TextView btn_jiaoguan_jiashizheng_title;

	private ClearableEditText et_jiaoguanzhushou_shenfenzhengming;// 身份证号码
	private ClearableEditText et_jiaoguanzhushou_danganbianhao;// 档案编号

	/*
	 * 定义变量
	 */
	private String jiashizhenghao = null;// 页面输入身份证号码
	private String danganbianhao = null;// 页面输入档案编号

	// 判断是那种查询结果
	private String flag = null;

	/*
	 * 定义标识，对应哪种信息类型
	 */
	private int search_jiashizheng_success = 0;// 驾驶证状态查询
	// Message codes sent from the worker threads to mainHandler; the values must stay distinct
	// because handleMessage tests each one with its own if.
	private int search_jiashizheng_false = 1;
	private int search_jiashirenweifa_success = 2;// 驾驶人违法查询
	private int search_jiashirenweifa_false = 3;
	private int search_exception = 4;

	// Written by the worker thread from the response's "flagmsg" before it posts a failure code,
	// and read by mainHandler; an empty response leaves the previous query's value, or "", in
	// place.
	private String flagmsg = "";

	// Created and shown in onClick just before the worker starts, then dismissed and set to null
	// by mainHandler whichever code arrives.
	private CustomProgressDialog progressDialog = null;// 加载对话框

	// handler处理消息
	@SuppressWarnings("unchecked")
	public Handler mainHandler = new Handler() {
		// Runs on the thread that created the activity, so it can update the UI and start
		// activities after a background query.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// 如果progressDialog已经存在，则先关闭
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// On success this screen finishes, so going back from the result skips it; the failure
			// and exception branches below do not finish, so the user returns here to correct the
			// input.
			if (msg.what == search_jiashizheng_success) {// 驾驶证

				// The list was built in the worker thread and handed over through msg.obj; it is
				// put into the Intent as Serializable, which ArrayList of HashMap satisfies.
				List<HashMap<String, String>> list_jsz = (List<HashMap<String, String>>) msg.obj;
				Intent intent = new Intent(Jiaoguanzhushou_Search_JSZ_Activity.this, SearchresultActivity.class);
				intent.putExtra("list", (Serializable) list_jsz);
				// Flag "1" tells SearchresultActivity the list holds licence-status maps, and "3"
				// below means violation maps; "10" is used for every failure.
				intent.putExtra("flag", "1");
				startActivity(intent);
				Jiaoguanzhushou_Search_JSZ_Activity.this.finish();
			}

			if (msg.what == search_jiashizheng_false) {// 驾驶证
				Intent intent = new Intent(Jiaoguanzhushou_Search_JSZ_Activity.this, SearchresultActivity.class);
				intent.putExtra("flagmsg", flagmsg);
				intent.putExtra("flag", "10");
				startActivity(intent);
			}

			if (msg.what == search_jiashirenweifa_success) {// 驾驶人违法

				List<HashMap<String, String>> list_jsrwf = (List<HashMap<String, String>>) msg.obj;
				Intent intent = new Intent(Jiaoguanzhushou_Search_JSZ_Activity.this, SearchresultActivity.class);
				intent.putExtra("list", (Serializable) list_jsrwf);
				intent.putExtra("flag", "3");
				startActivity(intent);
				Jiaoguanzhushou_Search_JSZ_Activity.this.finish();
			}
			if (msg.what == search_jiashirenweifa_false) {// 驾驶人违法
				Intent intent = new Intent(Jiaoguanzhushou_Search_JSZ_Activity.this, SearchresultActivity.class);
				intent.putExtra("flagmsg", flagmsg);
				intent.putExtra("flag", "10");
				startActivity(intent);
			}

			// Raised when a worker thread throws, for example on malformed JSON or a missing key;
			// no flagmsg is passed in this case.
			if (msg.what == search_exception) {// 异常
				Intent intent = new Intent(Jiaoguanzhushou_Search_JSZ_Activity.this, SearchresultActivity.class);
				intent.putExtra("flag", "10");
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.jiaoguanzhushou_jiashizheng);
			// The mode string is read with getSerializableExtra and cast to String.
			flag = (String) getIntent().getSerializableExtra("flag");
			// init must run after setContentView because it looks up the views and sets their
			// text.
			init();// 初始化控件和赋值

			// Only the exact value "jiashizheng" selects licence-status mode; any other value
			// selects violation mode, which also reports "page68" through sendMsg2.
			if (flag.equals("jiashizheng")) {
				btn_jiaoguan_jiashizheng_title.setText("驾驶证状态查询");
			} else {// 驾驶人（交通违法记录）查询
					// 驾驶人交通违法记录查询统计
				InterfaceWJTImpl i = new InterfaceWJTImpl();
				i.sendMsg2("page68");
				btn_jiaoguan_jiashizheng_title.setText("驾驶人交通违法记录查询");
			}

		} catch (Exception e) {
			// Any exception here is only printed, and the activity stays open with whatever was
			// initialised.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 初始化控件和赋值
	 */
	private void init() {
		btn_jiaoguan_jiashizheng_title = (TextView) findViewById(R.id.btn_jiaoguan_jiashizheng_title);

		et_jiaoguanzhushou_shenfenzhengming = (ClearableEditText) findViewById(R.id.et_jiaoguanzhushou_shenfenzhengming);
		et_jiaoguanzhushou_danganbianhao = (ClearableEditText) findViewById(R.id.et_jiaoguanzhushou_danganbianhao);
		btn_jiaoguan_jiashizheng_back = (Button) findViewById(R.id.btn_jiaoguan_jiashizheng_back);
		btn_jiaoguan_jiashizheng_chaxun = (Button) findViewById(R.id.btn_jiaoguan_jiashizheng_chaxun);
		btn_jiaoguan_jiashizheng_back.setOnClickListener(this);
		btn_jiaoguan_jiashizheng_chaxun.setOnClickListener(this);

		// 驾驶证查询时，赋值身份证号码
		String haoma = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, "");
		// Falls back to the stored ID number when no licence number is saved: if the licence key
		// gives "" but the ID key holds a value, that value fills the first field.
		if (TextUtils.isEmpty(haoma)) {
			// 如果驾驶证号码为空，则获取身份证号码
			haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		}
		et_jiaoguanzhushou_shenfenzhengming.setText(haoma);

		// This local shadows the field of the same name; the field is only set when the query
		// button is pressed.
		String danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, "");
		et_jiaoguanzhushou_danganbianhao.setText(danganbianhao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiaoguan_jiashizheng_back:// 返回按钮
			this.finish();
			break;

		case R.id.btn_jiaoguan_jiashizheng_chaxun:// 查询按钮

			// Repeats the onCreate test, so the mode chosen at start also chooses method code 303
			// or 307.
			if (flag.equals("jiashizheng")) {// 查询驾驶证状态

				// Inputs are trimmed, so a field holding only spaces counts as empty and is
				// rejected below.
				jiashizhenghao = et_jiaoguanzhushou_shenfenzhengming.getEditableText().toString().trim();
				danganbianhao = et_jiaoguanzhushou_danganbianhao.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(jiashizhenghao) && !TextUtils.isEmpty(danganbianhao)) {

					// The network is checked before any dialog or thread is created, so an offline
					// click only shows a toast.
					boolean isConnected = NetUtil.isNetworkConnected(this);
					if (isConnected) {// 網絡可用
						// 显示加载动画
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread() {
							@Override
							public void run() {

								try {

									String strResult = "";
									// Request for method 303: the first field is sent as "sfzmhm"
									// and the archive number as "dabh".
									String[][] params = { { "MethodCode", "303" }, { "APPID", Constants.APPID }, { "sfzmhm", jiashizhenghao },
											{ "dabh", danganbianhao } };

									InterfaceWJTImpl i = new InterfaceWJTImpl();
									strResult = i.request(params);

									// An empty response is treated as a normal failure rather than
									// an exception.
									if (TextUtils.isEmpty(strResult)) {// 未获取到数据
										mainHandler.sendEmptyMessage(search_jiashizheng_false);
									} else {// 获取到数据

										JSONObject jsonObject = new JSONObject(strResult);
										// This local flag shadows the activity's mode flag; only
										// the response's "flag" value "1" counts as success.
										String flag = jsonObject.getString("flag");
										// getString throws if the key is missing, which sends the
										// exception code from the catch below.
										flagmsg = jsonObject.getString("flagmsg");

										if (flag.equals("1")) {
											List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();

											jsonObject = new JSONObject(strResult);
											// 获取json数组中result的值
											JSONArray jsonArray = jsonObject.getJSONArray("result");
											// An empty "result" array still counts as success and
											// sends an empty list.
											if (jsonArray.length() != 0) {
												for (int j = 0; j < jsonArray.length(); j++) {
													HashMap<String, String> hashmap = new HashMap<String, String>();

													// Each array element must be a JSON object
													// containing all seven keys; otherwise the cast or
													// getString throws and the exception path is taken.
													jsonObject = (JSONObject) jsonArray.opt(j);

													String zt = jsonObject.getString("zt");
													String ljjf = jsonObject.getString("ljjf");
													String jzqx = jsonObject.getString("jzqx");
													String syrq = jsonObject.getString("syrq");
													String yxqs = jsonObject.getString("yxqs");
													String yxqz = jsonObject.getString("yxqz");
													String ztmc = jsonObject.getString("ztmc");

													hashmap.put("zt", zt);// 状态
													hashmap.put("ljjf", ljjf);// 累计积分
													hashmap.put("jzqx", jzqx);// 记忆期限
													hashmap.put("syrq", syrq);// 采分日期
													hashmap.put("yxqs", yxqs);// 有效期始
													hashmap.put("yxqz", yxqz);// 有效期止
													hashmap.put("ztmc", ztmc);// 状态名称
													list_jsz.add(hashmap);
												}
											}

											Message msg = new Message();
											msg.what = search_jiashizheng_success;
											msg.obj = list_jsz;
											mainHandler.sendMessage(msg);

										} else {
											mainHandler.sendEmptyMessage(search_jiashizheng_false);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();

									// Catches request, parsing and cast failures alike, so the
									// dialog is always dismissed by the handler.
									mainHandler.sendEmptyMessage(search_exception);
								}
							}
						}.start();
					} else {
						// 网络不可用
						Toast.makeText(Jiaoguanzhushou_Search_JSZ_Activity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Jiaoguanzhushou_Search_JSZ_Activity.this, "输入项不能为空，请按要求输入！", Toast.LENGTH_SHORT).show();
				}

			} else {// 查询驾驶人交通违法记录

				// 查询按钮
				jiashizhenghao = et_jiaoguanzhushou_shenfenzhengming.getEditableText().toString().trim();
				danganbianhao = et_jiaoguanzhushou_danganbianhao.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(jiashizhenghao) && !TextUtils.isEmpty(danganbianhao)) {

					boolean isConnected = NetUtil.isNetworkConnected(this);
					if (isConnected) {// 網絡可用
						// 显示加载动画
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread() {
							@Override
							public void run() {
								try {
									String strResult = "";
									// Request for method 307: the first field is sent as "jszh"
									// and a fixed "jkbj" value of "0" is added.
									String[][] params = { { "MethodCode", "307" }, { "APPID", Constants.APPID }, { "jszh", jiashizhenghao }, { "dabh", danganbianhao }, { "jkbj", "0" } };

									InterfaceWJTImpl i = new InterfaceWJTImpl();
									strResult = i.request(params);

									// There is no empty-response check here, so an empty string
									// makes the JSONObject constructor throw and the exception
									// code is sent instead of the failure code.
									JSONObject jsonObject = new JSONObject(strResult);
									String flag = jsonObject.getString("flag");
									flagmsg = jsonObject.getString("flagmsg");

									if (flag.equals("1")) {

										List<HashMap<String, String>> list_jsrwf = new ArrayList<HashMap<String, String>>();
										JSONObject jsonObject2 = new JSONObject(strResult);

										// 获取json数组中result的值
										JSONArray jsonArray = jsonObject2.getJSONArray("result");
										// No records still gives a success message, carrying an
										// empty list.
										if (jsonArray.length() != 0) {// 有违法记录
											// 添加到itemlist中
											for (int j = 0; j < jsonArray.length(); j++) {
												HashMap<String, String> hashmap = new HashMap<String, String>();

												// Each record must hold all nine keys, or getString
												// throws and the exception path is taken.
												jsonObject = (JSONObject) jsonArray.opt(j);

												String hpzl = jsonObject.getString("hpzl");
												String hphm = jsonObject.getString("hphm");
												String wfsj = jsonObject.getString("wfsj");
												String wfdz = jsonObject.getString("wfdz");
												String wfxw = jsonObject.getString("wfxw");
												String wfjfs = jsonObject.getString("wfjfs");
												String fkje = jsonObject.getString("fkje");
												String jkbj = jsonObject.getString("jkbj");
												String xxly = jsonObject.getString("xxly");

												hashmap.put("hpzl", hpzl);// 号牌种类
												hashmap.put("hphm", hphm);// 号牌号码
												hashmap.put("wfsj", wfsj);// 违法时间
												hashmap.put("wfdz", wfdz);// 违法地址
												hashmap.put("wfxw", wfxw);// 违法行为
												hashmap.put("wfjfs", wfjfs);// 违法积分数
												hashmap.put("fkje", fkje);// 罚款金额
												hashmap.put("jkbj", jkbj);// 结款标记
												hashmap.put("xxly", xxly);// 信息来源
												list_jsrwf.add(hashmap);
											}
										}

										Message msg = new Message();
										msg.what = search_jiashirenweifa_success;
										msg.obj = list_jsrwf;
										mainHandler.sendMessage(msg);

									} else {

										// The failure path reuses flagmsg set just above, so the
										// result screen can show the server's message.
										mainHandler.sendEmptyMessage(search_jiashirenweifa_false);
									}

								} catch (Exception e) {
									e.printStackTrace();

									mainHandler.sendEmptyMessage(search_exception);
								}
							}
						}.start();
					} else {
						// 网络不可用
						Toast.makeText(Jiaoguanzhushou_Search_JSZ_Activity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Jiaoguanzhushou_Search_JSZ_Activity.this, "输入项不能为空，请按要求输入！", Toast.LENGTH_SHORT).show();
				}
			}

			// The empty-input and offline branches reach this break without creating a dialog or
			// thread.
			break;

		default:
			break;
		}
	}
}
