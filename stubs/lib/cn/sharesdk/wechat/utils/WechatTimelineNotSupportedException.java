// Stand-in for ShareSDK's WechatTimelineNotSupportedException: the error for a WeChat client too
// old to post to moments. The stand-in never reports it (there is no client at all).
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Throwable {
}
