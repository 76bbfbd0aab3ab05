/*
 * Holds the name, version, icon, user-app flag and package name of one installed app, set field by
 * field through its setters.
 */
package com.jalsalor.wojingtong.adapter;

import android.graphics.drawable.Drawable;

/**
 * 已安装程序的信息，由 PakageInfoProvider 填写。
 */
public class AppInfo {
	private String appName;//程序名称
	private String appVersion;//版本号
	private Drawable drawable;//图标
	private boolean isUserApp;//是否用户程序
	private String packageName;//包名

	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public void setIsUserApp(boolean isUserApp) {
		this.isUserApp = isUserApp;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
