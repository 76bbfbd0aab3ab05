// Stand-in for the Baidu map SDK's MKSearch (reverse geocoding only). No geocoder is available
// here: reverseGeocode posts onGetAddrResult to the main looper with error 0 and an address text
// formatted from the coordinates themselves, e.g. "北纬23.129000°，东经113.264000°".
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		double lat = point.getLatitudeE6() / 1E6;
		double lng = point.getLongitudeE6() / 1E6;
		final MKAddrInfo info = new MKAddrInfo();
		info.strAddr = String.format(Locale.US, "%s%.6f°，%s%.6f°", lat < 0 ? "南纬" : "北纬",
				Math.abs(lat), lng < 0 ? "西经" : "东经", Math.abs(lng));
		final MKSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
