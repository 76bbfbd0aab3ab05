/*
 * Shows a read-only confirmation page for an exit-entry application passed in through the Intent,
 * then submits it on a background thread. onCreate reads the extras, binds the buttons, builds the
 * rows and installs a Handler. The submit button starts a worker that sends the fields to the
 * server, parses the JSON reply, stores errorMsg or the returned codes in fields, and posts a
 * status code. The Handler then turns that code into a toast, an error dialog, a jump to another
 * screen or the success screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.CRJSqInfo;
import com.jalsalor.wojingtong.vo.ChurujingApply;
import com.jalsalor.wojingtong.vo.YuyueSuccess;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 前往出入境管理处快捷办理--填写信息--确认
 */
public class ChurujingEnsureActivity extends BaseActivity {

	private Button btn_back;// 返回
	private Button btn_submit;// 提交

	private LinearLayout ll;// 父布局

	/**
	 * The "hkszd" extra; it is only forwarded to BizChurujing3Next00Activity when the flag-3
	 * dialog is closed.
	 */
	private HashMap<String, String> map;
	private ChurujingApply apply;
	/**
	 * Unboxed from the "isLocal" extra and forwarded unchanged along with map.
	 */
	private int Local_flag = -1;

	private List<CRJSqInfo> datas;
	/**
	 * Set by the submit thread on a server flag of "1", then read by the Handler for message 1 to
	 * pass on to YuyueSuccessActivity.
	 */
	private String YYYWBH;
	private String BOOKINGCODE;
	private static final int MSG_GET_DATA_THREE = 100; // 已预约
	/**
	 * Cleared in onDestroy so that replies arriving after the page is gone are ignored.
	 */
	private boolean isFinish = true;
	/**
	 * Written by the submit thread before it posts -1 or MSG_GET_DATA_THREE, and shown by
	 * showDialog2.
	 */
	private String errorMsg;

