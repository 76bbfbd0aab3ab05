/*
 * Shows one record passed in as a HashMap extra (name, address, email, fax, office phone and
 * description) and lets the user open the address on a map, dial the office number or share the
 * record. onCreate fills the views through init, which calls init_view to start a background
 * thread running getview. getview loads the logo from the cache directory or the server and hands
 * the result to mainHandler for display on the UI thread. The share buttons forward FName, rebuilt
 * as the joined display text, and FExam10 to TestActivity with a per-button flag. The
 * PlatformActionListener callbacks report share outcomes through handler as Toasts.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.accident.TestActivity;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.util.HashMap;

public class Zhianyewu_detailed_Activity extends BaseActivity implements PlatformActionListener{
	private TextView tv_zhianyewu_detailed_name;
	private TextView tv_zhianyewudetailed_address;
	private TextView tv_zhianyewudetailed_email;
	private TextView tv_zhianyewudetailed_czdh;
	private TextView tv_zhianyewudetailed_bgdh;
	private TextView tv_zhianyewudetailed_content;
	private Button  btn_zhianyewu_fenju_back;
	private Button btn_zhianyewudetailed_address;
	private Button btn_zhianyewudetailed_bgdh;
	private ImageView iv_zhianyewudetailed_pic;
	private HashMap<String, String> hashmap = null;
	private Bitmap bitmap = null;
	private String url;
	private Button btn_share;
	private Button btn_sina;
	private Button btn_qq;
	private Button btn_weixin_haoyou;
	private Button btn_weixin_pengyouquan;
	private LinearLayout re_newsdetailed_dialog;
	private Button btn_quxiao;
	private DBService db;
	private String Commentcount;
	private String fid;
	private WebView newsdetailed_webview;
	private TextView tv_newsdetailed_title;
	private Context context;
	private String share_text; // 分享文本
	private String name_qq = null;
	private String access_token_qq; // qq token标识
	private String qq_openKey; // qq key 标识
	private String qq_openID; // qq id
	private String name_sina = null;
	private String flag = null;
	private String qq_scope ;	//权限
	private String qq_clientIP;	//ip地址
	private String qq_grantType;	//grant_type标识		
	private CustomProgressDialog progressDialog = null;
	private String FCode = null;
	/**
	 * Overwritten in onCreate with share_text, so it carries the labelled, comma-joined detail
	 * text rather than the record's own FName value.
	 */
	private String FName = null;
	/**
	 * Read from the record in init and forwarded unchanged with every share intent.
	 */
	private String FExam10 = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhianyewu_detailed);
		 context = this;
		 new InterfaceWJTImpl().sendMsg2("page33");
		 ShareSDK.initSDK(context); 
		 /** 界面处理 **/
			handler = new Handler() {
				public void handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					if (msg.what == 1) { // 分享失败
						String text;
						// Both WeChat exception types map to the same client-unavailable string;
						// any other error gets a generic failure text.
						if (msg.obj instanceof WechatClientNotExistException) {
							text = getResources().getString(R.string.wechat_client_inavailable);
						} else if (msg.obj instanceof WechatTimelineNotSupportedException) {
							text = getResources().getString(R.string.wechat_client_inavailable);
						} else  {
							text = "分享失败";
						}
						
						Toast.makeText(context, text, Toast.LENGTH_LONG).show(); // 显示分享错误
					}
					if (msg.what == 2) {
					Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show(); // 显示分享成功
					}
					if (msg.what == 3) {
                       
						Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show(); // 显示取消分享
					}
				}
			};
			 
		// init must run before share_text is built, because it fills the text views that the join
		// reads.
		init();
		// Joined from the view texts, so the labels are included: name X and address Y give
		// "X,地址:Y,电子邮件:..." with five comma-separated parts.
		share_text = tv_zhianyewu_detailed_name.getText().toString()+","+tv_zhianyewudetailed_address.getText().toString()+","+
				tv_zhianyewudetailed_email.getText().toString()+","+tv_zhianyewudetailed_czdh.getText().toString()+","+tv_zhianyewudetailed_bgdh.getText().toString();
		FName = share_text;
	}
