/*
 * Shows the driver-licence service screen. Each of the nine service buttons first requires a
 * logged-in user, then reloads the cached bound licence. It screens the licence by status, expiry
 * date or age and finally opens TrafficAgreeActivity with a guide text file and a server page URL.
 * The top tab buttons swap to sibling screens and finish this one. Worker threads fetch query
 * results for login and for licence refresh, and a shared handler dismisses the progress dialog
 * and, after login, persists those results.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindDrive;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.jalsalor.android.common.util.Constants;

/**
 * 驾驶员
 */
public class TrafficDriverActivity extends BaseActivity{
	
	private Button btn_back;

	private Button btn_info;//基本信息按钮
	private Button btn_vehicle;//机动车业务按钮
	private Button btn_drvier;//驾驶员业务按钮
	private Button btn_query;//综合查询按钮
	private Button btn_modify;//办事指南按钮
	
	private Button btn_driver0;//补领机动车驾驶证
	private Button btn_driver1;//驾驶证期满换证申请
	private Button btn_driver2;//到达规定年龄换证申请
	private Button btn_driver3;//自愿降低准驾车型换证申请
	private Button btn_driver4;//驾驶证转入换证申请
	private Button btn_driver5;//驾驶证信息变更换证申请
	private Button btn_driver6;//驾驶证损毁换证申请
	private Button btn_driver7;//提交驾驶人身体条件证明
	private Button btn_driver8;//变更驾驶人联系方式
	
	/**
	 * Holds the nine service buttons in switch order: a button's position becomes both its view id
	 * and the index key used by its click listener, so adding or reordering buttons must keep the
	 * switch cases aligned.
	 */
	private List<Button> btnList = new ArrayList<Button>();
	
	private ClearableEditText et_username;//用户名
	private ClearableEditText et_password;//密码
	private Button btn_submit;//登录提交
	private CheckBox cb;//自动登录
	
	private TextView shoujihaoma;
	private TextView jindunwang;
	
	private LinearLayout ll_login;
	private LinearLayout ll_logout;
	
	/**
	 * Set by submit on the UI thread and read later by the handler when login succeeds, which
	 * stores it under "username".
	 */
	private String username;
	private String password;
	
	/**
	 * Null means no licence is bound. It is reassigned from the cache on every service click and
	 * from the server on worker threads in submit and onActivityResult.
	 */
	public BindDrive bindDrive;//绑定的驾驶证
	
	/**
	 * These four results are written on the login worker thread before message 1 is sent, so
	 * saveAllInfos in the handler sees them filled.
	 */
	private String result0;//绑定的驾驶证
	private String result1;//绑定的机动车
	private String result2;//进度网信息
	private String result3;//进度网信息
	
