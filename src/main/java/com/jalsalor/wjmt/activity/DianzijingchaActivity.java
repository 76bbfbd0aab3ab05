/*
 * Lists up to 100 local rows of type EPOINT whose FStatus is '1'. Online, a worker thread first
 * calls the remote get_t_resource_subject for that type. When it returns, message 0 makes the main
 * thread query the local t_resource_subject table and bind the rows. Offline, the same local query
 * runs at once after a toast. The search button opens Banshichangsuo_searchActivity with flag
 * "dianzijingcha", and pull-down refresh only resets the header.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.DianzijingchaAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 电子警察
 * activity
 */
public class DianzijingchaActivity extends Activity implements
		XListView.IXListViewListener {

	/**
	 * Starts with a space because it is appended straight after the last WHERE condition. It caps
	 * both queries at 100 rows, the same 100 passed to the remote call.
	 */
	private static final String limitCase = " limit 100";
	private Button btn_dianzijingcha_back;// 返回
	private Button btn_dianzijingcha_search;// 查找
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private XListView lv_dianzijingcha;// 电子警察界面条目
	/**
	 * Replaced, not appended, on each load, and each load builds a new adapter over it.
	 */
	private List<HashMap<String, String>> list = null;
	private DianzijingchaAdapter adapter;
	private DBService db = null;
	/**
	 * Used only to delay the end of a refresh; loading results go through mainHandler.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianzijingcha);

		db = new DBService(DianzijingchaActivity.this);
		// 实例化view
		btn_dianzijingcha_back = (Button) findViewById(R.id.btn_dianzijingcha_back);
		btn_dianzijingcha_search = (Button) findViewById(R.id.btn_dianzijingcha_search);
		lv_dianzijingcha = (XListView) findViewById(R.id.lv_dianzijingcha);
		// 下拉刷新
		lv_dianzijingcha.setPullLoadEnable(false);
		lv_dianzijingcha.setXListViewListener(this);

		// 初始化信息
		init_info();

		// 设置监听器 - 返回、查找
		btn_dianzijingcha_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		btn_dianzijingcha_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DianzijingchaActivity.this,
						Banshichangsuo_searchActivity.class);
				intent.putExtra("flag", "dianzijingcha");
				startActivity(intent);
			}

		});
	}

	/**
	 * 初始化信息
	 */
	private void init_info() {
		boolean b = NetUtil.isNetworkConnected(DianzijingchaActivity.this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					impl.get_t_resource_subject(DianzijingchaActivity.this,
							"EPOINT", 100);
					// Sent only after the remote call returns, so the local query in the handler
					// runs after that call.
					mainHandler.sendEmptyMessage(0);
				}
			};
			thread.start();
		} else {
			Toast.makeText(DianzijingchaActivity.this, "网络异常，请查看您的网络！",
					Toast.LENGTH_SHORT).show();
			// Shows whatever rows are already stored locally. FExam1 to FExam3 are renamed
			// FAddress, FPhone and FWorkTime in the result.
			list = db
					.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode like 'EPOINT' and FStatus = '1' "
							+ limitCase);
			adapter = new DianzijingchaAdapter(DianzijingchaActivity.this, list);
			lv_dianzijingcha.setAdapter(adapter);
		}
	}

	/**
	 * Within this class it is created only on the online path, which is also the only sender of
	 * message 0, so the dismiss below has a dialog.
	 */
	public CustomProgressDialog progressDialog = null;
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				list = db
						.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4, FExam5 from t_resource_subject where FtypeCode like 'EPOINT' and FStatus = '1' "
								+ limitCase);
				adapter = new DianzijingchaAdapter(DianzijingchaActivity.this,
						list);
				lv_dianzijingcha.setAdapter(adapter);
				progressDialog.dismiss();
			}
		}
	};

	private void llistonLoad() {
		lv_dianzijingcha.stopRefresh();
		lv_dianzijingcha.stopLoadMore();
		lv_dianzijingcha.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// Waits one second on the main thread, then closes the refresh header and sets its time.
		// The list data stays unchanged.
		handler.postDelayed(new Runnable() {
			public void run() {
				llistonLoad();
			}
		}, 1000);
	}

}