	/************* 广播接收 ************/
	private FinishReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.churujing_ensure);
		// 注册接收器
		receiver = new FinishReceiver(this);

		apply = (ChurujingApply) getIntent().getSerializableExtra("apply");
		Local_flag = (Integer) getIntent().getSerializableExtra("isLocal");
		map = (HashMap<String, String>) getIntent().getSerializableExtra(
				"hkszd");
		// initLayout must run first because addView appends to the container ll that it looks up.
		initLayout();
		addView();

		// Runs on the main thread and receives codes posted by the submit thread: -2 for an
		// exception, -1 for a server failure, 1 for success, MSG_GET_DATA_THREE for flag "3".
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (isFinish) {
					switch (msg.what) {
					case -2:
						showToast("提交失败，请重试");
						break;
					case -1:
						// 添加失败的提示
						showDialog2(1);
						break;
					case 1:
						// Broadcasts "bc_finish" before opening the success page, then finishes
						// this one.
						Intent intentFinish = new Intent("bc_finish");
						sendBroadcast(intentFinish);
						Intent intents = new Intent(
								ChurujingEnsureActivity.this,
								YuyueSuccessActivity.class);
						intents.putExtra("YYYWBH", YYYWBH);
						intents.putExtra("BOOKINGCODE", BOOKINGCODE);
						intents.putExtra("apply", apply);
						startActivity(intents);
						finish();
						break;
					case MSG_GET_DATA_THREE:
						Log.i("flag++++++++++++++", "已预约");
						showDialog2(2);
						break;
					default:
						break;
					}
				}
			}
		};
	}

	// 弹出框
	private void showDialog2(final int flag) {
		if (this != null) {
			View views = LayoutInflater.from(this).inflate(
					R.layout.item_biz_alert, null);
			final Button btn_close = (Button) views.findViewById(R.id.btn_close);
			TextView tv_msg_pre = (TextView) views.findViewById(R.id.tv_msg_pre);
			TextView tv_msg_result = (TextView) views
					.findViewById(R.id.tv_msg_result);

			tv_msg_pre.setText("操作失败");
			// errorMsg was set by the worker before the message that led here was posted.
			tv_msg_result.setText("错误原因:" + errorMsg);

			// 弹出框
			final AlertDialog dialog = new AlertDialog.Builder(this).create();

			dialog.setView(views, 0, 0, 0, 0);
			dialog.show();

			btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Flag 1 only closes this page; any other flag also broadcasts "bc_finish" and
					// reopens BizChurujing3Next00Activity with the same three extras.
					if (flag == 1) {// 提交失败的提示
						finish();
					} else {
						// 广播
						Intent intentFinish = new Intent("bc_finish");
						sendBroadcast(intentFinish);
						Intent intent = new Intent(
								ChurujingEnsureActivity.this,
								BizChurujing3Next00Activity.class);
						intent.putExtra("apply", apply);
						intent.putExtra("isLocal", Local_flag);
						intent.putExtra("hkszd", map);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	/**
	 * 动态添加组件
	 */
	private void addView() {

		// params and values are matched by index, so adding a field means inserting into both
		// arrays at the same position.
		String[] params = { "身份证号", "中文姓", "中文名", "拼音姓", "拼音名", "民族", "出生地",
				"性别", "户口所在住址", "本人联系电话", "紧急情况联系人", "紧急情况联系人电话", "受理单位",
				"预约日期", "预约时间", "取证方式", "邮寄地址", "邮寄收件人", "邮政编码", "邮寄联系电话",
				"社会保险账号", "用户类型" };

		String[] values = { apply.getSFZH(), apply.getZWX(), apply.getZWM(),
				apply.getYWX(), apply.getYWM(), apply.getMZNAME(),
				apply.getCSDNAME(), apply.getXBNAME(), apply.getHKSZD2(),
				apply.getLXDH(), apply.getJJQKLXR(), apply.getJJQKLXRDH(),
				apply.getSLDWNAME(), apply.getWSYYRQ(), apply.getWSYYSJ(),
				apply.getSFXTKZDNAME(), apply.getEMSDZ(), apply.getSJR(),
				apply.getYZBM(), apply.getSJRLXDH(), apply.getSHBXZH(),
				apply.getUSERTYPENAME() };

		for (int i = 0; i < values.length; i++) {
			// Empty or null values produce no row. The background is picked by array index rather
			// than by the order of shown rows. For example, index 21 gets the bottom line only if
			// USERTYPENAME is non-empty.
			if (!TextUtils.isEmpty(values[i])) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_churujing_ensure, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_value = (TextView) view.findViewById(R.id.tv_value);

				tv_name.setText(params[i]);
				tv_value.setText((values[i]));

				if (i == 0) {
					view.setBackgroundResource(R.drawable.bg_line_top);
				} else if (i == values.length - 1) {
					view.setBackgroundResource(R.drawable.bg_line_bottom);
				} else {
					view.setBackgroundResource(R.drawable.bg_line_center);
				}

				ll.addView(view);
			}
		}

		// This 30dp-high, full-width layout is shared by the section title and by each spacer
		// added after a card.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				PublicUtil.dip2px(this, 30));

		// 分隔标题
		TextView tv = new TextView(this);
		tv.setText("业务办理类别如下");
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setPadding(10, 5, 5, 5);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(lp);
		ll.addView(tv);

		String sqinfo = apply.getSqInfo();
		Gson gson = new Gson();
		// sqInfo is a JSON array. Each element becomes one card built from crj_enture_item.
		datas = gson.fromJson(sqinfo, new TypeToken<List<CRJSqInfo>>() {
		}.getType());
		if (datas != null) {
			int len = datas.size();
			for (int i = 0; i < len; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.crj_enture_item, null);
				LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);

				// 显示申请类别信息
				CRJSqInfo infos = datas.get(i);

				String[] params1 = { "申请类别", "申请类型", "出境事由", "原通行证号码", "有效期至",
						"前往地", "签注种类", "港澳亲属中文姓名", "性别", "港澳身份证号码", "与申请人关系",
						"曾用名加注", "姓名加注", "曾持照加注", "办证类别" };
				String sqlb = infos.getSQLB();
				String cjsy = infos.getCJSY();
				String sqlx = infos.getSQLX();
				String YSQRGXNAME = "";
				String qsxb = "";
				String cjsyName = "";
				// The relation and relative-sex rows are filled only when SQLB is "102" and CJSY
				// is "10". A GAQSXB of "1" shows 男; any other value shows 女.
				if (sqlb.equals("102") && cjsy.equals("10")) {
					YSQRGXNAME = infos.getYSQRGXNAME();
					String temp = infos.getGAQSXB();
					if (temp.equals("1")) {
						qsxb = "男";
					} else {
						qsxb = "女";
					}
				}

				// When sqlx is null or "sqtxz", cjsyName stays empty, so the exit-reason row is
				// skipped.
				if (sqlx == null || sqlx.equals("sqtxz")) {
				} else {
					cjsyName = infos.getCJSYNAME();
				}
				String[] values1 = { infos.getSQLBNAME(), infos.getSQLXNAME(),
						cjsyName, infos.getXCZJHM(), infos.getXCZJYXQZ(),
						infos.getQWDNAME(), infos.getQZZLNAME(),
						infos.getGAQSZWXM(), qsxb, infos.getGAQSSFZHM(),
						YSQRGXNAME, infos.getZYMJZ(), infos.getNAMEADD(),
						infos.getHZHMOLD(), infos.getBzlbNAME() };

				for (int j = 0; j < values1.length; j++) {
					if (!TextUtils.isEmpty(values1[j])) {
						View view1 = LayoutInflater.from(this).inflate(
								R.layout.item_churujing_ensure, null);
						TextView tv_name = (TextView) view1
								.findViewById(R.id.tv_name);
						TextView tv_value = (TextView) view1
								.findViewById(R.id.tv_value);
						tv_name.setText(params1[j]);
						tv_value.setText((values1[j]));
						if (j == 0) {
							view1.setBackgroundResource(R.drawable.bg_line_top);
						} else if (j == values1.length - 1) {
							view1.setBackgroundResource(R.drawable.bg_line_bottom);
						} else {
							view1.setBackgroundResource(R.drawable.bg_line_center);
						}
						ll_1.addView(view1);
					}
				}

				ll.addView(view);

				// An empty TextView that only adds spacing after each card.
				TextView tv3 = new TextView(this);
				tv3.setText("");
				tv3.setTextColor(Color.BLACK);
				tv3.setTextSize(16);
				tv3.setPadding(10, 5, 5, 5);
				tv3.setGravity(Gravity.CENTER_VERTICAL);
				tv3.setLayoutParams(lp);
				ll.addView(tv3);
			}
		}

	}

	/**
	 * 初始化组件
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		ll = (LinearLayout) findViewById(R.id.ll);

		// 设置监听
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btn_submit:// 提交
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		showProgressDialog(this);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// These are the server field names, matched by index to values. Unlike addView,
				// they send codes such as getMZ rather than display names such as getMZNAME.
				String[] params = { "SFZH", "ZWX", "ZWM", "YWX", "YWM", "MZ",
						"CSD", "XB", "HKSZD", "LXDH", "JJQKLXR", "JJQKLXRDH",
						"SLDW", "WSYYRQ", "WSYYSJ", "SFXTKZD", "EMSDZ", "SJR",
						"YZBM", "SJRLXDH", "USERTYPE", "RCODE", "SHBXZH",
						"sqInfo" };

				String[] values = { apply.getSFZH(), apply.getZWX(),
						apply.getZWM(), apply.getYWX(), apply.getYWM(),
						apply.getMZ(), apply.getCSD(), apply.getXB(),
						apply.getHKSZD(), apply.getLXDH(),
						apply.getJJQKLXR(), apply.getJJQKLXRDH(),
						apply.getSLDW(), apply.getWSYYRQ(), apply.getWSYYSJ(),
						apply.getSFXTKZD(), apply.getEMSDZ(), apply.getSJR(),
						apply.getYZBM(), apply.getSJRLXDH(),
						apply.getUSERTYPE(), apply.getRCODE(),
						apply.getSHBXZH(), apply.getSqInfo() };

				// null替换为空字符串
				values = replaceNull(values);

				try {
					String id;
					// The id is REGEDITID when only REGEDITID is set, userId when only userId is
					// set, and otherwise LOCALPHONE if non-empty. If both or neither of the first
					// two are set, it falls through to LOCALPHONE, then to the fixed default.
					if (TextUtils.isEmpty(HQCHApplication.userId)
							&& !TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
						id = HQCHApplication.REGEDITID;
					} else if (TextUtils.isEmpty(HQCHApplication.REGEDITID)
							&& !TextUtils.isEmpty(HQCHApplication.userId)) {
						id = HQCHApplication.userId;
					} else if (!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)) {
						id = HQCHApplication.LOCALPHONE;
					} else {
						id = "13000000000";
					}

					String result = new InterfaceWJTImpl().submitTable(
							"CRJ106", params, values, id, "");
					// A reply that is not JSON, or that lacks a required key, throws an exception
					// and is reported as -2.
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					Log.i("flag>>>>", flag);
					if ("1".equals(flag)) {
						// On success, only the first element of "result" is read.
						JSONObject object = obj.getJSONArray("result")
								.getJSONObject(0);
						YuyueSuccess success = new YuyueSuccess();
						YYYWBH = object.getString("YYYWBH");
						BOOKINGCODE = object.getString("BOOKINGCODE");
						success.setYYYWBH(YYYWBH);
						// The stored date joins date and time with one space, for example WSYYRQ
						// "2" and WSYYSJ "9" become "2 9".
						success.setWSYYRQ(apply.getWSYYRQ() + " "
								+ apply.getWSYYSJ());
						success.setBOOKINGCODE(BOOKINGCODE);
						success.setSLDW(apply.getSLDWNAME());
						// Saves a YuyueSuccess record locally before the Handler is told, so the
						// record exists even if the page is closed afterwards.
						DBUtil util = new DBUtil(ChurujingEnsureActivity.this,
								YuyueSuccess.class);
						util.insert(success);
						util.close();
						handler.sendEmptyMessage(1);// 消息
					} else if ("0".equals(flag)) {// 失败
						errorMsg = obj.getString("flagmsg");
						handler.sendEmptyMessage(-1);
					} else if ("2".equals(flag)) {// 失败
						// Flag "2" uses a fixed message instead of the server's flagmsg.
						errorMsg = "没有预约指标了";
						handler.sendEmptyMessage(-1);
					}
					// 已预约
					else if ("3".equals(flag)) {
						errorMsg = obj.getString("flagmsg");
						// Flag "3" posts a separate code, so showDialog2 is called with 2 and the
						// user is sent back to BizChurujing3Next00Activity.
						handler.sendEmptyMessage(MSG_GET_DATA_THREE);
					} else {
						errorMsg = obj.getString("flagmsg");
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);// 消息
				}
			}
		}).start();
	}

	/**
	 * 去除null
	 * 
	 * @param values
	 * @return
	 */
	private String[] replaceNull(String[] values) {

		// Builds a new array of the same length; the input array is not modified.
		String[] newValues = new String[values.length];

		for (int i = 0; i < values.length; i++) {
			String temp;
			if (values[i] == null) {
				temp = "";
			} else {
				temp = values[i];
			}
			newValues[i] = temp;
		}

		return newValues;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so any message the worker posts later is dropped by the
		// Handler instead of opening a dialog or activity from this page.
		isFinish = false;
		super.onDestroy();
		// 注销接收器
		unregisterReceiver(receiver);
	}
}
