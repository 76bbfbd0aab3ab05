/*
 * Shows a work reminder passed in the "data" extra as a dialog-style screen while the default
 * ringtone plays. initView builds the views and starts playback, then getData and setData fill the
 * title and message from Ftitle and FContent. Either button stops the ringtone. Yes opens the
 * reminder list and closes this screen; no just closes it.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.io.IOException;
import java.util.HashMap;

public class NotifyWrokActivity extends BaseActivity {
	/**
	 * Player for the ringtone. It is created in initView, and its playing state is checked before
	 * each stop.
	 */
	MediaPlayer mp;
	private Context context;
	private TextView mItemTitle,mItemMessage;
	private Button btn_yes,btn_no;
	private HashMap<String, String> map;
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifywork);
		context = this;
		initView();
		getData();
		setData();
		

	}
	
	private void getData(){
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
	}
	/**
	 * The title gets the "工作提醒：" prefix; a null map leaves both views unchanged.
	 */
	private void setData(){
		if(map != null){
			mItemTitle.setText("工作提醒："+map.get("Ftitle"));
			mItemMessage.setText(map.get("FContent"));
		}
	}
	private void initView(){
		mItemTitle = (TextView) findViewById(R.id.dialog_title);
		mItemMessage = (TextView) findViewById(R.id.dialog_message);
		btn_yes = (Button) findViewById(R.id.dialog_yes);
		btn_no = (Button) findViewById(R.id.dialog_no);

		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_no);
		ButtonColorFilter.setButtonFocusChanged(btn_yes);

		// The ringtone starts as soon as the view is built. Errors from setDataSource or prepare
		// are only printed, and the ringtone then stays silent.
		mp = new MediaPlayer();
		try {
			mp.setDataSource(context, RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Stopping before the switch means both buttons silence the ringtone before the screen
		// closes.
		if(mp!= null && mp.isPlaying()){
			mp.stop();
		}
		switch (id) {
		// 查看工作提醒
			case R.id.dialog_yes:
				Intent intent = new Intent(context, GongZuoTiXingActivity.class);
				startActivity(intent);
				finish();
				break;
	
			case R.id.dialog_no:
				finish();
				break;
	
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		// Also stops the ringtone if the screen is destroyed some other way while it is still
		// playing.
		if(mp!=null && mp.isPlaying())
		mp.stop();
		super.onDestroy();
	}

}
