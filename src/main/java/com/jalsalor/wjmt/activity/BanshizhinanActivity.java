/*
 * Lists the guide categories stored in local tbl_Resource_Type under FParentCode 'GUIDE'. When
 * online, a worker thread calls get_tbl_Resource_Type and get_t_resource_subject for "GUIDE", then
 * posts message 0 so the main thread queries and binds the list and closes the dialog; when
 * offline, it queries local data at once. Tapping a row opens NewsListActivity with that row's
 * FCode and flag "4", and the search button opens the shared search screen with flag
 * "banshizhinan", which selects its guide mode. A HandlerThread makes one sendMsg call, and
 * onDestroy quits its looper.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.BanshizhinanAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;
import java.util.List;

public class BanshizhinanActivity extends Activity
{
	private Button						btn_banshizhinan_back, btn_banshizhinan_search;
	private ListView					lv_banshizhinan;
	/**
	 * Assigned on both load paths together with the adapter, so click positions index the same
	 * rows that are displayed.
	 */
	private List<HashMap<String, String>> list		= null;
	private BanshizhinanAdapter			adapter		= null;
	private Handler						newHandler;
	private DBService					db;
	/**
	 * Created only on the online path and null otherwise, hence the null check in onDestroy.
	 */
	public CustomProgressDialog			progressDialog	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshizhinan);
		db = new DBService(this);
		btn_banshizhinan_back = (Button) findViewById(R.id.btn_banshizhinan_back);
		btn_banshizhinan_search = (Button) findViewById(R.id.btn_banshizhinan_search);
		lv_banshizhinan = (ListView) findViewById(R.id.lv_banshizhinan);
		init_info();
		btn_banshizhinan_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		btn_banshizhinan_search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BanshizhinanActivity.this, Banshichangsuo_searchActivity.class);
				intent.putExtra("flag", "banshizhinan");
				startActivity(intent);
			}
		});
		lv_banshizhinan.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// FCode comes from the select * query on tbl_Resource_Type.
				String FCode = list.get(position).get("FCode");
				Intent intent = new Intent(BanshizhinanActivity.this, NewsListActivity.class);
				intent.putExtra("FCode", FCode);
				intent.putExtra("flag", "4");
				startActivity(intent);
			}
		});

		// Keeps the sendMsg network call off the main thread; it is posted once.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	/**
	 * 向服务器发送消息
	 */
	Runnable		runnable	= new Runnable()
								{
									@Override
									public void run()
									{
										new InterfaceWJTImpl().sendMsg("page26");
									}
								};
	/**
	 * 加载界面信息
	 */
	public Handler	mainHandler	= new Handler()
								{
									@Override
									public void handleMessage(Message msg)
									{
										super.handleMessage(msg);
										// Message 0 is sent only by the online worker thread after
										// both fetches return, so progressDialog is non-null here.
										if (msg.what == 0)
										{
											list = db.query("select * from tbl_Resource_Type where FParentCode = 'GUIDE'");
											// This adapter also receives the ListView itself,
											// unlike the place adapters.
											adapter = new BanshizhinanAdapter(BanshizhinanActivity.this, list, lv_banshizhinan);
											lv_banshizhinan.setAdapter(adapter);
											progressDialog.dismiss();
										}
									}
								};

	private void init_info()
	{
		boolean isConnected = NetUtil.isNetworkConnected(this);
		if (isConnected)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			// Touches outside the dialog do not close it, so it stays up until mainHandler
			// dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			new Thread()
			{
				public void run()
				{
					new InterfaceWJTImpl().get_tbl_Resource_Type(BanshizhinanActivity.this);
					// Also requests GUIDE subject rows with the argument 100; the guide search
					// mode queries t_resource_subject for FtypeCode values starting with GUIDE.
					new InterfaceWJTImpl().get_t_resource_subject(BanshizhinanActivity.this, "GUIDE", 100);

					mainHandler.sendEmptyMessage(0);
				}

			}.start();
		} else
		{
			Toast.makeText(BanshizhinanActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			list = db.query("select * from tbl_Resource_Type where FParentCode = 'GUIDE'");
			adapter = new BanshizhinanAdapter(BanshizhinanActivity.this, list, lv_banshizhinan);
			lv_banshizhinan.setAdapter(adapter);
		}
	}

	/**
	 * 注销
	 */
	@Override
	protected void onDestroy()
	{
		// Quits the HandlerThread's looper so the thread can end, then dismisses a dialog that may
		// still be showing.
		super.onDestroy();
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
}
