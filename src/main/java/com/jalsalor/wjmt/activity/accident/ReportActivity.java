/*
 * Shows the fixed report layout and has no other logic.
 */
package com.jalsalor.wjmt.activity.accident;

import android.os.Bundle;

import com.jalsalor.wjmt.activity.R;

public class ReportActivity extends AccidentBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
	}

}
