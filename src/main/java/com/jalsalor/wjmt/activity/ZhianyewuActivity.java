/*
 * Lists the tbl_Resource_Type rows whose FParentCode is 'POLICE.01' and FStatus is '1', and opens
 * Zhianyewu_fenju_Activity for the tapped row with its FCode and FName. With a network connection,
 * init_info shows a progress dialog and runs two InterfaceWJTImpl calls on a plain thread. It then
 * sends message 0, so mainHandler queries the local database and sets the adapter on the UI
 * thread. Without a connection, it shows a toast and runs the same query at once. Separately, a
 * HandlerThread passes "page24" to sendMsg and is quit in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.ZhianyewuAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 类名称：ZhianyewuActivity 
 * 类功能：治安业务 	警务室/社区用户：查看治安业务办理
 */
public class ZhianyewuActivity extends Activity implements XListView.IXListViewListener {
	private XListView lv_zhianyewu;
	private Button btn_zhianyewu_back;
	private ZhianyewuAdapter adapter;
	/**
	 * Only the database query fills this list, and the item click listener reads it, so it stays
	 * null until an adapter has been set.
	 */
	private List<HashMap<String, String>> list = null;
	private DBService db;
	private Handler zhianyewu_Handler = new Handler();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public CustomProgressDialog progressDialog = null; // 弹出进度条对话框;
	/**
	 * Created during field initialization on the UI thread with no Looper argument, so
	 * handleMessage runs on that thread and may touch views; only what == 0 is handled.
	 */
	public Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what == 0) {
    			list=db.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type where FStatus='1' and FParentCode='POLICE.01'");
    	        adapter=new ZhianyewuAdapter(ZhianyewuActivity.this, list);
    			lv_zhianyewu.setAdapter(adapter);
    			// progressDialog exists here because message 0 is only sent from the connected
    			// branch of init_info, which creates and shows the dialog first.
    			progressDialog.dismiss();
    		} 
    	}
	};
	private Handler newHandler;//在后台 HandlerThread 上向服务器发送消息
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page24");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhianyewu_list);
		db= new DBService(this);
		
		btn_zhianyewu_back = (Button) findViewById(R.id.btn_zhianyewu_back);
		lv_zhianyewu = (XListView) findViewById(R.id.lv_zhianyewu);
		lv_zhianyewu.setPullLoadEnable(false);
		lv_zhianyewu.setXListViewListener(this);
		
		init_info();
		
		btn_zhianyewu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhianyewuActivity.this.finish();
			}
		});
		
		lv_zhianyewu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is lowered by one before indexing list, so row position 1 maps to list
				// entry 0.
				String FCode=list.get(arg2-1).get("FCode");
				String FName = list.get(arg2-1).get("FName");
				
				Intent intent = new Intent(ZhianyewuActivity.this, Zhianyewu_fenju_Activity.class);
				intent.putExtra("FCode", FCode);
				intent.putExtra("FName", FName);
				startActivity(intent);
				
			}
			
		});
		
		
		//发送消息给服务器
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		// This Handler is tied to the new thread's Looper, so runnable runs off the UI thread;
		// onDestroy removes it and quits that Looper.
		newHandler = new Handler(ht.getLooper()); 
		newHandler.post(runnable);
	}
	
	/**
	 * 初始化数据
	 */
	private void init_info() {
		boolean b = NetUtil.isNetworkConnected(this);
        if(b){
        	progressDialog=CustomProgressDialog.createDialog(this);
        	progressDialog.show();
        	new Thread() {
    			@Override
    			public void run() {
    				// Both calls run in sequence on this thread, and message 0 goes out only after
    				// the second one returns.
    				new InterfaceWJTImpl().get_tbl_Resource_Type(ZhianyewuActivity.this);
    				new InterfaceWJTImpl().get_t_resource_subject(ZhianyewuActivity.this, "POLICE.01", 10000);
    				mainHandler.sendEmptyMessage(0);
    			}
    		}.start();
        }else{
        	Toast.makeText(ZhianyewuActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
        	list=db.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type where FStatus='1' and FParentCode='POLICE.01'");
	        adapter=new ZhianyewuAdapter(ZhianyewuActivity.this, list);
			lv_zhianyewu.setAdapter(adapter);
        }
	}
	
	
	/**
	 * 停止 加载更多 刷新状态，设置刷新时间
	 */
	private void lv_zhianyewu_listonLoad() {
		lv_zhianyewu.stopRefresh();
		lv_zhianyewu.stopLoadMore();
		lv_zhianyewu.setRefreshTime(dateFormat.format(new Date(
				System.currentTimeMillis())));
	}

	//刷新
	@Override
	public void onRefresh() {
		// After one second this only ends the refresh indicator and stamps the current time; the
		// list data is not reloaded.
		zhianyewu_Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_zhianyewu_listonLoad();
			}
		}, 1000);
	}

	//加载更多
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes runnable if it is still queued; quitting the Looper then ends the HandlerThread
		// started in onCreate.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}
}
