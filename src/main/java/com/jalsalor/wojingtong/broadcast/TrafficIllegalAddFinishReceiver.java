/*
 * Closes its activity when a "traffic_illegal_finish" broadcast arrives. Because this action
 * differs from "bc_finish", these screens close apart from those holding a FinishReceiver.
 */
package com.jalsalor.wojingtong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 收到 "traffic_illegal_finish" 广播时结束所在的 Activity。构造时即注册，Activity 须在 onDestroy 中注销。
 */
public class TrafficIllegalAddFinishReceiver extends BroadcastReceiver {
	public static final String ACTION = "traffic_illegal_finish";
	private Activity activity;

	public TrafficIllegalAddFinishReceiver(Activity activity) {
		this.activity = activity;
		activity.registerReceiver(this, new IntentFilter(ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
