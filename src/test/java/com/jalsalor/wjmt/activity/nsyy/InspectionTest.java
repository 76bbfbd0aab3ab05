/*
 * Robolectric tests for annual inspection booking, new-car plate booking and case queries, driven
 * from the home tab, the vehicle-business screen or the side menu, against a backend started once
 * for the class. tap, pickRow and choose move between screens. choose and the plate helpers pass a
 * chooser's result back to its caller by hand, because that result is not delivered on its own
 * here. step1 and book build a complete inspection booking. plateChose and bookPlate build a plate
 * booking and leave the screen that opens the plate menu in the static xcsp for later tests.
 * Results are checked on screen, in the local database and in the bookings, messages and files
 * read from Inspection.get().
 */
package com.jalsalor.wjmt.activity.nsyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.MainActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.SlidingActivity;
import com.jalsalor.wjmt.activity.trafficinfos.FilloutVerificationActivity;
import com.jalsalor.wojingtong.vo.NSYYSubmitResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.Inspection;

/**
 * 年审预约、新车号牌预约、案件查询：从首页、车辆业务或侧滑菜单进入
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/** 启动到首页，返回首页标签里的 ShouyeActivity2 */
	static SlidingActivity sliding;

	static Activity home(String imei) {
		AppHost.device(imei);
		sliding = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		MainActivity main = (MainActivity) sliding.getSupportFragmentManager()
				.findFragmentById(R.id.center_frame);
		return AppHost.tabActivity(main.mHost);
	}

	/** 点按钮，跟到它打开的下一个界面 */
	static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Activity next = AppHost.follow(a, 10000);
		assertNotNull(ShadowToast.getTextOfLatestToast(), next);
		return next;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 一行（列表项）中的全部文字 */
	static String rowText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(rowText(((ViewGroup) v).getChildAt(i))).append('|');
		}
		return sb.toString();
	}

	/** 等列表出现含 text 的一行并点它 */
	static void pickRow(ListView lv, String text) {
		// One-element holder for the matching index found inside the lambda.
		int[] at = {-1};
		assertTrue(AppHost.until(() -> {
			// Rows are built fresh from the adapter on each poll rather than read from the list's
			// children, so rows scrolled off screen are searched too.
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				if (rowText(lv.getAdapter().getView(i, null, lv)).contains(text)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, 10000));
		// The click is passed the matched index as both position and id.
		lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
	}

	/** 点按钮打开选择界面（startActivityForResult），在其中点 rows 各行，把结果交回 */
	static void choose(Activity caller, int id, String... rows) {
		caller.findViewById(id).performClick();
		Intent[] req = new Intent[1];
		assertTrue(AppHost.until(() -> (req[0] = AppHost.nextStarted(caller)) != null, 5000));
		Activity chooser = AppHost.start(req[0]);
		// Rows are picked in order, for example a district and then a station within it. The
		// chooser must have finished after the last row.
		for (String row : rows) {
			pickRow((ListView) chooser.findViewById(R.id.listview), row);
		}
		assertTrue(chooser.isFinishing());
		// Hands the chooser's result code and intent to the caller.
		shadowOf(caller).receiveResult(req[0], shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** 第一步：填车辆信息，用替身发来的动态密码通过 NS005 */
	static Activity step1(String imei, String hphm, String fdjh, String sfz, String mobile) {
		// Home, inspection booking, vehicle booking, then agreeing to the notice opens step one.
		Activity step1 = tap(tap(tap(home(imei), R.id.btn_nsyy), R.id.btn_vehicle_nsyy), R.id.btn_agree);
		assertTrue(step1 instanceof NSYYStep1Activity);
		type(step1, R.id.et_hphm, hphm);
		type(step1, R.id.et_fdjh, fdjh);
		type(step1, R.id.et_sfz_jg, sfz);
		type(step1, R.id.et_mobile, mobile);
		// Requesting the dynamic password makes the backend record a code for the mobile number.
		// The test waits for it and types it in.
		step1.findViewById(R.id.btn_dynamic_secret).performClick();
		assertTrue(AppHost.until(() -> BackendStandIn.start().smsCodeOf(mobile) != null, 10000));
		type(step1, R.id.et_password, BackendStandIn.start().smsCodeOf(mobile));
		return step1;
	}

	/** 第一步到确认页提交，返回确认页 */
	static Activity book(String imei, String hphm, String fdjh, String sfz, String mobile) {
		Activity step2 = tap(step1(imei, hphm, fdjh, sfz, mobile), R.id.btn_next);
		assertTrue(step2 instanceof NSYYStep2Activity);
		// The date spinner is filled from the backend, so the test waits for its adapter before
		// choosing the site and time.
		assertTrue(AppHost.until(() -> ((android.widget.Spinner) step2.findViewById(R.id.tv_date)).getAdapter() != null, 10000));
		choose(step2, R.id.tv_site, "天河区", "【测试】天河机动车检测站");
		assertEquals("【测试】天河机动车检测站", text(step2, R.id.tv_site));
		choose(step2, R.id.tv_time, "10:00-11:30");
		Activity ensure = tap(step2, R.id.btn_submit);
		assertTrue(ensure instanceof NSYYEnsureActivity);
		assertEquals(hphm, text(ensure, R.id.tv_hphm));
		ensure.findViewById(R.id.btn_submit).performClick();
		// The serial number appears only after the submit reply arrives.
		assertTrue(AppHost.until(() -> text(ensure, R.id.tv_yylsh).startsWith("NS"), 10000));
		return ensure;
	}

	static Map<String, String> booking(String yylsh) {
		// Returns null when no stored booking has that serial number.
		return Inspection.get().bookings().stream().filter(x -> x.get("yylsh").equals(yylsh)).findFirst().orElse(null);
	}

	@Test
	public void bookInspectionWithIssuedPassword() {
		Activity ensure = book("860000000014001", "粤A1T001", "E10001", "1234", "13900000140");
		assertEquals("已预约", text(ensure, R.id.tv_yyzt));
		Map<String, String> kept = booking(text(ensure, R.id.tv_yylsh));
		// The backend keeps the chosen station's code and time-slot number. The local database
		// keeps the same booking password and plate.
		assertEquals("JC01", kept.get("zddh"));
		assertEquals("2", kept.get("sjdxh"));
		assertEquals("01", kept.get("clxz"));
		List<?> local = new DBUtil(ensure, NSYYSubmitResult.class).queryAll();
		NSYYSubmitResult row = (NSYYSubmitResult) local.get(0);
		assertEquals(kept.get("yymm"), row.getYymm());
		assertEquals("粤A1T001", row.getHphm());
	}

	@Test
	public void stationListShowsSeedStations() {
		Activity choose = tap(tap(home("860000000014003"), R.id.btn_nsyy), R.id.btn_vehicle_nsyy_jcd);
		ListView lv = (ListView) choose.findViewById(R.id.listview);
		// After a district is chosen, the same list shows that district's stations. Back returns
		// to the district list without finishing the screen.
		pickRow(lv, "白云区");
		assertTrue(rowText(lv.getAdapter().getView(0, null, lv)).contains("【测试】白云机动车检测站"));
		choose.findViewById(R.id.btn_back).performClick();
		pickRow(lv, "番禺区");
		assertTrue(rowText(lv.getAdapter().getView(0, null, lv)).contains("番禺区示范路3号"));
		assertTrue(!choose.isFinishing());
	}

	@Test
	public void myBookingsListedQueriedAndCancelled() {
		Activity main = tap(book("860000000014004", "粤A1T002", "E10002", "2345", "13900000143"), R.id.btn_back);
		Activity query = tap(main, R.id.btn_vehicle_nsyycx);
		ListView lv = (ListView) query.findViewById(R.id.listview);
		// My bookings lists the booking made above. Picking it opens its result screen.
		pickRow(lv, "粤A1T002");
		Activity result = AppHost.follow(query, 10000);
		assertTrue(result instanceof NSYYQueryResultActivity);
		assertEquals("已预约", text(result, R.id.tv_yyzt));
		assertEquals("【测试】天河机动车检测站", text(result, R.id.tv_jczmc));
		assertEquals("10:00-11:30", text(result, R.id.tv_yysjd));
		// Cancel asks for confirmation in a dialog. Only after the reply does the status become
		// cancelled on screen and "2" at the backend.
		result.findViewById(R.id.btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		assertTrue(AppHost.until(() -> "已取消".equals(text(result, R.id.tv_yyzt)), 10000));
		assertEquals("2", booking(text(result, R.id.tv_yylsh)).get("yyzt"));
	}

	@Test
	public void lookUpBySerialAndPassword() {
		Activity ensure = book("860000000014005", "粤A1T003", "E10003", "3456", "13900000144");
		Map<String, String> kept = booking(text(ensure, R.id.tv_yylsh));
		// Back from the confirmation page, then the booking query and its search by serial number
		// and password.
		Activity search = tap(tap(tap(ensure, R.id.btn_back), R.id.btn_vehicle_nsyycx), R.id.btn_search);
		type(search, R.id.et_yylsh_jg, kept.get("yylsh"));
		type(search, R.id.et_yymm_jg, kept.get("yymm"));
		Activity result = tap(search, R.id.btn_submit);
		assertEquals(kept.get("yylsh"), text(result, R.id.tv_yylsh));
		assertEquals("粤A1T003", text(result, R.id.tv_hphm));
		assertEquals("蓝牌", text(result, R.id.tv_hpys));
	}

	@Test
	public void serialAndPasswordSentBySms() {
		Activity form = tap(tap(home("860000000014006"), R.id.btn_nsyy), R.id.btn_vehicle_nsyy_pwd);
		type(form, R.id.et_hphm, "粤A1T004");
		type(form, R.id.et_mobile, "13900000145");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null, 10000));
		assertEquals("已发送到手机，请注意查收",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		// The backend records the text it sent to the mobile number.
		assertTrue(Inspection.get().messages().contains(Map.of("sjhm", "13900000145",
				"text", "您的年审预约流水号为NS202611300001，预约密码为135790")));
	}

	/** 相册交回一张照片（宿主的角色；SDK 35 的相机意图在此宿主上转换文件地址时失败） */
	static void photo(Activity a, int button, String name) throws Exception {
		a.findViewById(button).performClick();
		// Item 1 of the source dialog is the gallery, which starts ACTION_GET_CONTENT. That
		// request is answered with a file URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent[] req = new Intent[1];
		assertTrue(AppHost.until(() -> (req[0] = AppHost.nextStarted(a)) != null, 5000));
		assertEquals(Intent.ACTION_GET_CONTENT, req[0].getAction());
		File file = new File(a.getCacheDir(), name);
		// Writes a real 320 x 240 JPEG to the cache dir, so the app has image data to read and
		// upload.
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		img.setRGB(10, 10, 0xff0000);
		ImageIO.write(img, "jpg", file);
		shadowOf(a).receiveResult(req[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * The screen that holds the new-plate booking and cancel buttons, left by plateChose so tests
	 * can return to it.
	 */
	static Activity xcsp;

	/** 新车上牌：从车辆业务第二项填到选择预约信息页（两张照片），返回该页 */
	static Activity plateChose(String imei) throws Exception {
		Activity vehicle = tap(tap(home(imei), R.id.btn_jgyw), R.id.btn_vehicle);
		// Position 1 is the second entry on the vehicle-business screen.
		xcsp = tap(vehicle, 1);
		Activity form = tap(tap(xcsp, R.id.btn_xcsp_yy), R.id.btn_agree);
		type(form, R.id.et_index_no, "ZB2026000140");
		type(form, R.id.et_id_no, "440106199202023456");
		type(form, R.id.et_temp_no, "粤A0L140");
		type(form, R.id.et_engine_no, "NC140001");
		type(form, R.id.et_emission, "1498");
		// The phone number is filled from the backend.
		form.findViewById(R.id.btn_get_phoneno).performClick();
		assertTrue(AppHost.until(() -> text(form, R.id.et_phone_no).equals("13900000142"), 10000));
		// The code known before the request is recorded, so the wait below ends only when
		// smsCodeOf returns something different.
		String before = BackendStandIn.start().smsCodeOf("13900000142");
		form.findViewById(R.id.btn_get_code).performClick();
		assertTrue(AppHost.until(() -> BackendStandIn.start().smsCodeOf("13900000142") != before, 10000));
		type(form, R.id.et_verify_no, BackendStandIn.start().smsCodeOf("13900000142"));
		Activity pics = tap(form, R.id.btn_next);
		// Both pictures are required before the next step.
		photo(pics, R.id.btn_chose_pic, "new_car.jpg");
		photo(pics, R.id.btn_chose_pic1, "jqx.jpg");
		Activity fill = tap(pics, R.id.btn_next);
		// The owner name shown comes from the backend for the entered vehicle.
		assertEquals("【测试】林小明", text(fill, R.id.show_car_owner));
		type(fill, R.id.et_mail_address, "广州市天河区测试路2号");
		type(fill, R.id.et_postal_code, "510000");
		type(fill, R.id.et_email_address, "test@example.com");
		Activity chose = tap(fill, R.id.btn_next);
		// 日期选定（第一个）后分所列表到达，进度框关闭
		assertTrue(AppHost.until(() -> FilloutVerificationActivity.cardInfo.getYyrq() != null
				&& !ShadowDialog.getLatestDialog().isShowing(), 10000));
		return chose;
	}

	/** 新车上牌：从车辆业务第二项到提交（两张照片），返回确认页 */
	static Activity bookPlate(String imei) throws Exception {
		Activity chose = plateChose(imei);
		// The branch chooser is started by hand, and its result is passed back to the chooser
		// screen.
		chose.findViewById(R.id.choose_branch).performClick();
		Intent req = AppHost.nextStarted(chose);
		Activity branches = AppHost.start(req);
		pickRow((ListView) branches.findViewById(R.id.lvShow), "【测试】车管所白云分所");
		shadowOf(chose).receiveResult(req, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
		chose.findViewById(R.id.choose_time).performClick();
		// Time slots come in a dialog list rather than a new screen.
		assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lvShow) != null, 10000));
		pickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvShow), "14:30-16:00");
		Activity confirm = tap(chose, R.id.btn_next);
		assertEquals("【测试】车管所白云分所", text(confirm, R.id.show_tv_appoint_place));
		confirm.findViewById(R.id.btn_next).performClick();
		// The booking reply can be slow, so up to 20000 ms are allowed for the success alert.
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("预约成功"), 20000));
		return confirm;
	}

	static Map<String, String> lastPlateBooking() {
		List<Map<String, String>> all = Inspection.get().plateBookings();
		// The most recent plate booking. Fails if there are none.
		return all.get(all.size() - 1);
	}

	@Test
	public void newCarPlateAppointmentKeepsTwoPictures() throws Exception {
		bookPlate("860000000014007");
		Map<String, String> kept = lastPlateBooking();
		// The stored booking has the chosen branch code, the slot number for the afternoon slot,
		// the email and two non-empty picture files.
		assertEquals("FS02", kept.get("fsbh"));
		assertEquals("2", kept.get("sjdxh"));
		assertEquals("test@example.com", kept.get("dzyx"));
		assertTrue(Inspection.get().file(kept.get("xctyzp")).length > 0);
		assertTrue(Inspection.get().file(kept.get("jqxzp")).length > 0);
	}

	@Test
	public void plateAppointmentFoundAndCancelled() throws Exception {
		bookPlate("860000000014008");
		String yylsh = lastPlateBooking().get("yylsh");
		// The query is opened from the xcsp screen left by bookPlate. The same index, ID and
		// engine numbers find the booking.
		Activity query = tap(xcsp, R.id.btn_xcyy_qx);
		type(query, R.id.et_index_no, "ZB2026000140");
		type(query, R.id.et_id_no, "440106199202023456");
		type(query, R.id.et_engine_no, "NC140001");
		Activity detail = tap(query, R.id.btn_next);
		assertEquals(yylsh, text(detail, R.id.show_tv_seriel_no));
		assertEquals("已预约", text(detail, R.id.show_appoint_status));
		// Cancelling sets status "2" at the backend and shows a success alert.
		detail.findViewById(R.id.btn_next).performClick();
		assertTrue(AppHost.until(() -> "2".equals(lastPlateBooking().get("yyzt")), 10000));
		assertTrue(AppHost.until(() -> "取消成功".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
	}

	@Test
	public void branchSearchByCodeFiltersBracketedNames() throws Exception {
		// 分所名以“【”开头时，在选择分所里按字母搜索不崩溃，列表只剩匹配的分所
		Activity chose = plateChose("860000000014011");
		chose.findViewById(R.id.choose_branch).performClick();
		Activity branches = AppHost.start(AppHost.nextStarted(chose));
		// Typing into the search field filters the list as text changes, with no submit.
		type(branches, R.id.et_search, "FS02");
		ListView lv = (ListView) branches.findViewById(R.id.lvShow);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(rowText(lv.getAdapter().getView(0, null, lv)).contains("【测试】车管所白云分所"));
	}

	@Test
	public void caseQueryShowsResultAndKeepsHistory() {
		Activity shouye = home("860000000014010");
		// The police-station list is loaded into the local table at start-up. The test waits for
		// all 3 rows before opening the query, because the station chooser reads that table.
		assertTrue(AppHost.until(() -> new DBService(shouye).query(
				"select * from tbl_data_info where Ftype = 'PoliceStation'").size() == 3, 10000));
		sliding.leftFragment.getView().findViewById(R.id.btn_anshijian).performClick();
		Activity notice = AppHost.follow(sliding, 5000);
		Activity query = tap(notice, R.id.btn_agree);
		type(query, R.id.et_receipt, "HZ20261201001");
		type(query, R.id.et_name, "张测试");
		type(query, R.id.et_id_no, "440106198801014321");
		query.findViewById(R.id.tv_alarm_date_get).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 11 is December.
		date.updateDate(2026, 11, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		query.findViewById(R.id.tv_alarm_time_get).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		query.findViewById(R.id.tv_policestation).performClick();
		Intent req = AppHost.nextStarted(query);
		Activity units = AppHost.start(req);
		pickRow((ListView) units.findViewById(R.id.lvShow), "测试街派出所");
		shadowOf(query).receiveResult(req, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
		Activity result = tap(query, R.id.submit);
		assertEquals("查询结果：已立案侦查，请耐心等候", text(result, R.id.show_query_result));
		// Each successful query adds one row to the history container on the query screen.
		ViewGroup history = (ViewGroup) query.findViewById(R.id.container);
		assertEquals(1, history.getChildCount());
		assertTrue(AppHost.texts(history).contains("回执号：HZ20261201001"));
		// Clicking a history row repeats the query, and the result also shows the first query
		// time.
		history.getChildAt(0).performClick();
		Activity again = AppHost.follow(query, 10000);
		assertTrue(text(again, R.id.show_query_result).contains("首次查询时间："));
		// A long press reveals the row's delete button. Deleting the only entry leaves the stored
		// history as an empty string.
		history.getChildAt(0).performLongClick();
		history.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, history.getChildCount());
		assertEquals("", query.getSharedPreferences("casequery", 0).getString("data", null));
	}

	@Test
	public void plateNotFromGuangdongIsRefused() {
		Activity step1 = tap(tap(tap(home("860000000014009"), R.id.btn_nsyy), R.id.btn_vehicle_nsyy), R.id.btn_agree);
		type(step1, R.id.et_hphm, "湘A1T001");
		step1.findViewById(R.id.btn_next).performClick();
		// A plate outside Guangdong is rejected with a toast, and no screen is started.
		assertEquals("号牌号码不合法", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHost.nextStarted(step1));
	}
}
