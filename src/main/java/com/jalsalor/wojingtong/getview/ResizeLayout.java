/*
 * Lays out children as a LinearLayout and, after each size change has gone through the superclass,
 * passes the new and old width and height to the single listener set last; with no listener set,
 * only the superclass handles the change.
 */
package com.jalsalor.wojingtong.getview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸改变（如软键盘弹出或收起）时通知 OnResizeListener 的 LinearLayout。
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null stops the notifications, because onSizeChanged
	 * checks for null first.
	 */
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
