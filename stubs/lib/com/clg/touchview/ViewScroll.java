// Stand-in for the touch-view library's ViewScroll: a View showing one bitmap fitted to the view
// (with a height given, at the view's width and that height), centred; pinch zooms (1x to 4x),
// double tap toggles 2x / fitted, dragging moves the zoomed picture.
package com.clg.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ViewScroll extends View {

	private static final float MAX_SCALE = 4f;

	private final Bitmap bitmap;
	/** 指定的显示高度，-1 表示按原图比例 */
	private final int imageHeight;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ViewScroll(Context context, Bitmap bitmap) {
		this(context, bitmap, -1);
	}

	public ViewScroll(Context context, Bitmap bitmap, int height) {
		super(context);
		this.bitmap = bitmap;
		this.imageHeight = height;
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				if (next == 1f) {
					fit();
				} else {
					matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
					scale = next;
				}
				invalidate();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					fit();
				} else {
					matrix.postScale(2f, 2f, e.getX(), e.getY());
					scale = 2f;
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					invalidate();
				}
				return true;
			}
		});
	}

	/** 按控件大小摆放图片（未缩放） */
	private void fit() {
		scale = 1f;
		matrix.reset();
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		float dw, dh;
		if (imageHeight > 0) {
			dw = w;
			dh = imageHeight;
		} else {
			float s = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			dw = bitmap.getWidth() * s;
			dh = bitmap.getHeight() * s;
		}
		matrix.setScale(dw / bitmap.getWidth(), dh / bitmap.getHeight());
		matrix.postTranslate((w - dw) / 2, (h - dh) / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
