/*
 * Shares one stateless touch listener across views: on press it multiplies the view's background
 * by gray, on release or cancel it clears the filter, and each change redraws the view.
 */
package com.jalsalor.android.common.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时给按钮背景加深色滤镜，松开后恢复
 */
public class ButtonColorFilter {

	private static final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Drawable background = v.getBackground();
			if (background != null) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// mutate gives this view its own drawable state, so the filter does not darken
					// other views that share the same background resource.
					background.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
					v.invalidate();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					background.clearColorFilter();
					v.invalidate();
					break;
				}
			}
			// 不消费事件，点击事件照常触发
			return false;
		}
	};

	public static void setButtonFocusChanged(View view) {
		view.setOnTouchListener(touchListener);
	}
}
