/*
 * Builds a login dialog from the dialog_login layout with the CustomDialog style; touching outside
 * it does not close it, and the caller attaches the button behaviour.
 */
package com.jalsalor.android.common.util;

import android.app.Dialog;
import android.content.Context;

import com.jalsalor.wjmt.activity.R;

/**
 * 移动警务登录对话框（布局 dialog_login：账号、密码、确定、取消），按钮事件由调用方设置
 */
public class CustomLoginDialog extends Dialog {

	public CustomLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param targetClass 登录成功后要打开的界面，由调用方负责跳转
	 */
	public static CustomLoginDialog createDialog(Context context, Class<?> targetClass) {
		CustomLoginDialog dialog = new CustomLoginDialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_login);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
