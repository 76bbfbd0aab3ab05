/*
 * Presents four tabs, each backed by its own WebView that loads a fixed mobile page from URLS.
 * initLayout reassigns the tab views' ids to 0–3, so onClick can use v.getId() as the shared index
 * into wList, mList and URLS, while chosenIndex holds the visible tab. A tab's page is requested
 * when the tab is selected until one request has been made while online; after that, switching
 * only toggles visibility and slides the indicator through moveIV. Separately, onCreate posts a
 * page-id report to a background HandlerThread, which onDestroy stops.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HudongActivity extends Activity implements View.OnClickListener {
	private Button backBtn;// 返回按钮
	private TextView gonganTV, jiaojingTV, huzhengTV, churujingTV;// 四个tab
	private WebView webView0, webView1, webView2, webView3;
	private List<WebView> wList = new ArrayList<WebView>();
	private CustomProgressDialog progressDialog = null;

	/**
	 * Indexed by chosenIndex, so the order must match the tab ids 0–3 set in initLayout.
	 */
	private final String[] URLS = {
			"http://m.weibo.cn/u/1722022490",
			"http://m.weibo.cn/u/1796542650",
			"http://m.weibo.cn/u/2645336122",
			"http://m.weibo.cn/u/2730446850"
	};
	/**
	 * Starts at 0, matching tab 0, which initLayout loads first.
	 */
	private int chosenIndex;// 当前的位置

	private List<Map<Integer, Boolean>> mList = new ArrayList<Map<Integer, Boolean>>();

	private Handler newHandler;
	Runnable runnable = new Runnable() {
		
		public void run() {
			//交互的发送webservice，发送页面ID
			new InterfaceWJTImpl().sendMsg("page27");
		}
	};

	// 动画图片
	private ImageView moveIV;
	// 动画图片偏移量
	private int width;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hudong);

		initLayout();

		//这个线程用来异步调用发送信息的webservice
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		// The runnable runs on this thread's looper, which keeps the remote sendMsg call off the
		// main thread.
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		backBtn = (Button) findViewById(R.id.btn_back);
		gonganTV = (TextView) findViewById(R.id.tv_gongan);
		// Overwrites the layout id so that v.getId() in onClick equals the tab index; after this,
		// looking the view up by R.id.tv_gongan no longer finds it.
		gonganTV.setId(0);
		jiaojingTV = (TextView) findViewById(R.id.tv_jiaojing);
		jiaojingTV.setId(1);
		huzhengTV = (TextView) findViewById(R.id.tv_huzheng);
		huzhengTV.setId(2);
		churujingTV = (TextView) findViewById(R.id.tv_churujing);
		churujingTV.setId(3);

		webView0 = (WebView) findViewById(R.id.webview0);
		webView1 = (WebView) findViewById(R.id.webview1);
		webView2 = (WebView) findViewById(R.id.webview2);
		webView3 = (WebView) findViewById(R.id.webview3);
		wList.add(webView0);
		wList.add(webView1);
		wList.add(webView2);
		wList.add(webView3);

		moveIV = (ImageView) findViewById(R.id.iv_move);
		// The indicator spans a quarter of the screen width, and width also serves as the per-tab
		// slide step; for example, a 1080 px screen gives 270 px.
		width = getWindowManager().getDefaultDisplay().getWidth() / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				PublicUtil.dip2px(this, 3));
		moveIV.setLayoutParams(lp);

		// Each map holds one key, its own index, set to true once that tab's page has been
		// requested. Tab 0 starts true when online because initLayout loads it below.
		for (int i = 0; i < wList.size(); i++) {
			Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
			if (i == 0) {
				map.put(i, NetUtil.isNetworkConnected(this));
			} else {
				map.put(i, false);
			}
			mList.add(map);
		}

		gonganTV.setOnClickListener(this);
		jiaojingTV.setOnClickListener(this);
		huzhengTV.setOnClickListener(this);
		churujingTV.setOnClickListener(this);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		loadUrl(wList.get(0));
	}

	/**
	 * 根据当前选中的tab加载相应网页
	 * 
	 * @param webView
	 *            要加载网页的WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(WebView webView) {
		// The address comes from URLS[chosenIndex], not from the webView argument, so chosenIndex
		// must already point at this tab.
		boolean ishavenet = NetUtil.isNetworkConnected(this);
		if (ishavenet) {
			// Each load creates a new dialog in the shared field, and onPageFinished dismisses
			// whichever dialog the field holds at that moment.
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginsEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				// Loading the url here and returning true keeps followed links inside this
				// WebView.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);// 用自带的WebView显示网页
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			});
			webView.loadUrl(URLS[chosenIndex]);
		} else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按键监听
	 */
	public void onClick(View v) {
		// Tapping the tab that is already selected does nothing.
		if (chosenIndex != v.getId()) {
			// Called before chosenIndex changes, because moveIV reads the old index as the start
			// of the animation.
			moveIV(v.getId());
			wList.get(chosenIndex).setVisibility(View.GONE);
			chosenIndex = v.getId();
			wList.get(chosenIndex).setVisibility(View.VISIBLE);
			if (!mList.get(chosenIndex).get(chosenIndex)) {
				loadUrl(wList.get(chosenIndex));
				// Stores the current network state rather than true, so a tap made offline leaves
				// the flag false and the page is requested again on the next visit.
				mList.get(chosenIndex).put(chosenIndex, NetUtil.isNetworkConnected(this));
			}
		}

	}

	/**
	 * 动画图片有一个渐渐过渡的移动效果，这里是相应的设置
	 * 
	 * @param currentIndex
	 */
	private void moveIV(int currentIndex) {
		// Moving from tab 0 to tab 2 with a width of 270 slides from 0 to 540, and setFillAfter
		// keeps the indicator at the end position.
		float fromx = width * chosenIndex;
		float tox = width * currentIndex;
		System.out.println(fromx + "--" + tox);
		TranslateAnimation animation = new TranslateAnimation(fromx, tox, 0, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		moveIV.startAnimation(animation);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Drops the report if it has not run yet, then quits the looper so the background thread
		// can end.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}

}
