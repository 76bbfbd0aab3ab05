/*
 * Draws the 26 letters in equal horizontal bands down the view. It maps a touch's y position to a
 * band, highlights that letter and reports it to the listener when it changes. choose holds the
 * highlighted index, with -1 meaning none, and is reset when the finger lifts or the gesture is
 * cancelled.
 */
package com.jalsalor.wojingtong.getview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的 A–Z 字母索引条，按下或滑过某个字母时通知 OnTouchingLetterChangedListener。
 */
public class MyLetterView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterView(Context context) {
		super(context);
	}

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal band: on a 520-pixel view each band is 20 pixels, the text
		// size is 14, and the baseline of letter i sits 4 pixels above the bottom of its band.
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(singleHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			// Centers each letter by taking half its measured width from the middle of the view.
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * (i + 1) - singleHeight * 0.2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scales y into a band index: with a height of 520, y of 45 gives 45 / 520 * 26 = 2.25,
		// truncated to 2, which is "C".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The index != choose check reports each letter once as the finger enters its band. An
			// index of 26 or more, from below the view, is ignored, and a small negative y such as
			// -10 truncates to 0 and selects "A".
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Always true, so the view keeps receiving the move and up events of the gesture.
		return true;
	}
}
