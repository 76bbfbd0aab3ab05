/*
 * Walks the traffic-business forms end to end: a vehicle application, a driver application,
 * binding a driving licence and changing a password. Each flow logs in, fills the form engine's
 * rows, confirms, passes SMS verification where asked, then checks both the screen and the record
 * TrafficForms reports. The helpers chain the navigation: home launches the app and keeps the
 * SlidingActivity in the home field, click and next follow to whatever activity was started, and
 * answer and clickForResult play the screens that hand back results. loggedOut clears static login
 * state before every test.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.TrafficForms;

/**
 * 交管业务表单：机动车业务、驾驶人业务、绑定驾驶证、修改密码（表单引擎 → 确认 → 短信验证 → 提交）
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficFormsTest {
	/**
	 * Set by home and read by next's fallback, so home must run first in each test that relies on
	 * that fallback.
	 */
	private SlidingActivity home;

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/** 宿主的媒体库：相机的输出文件（file: 地址）启动前由系统登记到媒体库 */
	public static class MediaHost extends ContentProvider {
		/**
		 * Returns a Bundle holding one content URI under EXTRA_STREAM whatever the method and
		 * arguments. The other overrides return null, 0 or true and keep no state, and getType
		 * reports every URI as image/jpeg.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void loggedOut() {
		// Both fields are static, so they outlive a test instance; clearing them makes each test
		// start logged out, which is why click(driver, 0) later expects TrafficLoginActivity.
		HQCHApplication.userId = null;
		TrafficInfoActivity.loginResult = null;
	}

	private Activity home(String imei) {
		AppHost.device(imei);
		home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// Returns the current tab's activity, which is where the tests click; the SlidingActivity
		// stays in the home field.
		return AppHost.tabActivity(main.mHost);
	}

	/** 点一下，跟到它打开的界面（首页的按钮由宿主界面代为打开） */
	private Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}

	private Activity next(Activity a) {
		Intent[] next = new Intent[1];
		// Checks a first. Only when a sits inside a parent does it also look at what home started,
		// because tab buttons are opened by the host. The one-slot array lets the lambda pass the
		// found Intent out, since a lambda cannot assign a local.
		assertTrue(AppHost.until(() -> (next[0] = AppHost.nextStarted(a)) != null
				|| a.getParent() != null && (next[0] = AppHost.nextStarted(home)) != null, 5000));
		// AppHost.start builds the activity from the captured Intent; if neither check matched,
		// the assertion above has already failed.
		return AppHost.start(next[0]);
	}

	/** 宿主打开（为结果启动的）界面，在其中操作后，把它的结果交回调用者 */
	private static void answer(Activity caller, Intent request, int resultCode, Intent data) {
		// Delivers the result to caller for that request; settle lets the work caused by the
		// result run before the test goes on.
		shadowOf(caller).receiveResult(request, resultCode, data);
		AppHost.settle(100);
	}

	/** 点一下，打开它为结果启动的界面；request[0] 是那个请求 */
	private static Activity clickForResult(Activity a, View v, Intent[] request) {
		v.performClick();
		// request[0] is filled here so the caller can pass the same Intent back to answer later.
		assertTrue(AppHost.until(() -> (request[0] = AppHost.nextStarted(a)) != null, 5000));
		return AppHost.start(request[0]);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String shown(View root) {
		return AppHost.allTexts(root).toString();
	}

	private static boolean shows(Activity a, String... texts) {
		// Searches the whole decor view, so text anywhere in the window counts, including text
		// inside a longer string.
		return AppHost.until(() -> contains(shown(a.getWindow().getDecorView()), texts), 5000);
	}

	/** 最近弹出的对话框显示着这些文字 */
	private static boolean dialogShows(String... texts) {
		return AppHost.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// A dialog counts only while it is showing; an earlier dialog that is still the latest
			// but dismissed makes the check fail.
			return d != null && d.isShowing() && contains(shown(d.getWindow().getDecorView()), texts);
		}, 5000);
	}

	/**
	 * Every text must appear; with no texts given it returns true.
	 */
	private static boolean contains(String s, String... texts) {
		for (String t : texts) {
			if (!s.contains(t)) {
				return false;
			}
		}
		return true;
	}

	private static boolean toast(String text) {
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	private static void login(Activity a, String username, String password) {
		type(a, R.id.et_username, username);
		type(a, R.id.et_password, password);
		a.findViewById(R.id.btn_submit).performClick();
	}

	/** 表单的第i项（按表单文件中的顺序） */
	private static View item(Activity form, int i) {
		// i counts the children of ll_all, so fill(form, 8, ...) writes into the ninth row; an
		// index past the end gives null, and the caller's findViewById then throws.
		return ((ViewGroup) form.findViewById(R.id.ll_all)).getChildAt(i);
	}

	private static void fill(Activity form, int i, String text) {
		((EditText) item(form, i).findViewById(R.id.et)).setText(text);
	}

	/** 确认页下一步 → 短信验证：取替身发给该手机号的验证码并提交 */
	private Activity confirmBySms(Activity form, String mobile) {
		// The confirm page must be BizEnsureActivity, and its next button must lead to
		// MSGValidateActivity.
		Activity ensure = next(form);
		assertTrue(ensure instanceof BizEnsureActivity);
		Activity sms = click(ensure, R.id.btn_next);
		assertTrue(sms instanceof MSGValidateActivity);
		sms.findViewById(R.id.btn_code).performClick();
		assertTrue(toast("发送手机信息完成，请查收验证码"));
		// The code is read only after the send toast, so it is taken once a code has been
		// requested for this mobile.
		type(sms, R.id.et_code, BackendStandIn.start().smsCodeOf(mobile));
		sms.findViewById(R.id.btn_submit).performClick();
		// Returns the SMS screen itself; callers either follow it with next or check a dialog.
		return sms;
	}

	/** 基本信息：注销后重新登录，业务进度按服务器现在的记录显示 */
	private Activity infoAfterRelogin(Activity shouye, String username) {
		Activity info = click(click(shouye, R.id.btn_jgyw), R.id.btn_info);
		info.findViewById(R.id.btn_logout).performClick();
		// The password is fixed at abc123, so this helper only fits accounts whose password is
		// unchanged.
		login(info, username, "abc123");
		assertTrue(toast("登录成功"));
		return info;
	}

	@Test
	public void vehicleBusinessUploadsPhotoPicksCarAndAddressAndReachesSuccessScreen() {
		// Registers MediaHost under the media store authority, so media store calls made during
		// the photo step reach it.
		Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
		Activity shouye = home("860000000010001");
		Activity info = click(click(shouye, R.id.btn_jgyw), R.id.btn_info);
		login(info, "cgs_test01", "abc123");
		assertTrue(toast("登录成功"));
		Activity vehicle = click(info, R.id.btn_vehicle);
		// 7 is a literal view id on the vehicle page.
		Activity agree = click(vehicle, 7);
		assertTrue(shows(agree, "申领临时行驶车号牌"));
		assertTrue(agree.getIntent().getStringExtra("url").endsWith("/guide/Vehicle_4.jsp"));
		Activity choose = click(agree, R.id.btn_agree);
		assertTrue(shows(choose, "粤A10001", "粤A10002"));
		((ViewGroup) choose.findViewById(R.id.ll_cars)).getChildAt(0).performClick();
		// Tapping the first car row starts the form, and next follows to it.
		Activity form = next(choose);
		assertTrue(shows(form, "申领临时行驶车号牌", "机动车所有人身份证明:", "车辆识别代号:", "选择领取方式:"));

		// 相片：拍照，再裁剪（宿主的相机和裁剪界面交回结果）
		item(form, 0).findViewById(R.id.iv).performClick();
		Intent[] request = new Intent[1];
		// The positive button of the photo dialog triggers the capture request that is awaited
		// next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.until(() -> (request[0] = AppHost.nextStarted(form)) != null, 3000));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request[0].getAction());
		// The capture is answered with RESULT_OK and no data; the form then starts a crop request,
		// which is read straight away.
		answer(form, request[0], Activity.RESULT_OK, null);
		Intent crop = AppHost.nextStarted(form);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150x150 bitmap under the data extra; the saved application
		// later has a zp starting with photo_.
		answer(form, crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

		// 车辆：选择车辆 → 我的车辆
		Activity cars = clickForResult(form, item(form, 1).findViewById(R.id.btn_choose_car), request);
		assertTrue(cars instanceof CarChooseActivity);
		((ViewGroup) cars.findViewById(R.id.ll_cars)).getChildAt(0).performClick();
		// The car picker's own result Intent is handed back to form under the picker's request.
		answer(form, request[0], Activity.RESULT_OK, shadowOf(cars).getResultIntent());
		// Rows 2, 3, 4 and 8 are plain text; rows 0, 1 and 5 go through the photo, car and address
		// pickers.
		fill(form, 2, "001234");
		fill(form, 3, "【测试】天河区车管所");
		fill(form, 4, "【测试】番禺区检测站");
		fill(form, 8, "13800000001");

		// 邮寄送达：选择地址 → 邮寄地址列表
		((Spinner) item(form, 5).findViewById(R.id.spinner)).setSelection(1);
		View pick = item(form, 5).findViewById(R.id.btn_choose_address);
		assertTrue(AppHost.until(pick::isShown, 3000));
		Activity addresses = clickForResult(form, pick, request);
		assertTrue(shows(addresses, "【测试】广州市越秀区中山五路1号"));
		((ViewGroup) addresses.findViewById(R.id.ll_address)).getChildAt(0).performClick();
		answer(form, request[0], Activity.RESULT_OK, shadowOf(addresses).getResultIntent());

		form.findViewById(R.id.btn_submit).performClick();
		Activity sms = confirmBySms(form, "13800000001");
		Activity success = next(sms);
		assertTrue(success instanceof ApplySuccessActivity);
		List<Map<String, String>> apps = TrafficForms.applications("U0001");
		// Taken as the newest application, since other tests in this class also add applications
		// for U0001.
		Map<String, String> app = apps.get(apps.size() - 1);
		assertEquals("申领临时行驶车号牌", app.get("biztype"));
		assertEquals("粤A10001", app.get("hphm"));
		assertEquals("【测试】广州市越秀区中山五路1号", app.get("sjdz"));
		assertTrue(app.get("zp").startsWith("photo_"));
		assertTrue(shows(success, "测试车主甲", "申领临时行驶车号牌", app.get("applyno")));

		// After logging in again, the info page must list the new applyno with the pending status.
		assertTrue(shows(infoAfterRelogin(shouye, "cgs_test01"), app.get("applyno"), "待受理"));
	}

	@Test
	public void photoStaysUploadedWhenSubmittedAgainAfterGoingBack() {
		// 从确认页返回再提交，申请仍带已上传相片的文件名
		Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
		Activity shouye = home("860000000010005");
		Activity info = click(click(shouye, R.id.btn_jgyw), R.id.btn_info);
		login(info, "cgs_test01", "abc123");
		assertTrue(toast("登录成功"));
		Activity choose = click(click(click(info, R.id.btn_vehicle), 7), R.id.btn_agree);
		assertTrue(shows(choose, "粤A10001"));
		((ViewGroup) choose.findViewById(R.id.ll_cars)).getChildAt(0).performClick();
		Activity form = next(choose);
		item(form, 0).findViewById(R.id.iv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] request = new Intent[1];
		assertTrue(AppHost.until(() -> (request[0] = AppHost.nextStarted(form)) != null, 3000));
		answer(form, request[0], Activity.RESULT_OK, null);
		answer(form, AppHost.nextStarted(form), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// Here row 1 is typed in, not picked through CarChooseActivity.
		fill(form, 1, "粤A10001");
		fill(form, 2, "001234");
		fill(form, 3, "【测试】天河区车管所");
		fill(form, 4, "【测试】番禺区检测站");
		fill(form, 8, "13800000001");
		form.findViewById(R.id.btn_submit).performClick();
		// Submits, goes back from the confirm page with btn_back, then submits again from the same
		// form without retaking the photo.
		next(form).findViewById(R.id.btn_back).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(next(confirmBySms(form, "13800000001")) instanceof ApplySuccessActivity);
		List<Map<String, String>> apps = TrafficForms.applications("U0001");
		// The message argument is the stored zp, so a failure shows what was saved.
		assertTrue(apps.get(apps.size() - 1).get("zp"), apps.get(apps.size() - 1).get("zp").startsWith("photo_"));
	}

	@Test
	public void driverBusinessChecksLicenceAndFieldsThenIsKept() {
		Activity shouye = home("860000000010002");
		Activity driver = click(click(shouye, R.id.btn_jgyw), R.id.btn_drvier);
		// Because the test starts logged out, item 0 opens the login page instead of the business.
		Activity login = click(driver, 0);
		assertTrue(login instanceof TrafficLoginActivity);
		login(login, "cgs_test01", "abc123");
		assertTrue(toast("登录成功"));

		// 持证人1980年出生，未满60岁，不能办理达到规定年龄换证
		driver.findViewById(2).performClick();
		assertTrue(dialogShows("您未达到60岁，不能办理此业务"));
		assertEquals(null, AppHost.nextStarted(driver));

		// After login the same item 0 leads to the agreement page for Driver_0.
		Activity agree = click(driver, 0);
		assertTrue(agree.getIntent().getStringExtra("url").endsWith("/guide/Driver_0.jsp"));
		Activity form = click(agree, R.id.btn_agree);
		assertTrue(shows(form, "补领机动车驾驶证", "补领原因:", "联系电话:"));
		// Submitting with the phone row empty must give the empty-phone toast and start nothing.
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("联系电话不能为空"));
		assertEquals(null, AppHost.nextStarted(form));

		fill(form, 4, "13800000001");
		form.findViewById(R.id.btn_submit).performClick();
		confirmBySms(form, "13800000001");
		// The driver flow has no success screen: the applyno is shown in a dialog.
		assertTrue(dialogShows("业务申请已提交，申请编号："));
		List<Map<String, String>> apps = TrafficForms.applications("U0001");
		Map<String, String> app = apps.get(apps.size() - 1);
		assertEquals("补领机动车驾驶证", app.get("biztype"));
		assertTrue(dialogShows(app.get("applyno")));

		assertTrue(shows(infoAfterRelogin(shouye, "cgs_test01"), app.get("applyno")));
	}

	@Test
	public void licenceIsBoundByFormAndShowsInBindDrive() {
		Activity shouye = home("860000000010003");
		Activity driver = click(click(shouye, R.id.btn_wfcx), R.id.btn_drvier);
		login(click(driver, 0), "cgs_test101", "abc123");
		assertTrue(toast("登录成功"));
		driver.findViewById(0).performClick();
		// cgs_test101 has no licence bound, so item 0 must raise the bind prompt.
		assertTrue(dialogShows("您还未绑定驾驶证，不能办理此业务！现在就去绑定驾驶证。"));
		Intent[] request = new Intent[1];
		// The dialog's positive button starts the bind form for a result from driver.
		Activity form = clickForResult(driver, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE), request);
		assertTrue(shows(form, "绑定驾驶证", "驾驶证号:", "档案编号:"));

		fill(form, 0, "440101198505050105");
		// This archive number must not match, giving the failure dialog; the value set below
		// binds.
		fill(form, 1, "440100000000");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(dialogShows("绑定失败", "在交警管理系统中找不到该驾驶证信息"));
		fill(form, 1, "440100010105");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("绑定成功"));
		assertTrue(form.isFinishing());
		// TrafficForms must report the licence number on U0101's account.
		assertEquals("440101198505050105", TrafficForms.account("U0101").get("drvlicense"));
		// The bind form has finished on its own; driver receives RESULT_CANCELED with no data for
		// the bind request.
		answer(driver, request[0], Activity.RESULT_CANCELED, null);

		// Item 5 of the modify page must open TrafficBindDriveActivity showing the licence and the
		// normal status.
		Activity bound = click(click(driver, R.id.btn_modify), 5);
		assertTrue(bound instanceof TrafficBindDriveActivity);
		assertTrue(shows(bound, "440101198505050105", "正常"));
	}

	@Test
	public void passwordChangeIsKeptAndTheNewPasswordLogsIn() {
		Activity shouye = home("860000000010004");
		Activity modify = click(click(shouye, R.id.btn_wfcx), R.id.btn_modify);
		// Item 1 first opens the login page; after login the same item opens the SMS check.
		login(click(modify, 1), "cgs_test102", "abc123");
		assertTrue(toast("登录成功"));
		Activity sms = click(modify, 1);
		assertTrue(sms instanceof MSGValidateActivity);
		// The SMS screen shows the account's mobile, the number whose code is fetched below.
		assertTrue(shows(sms, "修改密码", "13800000102"));
		sms.findViewById(R.id.btn_code).performClick();
		assertTrue(toast("发送手机信息完成，请查收验证码"));
		type(sms, R.id.et_code, BackendStandIn.start().smsCodeOf("13800000102"));
		sms.findViewById(R.id.btn_submit).performClick();
		Activity form = next(sms);
		assertTrue(shows(form, "修改密码", "原密码:", "新密码:", "确认新密码:"));
		// Rows 0, 1 and 2 are the old password, the new one and its repeat.
		fill(form, 0, "abc123");
		fill(form, 1, "abc456");
		fill(form, 2, "abc456");
		form.findViewById(R.id.btn_submit).performClick();
		Activity ensure = next(form);
		// Unlike the other flows, the confirm page's next button submits directly, with no SMS
		// step.
		ensure.findViewById(R.id.btn_next).performClick();
		assertTrue(dialogShows("密码修改成功，请用新密码登录"));
		assertEquals("abc456", TrafficForms.account("U0102").get("password"));

		Activity info = click(modify, R.id.btn_info);
		info.findViewById(R.id.btn_logout).performClick();
		// The old password must now fail and the new one succeed, and login sets
		// HQCHApplication.userId.
		login(info, "cgs_test102", "abc123");
		assertTrue(toast("用户名或密码错误"));
		login(info, "cgs_test102", "abc456");
		assertTrue(toast("登录成功"));
		assertEquals("U0102", HQCHApplication.userId);
	}
}
