// Stand-in for the Baidu location SDK's BDNotifyListener: a position reminder. LocationClient calls
// onNotify when a delivered fix lies within the radius (metres) of the point set here.
package com.baidu.location;

public class BDNotifyListener {

	double latitude;
	double longitude;
	float radius;

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public void onNotify(BDLocation location, float distance) {
	}
}
