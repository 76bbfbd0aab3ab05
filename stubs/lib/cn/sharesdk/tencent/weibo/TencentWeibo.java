// Stand-in for ShareSDK's TencentWeibo platform (see cn.sharesdk.framework.Platform: no client or login
// page here, so authorize and share report onError).
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}

	public TencentWeibo(Context context) {
		super(NAME);
	}
}
