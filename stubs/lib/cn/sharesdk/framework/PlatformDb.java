// Stand-in for ShareSDK's PlatformDb: the stored account of a Platform (token, expiry, user id and
// other named values). The stand-in never authorizes, so it is always empty.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public String getToken() {
		return values.get("token");
	}

	public long getExpiresIn() {
		String s = values.get("expiresIn");
		return s == null ? 0 : Long.parseLong(s);
	}

	public String getUserId() {
		return values.get("userId");
	}

	public String get(String key) {
		return values.get(key);
	}

	void clear() {
		values.clear();
	}
}
