// Stand-in for the Baidu map SDK's MyLocationOverlay: the user's position on the map. The stand-in
// MapView draws it as a "我的位置" line with the coordinates; the compass is not drawn.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
		mapView.refresh();
	}

	public void enableCompass() {
	}
}
