/*
 * Shows five categories of traffic events, each in its own pull-to-refresh list, with a radio
 * group choosing which list is visible. On creation it reports the page marker on a HandlerThread
 * and starts one background fetch. The fetch splits the returned records by their messagetype into
 * five per-category lists. The results reach the UI thread through mainHandler, first as a posted
 * Runnable for four of the categories and then as a what=0 Message for the road-condition list.
 * Pull-to-refresh never fetches again; it only stops the refresh animation after one second and
 * stamps the refresh time.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.JiaotongzixunAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 交通资讯
 *
 * @description:画面中对应的功能：路况直播信息、交通管制信息、突发事件信息、交通事故信息、计划施工信息
 * 实现逻辑：此Activity中实现有对应按钮的响应处理，根据按钮切换显示对应的列表，其中涉及到了多个缓存list的maps和HandlerThread线程的处理，
 * 在本Activity中使用HandlerThread线程向外发送本页面的标志，下拉刷新只停止刷新并更新刷新时间
 */

public class JiaotongzixunActivity extends Activity implements RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
	private Button btn_jiaotongzixun_back;
	private RadioGroup jingminhudong_radio;//RadioGroup对象，用于对画面中Button做全部处理
	private RadioButton jiaotongzixun_radio_btn0;//路况直播信息对应的按钮
	private RadioButton jiaotongzixun_radio_btn1;//交通管制信息对应的按钮
	private RadioButton jiaotongzixun_radio_btn2;//突发事件信息对应的按钮
	private RadioButton jiaotongzixun_radio_btn3;//交通事故信息对应的按钮
	private RadioButton jiaotongzixun_radio_btn4;//计划施工信息对应的按钮
	private XListView lv_lukuangbobao;
	private XListView lv_jiaotongguanzhi;
	private XListView lv_tufashijian;
	private XListView lv_jiaotongshigu;
	private XListView lv_jihuashigong;
	/**
	 * Holds the raw records from getEventInfo(1). It is reassigned on the background fetch thread
	 * and read only there.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();//缓存maps
	/**
	 * Road-condition records (messagetype "1"). The fetch thread adds to it directly, and
	 * mainHandler then assigns it back to itself from msg.obj before building adapter1.
	 */
	private List<HashMap<String, String>> list_lukuangzhibo = new ArrayList<HashMap<String, String>>();//缓存路况播报maps
	private List<HashMap<String, String>> list_jiaotongguanzhi = new ArrayList<HashMap<String, String>>();//缓存交通管制maps
	private List<HashMap<String, String>> list_tufashijian = new ArrayList<HashMap<String, String>>();//缓存突发事件信息maps
	private List<HashMap<String, String>> list_jiaotongshigu = new ArrayList<HashMap<String, String>>();//缓存交通事故信息maps
	private List<HashMap<String, String>> list_jihuashigong = new ArrayList<HashMap<String, String>>();//缓存计划施工信息maps
	private JiaotongzixunAdapter adapter1;
	private JiaotongzixunAdapter adapter2;
	private JiaotongzixunAdapter adapter3;
	private JiaotongzixunAdapter adapter4;
	private JiaotongzixunAdapter adapter5;
	/**
	 * Produces the text shown as the refresh time, a 19-character year-month-day and 24-hour
	 * hours:minutes:seconds stamp.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"
	);
	/**
	 * Created while the activity is constructed on the main thread, so the delayed Runnables in
	 * onRefresh run on the UI thread and may touch the list views.
	 */
	private Handler Handler = new Handler();//用于延迟停止下拉刷新
	private final int search_lukuangzhibo = 0;
	
	/**
	 * Bound to the looper of the HandlerThread started in onCreate. onDestroy quits that looper,
	 * so nothing posted here runs after the activity is destroyed.
	 */
	private Handler handler;
	/**
	 * Runs on the HandlerThread, keeping the sendMsg call off the UI thread. It is posted once,
	 * from onCreate.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			InterfaceWJTImpl myinterface = new InterfaceWJTImpl();//新建类用于引用类里面的方法
			myinterface.sendMsg("page20");//引用类里面的方法发送这个页面的标志
		}
	};
	
	/**
	 * Created only when a network connection is found. mainHandler dismisses it, and mainHandler
	 * only receives a message on that same path.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Views are bound and the fetch is started (through init_view) before the HandlerThread
	 * exists, so the two background jobs run independently of each other.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaotongzixun);
		init_view();
		HandlerThread handlerThread = new HandlerThread("发送消息");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		handler.post(runnable);
	}
	/**
	 * Removing the Runnable drops it if it has not run yet. Quitting the looper then ends the
	 * HandlerThread, which would otherwise outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
		handler.getLooper().quit();
	}
	
	//初始化各个按钮的响应：用于对各个按钮进行初始化并进行监听处理
	private void init_view() {
		// Binds the back button, the tabs and the five lists, then wires listeners and starts
		// get_info. The lists must be bound before get_info, because mainHandler later sets
		// adapter1 on lv_lukuangbobao.
		btn_jiaotongzixun_back = (Button) findViewById(R.id.btn_jiaotongzixun_back);//返回对应的按钮
		jingminhudong_radio = (RadioGroup) findViewById(R.id.jingminhudong_radio);//初始化jingminhudong_radio对象
		jiaotongzixun_radio_btn0 = (RadioButton) findViewById(R.id.jiaotongzixun_radio_btn0);//初始化路况直播信息对应的jiaotongzixun_radio_btn0按钮
		jiaotongzixun_radio_btn1 = (RadioButton) findViewById(R.id.jiaotongzixun_radio_btn1);//初始化交通管制信息对应的jiaotongzixun_radio_btn1按钮
		jiaotongzixun_radio_btn2 = (RadioButton) findViewById(R.id.jiaotongzixun_radio_btn2);//初始化突发事件信息对应的jiaotongzixun_radio_btn2按钮
		jiaotongzixun_radio_btn3 = (RadioButton) findViewById(R.id.jiaotongzixun_radio_btn3);//初始化交通事故信息对应的jiaotongzixun_radio_btn3按钮
		jiaotongzixun_radio_btn4 = (RadioButton) findViewById(R.id.jiaotongzixun_radio_btn4);//初始化计划施工信息对应的jiaotongzixun_radio_btn4按钮
		lv_lukuangbobao = (XListView) findViewById(R.id.list_lukuangbobao);//路况直播信息对应的XListView活动列表
		lv_jiaotongguanzhi = (XListView) findViewById(R.id.list_jiaotongguanzhi);//交通管制信息对应的XListView活动列表
		lv_tufashijian = (XListView) findViewById(R.id.list_tufashijian);//突发事件信息对应的XListView活动列表
		lv_jiaotongshigu = (XListView) findViewById(R.id.list_jiaotongshigu);//交通事故信息对应的XListView活动列表
		lv_jihuashigong = (XListView) findViewById(R.id.list_jihuashigong);//计划施工信息对应的XListView活动列表
		// 设置XListView其他属性
		lv_lukuangbobao.setPullLoadEnable(false);// 实现上拉加载的功能是否开启
		// Each list has pull-up loading turned off and routes refresh callbacks to this activity.
		// onRefresh then decides which list to act on from the checked radio button, not from the
		// list that fired.
		lv_lukuangbobao.setXListViewListener(this);// 侦听XListView
		lv_jiaotongguanzhi.setPullLoadEnable(false);
		lv_jiaotongguanzhi.setXListViewListener(this);
		lv_tufashijian.setPullLoadEnable(false);
		lv_tufashijian.setXListViewListener(this);
		lv_jiaotongshigu.setPullLoadEnable(false);
		lv_jiaotongshigu.setXListViewListener(this);
		lv_jihuashigong.setPullLoadEnable(false);
		lv_jihuashigong.setXListViewListener(this);

		jingminhudong_radio.setOnCheckedChangeListener(this);//为RadioGroup设置选择变化时的监听处理，在本类中已经实现有onCheckedChanged方法
		// Called from init_view, so the fetch happens once per activity creation; onRefresh does
		// not call it again.
		get_info();//获取信息的方法
		// 重写OnClickListener()方法,对按钮的相应处理
		btn_jiaotongzixun_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JiaotongzixunActivity.this.finish();
			}
		});
	}

	/**
	 * 通过接口取得交通资讯的信息
	 */
	private void get_info() {
		// Without a network it only shows a toast. No dialog is created and no data arrives, so
		// all five lists stay empty.
		boolean havenet = NetUtil.isNetworkConnected(this);// 判断是否有网络连接
		if (havenet) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			// The network call runs off the UI thread. Four categories are collected into local
			// final lists and handed over through mainHandler, so their adapters' backing lists
			// are only changed on the UI thread.
			new Thread() {
				public void run() {
					InterfaceWJTImpl myinterface = new InterfaceWJTImpl();//新建类用于引用类里面的方法
					final List<HashMap<String, String>> guanzhi = new ArrayList<HashMap<String, String>>();
					final List<HashMap<String, String>> tufa = new ArrayList<HashMap<String, String>>();
					final List<HashMap<String, String>> shigu = new ArrayList<HashMap<String, String>>();
					final List<HashMap<String, String>> shigong = new ArrayList<HashMap<String, String>>();
					list = myinterface.getEventInfo(1);//调用类里面的方法获取交通资讯信息
					// Every record is matched against messagetype "1" to "6". Types "2" and "6"
					// both go to traffic control. A record with any other type falls through every
					// branch and is dropped. Only messagebody and occtime are copied into a new
					// map.
					for (int i = 0; i < list.size(); i++) {//list缓存对象里面有多个小的maps，其中有多个是路况播报，多个是交通管制信息，多个是突发事件信息，多个是交通事故信息，多个是计划施工信息
						// Example: a record with messagetype "6" fails this test and the next "2"
						// test, then passes the "6" test and lands in guanzhi.
						if (list.get(i).get("messagetype").equals("1")) //如果messagetype为1，则为路况直播信息
						{ 
							HashMap<String, String> hashmap = new HashMap<String, String>();//对其进行缓存处理
							String messagebody = list.get(i).get("messagebody");
						    String occtime=list.get(i).get("occtime");
							hashmap.put("messagebody", messagebody);
							hashmap.put("occtime", occtime);
							list_lukuangzhibo.add(hashmap);//缓存处理
						}
							
						else if (list.get(i).get("messagetype").equals("2")||list.get(i).get("messagetype").equals("6")) //如果messagetype为2或者为6，则为交通管制
						{
							HashMap<String, String> hashmap = new HashMap<String, String>();
							String messagebody = list.get(i).get("messagebody");
							String occtime=list.get(i).get("occtime");
							hashmap.put("messagebody", messagebody);
							hashmap.put("occtime", occtime);
							guanzhi.add(hashmap);
						}
							
						else if (list.get(i).get("messagetype").equals("3")) //如果messagetype为3，则为突发事件
						{
							HashMap<String, String> hashmap = new HashMap<String, String>();
							String messagebody = list.get(i).get("messagebody");
							String occtime=list.get(i).get("occtime");
							hashmap.put("messagebody", messagebody);
							hashmap.put("occtime", occtime);
							tufa.add(hashmap);
						}
							
						else if (list.get(i).get("messagetype").equals("4")) //如果messagetype为4，则为交通事故
						{
							HashMap<String, String> hashmap = new HashMap<String, String>();
							String messagebody = list.get(i).get("messagebody");
							String occtime=list.get(i).get("occtime");
							hashmap.put("messagebody", messagebody);
							hashmap.put("occtime", occtime);
							shigu.add(hashmap);
						}
							
						else if (list.get(i).get("messagetype").equals("5")) //如果messagetype为5，则为计划施工
						{
							HashMap<String, String> hashmap = new HashMap<String, String>();
							String messagebody = list.get(i).get("messagebody");
							String occtime=list.get(i).get("occtime");
							hashmap.put("messagebody", messagebody);
							hashmap.put("occtime", occtime);
							shigong.add(hashmap);
						}
							
					}
					// Posted before the what=0 message below, and both go to the same main-looper
					// queue. This Runnable therefore runs first, so the four lists are filled
					// before the progress dialog is dismissed. An adapter is refreshed only if its
					// tab was already opened; otherwise the adapter built on the later tab switch
					// picks up the data.
					mainHandler.post(new Runnable() {
						public void run() {
							list_jiaotongguanzhi.addAll(guanzhi);
							list_tufashijian.addAll(tufa);
							list_jiaotongshigu.addAll(shigu);
							list_jihuashigong.addAll(shigong);
							if (adapter2 != null) adapter2.notifyDataSetChanged();
							if (adapter3 != null) adapter3.notifyDataSetChanged();
							if (adapter4 != null) adapter4.notifyDataSetChanged();
							if (adapter5 != null) adapter5.notifyDataSetChanged();
						}
					});
					// Carries the road-condition list to mainHandler, which builds its adapter and
					// closes the progress dialog.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = list_lukuangzhibo;//list_lukuangzhibo为路况直播播报的分组list缓存
					mainHandler.sendMessage(msg);

				}
			}.start();
		} else {
			Toast.makeText(JiaotongzixunActivity.this, "网络异常，请查看您的网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 用来动态更新路况播报的XListView
	private void list_onLoad() {
		// stopLoadMore is called even though pull-up loading is disabled. The refresh time is
		// taken when this method runs, one second after the pull.
		lv_lukuangbobao.stopRefresh();//停止刷新
		lv_lukuangbobao.stopLoadMore();//停止上拉加载
		lv_lukuangbobao.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));//设置刷新时间
	}

	// 交通管制的动态更新
	private void list_onLoad1() {
		lv_jiaotongguanzhi.stopRefresh();
		lv_jiaotongguanzhi.stopLoadMore();
		lv_jiaotongguanzhi.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	// 突发事件的动态更新
	private void list_onLoad2() {
		lv_tufashijian.stopRefresh();
		lv_tufashijian.stopLoadMore();
		lv_tufashijian.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	// 交通事故的动态更新
	private void list_onLoad3() {
		lv_jiaotongshigu.stopRefresh();
		lv_jiaotongshigu.stopLoadMore();
		lv_jiaotongshigu.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	// 计划施工的动态更新
	private void list_onLoad4() {
		lv_jihuashigong.stopRefresh();
		lv_jihuashigong.stopLoadMore();
		lv_jihuashigong.setRefreshTime(dateFormat.format(new Date(System
				.currentTimeMillis())));
	}

	// 各个独立的下拉刷新功能的实现
	public void onRefresh() {
		// Each branch checks its own button independently. Since a radio group has at most one
		// checked button, one delayed stop is scheduled per pull. The data is not reloaded; after
		// 1000 ms only the indicator stops and the time label updates.
		if (jiaotongzixun_radio_btn0.isChecked()) {
			Handler.postDelayed(new Runnable() {
				public void run() {
					list_onLoad();
				}
			}, 1000);
		}
		if (jiaotongzixun_radio_btn1.isChecked()) {
			Handler.postDelayed(new Runnable() {
				public void run() {
					list_onLoad1();
				}
			}, 1000);
		}
		if (jiaotongzixun_radio_btn2.isChecked()) {
			Handler.postDelayed(new Runnable() {
				public void run() {
					list_onLoad2();
				}
			}, 1000);
		}
		if (jiaotongzixun_radio_btn3.isChecked()) {
			Handler.postDelayed(new Runnable() {
				public void run() {
					list_onLoad3();
				}
			}, 1000);
		}
		if (jiaotongzixun_radio_btn4.isChecked()) {
			Handler.postDelayed(new Runnable() {
				public void run() {
					list_onLoad4();
				}
			}, 1000);
		}
	}

	// 此次未实现上拉加载
	public void onLoadMore() {
		
	}

	// 实现RadioGroup选择变化时的监听处理
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case shows its list and hides the other four. Tab 0 sets no adapter here, because
		// adapter1 is set by mainHandler and only when road-condition data exists.
		switch (checkedId) {
		case R.id.jiaotongzixun_radio_btn0: // 路况直播信息
			lv_lukuangbobao.setVisibility(View.VISIBLE);// 显示路况播报列表
			lv_jiaotongguanzhi.setVisibility(View.GONE);// 隐藏交通管制列表
			lv_tufashijian.setVisibility(View.GONE);// 隐藏突发事件列表
			lv_jiaotongshigu.setVisibility(View.GONE);// 隐藏交通事故列表
			lv_jihuashigong.setVisibility(View.GONE);// 隐藏计划施工列表
			break;
		case R.id.jiaotongzixun_radio_btn1: // 交通管制信息
			lv_lukuangbobao.setVisibility(View.GONE);
			lv_jiaotongguanzhi.setVisibility(View.VISIBLE);
			lv_tufashijian.setVisibility(View.GONE);
			lv_jiaotongshigu.setVisibility(View.GONE);
			lv_jihuashigong.setVisibility(View.GONE);
			// The other four lists get their adapters only when their tab is chosen. They are
			// filled on the UI thread when the fetch finishes, and each switch builds a new adapter.
			adapter2 = new JiaotongzixunAdapter(JiaotongzixunActivity.this,
					list_jiaotongguanzhi);
			lv_jiaotongguanzhi.setAdapter(adapter2);
			break;
		case R.id.jiaotongzixun_radio_btn2: // 突发事件信息
			lv_lukuangbobao.setVisibility(View.GONE);
			lv_jiaotongguanzhi.setVisibility(View.GONE);
			lv_tufashijian.setVisibility(View.VISIBLE);
			lv_jiaotongshigu.setVisibility(View.GONE);
			lv_jihuashigong.setVisibility(View.GONE);
			// This tab alone passes the extra true argument to the adapter constructor.
			adapter3 = new JiaotongzixunAdapter(JiaotongzixunActivity.this,
					list_tufashijian, true);
			lv_tufashijian.setAdapter(adapter3);
			break;
		case R.id.jiaotongzixun_radio_btn3: // 交通事故信息
			lv_lukuangbobao.setVisibility(View.GONE);
			lv_jiaotongguanzhi.setVisibility(View.GONE);
			lv_tufashijian.setVisibility(View.GONE);
			lv_jiaotongshigu.setVisibility(View.VISIBLE);
			lv_jihuashigong.setVisibility(View.GONE);
			adapter4 = new JiaotongzixunAdapter(JiaotongzixunActivity.this,
					list_jiaotongshigu);
			lv_jiaotongshigu.setAdapter(adapter4);
			break;

		case R.id.jiaotongzixun_radio_btn4: // 计划施工信息
			lv_lukuangbobao.setVisibility(View.GONE);
			lv_jiaotongguanzhi.setVisibility(View.GONE);
			lv_tufashijian.setVisibility(View.GONE);
			lv_jiaotongshigu.setVisibility(View.GONE);
			lv_jihuashigong.setVisibility(View.VISIBLE);
			adapter5 = new JiaotongzixunAdapter(JiaotongzixunActivity.this,
					list_jihuashigong);
			lv_jihuashigong.setAdapter(adapter5);
			break;

		}

	}

	// 接收后台线程取得的路况直播数据，更新列表并关闭进度条
	private Handler mainHandler = new Handler() {
		// Runs on the main thread because the field is built with the no-argument Handler
		// constructor during activity construction. The background Runnable in get_info also uses
		// it to reach the UI thread.
		@Override
		public void handleMessage(Message msg1) { 
			super.handleMessage(msg1);
			// Only what=0 is handled; get_info sends no other kind of message.
			if (msg1.what == 0) {
				list_lukuangzhibo = (List<HashMap<String, String>>) msg1.obj;
				// With zero road-condition records no adapter is ever set, so lv_lukuangbobao
				// stays without an adapter.
				if (list_lukuangzhibo.size() > 0) {
					adapter1 = new JiaotongzixunAdapter(JiaotongzixunActivity.this,
							list_lukuangzhibo);
					lv_lukuangbobao.setAdapter(adapter1);
				}
				// Dismissed whether or not any road-condition records arrived. This is safe to
				// call because this message is only sent after the dialog was created and shown.
				progressDialog.dismiss();
			}
		}

	};

}
