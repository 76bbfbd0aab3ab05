// Stand-in for the Baidu map SDK's MapPoi: a base-map point of interest passed to
// MKMapViewListener.onClickMapPoi. The stand-in map has no base map, so none is ever made.
package com.baidu.mapapi.map;

public class MapPoi {
}
