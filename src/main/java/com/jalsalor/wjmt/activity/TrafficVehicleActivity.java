/*
 * Shows a menu of vehicle-related services and routes each tap to the right screen, requiring
 * login and a bound vehicle for most of them. initLayout puts the service buttons in a list,
 * replaces each button's id with its list index, and gives each one a listener that switches on
 * that index. The listener chooses a guide file, a title and a page index, then passes them to
 * TrafficAgreeActivity. Bound vehicles are re-read from the cached JSON under
 * "traffic_bindVehicleList" on every tap, and onActivityResult refreshes them from the server
 * after the binding screen returns. submit logs in on a worker thread and fetches four tables; the
 * handler then caches them through saveAllInfos.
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
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.nsyy.NSYYMainActivity;
import com.jalsalor.wjmt.activity.trafficinfos.XcspMainActivity;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindVehicle;
import com.jalsalor.wojingtong.vo.LoginResult;
import com.jalsalor.wojingtong.vo.Vehicle;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.jalsalor.android.common.util.Constants;

public class TrafficVehicleActivity extends BaseActivity {
	/** D引用UI */
	private Button btn_back, btn_info, btn_vehicle, btn_drvier, btn_query, btn_modify,
			btn_vehicle0, btn_vehicle1, btn_vehicle2, btn_vehicle3, btn_vehicle4,
			btn_vehicle5, btn_vehicle6, btn_vehicle7, btn_vehicle8, btn_vehicle9,
			btn_vehicle10, btn_nsyy, btn_submit;
	private TextView jindunwang,shoujihaoma;
	private List<Button> btnList = new ArrayList<Button>();
	private ClearableEditText et_username, et_password;
	private CheckBox cb;
	private LinearLayout ll_login, ll_logout;
	private String username, password;
	private String result0, result1, result2, result3;
	/**
	 * Set to 1 only by the temporary-plate case so the bound-vehicle check is skipped. It is reset
	 * to 0 just before TrafficAgreeActivity starts.
	 */
	private int isBind = 0;
	/**
	 * The handler's switch has no case for 2, so this message only dismisses the progress dialog.
	 */
	private final int REFREASH_SUCCESS = 2;

	/** 已经绑定的车辆信息 */
	public List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_vehicle);
		// A failure part-way through initLayout is only logged, so later buttons may be left
		// without their listener or row height.
		try {
			initLayout();
		} catch (Exception e) {
			syso("TrafficVehicleActivity" + e.getMessage());
		}
		// Created on the UI thread, so worker threads post results here. The dialog is dismissed
		// for every message. 1 means login succeeded; -1 shows the server's flagmsg, or a generic
		// failure text when obj is null.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				switch (msg.what) {
				case 1:
					SharedPreferencesUtil.writeToConfig(
							TrafficVehicleActivity.this, "username", username);
					
					showToast("登录成功");
					ll_login.setVisibility(View.GONE);
					ll_logout.setVisibility(View.VISIBLE);
		
					saveAllInfos();
					break;
				case -1:
					if (msg.obj != null)
						showToast(msg.obj.toString());
					else
						showToast("登录失败");

					break;
				}

				
			}
		};
	}

	private void initLayout() {
		ll_logout = (LinearLayout) this.findViewById(R.id.ll_logout);

		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_info = (Button) this.findViewById(R.id.btn_info);
		btn_vehicle = (Button) this.findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) this.findViewById(R.id.btn_drvier);
		btn_query = (Button) this.findViewById(R.id.btn_query);
		btn_modify = (Button) this.findViewById(R.id.btn_modify);
		
		

		btn_vehicle.setBackgroundResource(R.drawable.traffic_vehicle_sel);
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);

		// 初始化按钮数据
		btn_vehicle0 = (Button) this.findViewById(R.id.btn_vehicle0);// 补领机动车行驶证
		btn_vehicle1 = (Button) this.findViewById(R.id.btn_vehicle1);// 换领机动车行驶证
		btn_vehicle2 = (Button) this.findViewById(R.id.btn_vehicle2);// 补领机动车号牌
		btn_vehicle3 = (Button) this.findViewById(R.id.btn_vehicle3);// 换领机动车号牌
		btn_vehicle4 = (Button) this.findViewById(R.id.btn_vehicle4);// 换领机动车登记证书
		btn_vehicle5 = (Button) this.findViewById(R.id.btn_vehicle5);// 申领临时行驶车号牌
		btn_vehicle6 = (Button) this.findViewById(R.id.btn_vehicle6);// 补、换领机动车合格标志
		btn_vehicle7 = (Button) this.findViewById(R.id.btn_vehicle7);// 委托机动车检验标志
		btn_vehicle8 = (Button) this.findViewById(R.id.btn_vehicle8);// 变更车主联系方式
		btn_vehicle9 = (Button) this.findViewById(R.id.btn_vehicle9);// 查询交通违法信息
		btn_vehicle10 = (Button) this.findViewById(R.id.btn_vehicle10);
		btn_nsyy = (Button) this.findViewById(R.id.btn_nsyy);
	
		btnList.add(btn_nsyy);
		btnList.add(btn_vehicle10);
		btnList.add(btn_vehicle0);
		btnList.add(btn_vehicle1);
		btnList.add(btn_vehicle2);
		btnList.add(btn_vehicle3);
		btnList.add(btn_vehicle4);
		btnList.add(btn_vehicle5);
		btnList.add(btn_vehicle6);
		btnList.add(btn_vehicle7);
		btnList.add(btn_vehicle8);
		btnList.add(btn_vehicle9);
		// Row height scales with screen width at 94/640 of it, using integer division; for
		// example, a width of 720 gives 720*94/640 = 105 pixels.
		int height = getWindowManager().getDefaultDisplay().getWidth() * 94 / 640;
		int count = btnList.size();
		for (int j = 0; j < count; j++) {
			Button btn = btnList.get(j); // 得到按钮
			final int index = j;
			// The layout ids are overwritten with 0..11, in the order added above: 0 is btn_nsyy,
			// 1 is btn_vehicle10, and 2..11 are btn_vehicle0..9. From here on, onClick(View)
			// cannot match these buttons by R.id.
			btn.setId(index); // 把当前的index值设置为按钮的id
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,height);
			btn.setLayoutParams(lp);
			
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Indexes 0 and 1 open their screens before the login check, so they work
					// without logging in.
					if (index == 0) {
						Intent intent = new Intent(
								TrafficVehicleActivity.this,
								NSYYMainActivity.class);
						startActivity(intent);
						return;
					} else if (index == 1) {
						Intent intent = new Intent(
								TrafficVehicleActivity.this,
								XcspMainActivity.class);
						startActivity(intent);
						return;
					}

					// 未登录时先跳转到登录页
					if (TextUtils.isEmpty(HQCHApplication.userId)) {
						showToast("请先登录");
						Intent intent = new Intent(
								TrafficVehicleActivity.this,
								TrafficLoginActivity.class);
						intent.putExtra("flag", "1");
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						return;
					}

					// Reloads bound vehicles from the cache so the checks below see bindings saved
					// by other screens.
					getAllInfos();
					
					String fileName = "";
					String title = "";
					boolean isNeedCheck = false;
					int urlIndex = 0;
					// Maps the button index to a guide file, a title and urlIndex. urlIndex does
					// not follow the button order: for example, index 9 gives 8 and index 10 gives
					// 7. Index 11 opens its screen directly, and unknown indexes do nothing.
					switch (index) {
					case 2:
						fileName = "business_process_7.txt";
						title = "补领机动车行驶证";
						urlIndex = 0;
						break;
					case 3:
						fileName = "business_process_8.txt";
						title = "换领机动车行驶证";
						urlIndex = 1;
						break;
					case 4:
						fileName = "business_process_9.txt";
						title = "补领机动车号牌";
						urlIndex = 2;
						break;
					case 5:
						fileName = "business_process_10.txt";
						title = "换领机动车号牌";
						urlIndex = 3;
						break;
					case 6:
						fileName = "business_process_11.txt";
						title = "换领机动车登记证书";
						urlIndex = 6;
						break;
					case 7:
						isBind = 1;// 临时号牌无需先绑定车辆
						fileName = "business_process_12.txt";
						title = "申领临时行驶车号牌";
						urlIndex = 4;
						break;
					case 8:
						fileName = "business_process_13.txt";
						title = "补、换领机动车合格标志";
						urlIndex = 5;
						break;
					case 9:
						fileName = "business_process_14.txt";
						title = "委托机动车检验标志";
						urlIndex = 8;
						isNeedCheck = true;
						break;
					case 10:
						fileName = "business_process_15.txt";
						title = "变更车主联系方式";
						urlIndex = 7;
						isNeedCheck = true;
						break;
					case 11://查询交通违法信息
						Intent intent4 = new Intent(
								TrafficVehicleActivity.this,
								TrafficQuery_ConfirmAndPay_Activity.class);
						//车辆
						if(bindVehicleList.size() != 0){
							BindVehicle bindVehicle = bindVehicleList.get(0);
							intent4.putExtra("vehicle", bindVehicle);
						}
						startActivity(intent4);	
						return;

					default:
						return;
					}
					// With no bound vehicle, the dialog opens BusinessProcessActivity with request
					// code 1. When it returns, onActivityResult reloads the list from the server.
					if (bindVehicleList.size() == 0 && isBind == 0) {// 绑定车辆才能进行下面的流程
						new AlertDialog.Builder(TrafficVehicleActivity.this)
								.setTitle("提示")
								.setMessage("您暂未绑定机动车，现在就去绑定")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which)
									{
										Intent intent = new Intent(
												TrafficVehicleActivity.this,
												BusinessProcessActivity.class);
										intent.putExtra("fileName","user_manage_3.txt");
										intent.putExtra("jdc_bd", true);
										startActivityForResult(intent, 1);
									}
								}).show();
					} else {

						// Every urlIndex except 4 is listed in the condition below, so all other
						// services go through the status checks on the first bound vehicle.
						if (urlIndex != 4) {// 不是申领临时行驶车号牌
							String ztmc = bindVehicleList.get(0).getZTMC();
							String cllxms=bindVehicleList.get(0).getCLLXMC();
							if (urlIndex == 0 || urlIndex == 1 || urlIndex == 2
									|| urlIndex == 3 || urlIndex == 6
									|| urlIndex == 5
									||urlIndex==7||urlIndex==8) {
								// The inspection-mark service (urlIndex 8) blocks six statuses and
								// also large passenger vehicles and school buses. The other
								// services block only four statuses.
								if(urlIndex==8)
								{
									if(ztmc.equals("查封") || 
											ztmc.equals("违法未处理") ||
											ztmc.equals("锁定") || 
											ztmc.equals("转出") ||
											ztmc.equals("注销") || 
											ztmc.equals("被盗抢")){
										new IphoneDialogBuilder(TrafficVehicleActivity.this)
										.setTitle("提示")
										.setMessage("您的驾驶证处于"+ztmc+"状态，不能办理此业务。")
										.setPositiveButton("确定", null)
										.create()
										.show();
										return;
									}
									if(cllxms.equals("大型载客汽车") || 
											cllxms.equals("校车")
											){
										new IphoneDialogBuilder(TrafficVehicleActivity.this)
										.setTitle("提示")
										.setMessage("您绑定的是"+cllxms+",不能办理委托核发检验合格标志。")
										.setPositiveButton("确定", null)
										.create()
										.show();
										return;
									}
								}else
								{
									if(ztmc.equals("锁定") || 
											ztmc.equals("转出") ||
											ztmc.equals("注销") || 
											ztmc.equals("被盗抢")){
										new IphoneDialogBuilder(TrafficVehicleActivity.this)
										.setTitle("提示")
										.setMessage("您的驾驶证处于"+ztmc+"状态，不能办理此业务。")
										.setPositiveButton("确定", null)
										.create()
										.show();
										return;
									}
								}
								
							}
						}
						Intent intent2 = new Intent(TrafficVehicleActivity.this,
								TrafficAgreeActivity.class);
						// The page is chosen by urlIndex; for example, index 9 gives
						// Constants.SERVER + "/guide/Vehicle_8.jsp".
						String url = Constants.SERVER + "/guide/Vehicle_"+urlIndex+".jsp";
						intent2.putExtra("url", url);
						intent2.putExtra("title", title);
						intent2.putExtra("fileName", fileName);
						intent2.putExtra("isNeedCheck", isNeedCheck);
						intent2.putExtra("isVehicle", true);
						isBind = 0;
						startActivity(intent2);
					}
				}
			});
		}
	}

	/**
	 * Back closes this screen. Each tab button starts its screen with a fade and then finishes
	 * this one, so the tabs replace each other rather than stacking.
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		Intent intent = null;

		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_query:
			intent = new Intent(this, TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_info:
			intent = new Intent(this, TrafficInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier:
			intent = new Intent(this, TrafficDriverActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_modify:
			intent = new Intent(this, TrafficModifyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}
	}

	/**
	 * Validates the fields and checks the network on the UI thread, then logs in and loads data on
	 * a worker thread. Results come back through the handler.
	 */
	private void submit() {
		// 获取用户输入的用户名,密码
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			showToast("用户名不能为空");
			return;
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
			return;
		}


			boolean b = NetUtil.isNetworkConnected(TrafficVehicleActivity.this);
			if (b == true) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();

				new Thread(new Runnable() {
					public void run() {
						try {

							InterfaceWJTImpl impl = new InterfaceWJTImpl();
							// 用户名和密码
							String result = impl.bizUserLogin(username, password);
							// An empty reply sends -1 with no text, so the handler shows the
							// generic failure message.
							if (TextUtils.isEmpty(result)) {
								handler.sendEmptyMessage(-1);
								return;
							}

							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							String flagMsg = jsonObject.getString("flagmsg");
							//登录失败
							if (!flag.equals("1")) {
								Message msg = handler.obtainMessage();
								msg.obj = flagMsg;
								msg.what = -1;
								handler.sendMessage(msg);
								return;
							}
							// The first element of the "result" array is parsed into LoginResult
							// with Vehicle items and stored in TrafficInfoActivity's static field.
							// userId is set only when parsing gives a non-null result.
							TrafficInfoActivity.loginResult = (LoginResult) JSONParserUtil.parseObjAndItem(
									LoginResult.class, Vehicle.class, jsonObject
											.getJSONArray("result")
											.getJSONObject(0).toString());
							if (TrafficInfoActivity.loginResult != null) {
								HQCHApplication.userId = TrafficInfoActivity.loginResult.getUserid();
							}

							// Fetches tables 351, 350, 306 and 353 in order. If one throws, the
							// later ones are not fetched and their result fields keep their
							// earlier values. Table 350 also becomes the in-memory bound-vehicle
							// list.
							try {
								result0 = impl.submitTable("351",new String[0],new ArrayList<String>(), HQCHApplication.userId, "");
								result1 = impl.submitTable("350",new String[0],new ArrayList<String>(), HQCHApplication.userId, "");
								//绑定列表
								bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
								result2 = impl.submitTable("306",new String[0],new ArrayList<String>(), HQCHApplication.userId, "");
								ArrayList<String> valuse = new ArrayList<String>();
								valuse.add("");
								result3 = impl.submitTable("353",new String[] { "xh" }, valuse,HQCHApplication.userId, "");
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached whenever neither early return ran, including after a caught
						// exception, so the handler then runs its success branch.
						handler.sendEmptyMessage(1);
					}
				}).start();

			} else {
				showToast("网络异常，请查看您的网络！");

			}


	}
	/**
	 * Runs for every request and result code. It shows a dialog that cannot be dismissed by touch,
	 * then reloads table 350 on a worker thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 创建进度条
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);// 设置全屏不可点击
		progressDialog.show();
		super.onActivityResult(requestCode, resultCode, data);

		new Thread()
		{
			@Override
			public void run()
			{
				InterfaceWJTImpl impl = new InterfaceWJTImpl();
				String result1 = impl.submitTable("350", new String[0],
						new ArrayList<String>(), HQCHApplication.userId, "");
				try
				{
					JSONObject obj1 = new JSONObject(result1);
					if ("1".equals(obj1.getString("flag")))
					{

						List<BindVehicle> tempList = (List<BindVehicle>) JSONParserUtil
								.parseItem(
										BindVehicle.class,
										"{result:" + obj1.getString("result") + "}",
										"result");
						// An empty reply keeps the previous list.
						if (tempList != null && tempList.size() > 0)
						{
							bindVehicleList = tempList;
							SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this,"traffic_bindVehicleList",result1);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
			
				} finally
				{
					// Every outcome sends REFREASH_SUCCESS so the dialog closes.
					handler.sendEmptyMessage(REFREASH_SUCCESS);
				}
			}

		}.start();

	}

	@Override
	protected void onDestroy() {
		// btnList is dropped when the screen is destroyed.
		btnList = null;
		super.onDestroy();
	}

	/**
	 * 登陆成功之后、所有信息缓存，包括(车辆信息、绑定车辆、行驶证绑定车辆等信息
	 */
	protected void saveAllInfos() {
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this,"traffic_bindDrive",result0);
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this,"traffic_bindVehicleList",result1);
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this,"traffic_processList",result2);
		SharedPreferencesUtil.writeToConfig(TrafficVehicleActivity.this,"traffic_processList1",result3);
		
	}

	/**
	 * Replaces the in-memory bound-vehicle list with whatever SharedPreferencesUtil.getBindVehicle
	 * parses from the cached table-350 JSON.
	 */
	private void getAllInfos(){
		String result1 = SharedPreferencesUtil.getString(this,"traffic_bindVehicleList");
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(result1);
	}

}
