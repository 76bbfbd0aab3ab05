// Stand-in for the waterfall demo library's LazyScrollView: a ScrollView that tells its
// OnScrollListener whether a scroll left it at the top (onTop), at the end of its content
// (onBottom) or in between (onScroll).
package com.dodowaterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}

	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取得滚动的内容（第一个子控件） */
	public View getView() {
		return getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View view = getChildAt(0);
		if (onScrollListener == null) {
			return;
		}
		if (t <= 0) {
			onScrollListener.onTop();
		} else if (t + getHeight() >= view.getMeasuredHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}
}
