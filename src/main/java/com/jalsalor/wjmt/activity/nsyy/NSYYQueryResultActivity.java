/*
 * Shows one inspection booking passed in by the Intent and lets the user cancel it. onCreate reads
 * the "detail" record and the "yymm" string, finds the views, fills them with codes turned into
 * labels, and then builds the handler. A cancel goes from submit's confirmation dialog to a worker
 * thread that calls cancelYY and parses the JSON reply. The worker then posts a message code back
 * to the handler, which updates the screen on the main thread. detail must be read before
 * initLayout, which reads its status, and initLayout must run before setData, which writes to the
 * views it finds.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYQueryDetail;
import com.jalsalor.wojingtong.widget.IphoneDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NSYYQueryResultActivity extends BaseActivity {

	private Button btn_back, btn_submit;
	private TextView tv_yyzt, tv_yysjd, tv_yyrq, tv_hphm, tv_rylx, tv_cllx,
			tv_hpys, tv_jczmc, tv_yylsh, tv_jczdz, tv_qdfs;
	private NSYYQueryDetail detail;
	private String yymm;
	/**
	 * Message codes posted by the cancel worker; the handler switches on them.
	 */
	private final int MSG_CANCEL_OK = 200;
	private final int MSG_CANCEL_FALURE = -201;
	/**
	 * Written by the worker thread just before it posts MSG_CANCEL_FALURE, then read by the
	 * handler as the toast text.
	 */
	private String cancelFailureMSG;
	private String failureMSG;
	private final int MSG_CANCEL_ERROR = -203;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be non-null: initLayout and setData both dereference it without a check.
		detail = (NSYYQueryDetail) getIntent().getSerializableExtra("detail");
		// Kept only to be passed to cancelYY together with the booking's yylsh.
		yymm = getIntent().getStringExtra("yymm");
		setContentView(R.layout.nsyy_query_result);
		initLayout();
		setData();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Runs before the switch, so every message, even an unknown code, closes the
				// progress dialog opened in submit.
				dismissDialog();
				switch (msg.what) {
				case MSG_CANCEL_ERROR:
					showToast("取消预约失败");
					break;
				case MSG_CANCEL_FALURE:
					showToast(cancelFailureMSG);
					break;
				case MSG_CANCEL_OK:
					showToast("取消预约成功");
					// The button is hidden and the status label is set locally, so the screen
					// matches a cancelled booking without fetching the record again.
					btn_submit.setVisibility(View.GONE);
					tv_yyzt.setText("已取消");
					break;
				case -2:
					showToast("提交数据失败，请稍后重试");
					break;
				case -1:
					showToast(failureMSG);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 填充数据
	 */
	private void setData() {
		// Each map turns a server code into a label. A code that is not a key gives null, and
		// TextView shows null as empty. For example, status "1" shows "已签到", and status "9" leaves
		// the field blank.
		Map<String, String> ztMap = new HashMap<String, String>();
		ztMap.put("0", "已预约");
		ztMap.put("1", "已签到");
		ztMap.put("2", "已取消");
		ztMap.put("3", "已违约");
		ztMap.put("4", "已作废");
		Map<String, String> cpysMap = new HashMap<String, String>();
		cpysMap.put("01", "黄牌");
		cpysMap.put("02", "蓝牌");
		cpysMap.put("03", "使字牌");
		cpysMap.put("04", "领字牌");
		cpysMap.put("06", "黑牌");
		cpysMap.put("15", "黄（挂）");
		cpysMap.put("16", "学字牌");
		cpysMap.put("23", "警牌");

		// Uses the same keys as cpysMap but different labels; getCllx is looked up here, while
		// getCpys is looked up in cpysMap.
		Map<String, String> clzlMap = new HashMap<String, String>();
		clzlMap.put("01", "大型汽车");
		clzlMap.put("02", "小型汽车");
		clzlMap.put("03", "使馆汽车");
		clzlMap.put("04", "领馆汽车");
		clzlMap.put("06", "外籍汽车");
		clzlMap.put("15", "挂车");
		clzlMap.put("16", "教练汽车");
		clzlMap.put("23", "警用汽车");
		Map<String, String> rylxMap = new HashMap<String, String>();
		rylxMap.put("1", "汽油(含混动力、纯电)");
		rylxMap.put("2", "柴油");
		Map<String, String> qdlxMap = new HashMap<String, String>();
		qdlxMap.put("0", "非全时四驱");
		qdlxMap.put("1", "全时四驱");
		qdlxMap.put("2", "2轴及以下");
		qdlxMap.put("3", "3轴及以下");
		qdlxMap.put("4", "3轴及以上");
		qdlxMap.put("5", "4轴及以上");
		qdlxMap.put("6", "单轴轴重超15吨");

		tv_yyzt.setText(ztMap.get(detail.getYyzt()));
		tv_yylsh.setText(detail.getYylsh());
		tv_cllx.setText(clzlMap.get(detail.getCllx()));
		tv_hphm.setText(detail.getHphm());
		tv_hpys.setText(cpysMap.get(detail.getCpys()));
		tv_jczdz.setText(detail.getJczdz());
		tv_jczmc.setText(detail.getJczmc());
		tv_rylx.setText(rylxMap.get(detail.getRlzl()));
		tv_yyrq.setText(detail.getYyrq());
		tv_yysjd.setText(detail.getYysj());
		tv_qdfs.setText(qdlxMap.get(detail.getQdlx()));
	}

	private void initLayout() {
		tv_yyzt = (TextView) findViewById(R.id.tv_yyzt);
		tv_yysjd = (TextView) findViewById(R.id.tv_yysjd);
		tv_yyrq = (TextView) findViewById(R.id.tv_yyrq);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		tv_rylx = (TextView) findViewById(R.id.tv_rylx);
		tv_cllx = (TextView) findViewById(R.id.tv_cllx);
		tv_hpys = (TextView) findViewById(R.id.tv_hpys);
		tv_jczmc = (TextView) findViewById(R.id.tv_jczmc);
		tv_yylsh = (TextView) findViewById(R.id.tv_yylsh);
		tv_jczdz = (TextView) findViewById(R.id.tv_jczdz);
		tv_qdfs = (TextView) findViewById(R.id.tv_qdfs);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// The cancel button stays only for status "0" or "1". Status "2", or a null status, hides
		// it, because equals is called on the literal.
		if (!"0".equals(detail.getYyzt()) && !"1".equals(detail.getYyzt())) {
			btn_submit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		new IphoneDialog.Builder(this).setTitle("确认信息").setMessage("您确定要取消该预约吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirmation dialog is dismissed before the progress dialog opens,
						// so only the progress dialog stays on screen until the handler dismisses
						// it.
						dialog.dismiss();
						showProgressDialog(NSYYQueryResultActivity.this);
						// The network call runs off the main thread, and the result reaches the
						// views only through handler messages.
						new Thread(new Runnable() {
							public void run() {
								try {
									String result = new InterfaceWJTImpl4NSYY()
											.cancelYY(detail.getYylsh(), yymm);
									// A null reply is reported the same way as an exception: both
									// post MSG_CANCEL_ERROR.
									if (result != null) {
										JSONObject obj = new JSONObject(result);
										// Flag "1" means success; any other flag shows the
										// server's flagmsg text. If a key is missing, getString
										// throws, and the catch posts MSG_CANCEL_ERROR.
										if ("1".equals(obj.getString("flag"))) {
											handler.sendEmptyMessage(MSG_CANCEL_OK);
										} else {
											cancelFailureMSG=obj.getString("flagmsg");
											handler.sendEmptyMessage(MSG_CANCEL_FALURE);
										}
									} else {
										handler.sendEmptyMessage(MSG_CANCEL_ERROR);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(MSG_CANCEL_ERROR);
								}
							};
						}).start();
					}
				}).create().show();
	}
}
