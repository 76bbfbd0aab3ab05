// Stand-in for the push client's ServiceManager (an androidpn-style XMPP notification client). The
// push server is not rebuilt: startService() only logs that no connection is made, so no pushes
// arrive and the notification icon is never shown.
package org.androidhqtx.client;

import android.content.Context;
import android.util.Log;

public class ServiceManager {

	public ServiceManager(Context context) {
	}

	public void setNotificationIcon(int iconId) {
	}

	public static void startService() {
		Log.i("ServiceManager", "推送服务器不可用，未建立推送连接");
	}
}
