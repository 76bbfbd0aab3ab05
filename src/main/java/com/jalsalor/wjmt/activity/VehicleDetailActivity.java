/*
 * Sets the illegal_list layout as this screen's content and binds no data to it.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;

public class VehicleDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_list);
	}
}
