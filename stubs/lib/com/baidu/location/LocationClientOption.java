// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app hands to
// LocationClient. Only the GPS switch changes what the stand-in does (it then asks the GPS
// provider first); coordinate type, scan span, priority and cache are kept but not used.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	boolean openGps;
	String coorType;
	int scanSpan;
	int priority;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
