/*
 * Robolectric tests that drive the household-affairs screens end to end: each test boots the app,
 * reaches the home tab and clicks through to a screen, then fills fields by setting text. The
 * helpers chain together: home returns the home-tab activity, menu clicks into the household menu
 * from there, click follows whichever activity a tap starts, and pick runs a picker screen and
 * hands its result back. Assertions check rendered text, toasts, dialogs and records read back
 * from the backend through Huzheng and BackendStandIn. Every asynchronous wait polls through
 * AppHost.until with a 10000 ms limit, and each test passes its own IMEI to AppHost.device.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.Huzheng;

/**
 * 户政业务：首页“户政业务”菜单、办理进度与户口材料查询、重名查询、办证大厅排队、身份证预约与取消
 */
@RunWith(RobolectricTestRunner.class)
public class HuzhengTest {

	/**
	 * Runs once before any test in the class, so the backend and its seeded records are shared by
	 * all tests here.
	 */
	@BeforeClass
	public static void startServer() {
		// The booking test calls BackendStandIn.start() again later only to reach smsCodeOf on the
		// running backend.
		BackendStandIn.start();
	}

	/** 从启动页进入首页，返回首页标签里的 ShouyeActivity2 */
	private static Activity home(String imei) {
		// The IMEI must be set before launch so the app sees that device identity from its first
		// screen.
		AppHost.device(imei);
		// The cast assumes the launch screen leads to the sliding container within 10000 ms;
		// anything else throws ClassCastException.
		SlidingActivity sliding = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		// The main screen is the fragment hosted in center_frame; its mHost tab host owns the home
		// tab whose activity is returned.
		MainActivity main = (MainActivity) sliding.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		return AppHost.tabActivity(main.mHost);
	}

	private static Activity click(Activity a, int id) {
		// Only a click is sent; whatever the click starts is picked up by AppHost.follow below.
		a.findViewById(id).performClick();
		Activity next = AppHost.follow(a, 10000);
		// Fails the test at once when the click opens nothing within 10000 ms, instead of letting
		// a later call fail on null.
		assertNotNull(next);
		return next;
	}

