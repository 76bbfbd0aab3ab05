/*
 * Builds a personal query page with three parts: a list of push notices read from the local table
 * t_pushNotify, a header showing the notice count with clear and help buttons, and a footer with
 * one query button and one summary label per kind of record. Each query method first reloads the
 * binding values from Constants.sharedPreferences and checks the network. It then shows a progress
 * dialog and starts a worker thread, which sends a String[][] of parameter pairs through
 * InterfaceWJTImpl.request and parses the JSON reply into a list of maps. The worker hands the
 * list, or a failure code, to mainHandler on the main thread. mainHandler stores the summary label
 * in the shared preferences, updates the footer, closes the dialog and, on success, opens
 * SearchresultActivity. search_bangding reads the stored labels back when the page is built, so
 * each label keeps the last result across restarts.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.adapter.GerenAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listener serves every header, footer and title-bar button; onClick tells them apart by view
 * id.
 */
public class GerenActivity extends Activity implements View.OnClickListener {
	
	private Button geren_btn_jiashizheng,geren_btn_jszweifa,geren_btn_jidongche,geren_btn_jdcweifa,geren_btn_jiaoguan,geren_btn_churujing,geren_btn_qingchu,geren_btn_bangding,geren_btn_bangzhu;
	private ListView geren_lv;
	public TextView geren_tv_jiashizheng,geren_tv_jszweifa,geren_tv_jidongche,geren_tv_jdcweifa,geren_tv_jiaoguan,geren_tv_churujing,geren_tv_daichuli_count;
	public Button userBtn;
	/**
	 * These hold the binding values from the last load. Each query method reloads its own values
	 * from the preferences before it uses them.
	 */
	private String Jiashizheng_danganbianhao = "";
	private String Jiashizheng_jiashizhenghao = "";
	private String Shenfenzheng_haoma = "";
	private String Shenfenzheng_xingming = "";
	private String Jidongche_chepaizhonglei = "",Jidongche_chepaihaoma = "",Jidongche_fadongjihao = "",Jidongche_cheshenjiahao = "";
	/**
	 * A new dialog is assigned on each query call, and the matching success or failure branch in
	 * mainHandler dismisses it.
	 */
	public CustomProgressDialog progressDialog = null;
	private  Handler Handler = new Handler();
	/**
	 * Rows are ordered newest FLastTime first. Because the ListView has a header row at position
	 * 0, ListView position p maps to list.get(p - 1).
	 */
	private List<HashMap<String, String>> list;//推送消息的数据库数据
	private GerenAdapter gerenAdapter;//listview控件的适配器
	private DBService db;//数据库操作类
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * These codes go from the worker threads to mainHandler. All the values are distinct, so a
	 * message matches exactly one branch there.
	 */
	private final int search_jiashizheng_success = 2; //查询驾驶证成功
	private final int search_jiashizheng_false = 4; //查询驾驶证失败
	private final int search_jiashirenweifa_success = 5;//查询驾驶人违法成功
	private final int search_jiashirenweifa_false = 7;//查询驾驶人违法失败
	private final int search_churujing_success = 8;//查询出入境成功
	private final int search_churujing_false = 10;//查询出入境失败
	private final int search_jiaoguan_success = 11;//查询交管事项成功
	private final int search_jiaoguan_false = 12;//查询交管事项失败
	private final int search_jidongche_success = 13;//查询机动车成功
	private final int search_jidongche_false = 15;//查询机动车失败
	private final int search_jdcwf_success = 16;//查询机动车违法成功
	private final int search_jdcwf_false = 18;//查询机动车违法失败
	
	/**
	 * Being static, the flag is shared by every instance of this activity. onCreate sets it from
	 * the stored auto-login data, and logout in onClick clears it.
	 */
	public static boolean isLogin = false;//登录标志
	/**
	 * search_bangding fills these. The handler declares locals with the same names and writes to
	 * the preferences, not to these fields.
	 */
	private String Jiashizheng_info= "";//驾驶证信息
	private String Jiashirenweifa_info= "";//驾驶人违法信息
	private String Jiaoguan_info= "";//交管信息
	private String Churujing_info= "";//出入境信息
	private String Jidongche_info= "";//机动车信息
	private String Jidongcheweifa_info= "";//机动车违法信息
	
	/**
	 * The worker thread writes each field before it posts its message, so the handler reads the
	 * server text for that query. An exception replaces the value with "查询失败".
	 */
	private String flagmsg_jiashizheng= "";//查询驾驶证时返回的flagmsg消息
	private String flagmsg_jsrwf = "";// 查询驾驶人违法返回的flagmsg消息
	private String flagmsg_jidongche = "";//查询机动车时返回的flagmsg消息
	private String flagmsg_jdcwf = "";//查询机动车违法时返回的flagmsg消息
	private String flagmsg_jiaoguan = "";//查询交管事项时返回的flagmsg消息
	private String flagmsg_churujing = "";//查询出入境时返回的flagmsg消息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init_geren looks up views in this layout, so it has to run after setContentView.
		setContentView(R.layout.geren);
		
		init_geren();
		
