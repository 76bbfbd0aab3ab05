/*
 * Shows a guidance page from the server in a WebView as a confirmation step. It keeps the hphm,
 * hpzl, hpzl_code and vehicleIllegal extras it was started with. Confirming forwards them
 * unchanged to TrafficQuery43Activity and closes this screen. A progress dialog covers each page
 * load, and the receiver built in onCreate is unregistered in onDestroy.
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
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.vo.VehicleIllegal;
import com.jalsalor.android.common.util.Constants;

/**
 * 交通违法申报确认
 */
public class TrafficQuery42Activity extends BaseActivity {
	private Button btn_back, btn_help, btn_agree;// 返回，帮助，确定
	private WebView webView;
	private TextView headline;
	private TextView tv_title;// 头部标题
	private String hphm;
	private String hpzl;
	private String hpzl_code;
	private VehicleIllegal vehicleIllegal;
	private TrafficIllegalAddFinishReceiver receiver;// 广播通知关闭处理界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_agree);
		hphm = getIntent().getStringExtra("hphm");
		hpzl = getIntent().getStringExtra("hpzl");
		hpzl_code = getIntent().getStringExtra("hpzl_code");
		vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra(
				"vehicleIllegal");
		initLayout();

		receiver = new TrafficIllegalAddFinishReceiver(this);
	}

	/**
	 * 页面初始化
	 */
	private void initLayout() {
		headline = (TextView) findViewById(R.id.headline);
		headline.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setVisibility(View.GONE);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		tv_title.setText("交通违法确认");

		WebSettings settings = webView.getSettings();
		// JavaScript and pinch zoom are enabled for the served page; links are kept inside this
		// WebView by the client below.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start makes a new dialog and overwrites the inherited progressDialog
				// field, so onPageFinished dismisses only the most recent one.
				progressDialog = CustomProgressDialog
						.createDialog(TrafficQuery42Activity.this);
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Guards against a finish callback arriving when no dialog was ever created.
				if (TrafficQuery42Activity.this.progressDialog != null) {
					TrafficQuery42Activity.this.progressDialog.dismiss();
				}
			}
		});
		// Loaded after setWebViewClient, so the first page also gets the progress dialog and the
		// in-view link handling.
		webView.loadUrl(Constants.SERVER2 + "/guide/traffic.jsp");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.btn_agree://确认
			Intent intent = new Intent(TrafficQuery42Activity.this,
					TrafficQuery43Activity.class);
			intent.putExtra("hphm", hphm);
			intent.putExtra("hpzl", hpzl);
			intent.putExtra("hpzl_code", hpzl_code);
			intent.putExtra("vehicleIllegal", vehicleIllegal);
			startActivity(intent);
			// Finishing removes this confirmation screen from the back stack once the user agrees.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
