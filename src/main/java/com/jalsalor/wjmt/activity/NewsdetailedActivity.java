/*
 * Shows a web page named by intent extras in a WebView, with a bar offering back, favorite,
 * comment and a share panel that slides in and out. onCreate must read the "fid" extra before
 * init(), because init() binds every view and then looks up the row for fid in t_resource_subject
 * to pick the favorite icon. onClick toggles that row's Collectionflag, opens CommentActivity with
 * FCode, or starts TestActivity with a platform code. ShareSDK listener callbacks are turned into
 * handler messages that close the progress dialog and show a toast; mainHandler saves account
 * binding results into Constants.sharedPreferences and opens the matching share screen.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.accident.TestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//网页新闻的详情界面
public class NewsdetailedActivity extends BaseActivity implements PlatformActionListener {

	private Context context;
	private String url; 
	private Button btn_newsdetailed_back;
	private Button btn_newsdetailed_shoucang;
	private Button btn_newsdetailed_share;
	private Button btn_newsdetailed_comment;
	/**
	 * Raw text from the "Commentcount" extra, shown on the comment button followed by "评论".
	 */
	private String Commentcount;
	private String FCode;
	private WebView newsdetailed_webview;
	/**
	 * "1", "2" or "3" picks the title text; it is also written as CollectionType when the page is
	 * favorited.
	 */
	private String flag = null;
	private DBService db;
	private TextView tv_newsdetailed_title;
	private Button btn_sina,btn_qq,btn_quxiao,btn_weixin_haoyou,btn_weixin_pengyouquan;
	private LinearLayout re_newsdetailed_dialog;
	/**
	 * FExam10 always holds the same value as url and is the link passed to every share screen; fid
	 * keys the t_resource_subject row.
	 */
	private String FName,FExam10,fid;
	private String name_qq = null;
	private String name_sina = null;
	private CustomProgressDialog progressDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetailed);
		db = new DBService(this);
		context = this;
		ShareSDK.initSDK(context);

		// Codes: 1 = share error with the Throwable in obj, 2 = completed, 3 = cancelled. A
		// no-argument Handler binds to the looper of the thread running onCreate, so the toasts
		// are shown from that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// progressDialog stays null when there was no network at start, so the dismiss is
				// guarded.
				if(progressDialog!=null)
				progressDialog.dismiss();
				if (msg.what == 1) {
					String text;
					if(msg.obj instanceof WechatClientNotExistException) {
						text = getResources().getString(R.string.wechat_client_inavailable);
					}else if(msg.obj instanceof WechatTimelineNotSupportedException) {
						text = getResources().getString(R.string.wechat_client_inavailable);
					}else {
						text = "分享失败";
					}
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();	
				}
				if (msg.what == 2) {
					Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();	
				}
				if (msg.what == 3) {
					Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();	
				}
			}
		};
		
		// fid has to be set here, before init(), since init() uses it in its query.
		url = (String) getIntent().getSerializableExtra("url");
		flag = (String) getIntent().getSerializableExtra("flag");
		fid = (String) getIntent().getSerializableExtra("fid");
		FName = getIntent().getStringExtra("FName");
		FExam10 = url;
		System.out.println("NewsdetailedActivity.FName=" + FName);
		System.out.println("NewsdetailedActivity.FExam10=" + FExam10);
		
		
		init();
		
		// Read after init() because the comment button is bound there; for example "12" shows
		// "12评论", and a missing extra shows "null评论" through string concatenation.
		Commentcount = (String) getIntent().getSerializableExtra("Commentcount");
		FCode = (String) getIntent().getSerializableExtra("FCode");
		btn_newsdetailed_comment.setText(Commentcount + "评论");
		
		// Any other flag value leaves the title as it is in the layout.
		if (flag.equals("1")) {
			tv_newsdetailed_title.setText("详情");
		}
		if (flag.equals("2")) {
			tv_newsdetailed_title.setText("专题直击");
		}
		if (flag.equals("3")) {
			tv_newsdetailed_title.setText(FName);
		}
		// 判断是否有网 
		boolean ishavenet = NetUtil.isNetworkConnected(NewsdetailedActivity.this);
		// With no connection, no dialog is created and the page is never loaded, only the toast is
		// shown.
		if(ishavenet) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			newsdetailed_webview.getSettings().setJavaScriptEnabled(true);
			newsdetailed_webview.getSettings().setPluginsEnabled(true);
			newsdetailed_webview.setWebViewClient(new WebViewClient(){      
			    @Override  
			    public void onPageFinished(WebView view, String url)  {  
			    	super.onPageFinished(view, url);
			        // Closes the loading dialog as soon as the page has finished loading.
			        progressDialog.dismiss();  
			    }});
			newsdetailed_webview.loadUrl(url);
		}else {
			Toast.makeText(NewsdetailedActivity.this, "网络异常，请查看您的网络！", 0).show();
		}
		
		// Every button routes to onClick below, which dispatches on the view id.
		btn_newsdetailed_back.setOnClickListener(this);
		btn_newsdetailed_shoucang.setOnClickListener(this);
		btn_newsdetailed_share.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		btn_newsdetailed_comment.setOnClickListener(this);
	
	}
	
	//初始化控件
	private void init() {
		// The two WeChat buttons get their listener here, while the others get theirs at the end
		// of onCreate.
		btn_weixin_haoyou = (Button) findViewById(R.id.btn_weixin_haoyou);
		btn_weixin_pengyouquan = (Button)findViewById(R.id.btn_weixin_pengyouquan);
		btn_weixin_haoyou.setOnClickListener(this);
		btn_weixin_pengyouquan.setOnClickListener(this);
		btn_newsdetailed_back = (Button) findViewById(R.id.btn_newsdetailed_back);
		btn_newsdetailed_shoucang = (Button) findViewById(R.id.btn_newsdetailed_shoucang);
		btn_newsdetailed_share = (Button) findViewById(R.id.btn_newsdetailed_share);
		btn_newsdetailed_comment = (Button) findViewById(R.id.btn_newsdetailed_comment);
		btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
		re_newsdetailed_dialog = (LinearLayout) findViewById(R.id.re_newsdetailed_dialog);
		newsdetailed_webview = (WebView) findViewById(R.id.newsdetailed_webview);
		tv_newsdetailed_title = (TextView) findViewById(R.id.tv_newsdetailed_title);
		// Requires at least one row with FStatus '1' for this fid, because list.get(0) is read
		// unconditionally; Collectionflag "1" shows the filled favorite icon.
		List<HashMap<String, String>> list = db.query("select Collectionflag "
				+ "from t_resource_subject where FID = " + DatabaseUtils.sqlEscapeString(fid)
				+ " and FStatus = '1' "); 
		String ad = list.get(0).get("Collectionflag");
		if (ad.equals("1")) {
			btn_newsdetailed_shoucang.setBackgroundResource(R.drawable.btn_shoucang0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newsdetailed_back:
			finish();
			break;
		case R.id.btn_newsdetailed_comment:
		Intent intent=new Intent(this,CommentActivity.class);
		intent.putExtra("FCode",FCode );
		startActivity(intent);
			break;
		case R.id.btn_newsdetailed_share:
			// Slides the share panel up from 400 px below its place to its final position over
			// 1000 ms, then makes it visible.
			TranslateAnimation ta = new TranslateAnimation(0,0,400.F,0.f);
			ta.setDuration(1000);
			re_newsdetailed_dialog.setAnimation(ta);
			re_newsdetailed_dialog.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_newsdetailed_shoucang:
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(currentTime); 
			// The flag is read back from the database on every click, not kept in a field, so the
			// toggle always follows the stored row.
			List<HashMap<String, String>> list = db.query(
					"select Collectionflag " + "from t_resource_subject where FID = "
							+ DatabaseUtils.sqlEscapeString(fid) + " and FStatus = '1' ");
			String ad = list.get(0).get("Collectionflag");
			if (ad.equals("0")) {
				// Favoriting stores flag as CollectionType and the current time as Collectiontime.
				db.update("update t_resource_subject set Collectionflag = '1',"
						+ "CollectionType =" + DatabaseUtils.sqlEscapeString(flag)
						+ ", Collectiontime = '" + dateString
						+ "' where FID = " + DatabaseUtils.sqlEscapeString(fid));
				btn_newsdetailed_shoucang.setBackgroundResource(R.drawable.btn_shoucang0);
				Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
			} else {
				// Any value other than "0" counts as favorited, so this branch clears the flag,
				// resets CollectionType to '0' and still refreshes the time.
				db.update("update t_resource_subject set Collectionflag = '0',"
						+ "CollectionType ='0', Collectiontime = '" + dateString
						+ "' where FID = " + DatabaseUtils.sqlEscapeString(fid));
				btn_newsdetailed_shoucang.setBackgroundResource(R.drawable.btn_shoucang);
				Toast.makeText(this, "取消收藏！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Share buttons start TestActivity with an int flag: 0 here, 1 for the QQ button, 3 for
		// WeChat friends, 4 for WeChat moments. FName is wrapped in 【】, and the panel is hidden
		// for 0 and 1 but left open for both WeChat codes.
		case R.id.btn_sina:
			Intent sinaintent = new Intent(this,TestActivity.class);
			sinaintent.putExtra("FExam10", FExam10);
			sinaintent.putExtra("FName", "【"+FName+"】");
			sinaintent.putExtra("flag", 0);
			startActivity(sinaintent);
			
			re_newsdetailed_dialog.setVisibility(View.GONE);
			break;
		case R.id.btn_qq:
			// 腾讯
			Intent tenintent = new Intent(this,TestActivity.class);
			tenintent.putExtra("FExam10", FExam10);
			tenintent.putExtra("FName", "【"+FName+"】");
			tenintent.putExtra("flag", 1);
			startActivity(tenintent);
			re_newsdetailed_dialog.setVisibility(View.GONE);
			break;
		case R.id.btn_weixin_haoyou:
			Intent weixinintent = new Intent(this,TestActivity.class);
			weixinintent.putExtra("FExam10", FExam10);
			weixinintent.putExtra("FName", "【"+FName+"】");
			weixinintent.putExtra("flag", 3);
			startActivity(weixinintent);
			break;
		case R.id.btn_weixin_pengyouquan:
			Intent weixinpyintent = new Intent(this,TestActivity.class);
			weixinpyintent.putExtra("FExam10", FExam10);
			weixinpyintent.putExtra("FName", "【"+FName+"】");
			weixinpyintent.putExtra("flag", 4);
			startActivity(weixinpyintent);
			break;
		case R.id.btn_quxiao:
			// Reverse of the opening slide: moves the panel 400 px down over 1000 ms and hides it.
			TranslateAnimation ta2 = new TranslateAnimation(0, 0, 0.F, 400.f);
			ta2.setDuration(1000);
			re_newsdetailed_dialog.setAnimation(ta2);
			re_newsdetailed_dialog.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 新浪微博分享
		private void share() {
			showProgressDialog(context);
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			// The share text is the link followed by the name in 【】.
			sp.text = FExam10+"【"+FName+"】";
			Platform pf = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			pf.setPlatformActionListener(this);
			pf.share(sp);
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			// Cancel becomes code 3 on handler.
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			// Completion becomes code 2; the result map is not used.
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// The Throwable travels in obj so handler can choose the toast text by exception type.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = t;
			handler.sendMessage(msg);
		}
		
		/**
		 * 调用微信好友进行分享的方法
		 */
		private void share4() {
			Platform pf = ShareSDK.getPlatform(context, Wechat.NAME);
			pf.setPlatformActionListener(this);
			Platform.ShareParams sp = getWechatShareParams();
			pf.share(sp);
			
		}

		/**
		 * 初始化微信好友的文字分享参数
		 */
		private Platform.ShareParams getWechatShareParams() {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.title = FName;
			// Plain-text share: for FName "N" and link "u" the text is "【N】u," then
			// HQCHApplication.weibofenxiang, then "。".
			sp.text = "【"+FName+"】"+ FExam10 + "," + HQCHApplication.weibofenxiang + "。";
			sp.shareType = Platform.SHARE_TEXT;
			return sp;
		}
		/**
		 * 调用微信朋友圈进行分享的方法
		 */
		private void share5() {
			Platform pf = ShareSDK.getPlatform(context, WechatMoments.NAME);
			pf.setPlatformActionListener(this);
			Platform.ShareParams sp = getWechatShareParams2();
			pf.share(sp);
			
		}

		/**
		 * 初始化微信朋友圈的文字分享参数
		 */
		private Platform.ShareParams getWechatShareParams2() {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.title = FName;
			// Builds the same text as the WeChat friends parameters, but for moments.
			sp.text = "【"+FName+"】"+ FExam10 + "," + HQCHApplication.weibofenxiang + "。";
			sp.shareType = Platform.SHARE_TEXT;
			return sp;
		}

		
		@Override
		protected void onDestroy() {
			// Matches the initSDK call in onCreate.
			ShareSDK.stopSDK(context);
			super.onDestroy();
		}

		private String qq_grantType;

		private String qq_clientIP;

		private String qq_scope;

	private String qq_openID;

	private String qq_openKey;

	private String access_token_qq;

	/** 新浪、腾讯绑定结果的handler */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("name_sina", name_sina);
				editor.commit();
				// Reads back the value just committed and assigns it to name_sina again.
				name_sina = Constants.sharedPreferences.getString("name_sina", null);
				System.out.println("name_sina=" + name_sina);
				Toast.makeText(NewsdetailedActivity.this, "绑定成功！", 1).show();
				Intent sinaintent = new Intent(NewsdetailedActivity.this,SinaShareActivity.class);
				sinaintent.putExtra("FExam10", FExam10);
				sinaintent.putExtra("FName", FName);
				startActivity(sinaintent);
			}
			if (msg.what == 1) {
				Toast.makeText(NewsdetailedActivity.this, "绑定失败！", 1).show();
			}
			
			if (msg.what == 2) {
				// All QQ fields are written in a single commit.
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("access_token_qq", access_token_qq);
				editor.putString("name_qq", name_qq);
				editor.putString("qq_openID", qq_openID);
				editor.putString("qq_openKey", qq_openKey);
				editor.putString("qq_grantType", qq_grantType);
				editor.putString("qq_clientIP", qq_clientIP);
				editor.putString("qq_scope", qq_scope);
				editor.commit();
				Toast.makeText(NewsdetailedActivity.this, "绑定成功！", 1).show();
				Intent qqintent = new Intent(NewsdetailedActivity.this,QQShareActivity.class);
				qqintent.putExtra("FExam10", FExam10);
				qqintent.putExtra("FName", FName);
				System.out.println("NewsdetailedActivity.FExam10=" + FExam10);
				startActivity(qqintent);
			}
		}
	};

}
