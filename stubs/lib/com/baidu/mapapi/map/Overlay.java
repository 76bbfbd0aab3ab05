// Stand-in for the Baidu map SDK's Overlay: base type of what MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public class Overlay {
}
