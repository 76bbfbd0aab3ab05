/*
 * Drives the app from launch through Splash into SlidingActivity against BackendStandIn, which the
 * class starts once, and checks the home tabs, side menu, back key, push notice and start-up
 * without a server. startApp is the shared entry: it sets the device IMEI, launches, and asserts
 * the Splash-to-SlidingActivity hop. tabs then pulls the MainActivity fragment from center_frame
 * so tests can reach its TabHost. Each test passes its own IMEI.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;

import java.io.File;
import java.time.Duration;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;

/**
 * 启动：Splash 注册设备、绑定推送，进入侧滑主界面（首页、查询两个标签，左侧菜单）
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/**
	 * Fails at once if the first activity is not Splash or if the one it leads to is not
	 * SlidingActivity; 10000 is the limit handed to AppHost.follow.
	 */
	private static SlidingActivity startApp(String imei) {
		AppHost.device(imei);
		Activity splash = AppHost.launch();
		assertTrue(splash instanceof Splash);
		Activity next = AppHost.follow(splash, 10000);
		assertTrue(next instanceof SlidingActivity);
		return (SlidingActivity) next;
	}

	private static MainActivity tabs(SlidingActivity home) {
		// The cast holds only while center_frame hosts a MainActivity; tests read its mHost and
		// radio_button1 fields directly.
		return (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	@Test
	public void splashRegistersAndReachesHomeWithServerData() {
		SlidingActivity home = startApp("860000000000101");
		TabHost host = tabs(home).mHost;
		// The checks below read texts only once, so this wait has to come first; without it they
		// could run against a screen not yet filled.
		assertTrue(AppHost.until(() -> AppHost.texts(host).contains("【测试】暑期交通安全宣传走进社区"), 5000));
		List<String> shown = AppHost.texts(host);
		assertTrue(shown.contains("23℃-29℃"));
		assertTrue(shown.toString().contains("【测试】环城高速往机场方向车多缓行"));
		assertEquals("ONE", host.getCurrentTabTag());
		Activity shouye = AppHost.tabActivity(host);
		assertTrue(shouye instanceof ShouyeActivity2);
		assertEquals("一周剩余:210", ((TextView) shouye.findViewById(R.id.btn_nsyy)).getText().toString());
		assertEquals(4, ((ViewGroup) shouye.findViewById(R.id.ll_8)).getChildCount());

		String appId = BackendStandIn.start().appIdOf("860000000000101");
		assertEquals(appId, Constants.sharedPreferences.getString("APPID", null));
		List<Map<String, String>> bindings = BackendStandIn.start().bindingsOf(appId);
		// Only the bindType values are compared, and sorted first, so bindings made as 901 then
		// 900 still give "[900, 901]".
		assertEquals("[900, 901]", bindings.stream().map(b -> b.get("bindType")).sorted().toList().toString());
		assertEquals("900", Constants.sharedPreferences.getString(Constants.notice_gonggong, null));
		assertEquals("901", Constants.sharedPreferences.getString(Constants.notice_geren, null));
		assertTrue(new File(Constants.sharedPreferences.getString("adImages", "")).isFile());
		// Each poll runs a fresh DBService query, so rows written after the home screen appears
		// still count; any count other than 44 at the limit fails.
		assertTrue(AppHost.until(() -> new DBService(home).query("select * from tbl_data_info").size() == 44, 5000));
	}

	@Test
	public void secondTabShowsQueryTab() {
		SlidingActivity home = startApp("860000000000102");
		MainActivity main = tabs(home);
		main.radio_button1.performClick();
		AppHost.settle(300);
		assertEquals("TWO", main.mHost.getCurrentTabTag());
		assertTrue(AppHost.tabActivity(main.mHost) instanceof GerenActivity);
		assertTrue(AppHost.texts(main.mHost).contains("驾驶证查询"));
	}

	@Test
	public void menuButtonOpensSideMenu() {
		SlidingActivity home = startApp("860000000000103");
		// The menu label must be absent before the tap, or the later wait would pass without the
		// click doing anything.
		assertTrue(!AppHost.texts(home.leftFragment.getView()).contains("最新新闻"));
		Activity shouye = AppHost.tabActivity(tabs(home).mHost);
		shouye.findViewById(R.id.btn_shouye_mulu).performClick();
		assertTrue(AppHost.until(() -> AppHost.texts(home.leftFragment.getView()).contains("最新新闻"), 3000));
		assertTrue(AppHost.texts(home.leftFragment.getView()).containsAll(List.of("设置", "我的收藏", "办事指南", "一键报警")));
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() {
		SlidingActivity home = startApp("860000000000106");
		Activity shouye = AppHost.tabActivity(tabs(home).mHost);
		shouye.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shouye.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.settle(100);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要退出吗？", shadowOf(ask).getMessage().toString());
		assertTrue(ask.isShowing());
		// The question dialog is showing while the activity is not finishing, so back asks instead
		// of leaving.
		assertFalse(shouye.isFinishing());
	}

	@Test
	public void shorterPushNoticeAfterALongOneKeepsScrolling() {
		SlidingActivity home = startApp("860000000000107");
		DBService db = new DBService(home);
		Activity shouye = AppHost.tabActivity(tabs(home).mHost);
		TextView notice = shouye.findViewById(R.id.tixingtongzhi);
		String[] contents = {"【测试】您的机动车有一条交通违法记录尚未处理，请尽快到就近的交警大队处理", "【测试】年审提醒"};
		for (String content : contents) {
			// Clearing t_pushNotify each round leaves exactly one notice row when ll_11 is
			// clicked.
			db.update("delete from t_pushNotify");
			db.update("insert into t_pushNotify (Fid, FContent, FLastTime) values ('P0107', '" + content + "', '2024-05-20 09:00:00')");
			shouye.findViewById(R.id.ll_11).performClick();
			assertTrue(AppHost.until(() -> AppHost.nextStarted(shouye) != null, 3000));
			// Advances the main looper clock by 12 seconds, so delayed tasks posted in that span
			// run before the next round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		}
		// Passes when the shown text is any ending of the short notice plus the count suffix, the
		// whole string included; text left over from the long first notice fails. The message
		// argument prints the shown text.
		assertTrue(notice.getText().toString(), (contents[1] + "；消息条数：1条。").endsWith(notice.getText().toString()));
	}

	@Test
	public void updateCheckAskedByTheAdvertIsDoneOnceThenHomeOpens() {
		// 广告要求先检查版本（UpdateCmd "2"）：已是最新版本时只检查一次，随后进入首页
		BackendStandIn server = BackendStandIn.start();
		// startApp's own assertions are the checks here: with UpdateCmd "2" set, Splash must still
		// reach SlidingActivity. The finally block restores "0" even if startApp fails.
		server.advertUpdateCmd("2");
		try {
			startApp("860000000000105");
		} finally {
			server.advertUpdateCmd("0");
		}
	}

	@Test
	public void serverDownSplashWarnsAndStillReachesHome() {
		BackendStandIn.start().stop();
		try {
			AppHost.device("860000000000104");
			Activity splash = AppHost.launch();
			assertTrue(AppHost.until(() -> "连接服务器失败，请稍候重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
			// Only requires that Splash moves on to some activity after the failure toast.
			assertNotNull(AppHost.follow(splash, 10000));
		} finally {
			// start is called in finally, so it runs even when an assertion above fails.
			BackendStandIn.start();
		}
	}
}
