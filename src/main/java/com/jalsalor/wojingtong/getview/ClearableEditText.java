/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and updateClearIcon recomputes this after each focus or text change. A touch released over the
 * icon empties the field. That empty text is itself a text change, which hides the icon, and then
 * the listener is notified.
 */
package com.jalsalor.wojingtong.getview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalsalor.wjmt.activity.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容并通知 ClearListener。
 */
public class ClearableEditText extends EditText {
	private Drawable clearDrawable;
	private ClearListener clearListener;

	public interface ClearListener {
		void onClearListener();
	}

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(R.drawable.bg_delwords);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	private void updateClearIcon() {
		// Guards against calls that arrive before init has loaded the icon, such as any made
		// during the superclass constructor.
		if (clearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		// The left, top and bottom drawables are passed back unchanged, so only the right slot is
		// changed.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right drawable means the icon is showing, so taps are caught only while it is
		// visible.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the icon's width, ending at the right padding: with a width of 400,
			// right padding of 10 and a 30-pixel icon, an x from 360 to 390 clears the field.
			int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				if (clearListener != null) {
					clearListener.onClearListener();
				}
				// Returning true consumes the touch, so EditText's own touch handling does not run
				// for this tap.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
