/*
 * Common parent for the app's screens. onCreate removes the title bar, locks portrait orientation
 * and hides the soft keyboard. It also builds a login reminder dialog, creates a FinishReceiver
 * and records the activity in the AppManager stack. onDestroy undoes that registration. Subclasses
 * share the handler, the progress dialog and the message codes below, plus toast helpers. goHome
 * only broadcasts the bc_finish action.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;

/**
 * 父类Activiy
 * 
 */
@SuppressLint("NewApi")
public class BaseActivity extends Activity implements View.OnClickListener {
	// 默认提示弹窗
	private AlertDialog dialog;
	protected String flagmsg;
	protected static final String FLAGMSG = "flagmsg";
	protected static final String FLAG = "flag";
	protected static final String OBJECT = "object";
	protected static final String ITEMS = "items";
	/**
	 * Result codes that subclasses use as Message.what in their own handler; -2 is also the value
	 * of BizChurujing2Activity's private search-error code.
	 */
	protected static final int MSG_GET_DATA_OK =1;
	protected static final int MSG_GET_DATA_FAILURE = -1;
	protected static final int MSG_GET_DATA_ERROR = -2;
	/**
	 * Never created here; each subclass assigns its own handler in its onCreate.
	 */
	protected Handler handler;
	/**
	 * Only the most recent dialog from showProgressDialog or a subclass is kept, so dismissDialog
	 * and onDestroy close just that one.
	 */
	protected CustomProgressDialog progressDialog = null;

	private FinishReceiver receiver;
	private Toast toast;
	AppManager appManager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses call
		// super.onCreate before their own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 这行代码去掉了activity的title

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Built once per screen and shown by customDialog; the null listener makes the confirm
		// button just close it.
		dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("办理交管业务需要使用车管所账号登录")
				.setPositiveButton("确定", null).create();
		
		receiver = new FinishReceiver(this);
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		appManager.getSize("销毁前堆栈activity数目");
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	protected void syso(String str) {
		System.out.println(str);
	}


	protected void dismissDialog() {
		// The progress dialog exists only after showProgressDialog or a subclass created it, so a
		// screen that never loaded anything skips the dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void syso(int str) {
		System.out.println(str);
	}

	protected void showProgressDialog(Context context) {
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only Button views get the focus colour change; subclasses call super.onClick first and
		// then switch on the view id.
		if (v instanceof Button) {
			ButtonColorFilter.setButtonFocusChanged(v);
		}
	}

	public void customToast(String string) {
		toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void customDialog() {
		dialog.show();
	}

	// 销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissDialog();

		unregisterReceiver(receiver);
        
		// Removes this screen from the AppManager stack, matching the addActivity call in
		// onCreate.
		appManager.finishActivity(this);
		appManager.getSize("销毁后堆栈activity数目");
	}

	// 返回主页
	protected void goHome() {
		// Starts no activity itself; it only broadcasts the bc_finish action to whichever
		// receivers listen for it.
		Intent intent = new Intent("bc_finish");
		sendBroadcast(intent);
	}
}
