/*
 * Lists articles of one category, chosen by the "flag" extra ("1" to "4"), from a local database
 * table, and opens a detail screen for a tapped row. onCreate queries the local table first, binds
 * the adapter and then calls refreshData. For flags other than "4", a worker thread fetches the
 * category through the remote interface, and mainHandler re-queries the table and rebinds the
 * adapter. Pull-to-refresh takes the same path through onRefresh. A separate HandlerThread sends
 * one page code through sendMsg at start, and onDestroy stops that thread's looper.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.NewsAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class NewsListActivity extends Activity implements XListView.IXListViewListener{
	private List<HashMap<String, String>> list = null;
	private XListView lv_news;
	private Button btn_news_back,btn_news_search;
	private TextView tv_news_title;
	private Context context;
	/**
	 * Used only from the main thread, in lv_news_listonLoad and mainHandler, to stamp the refresh
	 * time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String flag = null;
	private String FCode =null;
	/**
	 * These are the what codes mainHandler tells apart: 0 after the first load, 0x00010001 after a
	 * pull-to-refresh, and 1 for flag "4", which reloads nothing.
	 */
	private final int refresh_success = 0;
	private final int refresh_success_1 = 0x00010001 ;
	private final int refresh_banzhizhinan_success =1;
	private final int MSG_INIT_DATA_OK = 0x00008888;
	/**
	 * The leading space matters because this string is appended straight onto each SQL statement.
	 */
	private String limitCase = " limit 40"; // 默认查询的条数
	private CustomProgressDialog progressDialog = null;
	
	private DBService db;
	private int num;
	private Handler newHandler;
	private NewsAdapter newsadapter;
	private String classCode;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);
		context = this;
		db = new DBService(this);
		btn_news_back = (Button) findViewById(R.id.btn_news_back);
		btn_news_search =(Button) findViewById(R.id.btn_news_search);
		tv_news_title = (TextView) findViewById(R.id.tv_news_title);
		lv_news = (XListView) findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(false);//不允许加载更多
		lv_news.setXListViewListener(this);
        // flag is compared with equals right away, and FCode is used when flag is "4", so both
        // extras are expected.
        flag = (String) getIntent().getSerializableExtra("flag");
		FCode = (String) getIntent().getSerializableExtra("FCode");
		
		// Each flag value selects the query that also sets the title; flag "4" additionally shows
		// the search button.
		if (flag.equals("1")) {
			list = get_zuixinxinwen();
		}
		if (flag.equals("2")) {
			list = get_zhuantizhiji();
		}
		if (flag.equals("3")) {
			list = get_jingshizixun();
		}
		if (flag.equals("4")) {
			list = get_banshizhinan();
			btn_news_search.setVisibility(View.VISIBLE);
		}
		
		// The page code is sent on this background looper, so the sendMsg call does not run on the
		// main thread.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
		newsadapter = new NewsAdapter(NewsListActivity.this, list,lv_news,flag);
		lv_news.setAdapter(newsadapter);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position is reduced by one because XListView counts its header row, so list
				// entry 0 sits at position 1.
				String wap_url = list.get(position - 1).get("Freqhtmlurl");
				String fid = list.get(position - 1).get("FID");
				String Commentcount = list.get(position - 1).get("Commentcount");
				String address = list.get(position - 1).get("FExam1");
				String FCode =list.get(position - 1).get("FCode");
				String FName = list.get(position - 1).get("FName");
				String FExam10 = list.get(position-1).get("FExam10");
				// Flag "4" opens the guide detail with the FExam1 address. Flag "3" checks Wi-Fi
				// first. All other flags open the plain news detail and also pass FExam10 and
				// FName.
				if (flag.equals("4")) {
					Intent intent = new Intent(NewsListActivity.this,
							BanshizhinanDetailedActivity.class);
					intent.putExtra("url", wap_url);
					intent.putExtra("fid", fid);
					intent.putExtra("address", address);
					
					startActivity(intent);
				} else {
				if (flag.equals("3")) {// 精彩警视
					// Without Wi-Fi the user is asked (the dialog text names 2G or 3G) whether to
					// continue before the video page opens; "否" only closes the dialog.
					boolean iswifi = NetUtil.isWifiConnected(context);
					if (iswifi) {
						Intent intent = new Intent(NewsListActivity.this,
								JingshizixunActivity.class);
						intent.putExtra("url", wap_url);
						intent.putExtra("flag", flag);
						intent.putExtra("fid", fid);
						intent.putExtra("FCode", FCode);
						intent.putExtra("Commentcount", Commentcount);
						
						startActivity(intent);
					} else {
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						dialog.setTitle("提示");
						dialog.setMessage("处于2G或3G网络下，是否继续播放");
						dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(NewsListActivity.this,
										JingshizixunActivity.class);
								intent.putExtra("url", wap_url);
								intent.putExtra("flag", flag);
								intent.putExtra("fid", fid);
								intent.putExtra("FCode", FCode);
								intent.putExtra("Commentcount", Commentcount);
								startActivity(intent);
								
							}
						});
						dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.show();
						
					}

				} else {
					Intent intent = new Intent(NewsListActivity.this,
							NewsdetailedActivity.class);
					intent.putExtra("url", wap_url);
					intent.putExtra("flag", flag);
					intent.putExtra("fid", fid);
					intent.putExtra("FCode", FCode);
					intent.putExtra("Commentcount", Commentcount);
					intent.putExtra("FExam10", FExam10);
					intent.putExtra("FName", FName);
					System.out.println("NewsListActivity.FExam10="+FExam10);
					startActivity(intent);
				}
				}
			}
		});

		btn_news_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		btn_news_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(NewsListActivity.this,Banshichangsuo_searchActivity.class);
				in.putExtra("flag", "banshizhinan");
				startActivity(in);
				
			}
		});
		refreshData(true); // 下载最新新闻	
		
	}
	/**
	 * Chooses a page code from flag and, for flag "4", from FCode: flag "1" gives page22, "3"
	 * gives page23, and the three GUIDE codes give page40, page42 or page45. For flag "2", or an
	 * unmatched FCode, code stays null and sendMsg receives null.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			String code = null;
			if (flag.equals("1")) {
				code = "page22";
			}else if(flag.equals("3")) {
				code="page23";
			}else if(flag.equals("4")) {
			if (FCode.equals("GUIDE.01")) {
				code="page40";
			}else if(FCode.equals("GUIDE.02")) {
				code="page42";
			}else if(FCode.equals("GUIDE.03")) {
				code="page45";
			}
			}
			new InterfaceWJTImpl().sendMsg(code);
		}
	};

	/**
	 * Ends both the refresh and load-more animations and stamps the current time, so the header
	 * shows when the list was last settled.
	 */
	private void lv_news_listonLoad() {
		lv_news.stopRefresh();
		lv_news.stopLoadMore();
		lv_news.setRefreshTime(dateFormat.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Runs on the main thread and closes any progress dialog first. For codes 0 and 0x00010001 it
	 * re-reads the local table for flags "1" to "3" and builds a new adapter, because list now
	 * points to a fresh result.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if(msg.what == refresh_success) {  // 初次加载数据成功更新界面
				
				if (flag.equals("1")) {
					list = get_zuixinxinwen();
				}
				if (flag.equals("2")) {
					list = get_zhuantizhiji();
				}
				if (flag.equals("3")) {
					list = get_jingshizixun();
				}
			
				newsadapter = new NewsAdapter(NewsListActivity.this,list,lv_news,flag);
				lv_news.setAdapter(newsadapter);
				lv_news_listonLoad();
			}else if(msg.what==refresh_success_1){  //  下载最新数据成功更新界面
				if (flag.equals("1")) {
					list = get_zuixinxinwen();
				}
				if (flag.equals("2")) {
					list = get_zhuantizhiji();
				}
				if (flag.equals("3")) {
					list = get_jingshizixun();
				}
				newsadapter = new NewsAdapter(NewsListActivity.this,list,lv_news,flag); // 刷新界面数据
				lv_news.setAdapter(newsadapter);
				lv_news.stopRefresh();
				lv_news.setRefreshTime(dateFormat.format(new Date(System.currentTimeMillis())));
			}
			
			// Flag "4" never fetches remotely, so this code only settles the list animation.
			if(msg.what== refresh_banzhizhinan_success){
				lv_news_listonLoad();			}
		}
	};

	/**
	 * 查询 最新新闻表中数据
	 */
	private List<HashMap<String, String>> get_zuixinxinwen() {
		tv_news_title.setText("最新新闻");
		// Rows come newest first and are capped at 40 by limitCase.
		String sql = "select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl, Commentcount, Collectionflag, FExam10 from t_resource_subject where FtypeCode = 'NEWS.02' and FStatus = '1' order by FPubDate desc";
		List<HashMap<String, String>> newslist = db.query(sql + limitCase);
		
		return newslist;
	}

	/**
	 * 查询专题直击表中数据
	 */
	private List<HashMap<String, String>> get_zhuantizhiji() {
		tv_news_title.setText("专题直击");
		String sql = "select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl, Commentcount, Collectionflag, FExam10 from t_resource_subject where FtypeCode = 'NEWS.03' and FStatus = '1' order by FPubDate desc";
		List<HashMap<String, String>> zhuantizhijilist = db.query(sql + limitCase);
		return zhuantizhijilist;
	}

	/***
	 * 查询 精彩警视表中的数据
	 */

	private List<HashMap<String, String>> get_jingshizixun() {
		tv_news_title.setText("精彩警视");
		String sql = "select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl, Commentcount, Collectionflag, FExam10 from t_resource_subject where FtypeCode = 'NEWS.04' and FStatus = '1' order by FPubDate desc";
		List<HashMap<String, String>> jingshilist = db.query(sql + limitCase);
		return jingshilist;

	}

	/***
	 * 查询办事指南中的数据
	 */
	private List<HashMap<String, String>> get_banshizhinan() {
		tv_news_title.setText("办事指南");
		// sqlEscapeString quotes and escapes FCode, and String.valueOf turns a null FCode into the
		// text "null" instead of throwing. This query has no order by clause, so its row order is
		// not fixed.
		String sql = "select FID, FName, FCode, FLogoImg, FPubDate, FSource, Freqhtmlurl, Commentcount, Collectionflag, FExam1, FExam10 from t_resource_subject where FtypeCode = "+DatabaseUtils.sqlEscapeString(String.valueOf(FCode))+" and FStatus = '1' "+limitCase;
		List<HashMap<String, String>> jingshilist = db.query(sql);
		return jingshilist;

	}
	
	/**
	 * Called by XListView on pull-down. With no network it settles the list and shows a toast; for
	 * flag "4" it only settles the list.
	 */
	@Override
	public void onRefresh() {
	    boolean havenet = NetUtil.isNetworkConnected(this);
        if (havenet) {
		if(!flag.equals("4")){
		new Thread() {
				public void run() {
					String classCode = "NEWS.02";
					// The flag maps to the type code used by the local queries: 2 gives NEWS.03, 3
					// gives NEWS.04, and 1 or any other number keeps NEWS.02. The request passes
					// 100, while the local query shows at most 40 rows.
					switch (Integer.parseInt(flag)) {
					case 2:
						classCode = "NEWS.03";
						break;
					case 3:
						classCode = "NEWS.04";
						break;
					}
					new InterfaceWJTImpl().get_t_resource_subject(context,classCode, 100);
					// Sent once the call returns, so mainHandler re-reads the table regardless of
					// what the call fetched.
					mainHandler.sendEmptyMessage(refresh_success_1);
				}
			}.start();
		}else{
			mainHandler.sendEmptyMessage(refresh_banzhizhinan_success);
		}
	}else{
		lv_news_listonLoad();
		Toast.makeText(this,"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		return;
	}
	}

	/***
	 * 请求新闻后台接口
	 */
	private void refreshData(boolean isNeedShowProgress) {
		
		// Same flow as onRefresh except for the optional progress dialog, which mainHandler
		// dismisses, and message code 0 in place of 0x00010001.
		boolean havenet = NetUtil.isNetworkConnected(this);
        if (havenet) {
		if(!flag.equals("4")){
			if (isNeedShowProgress) {
				// Stored in the field so mainHandler can dismiss it when the load message arrives.
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
			}
		new Thread() {
			public void run() {
				String classCode = "NEWS.02";
				switch (Integer.parseInt(flag)) {
				case 2:
					classCode = "NEWS.03";
					break;
				case 3:
					classCode = "NEWS.04";
					break;
				}
				new InterfaceWJTImpl().get_t_resource_subject(context,classCode, 100);
				mainHandler.sendEmptyMessage(refresh_success);
			}
		}.start();
		}else{
			mainHandler.sendEmptyMessage(refresh_banzhizhinan_success);
		}
	}else{
		lv_news_listonLoad();
		Toast.makeText(this,"网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		return;
	}
	}
	

	/**
	 * Left empty because load-more is turned off with setPullLoadEnable(false) in onCreate.
	 */
	@Override
	public void onLoadMore() {

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the page-code runnable and quitting the looper ends the HandlerThread started
		// in onCreate; without this, the thread keeps running after the activity is gone.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}

}
