package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * 应用中 Activity 的栈：创建时加入，销毁时移除，退出时全部结束。
 */
public class AppManager {
	private static final String TAG = "AppManager";
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除，尚未结束的同时结束它（onDestroy 中调用时已在结束）。
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束栈中全部 Activity。
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack.toArray(new Activity[activityStack.size()])) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	public void getSize(String msg) {
		Log.i(TAG, msg + "：" + activityStack.size());
	}
}
