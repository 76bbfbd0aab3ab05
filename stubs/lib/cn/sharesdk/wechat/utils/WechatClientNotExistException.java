// Stand-in for ShareSDK's WechatClientNotExistException: the error the WeChat platforms report
// when no WeChat client is installed (always, with the stand-in).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

	public WechatClientNotExistException() {
		super("微信客户端不存在");
	}
}
