/*
 * Shows the text of one push message, passed in the launching Intent under "FContent", on a screen
 * with no title bar, and closes itself when the back button is tapped.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 推送信息详情
 * 类名称：TuisongDetailedActivity 
 */
public class TuisongDetailedActivity extends Activity {
	private Button btn_tuisongdetailed_back;
	private TextView tv_tuisong_detailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.tuisong_detailed);
		
		// Passes "page7" to InterfaceWJTImpl.sendMsg2 on the UI thread, before any view is bound.
		new InterfaceWJTImpl().sendMsg2("page7");
		
		btn_tuisongdetailed_back =  (Button) findViewById(R.id.btn_tuisongdetailed_back);
		tv_tuisong_detailed = (TextView) findViewById(R.id.tv_tuisong_detailed);
		// The extra is read as a Serializable and cast to String, so the sender has to put a
		// String under "FContent".
		String FContent = (String) getIntent().getSerializableExtra("FContent");
		tv_tuisong_detailed.setText(FContent);
		
		btn_tuisongdetailed_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuisongDetailedActivity.this.finish();
			}
		});
	}
}
