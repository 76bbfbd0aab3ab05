// Stand-in for the Baidu map SDK's MKMapViewListener: map events. The stand-in MapView calls
// onMapMoveFinish after each setCenter/animateTo; onClickMapPoi is never called (no base map).
package com.baidu.mapapi.map;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);
}