private void init(){
		btn_share=(Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		re_newsdetailed_dialog=(LinearLayout) findViewById(R.id.re_newsdetailed_dialog);
		btn_sina=(Button) findViewById(R.id.btn_sina);
		btn_qq=(Button) findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		btn_weixin_haoyou=(Button) findViewById(R.id.btn_weixin_haoyou);
		btn_weixin_pengyouquan=(Button) findViewById(R.id.btn_weixin_pengyouquan);
		btn_weixin_haoyou.setOnClickListener(this);
		btn_weixin_pengyouquan.setOnClickListener(this);
		btn_quxiao=(Button) findViewById(R.id.btn_quxiao);
		btn_quxiao.setOnClickListener(this);
	   // Every view text and click action below reads from this map, so the extra named hashmap
	   // must be present.
	   hashmap = (HashMap<String, String>) getIntent().getSerializableExtra("hashmap");
	   FExam10 = hashmap.get("FExam10");
	   iv_zhianyewudetailed_pic = (ImageView)findViewById(R.id.iv_zhianyewudetailed_pic);
       btn_zhianyewu_fenju_back = (Button)findViewById(R.id.btn_zhianyewu_fenju_back);
       btn_zhianyewudetailed_address = (Button)findViewById(R.id.btn_zhianyewudetailed_address);
       btn_zhianyewudetailed_bgdh = (Button)findViewById(R.id.btn_zhianyewudetailed_bgdh);
       tv_zhianyewu_detailed_name  = (TextView)findViewById(R.id.tv_zhianyewu_detailed_name);
       tv_zhianyewudetailed_address = (TextView)findViewById(R.id.tv_zhianyewudetailed_address);
       tv_zhianyewudetailed_email  = (TextView)findViewById(R.id.tv_zhianyewudetailed_email);
       tv_zhianyewudetailed_czdh = (TextView)findViewById(R.id.tv_zhianyewudetailed_czdh);
       tv_zhianyewudetailed_bgdh = (TextView)findViewById(R.id.tv_zhianyewudetailed_bgdh);
       tv_zhianyewudetailed_content  = (TextView)findViewById(R.id.tv_zhianyewudetailed_content);
        tv_zhianyewu_detailed_name.setText(hashmap.get("FName"));
        tv_zhianyewudetailed_address.setText("地址:"+hashmap.get("FExam1"));
        tv_zhianyewudetailed_email.setText("电子邮件:"+hashmap.get("FExam2"));
        tv_zhianyewudetailed_czdh.setText("传真电话:"+hashmap.get("FExam3"));
        tv_zhianyewudetailed_bgdh.setText("办公电话:"+hashmap.get("FExam4"));
        tv_zhianyewudetailed_content.setText(hashmap.get("FExam5"));
        // The picture stays hidden until mainHandler reports a load result; both outcomes make it
        // visible.
        iv_zhianyewudetailed_pic.setVisibility(View.GONE);
       btn_zhianyewu_fenju_back.setOnClickListener(this);
       btn_zhianyewudetailed_address.setOnClickListener(this);
       btn_zhianyewudetailed_bgdh.setOnClickListener(this);
     
       init_view();
}

/** 界面控件处理方法 **/
	private void init_view() {
		// Without a connection no load thread starts, so the picture stays hidden and only a Toast
		// is shown.
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			// getview does disk and network I/O, so it runs off the UI thread and reports back
			// only through mainHandler.
			Thread mythread=new Thread(){
				public void run() {
		      getview();
				}
			};
			mythread.start();
		
		} else {
			Toast.makeText(this, "网络异常请查看您的网络！", Toast.LENGTH_SHORT).show();
		}

	}
