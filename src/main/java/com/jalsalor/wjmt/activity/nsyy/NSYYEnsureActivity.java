/*
 * Shows the details of the appointment held in values, and either submits it as a new appointment
 * or cancels an existing one. setData fills the views, and a non-empty status switches the screen
 * to show the serial number and relabels the button as cancel. submit chooses its action by
 * whether values already has a serial number (getYylsh). Both paths call the service on a worker
 * thread and report through handler codes 0 (cancelled), 1 (submitted), -1 (message in failureMSG)
 * or -2 (no data or exception).
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.wojingtong.vo.NSYYSubmitResult;
import com.jalsalor.wojingtong.widget.IphoneDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约提交确认信息页面
 */
public class NSYYEnsureActivity extends BaseActivity {
	private Button btn_back, btn_submit;
	private NSYYRequestParams values;
	private RelativeLayout rl_yylsh, rl_yyzt, rl_yyrq;
	private TextView tv_cllx, tv_hphm, tv_hpys, tv_jczdz, tv_jczmc, tv_rylx,
			tv_yylsh, tv_yyzt, tv_yyrq, tv_yysjd;

	/**
	 * Filled by the submit worker before it sends message 1; addDB reads it to save the record.
	 */
	private NSYYSubmitResult submitResult;
	private String failureMSG;
	/**
	 * Stays 0 until a submit succeeds; 1 makes back open NSYYMainActivity instead of only
	 * finishing.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		values = (NSYYRequestParams) getIntent().getSerializableExtra("values");
		setContentView(R.layout.nsyy_ensure);

		initLayout();
		// setData must run after initLayout because it writes into the views found there.
		setData();

		// Assigned in onCreate, before any click can start a worker that posts to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 0:
					// A successful cancel only shows a toast; the views and flag stay as they
					// were.
					showToast("取消预约成功");
					break;
				case 1:
					flag = 1;
					addDB();
					break;
				case -1:
					showToast(failureMSG);
					break;
				case -2:
					showToast("提交数据失败，请稍后重试");
					break;
				}
			}
		};
	}

	// 成功后，保存订单信息
	protected void addDB() {
		rl_yylsh.setVisibility(View.VISIBLE);
		rl_yyrq.setBackgroundResource(R.drawable.bg_line_center);
		tv_yylsh.setText(values.getYylsh());
		tv_yyzt.setText("已预约");
		tv_yyzt.setVisibility(View.VISIBLE);
		// Hiding the button after success means submit() cannot be reached again from this screen.
		btn_submit.setVisibility(View.GONE);
		showToast("预约成功");

		// Opens a DBUtil for NSYYSubmitResult, inserts the result the service returned and closes
		// it again.
		DBUtil util = new DBUtil(this, NSYYSubmitResult.class);
		util.insert(submitResult);
		util.close();
	}

	private void setData() {
		if (!TextUtils.isEmpty(values.getYyzt())) {
			tv_yyzt.setText(values.getYyzt());
			tv_yylsh.setText(values.getYylsh());

			rl_yylsh.setVisibility(View.VISIBLE);
			rl_yyzt.setVisibility(View.VISIBLE);
			rl_yyrq.setBackgroundResource(R.drawable.bg_line_center);
			btn_submit.setText("取消预约");
		}

		tv_cllx.setText(values.getCllxmc());
		tv_hphm.setText(values.getHphm());
		tv_hpys.setText(values.getHpzlmc());
		tv_jczdz.setText(values.getZddz());
		tv_jczmc.setText(values.getZdmc());
		tv_rylx.setText(values.getRylbmc());
		tv_yyrq.setText(values.getYyrq());
		tv_yysjd.setText(values.getSjd());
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

		rl_yylsh = (RelativeLayout) findViewById(R.id.rl_yylsh);
		rl_yyzt = (RelativeLayout) findViewById(R.id.rl_yyzt);
		rl_yyrq = (RelativeLayout) findViewById(R.id.rl_yyrq);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			if (flag == 0) {
				finish();
			} else {
				Intent intent = new Intent(NSYYEnsureActivity.this,
						NSYYMainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_submit:
			submit();
			break;
		}

	}

	private void submit() {
		// A serial number means the appointment already exists, so the button cancels it.
		if (!TextUtils.isEmpty(values.getYylsh())) {// 取消预约操作
			new IphoneDialog.Builder(this).setTitle("确认信息")
					.setMessage("您确定要取消该预约吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showProgressDialog(NSYYEnsureActivity.this);
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										String result = new InterfaceWJTImpl4NSYY().cancelYY(
												values.getYylsh(),
												values.getYymm());
										// The cancel service answers with JSON text holding flag
										// and flagmsg; flag "1" maps to message 0, and anything
										// else maps to -1 with flagmsg as the toast.
										JSONObject obj = new JSONObject(result);
										failureMSG = obj.getString("flagmsg");
										handler.sendEmptyMessage("1".equals(obj.getString("flag")) ? 0 : -1);
									} catch (Exception e) {
										e.printStackTrace();
										// A parse or network failure sets a fixed text, so the -1
										// toast has something to show.
										failureMSG = "取消预约失败";
										handler.sendEmptyMessage(-1);
									}
								}
							}).start();
						}
					}).create().show();
		} else {// 提交数据
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, Object> map = new InterfaceWJTImpl4NSYY()
								.submitNSYY(values);
						if (map != null) {
							if ("1".equals(map.get("flag"))) {
								List<NSYYSubmitResult> tempList = (List<NSYYSubmitResult>) map
										.get("items");
								// Only the first returned item is used; an empty list throws here,
								// and the catch below reports it as -2.
								submitResult = tempList.get(0);

								// Copies yylsh and yymm into values before posting 1, so addDB
								// shows the new serial number and a later cancel has both values.
								values.setYylsh(submitResult.getYylsh());
								values.setYymm(submitResult.getYymm());

								handler.sendEmptyMessage(1);
							} else {
								failureMSG = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				}
			}).start();
		}
	}
}
