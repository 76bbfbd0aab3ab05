/*
 * Shows two lists of place records read from the local t_resource_subject table, one for FtypeCode
 * 'PLACE.01' and one for 'PLACE.02', and a radio group switches which list is visible. When the
 * network is up, a worker thread calls get_t_resource_subject for both codes and then posts
 * message 0 to mainHandler, which queries the database on the main thread, binds the first list
 * and dismisses the progress dialog. When offline, the same queries run at once against whatever
 * is already stored. The second list's adapter is built only the first time its radio button is
 * checked. A separate HandlerThread makes one sendMsg call, and onDestroy removes that call and
 * quits its looper.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.BanshichangsuoAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class BanshichangsuoActivity extends Activity implements OnCheckedChangeListener, IXListViewListener
{
	private Button						btn_banshichangsuo_back;
	private Button						btn_banshichangsuo_search;
	private RadioGroup					banshichangsuo_radio;
	private RadioButton					banshichangsuo_radio_btn0;
	private RadioButton					banshichangsuo_radio_btn1;
	/**
	 * Both lists use this activity as their XListView listener, so onRefresh has to check the
	 * radio buttons to know which list was pulled.
	 */
	private XListView					churujing_list, cheguanyewu_list;
	/**
	 * Each row maps column names to values, with FExam1 to FExam3 aliased to FAddress, FPhone and
	 * FWorkTime; list_cheguanyewu is filled when loading, but nothing displays it until radio
	 * button 1 is chosen.
	 */
	private List<HashMap<String, String>> list_churujing = null, list_cheguanyewu = null;
	/**
	 * cheguan_adapter stays null until the first switch to radio button 1, and that null is what
	 * onCheckedChanged tests.
	 */
	private BanshichangsuoAdapter		churujing_adapter, cheguan_adapter;
	private DBService					db = null;
	/**
	 * Both refresh handlers are created with the UI thread's looper, so their delayed runnables
	 * touch the list views on the main thread.
	 */
	private Handler						churujingHandler = new Handler();
	private Handler						cheguanHandler = new Handler();
	/**
	 * Runs on the HandlerThread started in onCreate; onDestroy calls its getLooper without a null
	 * check, so it must be assigned in onCreate.
	 */
	private Handler						newHandler;
	/**
	 * Formats the "last refreshed" label in the pattern yyyy-MM-dd HH:mm:ss.
	 */
	private static SimpleDateFormat		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Created only on the online path in init_info and stays null when offline, which is why
	 * onDestroy checks for null.
	 */
	public CustomProgressDialog			progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshichangsuo);
		db = new DBService(this);
		btn_banshichangsuo_back = (Button) findViewById(R.id.btn_banshichangsuo_back);
		btn_banshichangsuo_search = (Button) findViewById(R.id.btn_banshichangsuo_search);
		banshichangsuo_radio = (RadioGroup) findViewById(R.id.banshichangsuo_radio);
		banshichangsuo_radio_btn0 = (RadioButton) findViewById(R.id.banshichangsuo_radio_btn0);
		banshichangsuo_radio_btn1 = (RadioButton) findViewById(R.id.banshichangsuo_radio_btn1);
		churujing_list = (XListView) findViewById(R.id.churujing_list);
		cheguanyewu_list = (XListView) findViewById(R.id.cheguanyewu_list);

		// Load-more is switched off for both lists because onLoadMore does nothing; only
		// pull-to-refresh is active.
		churujing_list.setPullLoadEnable(false);
		churujing_list.setXListViewListener(this);
		cheguanyewu_list.setPullLoadEnable(false);
		cheguanyewu_list.setXListViewListener(this);
		banshichangsuo_radio.setOnCheckedChangeListener(this);

		// Runs before the HandlerThread below is started, so the data load and the sendMsg call
		// are independent of each other.
		init_info();
		btn_banshichangsuo_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		btn_banshichangsuo_search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BanshichangsuoActivity.this, Banshichangsuo_searchActivity.class);
				intent.putExtra("flag", "banshichangsuo");
				startActivity(intent);
			}
		});

		// The message call gets its own looper thread so the network request stays off the main
		// thread.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	/**
	 * 向服务器发送消息
	 */
	Runnable		runnable			= new Runnable()
										{
											@Override
											public void run()
											{
												// Runs once on the HandlerThread's looper, posted
												// from onCreate.
												new InterfaceWJTImpl().sendMsg("page44");
											}
										};
	/**
	 * 加载界面信息
	 */
	public Handler	mainHandler			= new Handler()
										{
											// This handler was created on the UI thread, so it
											// runs there. Message 0 comes only from the online
											// worker thread after both fetches return, so
											// progressDialog is non-null when it is dismissed
											// here.
											@Override
											public void handleMessage(Message msg)
											{
												super.handleMessage(msg);
												if (msg.what == 0)
												{
													list_churujing = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode = 'PLACE.01' and FStatus = '1' ");
													list_cheguanyewu = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode = 'PLACE.02' and FStatus = '1' ");
													// Only the first list gets an adapter here; the
													// second is built lazily in onCheckedChanged.
													churujing_adapter = new BanshichangsuoAdapter(BanshichangsuoActivity.this, list_churujing);
													churujing_list.setAdapter(churujing_adapter);
													progressDialog.dismiss();
												}
											}
										};

	private void init_info()
	{
		// Decides between a network fetch followed by a database read, and an immediate read of
		// local data only.
		boolean isConnected = NetUtil.isNetworkConnected(this);
		if (isConnected)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread()
			{
				public void run()
				{
					// The two fetches run one after the other on this worker thread, and the
					// message is sent only after both have returned.
					new InterfaceWJTImpl().get_t_resource_subject(BanshichangsuoActivity.this, "PLACE.01", 100);
					new InterfaceWJTImpl().get_t_resource_subject(BanshichangsuoActivity.this, "PLACE.02", 100);
					mainHandler.sendEmptyMessage(0);
				}

			}.start();
		} else
		{
			// Shows a network-error toast, then fills the lists from local rows, which are empty
			// if nothing was stored before.
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			// 出入境
			list_churujing = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode = 'PLACE.01' and FStatus = '1' ");
			list_cheguanyewu = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode = 'PLACE.02' and FStatus = '1' ");
			churujing_adapter = new BanshichangsuoAdapter(BanshichangsuoActivity.this, list_churujing);
			churujing_list.setAdapter(churujing_adapter);
		}
	}

	/**
	 * 出入境刷新加载
	 */
	private void churujing_list_listonLoad()
	{
		// Ends the pull animations and stamps the current time; no data is queried again, so a
		// refresh leaves the rows unchanged.
		churujing_list.stopRefresh();
		churujing_list.stopLoadMore();
		churujing_list.setRefreshTime(dateFormat.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * 车管业务刷新加载
	 */
	private void cheguan_list_listonLoad()
	{
		cheguanyewu_list.stopRefresh();
		cheguanyewu_list.stopLoadMore();
		cheguanyewu_list.setRefreshTime(dateFormat.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh()
	{
		// Each branch waits 1000 ms before stopping the animation on the list of the checked
		// button.
		if (banshichangsuo_radio_btn0.isChecked())
		{
			churujingHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					churujing_list_listonLoad();
				}
			}, 1000);
		}
		if (banshichangsuo_radio_btn1.isChecked())
		{
			cheguanHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					cheguan_list_listonLoad();
				}
			}, 1000);
		}
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore()
	{
	}

	/**
	 * 选择切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Shows one list and hides the other; each adapter is created at most once, and later
		// switches reuse it.
		switch (checkedId)
		{
			case R.id.banshichangsuo_radio_btn0:
				churujing_list.setVisibility(View.VISIBLE);
				cheguanyewu_list.setVisibility(View.GONE);
				// Usually already set by init_info or mainHandler, so this mostly matters when
				// switching back before the load finishes.
				if (churujing_adapter == null)
				{
					churujing_adapter = new BanshichangsuoAdapter(BanshichangsuoActivity.this, list_churujing);
					churujing_list.setAdapter(churujing_adapter);
				}
				break;
			case R.id.banshichangsuo_radio_btn1:
				cheguanyewu_list.setVisibility(View.VISIBLE);
				churujing_list.setVisibility(View.GONE);
				if (cheguan_adapter == null)
				{
					cheguan_adapter = new BanshichangsuoAdapter(BanshichangsuoActivity.this, list_cheguanyewu);
					cheguanyewu_list.setAdapter(cheguan_adapter);
				}
				break;
		}
	}

	/**
	 * 注销
	 */
	@Override
	protected void onDestroy()
	{
		// Drops a queued message 0 so handleMessage does not bind views after the screen has been
		// destroyed, and dismisses a dialog that may still be showing.
		mainHandler.removeMessages(0);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
		// Removes the send call if it has not run yet, and quits the looper so the HandlerThread
		// can end.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}
}
