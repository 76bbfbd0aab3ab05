/*
 * Reads installed-package data through PackageManager. getAppInfo builds AppInfo records only for
 * apps that filterApp accepts, while getAppInfos stores every launcher activity in apps. isInstall
 * searches that stored list by package name and records the matched activity in mainActivity,
 * which runApp then launches. The calls must therefore run in the order getAppInfos, isInstall,
 * runApp; isInstall reads apps, which stays null until getAppInfos runs.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PakageInfoProvider {
	private Context context;
	private List<ResolveInfo> apps;
	private AppInfo appInfo;

	private static final String tag = PakageInfoProvider.class.getName();

	private List<AppInfo> appInfos;

	private String mainActivity;

	public PakageInfoProvider(Context context) {
		super();
		this.context = context;
	}

	public List<AppInfo> getAppInfo() {
		// 包的管理者
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pakageinfos = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		appInfos = new ArrayList<AppInfo>();
		for (PackageInfo packageInfo : pakageinfos) {
			appInfo = new AppInfo();
			// 添加程序本为名称
			String str_name = packageInfo.applicationInfo.loadLabel(pm)
					.toString();
			appInfo.setAppName(str_name);
			// 获取程序版本号
			String version = packageInfo.versionName;
			appInfo.setAppVersion(version);

			// 获取程序的图标
			Drawable drawable = packageInfo.applicationInfo.loadIcon(pm);
			appInfo.setDrawable(drawable);
			// 判定是否是用户程序
			appInfo.setIsUserApp(filterApp(packageInfo.applicationInfo));

			appInfo.setPackageName(packageInfo.packageName);

			Log.i(tag, "版本号:" + version + "程序名称:" + str_name);

			// Only records passing filterApp are returned, even though the user-app flag is set on
			// each one first.
			if (filterApp(packageInfo.applicationInfo)) {
				appInfos.add(appInfo);
			}
			appInfo = null;
		}
		return appInfos;
	}

	public boolean filterApp(ApplicationInfo info) {
		// True only when neither system flag is set, so a preinstalled app counts as non-user even
		// after it has been updated.
		return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
				&& (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	/**
	 * 查询所有安装的程序
	 */
	public List<ResolveInfo> getAppInfos() {
		PackageManager manager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = manager.queryIntentActivities(mainIntent, 0);
		return apps;

	}

	public boolean isInstall(String className) {
		boolean flag = false;
		/**
		 * 1. 可以应用resolveInfos 2. 可以使用packageInfos 但搜索的比较多，影响速度 3.
		 * ResolveInfo包含的信息主要是AcitivityInfo， 找到所需得结果
		 * */
		for (int i = 0; i < apps.size(); i++) {
			// Matches on package name, not class name, and stops at the first launcher activity
			// found for that package.
			if (className.equals(apps.get(i).activityInfo.packageName)) {
				flag = true;
				mainActivity = apps.get(i).activityInfo.name;
				break;
			}
		}

		return flag;
	}

	public void runApp(String objAppClassName) {
		Intent intent = new Intent();
		// 前提知道能够执行目标程序的Activity名称
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// mainActivity is whatever the last successful isInstall stored, and it is null if none
		// has matched.
		intent.setComponent(new ComponentName(objAppClassName, mainActivity));

		context.startActivity(intent);
	}
}
