/*
 * Drives the immigration (出入境) menu end to end under Robolectric against the backend that
 * BackendStandIn starts once for the class. Each test reaches the menu from the home tab with
 * menu(), or from the home tab directly, and then clicks through screens. It moves between screens
 * with AppHost.follow and types into fields with type(). It then checks the screen text, dialogs
 * and toasts, and the records kept in standin.Churujing. Helper screens opened for a result are
 * handled by forResult(), which starts the screen, and by answer() or pick(), which hand its
 * result back. book() and qualify() hold the shared multi-screen paths that several tests reuse.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;

/**
 * 出入境业务：登录、办证进度、证件查询、港澳再次签注、办证大厅预约、我的预约、外国人签证延期
 */
@RunWith(RobolectricTestRunner.class)
public class ChurujingTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/** 从首页进入出入境业务菜单 */
	private static BizChurujingActivity menu(String imei) {
		// Each test passes its own device id, different from those of the other tests in this
		// class.
		AppHost.device(imei);
		SlidingActivity home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		// The home tab hangs off the TabHost of the MainActivity fragment in the centre frame.
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		Activity shouye = AppHost.tabActivity(main.mHost);
		shouye.findViewById(R.id.btn_crjyw).performClick();
		return (BizChurujingActivity) AppHost.follow(shouye, 10000);
	}

	/**
	 * Sets the text directly, so any listeners or checks the screen runs on typing or picking are
	 * not exercised.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void loginSwapsPanelForLogout() {
		BizChurujingActivity menu = menu("860000000012001");
		type(menu, R.id.et_username, "cgs_test01");
		type(menu, R.id.et_password, "abc123");
		menu.findViewById(R.id.btn_submit).performClick();
		// Waits up to 10 s for the logout text, because login finishes asynchronously.
		assertTrue(AppHost.until(() -> AppHost.texts(menu.getWindow().getDecorView()).contains("注销"), 10000));
		// The login form is hidden once login succeeds.
		assertEquals(View.GONE, menu.findViewById(R.id.ll_login).getVisibility());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("U0001", HQCHApplication.userId);
		// Login also stores the account's bound vehicles in shared preferences, and the seeded
		// plate must be among them.
		assertTrue(SharedPreferencesUtil.getString(menu, "traffic_bindVehicleList").contains("粤A10001"));
	}

	@Test
	public void progressQueryShowsCaseState() {
		BizChurujingActivity menu = menu("860000000012002");
		menu.findViewById(R.id.btn_biz0).performClick();
		Activity query = AppHost.follow(menu, 10000);
		type(query, R.id.et_churujing, "CRJ2026000123");
		query.findViewById(R.id.btn_churujing_chaxun).performClick();
		assertTrue(AppHost.until(() -> AppHost.texts(query.getWindow().getDecorView()).contains("正在审批中"), 10000));
		// The result screen shows a count line and the queried case number besides the state.
		assertTrue(AppHost.texts(query.getWindow().getDecorView()).containsAll(List.of("查询结果:1条", "CRJ2026000123")));
	}

	@Test
	public void documentCheckShowsSeedDocument() {
		BizChurujingActivity menu = menu("860000000012003");
		menu.findViewById(R.id.btn_biz1).performClick();
		Activity form = AppHost.follow(menu, 10000);
		// The form builds its input rows at run time; children 0 and 1 of ll_all are the number
		// row and the name row, and each holds a field with id et.
		ViewGroup items = (ViewGroup) form.findViewById(R.id.ll_all);
		((TextView) items.getChildAt(0).findViewById(R.id.et)).setText("c12345678");
		((TextView) items.getChildAt(1).findViewById(R.id.et)).setText("张三");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The number was typed in lower case, so the dialog shows it upper-cased.
		assertEquals("证件号码C12345678", ((TextView) dialog.findViewById(R.id.tv_msg_pre)).getText().toString());
		assertEquals("有效期至2030-05-31", ((TextView) dialog.findViewById(R.id.tv_msg_result)).getText().toString());
	}

	@Test
	public void endorsementReturnsAcceptanceNumber() {
		BizChurujingActivity menu = menu("860000000012004");
		menu.findViewById(R.id.btn_biz2).performClick();
		// Passes the agreement screen, then the pass check screen, then the application form.
		Activity agree = AppHost.follow(menu, 10000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity check = AppHost.follow(agree, 10000);
		type(check, R.id.et_0, "C12345678");
		type(check, R.id.tv_date_1, "1980-01-01");
		check.findViewById(R.id.btn_next).performClick();
		Activity apply = AppHost.follow(check, 10000);
		type(apply, R.id.et_2, "张三");
		type(apply, R.id.et_3, "13800138000");
		type(apply, R.id.et_10, "广州市示例路2号");
		type(apply, R.id.et_11, "张三");
		type(apply, R.id.et_12, "510000");
		((Spinner) apply.findViewById(R.id.spinner_5)).setSelection(2);
		// Gives the spinner's selection callback time to run before submitting.
		AppHost.settle(100);
		apply.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		// The first endorsement record kept by the backend is the one this test submitted.
		Map<String, String> kept = standin.Churujing.get().endorsements().get(0);
		assertEquals("张三", kept.get("ZWXM"));
		assertEquals("HKG,MAC", kept.get("QWD"));
		assertEquals("01,01", kept.get("QZZL"));
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message has to hold the acceptance number the backend assigned, ending with a
		// full-width comma, so the number is not matched only as a prefix.
		assertTrue(shown, shown.contains("受理编号：" + kept.get("CLBH") + "，"));
	}

	@Test
	public void passNumberMustStartWithWOrC() {
		BizChurujingActivity menu = menu("860000000012005");
		menu.findViewById(R.id.btn_biz2).performClick();
		Activity agree = AppHost.follow(menu, 10000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity check = AppHost.follow(agree, 10000);
		type(check, R.id.et_0, "A12345678");
		type(check, R.id.tv_date_1, "1980-01-01");
		check.findViewById(R.id.btn_next).performClick();
		assertEquals("通行证号应为W或C字开头", ShadowToast.getTextOfLatestToast());
		AppHost.settle(200);
		// A refused number must not open any further screen, even after waiting 200 ms.
		assertEquals(null, AppHost.nextStarted(check));
	}

	/** 打开等待结果的下一个界面 */
	private static Activity forResult(Activity from) {
		// Only launches with a request code of 0 or more count as for-result starts; if several
		// are queued, the last such one wins. If none qualifies, found stays null and the start
		// below fails.
		ShadowActivity.IntentForResult next, found = null;
		while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
			found = next.requestCode >= 0 ? next : found;
		}
		// Empties the queue of plain starts as well, so that a later follow does not pick up this
		// launch again.
		while (AppHost.nextStarted(from) != null) {
			// 这些启动已由上面取走
		}
		return AppHost.start(found.intent);
	}

	/** 结果界面关闭后，把它的结果交回给调用者 */
	private static void answer(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// Replays the callee's result on the caller; Robolectric finds the request code by
		// matching the callee's starting intent.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	private static void pick(Activity caller, Activity list, int listId, int position) {
		ListView lv = (ListView) list.findViewById(listId);
		// Builds the row with the adapter, because the list in an unlaid-out screen may have no
		// child views to click.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		answer(caller, list);
	}

	/** 在“请选择户口种类”对话框选广州户籍，填完办证大厅预约并提交，返回确认界面 */
	private static Activity book(Activity from, String sfzh, String zwx, String zwm) {
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		// The positive button is the Guangzhou household choice named in the comment above.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity agree = AppHost.follow(from, 10000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity check = AppHost.follow(agree, 10000);
		// Fields et_4 to et_6 take the ID number, the Chinese surname and the given name.
		type(check, R.id.et_4, sfzh);
		type(check, R.id.et_5, zwx);
		type(check, R.id.et_6, zwm);
		check.findViewById(R.id.btn_next).performClick();
		Activity kinds = AppHost.follow(check, 10000);
		kinds.findViewById(R.id.btn_huzhao).performClick();
		ListView reasons = (ListView) kinds.findViewById(R.id.ls_crj);
		assertEquals("申请类别： 护照", ((TextView) reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.tv_comment_source)).getText().toString());
		// Passes a null view, so the click handler relies only on the position.
		reasons.performItemClick(null, 0, 0);
		Activity passport = forResult(kinds);
		passport.findViewById(R.id.btn_next).performClick();
		// Returns the passport form's result, after which the kinds screen marks the passport as
		// filled in.
		answer(kinds, passport);
		assertEquals("护照（已填写）", ((TextView) kinds.findViewById(R.id.btn_huzhao)).getText().toString());
		kinds.findViewById(R.id.btn_next).performClick();
		Activity place = AppHost.follow(kinds, 10000);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The place screen shows a loading dialog while it fetches its lists, and fields are
		// tapped only after it closes.
		assertTrue(AppHost.until(() -> !loading.isShowing(), 10000));
		place.findViewById(R.id.et_0).performClick();
		// et_0 and et_1 each open a list screen for a result, and the first row of each is chosen.
		pick(place, forResult(place), R.id.listview, 0);
		place.findViewById(R.id.et_1).performClick();
		pick(place, forResult(place), R.id.listview, 0);
		place.findViewById(R.id.btn_next).performClick();
		Activity person = AppHost.follow(place, 10000);
		person.findViewById(R.id.tv_hkszd).performClick();
		// The first district is picked as the household location; the confirm screen later shows
		// it as 荔湾区.
		pick(person, forResult(person), R.id.ls_quyu, 0);
		type(person, R.id.et_0, "zhang");
		type(person, R.id.et_1, "san");
		type(person, R.id.et_5, "示例街1号");
		type(person, R.id.et_7, "13800138000");
		type(person, R.id.et_9, "广州市示例路2号");
		type(person, R.id.et_10, "张三");
		type(person, R.id.et_11, "510000");
		type(person, R.id.et_12, "13800138000");
		type(person, R.id.et_20, "李四");
		type(person, R.id.et_21, "13900139000");
		person.findViewById(R.id.btn_next).performClick();
		Activity ensure = AppHost.follow(person, 10000);
		// The confirm screen shows the chosen district joined with the street typed into et_5, and
		// the handling bureau.
		assertTrue(AppHost.texts(ensure.findViewById(R.id.ll)).containsAll(List.of("荔湾区 示例街1号", "广州市公安局")));
		ensure.findViewById(R.id.btn_submit).performClick();
		// Returns the confirm screen after submitting, so the caller follows it to the success
		// screen or to the refusal dialog.
		return ensure;
	}

	@Test
	public void hallAppointmentIsBookedAndShown() {
		AppHost.device("860000000012006");
		SlidingActivity home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		// This test enters the booking from the home tab's own button instead of from the menu.
		Activity shouye = AppHost.tabActivity(((MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame)).mHost);
		shouye.findViewById(R.id.btn_gaqz).performClick();
		Activity done = AppHost.follow(book(shouye, "440101198001010011", "张", "三"), 10000);
		Map<String, String> kept = standin.Churujing.get().bookings().stream()
				.filter(x -> x.get("SFZH").equals("440101198001010011")).findFirst().get();
		// The district shown by name is stored as the code 440103 followed by the street.
		assertEquals("440103 示例街1号", kept.get("HKSZD"));
		// The pinyin surname typed as "zhang" is stored upper-cased.
		assertEquals("ZHANG", kept.get("YWX"));
		// The success screen shows the booking number and the booking code that the backend kept.
		assertEquals(kept.get("YYYWBH"), ((TextView) done.findViewById(R.id.tv_number_hz)).getText().toString());
		assertEquals(kept.get("BOOKINGCODE"), ((TextView) done.findViewById(R.id.tv_password)).getText().toString());
		assertEquals("广州市公安局", ((TextView) done.findViewById(R.id.tv_dept)).getText().toString());
		// The mailing address typed into et_9 is saved to shared preferences as express_name.
		assertEquals("广州市示例路2号", SharedPreferencesUtil.getString(done, "express_name"));
	}

	@Test
	public void koreanEthnicityIsBookedAsTwoDigitCode() {
		// 民族选“朝鲜”（第10项）时预约存两位代码 10
		BizChurujingActivity menu = menu("860000000012011");
		// The callback fires on every start of the personal-details screen, after its views exist,
		// so the choice made there replaces whatever the screen selected itself; it stays
		// registered for the rest of the test.
		menu.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) {
				if (a instanceof BizChurujing3Next2Activity) {
					((Spinner) a.findViewById(R.id.spinner_2)).setSelection(9);
				}
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		menu.findViewById(R.id.btn_biz3).performClick();
		// The booking must reach the success screen before its record is looked up.
		assertTrue(AppHost.follow(book(menu, "440101198502020022", "李", "四"), 10000) instanceof YuyueSuccessActivity);
		Map<String, String> kept = standin.Churujing.get().bookings().stream()
				.filter(x -> x.get("SFZH").equals("440101198502020022")).findFirst().get();
		// Cancels the new booking through "my appointments", taking the first row and confirming
		// with the positive button.
		menu.findViewById(R.id.btn_biz4).performClick();
		ListView list = (ListView) AppHost.follow(menu, 10000).findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("10", kept.get("MZ"));
	}

	@Test
	public void myAppointmentIsListedAndCancelled() {
		BizChurujingActivity menu = menu("860000000012007");
		menu.findViewById(R.id.btn_biz3).performClick();
		assertTrue(AppHost.follow(book(menu, "440101198502020022", "李", "四"), 10000) instanceof YuyueSuccessActivity);
		menu.findViewById(R.id.btn_biz4).performClick();
		Activity mine = AppHost.follow(menu, 10000);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// Only the booking just made is listed for this device.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		String number = standin.Churujing.get().bookings().stream()
				.filter(x -> x.get("SFZH").equals("440101198502020022")).findFirst().get().get("YYYWBH");
		// The label pads 护照 with spaces before the colon, and the number must match the booking
		// number kept by the backend.
		assertEquals("护             照:" + number, ((TextView) row.findViewById(R.id.tv_number_hz)).getText().toString());
		row.findViewById(R.id.btn_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After cancelling, the row is gone from the list and the backend no longer holds a
		// booking with that number.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(standin.Churujing.get().bookings().stream().noneMatch(x -> x.get("YYYWBH").equals(number)));
	}

	/** 菜单“外国人签证延期”选语言，经须知到资格审查，填好护照信息后进入个人信息页 */
	private static Activity qualify(BizChurujingActivity menu, int language, String surname, String given, String birthday,
			String country, String passno) {
		// Waits until the local database holds PoliceStation rows, polling with a new DBService
		// query each time.
		assertTrue(AppHost.until(() -> !new DBService(menu).query("select * from tbl_data_info where Ftype = 'PoliceStation'").isEmpty(), 10000));
		menu.findViewById(R.id.btn_biz5).performClick();
		// language is an AlertDialog button constant; the tests use BUTTON_POSITIVE for Chinese
		// and BUTTON_NEUTRAL for English.
		ShadowAlertDialog.getLatestAlertDialog().getButton(language).performClick();
		Activity agree = AppHost.follow(menu, 10000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity review = AppHost.follow(agree, 10000);
		// The surname goes into et_english_firstname and the given name into et_english_lastname,
		// as the view ids stand.
		type(review, R.id.et_english_firstname, surname);
		type(review, R.id.et_english_lastname, given);
		type(review, R.id.tv_birthday_get, birthday);
		type(review, R.id.et_id_no, passno);
		review.findViewById(R.id.et_nationality).performClick();
		Activity countries = forResult(review);
		// Typing the code filters the country list, so row 0 is the matching country.
		type(countries, R.id.et_search, country);
		pick(review, countries, R.id.lvShow, 0);
		review.findViewById(R.id.btn_next).performClick();
		Activity person = AppHost.follow(review, 10000);
		type(person, R.id.tv_passport_endline_get, "2030-06-30");
		person.findViewById(R.id.tv_identity_office_get).performClick();
		// The first issuing office in the list is chosen.
		pick(person, forResult(person), R.id.lvShow, 0);
		return person;
	}

	@Test
	public void visaExtensionInChinese() {
		BizChurujingActivity menu = menu("860000000012008");
		Activity person = qualify(menu, AlertDialog.BUTTON_POSITIVE, "smith", "john", "1980-01-01", "USA", "p1234567");
		// After qualifying, the old visa expiry is filled in as 2027-01-31 for this passport.
		assertEquals("2027-01-31", ((TextView) person.findViewById(R.id.tv_passport_endline_get_old)).getText().toString());
		person.findViewById(R.id.btn_next).performClick();
		Activity apply = AppHost.follow(person, 10000);
		type(apply, R.id.tv_entry_date_get, "2026-01-10");
		type(apply, R.id.et_phone_no, "13800138000");
		apply.findViewById(R.id.btn_next).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the same expiry without dashes, 20270131.
		assertEquals("20270131", ((TextView) confirm.findViewById(R.id.tv_oldvisavali)).getText().toString());
		// Holds the current latest alert dialog so that the wait below can tell when a new one
		// appears.
		AlertDialog language = ShadowAlertDialog.getLatestAlertDialog();
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != language, 10000));
		assertEquals("申请已提交，请按通知到出入境办证大厅办理", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The passport number typed as "p1234567" is kept upper-cased, and the entry date is kept
		// without dashes.
		Map<String, String> kept = standin.Churujing.get().visas().stream().filter(x -> x.get("PASSNO").equals("P1234567")).findFirst().get();
		assertEquals("1", kept.get("SIGNRESN"));
		assertEquals("440100", kept.get("OLDAPPRUNIT"));
		assertEquals("20260110", kept.get("ENTERDATE"));
	}

	@Test
	public void visaExtensionInEnglishWithRelative() {
		BizChurujingActivity menu = menu("860000000012009");
		Activity person = qualify(menu, AlertDialog.BUTTON_NEUTRAL, "muller", "anna", "1990-03-15", "DEU", "c0123456");
		type(person, R.id.et_id_no_old, "V00067890");
		person.findViewById(R.id.btn_next).performClick();
		Activity apply = AppHost.follow(person, 10000);
		type(apply, R.id.tv_entry_date_get, "2026-02-01");
		type(apply, R.id.et_phone_no, "13800138000");
		type(apply, R.id.et_address, "广州市天河区样例路9号");
		((Spinner) apply.findViewById(R.id.spinner_apply_reason)).setSelection(1);
		AppHost.settle(100);
		apply.findViewById(R.id.btn_next).performClick();
		Activity relative = AppHost.follow(apply, 10000);
		relative.findViewById(R.id.tv_country_get).performClick();
		Activity countries = forResult(relative);
		type(countries, R.id.et_search, "CHN");
		pick(relative, countries, R.id.lvShow, 0);
		type(relative, R.id.et_relative_id_card_no, "440101198001010011");
		type(relative, R.id.et_relative_english_firstname, "ZHANG");
		type(relative, R.id.et_relative_english_lastname, "SAN");
		type(relative, R.id.tv_relative_birthday_get, "1980-01-01");
		type(relative, R.id.et_relative_phone_no, "13900139000");
		relative.findViewById(R.id.btn_next).performClick();
		AlertDialog language = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog is a plain Dialog, so it is reached through ShadowDialog and not
		// through the alert dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != language, 10000));
		Map<String, String> kept = standin.Churujing.get().visas().stream().filter(x -> x.get("PASSNO").equals("C0123456")).findFirst().get();
		assertEquals("6", kept.get("SIGNRESN"));
		assertEquals("13900139000", kept.get("REFLXDH"));
		// The relative's nationality is kept as the code picked from the filtered country list.
		assertEquals("CHN", kept.get("REFCOUNTRY"));
	}

	@Test
	public void secondAppointmentOfOnePersonIsRefused() {
		BizChurujingActivity menu = menu("860000000012010");
		menu.findViewById(R.id.btn_biz3).performClick();
		assertTrue(AppHost.follow(book(menu, "440101199003030033", "王", "五"), 10000) instanceof YuyueSuccessActivity);
		menu.findViewById(R.id.btn_biz3).performClick();
		Activity ensure = book(menu, "440101199003030033", "王", "五");
		// Waits for the error dialog, recognised by its tv_msg_result view.
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_msg_result) != null, 10000));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("错误原因:您已有未办理的预约，请勿重复预约", ((TextView) refused.findViewById(R.id.tv_msg_result)).getText().toString());
		refused.findViewById(R.id.btn_close).performClick();
		// Closing the refusal leaves the user back on the hall booking screen.
		assertTrue(AppHost.follow(ensure, 10000) instanceof BizChurujing3Next00Activity);
		// The backend still holds exactly one booking for this ID number.
		assertEquals(1, standin.Churujing.get().bookings().stream().filter(x -> x.get("SFZH").equals("440101199003030033")).count());
	}
}
