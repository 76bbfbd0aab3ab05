/*
 * Shows one record's detail web page, tracks whether the record is in the local favourites, and
 * opens the place screen. onCreate reads the url and fid intent extras. It looks up the record's
 * Collectionflag in t_resource_subject to pick the favourite button image. It loads the page in
 * the WebView only when a network is connected. The fid field links the startup query to the
 * favourite click handler, which flips the flag in the same table on each press.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BanshizhinanDetailedActivity extends Activity {

	private WebView banshizhinandetailed_webview;
	private Button btn_banshizhinandetailed_back;
	private Button btn_banshizhinandetailed_banshichangsuo;
	private Button btn_banshizhinandetailed_shoucang; // 收藏按钮
	private DBService db;
	/**
	 * Set once in onCreate and then used both by the startup query and by every favourite click.
	 */
	private String fid = null; // 业务指南详细该页面的唯一id
	private String address = null; // 业务指南页面的地址
	private String Placecode = null; // 找到办事流程在哪里的代码
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshizhinandetailed);

		new InterfaceWJTImpl().sendMsg2("page41");
		
		db = new DBService(this);

		String url = (String) getIntent().getSerializableExtra("url"); // 获得处理后的新网址
		// Parsing to long and back normalises the id, so "007" becomes "7"; a non-numeric extra
		// throws NumberFormatException here and onCreate stops.
		fid = String.valueOf(Long.parseLong((String) getIntent().getSerializableExtra("fid"))); // 获得地址后面的代码
		address = getIntent().getSerializableExtra("address").toString(); // 获得地址

		btn_banshizhinandetailed_back = (Button) findViewById(R.id.btn_banshizhinandetailed_back);
		btn_banshizhinandetailed_banshichangsuo = (Button) findViewById(R.id.btn_banshizhinandetailed_banshichangsuo);
		btn_banshizhinandetailed_shoucang = (Button) findViewById(R.id.btn_banshizhinandetailed_shoucang);
		banshizhinandetailed_webview = (WebView) findViewById(R.id.banshizhinandetailed_webview);

		// 对收藏按钮的背景图进行改变 start
		List<HashMap<String, String>> list = db
				.query("select Collectionflag from t_resource_subject where FID = "
						+ fid + " and FStatus = '1' ");
		// Only the first returned row is read; a flag of "1" swaps in the btn_shoucang0 image, any
		// other value keeps the layout's default background.
		if (list.get(0).get("Collectionflag").equals("1")) {
			btn_banshizhinandetailed_shoucang
					.setBackgroundResource(R.drawable.btn_shoucang0);
		}
		// 对收藏按钮的背景图进行改变 end

		// 当连接网络时候，使用webview播放图片和文字 start
		boolean ishavenet = NetUtil.isNetworkConnected(this);
		// When offline no progress dialog is created and nothing is loaded, so the page stays
		// blank and only the toast appears.
		if (ishavenet) {
			progressDialog = CustomProgressDialog
					.createDialog(BanshizhinanDetailedActivity.this);
			progressDialog.show();
			// webview设置可执行javascript
			banshizhinandetailed_webview.getSettings().setJavaScriptEnabled(
					true);
			// 链接在当前webview中打开，不跳转到其他浏览器
			banshizhinandetailed_webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading every followed link into this same view and returning true keeps
					// navigation inside the app instead of handing it to a browser.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// progressDialog was created just before the client was set, so it is not null
					// once a page finishes loading.
					progressDialog.dismiss();
				}

			});
			banshizhinandetailed_webview.loadUrl(url);
		} else {
			Toast.makeText(BanshizhinanDetailedActivity.this, "网络异常，请查看您的网络！",
					Toast.LENGTH_SHORT).show();
		}
		// 当连接网络时候，使用webview播放图片和文字 end

		// 返回按钮点击事件（finish）start
		btn_banshizhinandetailed_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 返回按钮点击事件（finish）end

		// 收藏按钮单机事件（数据库操作）start
		btn_banshizhinandetailed_shoucang
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Date currentTime = new Date(); // 获得系统当前时间
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");// 定义系统当前时间的显示格式
						// Formats the current local time, e.g. as 2000-01-01 12:30:00, into the
						// text stored in Collectiontime.
						String dateString = formatter.format(currentTime); // 转换系统当前时间的时间格式

						// The flag is queried again on every click instead of being cached, so the
						// toggle follows the value stored in the table rather than the button
						// image.
						List<HashMap<String, String>> list = db
								.query("select Collectionflag from t_resource_subject where FID = "
										+ fid + " and FStatus = '1' ");
						// 判断收藏按钮的背景图片 start
						if (list.get(0).get("Collectionflag").equals("0")) {
							// A stored "0" becomes favourited: flag "1", CollectionType "4", and
							// the click time; the button switches to the filled image.
							db.update("update t_resource_subject set Collectionflag = '1', CollectionType ='4', Collectiontime = '"
									+ dateString + "' where FID = " + fid);
							btn_banshizhinandetailed_shoucang
									.setBackgroundResource(R.drawable.btn_shoucang0);
							Toast.makeText(BanshizhinanDetailedActivity.this,
									"收藏成功！", Toast.LENGTH_SHORT).show();
						} else {
							// Any value other than "0", including "1", clears the flag and
							// CollectionType to "0"; Collectiontime is still overwritten with the
							// click time.
							db.update("update t_resource_subject set Collectionflag = '0',CollectionType ='0', Collectiontime = '"
									+ dateString + "' where FID = " + fid);
							btn_banshizhinandetailed_shoucang
									.setBackgroundResource(R.drawable.btn_shoucang);
							Toast.makeText(BanshizhinanDetailedActivity.this,
									"取消收藏！", Toast.LENGTH_SHORT).show();
						}
						// 判断收藏按钮的背景图片 end
					}
				});
		// 收藏按钮单机事件（数据库操作）end

		// 办事场所按钮单击事件（跳转）start
		btn_banshizhinandetailed_banshichangsuo
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// No extras are added, so the place screen receives neither fid nor
						// address from this page.
						Intent intent = new Intent(
								BanshizhinanDetailedActivity.this,
								BanshichangsuoActivity.class);
						startActivity(intent);
					}
				});
		// 办事场所按钮单击事件（跳转）end
	}
}
