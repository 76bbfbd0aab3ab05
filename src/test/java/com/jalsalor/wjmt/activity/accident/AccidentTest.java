/*
 * Robolectric tests for the accident, alarm, mobile-police and work-reminder screens, reached from
 * the home tab buttons or the side menu, against a backend started once for the class. home
 * launches the app and drains the intents left by start-up, so each later AppHost.nextStarted call
 * returns only what the test's own clicks requested. Pickers, dialogs and results from the host
 * (gallery, crop, alarm delivery) are answered by hand with Robolectric shadows. The tests then
 * check shown text, the backend's stored reports and notes, the local database and the scheduled
 * alarm.
 */
package com.jalsalor.wjmt.activity.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.MainActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.SlidingActivity;
import com.jalsalor.wjmt.activity.ydjw.AddBJActivity;
import com.jalsalor.wjmt.activity.ydjw.BaoJingActivity;
import com.jalsalor.wjmt.activity.ydjw.JieJingActivity;
import com.jalsalor.wjmt.activity.ydjw.NotifyWrokActivity;
import com.jalsalor.wjmt.activity.ydjw.YdjwbjActivity;
import com.jalsalor.wojingtong.vo.KuaicheUpload;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.Accident;
import standin.AppHost;
import standin.BackendStandIn;

