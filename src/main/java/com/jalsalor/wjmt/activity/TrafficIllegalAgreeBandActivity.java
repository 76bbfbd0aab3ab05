/*
 * Shows the first binding step's layout only, with no views, listeners or data wired.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;

public class TrafficIllegalAgreeBandActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_illegal_agree1);

	}
}
