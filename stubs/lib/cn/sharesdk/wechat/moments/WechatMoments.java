// Stand-in for ShareSDK's WechatMoments platform (see cn.sharesdk.framework.Platform: no client or login
// page here, so authorize and share report onError with WechatClientNotExistException).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}

	public WechatMoments(Context context) {
		super(NAME);
	}

	@Override
	protected Throwable unavailable() {
		return new WechatClientNotExistException();
	}
}
