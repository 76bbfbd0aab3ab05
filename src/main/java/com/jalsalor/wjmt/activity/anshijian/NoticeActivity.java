/*
 * Shows the usage notice for the case status query as a server-hosted web page and asks the user
 * to confirm or cancel. Confirming opens CaseStatusQueryActivity without finishing this screen;
 * cancel and back close it.
 */
package com.jalsalor.wjmt.activity.anshijian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.android.common.util.Constants;

/**
 * 案件状态查询 - 须知
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_agree, btn_disagree, btn_back;
	private TextView tv_title;
	private WebView webview;
	private String url = Constants.SERVER + "/upload/html/hj/v4/asjcx.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chinese_agreement);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("使用须知");
		btn_agree.setText("确认");
		btn_disagree.setText("取消");
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings;
		// Without a connection only a toast is shown: no dialog is opened and the WebView stays
		// empty.
		boolean ishavenet = NetUtil.isNetworkConnected(this);// 判断是否存在或者可用的连接
		if (ishavenet) {
			showProgressDialog(this);
			webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
			// No cache, so each visit fetches the page again and server-side edits appear at once.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Closes the dialog opened before loadUrl once the page has loaded.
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
		case R.id.btn_agree:
			Intent intent = new Intent(NoticeActivity.this, CaseStatusQueryActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_disagree:
		// Both buttons close the notice without opening the query screen.
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
