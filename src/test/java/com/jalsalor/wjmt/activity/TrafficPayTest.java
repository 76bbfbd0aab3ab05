/*
 * Exercises violation handling and payment, payment bank cards, mailing addresses, and bound
 * licences and vehicles, opening screens directly by Intent instead of through the home screen.
 * login signs in through TrafficLoginActivity with the password abc123. hub, violations,
 * modifyItem and confirmPage chain from the traffic-business page to the list, detail, guide and
 * confirm pages with AppHost.follow. Each test then checks the screen against the record
 * TrafficPay.current() reports. confirm clicks a dialog's positive button and resets Robolectric's
 * dialog record, so the next call waits for a new dialog.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.TrafficPay;

/**
 * 违法处理与缴款、缴款银行账号、邮寄地址、绑定的驾驶证与车辆
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficPayTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	private static TrafficPay pay() {
		// Fetched on each use, not cached, so each check reads TrafficPay.current() at that
		// moment.
		return TrafficPay.current();
	}

	/** 交管账户登录（办事指南/修改页未登录时打开的登录页） */
	private static void login(String imei, String username) {
		AppHost.device(imei);
		// Started directly with flag "3"; the isFinishing wait is the only sign of success, so a
		// failed login fails the assertion.
		Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TrafficLoginActivity.class).putExtra("flag", "3"));
		((TextView) login.findViewById(R.id.et_username)).setText(username);
		((TextView) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(login::isFinishing, 15000));
	}

	private static boolean shows(Activity a, String text) {
		// Reads the texts once without waiting; callers wrap it in AppHost.until where content
		// arrives later.
		return AppHost.texts(a.getWindow().getDecorView()).toString().contains(text);
	}

	private static boolean toast(String text) {
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
	}

	/** 点对话框的确定 */
	private static void confirm() {
		// Waits for a dialog that is showing, not merely the last one created.
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing the record keeps the next confirm from clicking this already-used dialog again.
		ShadowAlertDialog.reset();
	}

	/** 列表中文字含text的一行 */
	private static View row(ViewGroup list, String text) {
		// Returns the first child whose texts contain text, so a partial match counts: "19号" finds
		// the row for the full address. It returns null when no row matches, which tests use to
		// assert absence.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.texts(list.getChildAt(i)).toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** 交管业务（首页“交管业务”按钮打开的页面） */
	private static Activity hub() {
		// Opens TrafficQueryActivity on its own, with no home or tab host around it.
		return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TrafficQueryActivity.class));
	}

	/** 交管业务页的一项机动车违法查询（按号牌、发动机号、车架号），得到违法列表页 */
	private static Activity violations(int button) {
		Activity hub = hub();
		hub.findViewById(button).performClick();
		Activity jdc = AppHost.follow(hub, 15000);
		((TextView) jdc.findViewById(R.id.et_jiaoguan_chepaihaoma)).setText("粤A10091");
		((TextView) jdc.findViewById(R.id.et_jiaoguan_fadongjihao)).setText("9101");
		((TextView) jdc.findViewById(R.id.et_jiaoguan_cheshenjiahao)).setText("9101");
		// All three query fields are filled whatever the button, so each query type looks up the
		// same vehicle, 粤A10091.
		jdc.findViewById(R.id.btn_jiaoguan_jidongche_chaxun).performClick();
		Activity list = AppHost.follow(jdc, 15000);
		assertTrue(list instanceof TrafficQuery40Activity);
		return list;
	}

	/** 交管业务页“修改”标签中的第index项 */
	private static Activity modifyItem(int index) {
		Activity hub = hub();
		hub.findViewById(R.id.btn_modify).performClick();
		Activity modify = AppHost.follow(hub, 15000);
		// index is used as a literal view id on the modify page.
		modify.findViewById(index).performClick();
		return AppHost.follow(modify, 15000);
	}

	/** 违法列表中的一条违法，经须知页到确认页，并发出验证码 */
	private static Activity confirmPage(String wfxw) {
		Activity list = violations(R.id.btn_jiashiren_jidongcheweifa);
		row((ViewGroup) list.findViewById(R.id.ll), wfxw).performClick();
		Activity detail = AppHost.follow(list, 15000);
		// Waits until img_tupian has a drawable before checking the unprocessed status.
		assertTrue(AppHost.until(() -> ((android.widget.ImageView) detail.findViewById(R.id.img_tupian)).getDrawable() != null, 15000));
		assertTrue(shows(detail, "未处理"));
		detail.findViewById(R.id.btn_next).performClick();
		Activity page = AppHost.follow(detail, 15000);
		assertTrue(page instanceof TrafficQuery42Activity);
		// The guide WebView must have loaded BackendStandIn's base URL plus /guide/traffic.jsp.
		assertEquals(BackendStandIn.start().base() + "/guide/traffic.jsp",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.btn_agree).performClick();
		Activity confirm = AppHost.follow(page, 15000);
		assertTrue(shows(confirm, "本人测试车主丙(驾驶证号:440101199101010091)") && shows(confirm, "粤A10091的小型汽车号牌"));

		// Sends the code request; callers read the code from BackendStandIn afterwards.
		confirm.findViewById(R.id.btn_code).performClick();
		assertTrue(toast("发送手机信息完成，请查收验证码"));
		return confirm;
	}

	@Test
	public void violationIsConfirmedWithSmsCodeAndPaidByDeduction() {
		login("860000000009001", "cgs_test91");
		Activity confirm = confirmPage("机动车不按交通信号灯规定通行的");
		String code = BackendStandIn.start().smsCodeOf("13800000091");
		((TextView) confirm.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
		confirm.findViewById(R.id.btn_ensure).performClick();
		assertTrue(toast("验证手机号码失败"));
		// The failed check must leave clbj of V0911 at "0".
		assertEquals("0", pay().violation("V0911", "clbj"));
		((TextView) confirm.findViewById(R.id.et_code)).setText(code);
		confirm.findViewById(R.id.btn_ensure).performClick();
		Activity notice = AppHost.follow(confirm, 15000);
		// The decision number comes from the payment record and must appear on the notice screen.
		String jdsbh = pay().payment("V0911").get("DECISIONNUM");
		assertEquals("1", pay().violation("V0911", "clbj"));
		assertTrue(AppHost.until(() -> shows(notice, "用户姓名:测试车主丙"), 15000));
		assertTrue(shows(notice, "决定书编号" + jdsbh) && shows(notice, "银行账号:6222000000009101"));

		notice.findViewById(R.id.rb2).performClick();
		Activity deduction = AppHost.follow(notice, 15000);
		assertTrue(shows(deduction, "440101199101010091"));
		deduction.findViewById(R.id.btn_submit).performClick();
		Activity submit = AppHost.follow(deduction, 15000);
		assertTrue(shows(submit, "扣款金额:200元"));
		submit.findViewById(R.id.btn_submit).performClick();
		// confirm accepts the deduction dialog; the submit screen must then finish.
		confirm();
		assertTrue(AppHost.until(submit::isFinishing, 15000));
		// After payment the record must hold BANKPAYRESULT "S" and jkbj "1".
		assertEquals("S", pay().payment("V0911").get("BANKPAYRESULT"));
		assertEquals("1", pay().violation("V0911", "jkbj"));
	}

	@Test
	public void violationConfirmedEarlierIsPaidFromTheList() {
		login("860000000009003", "cgs_test91");
		Activity confirm = confirmPage("机动车违反规定停放、临时停车的");
		((TextView) confirm.findViewById(R.id.et_code)).setText(BackendStandIn.start().smsCodeOf("13800000091"));
		confirm.findViewById(R.id.btn_ensure).performClick();
		// Closes the notice screen at once, leaving V0913 handled but unpaid.
		AppHost.follow(confirm, 15000).finish();
		assertEquals("1", pay().violation("V0913", "clbj"));

		Activity list = violations(R.id.btn_jiashiren_jidongcheweifa);
		row((ViewGroup) list.findViewById(R.id.ll), "机动车违反规定停放、临时停车的").performClick();
		Activity detail = AppHost.follow(list, 15000);
		assertTrue(shows(detail, "已处理"));
		// For a handled violation, next goes straight to the notice screen, skipping the guide and
		// confirm pages.
		detail.findViewById(R.id.btn_next).performClick();
		Activity notice = AppHost.follow(detail, 15000);
		assertTrue(AppHost.until(() -> shows(notice, "银行账号:6222000000009101"), 15000));
		notice.findViewById(R.id.rb2).performClick();
		Activity deduction = AppHost.follow(notice, 15000);
		deduction.findViewById(R.id.btn_submit).performClick();
		Activity submit = AppHost.follow(deduction, 15000);
		submit.findViewById(R.id.btn_submit).performClick();
		confirm();
		assertEquals("1", pay().violation("V0913", "jkbj"));

		// 已缴款的违法不再列出
		list = violations(R.id.btn_jiashiren_jidongcheweifa);
		// Once paid, the violation's row must be gone, so row returns null.
		assertNull(row((ViewGroup) list.findViewById(R.id.ll), "机动车违反规定停放、临时停车的"));
	}

	@Test
	public void confirmationAndPaymentQueriesShowTheDecision() {
		login("860000000009002", "cgs_test91");
		// The confirmation query opens TrafficQuery_XXQR_Activity for the row, and the payment
		// query below opens TrafficQuery_DJK_Activity; both must show decision number
		// 44010019000912.
		Activity list = violations(R.id.btn_traffic_jtwf_xxqr_query);
		row((ViewGroup) list.findViewById(R.id.ll), "机动车违反禁止标线指示的").performClick();
		Activity xxqr = AppHost.follow(list, 15000);
		assertTrue(xxqr instanceof TrafficQuery_XXQR_Activity);
		assertTrue(AppHost.until(() -> shows(xxqr, "44010019000912"), 15000));
		assertTrue(shows(xxqr, "【测试】广州大道北段") && shows(xxqr, "未缴款"));

		list = violations(R.id.btn_traffic_jtwf_djk_query);
		row((ViewGroup) list.findViewById(R.id.ll), "机动车违反禁止标线指示的").performClick();
		Activity djk = AppHost.follow(list, 15000);
		assertTrue(djk instanceof TrafficQuery_DJK_Activity);
		assertTrue(AppHost.until(() -> shows(djk, "44010019000912"), 15000));
		assertTrue(shows(djk, "待提交扣款") && shows(djk, "测试车主丙"));
	}

	@Test
	public void bankCardIsBoundShownAndUnbound() {
		login("860000000009003", "cgs_test92");
		// Item 4 opens TrafficIllegalPaymentAccount, which has no card for this user at first.
		Activity account = modifyItem(4);
		assertTrue(account instanceof TrafficIllegalPaymentAccount);
		assertTrue(toast("暂无记录"));
		account.findViewById(R.id.btn_add).performClick();
		Activity agree1 = AppHost.follow(account, 15000);
		assertTrue(shows(agree1, "测试车主丁"));
		// Pressing add with both account fields empty must give the empty-account toast.
		agree1.findViewById(R.id.btn_add).performClick();
		assertTrue(toast("开户银行账号不能为空"));
		((TextView) agree1.findViewById(R.id.et_account1)).setText("6227000000009202");
		((TextView) agree1.findViewById(R.id.et_account2)).setText("6227000000009202");
		// Both fields hold the same number; the next page must show the bank name and that number.
		agree1.findViewById(R.id.btn_add).performClick();
		Activity agree2 = AppHost.follow(agree1, 15000);
		assertTrue(shows(agree2, "工商银行") && shows(agree2, "6227000000009202"));
		agree2.findViewById(R.id.btn_agree).performClick();
		// Accepting the dialog binds the card, after which TrafficPay must report it for U0092.
		confirm();
		Activity shown = AppHost.follow(agree2, 15000);
		assertEquals("6227000000009202", pay().cardOf("U0092"));
		assertTrue(AppHost.until(() -> shows(shown, "6227000000009202"), 15000));

		shown.findViewById(R.id.btn_cancel).performClick();
		// Unbinding asks again; afterwards no card is recorded and the screen no longer shows the
		// number.
		confirm();
		assertTrue(toast("取消绑定成功"));
		assertNull(pay().cardOf("U0092"));
		assertTrue(!shows(shown, "6227000000009202"));
	}

	@Test
	public void addressIsAddedEditedAndDeleted() {
		login("860000000009004", "cgs_test91");
		// Item 3 opens the address manager, empty for this user at first.
		Activity manage = modifyItem(3);
		assertTrue(toast("暂无邮寄地址"));
		ViewGroup rows = (ViewGroup) manage.findViewById(R.id.ll_address);
		manage.findViewById(R.id.btn_add).performClick();
		Activity add = AppHost.follow(manage, 15000);
		((TextView) add.findViewById(R.id.et_address)).setText("【测试】天河区体育东路9号");
		((TextView) add.findViewById(R.id.et_zip)).setText("510620");
		add.findViewById(R.id.btn_save).performClick();
		assertTrue(AppHost.until(add::isFinishing, 15000));
		// The test delivers RESULT_OK to manage itself, using the child's Intent as the request;
		// the new address must then appear among the rows.
		shadowOf(manage).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		assertTrue(AppHost.until(() -> row(rows, "【测试】天河区体育东路9号") != null, 15000));

		row(rows, "【测试】天河区体育东路9号").performClick();
		Activity edit = AppHost.follow(manage, 15000);
		((TextView) edit.findViewById(R.id.et_address)).setText("【测试】天河区体育东路19号");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(AppHost.until(edit::isFinishing, 15000));
		shadowOf(manage).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
		assertTrue(AppHost.until(() -> row(rows, "【测试】天河区体育东路19号") != null, 15000));
		// Editing replaces the address instead of adding one, so exactly one entry remains.
		assertEquals(List.of("【测试】天河区体育东路19号"), pay().addressesOf("U0091"));

		row(rows, "19号").performClick();
		Activity delete = AppHost.follow(manage, 15000);
		delete.findViewById(R.id.btn_delete).performClick();
		confirm();
		assertTrue(AppHost.until(delete::isFinishing, 15000));
		shadowOf(manage).receiveResult(delete.getIntent(), Activity.RESULT_OK, null);
		// After the delete result the rows must be empty and no address recorded.
		assertTrue(AppHost.until(() -> rows.getChildCount() == 0, 15000));
		assertTrue(pay().addressesOf("U0091").isEmpty());
	}

	@Test
	public void settingAnotherDefaultAddressKeepsBothAddresses() {
		login("860000000009006", "cgs_test92");
		String[] params = {"address", "zip", "defaultflag"};
		// Both addresses are added directly through submitTable with table "322" and the current
		// userId, the first with defaultflag "1" and the second with "0".
		new InterfaceWJTImpl().submitTable("322", params, new String[] {"【测试】天河区天河路1号", "510620", "1"}, HQCHApplication.userId, "");
		new InterfaceWJTImpl().submitTable("322", params, new String[] {"【测试】天河区天河路2号", "510620", "0"}, HQCHApplication.userId, "");
		Activity manage = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BizUserManage2Activity.class));
		ListView list = manage.findViewById(R.id.listview);
		assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000));
		for (int i = 0; i < 2; i++) {
			// Each round clicks position 1, the second item, and taps set-default in its dialog;
			// the second round repeats this on the same item, which must give the already-default
			// toast.
			list.performItemClick(null, 1, 0);
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_set_default).performClick();
			AppHost.settle(500);
		}
		assertTrue(toast("当前地址以为默认地址"));
		// Both rounds must keep two rows, and TrafficPay must still list both addresses in the
		// order they were added.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("【测试】天河区天河路1号", "【测试】天河区天河路2号"), pay().addressesOf("U0092"));
	}

	@Test
	public void boundLicenceAndVehicleAreListedAndUnbound() {
		login("860000000009005", "cgs_test92");
		Activity drive = modifyItem(5);
		assertTrue(AppHost.until(() -> shows(drive, "440101199202020092"), 15000));
		// Tapping rl_all must open MyDriveLicenceActivity; btn_cancel below is clicked on drive,
		// the list screen, not on that detail.
		drive.findViewById(R.id.rl_all).performClick();
		assertTrue(AppHost.follow(drive, 15000) instanceof MyDriveLicenceActivity);
		drive.findViewById(R.id.btn_cancel).performClick();
		confirm();
		assertTrue(AppHost.until(() -> shows(drive, "您还未绑定驾驶证"), 15000));
		// After unbinding, TrafficPay reports an empty licence for U0092.
		assertEquals("", pay().licenceOf("U0092"));

		Activity vehicles = modifyItem(6);
		ViewGroup rows = (ViewGroup) vehicles.findViewById(R.id.ll);
		assertTrue(AppHost.until(() -> rows.getChildCount() == 2, 15000));
		row(rows, "粤A10092").performClick();
		assertTrue(AppHost.follow(vehicles, 15000) instanceof MyVehicleInfoActivity);
		// Only 粤A10093's cancel is clicked; 粤A10092 must remain on screen and as the only recorded
		// entry.
		row(rows, "粤A10093").findViewById(R.id.btn_cancel).performClick();
		confirm();
		assertTrue(toast("取消绑定成功"));
		assertTrue(AppHost.until(() -> rows.getChildCount() == 1 && row(rows, "粤A10092") != null, 15000));
		assertEquals(List.of("02^粤A10092"), pay().vehiclesOf("U0092"));
	}
}
