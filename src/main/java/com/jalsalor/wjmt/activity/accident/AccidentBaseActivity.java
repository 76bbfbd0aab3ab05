/*
 * Base for the accident screens. onCreate locks the screen to portrait, keeps the soft keyboard
 * hidden, creates a FinishReceiver and adds the activity to the AppManager singleton. onDestroy
 * dismisses the progress dialog, unregisters that receiver and removes the activity from the
 * manager. Subclasses share the handler field and one progressDialog slot through
 * showProgressDialog and dismissDialog. They call super.onClick so that buttons get the
 * ButtonColorFilter focus effect.
 */
package com.jalsalor.wjmt.activity.accident;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wjmt.activity.AppManager;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;

/**
 * 交通事故模块父类Activity（不设置标题栏，子类可嵌入ActivityGroup）
 */
public class AccidentBaseActivity extends Activity implements View.OnClickListener {

	protected Handler handler;
	protected CustomProgressDialog progressDialog = null;

	private FinishReceiver receiver;
	private AppManager appManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		receiver = new FinishReceiver(this);
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	protected void syso(String str) {
		System.out.println(str);
	}

	/**
	 * Only the latest dialog is kept in progressDialog, and that is the one dismissDialog closes.
	 */
	protected void showProgressDialog(Context context) {
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog has been shown yet.
	 */
	protected void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			ButtonColorFilter.setButtonFocusChanged(v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// Pairs with the FinishReceiver created in onCreate.
		unregisterReceiver(receiver);
		appManager.finishActivity(this);
	}
}