private void getview(){
	// Only the last path segment names the cache file, while the download URL uses the full value:
	// for "a/b/logo.png" the cache file is cacheDir + "logo.png" and the URL is SERVER +
	// "/upload/a/b/logo.png".
	String FLogoImg = hashmap.get("FLogoImg");
	if (FLogoImg.contains("/")) {
		FLogoImg = FLogoImg.substring(FLogoImg.lastIndexOf("/") + 1);
	}
	File file = new File(Constants.cacheDir+FLogoImg);
	// A cached copy skips the download; decodeFile returns null when the file is absent or cannot
	// be decoded.
	bitmap = BitmapFactory.decodeFile(file.getPath());
	if (bitmap == null) {
		 // The second decode reads whatever loadFile left at the same path; null there sends 0,
		 // otherwise 1.
		 HttpDownFile.loadFile(Constants.SERVER + "/upload/"+hashmap.get("FLogoImg"), file.getPath(),this);
		 bitmap = BitmapFactory.decodeFile(file.getPath());
		if(bitmap == null){
		mainHandler.sendEmptyMessage(0);
		}else{
			mainHandler.sendEmptyMessage(1);	
		}

	}else{
		mainHandler.sendEmptyMessage(1);
	}
}
	/**
	 * Runs on the UI thread and reads the bitmap field that getview set before sending. On 0 the
	 * image view is still shown, along with a Toast (duration 0 is LENGTH_SHORT).
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				iv_zhianyewudetailed_pic.setVisibility(View.VISIBLE);
				Toast.makeText(Zhianyewu_detailed_Activity.this,"图片加载失败，请稍候重试！", 0).show();
			}

			if (msg.what == 1) {
				iv_zhianyewudetailed_pic.setVisibility(View.VISIBLE);
				iv_zhianyewudetailed_pic.setImageBitmap(bitmap);
			}

		}
	};
	/**
	 * Dispatches the buttons registered in init by view id; unknown ids reach default and do
	 * nothing.
	 */
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_zhianyewu_fenju_back:
		   finish();
		break;
	case R.id.btn_zhianyewudetailed_address:
		Intent intent2 = new Intent(this,MappositionActivity.class);
		intent2.putExtra("FAddress", hashmap.get("FExam1")); 
		startActivity(intent2);
		break;
	case R.id.btn_zhianyewudetailed_bgdh:
		// ACTION_CALL dials the FExam4 number directly rather than opening the dialer, which
		// Android allows only with the CALL_PHONE permission.
		Uri uri = Uri.parse("tel:"+hashmap.get("FExam4"));
		Intent intent = new Intent(Intent.ACTION_CALL , uri);
		startActivity(intent);
		break;
	case R.id.btn_share:
		new InterfaceWJTImpl().sendMsg2("page33");
		// Slides the share panel up from 400 pixels below its resting place over one second as it
		// becomes visible.
		Animation animation =				              
			new TranslateAnimation(0, 0, 400, 0);
		animation.setDuration(1000);
		re_newsdetailed_dialog.setAnimation(animation);						
	   re_newsdetailed_dialog.setVisibility(View.VISIBLE);
		break;
	case R.id.btn_sina:
		// Each share button opens TestActivity with the same FName and FExam10; only the flag
		// differs: 0 for btn_sina, 1 for btn_qq, 3 for btn_weixin_haoyou and 4 for
		// btn_weixin_pengyouquan.
		Intent sinaintent=new Intent(context,TestActivity.class);
		sinaintent.putExtra("flag", 0);
		sinaintent.putExtra("FName", FName);
		sinaintent.putExtra("FExam10", FExam10);
		startActivity(sinaintent);
		// Hides the share panel at once, without the slide-out animation that btn_quxiao uses.
		re_newsdetailed_dialog.setVisibility(View.GONE);
		break;
	case R.id.btn_qq:
		Intent tenintent=new Intent(context,TestActivity.class);
		tenintent.putExtra("flag", 1);
		tenintent.putExtra("FName", FName);
		tenintent.putExtra("FExam10", FExam10);
		startActivity(tenintent);
		re_newsdetailed_dialog.setVisibility(View.GONE);
		break;
	case R.id.btn_weixin_haoyou:
		Intent weixinintent=new Intent(context,TestActivity.class);
		weixinintent.putExtra("flag", 3);
		weixinintent.putExtra("FName", FName);
		weixinintent.putExtra("FExam10", FExam10);
		startActivity(weixinintent);
		
		break;
	case R.id.btn_weixin_pengyouquan:
		Intent weixinpyintent=new Intent(context,TestActivity.class);
		weixinpyintent.putExtra("flag", 4);
		weixinpyintent.putExtra("FName", FName);
		weixinpyintent.putExtra("FExam10", FExam10);
		startActivity(weixinpyintent);
		break;
	case R.id.btn_quxiao:
		// Reverse of the opening animation: the panel moves from its place to 400 pixels down over
		// one second while being hidden.
		Animation animation1 =				              
			new TranslateAnimation(0, 0, 0, 400);
		animation1.setDuration(1000);
		re_newsdetailed_dialog.setAnimation(animation1);						
	   re_newsdetailed_dialog.setVisibility(View.GONE);
		break;
	default:
		break;
	}	
	}
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Cancellation, completion and error each become a handler message, so the Toast runs on
		// the thread that created handler.
		handler.sendEmptyMessage(3);
		
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(2);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		// The Throwable travels in obj so handleMessage can choose the WeChat-specific text by its
		// type.
		msg.obj = arg2;  //分享失败返回原因
		handler.sendMessage(msg);
		
	}

}
