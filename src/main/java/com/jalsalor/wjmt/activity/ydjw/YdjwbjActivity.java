/*
 * Shows a paged list of notes for the police code passed in the launching intent. Page 1 is
 * requested on every resume and on pull-down refresh, and the next page on pull-up. Each request
 * runs on a new thread that calls InterfaceYdjw.getNoteLists and posts to manHandler, which
 * redraws the list on the main thread. A page shorter than 20 rows posts message 4 before message
 * 1, which stops further pull-up loading until initData turns it back on. The add button opens
 * AddBJActivity with the same code and note type, and onResume requests page 1 again when the user
 * comes back.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.YdbjAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 移动警务
 * 
 * 备警列表
 * 
 */
public class YdjwbjActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * This activity is the list's listener, so pull-down calls onRefresh and pull-up calls
	 * onLoadMore.
	 */
	private XListView listview;
	/**
	 * Rows shown now: initData replaces it from the worker thread, while message 1 from onLoadMore
	 * appends to it.
	 */
	private List<HashMap<String, String>> datas;
	private YdbjAdapter adapter;
	private Context context;
	private Button btn_back, btn_add;
	/**
	 * Page index sent to getNoteLists, starting at 1; initData resets it and onLoadMore increments
	 * it before each request.
	 */
	private int pageNum = 1;
	/**
	 * Comes from the "ydjw_name" extra and goes both to the server query and to AddBJActivity.
	 */
	private String policeCode;
	private SharedPreferences sharedPreferences;
	private CustomProgressDialog progressDialog;
	/**
	 * Comes from the "ydjw_noteType" extra and is forwarded to the adapter and to AddBJActivity.
	 */
	private String noteType;

	/**
	 * Runs on the main thread. Message 1 appends any rows it carries to datas, rebuilds the adapter from datas and stops both list
	 * indicators. Message 4 only turns off pull-up loading.
	 */
	private Handler manHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message closes the loading dialog, message 4 included.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (datas == null) {
					datas = new ArrayList<HashMap<String, String>>();
				}
				if (msg.obj != null) {
					datas.addAll((List<HashMap<String, String>>) msg.obj);
				}
				// Checked after appending, so the toast shows only when the whole list is empty,
				// not when a later page adds nothing.
				if (datas.size() == 0)  {
					showToast("暂无信息");
				}
				// The adapter is built over the whole datas list, so page 2 rows appear after page
				// 1 rows.
				adapter = new YdbjAdapter(context, datas,listview,noteType);
				listview.setAdapter(adapter);
				list_listonLoad();
				break;

			case 4:
				// 不足一页，关闭上拉加载
				listview.setPullLoadEnable(false);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ydjwbj);
		this.context = this;
		policeCode = this.getIntent().getStringExtra("ydjw_name");
		noteType=this.getIntent().getStringExtra("ydjw_noteType");
		sharedPreferences = getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		
		initView();

	}

	private void initData() {
		// Going back to page 1 and enabling pull-up undoes an earlier message 4, so a refresh can
		// page again.
		pageNum = 1;
		listview.setPullLoadEnable(true);
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络异常，请检查您的网络...");
		} else {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The list is replaced and message 1 then carries no object, so only this
					// first page is shown; for example, 40 loaded rows drop back to the newest 20.
					datas = new InterfaceYdjw().getNoteLists(policeCode,
							pageNum);
					// A page size of 20 is assumed: 13 rows means there is no next page, so
					// message 4 turns pull-up off. A null result skips this check, and message 1
					// then builds an empty list and shows "暂无信息".
					if (datas != null && datas.size() < 20) {
						manHandler.sendEmptyMessage(4);
					}
					manHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	private void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_add = (Button) this.findViewById(R.id.btn_ydjwbj_add);
		// Both buttons pass their clicks to onClick below.
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_add);
		listview = (XListView) this.findViewById(R.id.ydjwbj_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_ydjwbj_add:
			// Passes on the same type and code the list was opened with.
			Intent intent = new Intent(context, AddBJActivity.class);
			intent.putExtra("ydjw_noteType", noteType);
			intent.putExtra("ydjw_name", policeCode);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first display, so onCreate doesn't load anything, and it fetches again
		// after returning from AddBJActivity.
		initData();
	}

	@Override
	public void onRefresh() {
		initData();

	}

	@Override
	public void onLoadMore() {
		// Reads the same extra that onCreate stored.
		policeCode = this.getIntent().getStringExtra("ydjw_name");
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络异常，请检查您的网络...");
		} else {
			// Incremented before the request, so the first pull-up asks for page 2.
			pageNum++;
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<HashMap<String, String>> temps = new InterfaceYdjw()
							.getNoteLists(policeCode, pageNum);
					// Same 20-row rule as initData; a null result still sends message 1, with a
					// null object, so nothing is appended.
					if (temps != null && temps.size() < 20) {
						manHandler.sendEmptyMessage(4);
					}
					// New rows are handed to message 1, which appends them to the existing datas and
					// then rebuilds the adapter over the whole list.
					manHandler.obtainMessage(1, temps).sendToTarget();
				}
			}).start();
		}

	}

	private void list_listonLoad() {
		// The time of this load becomes the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both indicators are stopped whichever gesture started the load.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(format.format(new Date(System
				.currentTimeMillis())));
	}

}