		  //判断是否登录过(自动登录)
		  String uname = SharedPreferencesUtil.getString(GerenActivity.this, "username");
		  boolean isAutoLogin = SharedPreferencesUtil.getBoolean(GerenActivity.this,"isAutoLogin");
		  System.out.println("uname="+uname);
		  System.out.println("isAutoLogin="+isAutoLogin);
		  // The user counts as logged in only when a non-empty username is stored and the
		  // auto-login flag is true; every other combination shows the login button.
		  if(!TextUtils.isEmpty(uname) && isAutoLogin){
			  userBtn.setBackgroundResource(R.drawable.btn_loginout);
			  isLogin = true;
		  }else{
			  userBtn.setBackgroundResource(R.drawable.btn_user);
			  isLogin = false;
		  }
	}
	
	/**
	 * Nothing is reloaded here. The labels and the notice list change only through onCreate, the
	 * click actions and mainHandler.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化个人查询页面的数据
	 */
	private void init_geren(){
		db = new DBService(this);//初始化数据库控件
		// The header and footer are inflated without a parent because the ListView attaches them
		// itself. The header takes position 0 and the footer follows the last row.
		View head_view = getLayoutInflater().inflate(R.layout.geren_head_view, null);
		View foot_view = getLayoutInflater().inflate(R.layout.geren_foot_view, null);
		//listview控件的Foot控件
		geren_btn_jiashizheng = (Button) foot_view.findViewById(R.id.geren_btn_jiashizheng);
		geren_btn_jszweifa = (Button) foot_view.findViewById(R.id.geren_btn_jszweifa);
		geren_btn_jidongche = (Button) foot_view.findViewById(R.id.geren_btn_jidongche);
		geren_btn_jdcweifa = (Button) foot_view.findViewById(R.id.geren_btn_jdcweifa);
		geren_btn_jiaoguan = (Button) foot_view.findViewById(R.id.geren_btn_jiaoguan);
		geren_btn_churujing = (Button) foot_view.findViewById(R.id.geren_btn_churujing);
		
		geren_btn_jiaoguan.setVisibility(View.GONE);
		geren_btn_churujing.setVisibility(View.GONE);
		//设置listview控件的底部控件
		geren_btn_bangding = (Button) findViewById(R.id.geren_btn_bangding);
		geren_lv = (ListView) findViewById(R.id.geren_lv);
		geren_tv_jiashizheng = (TextView) foot_view.findViewById(R.id.geren_tv_jiashizheng);
		geren_tv_jszweifa = (TextView) foot_view.findViewById(R.id.geren_tv_jszweifa);
		geren_tv_jidongche = (TextView) foot_view.findViewById(R.id.geren_tv_jidongche);
		geren_tv_jdcweifa = (TextView) foot_view.findViewById(R.id.geren_tv_jdcweifa);
		geren_tv_jiaoguan = (TextView) foot_view.findViewById(R.id.geren_tv_jiaoguan);
		geren_tv_churujing = (TextView) foot_view.findViewById(R.id.geren_tv_churujing);
		
		geren_tv_jiaoguan.setVisibility(View.GONE);
		geren_tv_churujing.setVisibility(View.GONE);
		//listview控件的head控件
		geren_tv_daichuli_count = (TextView) head_view.findViewById(R.id.geren_tv_daichuli_count);
		geren_btn_qingchu = (Button) head_view.findViewById(R.id.geren_btn_qingchu);
		geren_btn_bangzhu = (Button) head_view.findViewById(R.id.geren_btn_bangzhu);
		
		//设置对应监听
		geren_btn_jiashizheng.setOnClickListener(this);
		geren_btn_jszweifa.setOnClickListener(this);
		geren_btn_jidongche.setOnClickListener(this);
		geren_btn_jdcweifa.setOnClickListener(this);
		geren_btn_jiaoguan.setOnClickListener(this);
		geren_btn_churujing.setOnClickListener(this);
		geren_btn_qingchu.setOnClickListener(this);
		geren_btn_bangzhu.setOnClickListener(this);
		userBtn = (Button) findViewById(R.id.btn_shouye_user);
		userBtn.setOnClickListener(this);
		
		//给listview控件添加头和尾
		geren_lv.addHeaderView(head_view);
		geren_lv.addFooterView(foot_view);
		
		geren_btn_bangding.setOnClickListener(this);
		//初始化推送消息的listview
		list = db.query("select * from t_pushNotify order by FLastTime Desc");
		if(list.size() > 0){
			int count =list.size();
			geren_tv_daichuli_count.setText(count+"条");
		}
		gerenAdapter = new GerenAdapter(this, list);
		geren_lv.setAdapter(gerenAdapter);//给listview绑定数据
		//为listview项目添加监听
		geren_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the header, and position list.size() + 1 is the footer. For
				// example, with 3 rows positions 1 to 3 are rows and position 4 fails 4 - 1 < 3,
				// so taps on the header or footer do nothing.
				if(arg2 != 0 && arg2 - 1 < list.size()){//判断如果不是head或foot控件就执行删除
					 //跳转到推送详情页面
		            Intent intent=new Intent(GerenActivity.this, TuisongDetailedActivity.class);
		            intent.putExtra("FContent", list.get(arg2-1).get("FContent"));//在intent中放置要传送的推送内容
		            startActivity(intent);
		            
					// The row is deleted right after the detail screen is started, so opening a
					// notice also removes it from the table.
					String fid = list.get(arg2-1).get("Fid");
					// Single quotes in the id are doubled to keep the SQL string literal intact;
					// an id a'b becomes 'a''b'.
					String sql="delete from t_pushNotify where Fid ='"+String.valueOf(fid).replace("'", "''")+"'";
					db.update(sql);
					list = db.query("select * from t_pushNotify order by FLastTime Desc");
					// A new adapter is built because list now points to a new query result, and
					// the old adapter still holds the old list.
					gerenAdapter = new GerenAdapter(GerenActivity.this, list);//更新listview的数据
					geren_lv.setAdapter(gerenAdapter);
					//设置待处理数据条数
					if(list.size() > 0){
						int count =list.size();
						geren_tv_daichuli_count.setText(count+"条");
					}else{
						geren_tv_daichuli_count.setText("无");
						// Once the last notice is gone, there is nothing to clear and no help to
						// show, so both header buttons are hidden.
						geren_btn_qingchu.setVisibility(View.GONE);
						geren_btn_bangzhu.setVisibility(View.GONE);
					}
				}
				
			}
			
		});
		
		// This call has to come before the checks below, which test the fields it fills.
		search_bangding();//查询绑定数据
		
		//设置底部数据更新
		if(TextUtils.isEmpty(Shenfenzheng_haoma)){//如果未绑定身份证
			geren_tv_jiaoguan.setText("未绑定");
			geren_tv_churujing.setText("未绑定");
			geren_tv_jiaoguan.setTextColor(getResources().getColor(R.color.darkgray));//将字体颜色变为灰色
			geren_tv_churujing.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			geren_tv_jiaoguan.setText(Jiaoguan_info);
			geren_tv_churujing.setText(Churujing_info);
			geren_tv_jiaoguan.setTextColor(getResources().getColor(R.color.red));
			geren_tv_churujing.setTextColor(getResources().getColor(R.color.red));
		}
		if(TextUtils.isEmpty(Jidongche_chepaihaoma)){//如果未绑定机动车
			geren_tv_jidongche.setText("未绑定");
			geren_tv_jdcweifa.setText("未绑定");
			geren_tv_jidongche.setTextColor(getResources().getColor(R.color.darkgray));//将字体颜色变为灰色
			geren_tv_jdcweifa.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			geren_tv_jidongche.setText(Jidongche_info);
			geren_tv_jdcweifa.setText(Jidongcheweifa_info);
			geren_tv_jidongche.setTextColor(getResources().getColor(R.color.red));
			geren_tv_jdcweifa.setTextColor(getResources().getColor(R.color.red));
		}
		if(TextUtils.isEmpty(Jiashizheng_danganbianhao)){//如果未绑定驾驶证
			geren_tv_jiashizheng.setText("未绑定");
			geren_tv_jszweifa.setText("未绑定");
			geren_tv_jiashizheng.setTextColor(getResources().getColor(R.color.darkgray));//将字体颜色变为灰色
			geren_tv_jszweifa.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			geren_tv_jiashizheng.setText(Jiashizheng_info);
			geren_tv_jszweifa.setText(Jiashirenweifa_info);
			geren_tv_jiashizheng.setTextColor(getResources().getColor(R.color.red));
			geren_tv_jszweifa.setTextColor(getResources().getColor(R.color.red));
		}
		
	}
	
	
	/**
	 * 查询绑定信息 
	 * */
	private void search_bangding(){
		// A missing key returns null, which TextUtils.isEmpty treats as empty. Plate type, engine
		// number and frame number are not loaded here; the vehicle query methods read them
		// themselves.
		Jiashizheng_danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
		Jiashizheng_jiashizhenghao = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
		Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
		Shenfenzheng_xingming = Constants.sharedPreferences.getString(Constants.Shenfenzheng_xingming, null);
		Jidongche_chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
		
		Jiashizheng_info = Constants.sharedPreferences.getString(Constants.Jiashizheng_info, null);
		Jiashirenweifa_info = Constants.sharedPreferences.getString(Constants.Jiashirenweifa_info, null);
		Jiaoguan_info = Constants.sharedPreferences.getString(Constants.Jiaoguan_info, null);
		Churujing_info = Constants.sharedPreferences.getString(Constants.Churujing_info, null);
		Jidongche_info = Constants.sharedPreferences.getString(Constants.Jidongche_info, null);
		Jidongcheweifa_info = Constants.sharedPreferences.getString(Constants.Jidongcheweifa_info, null);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_shouye_user://用户登录
			// When logged in, this button logs out; otherwise it opens the login screen.
			if(isLogin){
				//注销
				SharedPreferencesUtil.writeToConfig(GerenActivity.this, "isAutoLogin", false);
				SharedPreferencesUtil.writeToConfig(GerenActivity.this, "username", "");
				SharedPreferencesUtil.writeToConfig(GerenActivity.this, "password", "");
				SharedPreferencesUtil.writeToConfig(GerenActivity.this, "retName", "");
	        	Toast.makeText(GerenActivity.this,"注销成功！",Toast.LENGTH_SHORT).show();
	        	userBtn.setBackgroundResource(R.drawable.btn_user);
				isLogin = false;
			}else{
				//登录
				Intent intent=new Intent(GerenActivity.this,LoginActivity.class);
				// Request code 1 marks the result that comes back from LoginActivity.
				startActivityForResult(intent,1);
			}
			break;
			
		case R.id.geren_btn_bangding://绑定
			Intent intent_bangding = new Intent(GerenActivity.this,BangdingActivity.class);
			startActivity(intent_bangding);
			break;
			
		// Each query method checks its own binding and network state, so these cases only
		// delegate.
		case R.id.geren_btn_jiashizheng://驾驶证查询
			get_jiashizheng_info();
			break;
		case R.id.geren_btn_jszweifa://驾驶人违法查询
			get_jszwf_info();
			break;
		case R.id.geren_btn_jidongche://机动车查询
			get_jidongche_info();
			break;
		case R.id.geren_btn_jdcweifa://机动车违法查询
			get_jdcweifa_info();
			break;
		case R.id.geren_btn_jiaoguan://交管事项查询
			get_jiaoguan_info();
			break;
		case R.id.geren_btn_churujing://出入境查询
			get_churujing_info();
			break;
			
		case R.id.geren_btn_qingchu://推送消息清除
			// Every stored notice is deleted, not only the visible ones; the query that follows
			// therefore returns an empty list for the new adapter.
			String sql="delete from t_pushNotify";//清除推送数据表信息
			db.update(sql);
			list = db.query("select * from t_pushNotify order by FLastTime Desc");
			gerenAdapter = new GerenAdapter(this, list);//更新listview数据
			geren_lv.setAdapter(gerenAdapter);
			geren_btn_qingchu.setVisibility(View.GONE);
			geren_btn_bangzhu.setVisibility(View.GONE);
			geren_tv_daichuli_count.setText("无");
			break;
		case R.id.geren_btn_bangzhu://帮助
			Intent intent = new Intent(GerenActivity.this,BanshizhinanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询驾驶证信息
	 * */
	public void get_jiashizheng_info(){
		
		// The values are read again from the preferences, so a binding changed on the binding
		// screen is used without rebuilding this page.
		Jiashizheng_danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
		Jiashizheng_jiashizhenghao = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
		
		
		// Both the license number and the archive number must be present; a missing one stops the
		// query before any network work.
		if( TextUtils.isEmpty(Jiashizheng_jiashizhenghao) || TextUtils.isEmpty(Jiashizheng_danganbianhao)){//没有绑定驾驶证
			Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The network is checked before the dialog is created, so no dialog appears while offline.
		boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
		if(b){
			progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
			progressDialog.show();
			// Network work runs off the main thread. Results come back only through mainHandler,
			// because views may be touched only on the main thread.
			new Thread(){
				public void run(){
					try{
						// Method code 303 is sent with the license number as sfzmhm and the
						// archive number as dabh.
						String[][] str={
								{"MethodCode","303"},
								{"APPID",Constants.APPID},
								{"sfzmhm",Jiashizheng_jiashizhenghao},
								{"dabh",Jiashizheng_danganbianhao},
						};
						
						InterfaceWJTImpl impl = new InterfaceWJTImpl();
						String result = impl.request(str);
						JSONObject jsonObject = new JSONObject(result);
						// getString throws if flag or flagmsg is missing, and the catch below then
						// reports a failed query.
						String flag = jsonObject.getString("flag");//获取查询是否成功的标志位
						flagmsg_jiashizheng = jsonObject.getString("flagmsg");
						// For this query only the flag "1" counts as success; any other flag sends
						// the failure code, and the handler shows flagmsg.
						if(flag.equals("1")){
						List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("result");
						// An empty result array still counts as success with an empty list; the
						// handler then shows flagmsg instead of a status.
						if(ja.length() == 0){
							
						}else{
							for(int j = 0; j < ja.length();j++){  
								HashMap<String, String> hashmap = new HashMap<String, String>();
								JSONObject  jsonObject2 = (JSONObject) ja.opt(j);
								
								// getString throws when a key is missing. One incomplete record
								// aborts the whole query in the catch below, which reports a
								// failed query.
								String zt = jsonObject2.getString("zt");
								String ljjf = jsonObject2.getString("ljjf");
								String jzqx = jsonObject2.getString("jzqx");
								String syrq = jsonObject2.getString("syrq");
								String yxqs = jsonObject2.getString("yxqs");
								String yxqz = jsonObject2.getString("yxqz");
								String ztmc = jsonObject2.getString("ztmc");
								
								hashmap.put("zt", zt);
								hashmap.put("ljjf", ljjf);
								hashmap.put("jzqx", jzqx);
								hashmap.put("syrq", syrq);
								hashmap.put("yxqs", yxqs);
								hashmap.put("yxqz", yxqz);
								hashmap.put("ztmc", ztmc);
								
								list_jsz.add(hashmap);
							}
						}
						Message msg = new Message();
						msg.what = search_jiashizheng_success;
						msg.obj = list_jsz;
						mainHandler.sendMessage(msg);
						}else{
							
							//系统提示flagmsg内容
							mainHandler.sendEmptyMessage(search_jiashizheng_false);
						}
					}catch(Exception e){
						// Exceptions from the request or from JSON parsing are printed and
						// reported as a failed query.
						e.printStackTrace();
						flagmsg_jiashizheng = "查询失败";
						mainHandler.sendEmptyMessage(search_jiashizheng_false);
					}
				}
			}.start();
		}else{
			Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		} 
	}
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. On success, each branch opens SearchresultActivity with the list
	 * and a flag extra: "1" license, "2" vehicle, "3" driver violations, "4" exit-entry, "5"
	 * traffic matters, "6" vehicle violations.
	 */
	public Handler mainHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//驾驶证
			if(msg.what == search_jiashizheng_success){
				// The worker builds an ArrayList of HashMap, and both types are Serializable,
				// which the putExtra cast below relies on.
				List<HashMap<String, String>> list_jsz = (List)msg.obj;
				String Jiashizheng_info;
				// Only the first record shapes the label; a first record with ztmc X gives
				// "当前状态：X". An empty list falls back to the server text.
				if(list_jsz.size() != 0){
					Jiashizheng_info = "当前状态："+list_jsz.get(0).get("ztmc");//填充显示在tv的数据
				}else{
					Jiashizheng_info = flagmsg_jiashizheng;//填充显示在tv的数据
				}
				
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiashizheng_info, Jiashizheng_info);//存入数据
				// commit writes synchronously, so the new label is stored before the result screen
				// opens, and search_bangding reads it on the next build.
				editor.commit();//提交修改
				geren_tv_jiashizheng.setText(Jiashizheng_info);//显示数据
				geren_tv_jiashizheng.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				intent.putExtra("list",(Serializable)list_jsz);
				intent.putExtra("flag","1");
				startActivity(intent);
			}
			// The failure label is the server text, or "查询失败" after an exception. It is both
			// stored and shown as a toast.
			if(msg.what == search_jiashizheng_false){
				//系统提示flagmsg内容
				String Jiashizheng_info = flagmsg_jiashizheng;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiashizheng_info, Jiashizheng_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jiashizheng.setText(Jiashizheng_info);//显示数据
				geren_tv_jiashizheng.setTextColor(getResources().getColor(R.color.red));
				Toast.makeText(GerenActivity.this, Jiashizheng_info, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			//驾驶人违法
			if(msg.what == search_jiashirenweifa_success){
				List<HashMap<String, String>> list_jsrwf = (List)msg.obj;
				List<HashMap<String, String>> weichuli_list = new ArrayList<HashMap<String,String>>();
				for(int i=0;i<list_jsrwf.size();i++){
					HashMap<String, String> map = list_jsrwf.get(i);
					System.out.println("clbj="+map.get("clbj"));
					// A record whose jkbj is not "1" (not paid) counts as undone.
					if(!"1".equals(map.get("jkbj"))){//如果是未处理的数据
						weichuli_list.add(map);
					}
					
				}
				// The label counts only the kept records. Example: 5 records of which 2 have jkbj
				// "0" give "违法记录：2条", and only those 2 are passed on.
				String Jiashirenweifa_info = "违法记录："+weichuli_list.size()+"条";
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiashirenweifa_info, Jiashirenweifa_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jszweifa.setText(Jiashirenweifa_info);
				geren_tv_jszweifa.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				// Only the kept records go to the result screen, with flag "3".
				intent.putExtra("list", (Serializable)weichuli_list);
				intent.putExtra("flag", "3");
				startActivity(intent);
			}
			if(msg.what == search_jiashirenweifa_false){
				//系统提示flagmsg内容
				String Jiashirenweifa_info = flagmsg_jsrwf;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiashirenweifa_info, Jiashirenweifa_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jszweifa.setText(Jiashirenweifa_info);
				geren_tv_jszweifa.setTextColor(getResources().getColor(R.color.red));
				Toast.makeText(GerenActivity.this, Jiashirenweifa_info, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			//出入境
			if(msg.what == search_churujing_success){
				// Same steps as the driver violation branch; the label counts the kept records and
				// ends with a colon.
				List<HashMap<String, String>> churujing_list = (List)msg.obj;
				List<HashMap<String, String>> weichuli_list = new ArrayList<HashMap<String,String>>();
				for(int i=0;i<churujing_list.size();i++){
					HashMap<String, String> map = churujing_list.get(i);
					System.out.println("clbj="+map.get("clbj"));
					if("0".equals(map.get("clbj"))){//如果是未处理的数据
						weichuli_list.add(map);
					}
					
				}
				String Churujing_info = "办理事项"+weichuli_list.size()+"条：";//填充显示在tv的数据
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Churujing_info, Churujing_info);//存入数据
				editor.commit();//提交修改
				geren_tv_churujing.setText(Churujing_info);
				geren_tv_churujing.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				intent.putExtra("list", (Serializable)weichuli_list);
				intent.putExtra("flag", "4");
				startActivity(intent);
			}
			if(msg.what == search_churujing_false){
				//系统提示flagmsg内容
				String Churujing_info = flagmsg_churujing;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Churujing_info, Churujing_info);//存入数据
				editor.commit();//提交修改
				geren_tv_churujing.setText(Churujing_info);
				geren_tv_churujing.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();
				Toast.makeText(GerenActivity.this, Churujing_info, Toast.LENGTH_SHORT).show();
			}
			//交管
			if(msg.what == search_jiaoguan_success){
				// Same steps as the exit-entry branch above, with flag "5" and its own preference
				// key.
				List<HashMap<String, String>> jiaoguan_list = (List)msg.obj;
				List<HashMap<String, String>> weichuli_list = new ArrayList<HashMap<String,String>>();
				for(int i=0;i<jiaoguan_list.size();i++){
					HashMap<String, String> map = jiaoguan_list.get(i);
					System.out.println("clbj="+map.get("clbj"));
					if("0".equals(map.get("clbj"))){//如果是未处理的数据
						weichuli_list.add(map);
					}
					
				}
				String Jiaoguan_info = "办理事项"+weichuli_list.size()+"条：";//填充显示在tv的数据
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiaoguan_info, Jiaoguan_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jiaoguan.setText(Jiaoguan_info);
				geren_tv_jiaoguan.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				intent.putExtra("list", (Serializable)weichuli_list);
				intent.putExtra("flag", "5");
				startActivity(intent);
			}
			if(msg.what == search_jiaoguan_false){
				//系统提示flagmsg内容
				String Jiaoguan_info = flagmsg_jiaoguan;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jiaoguan_info, Jiaoguan_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jiaoguan.setText(Jiaoguan_info);
				geren_tv_jiaoguan.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();
				Toast.makeText(GerenActivity.this, Jiaoguan_info, Toast.LENGTH_SHORT).show();
			}
			//机动车
			if(msg.what == search_jidongche_success){
				// Built like the license branch: the first record's ztmc gives the label, and an
				// empty list falls back to flagmsg_jidongche.
				List<HashMap<String, String>> jidongche_list = (List)msg.obj;
				String Jidongche_info;
				if(jidongche_list.size() != 0){
					Jidongche_info = "当前状态："+jidongche_list.get(0).get("ztmc");//填充显示在tv的数据
				}else{
					Jidongche_info = flagmsg_jidongche;//填充显示在tv的数据
				}
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jidongche_info, Jidongche_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jidongche.setText(Jidongche_info);
				geren_tv_jidongche.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				intent.putExtra("list",(Serializable)jidongche_list);
				intent.putExtra("flag","2");
				startActivity(intent);
			}
			if(msg.what == search_jidongche_false){
				//系统提示flagmsg内容
				String Jidongche_info = flagmsg_jidongche;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jidongche_info, Jidongche_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jidongche.setText(Jidongche_info);
				geren_tv_jidongche.setTextColor(getResources().getColor(R.color.red));
				Toast.makeText(GerenActivity.this, Jidongche_info, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			//机动车违法
			if(msg.what == search_jdcwf_success){
				List<HashMap<String, String>> jdcwf_list = (List)msg.obj;
				// No filtering happens here because the worker already kept only records with clbj
				// "0". For example, 4 records of which 1 has clbj "0" arrive as one record and
				// give "未处理：1条".
				String Jidongcheweifa_info = "未处理："+jdcwf_list.size()+"条";//填充显示在tv的数据
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jidongcheweifa_info, Jidongcheweifa_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jdcweifa.setText(Jidongcheweifa_info);
				geren_tv_jdcweifa.setTextColor(getResources().getColor(R.color.red));
				progressDialog.dismiss();//除去进度条
				Intent intent = new Intent(GerenActivity.this, SearchresultActivity.class);	//跳转到查询结果的页面
				intent.putExtra("list",(Serializable)jdcwf_list);
				intent.putExtra("flag","6");
				startActivity(intent);
			}
			if(msg.what == search_jdcwf_false){
				//系统提示flagmsg内容
				String Jidongcheweifa_info = flagmsg_jdcwf;
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();//获取编辑器
				editor.putString(Constants.Jidongcheweifa_info, Jidongcheweifa_info);//存入数据
				editor.commit();//提交修改
				geren_tv_jdcweifa.setText(Jidongcheweifa_info);
				geren_tv_jdcweifa.setTextColor(getResources().getColor(R.color.red));
				Toast.makeText(GerenActivity.this, Jidongcheweifa_info, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	};
/**
 * 查询个人绑定信息中的驾驶人违法信息
 * */
public void get_jszwf_info(){
	// Same binding check as get_jiashizheng_info, because this query uses the same two license
	// values.
	Jiashizheng_danganbianhao = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
	Jiashizheng_jiashizhenghao = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
	
	if( TextUtils.isEmpty(Jiashizheng_jiashizhenghao) || TextUtils.isEmpty(Jiashizheng_danganbianhao)){//没有绑定驾驶证
		Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
		return;
	}
	boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
	if(b){
		progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
		progressDialog.show();
		new Thread(){
			public void run(){
				try{
					// Method code 307 sends the license number as jszh and the archive number as
					// dabh, with an empty jkbj.
					String[][] str={
							{"MethodCode","307"},
							{"APPID",Constants.APPID},
							{"jszh",Jiashizheng_jiashizhenghao},
							{"dabh",Jiashizheng_danganbianhao},
							{"jkbj",""},
					};
					
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					String result = impl.request(str);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");//获取查询是否成功的标志位
					flagmsg_jsrwf = jsonObject.getString("flagmsg");
					// Only flag "1" is success here, unlike the vehicle queries, which also accept
					// "0".
					if(flag.equals("1")){
					List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();
					JSONObject jo = new JSONObject(result);
					JSONArray ja = jo.getJSONArray("result");
					if(ja.length() == 0){
						
					}else{
						for(int j = 0; j < ja.length();j++){  
							HashMap<String, String> hashmap = new HashMap<String, String>();
							
							JSONObject  jsonObject2 = (JSONObject) ja.opt(j);
							
							String hpzl = jsonObject2.getString("hpzl");
							String hphm = jsonObject2.getString("hphm");
							String wfsj = jsonObject2.getString("wfsj");
							String wfdz = jsonObject2.getString("wfdz");
							String wfxw = jsonObject2.getString("wfxw");
							String wfjfs = jsonObject2.getString("wfjfs");
							String fkje = jsonObject2.getString("fkje");
							// jkbj is kept in each map because the handler keeps only records
							// whose jkbj is not "1".
							String jkbj = jsonObject2.getString("jkbj");
							String xxly = jsonObject2.getString("xxly");
							
							hashmap.put("hpzl", hpzl);
							hashmap.put("hphm", hphm);
							hashmap.put("wfsj", wfsj);
							hashmap.put("wfdz", wfdz);
							hashmap.put("wfxw", wfxw);
							hashmap.put("wfjfs", wfjfs);
							hashmap.put("fkje", fkje);
							hashmap.put("jkbj", jkbj);
							hashmap.put("xxly", xxly);
							
							list_jsz.add(hashmap);
						}
					}
					Message msg = new Message();
					msg.what = search_jiashirenweifa_success;
					msg.obj = list_jsz;
					mainHandler.sendMessage(msg);
					}else{
						//系统提示flagmsg内容
						mainHandler.sendEmptyMessage(search_jiashirenweifa_false);
					}
				}catch(Exception e){
					e.printStackTrace();
					flagmsg_jsrwf = "查询失败";
					mainHandler.sendEmptyMessage(search_jiashirenweifa_false);
				}
			}
		}.start();
	}else{
		Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
	}
	
}

/**
 * 查询个人绑定信息中的机动车信息
 * */
public void get_jidongche_info(){
	// All four vehicle values are required, because the request below sends each of them.
	Jidongche_chepaizhonglei = Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, null);
	Jidongche_chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
	Jidongche_fadongjihao = Constants.sharedPreferences.getString(Constants.Jidongche_fadongjihao, null);
	Jidongche_cheshenjiahao = Constants.sharedPreferences.getString(Constants.Jidongche_cheshenjiahao, null);
	
	if( TextUtils.isEmpty(Jidongche_chepaizhonglei) || TextUtils.isEmpty(Jidongche_chepaihaoma) 
			|| TextUtils.isEmpty(Jidongche_fadongjihao) || TextUtils.isEmpty(Jidongche_cheshenjiahao)){//没有绑定机动车数据
		Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
		return;
	}
	boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
	if(b){
		progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
		progressDialog.show();
		new Thread(){
			public void run(){
				// The stored plate type name is mapped to the code sent as hpzl, for example
				// "小型汽车号牌" gives "02" and "大型汽车号牌" gives "01". The names are distinct, so at most
				// one branch matches. A value not listed, such as the code that 415 stores, is sent as
				// it is.
				String hpzl = Jidongche_chepaizhonglei;
				if(Jidongche_chepaizhonglei.equals("小型汽车号牌")){
					hpzl = "02";
				}
				if(Jidongche_chepaizhonglei.equals("大型汽车号牌")){
					hpzl = "01";
				}
				if(Jidongche_chepaizhonglei.equals("普通摩托车号牌")){
					hpzl = "03";
				}
				if(Jidongche_chepaizhonglei.equals("轻便摩托车号牌")){
					hpzl = "04";
				}
				if(Jidongche_chepaizhonglei.equals("低速车号牌")){
					hpzl = "05";
				}
				if(Jidongche_chepaizhonglei.equals("挂车号牌")){
					hpzl = "06";
				}
				if(Jidongche_chepaizhonglei.equals("使馆车号牌")){
					hpzl = "07";
				}
				if(Jidongche_chepaizhonglei.equals("使馆摩托车号牌")){
					hpzl = "08";
				}
				if(Jidongche_chepaizhonglei.equals("领馆汽车号牌")){
					hpzl = "09";
				}
				if(Jidongche_chepaizhonglei.equals("领馆摩托车号牌")){
					hpzl = "10";
				}
				if(Jidongche_chepaizhonglei.equals("教练车号牌")){
					hpzl = "11";
				}
				if(Jidongche_chepaizhonglei.equals("交流摩托车号牌")){
					hpzl = "12";
				}
				if(Jidongche_chepaizhonglei.equals("警用汽车号牌")){
					hpzl = "13";
				}
				if(Jidongche_chepaizhonglei.equals("警用摩托车号牌")){
					hpzl = "14";
				}
				
				try{
					// Method code 304 sends the mapped plate type with the plate, frame and engine
					// numbers.
					String[][] str={
							{"MethodCode","304"},
							{"APPID",Constants.APPID},
							{"hpzl",hpzl},
							{"hphm",Jidongche_chepaihaoma},
							{"clsbdh",Jidongche_cheshenjiahao},
							{"fdjh",Jidongche_fadongjihao},
					};
					
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					String result = impl.request(str);
					JSONObject jsonObject = new JSONObject(result);
					
					// An empty JSON object ends the thread as a failed query.
					if(jsonObject.length()== 0){//返回结果为空则直接退出
						flagmsg_jidongche = "查询失败";
						mainHandler.sendEmptyMessage(search_jidongche_false);
						return;
					}
					
					String flag = jsonObject.getString("flag");
					flagmsg_jidongche = jsonObject.getString("flagmsg");
					// A flag of "0" is also treated as success. If the result array is then empty,
					// the handler shows flagmsg.
					if(flag.equals("1") || flag.equals("0")){
						List<HashMap<String, String>> list_jdc = new ArrayList<HashMap<String, String>>();
						JSONObject jo = new JSONObject(result);//获取搜索结果集合
						// getJSONArray throws if the reply has no result key, and the catch
						// reports that as a failed query.
						JSONArray ja= jo.getJSONArray("result");
						if(ja.length() == 0){
							
						}else{
							for(int j = 0; j<ja.length(); j++){
								HashMap<String, String> hashmap = new HashMap<String, String>();
								JSONObject  jsonObject2 = (JSONObject) ja.opt(j);
								
								// Every record is copied, but the handler reads ztmc only from the
								// first one.
								String zt = jsonObject2.getString("zt");
								String cllx = jsonObject2.getString("cllx");
								String yxqz = jsonObject2.getString("yxqz");
								String ztmc = jsonObject2.getString("ztmc");
								String qzbfqz = jsonObject2.getString("qzbfqz");
								String cllxmc = jsonObject2.getString("cllxmc");
								
								
								hashmap.put("zt", zt);
								hashmap.put("cllx", cllx);
								hashmap.put("yxqz", yxqz);
								hashmap.put("ztmc", ztmc);
								hashmap.put("qzbfqz", qzbfqz);
								hashmap.put("cllxmc", cllxmc);
								
								list_jdc.add(hashmap);
							}
							
							
						}
						Message msg = new Message();
						msg.what = search_jidongche_success;
						msg.obj = list_jdc;
						mainHandler.sendMessage(msg);
					}else{
						//系统提示flagmsg内容
						mainHandler.sendEmptyMessage(search_jidongche_false);
					}
				}catch(Exception e){
					e.printStackTrace();
					flagmsg_jidongche = "查询失败";
					mainHandler.sendEmptyMessage(search_jidongche_false);
				}
			}
		}.start();
	}else{
		Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
	}
}

/**
 * 查询个人绑定信息中的机动车违法信息(只保留未处理的记录)
 * */
public void get_jdcweifa_info(){
	// Same four-value check as get_jidongche_info; the plate type mapping below repeats the one
	// there.
	Jidongche_chepaizhonglei = Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, null);
	Jidongche_chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
	Jidongche_fadongjihao = Constants.sharedPreferences.getString(Constants.Jidongche_fadongjihao, null);
	Jidongche_cheshenjiahao = Constants.sharedPreferences.getString(Constants.Jidongche_cheshenjiahao, null);
	
	if( TextUtils.isEmpty(Jidongche_chepaizhonglei) || TextUtils.isEmpty(Jidongche_chepaihaoma) 
			|| TextUtils.isEmpty(Jidongche_fadongjihao) || TextUtils.isEmpty(Jidongche_cheshenjiahao)){//没有绑定机动车数据
		Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
		return;
	}
	boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
	if(b){
		progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
		progressDialog.show();
		new Thread(){
			public void run(){
				String hpzl = Jidongche_chepaizhonglei;
				if(Jidongche_chepaizhonglei.equals("小型汽车号牌")){
					hpzl = "02";
				}
				if(Jidongche_chepaizhonglei.equals("大型汽车号牌")){
					hpzl = "01";
				}
				if(Jidongche_chepaizhonglei.equals("普通摩托车号牌")){
					hpzl = "03";
				}
				if(Jidongche_chepaizhonglei.equals("轻便摩托车号牌")){
					hpzl = "04";
				}
				if(Jidongche_chepaizhonglei.equals("低速车号牌")){
					hpzl = "05";
				}
				if(Jidongche_chepaizhonglei.equals("挂车号牌")){
					hpzl = "06";
				}
				if(Jidongche_chepaizhonglei.equals("使馆车号牌")){
					hpzl = "07";
				}
				if(Jidongche_chepaizhonglei.equals("使馆摩托车号牌")){
					hpzl = "08";
				}
				if(Jidongche_chepaizhonglei.equals("领馆汽车号牌")){
					hpzl = "09";
				}
				if(Jidongche_chepaizhonglei.equals("领馆摩托车号牌")){
					hpzl = "10";
				}
				if(Jidongche_chepaizhonglei.equals("教练车号牌")){
					hpzl = "11";
				}
				if(Jidongche_chepaizhonglei.equals("交流摩托车号牌")){
					hpzl = "12";
				}
				if(Jidongche_chepaizhonglei.equals("警用汽车号牌")){
					hpzl = "13";
				}
				if(Jidongche_chepaizhonglei.equals("警用摩托车号牌")){
					hpzl = "14";
				}
				
				try{
					// Method code 305 sends the same vehicle fields as 304, plus an empty clbj.
					String[][] str={
							{"MethodCode","305"},
							{"APPID",Constants.APPID},
							{"hpzl",hpzl},
							{"hphm",Jidongche_chepaihaoma},
							{"clsbdh",Jidongche_cheshenjiahao},
							{"fdjh",Jidongche_fadongjihao},
							{"clbj",""},
					};
					
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					String result = impl.request(str);
					JSONObject jsonObject = new JSONObject(result);
					
					if(jsonObject.length()== 0){//返回结果为空则直接退出
						flagmsg_jdcwf = "查询失败";
						mainHandler.sendEmptyMessage(search_jdcwf_false);
						return;
					}
					
					String flag = jsonObject.getString("flag");
					flagmsg_jdcwf = jsonObject.getString("flagmsg");
					// Flags "1" and "0" both lead to the success message, which may carry an empty
					// list.
					if(flag.equals("1") || flag.equals("0")){
						List<HashMap<String, String>> list_jdc_weichuli = new ArrayList<HashMap<String, String>>();
						JSONObject jo = new JSONObject(result);
						JSONArray ja= jo.getJSONArray("result");
						if(ja.length() == 0){
							
						}else{
							for(int j = 0; j<ja.length(); j++){
								HashMap<String, String> hashmap = new HashMap<String, String>();
								JSONObject  jsonObject2 = (JSONObject) ja.opt(j);
								
								String wfsj = jsonObject2.getString("wfsj");
								String wfdz = jsonObject2.getString("wfdz");
								String wfxw = jsonObject2.getString("wfxw");
								String fkje = jsonObject2.getString("fkje");
								String cljgmc = jsonObject2.getString("cljgmc");
								String clbj = jsonObject2.getString("clbj");
								String jkbj = jsonObject2.getString("jkbj");
								
								
								hashmap.put("wfsj", wfsj);
								hashmap.put("wfdz", wfdz);
								hashmap.put("wfxw", wfxw);
								hashmap.put("fkje", fkje);
								hashmap.put("cljgmc", cljgmc);
								hashmap.put("clbj", clbj);
								hashmap.put("jkbj", jkbj);
								
								// A record is dropped unless clbj is exactly "0". Of records with
								// clbj "0", "1" and "0", two are kept.
								if(clbj.equals("0")){//只把未处理的添加到list中
									list_jdc_weichuli.add(hashmap);
								}
							}
						}

						// Even when no record is kept, this is sent as success, and the handler
						// then shows "未处理：0条".
						Message msg = new Message();
						msg.what = search_jdcwf_success;
						msg.obj = list_jdc_weichuli;//将未处理的数据传去SearchresultActivity类
						mainHandler.sendMessage(msg);
					}else{
						//系统提示flagmsg内容
						mainHandler.sendEmptyMessage(search_jdcwf_false);
				
					}
				
				}catch(Exception e){
					e.printStackTrace();
					flagmsg_jdcwf = "查询失败";
					mainHandler.sendEmptyMessage(search_jdcwf_false);
				}
			}
		}.start();
	}else{
		Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
	}
}

/**
 * 查询个人绑定信息中的交管事项信息
 * */
public void get_jiaoguan_info(){
	// Both the ID number and the name are required, although only the ID number is sent.
	Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
	Shenfenzheng_xingming = Constants.sharedPreferences.getString(Constants.Shenfenzheng_xingming, null);
	if( TextUtils.isEmpty(Shenfenzheng_haoma) || TextUtils.isEmpty(Shenfenzheng_xingming)){//没有绑定身份证数据
		Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
		return;
	}
	boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
	if(b){
		progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
		progressDialog.show();
		new Thread(){
			public void run(){
				try{
					// Method code 306 sends the ID number as applyno and an empty idno.
					String[][] str={
							{"MethodCode","306"},
							{"APPID",Constants.APPID},
							{"applyno",Shenfenzheng_haoma},
							{"idno",""},
					};
					
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					String result = impl.request(str);
					JSONObject jsonObject1 = new JSONObject(result);
					String flag = jsonObject1.getString("flag");
					flagmsg_jiaoguan = jsonObject1.getString("flagmsg");
					// Only flag "1" is success; other flags send the failure code with the server
					// text in flagmsg_jiaoguan.
					if(flag.equals("1")){
						JSONObject jsonObject = new JSONObject(result);
						JSONArray ja= jsonObject.getJSONArray("result");
						List<HashMap<String, String>> jiaoguan_list = new ArrayList<HashMap<String,String>>();
						if(ja.length() == 0){
							
						}else{
							for(int i = 0; i < ja.length();i++){
								HashMap<String, String> hashmap = new HashMap<String, String>();
								JSONObject  jo = (JSONObject) ja.opt(i);
								
								String applyno = jo.getString("applyno");
								String applytime = jo.getString("applytime");
								String biztype = jo.getString("biztype");
								String status = jo.getString("status");
								String statusInfo = jo.getString("statusInfo");
								
								
								hashmap.put("applyno", applyno);
								hashmap.put("applytime", applytime);
								hashmap.put("biztype", biztype);
								hashmap.put("status", status);
								hashmap.put("statusInfo", statusInfo);
								jiaoguan_list.add(hashmap);
							}
						}
						
						Message msg = new Message();
						msg.what = search_jiaoguan_success;
						msg.obj = jiaoguan_list;
						mainHandler.sendMessage(msg);
					}else{
						mainHandler.sendEmptyMessage(search_jiaoguan_false);
					}
				}catch(Exception e){
					e.printStackTrace();
					flagmsg_jiaoguan = "查询失败";
					mainHandler.sendEmptyMessage(search_jiaoguan_false);
				}
			}
		}.start();
	}else{
		Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
	} 
}

/*
 * 查询个人绑定信息中的出入境信息
 * */
public void get_churujing_info(){
	Shenfenzheng_haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, null);
	Shenfenzheng_xingming = Constants.sharedPreferences.getString(Constants.Shenfenzheng_xingming, null);
	if( TextUtils.isEmpty(Shenfenzheng_haoma) || TextUtils.isEmpty(Shenfenzheng_xingming)){//没有绑定身份证数据
		Toast.makeText(GerenActivity.this, "您还没有绑定,请先绑定！", Toast.LENGTH_SHORT).show();
		return;
	}
	boolean b = NetUtil.isNetworkConnected(this);//检查网络连接
	if(b){
		progressDialog = CustomProgressDialog.createDialog(GerenActivity.this);//进度条
		progressDialog.show();
		new Thread(){
			public void run(){
				try{
					// Method code 302 is sent with the ID number as businessId and, unlike the
					// other queries, without APPID.
					String[][] str={
							{"MethodCode","302"},
							{"businessId",Shenfenzheng_haoma},
					};
					
					InterfaceWJTImpl impl = new InterfaceWJTImpl();
					String result = impl.request(str);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					flagmsg_churujing = jsonObject.getString("flagmsg");
					// Flags "1" and "0" both lead to parsing the result array.
					if(flag.equals("1") || flag.equals("0")){
						List<HashMap<String, String>> churujing_list = new ArrayList<HashMap<String, String>>();
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("result");
						if(ja.length() == 0){
							
						}else{
							for(int i = 0; i < ja.length(); i++){
								HashMap<String, String> hashmap = new HashMap<String, String>();
								JSONObject  jsonObject2 = (JSONObject) ja.opt(i);
								
								// Each record contributes only clzt and ywbh to its map.
								String clzt = jsonObject2.getString("clzt");
								String ywbh = jsonObject2.getString("ywbh");
								
								
								hashmap.put("clzt", clzt);
								hashmap.put("ywbh", ywbh);
								
								churujing_list.add(hashmap);
								
							}
							
							
						}
						
						Message msg = new Message();
						msg.what = search_churujing_success;
						msg.obj = churujing_list;
						mainHandler.sendMessage(msg);
					}else{
						mainHandler.sendEmptyMessage(search_churujing_false);
					}
				}catch(Exception e){
					e.printStackTrace();
					flagmsg_churujing = "查询失败";
					mainHandler.sendEmptyMessage(search_churujing_false);
				}
			}
		}.start();
	}else{
		Toast.makeText(GerenActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
	} 
}
    
	/**
	 * 监听Back键按下事件,按下时退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, is consumed and handed to
		// SlidingActivity.exit; repeats from a held key and all other keys go to the default
		// handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			result = true;
			SlidingActivity.exit(GerenActivity.this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
