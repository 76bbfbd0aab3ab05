/*
 * Lists the work reminders stored in the local table tbl_work_info, latest FRemindTime first, and
 * lets the user open, add or delete them. Each resume and each pull-to-refresh runs the query on a
 * background thread, which stores the rows in datas and posts 1 to manHandler. The handler then
 * builds a fresh GZTXAdapter and ends the refresh. A tap opens GZTXDetailActivity with the tapped
 * row, and a long press asks for confirmation and then deletes the row.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.GZTXAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class GongZuoTiXingActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private Button btn_back,btn_add_news;
	private XListView listview;
	private Context context;
	private DBService db;
	private GZTXAdapter adapter;
	private List<HashMap<String, String>> datas;
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongzuotixing);
		context = this;
		db = new DBService(context);
		initView();
		
	}
	
	private void initData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sql = "select *from tbl_work_info order by FRemindTime desc";
				// datas is replaced on the worker thread before the message is sent, so the
				// handler reads the rows of this query.
				datas = db.query(sql);
				manHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		// Loading in onResume rather than in onCreate means rows added or edited in other screens
		// appear on return.
		initData();
		super.onResume();
	}
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add_news = (Button) findViewById(R.id.btn_gztx_add);
		btn_back.setOnClickListener(this);
		btn_add_news.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_add_news);
		listview = (XListView) findViewById(R.id.gztx_list);
		listview.setXListViewListener(this);
		// Pull-up loading is turned off; only pull-down refresh is used.
		listview.setPullLoadEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,GZTXDetailActivity.class);
				// List positions run one ahead of datas, so position 1 maps to row 0 (the same
				// offset is used when deleting).
				intent.putExtra("data", (Serializable)datas.get(arg2 - 1));
				context.startActivity(intent);
			}
		});
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				delete(position);
				return true;
			}
		});
	}
	
	private void delete(final int pos){
		Log.i("longclice>>>>>>>>", "长按了。。。。。");
		new AlertDialog.Builder(this)
		.setMessage("您确定要删除该项吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The row's FStatus value is the delete key, so every table row with that value is
				// removed. The tapped row is then dropped from datas and the adapter is notified.
				String fid = datas.get(pos - 1).get("FStatus");
				String sql = "delete from tbl_work_info where fstatus = '" + fid+"'";
				db.delete(sql);
				datas.remove(pos - 1);
				adapter.notifyDataSetChanged();
			}
		})
		.setNegativeButton("取消", null).create().show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_gztx_add:
			Intent intent = new Intent(context,AddGZTXActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private Handler manHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// A new adapter is set on every load, so the list is rebuilt from the latest rows.
				adapter = new GZTXAdapter(context, datas);
				listview.setAdapter(adapter);
				list_listonLoad();
			}
		}
	};


	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	private void list_listonLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		listview.stopRefresh();
		listview.stopLoadMore();
		// Stamps the list's last refresh time in the yyyy-MM-dd HH:mm:ss format.
		listview.setRefreshTime(format.format(new Date(System.currentTimeMillis())));
	}

}
