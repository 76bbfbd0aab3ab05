/*
 * Shows the fixed temporary-emergency layout and has no other behaviour.
 */
package com.jalsalor.wjmt.activity.accident;

import android.os.Bundle;

import com.jalsalor.wjmt.activity.R;

public class TemporaryEmergencyActivity extends AccidentBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temporary_emergency);
	}

}
