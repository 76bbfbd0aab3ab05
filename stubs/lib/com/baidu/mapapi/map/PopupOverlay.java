// Stand-in for the Baidu map SDK's PopupOverlay: a bitmap bubble shown over the map. The stand-in
// MapView draws the shown bitmap under its item list and calls the listener when it is tapped.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	final PopupClickListener listener;
	Bitmap bitmap;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
		mapView.popups.add(this);
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		mapView.refresh();
	}

	public void hidePop() {
		bitmap = null;
		mapView.refresh();
	}
}
