/*
 * Receives WeChat callbacks through the ShareSDK handler base and ignores them, since both message
 * hooks have empty bodies.
 */
package com.jalsalor.wjmt.activity.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信回调页面，收到的消息不做处理。
 */
public class WXEntryActivity extends WechatHandlerActivity{
	
	public void onGetMessageFromWXReq(WXMediaMessage req) {  

	}

	public void onShowMessageFromWXReq(WXMediaMessage req) { 
	}  

}
