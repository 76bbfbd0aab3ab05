// Stand-in for the Baidu location SDK's BDLocationListener: the callback LocationClient delivers
// fixes to (onReceivePoi is never called by the stand-in, which has no POI search).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
