// Stand-in for ShareSDK's WechatHandlerActivity: the screen a WeChat client calls back into. With
// no client there is nothing to hand over, so it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
