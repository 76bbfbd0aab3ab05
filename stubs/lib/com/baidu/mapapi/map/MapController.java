// Stand-in for the Baidu map SDK's MapController: keeps the map's centre and zoom level; moving the
// centre tells the MapView's MKMapViewListener onMapMoveFinish (no animation is drawn).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;
	GeoPoint center;
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	public void enableClick(boolean enable) {
		// 没有底图，不会有底图点击
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		mapView.moved();
	}

	public void animateTo(GeoPoint center) {
		setCenter(center);
	}
}
