/*
 * Hides the title bar of the ShareSDK authorization screen when it is created.
 */
package com.jalsalor.wojingtong.adapter;

import android.view.View;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter{
	/**设置授权界面*/
	@Override
	public void onCreate() {
	    //隐藏标题栏
		getTitleLayout().setVisibility(View.GONE);
	}
	
	 
}
