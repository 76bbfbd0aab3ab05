/*
 * Puts a fixed title and JDW_REGISTER_URL into the launching intent, then runs the inherited
 * RegisterWayActivity setup.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;

/**
 * 金盾网用户注册（网页）：注册页面只显示金盾网一项
 */
public class RegisterWebViewActivity extends RegisterWayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are written before super.onCreate, so they are already in the intent while
		// the parent class is being created.
		getIntent().putExtra("title", "金盾网用户注册").putExtra("url", JDW_REGISTER_URL);
		super.onCreate(savedInstanceState);
	}
}
