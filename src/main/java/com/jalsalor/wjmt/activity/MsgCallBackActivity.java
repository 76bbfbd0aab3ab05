/*
 * Sends free-text feedback to the server. FeedBack checks the input and the network on the UI
 * thread, shows a progress dialog and calls feedBack on a worker thread. The outcome is posted to
 * mainHandler as 0 for success or -1 for failure; the handler dismisses the dialog, shows a toast,
 * and finishes the screen only on success.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCallBackActivity extends BaseActivity {
	private CustomProgressDialog progressDialog;// 加载页面
	private Context context;// 上下文环境
	private Button btn_back;// 返回按钮
	private Button btn_send;// 发送按钮
	private EditText et_content;// 内容输入框
	/**
	 * Built during field initialisation on the UI thread, so it runs on the main looper. It
	 * dismisses progressDialog without a null check, which relies on FeedBack having created the
	 * dialog before any message is sent.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.what == 0) {
				showToast("信息已成功提交，我们将尽快根据您的意见/建议进行调整优化");
				finish();
			} else {
				showToast("信息提交失败，请稍候再试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcallback);
		context = this;
		new InterfaceWJTImpl().sendMsg2("page31");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		et_content = (EditText) findViewById(R.id.et_content);

		// 添加监听
		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/** 监听事件 **/
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			FeedBack();
			break;
		}
	}

	/** 反馈信息 **/
	private void FeedBack() {
		// Because the text is trimmed, input made only of spaces is treated as empty.
		final String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请填写反馈信息。");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络异常！请检查网络。");
			return;
		}

		// 提交反馈信息
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new InterfaceWJTImpl().feedBack(content);
				if (TextUtils.isEmpty(result)) {
					mainHandler.sendEmptyMessage(-1);
				} else {
					try {
						JSONObject json = new JSONObject(result);
						// The reply must hold a "result" array as well as flag "1"; if that key is
						// absent or is not an array, a JSONException is thrown and the send is
						// reported as failed.
						json.getJSONArray("result");
						if (json.getString("flag").equals("1")) {
							mainHandler.sendEmptyMessage(0);
						} else {
							mainHandler.sendEmptyMessage(-1);
						}
					} catch (JSONException e) {
						mainHandler.sendEmptyMessage(-1);
					}
				}
			}

		}).start();
	}
}
