// Stand-in for ShareSDK's Wechat platform (see cn.sharesdk.framework.Platform: no client or login
// page here, so authorize and share report onError with WechatClientNotExistException).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Wechat(Context context) {
		super(NAME);
	}

	@Override
	protected Throwable unavailable() {
		return new WechatClientNotExistException();
	}
}
