/*
 * Offers one-tap calls to the 110, 119 and 120 numbers, plus a back button. Creating the page
 * sends the page tag "page73" through InterfaceWJTImpl.sendMsg2. Every button reports to one
 * onClick, which picks a number and then places the call.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

public class OneKeyAlarmActivity extends AccidentBaseActivity{

	private Button btn_110,btn_119,btn_120,btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekey_alarm);
		
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page73");
	}
	
	private void initLayout() {
		btn_110=(Button) findViewById(R.id.btn_110);
		btn_120=(Button) findViewById(R.id.btn_120);
		btn_119=(Button) findViewById(R.id.btn_119);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_110.setOnClickListener(this);
		btn_120.setOnClickListener(this);
		btn_119.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any id not listed leaves this empty, which still reaches the dial step below as the bare
		// URI "tel:".
		String mobile="";
		switch (v.getId()) {
		case R.id.btn_110:
			mobile="020-110";
			break;
		case R.id.btn_119:
			mobile="020-119";
			break;
		case R.id.btn_120:
			mobile="020-120";
			break;
		case R.id.btn_back:
			finish();
			// Return rather than break, so the back button never reaches the dial code.
			return;
		default:
			break;
		}
		// ACTION_CALL dials right away with no confirmation screen; for btn_119 the URI is
		// "tel:020-119".
		Intent intent = new Intent(Intent.ACTION_CALL, Uri  
				.parse(new StringBuilder().append("tel:").append(mobile)  
						.toString()));  
							startActivity(intent);  
	}

}
