/*
 * Creates a centred loading dialog from the customprogressdialog layout and starts the background
 * animation of its loadingImageView when the window focus changes.
 */
package com.jalsalor.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.jalsalor.wjmt.activity.R;

/**
 * 加载中对话框：居中显示转动的图片
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * Runs on both gaining and losing focus, once the window is attached; AnimationDrawable.start
	 * does nothing if the animation is already running.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Returns quietly if the layout has no view with this id.
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getBackground();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}
}