	/**
	 * Sent by the onActivityResult thread. The handler's switch has no case for 2, so this message
	 * only dismisses the progress dialog.
	 */
	private final int REFREASH_SUCCESS = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_driver);
		
		initLayout();
		
		//handler处理登录
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Every message, whatever its code, first dismisses and clears the dialog shown by
				// submit or onActivityResult.
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				switch(msg.what){
				case 1:
					SharedPreferencesUtil.writeToConfig(TrafficDriverActivity.this, "username", username);
					showToast("登录成功");
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
					//保存结果
					saveAllInfos();
					break;
				// A failure message carries the server's flagmsg in obj when the server refused
				// the login, and no obj for an empty reply or an exception.
				case -1:
					if(msg.obj!=null){
						showToast(msg.obj.toString());
					}else{
						showToast("登录失败");
					}
					break;
				}
			}
			
		};
		
	}
	
	/*
	 * 初始化布局
	 */
	private void initLayout(){
		
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		btn_info = (Button) findViewById(R.id.btn_info);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) findViewById(R.id.btn_drvier);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		
		// Marks the driver tab as selected because this screen is that tab.
		btn_drvier.setBackgroundResource(R.drawable.traffic_drvier_sel);
		
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		
		btn_driver0 = (Button) findViewById(R.id.btn_driver0);
		btn_driver1 = (Button) findViewById(R.id.btn_driver1);
		btn_driver2 = (Button) findViewById(R.id.btn_driver2);
		btn_driver3 = (Button) findViewById(R.id.btn_driver3);
		btn_driver4 = (Button) findViewById(R.id.btn_driver4);
		btn_driver5 = (Button) findViewById(R.id.btn_driver5);
		btn_driver6 = (Button) findViewById(R.id.btn_driver6);
		btn_driver7 = (Button) findViewById(R.id.btn_driver7);
		btn_driver8 = (Button) findViewById(R.id.btn_driver8);
		
		btnList.add(btn_driver0);
		btnList.add(btn_driver1);
		btnList.add(btn_driver2);
		btnList.add(btn_driver3);
		btnList.add(btn_driver4);
		btnList.add(btn_driver5);
		btnList.add(btn_driver6);
		btnList.add(btn_driver7);
		btnList.add(btn_driver8);
		
		// Row height keeps a 94:640 ratio to the screen width with integer division, e.g. width
		// 1080 gives 1080*94/640 = 158.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = width*94/640;
		
		int size = btnList.size();
		
		for(int i=0;i<size;i++){
			final int index = i;
			Button btn = btnList.get(i);
			// Replaces the layout ids with 0..8. These buttons get their own listener below, so
			// their clicks never reach the activity's onClick switch.
			btn.setId(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			btn.setLayoutParams(lp);
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty userId is treated as not logged in: the user is sent to the login
					// screen with flag "2" and the click stops here.
					if(TextUtils.isEmpty(HQCHApplication.userId)){
						showToast("请先登录");
						Intent intent = new Intent(TrafficDriverActivity.this,TrafficLoginActivity.class);
						intent.putExtra("flag", "2");
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						return;
					}

					//加载缓存的绑定驾驶证和绑定车辆
					getAllInfos();
					
					// fileIndex picks business_process_N.txt and urlIndex picks Driver_N.jsp. The
					// two numberings differ from the button order, e.g. button 4 maps to file 0
					// and page 2.
					String title = "";
					int fileIndex = -1;
					int urlIndex = -1;
					
					switch(index){
					case 0://补领机动车驾驶证
						fileIndex = 1;
						title = "补领机动车驾驶证";
						urlIndex = 0;
						break;
						
					case 1://驾驶证期满换证申请
						fileIndex = 2;
						title = "驾驶证期满换证";
						urlIndex = 4;
						break;
						
					case 2://到达规定年龄换证
						fileIndex = 3;
						title = "达到规定年龄换证";
						urlIndex = 3;
						break;
						
					case 3://自愿降低准驾车型换证
						fileIndex = 4;
						title = "自愿降低准驾车型换证";
						urlIndex = 5;
						break;
						
					case 4://驾驶证转入换证申请
						fileIndex = 0;
						title = "驾驶证转入换证";
						urlIndex = 2;
						break;
						
					case 5://驾驶证信息变更换证
						fileIndex = 5;
						title = "驾驶证信息变更换证";
						urlIndex = 8;
						break;
					case 6://驾驶证损毁换证
						fileIndex = 6;
						title = "驾驶证损毁换证";
						urlIndex = 1;
						break;
						
					case 7://提交驾驶人身体条件证明
						fileIndex = 16;
						title = "提交驾驶人身体条件证明";
						urlIndex = 6;
						break;
					case 8://变更驾驶人联系方式
						fileIndex = 17;
						title = "变更驾驶人联系方式";
						urlIndex = 7;
						break;
					default:
						return;
					}
					
					//检测驾驶证
					if(bindDrive==null){
						// The confirm action opens the binding flow with request code 1, so
						// onActivityResult refreshes bindDrive from the server when the user
						// returns.
						new AlertDialog.Builder(TrafficDriverActivity.this).setTitle("提示")
						.setMessage("您还未绑定驾驶证，不能办理此业务！现在就去绑定驾驶证。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(TrafficDriverActivity.this,BusinessProcessActivity.class);
								intent.putExtra("fileName", "business_process_18.txt");
								intent.putExtra("jsz_bd", true);
								startActivityForResult(intent, 1);
							}
						}).show();
						
					}else{
						
						String zt = bindDrive.getZTMC();
						String yxqz = bindDrive.getYXQZ();
						// Characters 6 to 13 of the licence number are read as the birth date in
						// yyyyMMdd form for the age check. substring throws if the number is
						// shorter than 14 characters, and this line runs for every service, not
						// only the age one.
						String csrq = bindDrive.getJSZH().substring(6, 14);
							
						// urlIndex values 0, 3, 5, 1, 7 and 8 come from buttons 0, 2, 3, 6, 8 and
						// 5, and those are refused for eight licence statuses. Pages 4, 6 and 2
						// skip this list, and page 2 gets its longer list below.
						if((urlIndex==0 || urlIndex==3 || urlIndex==5 ||urlIndex==1 || urlIndex==7 || urlIndex==8) && 
										(zt.equals("超分") || zt.equals("暂扣") || zt.equals("扣押") 
										 || zt.equals("扣留") || zt.equals("撤销") || zt.equals("吊销") 
										 || zt.equals("注销可恢复") || zt.equals("注销"))
										 ){
							new IphoneDialogBuilder(TrafficDriverActivity.this).setTitle("提示").setMessage("您的驾驶证处于"+zt+"状态，不能办理此业务。").
							setPositiveButton("确定", null).create().show();
						}else{
							
							boolean flag = false;
							//驾驶证期满
							if(urlIndex==4){
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								try {
									// For expiry renewal, the valid-until date plus one year goes
									// to compareDate, and a false result is taken as more than a
									// year past expiry. A parse failure is only logged and the
									// flow goes on to the agreement screen.
									flag = DateUtils.compareDate(DateUtils.getDateYearAdd(df.parse(yxqz), 1));
									if(!flag){
										new IphoneDialogBuilder(TrafficDriverActivity.this).setTitle("提示").
										setMessage("您的驾驶证超过有效期1年，不能办理此业务!").
										setPositiveButton("确定", null).create().show();
										return;
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							
							//驾驶证转入换证申请
							if(urlIndex==2 && 
								(zt.equals("超分") || zt.equals("暂扣") || zt.equals("扣押") 
										 || zt.equals("扣留") || zt.equals("撤销") || zt.equals("吊销") 
										 || zt.equals("注销可恢复") || zt.equals("注销") || zt.equals("违法未处理")
										 || zt.equals("事故未处理") || zt.equals("逾期未换证")) ){
								new IphoneDialogBuilder(TrafficDriverActivity.this).setTitle("提示").
								setMessage("您的驾驶证处于"+zt+"状态，不能办理此业务。").
								setPositiveButton("确定", null).create().show();
								}else{
									
								//到达规定年龄换证
								if(urlIndex==3){
									SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
									try {
										// Birth date plus 60 years goes to compareDate, and a true
										// result is taken as under 60. As with the expiry check,
										// an unparsable date is logged and not blocking.
										flag = DateUtils.compareDate(DateUtils.getDateYearAdd(df.parse(csrq), 60));
										if(flag){
											new IphoneDialogBuilder(TrafficDriverActivity.this).setTitle("提示").
											setMessage("您未达到60岁，不能办理此业务").
											setPositiveButton("确定", null).create().show();
											return;
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								
								Intent intent = new Intent(TrafficDriverActivity.this,TrafficAgreeActivity.class);
								// For example, button 1 yields business_process_2.txt, the title
								// for expiry renewal and Constants.SERVER + "/guide/Driver_4.jsp".
								String fileName = "business_process_"+fileIndex+".txt";
								intent.putExtra("fileName", fileName);
								intent.putExtra("title", title);
								String url = Constants.SERVER + "/guide/Driver_"+urlIndex+".jsp";
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tab buttons open the sibling screen with a fade and then finish this one, so tabs
		// replace each other instead of stacking. The driver tab has no case, so tapping it only
		// runs the base handler.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
			
		case R.id.btn_info://基本信息界面
			intent = new Intent(this,TrafficInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
			
		case R.id.btn_vehicle://机动车业务
			intent = new Intent(this,TrafficVehicleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
			
		case R.id.btn_query://综合查询
			intent = new Intent(this,TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
			
		case R.id.btn_modify://办事指南
			intent = new Intent(this,TrafficModifyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}
	}
	
	//处理登录
	private void submit(){
		// Fields are trimmed before validation, so input made only of spaces counts as empty.
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		
		if(TextUtils.isEmpty(username)){
			showToast("用户名不能为空");
		}else if(TextUtils.isEmpty(password)){
			showToast("密码不能为空");
		}else{
			boolean b = NetUtil.isNetworkConnected(this);
			if(b){
				
				progressDialog = CustomProgressDialog.createDialog(TrafficDriverActivity.this);
				progressDialog.show();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Becomes true only when a LoginResult was parsed. An exception thrown
						// after that still ends in the success message, while one thrown before it
						// ends in failure.
						boolean loggedIn = false;
						try {
							//登录
							String result = new InterfaceWJTImpl().bizUserLogin(username, password);
							if(TextUtils.isEmpty(result)){
								// Returning here skips the final check, so exactly one failure
								// message is sent for an empty reply.
								handler.sendEmptyMessage(-1);
								return;
							}else{
								JSONObject jsonObject = new JSONObject(result);
								String flag = jsonObject.getString("flag");
								String flagMsg = jsonObject.getString("flagmsg");
								// Any flag other than "1" is a refusal, and the server's message
								// is passed to the handler for the toast.
								if(!flag.equals("1")){
									Message msg = handler.obtainMessage();
									msg.obj = flagMsg;
									msg.what = -1;
									handler.sendMessage(msg);
									return;
								}else{
									
									// The first element of the result array becomes a LoginResult
									// with Vehicle items. It is stored in a static field of
									// TrafficInfoActivity so other screens can read it.
									TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(LoginResult.class, Vehicle.class, jsonObject.getJSONArray("result").getJSONObject(0).toString());
									
									if(TrafficInfoActivity.loginResult!=null){
										HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
										loggedIn = true;
									}
									
									//查询用户信息
									result0 = new InterfaceWJTImpl().submitTable("351", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
									bindDrive = SharedPreferencesUtil.getBindDrive(result0);
									
									//查询绑定车辆列表信息
									result1 = new InterfaceWJTImpl().submitTable("350",new String[]{},new ArrayList<String>(),HQCHApplication.userId,"");
									
									//查询进度网信息
									result2 = new InterfaceWJTImpl().submitTable("306",new String[]{},new ArrayList<String>(),HQCHApplication.userId,"");
									
									//查询网信息
									ArrayList<String> valuse = new ArrayList<String>();
									valuse.add("");
									// Query 353 sends a single field "xh" with an empty value.
									result3 = new InterfaceWJTImpl().submitTable("353",new String[]{"xh"},valuse,HQCHApplication.userId,"");
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(!loggedIn){
							handler.sendEmptyMessage(-1);
							return;
						}
						// 通知登录成功
						handler.sendEmptyMessage(1);
					}
				}).start();
				
			}else{
				showToast("网络异常，请查看您的网络！");
			}
		}
	}
	
	//点击操作返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The refresh runs for every returning request, whatever its code or result. Touches
		// outside the dialog do not cancel it.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(){
			public void run() {
				try {
					// This local shadows the result0 field, so the login results held in the
					// fields are left unchanged.
					String result0 = new InterfaceWJTImpl().submitTable("351", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
					JSONObject obj0 = new JSONObject(result0);
					if("1".equals(obj0.getString("flag"))){
						try {
							// The result array is wrapped under key "result" for parseItem, and
							// its first entry is taken. The cache is written only after parsing
							// succeeds, so the next service click reloads a valid binding.
							bindDrive = (BindDrive) JSONParserUtil.parseItem(BindDrive.class, "{result:"+obj0.getString("result")+"}", "result").get(0);
							SharedPreferencesUtil.writeToConfig(TrafficDriverActivity.this, "traffic_bindDrive", result0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block makes sure the handler always receives a message and
					// dismisses the dialog, even after a network or JSON failure.
					handler.sendEmptyMessage(REFREASH_SUCCESS);
				}
			};	
		}.start();
	}
	
	/*
	 * 保存所有接口信息
	 */
	protected void saveAllInfos(){
		// The four keys store the raw JSON replies. traffic_bindDrive is the one read back by
		// getAllInfos on each service click.
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList", result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1", result3);
	}
	
	/**
	 * 获取绑定驾驶证，绑定车辆
	 */
	private void getAllInfos(){
		// Re-reads the cache on every click, so bindDrive always follows the last stored reply
		// rather than an older in-memory value.
		String result0 = SharedPreferencesUtil.getString(this, "traffic_bindDrive");
		bindDrive = SharedPreferencesUtil.getBindDrive(result0);
	}
	
	@Override
	protected void onDestroy() {
		// The list is cleared before the base teardown, after which the button listeners no longer
		// share it.
		btnList = null;
		super.onDestroy();
	}
	
}
