/*
 * Shows one item's page in a WebView, loading the address passed by the list screen under the
 * "url" extra. When online, it shows a progress dialog, enables JavaScript, and dismisses the
 * dialog once the page has finished loading. When offline, it only shows a toast and loads
 * nothing. It also sends a page message when it is created.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * @description 安全知识详情
 */
public class AnquanzhishiDetailed extends Activity {
	private Button btn_anquanzhishidetailed_back;
	private WebView anquanzhishidetailed_webview;
	private CustomProgressDialog progressDialog = null;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.anquanzhishidetailed);

		new InterfaceWJTImpl().sendMsg2("page38");

		btn_anquanzhishidetailed_back = (Button) findViewById(R.id.btn_anquanzhishidetailed_back);

		anquanzhishidetailed_webview = (WebView) findViewById(R.id.anquanzhishidetailed_webview);
		// The extra is read as a Serializable and cast to String; if the extra is missing, this
		// gives null.
		url = (String) getIntent().getSerializableExtra("url");

		btn_anquanzhishidetailed_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		boolean ishavenet = NetUtil.isNetworkConnected(this);
		if (ishavenet) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			anquanzhishidetailed_webview.getSettings().setJavaScriptEnabled(
					true);
			// Setting a WebViewClient keeps navigation inside this WebView and provides the
			// onPageFinished hook that closes the dialog.
			anquanzhishidetailed_webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressDialog.dismiss();
				}
			});
			anquanzhishidetailed_webview.loadUrl(url);
		} else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
