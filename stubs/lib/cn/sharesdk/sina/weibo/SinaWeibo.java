// Stand-in for ShareSDK's SinaWeibo platform (see cn.sharesdk.framework.Platform: no client or login
// page here, so authorize and share report onError).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}

	public SinaWeibo(Context context) {
		super(NAME);
	}
}
