// Stand-in for the Baidu map SDK's BMapManager: the engine handle that MapView and MKSearch are
// registered with. The map engine is not rebuilt: nothing is started, init accepts any key and
// reports success, and the MKGeneralListener is never called.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
