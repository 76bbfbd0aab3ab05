/*
 * Shows an English agreement page from the server in a WebView and lets the user accept it to go
 * on to qualification review, or leave. The page loads only when a network connection is found;
 * otherwise a toast appears and the view stays empty.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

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

/** 外国人协议......英文 **/
public class EnglishAgreement extends BaseActivity implements android.view.View.OnClickListener{
	
	private WebView webview;
	private Button btn_agree,btn_disagree,btn_back;
	/**
	 * Built from Constants.SERVER each time the activity is created.
	 */
	private String url = Constants.SERVER + "/upload/html/hj/v4/asjcx.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chinese_agreement);
		
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
		
		webview = (WebView) findViewById(R.id.webview);
		boolean ishavenet = NetUtil.isNetworkConnected(this);
		if(ishavenet){
			// The dialog is shown only when a load starts and is closed in onPageFinished.
			showProgressDialog(EnglishAgreement.this);
			WebSettings webSettings = webview.getSettings();  
			webSettings.setJavaScriptEnabled(true);  
			// LOAD_NO_CACHE fetches the page from the network each time instead of using the
			// WebView cache.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dismissDialog();
				}
			});
			webview.loadUrl(url);
		}else {
			Toast.makeText(EnglishAgreement.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			// This screen is not finished, so going back from review returns here.
			Intent intent = new Intent(EnglishAgreement.this,EnQualificationReviewActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_disagree:
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
