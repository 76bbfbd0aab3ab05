/*
 * Holds a menu view and a main view. The menu sits just left of the visible area and is revealed
 * by scrolling the whole group to minus the menu width. showLeftView flips mLeftShowing and starts
 * mScroller, and mScrollStep then moves the scroll position each frame until the scroller
 * finishes. onLayout snaps to the position that matches mLeftShowing, but only when no animation
 * is running.
 */
package com.jalsalor.wojingtong.slidingview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalsalor.wjmt.activity.AppManager;

/**
 * 侧滑菜单：左侧菜单在主界面之下，showLeftView() 把主界面向右移开菜单宽度以显示菜单，再次调用则收回。
 */
public class SlidingMenu extends ViewGroup {
	private static final int DURATION = 300;
	private static final int FRAME_DELAY = 16;

	private View mLeftView;
	private View mCenterView;
	private Scroller mScroller;
	private boolean mLeftShowing = false;

	public SlidingMenu(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setLeftView(View view) {
		if (mLeftView != null) {
			removeView(mLeftView);
		}
		mLeftView = view;
		// Index 0 puts the menu first in drawing order, beneath the main view.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		if (mCenterView != null) {
			removeView(mCenterView);
		}
		mCenterView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单宽度：本控件宽度的 3/4 */
	private int getMenuWidth() {
		// For a width of 1080 this gives 810, the same width onMeasure gives the menu, so
		// scrolling to -810 exposes the menu exactly.
		return getWidth() * 3 / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their mode, and gives both children exact sizes from them.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mLeftView != null) {
			mLeftView.measure(MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// 菜单位于主界面左侧（负坐标处），整体向左滚动 0 时只看见主界面
		if (mLeftView != null) {
			mLeftView.layout(-mLeftView.getMeasuredWidth(), 0, 0, height);
		}
		if (mCenterView != null) {
			mCenterView.layout(0, 0, width, height);
		}
		if (mScroller.isFinished()) {
			// Re-applies the resting position after a layout, for example when the width changes,
			// without interrupting a running animation.
			scrollTo(mLeftShowing ? -getMenuWidth() : 0, 0);
		}
	}

	/**
	 * 显示或收起左侧菜单。
	 */
	public void showLeftView() {
		mLeftShowing = !mLeftShowing;
		int target = mLeftShowing ? -getMenuWidth() : 0;
		// Starting from the current scroll position lets a second call made mid-animation reverse
		// smoothly. Opening from rest at width 1080 scrolls from 0 by -810 over 300 ms.
		int startX = getScrollX();
		mScroller.startScroll(startX, 0, target - startX, 0, DURATION);
		// Removes any pending step so that only one frame loop runs at a time.
		removeCallbacks(mScrollStep);
		post(mScrollStep);
	}

	/** 每帧按 Scroller 的进度移动一次，直到滚动结束 */
	private Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	/**
	 * 询问后退出：结束全部界面及本侧滑界面。
	 */
	public void exit(Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("你确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppManager.getAppManager().finishAllActivity();
						((Activity) getContext()).finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
