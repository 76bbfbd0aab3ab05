// Stand-in for the Umeng analytics SDK's MobclickAgent: page-visit reporting. The analytics
// service is not rebuilt, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
