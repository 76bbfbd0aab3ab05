// Stand-in for the Baidu location SDK's LocationClient. The vendor's positioning service is not
// rebuilt: start() (and requestLocation() while started) posts one fix to the main looper, taken
// from android.location.LocationManager's last known location (GPS first when the option opens
// GPS, then network) or, when there is none, from the system properties wjmt.lat / wjmt.lng
// (default 23.129, 113.264, Guangzhou). The fix is not converted to Baidu coordinates and is not
// repeated every scan span, since the position source does not move. Nothing is delivered after
// stop(); registered BDNotifyListeners get onNotify when the fix is within their radius.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final List<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void registerNotify(BDNotifyListener listener) {
		notifyListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		postFix();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			postFix();
		}
	}

	private void postFix() {
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
				for (BDNotifyListener n : new ArrayList<BDNotifyListener>(notifyListeners)) {
					float[] distance = new float[1];
					Location.distanceBetween(location.getLatitude(), location.getLongitude(),
							n.latitude, n.longitude, distance);
					if (distance[0] <= n.radius) {
						n.onNotify(location, distance[0]);
					}
				}
			}
		});
	}

	private BDLocation currentLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : providers) {
			try {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null) {
					return new BDLocation(last.getLatitude(), last.getLongitude(),
							last.getAccuracy(), last.getBearing());
				}
			} catch (SecurityException e) {
				// 没有定位权限时使用默认位置
			} catch (IllegalArgumentException e) {
				// 设备上没有这个定位方式
			}
		}
		return new BDLocation(Double.parseDouble(System.getProperty("wjmt.lat", "23.129")),
				Double.parseDouble(System.getProperty("wjmt.lng", "113.264")), 0f, 0f);
	}
}
