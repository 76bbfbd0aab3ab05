/*
 * Drives the app under Robolectric through account flows. Each test starts from home with its own
 * device id, reaches screens by clicking buttons and following the activity each click starts,
 * types into fields, and then checks toasts, shown text, or the state held by the backend started
 * once for the class. home lands on SlidingActivity, queryTab and personalCenter open the two
 * entry screens, and loginPortal and bindVehicle wrap multi-screen steps. The two tests that
 * change the backend's version or stop it restore it in finally blocks.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;

/**
 * 账户：注册与登录、个人中心与注销、绑定、查询标签、推送消息、设置
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Created once in startServer; tests read SMS codes, online status, bindings and feedback from
	 * it.
	 */
	private static BackendStandIn server;

	@BeforeClass
	public static void startServer() {
		server = BackendStandIn.start();
	}

	private static SlidingActivity home(String imei) {
		AppHost.device(imei);
		// The id is passed to AppHost.device before launch, and the activity reached from the
		// launcher must be SlidingActivity or the test fails here.
		Activity next = AppHost.follow(AppHost.launch(), 10000);
		assertTrue(next instanceof SlidingActivity);
		return (SlidingActivity) next;
	}

	private static MainActivity tabs(SlidingActivity home) {
		// MainActivity is the fragment in center_frame; the cast fails if a different fragment is
		// there.
		return (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	/** 查询标签（第二个标签） */
	private static Activity queryTab(SlidingActivity home) {
		MainActivity main = tabs(home);
		// radio_button1 selects the second tab, and tabActivity then reads that tab's activity
		// from the tab host.
		main.radio_button1.performClick();
		AppHost.settle(200);
		return AppHost.tabActivity(main.mHost);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean toast(String text) {
		// Succeeds only if the latest toast equals the text exactly within the wait limit; an
		// older matching toast that a newer one has replaced does not count.
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 首页“个人中心”打开的个人中心，保留控制器以便返回时恢复 */
	@SuppressWarnings("unchecked")
	private static ActivityController<PersonalCenterActivity> personalCenter(SlidingActivity home) {
		// Clicks the personal-centre button on the current tab's activity and waits for the
		// started Intent, then builds PersonalCenterActivity from that Intent, so the returned
		// controller can drive its lifecycle.
		Activity shouye = AppHost.tabActivity(tabs(home).mHost);
		shouye.findViewById(R.id.btn_grzx).performClick();
		Intent[] next = new Intent[1];
		// The result of nextStarted is stored through a one-element array because the lambda can
		// only capture effectively final locals.
		assertTrue(AppHost.until(() -> (next[0] = AppHost.nextStarted(shouye)) != null, 3000));
		assertEquals(PersonalCenterActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(PersonalCenterActivity.class, next[0]).setup();
	}

	/** 个人中心“登录”→ NewLoginActivity，用金盾网账号（第二个选项）登录，再回到个人中心 */
	private static void loginPortal(ActivityController<PersonalCenterActivity> controller, String account, String pwd) {
		PersonalCenterActivity pc = controller.get();
		pc.findViewById(R.id.btn_login).performClick();
		// Pausing and stopping the centre matches it being covered by the login screen, so the
		// later restart, start and resume run as they would when the user comes back.
		controller.pause().stop();
		Activity login = AppHost.follow(pc, 3000);
		assertTrue(login instanceof NewLoginActivity);
		login.findViewById(R.id.rb_jindun).performClick();
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, pwd);
		login.findViewById(R.id.btn_login).performClick();
		// A successful login closes its screen, so isFinishing serves as the success check.
		assertTrue(AppHost.until(login::isFinishing, 15000));
		// Delivers result code 0, the value of RESULT_CANCELED, with no data, matched to the
		// request that started NewLoginActivity.
		shadowOf(pc).receiveResult(new Intent(pc, NewLoginActivity.class), 0, null);
		controller.restart().start().resume();
	}

	/** 绑定页的机动车按钮 → Jidongche_bangding_Activity，填号牌、发动机号和车架号后4位并绑定 */
	private static void bindVehicle(Activity bind, int slot, String plate, String tail) {
		// slot chooses which vehicle button on the bind page to use; the same tail is typed as the
		// ending of both the engine number and the frame number.
		bind.findViewById(slot).performClick();
		Activity vehicle = AppHost.follow(bind, 3000);
		type(vehicle, R.id.et_chepaihao_bangding, plate);
		type(vehicle, R.id.et_fadongji_bangding, tail);
		type(vehicle, R.id.et_cheshenjiahao_bangding, tail);
		vehicle.findViewById(R.id.btn_jidongche_bangding).performClick();
		assertTrue(toast("绑定成功！"));
	}

	@Test
	public void registerWithIssuedCodeThenLogIn() {
		String mobile = "13900006001";
		Activity geren = queryTab(home("860000000006001"));
		geren.findViewById(R.id.btn_shouye_user).performClick();
		Activity login = AppHost.follow(geren, 3000);
		login.findViewById(R.id.btn_zhuce).performClick();
		Activity zhuce = AppHost.follow(login, 3000);
		assertTrue(zhuce instanceof ZhuceActivity);
		type(zhuce, R.id.et_shoujihao, mobile);
		zhuce.findViewById(R.id.btn_yanzhengma).performClick();
		assertTrue(toast("验证码已发送到" + mobile));
		// The issued code is read from the server, so the test knows the correct value.
		String code = server.smsCodeOf(mobile);

		// Chooses a code that must differ from the issued one: 654321 if the issued code is
		// 123456, otherwise 123456.
		type(zhuce, R.id.et_yanzhengma, code.equals("123456") ? "654321" : "123456");
		type(zhuce, R.id.et_mima, "pw6001");
		zhuce.findViewById(R.id.btn_zhuce_zhuce).performClick();
		assertTrue(toast("验证码错误"));
		assertFalse(zhuce.isFinishing());

		type(zhuce, R.id.et_yanzhengma, code);
		zhuce.findViewById(R.id.btn_zhuce_zhuce).performClick();
		// After a correct code, the register screen leads to LoginActivity, where the new mobile
		// number and password must log in.
		Activity again = AppHost.follow(zhuce, 8000);
		assertTrue(again instanceof LoginActivity);
		type(again, R.id.et_username, mobile);
		type(again, R.id.et_password, "pw6001");
		again.findViewById(R.id.btn_denglu).performClick();
		assertTrue(toast("登录成功！"));
		// The server records the account under the mobile number prefixed with gzjd_.
		assertTrue(server.accounts().isOnline("gzjd_" + mobile, "1"));
	}

	@Test
	public void smsCodeLogin() {
		PersonalCenterActivity pc = personalCenter(home("860000000006002")).get();
		pc.findViewById(R.id.btn_login).performClick();
		Activity login = AppHost.follow(pc, 3000);
		type(login, R.id.et_account, "13800000001");
		// The code is remembered before asking for a new one, so the wait below passes only once a
		// different code is issued; Objects.equals also handles a null earlier code.
		String earlier = server.smsCodeOf("13800000001");
		login.findViewById(R.id.btn_dynamic_secret).performClick();
		assertTrue(AppHost.until(() -> !java.util.Objects.equals(server.smsCodeOf("13800000001"), earlier), 5000));
		type(login, R.id.et_password, server.smsCodeOf("13800000001"));
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppHost.until(login::isFinishing, 15000));
		assertTrue(server.accounts().isOnline("13800000001", "0"));
		// -1 is only the default here, so 0 shows that login wrote retID into shared preferences.
		assertEquals(0, Constants.sharedPreferences.getInt("retID", -1));
	}

	@Test
	public void boundLicenceAndVehicleShowInPersonalCentreUntilLogout() {
		ActivityController<PersonalCenterActivity> controller = personalCenter(home("860000000006003"));
		PersonalCenterActivity pc = controller.get();
		loginPortal(controller, "jd_test01", "abc123");

		pc.findViewById(R.id.btn_bind).performClick();
		// The centre is paused and stopped while the binding screens are in front, and restarted
		// below before its text is checked.
		controller.pause().stop();
		Activity bind = AppHost.follow(pc, 3000);
		bind.findViewById(R.id.btn_jiashizheng_bangding).performClick();
		Activity licence = AppHost.follow(bind, 3000);
		type(licence, R.id.jiashizheng_et_jiashizhenghao, "440101198001010011");
		type(licence, R.id.jiashizheng_et_danganbianhao, "440100123456");
		licence.findViewById(R.id.btn_jiashizheng_bangding).performClick();
		assertTrue(toast("绑定成功！"));
		bindVehicle(bind, R.id.btn_jidongche_bangding, "粤A10001", "1234");

		controller.restart().start().resume();
		// Both the violation count and the licence state must appear; on timeout, the failure
		// message lists every text on screen.
		boolean shown = AppHost.until(() -> "1宗".equals(text(pc, R.id.tv_vehicle_illegal_number))
				&& "正常".equals(text(pc, R.id.tv_dirve_state)), 15000);
		assertTrue(AppHost.texts(pc.getWindow().getDecorView()).toString(), shown);
		assertEquals("3", text(pc, R.id.tv_dirve_score));
		assertEquals("粤A10001", text(pc, R.id.btn_cl));

		// 从别的界面回来后注销：注销的进度框也会关闭
		controller.pause().resume();
		// Counting dialogs first limits the later check to the dialogs shown after the logout
		// click.
		int shownBefore = ShadowDialog.getShownDialogs().size();
		pc.findViewById(R.id.btn_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.until(() -> "未绑定".equals(text(pc, R.id.tv_vehicle_illegal_number)), 10000));
		assertFalse(server.accounts().isOnline("jd_test01", "1"));
		assertTrue(AppHost.until(() -> ShadowDialog.getShownDialogs().stream().skip(shownBefore)
				.noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()), 10000));
	}

	@Test
	public void bindAndUnbindVehicleChangeTheServersBindings() {
		Activity geren = queryTab(home("860000000006004"));
		// APPID is read from preferences to look up this install's bindings on the server.
		String appId = Constants.sharedPreferences.getString("APPID", null);
		geren.findViewById(R.id.geren_btn_bangding).performClick();
		Activity bind = AppHost.follow(geren, 3000);
		// 与交管记录不符的机动车不能绑定
		bind.findViewById(R.id.btn_jidongche2_bangding).performClick();
		Activity unknown = AppHost.follow(bind, 3000);
		type(unknown, R.id.et_chepaihao_bangding, "粤A10091");
		type(unknown, R.id.et_fadongji_bangding, "0000");
		type(unknown, R.id.et_cheshenjiahao_bangding, "0000");
		unknown.findViewById(R.id.btn_jidongche_bangding).performClick();
		assertTrue(toast("没有查询到该机动车，请核对号牌、发动机号和车架号"));
		// A refused binding must not reach the server.
		assertFalse(codes(appId).contains("粤A10091"));
		// Closed before the next binding, so a new form is opened from the bind page.
		unknown.finish();

		bindVehicle(bind, R.id.btn_jidongche2_bangding, "粤A10002", "5678");
		// Bindings are checked in their string form; this entry joins 02, the plate and both tails
		// with ^.
		assertTrue(codes(appId).contains("02^粤A10002^5678^5678"));

		bind.findViewById(R.id.btn_jidongche2_bangding).performClick();
		Activity again = AppHost.follow(bind, 3000);
		again.findViewById(R.id.btn_jidongche_jiebang).performClick();
		assertTrue(toast("解除绑定成功！"));
		assertFalse(codes(appId).contains("02^粤A10002^5678^5678"));
	}

	private static String codes(String appId) {
		// Flattens the list of binding maps with toString so that callers can check it with
		// contains.
		List<Map<String, String>> list = server.bindingsOf(appId);
		return list.toString();
	}

	@Test
	public void queryTabVehicleQueryShowsStatusRows() {
		Activity geren = queryTab(home("860000000006005"));
		geren.findViewById(R.id.geren_btn_jidongche).performClick();
		// Querying before any binding is refused with this toast.
		assertTrue(toast("您还没有绑定,请先绑定！"));
		geren.findViewById(R.id.geren_btn_bangding).performClick();
		Activity bind = AppHost.follow(geren, 3000);
		bindVehicle(bind, R.id.btn_jidongche_bangding, "粤A10001", "1234");

		geren.findViewById(R.id.geren_btn_jidongche).performClick();
		Activity result = AppHost.follow(geren, 8000);
		assertTrue(result instanceof SearchresultActivity);
		AppHost.settle(200);
		List<String> shown = AppHost.texts(result.getWindow().getDecorView());
		// The window's texts must include the vehicle state and the vehicle type; on failure all
		// texts are printed.
		assertTrue(shown.toString(), shown.contains("正常") && shown.contains("小型轿车"));

		// 服务器连不上：进度框关闭并提示查询失败
		server.stop();
		try {
			geren.findViewById(R.id.geren_btn_jidongche).performClick();
			assertTrue(toast("查询失败"));
			assertFalse(((GerenActivity) geren).progressDialog.isShowing());
		} finally {
			// Runs even when an assertion fails, so the backend is started again.
			BackendStandIn.start();
		}
	}

	@Test
	public void pushRowOpensItsDetailAndIsDeleted() {
		SlidingActivity home = home("860000000006006");
		// Works on the app's local database directly: clears every push row, then inserts one
		// known row.
		DBService db = new DBService(home);
		db.update("delete from t_pushNotify");
		db.update("insert into t_pushNotify (Fid, FContent, FLastTime) values ('P6006', '【测试】您的驾驶证将于下月到期', '2024-05-20 09:00:00')");
		Activity geren = queryTab(home);
		ListView lv = geren.findViewById(R.id.geren_lv);
		// In this list the inserted row is at position 1, not 0.
		lv.performItemClick(null, 1, 0);
		Activity detail = AppHost.follow(geren, 3000);
		assertTrue(detail instanceof TuisongDetailedActivity);
		assertEquals("【测试】您的驾驶证将于下月到期", text(detail, R.id.tv_tuisong_detailed));
		// Opening the detail must also delete that push row.
		assertEquals(0, db.query("select * from t_pushNotify where Fid = 'P6006'").size());
	}

	@Test
	public void feedbackFromSettingsReachesServer() {
		SlidingActivity home = home("860000000006007");
		// The settings button is clicked on the left fragment's view without opening the menu
		// first.
		home.leftFragment.getView().findViewById(R.id.btn_setting).performClick();
		Activity setting = AppHost.follow(home, 3000);
		assertTrue(setting instanceof SettingActivity);
		setting.findViewById(R.id.btn_xinxifankui).performClick();
		Activity feedback = AppHost.follow(setting, 3000);
		type(feedback, R.id.et_content, "【测试】希望增加夜间办事指南");
		feedback.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.until(() -> server.accounts().feedbackTexts().contains("【测试】希望增加夜间办事指南"), 8000));
	}

	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		SlidingActivity home = home("860000000006009");
		home.leftFragment.getView().findViewById(R.id.btn_setting).performClick();
		Activity setting = AppHost.follow(home, 3000);
		// Raising the server's version to 2 makes the update check offer an update; the finally
		// block sets it back to 1.
		server.appVersion(2);
		try {
			setting.findViewById(R.id.btn_banbengengxin).performClick();
			assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 8000));
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			assertTrue(AppHost.until(() -> (install[0] = AppHost.nextStarted(setting)) != null, 8000));
			// The install Intent must carry the package MIME type and point at a file whose bytes
			// match the server's package, here the text 测试更新包.
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertEquals("测试更新包", new String(java.nio.file.Files.readAllBytes(new java.io.File(install[0].getData().getPath()).toPath()), "UTF-8"));
		} finally {
			server.appVersion(1);
		}
	}

	@Test
	public void emptyAccountIsRefusedBeforeLogin() {
		PersonalCenterActivity pc = personalCenter(home("860000000006008")).get();
		pc.findViewById(R.id.btn_login).performClick();
		Activity login = AppHost.follow(pc, 3000);
		// The login screen refuses an empty account itself and stays open.
		type(login, R.id.et_account, "");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast("账号不能为空"));
		assertNotEquals(true, login.isFinishing());
	}
}
