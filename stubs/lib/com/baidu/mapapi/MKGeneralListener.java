// Stand-in for the Baidu map SDK's MKGeneralListener: network and key-permission errors of
// BMapManager.init. The stand-in BMapManager checks no key and has no network, so it never calls it.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
