/*
 * Shows a map page for a place in a WebView, querying a geocoder page by coordinates when FX is
 * given and by address otherwise. Loading only starts when a network is connected, and a progress
 * dialog stays up until a page finishes loading.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

@SuppressLint("SetJavaScriptEnabled")
public class MappositionActivity extends Activity{
	private WebView map_webview;
	private Button btn_map_back;
	private String fx;
	private String fy;
	private  CustomProgressDialog progressDialog = null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        InterfaceWJTImpl wjt = new InterfaceWJTImpl();
        wjt.sendMsg2("page35");
        String FAddress=(String)getIntent().getSerializableExtra("FAddress"); // 经纬度不存在
        fx=(String)getIntent().getSerializableExtra("FX");
        fy=(String)getIntent().getSerializableExtra("FY");
        String url="";
        // Only fx is checked: when it is non-empty, the location query uses fx and fy as given,
        // while in the other branch the address is percent-encoded with Uri.encode.
        if(TextUtils.isEmpty(fx)){
        	url = "http://api.map.baidu.com/geocoder?address="+Uri.encode(FAddress)+"&output=html&src=沃·警民通";//向服务器地址请求解析页面
        }else{
        	url = "http://api.map.baidu.com/geocoder?location="+fx+","+fy+"&output=html&src=沃·警民通";
        }
      
        btn_map_back = (Button) findViewById(R.id.btn_map_back);
        map_webview = (WebView) findViewById(R.id.map_webview);
  		boolean ishavenet = NetUtil.isNetworkConnected(this);
  		if(ishavenet){
  			// The dialog is created only on this branch, so without a network no dialog exists and
  			// only the toast shows.
  			progressDialog = CustomProgressDialog.createDialog(this);
  			progressDialog.show();
  			WebSettings webSettings = map_webview.getSettings();
  			webSettings.setJavaScriptEnabled(true);
  			webSettings.setSupportZoom(true);
  			// 设置出现缩放工具
  			webSettings.setBuiltInZoomControls(true);
  			 //设置可以使用localStorage  
  			webSettings.setAllowFileAccess(true);  
  			webSettings.setDomStorageEnabled(true);  
  			webSettings.setSupportMultipleWindows(true); 
  			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
  			// A cached copy is used whenever one is present, even if expired, and the network is
  			// used only when nothing is cached.
  			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
  			map_webview.setWebViewClient(new WebViewClient() {
  				@Override
  				public boolean shouldOverrideUrlLoading(WebView view, String url) {
  					view.loadUrl(url);
  					return true;
  				}
  				
  				@Override
  				public void onPageFinished(WebView view, String url) {
  					super.onPageFinished(view, url);
  					// Runs for each finished page, and each call dismisses the same dialog.
  					progressDialog.dismiss();
  				}
  				@Override
  				public void onReceivedSslError(WebView view,
  						SslErrorHandler handler, SslError error) {
  					super.onReceivedSslError(view, handler, error);
  				}
  				
  				@Override
  				public void onReceivedError(WebView view, int errroCode,
  						String description, String failingurl) {
  					super.onReceivedError(view, errroCode, description, failingurl);
  				}
  			});
  			map_webview.loadUrl(url);// 开始解析
  		}else{
  			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
  		}

        btn_map_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MappositionActivity.this.finish();
			}
		});

    }

 }