/**
 * 交通事故（快处快赔、理赔记录）、一键报警、移动警务（登录、接警、笔记）、工作提醒
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/**
	 * Sets the device id, then follows the launch for up to 10000 ms to the SlidingActivity.
	 */
	private static SlidingActivity home(String imei) {
		AppHost.device(imei);
		Activity next = AppHost.follow(AppHost.launch(), 10000);
		// The loop ends only when nextStarted returns null, so each call removes one queued
		// intent. Without this, the first nextStarted call in a test could return a start-up
		// request.
		while (AppHost.nextStarted(next) != null) {
			// 启动时留下的界面请求
		}
		return (SlidingActivity) next;
	}

	/** 点首页的按钮，打开它启动的界面 */
	private static Activity homeButton(SlidingActivity home, int id) {
		// The home buttons live on the home tab's activity inside MainActivity's tab host. follow
		// returns the screen that the button opened.
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		Activity shouye = AppHost.tabActivity(main.mHost);
		shouye.findViewById(id).performClick();
		return AppHost.follow(shouye, 3000);
	}

	/** 点侧滑菜单的按钮 */
	private static void menu(SlidingActivity home, int id) {
		// Side-menu buttons sit in the left fragment's view. settle gives the click's handlers 100
		// ms to run before the caller looks for dialogs or screens.
		home.leftFragment.getView().findViewById(id).performClick();
		AppHost.settle(100);
	}

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.follow(a, 5000);
	}

	private static boolean shows(Activity a, String text) {
		return AppHost.until(() -> AppHost.texts(a.getWindow().getDecorView()).toString().contains(text), 5000);
	}

	private static String toastShows(String text) {
		// The result of the wait is ignored. The latest toast is returned even after a timeout, so
		// the caller's assertEquals shows which toast actually appeared.
		AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 宿主的相册：选中一张图片；再由裁剪界面返回裁剪后的位图 */
	private static void hostPicksAndCrops(Activity a) {
		// The pick must be answered before the crop request exists, so the two results are given
		// in order.
		Intent pick = AppHost.nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = AppHost.nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150 x 150 bitmap in the "data" extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
	}

	private static void dialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		AppHost.settle(50);
	}

	/** 侧滑菜单的按钮打开登录框，填入警号和密码后登录 */
	private static Dialog login(SlidingActivity home, int menuId, String code, String pwd) {
		menu(home, menuId);
		// The login dialog opened by the menu button is returned, so a caller can check that it
		// stays open after a failed login.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_name)).setText(code);
		((EditText) d.findViewById(R.id.et_password)).setText(pwd);
		d.findViewById(R.id.btn_yes).performClick();
		return d;
	}

	@Test
	public void accidentMenuOpensItsPagesAndDials110() {
		Activity accident = homeButton(home("860000000015001"), R.id.btn_kclp);
		assertTrue(accident instanceof AccidentActivity);
		Activity alarm = click(accident, R.id.btn_one_key_alarm);
		// The one-key alarm button starts an ACTION_CALL intent. Only the intent is checked; no
		// call is placed.
		alarm.findViewById(R.id.btn_110).performClick();
		Intent call = AppHost.nextStarted(alarm);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-110", call.getDataString());

		Activity phones = click(accident, R.id.btn_insurance_company_phone);
		ListView list = phones.findViewById(R.id.listview);
		assertTrue(shows(phones, "中国人民保险公司"));
		// Each phone row has its own dial button, and the first row dials that insurer's number.
		list.getChildAt(0).findViewById(R.id.btn).performClick();
		assertEquals("tel:95518", AppHost.nextStarted(phones).getDataString());

		assertTrue(shows(click(accident, R.id.btn_temporary_emergency), "临时应急"));
		assertTrue(shows(click(accident, R.id.btn_kuaiche_claims), "人未伤、车能动"));
	}

	@Test
	public void quickClaimUploadsTwoPicturesAndShowsNearbyStations() {
		Activity accident = homeButton(home("860000000015002"), R.id.btn_kclp);
		KuaicheClaimsActivity claims = (KuaicheClaimsActivity) click(accident, R.id.btn_kuaiche_claims);
		// The claims screen hosts its pages as embedded activities: "1" is the record list and "0"
		// is the claim form. Opening the records tab first shows an empty list and leaves that
		// page alive to receive the upload broadcast.
		claims.findViewById(R.id.tv_receipt_query).performClick();
		ListView records = claims.getLocalActivityManager().getActivity("1").findViewById(R.id.listview);
		assertEquals(0, records.getCount());
		claims.findViewById(R.id.tv_kuaiche_claims).performClick();
		Activity guide = click(claims.getLocalActivityManager().getActivity("0"), R.id.btn_ensure);
		assertTrue(guide instanceof ShootingGuideActivity);
		Activity upload = click(guide, R.id.btn_photo);
		// The shown accident address comes from the device position that the upload screen reads.
		assertTrue(shows(upload, "事故地址:北纬23.129000°"));

		upload.findViewById(R.id.btn_head).performClick();
		// The negative button of the source dialog leads to the gallery pick that
		// hostPicksAndCrops answers. It is done once for each of the two pictures.
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		hostPicksAndCrops(upload);
		upload.findViewById(R.id.btn_footer).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		hostPicksAndCrops(upload);
		upload.findViewById(R.id.btn_upload).performClick();
		// After the upload, the screen moves to the accident guide, and the success toast is
		// already the latest one.
		Activity after = AppHost.follow(upload, 10000);
		assertTrue(after instanceof AccidentGuideActivity);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		// 理赔记录页收到上传成功的广播，列表重新读取本地记录
		assertTrue(AppHost.until(() -> records.getAdapter().getCount() == 1, 3000));
		// The list item shows the record number with a label prefix. The prefix is removed to get
		// the backend key.
		String reportno = ((Map<?, ?>) records.getItemAtPosition(0)).get("reportno").toString().replace("快赔记录号:", "");
		Map<String, String> report = Accident.report(reportno);
		// The backend keeps the report with status "0" and the address text, plus one picture file
		// per button, named <reportno>_1.jpg and _2.jpg.
		assertEquals("0", report.get("status"));
		assertEquals("北纬23.129000°，东经113.264000°", report.get("address"));
		assertTrue(Accident.hasFile(reportno + "_1.jpg") && Accident.hasFile(reportno + "_2.jpg"));

		// The consult page lists 12 entries.
		assertEquals(12, ((ListView) click(after, R.id.btn_consult).findViewById(R.id.listview)).getAdapter().getCount());
		Activity stations = click(after, R.id.btn_report);
		List<String> shown = AppHost.texts(stations.getWindow().getDecorView());
		// Index 2 of the texts in view order is the first station's name.
		assertEquals("【测试】越秀快撤理赔服务点", shown.get(2));
		assertTrue(shown.contains("【测试】海珠快撤理赔服务点"));
	}

	@Test
	public void claimRecordShowsTheStatus() {
		SlidingActivity home = home("860000000015003");
		// 这台手机之前上传过一次快撤理赔，记录号和查询密码存在本地
		KuaicheUpload kept = new KuaicheUpload();
		// The app shows only reports whose number and pass code are stored locally, so one is
		// inserted before the claims screen is opened.
		kept.setReportno("KC20260101001");
		kept.setPasscode("483920");
		new DBUtil(home, KuaicheUpload.class).insert(kept);
		KuaicheClaimsActivity claims = (KuaicheClaimsActivity) click(homeButton(home, R.id.btn_kclp), R.id.btn_kuaiche_claims);
		claims.findViewById(R.id.tv_receipt_query).performClick();
		Activity records = claims.getLocalActivityManager().getActivity("1");
		assertTrue(shows(records, "快赔记录号:KC20260101001"));
		ListView list = records.findViewById(R.id.listview);
		// Clicking the record opens the guide map, which shows the status the backend holds for
		// that report.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity map = AppHost.follow(records, 5000);
		assertTrue(map instanceof AccidentGuideMapActivity);
		assertTrue(shows(map, "处理状态：已定损，等待理赔"));
	}

	@Test
	public void baoJingShowsTheNearestRoomAndDialsIt() {
		SlidingActivity home = home("860000000015004");
		// The position comes from these system properties. They are cleared in finally, so later
		// tests in the same JVM do not see them.
		System.setProperty("wjmt.lat", "23.1365");
		System.setProperty("wjmt.lng", "113.3215");
		try {
			menu(home, R.id.btn_baojing);
			Activity baojing = AppHost.follow(home, 3000);
			assertTrue(baojing instanceof BaoJingActivity);
			assertTrue(shows(baojing, "【测试】体育西警务室"));
			assertEquals("[【测试】体育西警务室, 电话：020-87110002, 地址：体育西路20号, 距离：76米]",
					AppHost.texts(baojing.getWindow().getDecorView()).subList(2, 6).toString());
			baojing.findViewById(R.id.btn_baojing_bgdh).performClick();
			assertEquals("tel:020-87110002", AppHost.nextStarted(baojing).getDataString());
		} finally {
			System.clearProperty("wjmt.lat");
			System.clearProperty("wjmt.lng");
		}
	}

	@Test
	public void policeLoginOpensReceivedAlarms() {
		SlidingActivity home = home("860000000015005");
		// A wrong password gives the error toast and leaves the dialog open for another try.
		Dialog d = login(home, R.id.btn_jiejing, "JY1001", "000000");
		assertEquals("警号或密码错误", toastShows("警号或密码错误"));
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_password)).setText("123456");
		d.findViewById(R.id.btn_yes).performClick();
		Activity jiejing = AppHost.follow(home, 5000);
		assertTrue(jiejing instanceof JieJingActivity);
		assertTrue(shows(jiejing, "【测试】纠纷报警"));
		ListView list = jiejing.findViewById(R.id.jiejing_list);
		// The backend has two received alarms for this officer.
		assertEquals(2, list.getCount());
		assertTrue(AppHost.texts(list).containsAll(List.of("【测试】求助报警", "地点:越秀北路8号", "号码:13800002222", "时间:2026-01-02 11:05:00")));
		list.getChildAt(0).findViewById(R.id.btn_baojing_bgdh).performClick();
		assertEquals("tel:13800002222", AppHost.nextStarted(jiejing).getDataString());
		// 向右划走第一条
		View row = list.getChildAt(0);
		// A touch sequence along the first row's vertical centre: down at x = 10, moves to 60 and
		// 300, and up at 300. This is a rightward swipe that removes one alarm and leaves one in
		// the adapter.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 300},
				{MotionEvent.ACTION_UP, 300}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
		}
		assertEquals(1, list.getAdapter().getCount());
		// The adapter shrinks at once. The shown rows update later, so the test waits for them.
		assertTrue(AppHost.until(() -> !AppHost.texts(list).contains("【测试】纠纷报警"), 3000));
	}

	@Test
	public void policeNoteWithPictureIsSavedAndListed() {
		SlidingActivity home = home("860000000015006");
		login(home, R.id.btn_ydjwbj, "JY1001", "123456");
		Intent[] open = new Intent[1];
		// The login's result is the intent started from the home screen.
		assertTrue(AppHost.until(() -> (open[0] = AppHost.nextStarted(home)) != null, 5000));
		// Building the notes screen with an ActivityController lets the test pause and resume it
		// later to reload the list.
		ActivityController<YdjwbjActivity> notes = Robolectric.buildActivity(YdjwbjActivity.class, open[0]).setup();
		assertTrue(shows(notes.get(), "【测试】早班巡逻"));
		Activity add = click(notes.get(), R.id.btn_ydjwbj_add);
		assertTrue(add instanceof AddBJActivity);
		((Spinner) add.findViewById(R.id.spinner_0)).setSelection(2);
		AppHost.settle(50);
		((EditText) add.findViewById(R.id.et_content)).setText("走访商户三家");
		// Submitting without a title gives a toast, and the note is not saved.
		add.findViewById(R.id.btn_ydbj_submit).performClick();
		assertEquals("标题不能为空！", toastShows("标题不能为空！"));
		((EditText) add.findViewById(R.id.et_title)).setText("夜间走访");
		// The picture row reveals the gallery button, and the chosen picture is stored at the
		// backend under the file name saved in FNOTEIMG.
		add.findViewById(R.id.tv_pic).performClick();
		add.findViewById(R.id.btn_ydbj_xiangce).performClick();
		hostPicksAndCrops(add);
		assertTrue(shows(add, "当前位置:北纬23.129000°"));
		add.findViewById(R.id.btn_ydbj_submit).performClick();
		assertTrue(AppHost.until(add::isFinishing, 5000));

		Map<String, String> saved = Accident.notesOf("JY1001").stream().filter(n -> "夜间走访".equals(n.get("FNOTETITLE")))
				.findFirst().get();
		assertEquals("02", saved.get("FTYPECODE"));
		assertTrue(Accident.hasFile(saved.get("FNOTEIMG")));
		// Pausing and resuming reloads the list, so the new note appears.
		notes.pause().resume();
		assertTrue(shows(notes.get(), "夜间走访"));
		ListView list = notes.get().findViewById(R.id.ydjwbj_list);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
		assertTrue(shows(AppHost.follow(notes.get(), 3000), "走访商户三家"));
	}

	@Test
	public void reminderIsSavedAndItsNotificationOpensAtItsTime() {
		SlidingActivity home = home("860000000015007");
		menu(home, R.id.btn_gztx);
		Activity list = AppHost.follow(home, 3000);
		Activity add = click(list, R.id.btn_gztx_add);
		((EditText) add.findViewById(R.id.et_title)).setText("早班交接");
		((EditText) add.findViewById(R.id.et_content)).setText("八点到岗");
		add.findViewById(R.id.tv_time).performClick();
		Calendar at = Calendar.getInstance();
		// The reminder is set for tomorrow at 08:00. The scheduled alarm must fire within 2000 ms
		// of that time.
		at.add(Calendar.DAY_OF_MONTH, 1);
		Dialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentHour(8);
		((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentMinute(0);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.btn_gztx_yes).performClick();
		assertTrue(AppHost.until(add::isFinishing, 5000));

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		assertTrue(Math.abs(alarm.getTriggerAtMs() - at.getTimeInMillis()) < 2000);
		// 到时间时系统打开提醒界面，宿主的默认铃声可以播放
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(add, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The alarm's pending intent is started directly, in place of the system delivering it at
		// the scheduled time.
		Activity notify = AppHost.start(shadowOf(alarm.operation).getSavedIntent());
		assertTrue(notify instanceof NotifyWrokActivity);
		assertTrue(AppHost.texts(notify.getWindow().getDecorView()).containsAll(List.of("工作提醒：早班交接", "八点到岗")));
		// Confirming the reminder opens the reminder list, which shows the saved title.
		notify.findViewById(R.id.dialog_yes).performClick();
		Activity again = AppHost.follow(notify, 3000);
		assertTrue(shows(again, "早班交接"));
		// 长按只弹出删除确认，不打开详情
		ListView rows = again.findViewById(R.id.gztx_list);
		// The long-click listener is called directly with row 1. It returns true, which consumes
		// the press, so it only asks for delete confirmation and does not open details. Confirming
		// leaves the table empty.
		assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new DBService(again).query("select * from tbl_work_info").isEmpty());
	}
}
