// Stand-in for ShareSDK's ShareSDK entry point: hands out the Platform for a name ("SinaWeibo",
// "TencentWeibo", "Wechat", "WechatMoments"); initSDK/stopSDK have nothing to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}
