package com.jalsalor.wjmt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.NetUtil;

/**
 * 账号注册途径 / 找回密码（网页）
 * extras: title 标题，url 网页地址，index "1" 金盾网、"2" 网上车管所，flag true 为找回密码
 */
public class RegisterWayActivity extends BaseActivity {

	/** 金盾网用户注册页 */
	public static final String JDW_REGISTER_URL = "http://www.gzjd.gov.cn/gsmpro/web/webuser/zclx.jsp";

	private Button btn_back;
	private TextView tv_title;
	private RadioGroup radiogroup;
	private RadioButton btn_jdw, btn_cgs;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_way);

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		String index = getIntent().getStringExtra("index");
		boolean flag = getIntent().getBooleanExtra("flag", false);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		btn_jdw = (RadioButton) findViewById(R.id.btn_jdw);
		btn_cgs = (RadioButton) findViewById(R.id.btn_cgs);
		webview = (WebView) findViewById(R.id.webview);
		btn_back.setOnClickListener(this);
		tv_title.setText(title);

		// 注册时可在金盾网和网上车管所之间切换；找回密码不显示
		if (flag || index == null) {
			radiogroup.setVisibility(View.GONE);
		} else {
			btn_jdw.setText("金盾网");
			btn_cgs.setText("网上车管所");
			if ("1".equals(index)) {
				btn_jdw.setChecked(true);
			} else {
				btn_cgs.setChecked(true);
			}
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.btn_jdw) {
						tv_title.setText("金盾网用户注册");
						loadUrl(JDW_REGISTER_URL);
					} else if (checkedId == R.id.btn_cgs) {
						tv_title.setText("网上车管所用户注册");
						loadUrl(Constants.SERVER2 + "/html/bszn/cgsregistzl.html");
					}
				}
			});
		}

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dismissDialog();
				showProgressDialog(RegisterWayActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}
		});
		loadUrl(url);
	}

	private void loadUrl(String url) {
		if (NetUtil.isNetworkConnected(this)) {
			webview.loadUrl(url);
		} else {
			showToast("网络异常，请查看您的网络！");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;
		}
	}
}