	private static Activity menu(String imei) {
		// btn_hzyw on the home tab is the entry to the household menu; the type check catches a
		// wrong target before any further clicks.
		Activity menu = click(home(imei), R.id.btn_hzyw);
		assertTrue(menu instanceof BizHuzhengActivity);
		return menu;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static List<String> texts(Activity a) {
		// Collects every text under the decor view, so callers can test for shown strings with
		// contains or containsAll without knowing their ids.
		return AppHost.texts(a.getWindow().getDecorView());
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView; EditText ids work because
		// EditText extends TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点开选择页，等列表出来后选第pos项，把选择结果交回调用页 */
	private static void pick(Activity from, int id, int pos) {
		// Clicking the field starts the picker activity instead of editing the field in place.
		from.findViewById(id).performClick();
		// A one-element array lets the lambda below store the captured intent, because a lambda
		// cannot assign a local variable.
		Intent[] req = new Intent[1];
		// Polls until the caller has started an intent; that intent is needed both to build the
		// picker and to route its result back.
		assertTrue(AppHost.until(() -> (req[0] = AppHost.nextStarted(from)) != null, 10000));
		Activity query = AppHost.start(req[0]);
		ListView list = query.findViewById(R.id.listview);
		// The list fills asynchronously, so the test waits until it holds more than pos rows; for
		// pos 0 that means at least one row.
		assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos, 10000));
		// A null view is passed, so the item-click listener must not rely on the clicked view.
		list.performItemClick(null, pos, 0);
		// Delivers the picker's result code and intent to the caller as the result of req[0],
		// which is how the picked value reaches the form field.
		shadowOf(from).receiveResult(req[0], shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
	}

	private static String toastAfter(long ms, String expected) {
		// The wait result is ignored; the latest toast is returned either way, so on timeout the
		// caller's assertEquals reports the text that actually showed.
		AppHost.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), ms);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void menuButtonsOpenTheHouseholdScreens() {
		// Every assertion in this test runs on the same menu activity, because click does not
		// close it.
		Activity menu = menu("860000000013001");
		assertTrue(texts(menu).containsAll(List.of("户政系统咨询", "婴儿重名查询", "排队信息", "户政预约登记", "户政预约查询")));
		// ids and screens are parallel arrays; index 4 leads to an agreement screen, not straight
		// to the booking form.
		int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6};
		Class<?>[] screens = {BizHuzheng0Activity.class, BizHuzheng1Activity.class, BizHuzheng2Activity.class,
				BizHuzheng3Activity.class, BizHuzheng4AgreeActivity.class, BizHuzheng5Activity.class, BizHuzheng6Activity.class};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i], click(menu, ids[i]).getClass());
		}
	}

	/**
	 * Covers the progress query by business number and the materials query, then turns on a
	 * reminder and checks that the backend stored it.
	 */
	@Test
	public void recordQueriesShowSeedCaseAndKeepReminder() {
		Activity menu = menu("860000000013002");
		Activity q0 = click(menu, R.id.btn_0);
		type(q0, R.id.et_huzhengyewu_shenfenzheng, "HZ2026120001");
		Activity progress = click(q0, R.id.btn_huzhengyewu_shenfenzheng);
		assertTrue(texts(progress).contains("【测试】身份证换领已制证完成，请到天河区户政办证大厅领取"));

		Activity q1 = click(menu, R.id.btn_1);
		type(q1, R.id.et_hukou_clbh, "CL2026120001");
		type(q1, R.id.et_hukou_xingming, "陈小明");
		Activity result = click(q1, R.id.btn_huzhengyewu_hukou);
		assertTrue(texts(result).containsAll(List.of("CL2026120001", "陈小明", "审批中", "1990-01-01", "户口迁入")));
		ViewGroup rows = result.findViewById(R.id.ll_searchresult);
		// The reminder button is taken to be the first child of the last row in ll_searchresult; a
		// change to the row layout breaks this lookup.
		Button remind = (Button) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
		assertEquals("允许提醒", remind.getText().toString());
		remind.performClick();
		assertEquals("设置成功", toastAfter(10000, "设置成功"));
		// Checks the backend state as well as the toast: the reminder is stored under
		// Constants.APPID with the material number.
		assertTrue(Huzheng.remindersOf(Constants.APPID).contains("CL2026120001"));
	}

	@Test
	public void emptyRecordQueryShowsTheServersMessage() {
		// An unknown number still opens the result screen, where the server's not-found text is
		// shown.
		Activity q0 = click(menu("860000000013003"), R.id.btn_0);
		type(q0, R.id.et_huzhengyewu_shenfenzheng, "HZ0000000000");
		Activity result = click(q0, R.id.btn_huzhengyewu_shenfenzheng);
		assertTrue(texts(result).contains("未查到该身份证号或业务编号的办理记录"));
	}

	@Test
	public void nameCheckShowsTheCount() {
		Activity check = click(menu("860000000013004"), R.id.btn_2);
		type(check, R.id.et_name, "张伟");
		check.findViewById(R.id.btn_submit).performClick();
		// getLatestAlertDialog stays null until the count comes back, so both the null check and
		// isShowing are part of the poll.
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		// The count and its label come from the server reply and appear in the dialog title.
		assertEquals("“张伟”同名人数：86人（大量重名）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void nameThatIsNotChineseGetsTheAppsMessage() {
		Activity check = click(menu("860000000013005"), R.id.btn_2);
		type(check, R.id.et_name, "Zhang");
		check.findViewById(R.id.btn_submit).performClick();
		// Read without polling, so the refusal toast for non-Chinese input must appear during the
		// click itself.
		assertEquals("请输入汉字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hallQueuesShowSeedCountsAndTickets() {
		// The queue screen opens straight from the home tab, not from the household menu.
		Activity queues = click(home("860000000013006"), R.id.btn_pdxx);
		// All four counters are polled together because they fill in asynchronously; checking one
		// alone could pass too early.
		assertTrue(AppHost.until(() -> text(queues, R.id.th_wait_person).equals("等待人数:3")
				&& text(queues, R.id.th_haspie_count).equals("已派号人数:4") && text(queues, R.id.yx_1_wait_person).equals("等待人数:1")
				&& text(queues, R.id.lw_2_haspie_count).equals("已派号人数:1"), 10000));
		queues.findViewById(R.id.th_center).performClick();
		ViewGroup row = ((ViewGroup) queues.findViewById(R.id.THListView));
		// Waits until the first window row shows four texts: the window name followed by three
		// counts.
		assertTrue(AppHost.until(() -> AppHost.texts(row.getChildAt(0)).size() == 4, 10000));
		assertEquals(List.of("身份证", "2", "1", "3"), AppHost.texts(row.getChildAt(0)));
		row.getChildAt(0).performClick();
		Activity detail = AppHost.follow(queues, 10000);
		ListView tickets = detail.findViewById(R.id.THListView);
		assertTrue(AppHost.until(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 3, 10000));
		// The row view is built from the adapter with getView rather than read from a laid-out
		// child, so it works even before layout.
		assertEquals("排队号：A001", ((TextView) tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.tv_0)).getText().toString());
		assertEquals("叫号时间：08:40", ((TextView) tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.tv_2)).getText().toString());
	}

	@Test
	public void idCardAppointmentIsBookedFoundAndCancelled() {
		// The home activity is kept so the household menu can be opened a second time later for
		// the reservation query.
		Activity home = home("860000000013007");
		Activity agree = click(click(home, R.id.btn_hzyw), R.id.btn_4);
		Activity form = click(agree, R.id.btn_agree);
		// Takes the first entry in each of three pickers; et_1 and et_4 then show the hall and
		// time slot asserted below.
		pick(form, R.id.et_0, 0);
		pick(form, R.id.et_1, 0);
		pick(form, R.id.et_4, 0);
		assertEquals("天河区户政办证大厅", text(form, R.id.et_1));
		assertEquals("08:30到09:30", text(form, R.id.et_4));
		type(form, R.id.et_5, "赵一鸣");
		type(form, R.id.et_6, "440106200001011111");
		type(form, R.id.et_7, "13700000013");
		Activity ensure = click(form, R.id.btn_submit);
		assertTrue(texts(ensure).containsAll(List.of("办证中心", "天河区户政办证大厅", "预约时间", "08:30到09:30", "赵一鸣")));
		Activity sms = click(ensure, R.id.btn_next);
		sms.findViewById(R.id.btn_code).performClick();
		// The verification code is read from the backend for this phone number once the send
		// request has reached it.
		assertTrue(AppHost.until(() -> BackendStandIn.start().smsCodeOf("13700000013") != null, 10000));
		type(sms, R.id.et_code, BackendStandIn.start().smsCodeOf("13700000013"));
		sms.findViewById(R.id.btn_submit).performClick();
		// Waits for the booking record first, so the dialog check below cannot match an earlier
		// dialog.
		assertTrue(AppHost.until(() -> Huzheng.bookingOf("440106200001011111") != null, 10000));
		// Only the result dialog has tv_msg_result, so this poll skips any other dialog shown on
		// the way.
		assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_result) != null, 10000));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("预约成功", ((TextView) done.findViewById(R.id.tv_msg_pre)).getText().toString());
		// The expected message reads 08:30到09:15 while the chosen slot reads 08:30到09:30; the
		// assertion expects exactly this text.
		assertTrue(((TextView) done.findViewById(R.id.tv_msg_result)).getText().toString().contains("08:30到09:15到天河区户政办证大厅"));
		// A new booking has status "0"; after cancellation the same record reads "4".
		assertEquals("0", Huzheng.bookingOf("440106200001011111").get("status"));
		assertEquals("TH1", Huzheng.bookingOf("440106200001011111").get("hallCode"));

		// 预约查询（403）→ 列表 → 详情，再取消（408）
		Activity query = click(click(home, R.id.btn_hzyw), R.id.btn_6);
		type(query, R.id.et_0, "440106200001011111");
		Activity list = click(query, R.id.btn_submit);
		// The first reservation row is kept because its cancel button is used again after the
		// detail screen has been checked.
		View row = ((ViewGroup) list.findViewById(R.id.ll_reservations)).getChildAt(0);
		row.performClick();
		Activity detail = AppHost.follow(list, 10000);
		// Name and phone are expected masked on the detail screen.
		assertTrue(texts(detail).containsAll(List.of("赵**", "137****0013", "天河区户政办证大厅", "已预约")));
		assertTrue(text(detail, R.id.tv_time).endsWith(" 08:30到09:30"));
		row.findViewById(R.id.btn_cancel).performClick();
		// Cancellation asks for confirmation; only the positive button sends the cancel request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("取消预约成功", toastAfter(10000, "取消预约成功"));
		assertEquals("4", Huzheng.bookingOf("440106200001011111").get("status"));
		// Submits the same query again from the still-open query screen; the new result must show
		// the cancelled state.
		query.findViewById(R.id.btn_submit).performClick();
		assertTrue(texts(AppHost.follow(query, 10000)).contains("预约已取消"));
	}

	@Test
	public void householdInfoByIdShowsTheBooking() {
		// Queries a different, seeded person; the matching booking is reported in an alert dialog
		// title, not on a new screen.
		Activity info = click(menu("860000000013008"), R.id.btn_5);
		type(info, R.id.et_0, "440103197703033456");
		info.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		assertEquals("李建国（440103197703033456）身份证预约：海珠区户政办证大厅 2026-12-15 08:30，状态：已取号",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
