// Stand-in for ShareSDK's WXMediaMessage: a message a WeChat client hands to the app's
// WechatHandlerActivity. No client exists here, so none is ever made.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
