/*
 * Shows a notice page loaded from the server in a WebView. Agreeing opens
 * FilloutVerificationActivity, and declining or going back closes this page. The page loads only
 * when NetUtil reports a connection, and a progress dialog covers the load until onPageFinished
 * dismisses it.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.android.common.util.Constants;

/**
 * 须知页面
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener{
	/** 静态对象，app中其他获取 */
	public static NoticeActivity instance;
	private WebView webview;// 加载网页
	private Button btn_agree;// 同意
	private Button btn_disagree;// 不同意
	private Button btn_back;// 返回
	private String url = Constants.SERVER + "/upload/html/hj/v4/xcsp.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_notice);
		instance = this;
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		// 判断网络是否正常
		boolean ishavenet = NetUtil.isNetworkConnected(this);
		// Without a connection only a toast is shown, the WebView stays empty, and no progress
		// dialog is opened.
		if (ishavenet) {
			showProgressDialog(this);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes each visit fetch the current notice instead of a stored copy.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dismissDialog();
				}
			});
			webview.loadUrl(url);
		} else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			//返回
			finish();
			break;
		case R.id.btn_disagree:
			//不同意
			finish();
			break;
		case R.id.btn_agree:
			//同意
			Intent intent = new Intent(this,FilloutVerificationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
