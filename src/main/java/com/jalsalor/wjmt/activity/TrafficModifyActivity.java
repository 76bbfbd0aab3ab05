/*
 * Shows the account-modification menu of the traffic section. Seven admin buttons, sized from the
 * screen width, each open their own management screen once the user is logged in. Five tab buttons
 * and a back button switch to sibling traffic screens. Login state comes from the static
 * HQCHApplication.userId and TrafficInfoActivity.loginResult; if either is missing, a click opens
 * TrafficLoginActivity instead. A Handler made in onCreate reacts to login results by storing the
 * user name and the result fields in shared preferences and swapping the login and logout panels.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.vo.BizProcessVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通违法修改界面
 */
public class TrafficModifyActivity extends BaseActivity {
	private Button btn_info;
	private Button btn_vehicle;
	private Button btn_drvier;
	private Button btn_query;
	private Button btn_modify;
	private Button btn_back;
	private Button btn_submit;
	private Button btn_admin0; // 修改注册帐号
	private Button btn_admin1; // 登陆密码修改
	private Button btn_admin2; // 修改手机号码
	private Button btn_admin3; // 联系地址修改
	private Button btn_admin4; // 非正式车牌缴款账户修改
	private Button btn_admin5; // 驾驶证绑定修改
	private Button btn_admin6; // 车辆绑定修改
	private LinearLayout ll_logout;
	private LinearLayout ll_login;
	private CheckBox cb;
	private String username;
	private String password;
	private String result0;
	private String result1;
	private String result2;
	private String result3;
	/**
	 * Admin buttons in click-switch order: each button's list position becomes both its view id
	 * and the index its listener switches on.
	 */
	private List<Button> btnList = new ArrayList<Button>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_modify);
		try {
			initLayout();
			// Handles login outcomes posted by other code. Every message first dismisses and
			// clears any progressDialog; messages other than 1 and -1 do nothing more.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					switch (msg.what) {
					case 1:// 登录成功
						showToast("登录成功");
						// The user name is stored under the "username" key before the panels swap
						// and the other fields are saved.
						SharedPreferencesUtil.writeToConfig(
								TrafficModifyActivity.this, "username",
								username);

						ll_login.setVisibility(View.GONE);
						ll_logout.setVisibility(View.VISIBLE);
						saveAllInfos();
						break;
					case -1:
						if (msg.obj != null) {
							// The failure text comes from msg.obj when it is present; otherwise a
							// generic login-failed toast is shown.
							showToast(msg.obj.toString());
						} else {
							showToast("登录失败");
						}
						break;
					}
				}
			};
		} catch (Exception e) {
			// Setup failures are only logged, so the activity keeps running with whatever views
			// were wired before the exception.
			syso("TrafficModifyActivity" + e.getMessage());
		}
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_admin0 = (Button) findViewById(R.id.btn_admin0);
		btn_admin1 = (Button) findViewById(R.id.btn_admin1);
		btn_admin2 = (Button) findViewById(R.id.btn_admin2);
		btn_admin3 = (Button) findViewById(R.id.btn_admin3);
		btn_admin4 = (Button) findViewById(R.id.btn_admin4);
		btn_admin5 = (Button) findViewById(R.id.btn_admin5);
		btn_admin6 = (Button) findViewById(R.id.btn_admin6);
		btnList.add(btn_admin0);
		btnList.add(btn_admin1);
		btnList.add(btn_admin2);
		btnList.add(btn_admin3);
		btnList.add(btn_admin4);
		btnList.add(btn_admin5);
		btnList.add(btn_admin6);
		// 根据屏幕宽度设置按钮的高度
		int height = getWindowManager().getDefaultDisplay().getWidth() * 120
				/ 640;
		final int size = btnList.size();
		for (int i = 0; i < size; i++) {
			// The position is copied into a final local so that each anonymous listener keeps its
			// own index.
			final int index = i;
			Button btn = btnList.get(i);
			btn.setId(i);

			// Each button gets full width and a height taken from the display width at a 640:120
			// ratio with integer division. For example, 720 px wide gives 720*120/640 = 135 px,
			// and 1080 px gives 202 px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height);
			btn.setLayoutParams(lp);
			btnList.get(i).setOnClickListener(this);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the static user id and the cached login result are required. Otherwise
					// the login screen opens with flag "3" and no target screen is launched.
					if (TextUtils.isEmpty(HQCHApplication.userId) || TrafficInfoActivity.loginResult == null) { // 先登录
						showToast("请先登录");
						Intent intent = new Intent(
								TrafficModifyActivity.this,
								TrafficLoginActivity.class);
						intent.putExtra("flag", "3");
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						return;
					}
					// i picks the validation config file and the title. It stays 0 for the
					// password case and becomes 7 only through the fall-through from case 2.
					int i = 0;
					switch (index) {
					case 0: // 修改注册账号
						Intent intent0 = new Intent(
								TrafficModifyActivity.this,
								BizUserManage8Activity.class);
						startActivity(intent0);
						return;
					// Without a break, case 2 sets i to 7 and then runs the shared case 1 code. So
					// position 2 opens MSGValidateActivity with "user_manage_7.txt", and position
					// 1 opens it with "user_manage_0.txt".
					case 2: // 修改手机号码
						i = 7;
					case 1: // 登陆密码修改
						BizProcessVo bizProcessVo = new BizProcessVo();
						if (i == 0) {
							bizProcessVo.setTitle("修改密码");
						} else if (i == 7) {
							bizProcessVo.setTitle("修改手机号码");
						}
						Intent intent = new Intent(
								TrafficModifyActivity.this,
								MSGValidateActivity.class);
						intent.putExtra("fileName", "user_manage_" + i + ".txt");
						intent.putExtra("bizProcessVo", bizProcessVo);
						// loginResult is non-null here because the gate above returns otherwise.
						// Its registered mobile number is handed to the validation screen.
						intent.putExtra("mobile",
								TrafficInfoActivity.loginResult.getRegmobile());
						startActivity(intent);
						break;
					case 3: // 联系地址修改
						Intent intent3 = new Intent(
								TrafficModifyActivity.this,
								TrafficManageAddressActivity.class);
						startActivity(intent3);
						break;
					case 4: // 非正式车牌缴款账户修改
						Intent intent4 = new Intent(
								TrafficModifyActivity.this,
								TrafficIllegalPaymentAccount.class);
						startActivity(intent4);
						break;
					case 5: // 驾驶证绑定修改
						Intent intent5 = new Intent(
								TrafficModifyActivity.this,
								TrafficBindDriveActivity.class);
						startActivity(intent5);
						break;
					case 6: // 车辆绑定修改
						Intent intent6 = new Intent(
								TrafficModifyActivity.this,
								TrafficBindVehicleActivity.class);
						startActivity(intent6);
						break;
					default:
						break;
					}
				}
			});
		}

		btn_info = (Button) findViewById(R.id.btn_info);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) findViewById(R.id.btn_drvier);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		// Marks the modify tab as the current one.
		btn_modify.setBackgroundResource(R.drawable.traffic_modify_sel);
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tab clicks start the sibling screen with a fade and finish this one, so the tabs replace
		// each other instead of stacking. btn_modify has no case and does nothing here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_query: // 查询
			Intent intent = new Intent(this, TrafficQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_info: // 个人信息
			Intent intent2 = new Intent(this, TrafficInfoActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_vehicle: // 车辆信息
			Intent intent3 = new Intent(this, TrafficVehicleActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier: // 驾驶证信息
			Intent intent4 = new Intent(this, TrafficDriverActivity.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the button list reference before the base class tears down.
		btnList = null;
		super.onDestroy();
	}

	/**
	 * 保存驾驶证绑定、车辆绑定及业务信息到配置
	 */
	protected void saveAllInfos() {
		// Writes result0 to result3 under four fixed keys; a field that was never assigned is
		// passed as null.
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindDrive", result0);
		SharedPreferencesUtil.writeToConfig(this, "traffic_bindVehicleList",
				result1);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList", result2);
		SharedPreferencesUtil.writeToConfig(this, "traffic_processList1",
				result3);
	}
}
