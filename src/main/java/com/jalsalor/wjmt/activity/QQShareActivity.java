/*
 * Shows a share composer. It reads an address, a picture path and a name from the launching
 * intent, puts the name in brackets in the text box, and shows the picture only when it decodes.
 * Send requires non-empty trimmed text and a network connection, then shows a progress dialog and
 * starts a thread. mainHandler treats message 0 as success (toast, dismiss, finish) and 1 as
 * failure (toast, dismiss, stay).
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;

/**
 * 发布
 */
public class QQShareActivity extends Activity {
	//取消，分享按钮
	private Button qq_btnClose, qq_btnSend;
	//编辑框
	private EditText qq_etEdit;
	//图片区域
	private FrameLayout qq_flPic;
	//图片
	private ImageView iv_qqshare_pic;
	//分享的地址
	private String address = "";
	//分享的图片
	private String pic_path = "";
	//分享提示框
	private CustomProgressDialog progressDialog = null;
	private String FExam10;
	private String FName;
	//分享内容
	private String sharecontent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_share);
		Intent it = getIntent();	
		// getExtras must be non-null, so the activity has to be started with extras; an absent key
		// gives null for these two strings.
		address = (String) it.getExtras().getSerializable("address");
		pic_path = (String) it.getExtras().getSerializable("pic_path");
		FExam10 = it.getStringExtra("FExam10");
		FName = it.getStringExtra("FName");
		
		qq_btnClose = (Button) findViewById(R.id.qq_btnClose);
		qq_btnSend = (Button) findViewById(R.id.qq_btnSend);
		qq_etEdit = (EditText) findViewById(R.id.qq_etEdit);
		qq_flPic = (FrameLayout) findViewById(R.id.qq_flPic);
		iv_qqshare_pic = (ImageView) findViewById(R.id.iv_qqshare_pic);
		
		if (!TextUtils.isEmpty(FName)) {
			qq_etEdit.setText("【"+ FName + "】");
			// Puts the cursor after the prefilled name so typing continues behind it.
			qq_etEdit.setSelection(qq_etEdit.getText().toString().length());
		}
		System.out.println("FName=" + FName);
		System.out.println("FExam10Url=" + FExam10);
		
		// With an empty path the picture area keeps its layout visibility; a file that fails to
		// decode hides it.
		if(!TextUtils.isEmpty(pic_path)){
			Bitmap m = BitmapFactory.decodeFile(pic_path);
			if(m!=null){
				qq_flPic.setVisibility(View.VISIBLE);
				iv_qqshare_pic.setImageBitmap(m);
			}
			else{
				qq_flPic.setVisibility(View.GONE);
			}
		}
		
		qq_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QQShareActivity.this.finish();
			}
		});
		qq_btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharecontent = qq_etEdit.getEditableText().toString().trim();
				// Whitespace-only input is trimmed to empty and rejected with a toast.
				if(TextUtils.isEmpty(sharecontent)){
					Toast.makeText(QQShareActivity.this, "请输入内容!", Toast.LENGTH_LONG).show();
				}else{
					boolean b = NetUtil.isNetworkConnected(QQShareActivity.this);
					if (b) {
						progressDialog = CustomProgressDialog.createDialog(QQShareActivity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
							}
						}.start();
					} else {
						Toast.makeText(QQShareActivity.this, "网络异常，请查看您的网络!", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(QQShareActivity.this, "发布成功！", Toast.LENGTH_LONG)
						.show();
				progressDialog.dismiss();
				QQShareActivity.this.finish();
			}
			// Failure leaves the screen open with the text intact so the user can send again.
			if (msg.what == 1) {
				Toast.makeText(QQShareActivity.this, "发布失败,请稍候重试!",
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}
	};
}
