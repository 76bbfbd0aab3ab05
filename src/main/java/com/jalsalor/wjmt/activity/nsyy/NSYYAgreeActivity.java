/*
 * Shows a web page whose address the caller passes in, and, depending on the flag extra, offers
 * agree and help buttons that lead onward. onCreate reads both extras before initLayout, because
 * initLayout sets the buttons' visibility from flag. It then wires a WebView whose client keeps
 * link navigation inside the view and shows a progress dialog while each page loads. Agreeing
 * opens NSYYStep1Activity and closes this screen, so going back from step one does not return
 * here.
 */
package com.jalsalor.wjmt.activity.nsyy;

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
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

public class NSYYAgreeActivity extends BaseActivity {
	private Button btn_back, btn_agree, btn_help;
	private TextView tv_headline;
	private String flag, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		// The flag extra must be present because initLayout calls equals on it; only "0" shows the
		// agree, help and headline views.
		flag = getIntent().getStringExtra("flag");
		url = getIntent().getStringExtra("url");
		initLayout();
		
		new InterfaceWJTImpl().sendMsg2("page61");

		final WebView webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the tapped link in this same WebView and returns true, so links do not
				// leave the page for an outside browser.
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Any dialog from an earlier page start is dismissed first, so a redirect that
				// begins a second load before the first finishes does not leave an extra dialog on
				// screen.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog
						.createDialog(NSYYAgreeActivity.this);
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		// The first load starts only after the client is set, so the first page also gets the
		// progress dialog.
		webview.loadUrl(url);
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_help = (Button) findViewById(R.id.btn_help);
		tv_headline = (TextView) findViewById(R.id.headline);

		if (flag.equals("0")) {
			btn_agree.setVisibility(View.VISIBLE);
			btn_help.setVisibility(View.VISIBLE);
			tv_headline.setVisibility(View.VISIBLE);
		} else {
			btn_agree.setVisibility(View.GONE);
			btn_help.setVisibility(View.GONE);
			tv_headline.setVisibility(View.GONE);
		}
		
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			Intent intent1 = new Intent(NSYYAgreeActivity.this,
					NSYYStep1Activity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.btn_help:
			Intent intent2 = new Intent(NSYYAgreeActivity.this,
					NSYYHelpActivity.class);
			// Help is started without finish, so going back from help returns to this page.
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
