/*
 * Plays the video at the "url" intent extra in a VideoView with a MediaController, showing a
 * progress dialog until the player reports that it is prepared or has failed. Both player
 * callbacks post to mainHandler, which dismisses the dialog and shows a toast only on error. The
 * comment button shows Commentcount and opens CommentActivity with FCode. With no network, only a
 * toast is shown and playback is never set up.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;

public class JingshizixunActivity extends Activity {

	private VideoView jingshizixun_vidioview;

	private Button btn_jingshizixundetailed_back, btn_jingshizixundetailed_comment;

	private CustomProgressDialog progressDialog = null;

	/**
	 * These are message codes posted by the player listeners. Only MSG_ERROR gets its own
	 * handling.
	 */
	private final int MSG_PREPARED_OK = 1, MSG_ERROR = -1;
	
	private String fid,Commentcount,FCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jingshizixundetailed);
		
		// Each extra is read through getSerializableExtra and cast, so the sender must put String
		// values under these keys.
		String url = (String) getIntent().getSerializableExtra("url");
		
		System.out.println("url="+url);
		
		fid = (String) getIntent().getSerializableExtra("fid");
		
		Commentcount = (String) getIntent().getSerializableExtra("Commentcount");
		
		FCode = (String) getIntent().getSerializableExtra("FCode");

		btn_jingshizixundetailed_back = (Button) findViewById(R.id.btn_jingshizixundetailed_back);
		btn_jingshizixundetailed_comment = (Button) findViewById(R.id.btn_jingshizixundetailed_comment);

		jingshizixun_vidioview = (VideoView) findViewById(R.id.jingshizixun_vidioview);

		btn_jingshizixundetailed_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_jingshizixundetailed_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(JingshizixunActivity.this,CommentActivity.class);
				it.putExtra("FCode", FCode);
				startActivity(it);
			}
		});
		
		// Commentcount is joined directly to the label; "12" gives "12评论".
		btn_jingshizixundetailed_comment.setText(Commentcount + "评论");

		boolean ishavenet = NetUtil.isNetworkConnected(JingshizixunActivity.this);
		if (ishavenet) {
			progressDialog = CustomProgressDialog.createDialog(JingshizixunActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			Uri uri = Uri.parse(url);  
			
			jingshizixun_vidioview.setMediaController(new MediaController(this));
			jingshizixun_vidioview.setVideoURI(uri); 
			
			jingshizixun_vidioview.start();
			
			jingshizixun_vidioview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mainHandler.sendEmptyMessage(MSG_PREPARED_OK);
				}
			});
			
			jingshizixun_vidioview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false leaves the error unhandled from VideoView's point of view,
					// so its own error handling still runs after the toast is queued.
					mainHandler.sendEmptyMessage(MSG_ERROR);
					return false;
				}
			});
			
		} else {
			showToast("网络异常，请查看您的网络！");
		}
		
	}
	
	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// Every message dismisses the dialog. MSG_PREPARED_OK needs no case because dismissing
			// the dialog is all it does.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case MSG_ERROR:
				showToast("缓冲失败，请稍后再试！");
				break;
			}
		}
	};

}
