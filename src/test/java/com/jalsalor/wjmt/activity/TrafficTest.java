/*
 * Robolectric tests that drive the traffic-management screens from the home tab against a backend
 * started once for the class, checking shown text, toasts and backend records. Each test first
 * passes through loggedOut, so it starts with no traffic login and no vehicle binding. It then
 * launches the app under its own device id through home and walks from screen to screen with
 * click, which starts whatever activity the last click asked for. The static fields
 * HQCHApplication.userId, TrafficInfoActivity.loginResult and ShouyeActivity2.bindFlag carry login
 * and binding state between screens, and the tests read them directly.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import standin.AppHost;
import standin.BackendStandIn;
import standin.Traffic;

/**
 * 交管业务：两个枢纽与交管账户登录、个人交通信息、公开查询、改账户名、违法总览、常用功能、交通资讯
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
	/**
	 * The SlidingActivity from the latest home call. click looks here for intents that the host
	 * started for a button on an embedded tab screen.
	 */
	private SlidingActivity home;

	/**
	 * The backend is started once for all tests. Later calls to BackendStandIn.start() in the
	 * tests reach the same backend to read accounts.
	 */
	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/**
	 * Clears the static login and binding flags, so each test begins logged out whatever an
	 * earlier test left in them.
	 */
	@Before
	public void loggedOut() {
		HQCHApplication.userId = null;
		TrafficInfoActivity.loginResult = null;
		ShouyeActivity2.bindFlag = false;
	}

	/** 启动到首页 */
	private Activity home(String imei) {
		// The device id is set before launch. Each test uses a different id.
		AppHost.device(imei);
		// Follows the launch for up to 10000 ms. The cast fails the test if start-up ends on any
		// screen other than the SlidingActivity.
		home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		// The centre frame holds the MainActivity fragment, and its tab host gives the home tab's
		// activity that the tests click on.
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		return AppHost.tabActivity(main.mHost);
	}

	/** 点一下，跟到它打开的界面（首页的按钮由宿主界面代为打开） */
	private Activity click(Activity a, int id) {
		// The click is synchronous, but the screen it opens may be requested later, so the
		// following lines wait for the intent.
		a.findViewById(id).performClick();
		// A one-element array lets the lambda hand the found intent back out.
		Intent[] next = new Intent[1];
		// The screen's own started intents are checked first. The host's intents are checked only
		// when a is embedded, that is when getParent() is non-null, because && binds tighter than
		// ||.
		assertTrue(AppHost.until(() -> (next[0] = AppHost.nextStarted(a)) != null
				|| a.getParent() != null && (next[0] = AppHost.nextStarted(home)) != null, 5000));
		// Starts the found intent and returns the new activity, so calls can be chained, as in
		// click(click(shouye, ...), ...).
		return AppHost.start(next[0]);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 界面上所有显示着的文字（包括滚出屏幕的） */
	private static String shown(Activity a) {
		// Rebuilt on every call, so each poll in shows sees the current screen.
		return AppHost.allTexts(a.getWindow().getDecorView()).toString();
	}

	/**
	 * All texts must appear in the same snapshot. The snapshot is retaken until that holds or 5000
	 * ms pass. With no texts given, it is true at once.
	 */
	private static boolean shows(Activity a, String... texts) {
		return AppHost.until(() -> {
			String s = shown(a);
			for (String t : texts) {
				if (!s.contains(t)) {
					return false;
				}
			}
			return true;
		}, 5000);
	}

	/**
	 * Only the latest toast is compared, so a matching toast that a later one replaced does not
	 * count.
	 */
	private static boolean toast(String text) {
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** 交管登录界面：填账号密码并登录 */
	private static void login(Activity a, String username, String password) {
		// Text is set directly and submit is clicked. The outcome is reported only through a
		// toast, which callers check with toast.
		type(a, R.id.et_username, username);
		type(a, R.id.et_password, password);
		a.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void hubsSwitchTabsAndTrafficAccountLogsIn() {
		Activity shouye = home("860000000008001");
		Activity hub = click(shouye, R.id.btn_wfcx);
		assertTrue(hub instanceof TrafficQuery);
		Activity modify = click(hub, R.id.btn_modify);
		// The first visit to the account screen sends the user to the traffic login screen.
		Activity login = click(modify, 0);
		assertTrue(login instanceof TrafficLoginActivity);
		assertTrue(toast("请先登录"));
		// A wrong password first, so the error toast is checked before the successful login.
		login(login, "cgs_test01", "abc999");
		assertTrue(toast("用户名或密码错误"));
		login(login, "cgs_test01", "abc123");
		assertTrue(toast("登录成功"));
		// A successful login closes the login screen, sets the static user id and marks the
		// account online at the backend with user type "2".
		assertTrue(login.isFinishing());
		assertEquals("U0001", HQCHApplication.userId);
		assertTrue(BackendStandIn.start().accounts().isOnline("cgs_test01", "2"));

		// The info screen is reached through the traffic hub. The account logged in above is still
		// active, so seeded licence, vehicle, business and payment records appear without another
		// login.
		Activity info = click(click(shouye, R.id.btn_jgyw), R.id.btn_info);
		assertTrue(shows(info, "440101198001010011", "正常", "粤A10001", "粤A10002", "已受理", "4401002024000002", "扣款成功"));
		((ViewGroup) info.findViewById(R.id.ll_process)).getChildAt(0).performClick();
		assertTrue(shows(AppHost.start(AppHost.nextStarted(info)), "驾驶证补证", "2024-05-01 10:00:00"));
		((ViewGroup) info.findViewById(R.id.ll_process1)).getChildAt(0).performClick();
		assertTrue(shows(AppHost.start(AppHost.nextStarted(info)), "测试车主甲", "粤A10001", "2024-04-03", "扣款成功"));
	}

	@Test
	public void infoTabLoginShowsLicenceVehicleViolationsAndLogsOut() {
		Activity shouye = home("860000000008002");
		Activity info = click(click(shouye, R.id.btn_jgyw), R.id.btn_info);
		// Logging in on the info tab itself fills the same screen in place, with no separate login
		// screen.
		login(info, "cgs_test02", "abc123");
		assertTrue(toast("登录成功"));
		assertTrue(shows(info, "440101199002020022", "违法未处理", "粤A20001", "共1辆"));

		Activity licence = click(info, R.id.rl_drive_licence);
		assertTrue(shows(licence, "测试车主乙", "1宗"));
		Activity driveIllegal = click(licence, R.id.tv_illegal_number);
		assertTrue(shows(driveIllegal, "粤A20001", "小型汽车号牌", "驾驶机动车不按交通信号灯规定通行的", "200", "未交款", "现场处罚"));

		ViewGroup vehicles = (ViewGroup) info.findViewById(R.id.ll_vehicle);
		// Vehicle rows are plain children of ll_vehicle, so the first child is clicked and its
		// intent started by hand.
		vehicles.getChildAt(0).performClick();
		Activity vehicle = AppHost.start(AppHost.nextStarted(info));
		assertTrue(shows(vehicle, "粤A20001", "小型轿车", "1宗"));
		Activity list = click(vehicle, R.id.rl_illgal);
		assertTrue(shows(list, "交通违法记录", "2024-06-01 17:40:00", "未处理", "缴款金额:200"));

		// Logging out clears the static user id and shows the login panel again.
		info.findViewById(R.id.btn_logout).performClick();
		assertTrue(toast("注销成功"));
		assertEquals(null, HQCHApplication.userId);
		assertTrue(info.findViewById(R.id.ll_login).isShown());
	}

	/** 在查询枢纽点一个查询，填好各项后查询，返回结果界面 */
	private Activity query(Activity hub, int button, int[] fields, String... values) {
		Activity q = click(hub, button);
		// values must hold at least as many entries as fields. Entries are paired by index.
		for (int i = 0; i < fields.length; i++) {
			type(q, fields[i], values[i]);
		}
		// The three query screens name their submit buttons differently. Any other screen class
		// falls back to the general business-query button.
		int go = q instanceof Jiaoguanzhushou_Search_JDC_Activity ? R.id.btn_jiaoguan_jidongche_chaxun
				: q instanceof Jiaoguanzhushou_Search_JSZ_Activity ? R.id.btn_jiaoguan_jiashizheng_chaxun : R.id.btn_jiaoguan_jiaoguan_chaxun;
		return click(q, go);
	}

	@Test
	public void publicQueriesShowSeedRecordsWithoutLogin() {
		Activity hub = click(home("860000000008003"), R.id.btn_jgyw);
		int[] car = {R.id.et_jiaoguan_chepaihaoma, R.id.et_jiaoguan_fadongjihao, R.id.et_jiaoguan_cheshenjiahao};
		int[] licence = {R.id.et_jiaoguanzhushou_shenfenzhengming, R.id.et_jiaoguanzhushou_danganbianhao};
		// The lower-case plate still returns the seeded vehicle.
		assertTrue(shows(query(hub, R.id.btn_jidongche_jiaoguan, car, "粤a10001", "1234", "1234"), "小型轿车", "2026-06-30", "正常"));
		// The violation query opens TrafficQuery40Activity, which lists the seeded violation that
		// has not been handled.
		Activity illegal = query(hub, R.id.btn_jiashiren_jidongcheweifa, car, "粤A10001", "1234", "1234");
		assertTrue(illegal instanceof TrafficQuery40Activity);
		assertTrue(shows(illegal, "2024-05-10 08:30:00", "机动车违反禁令标志指示的", "未处理"));
		// An unknown plate gives the empty-result message rather than an error.
		assertTrue(shows(query(hub, R.id.btn_jiashiren_jidongcheweifa, car, "粤A99999", "1234", "1234"), "本次查询无交通违法记录"));
		assertTrue(shows(query(hub, R.id.btn_jiashiren_jiaoguan, licence, "440101198001010011", "440100123456"), "3", "2027-01-01", "正常"));
		assertTrue(shows(query(hub, R.id.btn_jiashirenweifa_jiaoguan, licence, "440101198001010011", "440100123456"),
				"查询结果:1条", "【测试】解放路南段"));
		assertTrue(shows(query(hub, R.id.btn_jiaoguan_jiaoguan, new int[] {R.id.et_jiaoguan_jiaoguan}, "440101198001010011"),
				"驾驶证补证", "已受理"));
	}

	@Test
	public void renameIsCheckedAndKeptByTheServer() {
		Activity modify = click(click(home("860000000008004"), R.id.btn_wfcx), R.id.btn_modify);
		// The login screen is opened from the account screen, and after login the same entry opens
		// the rename screen.
		login(click(modify, 0), "cgs_test03", "abc123");
		assertTrue(toast("登录成功"));
		Activity rename = click(modify, 0);
		assertTrue(rename instanceof BizUserManage8Activity);
		// An existing username is reported as unavailable, and a new one as available. The
		// submitted name must then be stored at the backend for the account's user id.
		type(rename, R.id.et, "cgs_test01");
		rename.findViewById(R.id.tv_check).performClick();
		assertTrue(toast("该用户名不可用"));
		type(rename, R.id.et, "cgs_new03");
		rename.findViewById(R.id.tv_check).performClick();
		assertTrue(toast("该用户名可用"));
		rename.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("修改成功"));
		assertEquals("cgs_new03", Traffic.usernameOf("U0003"));
	}

	/** 车主账户已登录并绑定了机动车：登录界面留下的账户（retID、用户名），绑定界面发给后台的绑定（103），再启动一次 */
	private Activity ownerWithBoundVehicle(String imei) {
		// The first launch only provides a context for writing preferences. The second launch at
		// the end reads them at start-up.
		home(imei);
		// Leaves the account values that a login would store: retID 2 and the username.
		Constants.sharedPreferences.edit().putInt("retID", 2).commit();
		SharedPreferencesUtil.writeToConfig(home, "username", "cgs_test01");
		// Sends the binding request (method code 103) straight to the backend, so the vehicle is
		// bound before the second start-up without going through the binding screen.
		InterfaceWJTImpl.request(new String[][] {{"MethodCode", "103"}, {"APPID", Constants.APPID}, {"bindType", "108"},
				{"bindCode", "02^粤A10001^E0001234^LSVTEST0000001234"}, {"bindName", ""}, {"userCode", "cgs_test01"}, {"userType", "2"}});
		return home(imei);
	}

	@Test
	public void overviewListsShowTheBoundVehiclesViolations() {
		Activity shouye = ownerWithBoundVehicle("860000000008005");
		// bindFlag is set on the home screen once start-up finds the binding, and the overview
		// button depends on it.
		assertTrue(AppHost.until(() -> ShouyeActivity2.bindFlag, 5000));
		Activity overview = click(shouye, R.id.jidongche);
		assertTrue(overview instanceof IllegalActivity);
		assertTrue(shows(overview, "您的机动车[粤A10001]", "未处理交通违法:1宗", "【测试】天河路与体育西路口", "未交款"));

		Activity centre = click(shouye, R.id.btn_grzx);
		// The personal centre's counter fills asynchronously, so the test waits for it to contain
		// the count of 1.
		assertTrue(AppHost.until(() -> ((TextView) centre.findViewById(R.id.tv_vehicle_illegal_number)).getText().toString().contains("1"), 5000));
		Activity list = click(centre, R.id.layout_vehicle_illegal_number);
		assertTrue(shows(list, "您的车辆[粤A10001]", "未处理交通违法:1宗", "机动车违反禁令标志指示的"));
	}

	@Test
	public void shortcutGridOpensJobsAndChoiceHidesAButton() {
		Activity centre = click(home("860000000008006"), R.id.btn_grzx);
		ViewGroup road = (ViewGroup) centre.findViewById(R.id.ll_road);
		// The first child of ll_road opens the shortcut grid from the personal centre.
		road.getChildAt(0).performClick();
		Activity grid = AppHost.start(AppHost.nextStarted(centre));
		assertTrue(shows(grid, "违法代办", "车祸报警"));
		grid.findViewById(R.id.btn_8).performClick();
		// Only the target class of the intent is checked. The accident screen is not started.
		assertEquals(com.jalsalor.wjmt.activity.accident.AccidentActivity.class.getName(), AppHost.nextStarted(grid).getComponent().getClassName());

		// Choosing button 8 on the choice screen stores pcChoose8 = 1. When the grid is opened
		// again, it hides that button while button 7 stays visible.
		Activity choose = click(grid, R.id.btn_choose);
		choose.findViewById(R.id.btn_8).performClick();
		assertEquals(1, SharedPreferencesUtil.getInt(choose, "pcChoose8"));
		road.getChildAt(0).performClick();
		Activity again = AppHost.start(AppHost.nextStarted(centre));
		assertEquals(View.GONE, again.findViewById(R.id.btn_8).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_7).getVisibility());
	}

	@Test
	public void trafficNewsFillsItsTabsByMessageType() {
		// The first list shows before any tab is clicked. Each tab then replaces the list with
		// items of its own message type.
		Activity news = click(home("860000000008007"), R.id.tv_traffic);
		assertTrue(shows(news, "【测试】环城高速往机场方向车多缓行", "【测试】解放路南段早高峰拥堵，请绕行"));
		String[] firsts = {"【测试】江湾大桥今晚22时起临时封闭维修", "【测试】北环高速出口一车辆故障，占用右侧车道",
				"【测试】天河路与体育西路口两车轻微碰撞", "【测试】广园路东段本周夜间计划施工"};
		int[] tabs = {R.id.jiaotongzixun_radio_btn1, R.id.jiaotongzixun_radio_btn2, R.id.jiaotongzixun_radio_btn3, R.id.jiaotongzixun_radio_btn4};
		for (int i = 0; i < tabs.length; i++) {
			news.findViewById(tabs[i]).performClick();
			assertTrue(shows(news, firsts[i]));
			// After every tab switch, the item from the first list must be gone, which shows the
			// list is replaced and not appended to.
			assertTrue(!shown(news).contains("【测试】环城高速往机场方向车多缓行"));
		}
	}

	@Test
	public void emptyPasswordOrPlateGetsTheAppsToast() {
		Activity hub = click(home("860000000008008"), R.id.btn_jgyw);
		Activity info = click(hub, R.id.btn_info);
		// A password of a single space is rejected as empty.
		login(info, "cgs_test01", " ");
		assertTrue(toast("密码不能为空"));
		Activity query = click(hub, R.id.btn_jiashiren_jidongcheweifa);
		// With an empty plate, only the app's toast appears, and no result screen is requested.
		type(query, R.id.et_jiaoguan_chepaihaoma, "");
		query.findViewById(R.id.btn_jiaoguan_jidongche_chaxun).performClick();
		assertTrue(toast("输入项不能为空，请按要求输入！"));
		assertEquals(null, AppHost.nextStarted(query));
	}

	@Test
	public void afterARestartTheAccountScreensAskForTheTrafficLoginAgain() {
		home("860000000008009");
		// Stores the traffic user id as if an earlier session had saved it, then restarts the app.
		Constants.sharedPreferences.edit().putString("userId", "U0001").commit();
		Activity shouye = home("860000000008009");
		// Start-up copies the stored id into HQCHApplication.userId. The account entries still
		// open the traffic login screen, and the info tab still shows its login panel.
		assertTrue(AppHost.until(() -> "U0001".equals(HQCHApplication.userId), 5000));
		Activity modify = click(click(shouye, R.id.btn_wfcx), R.id.btn_modify);
		assertTrue(click(modify, 2) instanceof TrafficLoginActivity);
		Activity info = click(modify, R.id.btn_info);
		assertTrue(info.findViewById(R.id.ll_login).isShown());
	}
}
