// Stand-in for the Baidu map SDK's MapView. The map renderer is not rebuilt: this plain View draws
// a background, a "我的位置" line for each MyLocationOverlay, one line per item of each
// ItemizedOverlay (marker and title) and, below them, the bitmap of a shown PopupOverlay. A tap on
// the popup calls its PopupClickListener, a tap on an item line calls the overlay's onTap(index),
// any other tap calls onTap(centre, this) on every ItemizedOverlay.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKMapViewListener listener;

	public MapView(Context context) {
		super(context);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Shows no zoom buttons whatever the argument, whereas the Baidu MapView shows its built-in
	 * zoom controls when passed true.
	 */
	public void displayZoomControls(boolean show) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Does nothing here, while the Baidu MapView pauses its map rendering at this call; onResume
	 * below only redraws.
	 */
	public void onPause() {
	}

	public void onResume() {
		invalidate();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void destroy() {
		overlays.clear();
		popups.clear();
	}

	void moved() {
		invalidate();
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onMapMoveFinish();
				}
			});
		}
	}

	/** 一行：定位行（overlay 为 MyLocationOverlay）、条目行（index >= 0）或弹出框（pop 不为空） */
	private static class Row {
		Overlay overlay;
		int index = -1;
		PopupOverlay pop;
		Rect rect;
	}

	/** 按覆盖物当前内容排出各行的位置（绘制和点击共用） */
	private List<Row> rows() {
		List<Row> rows = new ArrayList<Row>();
		int line = (int) (paint.getTextSize() * 2);
		int y = 0;
		for (Overlay overlay : overlays) {
			if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).data != null) {
				Row row = new Row();
				row.overlay = overlay;
				row.rect = new Rect(0, y, getWidth(), y += line);
				rows.add(row);
			} else if (overlay instanceof ItemizedOverlay) {
				for (int i = 0; i < ((ItemizedOverlay<?>) overlay).items.size(); i++) {
					Row row = new Row();
					row.overlay = overlay;
					row.index = i;
					row.rect = new Rect(0, y, getWidth(), y += line);
					rows.add(row);
				}
			}
		}
		for (PopupOverlay pop : popups) {
			if (pop.bitmap != null) {
				Row row = new Row();
				row.pop = pop;
				int left = Math.max(0, (getWidth() - pop.bitmap.getWidth()) / 2);
				row.rect = new Rect(left, y, left + pop.bitmap.getWidth(), y += pop.bitmap.getHeight());
				rows.add(row);
			}
		}
		return rows;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		paint.setColor(Color.DKGRAY);
		for (Row row : rows()) {
			Rect r = row.rect;
			int h = r.height();
			if (row.pop != null) {
				canvas.drawBitmap(row.pop.bitmap, r.left, r.top, null);
			} else if (row.index < 0) {
				LocationData d = ((MyLocationOverlay) row.overlay).data;
				canvas.drawText("我的位置 " + d.latitude + "," + d.longitude, h / 4, r.top + h * 2 / 3, paint);
			} else {
				ItemizedOverlay<?> io = (ItemizedOverlay<?>) row.overlay;
				OverlayItem item = io.items.get(row.index);
				Drawable marker = item.marker != null ? item.marker : io.defaultMarker;
				if (marker != null) {
					marker.setBounds(h / 8, r.top + h / 8, h * 7 / 8, r.top + h * 7 / 8);
					marker.draw(canvas);
				}
				String title = item.getTitle() == null ? "" : item.getTitle().replace('\n', ' ');
				canvas.drawText(title, h, r.top + h * 2 / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags and pinches move nothing here: every event is consumed and only ACTION_UP counts,
		// as a tap, whereas the Baidu MapView pans and zooms the map with these gestures.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		for (Row row : rows()) {
			if (row.pop != null && row.rect.contains(x, y)) {
				row.pop.listener.onClickedPopup();
				return true;
			}
			if (row.pop == null && row.index >= 0 && y >= row.rect.top && y < row.rect.bottom) {
				((ItemizedOverlay<?>) row.overlay).onTap(row.index);
				return true;
			}
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof ItemizedOverlay) {
				((ItemizedOverlay<?>) overlay).onTap(controller.center, this);
			}
		}
		return true;
	}
}
