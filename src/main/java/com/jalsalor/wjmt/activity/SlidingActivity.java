/*
 * Builds a two-pane sliding menu screen. onCreate inflates a left view and a center view into the
 * SlidingMenu, then one fragment transaction fills R.id.left_frame with a LeftFragment and
 * R.id.center_frame with a MainActivity, which must therefore be a Fragment. The menu is kept in a
 * static field so that exit can be called without an instance, which works only after onCreate has
 * run.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.HttpUtil;
import com.jalsalor.wojingtong.slidingview.LeftFragment;
import com.jalsalor.wojingtong.slidingview.SlidingMenu;

public class SlidingActivity extends FragmentActivity 
{
	/**
	 * Static and assigned only in onCreate. showLeft and exit both dereference it, so either one
	 * throws NullPointerException if it is called before this activity is created.
	 */
	public static SlidingMenu mSlidingMenu;
	public LeftFragment leftFragment;
	MainActivity main;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu);
		
		// Fire-and-forget GET request; the response is ignored
		new Thread(new Runnable() {
			
			@Override
			public void run(){
				HttpUtil.queryStringForGet
				(Constants.SERVER + "/jwt?id=APP_ID_PLACEHOLDER"+Constants.APPID);
			}
		}).start();
		
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.left_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment();
		transaction.replace(R.id.left_frame, leftFragment);
		
		main = new MainActivity();
		transaction.replace(R.id.center_frame, main);
		// commit only schedules the transaction, so both fragments are attached after onCreate
		// returns, not while it runs.
		transaction.commit();
	}
	
	public void showLeft() 
	{
		mSlidingMenu.showLeftView();
	}

	public static void exit(Context context)
	{
		mSlidingMenu.exit(context);
	}
}
