/*
 * Shows a pageable list of tbl_Periphery_info rows for one type code. The user can switch type
 * from a drop-down popup or filter by name, and leaving the screen opens DianzijngchaMapActivity
 * with the current type code and name. init_info and search_info fill the shared list_churujing
 * and post to mainHandler, which rebuilds the adapter on code 0 and on any other code ends loading
 * and turns off pull-to-load. init_info resets pageNum and pageSiz and onLoadMore advances them,
 * so a fresh load always restarts paging at the top. A HandlerThread started in onCreate sends one
 * message through InterfaceWJTImpl and is quit in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.adapter.ZhouBianInfoListAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class ZhoubianInfoListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Static, so shared by every instance; in the shown code it is only used on the main thread,
	 * to stamp the list header's last-refresh time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 

	private ZhouBianInfoListAdapter churujing_adapter;
	private ZhouBianInfoListAdapter cheguan_adapter;
	
	private XListView churujing_list;
	private XListView cheguanyewu_list;
	/**
	 * 当前用户查询的起始位置
	 */
	private int pageNum;
	/**
	 * 每页面显示20条信息 用于查询数据库
	 */
	private int pageSiz;
	/**
	 * Rows currently shown: init_info and search_info replace it, onLoadMore appends to it, and
	 * mainHandler builds a new adapter over it.
	 */
	private List<HashMap<String, String>> list_churujing = null;
	private DBService db = null;
	/**
	 * Only used to delay the end of a pull-to-refresh by one second.
	 */
	private Handler churujingHandler = new Handler();
	private Button btn_banshichangsuo_back;
	private Button btn_banshichangsuo_search;
	public CustomProgressDialog progressDialog = null;
	/**
	 * 类型编码
	 */
	private String ftypeCode;
	private TextView tv_pop;
	
	/**
	 * Names for the popup, index-aligned with tempList_type, so a clicked position also selects
	 * the matching FTypeCode.
	 */
	private String[] types = new String[] {};
	
	private EditText et_search;
	private ImageView iv_search;
	
	/**
	 * Stays null when no type list was passed in, and then tapping the type selector does nothing.
	 */
	private PopupWindow window = null;
	//从上个页面传来的各种信息类型集合
	private List<HashMap<String, String>> tempList_type;
	private View layoutView;
	private ListView pop_list;
	private ArrayAdapter<String> adapterTypes;
	private String typeName;
	private TextView tv_title;
	private Context context;
	private int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoubianinfolist);
		context = this;
		ftypeCode = getIntent().getStringExtra("ftypeCode");
		typeName = getIntent().getStringExtra("typeName");
		flag = getIntent().getIntExtra("flag", 0);
		tempList_type = (List<HashMap<String, String>>) getIntent()
				.getSerializableExtra("types");
		
		// Needs context from the line above; tv_title and tv_pop are only used inside the item
		// click listener, which fires after onCreate has assigned them.
		show_types();
		
		db = new DBService(context);
		btn_banshichangsuo_back = (Button) findViewById(R.id.btn_banshichangsuo_back);
		btn_banshichangsuo_search = (Button) findViewById(R.id.btn_banshichangsuo_search);
		
		tv_pop = (TextView) findViewById(R.id.sp_choices);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(!TextUtils.isEmpty(typeName)){
			tv_title.setText(typeName+"列表");
			tv_pop.setText(typeName);
		}else{
			tv_title.setText("信息列表");
		}
		
		churujing_list = (XListView) findViewById(R.id.churujing_list);
		cheguanyewu_list = (XListView) findViewById(R.id.cheguanyewu_list);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_search = (ImageView) findViewById(R.id.btn_search);
		iv_search.setOnClickListener(this);
		tv_pop.setOnClickListener(this);

		ButtonColorFilter.setButtonFocusChanged(tv_pop);
		//监测搜索框状态
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box undoes a name search by reloading the paged list for the
				// current type; typing other text runs no query.
				if(et_search.getText().toString().trim().equals("")){
					init_info();
				}
			}
			
		});
		// Only the first list pages; the second gets the same listener but has pull-to-load off.
		churujing_list.setPullLoadEnable(true);
		churujing_list.setXListViewListener(this);
		cheguanyewu_list.setPullLoadEnable(false);
		cheguanyewu_list.setXListViewListener(this);
		
		//加载列表数据
		init_info();
		
		//返回
		btn_banshichangsuo_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZhoubianInfoListActivity.this,DianzijngchaMapActivity.class);
				intent.putExtra("ftypeCode", ftypeCode);
				intent.putExtra("typeName", typeName);
				startActivity(intent);
				finish();
			}
		});
		
		// The search button behaves exactly like back: it reopens the map screen with the current
		// type and closes this one.
		btn_banshichangsuo_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZhoubianInfoListActivity.this,DianzijngchaMapActivity.class);
				intent.putExtra("ftypeCode", ftypeCode);
				intent.putExtra("typeName", typeName);
				startActivity(intent);
				finish();
			}
		});
		
		/**
		 * 发消息
		 */
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		// The handler runs on the new thread's looper, so the posted runnable's network call stays
		// off the main thread.
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}
	
	private Handler newHandler;
	/**
	 * 加载列表数据
	 */
	private void init_info() {
		// SQLite reads "limit offset,count": each (re)load starts again at limit 0,20.
		pageNum = 0;
		// With pageNum at 0 this is 20, so the first query reads at most 20 rows, starting at row
		// 0.
		pageSiz = pageNum + 20;
		churujing_list.setPullLoadEnable(true);
		// Offline, the local table is still read, but synchronously on the main thread, with no
		// progress dialog and no end-of-list check.
		boolean isConnected = NetUtil.isNetworkConnected(this);
		if (isConnected) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread() {
 
				public void run() {
					list_churujing = db
							.query("select * from tbl_Periphery_info where FTypeCode = '"
									+ escapeQuotes(ftypeCode)
									+ "' and FStatus = '1'  and FLatitude <> '' order by FLastTime desc limit "
									+ pageNum + "," + pageSiz);
					// Views are only touched from the main-thread handler; when a page comes back
					// short (say 12 rows), the 4 that follows the 0 turns off pull-to-load.
					mainHandler.sendEmptyMessage(0);
					if (list_churujing.size() < 20) {
						mainHandler.sendEmptyMessage(4);
					}
				}
			}.start();
		} else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			list_churujing = db.query("select * from tbl_Periphery_info where FTypeCode = '"
					+ escapeQuotes(ftypeCode)
					+ "' and FStatus = '1'  and FLatitude <> '' order by FLastTime desc limit "
					+ pageNum + "," + pageSiz);
			churujing_adapter = new ZhouBianInfoListAdapter(
					ZhoubianInfoListActivity.this, list_churujing,typeName);
			churujing_list.setAdapter(churujing_adapter);
		}
	}
	
	private void search_info(String str_key) {
		churujing_list.setPullLoadEnable(false);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		// 转义单引号，避免关键字破坏 SQL 语句
		final String key = str_key.replace("'", "''");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A name search reads every matching row with no FLatitude filter, ordering or
				// limit, and because pull-load is off it never pages.
				list_churujing = db
						.query("select * from tbl_Periphery_info where FTypeCode = '"
								+ escapeQuotes(ftypeCode)
								+ "' and FName like '%"+key+"%' and FStatus = '1' ");
						mainHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	public Handler mainHandler = new Handler() {
			
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Dismissed for every message code, so both a finished load and end-of-list close
				// the dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
					if (msg.what == 0) {
						churujing_adapter = new ZhouBianInfoListAdapter(
								ZhoubianInfoListActivity.this, list_churujing,typeName);
						churujing_list.setAdapter(churujing_adapter);
						// The adapter is rebuilt and the list starts again at row 0, so this jumps
						// to the first row of the newest page: with 40 rows it selects 20. Lists
						// of 20 rows or fewer stay at the top.
						if (20 < list_churujing.size()) {
							churujing_list.setSelection(list_churujing.size()
									- 20);
						}
						churujing_list_listonLoad();
						
					} else {
						// Any code other than 0 (init_info and onLoadMore send 4) means no more
						// rows to load.
						churujing_list_listonLoad();
						churujing_list.setPullLoadEnable(false);
					}
				
			};

		};
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sp_choices:
			if(window != null){
				if(window.isShowing()){
					window.dismiss();
				}else{
					window.showAsDropDown(tv_pop, 0, 0);
				}
			}
			break;
			
		case R.id.btn_search:
			String search_content = et_search.getText().toString().trim();
			if(!search_content.equals("")){
				search_info(search_content);
			}else{
				this.showToast("请输入查询关键字");
			}
			break;
		}
	}
	
	/**
	 * Ends both the refresh and the load-more spinners and stamps the header with the current
	 * time.
	 */
	private void churujing_list_listonLoad() {
		churujing_list.stopRefresh();
		churujing_list.stopLoadMore();
		churujing_list.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}
	
	@Override
	public void onRefresh() {
		// Refresh does not query again; it only ends the pull animation after one second.
		churujingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
					churujing_list_listonLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Moves the offset on by one page and fixes the count at 20: the second load reads limit
		// 20,20 and the third reads 40,20. The query runs synchronously here, not on a worker
		// thread.
		pageNum += 20;
		pageSiz = 20;
		try {
			List<HashMap<String, String>> templist = db.query("select * from tbl_Periphery_info where FTypeCode = '"
								+ escapeQuotes(ftypeCode)
								+ "' and FStatus = '1'  and FLatitude <> '' order by FLastTime desc limit "
								+ pageNum + "," + pageSiz);
			// Appends to the shared list, and message 0 then rebuilds the adapter over all rows
			// loaded so far.
			list_churujing.addAll(templist);
			mainHandler.sendEmptyMessage(0);
			if(templist.size() < 20) {
				mainHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			// A failed query only ends loading and turns pull-to-load off; pageNum stays advanced
			// until init_info resets it.
			mainHandler.sendEmptyMessage(4);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the post if it has not run yet, then quits the HandlerThread's looper.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}

	// 转义单引号，用于拼接 SQL 字符串常量
	private static String escapeQuotes(String value) {
		// Null passes through, and string concatenation then writes the text null into the SQL
		// literal.
		return value == null ? null : value.replace("'", "''");
	}

	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs once on the HandlerThread, not on the main thread.
			new InterfaceWJTImpl().sendMsg("page47");
		}
	};
	private void show_types() {
		// A null or empty type list leaves types empty and window null.
		if (null == tempList_type || tempList_type.size() <= 0) {

		} else {
			types = new String[tempList_type.size()];
			for (int i = 0; i < tempList_type.size(); i++) {
				HashMap<String, String> map = tempList_type.get(i);
				types[i] = map.get("FTypeName");
			}
			if (types != null) {
				
				/** 生成下拉列表窗口 **/
				layoutView = LayoutInflater.from(context).inflate(
						R.layout.layout_popupwindon, null);
				pop_list = (ListView) layoutView.findViewById(R.id.pop_list);
				adapterTypes = new ArrayAdapter<String>(context,
						R.layout.accident_myspinner, types);
				pop_list.setAdapter(adapterTypes);

				pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (window.isShowing()){
							window.dismiss();
						}
						typeName = types[position];
						if (!TextUtils.isEmpty(typeName)) {
							tv_title.setText(typeName + "列表");
							tv_pop.setText(typeName);
						} else {
							tv_title.setText("信息列表");
							tv_pop.setText("信息列表");
						}
						
						// The same position indexes both collections, so the name and the code
						// stay paired; an empty code changes the titles but keeps the old rows.
						ftypeCode = tempList_type.get(position).get("FTypeCode");
						if(!TextUtils.isEmpty(ftypeCode)){
							init_info();
						}
					}
				});
				// 创建PopupWindow实例
				 window = new PopupWindow(layoutView);
				window.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_pop_bg2));
				window.setFocusable(true);
				// 设置弹出窗体的宽和高
				window.setWidth(PublicUtil.dip2px(context, 100));
				window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
	
	}
	
	@Override
	public void onBackPressed() {
		// Hardware back does the same as the back button and reopens the map screen.
		Intent intent = new Intent(ZhoubianInfoListActivity.this,DianzijngchaMapActivity.class);
		intent.putExtra("ftypeCode", ftypeCode);
		intent.putExtra("typeName", typeName);
		startActivity(intent);
		finish();
	}
}
