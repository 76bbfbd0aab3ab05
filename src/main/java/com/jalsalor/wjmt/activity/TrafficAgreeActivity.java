/*
 * Shows a guide page in a WebView from the url extra. When the user agrees, it forwards to the
 * next form screen and closes itself. The extras read in onCreate decide the title, the page and
 * the target screen. Vehicle business goes to vehicle selection with isNeedCheck passed on; other
 * business goes straight to the process screen. fileName is passed to either target.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;

/**
 * 交管业务办理须知：显示业务指南页面，同意后进入业务表单（机动车业务先选择车辆）
 */
public class TrafficAgreeActivity extends BaseActivity {
	private Button btn_back, btn_help, btn_agree;
	private TextView headline, tv_title;
	private WebView webView;
	private String url, title, fileName;
	/**
	 * Both default to false when the extra is absent, so agreeing then opens
	 * BusinessProcessActivity.
	 */
	private boolean isNeedCheck, isVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		fileName = intent.getStringExtra("fileName");
		isNeedCheck = intent.getBooleanExtra("isNeedCheck", false);
		isVehicle = intent.getBooleanExtra("isVehicle", false);
		initLayout();
	}

	private void initLayout() {
		headline = (TextView) findViewById(R.id.headline);
		headline.setVisibility(View.GONE);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Dismisses any dialog left open by an earlier load before showing a new one.
				// Redirects and repeated page starts therefore leave one visible dialog rather
				// than stacking them.
				dismissDialog();
				progressDialog = CustomProgressDialog.createDialog(TrafficAgreeActivity.this);
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the dialog created in onPageStarted once the page has finished loading.
				dismissDialog();
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			Intent intent;
			if (isVehicle) {
				intent = new Intent(this, BizVehicleChooseActivity.class);
				intent.putExtra("isNeedCheck", isNeedCheck);
			} else {
				intent = new Intent(this, BusinessProcessActivity.class);
			}
			intent.putExtra("fileName", fileName);
			startActivity(intent);
			// Finishing here means that going back from the next screen does not return to this
			// guide.
			finish();
			break;
		default:
			break;
		}
	}
}
