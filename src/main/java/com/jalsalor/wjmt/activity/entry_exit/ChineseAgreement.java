package com.jalsalor.wjmt.activity.entry_exit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

/** 外国人协议......中文 **/
public class ChineseAgreement extends BaseActivity {

	private WebView webview;
	private Button btn_agree, btn_disagree, btn_back;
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
		if (NetUtil.isNetworkConnected(this)) {
			showProgressDialog(ChineseAgreement.this);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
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
			Toast.makeText(ChineseAgreement.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_agree:
			Intent intent = new Intent(ChineseAgreement.this, QualificationReviewActivity.class);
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
