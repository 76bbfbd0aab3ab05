/*
 * Confirmation screen for paying a penalty by bank deduction. It shows the decision number, plate,
 * party and amount, and on submit sends method 352 from a background thread. Plate, plate type,
 * decision number and the VehicleIllegal object come from the intent, while the party name and
 * licence number are read from TrafficInfoActivity.loginResult, which must be set before this
 * screen starts. The thread reports through the handler. Success shows a non-cancelable dialog
 * whose button broadcasts "traffic_illegal_finish".
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import org.json.JSONObject;

/**
 * 银行代扣缴纳罚款：确认决定书信息后提交扣款（352），成功后关闭整个违法处理流程
 */
public class TrafficQuery46Activity extends BaseActivity {
	private Button btn_back, btn_submit;
	private TextView tv_jdsbh, tv_hphm, tv_dsr, tv_fkje;
	/**
	 * Created with this activity in onCreate and unregistered in onDestroy, so those two steps
	 * stay paired.
	 */
	private TrafficIllegalAddFinishReceiver receiver;

	private VehicleIllegal vehicleIllegal;
	private String hphm, hpzl_code, jdsbh, dsr, sfzmhm;

	/**
	 * Message codes; submit always sends exactly one of them.
	 */
	private final int MSG_SUBMIT_OK = 1;
	private final int MSG_SUBMIT_FAILURE = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query46);
		receiver = new TrafficIllegalAddFinishReceiver(this);

		Intent intent = getIntent();
		vehicleIllegal = (VehicleIllegal) intent.getSerializableExtra("vehicleIllegal");
		hphm = intent.getStringExtra("hphm");
		hpzl_code = intent.getStringExtra("hpzl_code");
		jdsbh = intent.getStringExtra("jdsbh");
		// A null loginResult throws here, before any layout is set up.
		dsr = TrafficInfoActivity.loginResult.getFullname();
		sfzmhm = TrafficInfoActivity.loginResult.getDrvlicense();

		handler = new Handler() {
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case MSG_SUBMIT_OK:
					// Non-cancelable, so the user must press OK. That button is the only path that
					// broadcasts the finish action.
					new AlertDialog.Builder(TrafficQuery46Activity.this).setTitle("提示")
							.setMessage(msg.obj.toString()).setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 关闭违法处理流程的各个页面
									sendBroadcast(new Intent("traffic_illegal_finish"));
								}
							}).show();
					break;
				case MSG_SUBMIT_FAILURE:
					showToast(msg.obj.toString());
					break;
				}
			}
		};
		initLayout();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_jdsbh = (TextView) findViewById(R.id.tv_jdsbh);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		tv_dsr = (TextView) findViewById(R.id.tv_dsr);
		tv_fkje = (TextView) findViewById(R.id.tv_fkje);
		// A missing jdsbh shows as empty. A null hphm or dsr is concatenated as the text "null",
		// and a missing vehicleIllegal throws on getFkje.
		tv_jdsbh.setText("决定书编号:" + (jdsbh != null ? jdsbh : ""));
		tv_hphm.setText("号牌号码:" + hphm);
		tv_dsr.setText("当事人:" + dsr);
		tv_fkje.setText("扣款金额:" + vehicleIllegal.getFkje() + "元");
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Without a network, no request is made and no dialog is shown.
			if (NetUtil.isNetworkConnected(this)) {
				submit();
			} else {
				showToast("网络异常，请查看您的网络！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交银行代扣
	 */
	private void submit() {
		showProgressDialog(this);
		new Thread() {
			@Override
			public void run() {
				String str[][] = { { "MethodCode", "352" }, { "APPID", Constants.APPID },
						{ "hphm", hphm }, { "hpzl", hpzl_code }, { "xh", vehicleIllegal.getXh() },
						{ "jdsbh", jdsbh }, { "dsr", dsr }, { "sfzmhm", sfzmhm },
						{ "fkje", vehicleIllegal.getFkje() }, { "userid", HQCHApplication.userId } };
				// The message starts as a failure with generic text, and only flag "1" switches it
				// to success. An exception or a missing flag therefore still reports the generic
				// failure. Example: flag "0" with flagmsg "x" gives failure toast "x". Flag "1"
				// with an empty flagmsg gives the default success text.
				Message msg = handler.obtainMessage(MSG_SUBMIT_FAILURE, "提交数据失败");
				try {
					JSONObject obj = new JSONObject(InterfaceWJTImpl.request(str));
					String flagmsg = obj.optString("flagmsg");
					if ("1".equals(obj.getString("flag"))) {
						msg.what = MSG_SUBMIT_OK;
						msg.obj = TextUtils.isEmpty(flagmsg) ? "扣款申请提交成功" : flagmsg;
					} else if (!TextUtils.isEmpty(flagmsg)) {
						msg.obj = flagmsg;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on every path, so the progress dialog shown by submit is always dismissed.
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver created in onCreate.
		unregisterReceiver(receiver);
	}
}
