package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.SharedPreferencesUtil;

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
		AppHost.device(imei);
		SlidingActivity home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		Activity shouye = AppHost.tabActivity(main.mHost);
		shouye.findViewById(R.id.btn_crjyw).performClick();
		return (BizChurujingActivity) AppHost.follow(shouye, 3000);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void loginSwapsPanelForLogout() {
		BizChurujingActivity menu = menu("860000000012001");
		type(menu, R.id.et_username, "cgs_test01");
		type(menu, R.id.et_password, "abc123");
		menu.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> AppHost.texts(menu.getWindow().getDecorView()).contains("注销"), 5000));
		assertEquals(View.GONE, menu.findViewById(R.id.ll_login).getVisibility());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("U0001", HQCHApplication.userId);
		assertTrue(SharedPreferencesUtil.getString(menu, "traffic_bindVehicleList").contains("粤A10001"));
	}

	@Test
	public void progressQueryShowsCaseState() {
		BizChurujingActivity menu = menu("860000000012002");
		menu.findViewById(R.id.btn_biz0).performClick();
		Activity query = AppHost.follow(menu, 3000);
		type(query, R.id.et_churujing, "CRJ2026000123");
		query.findViewById(R.id.btn_churujing_chaxun).performClick();
		assertTrue(AppHost.until(() -> AppHost.texts(query.getWindow().getDecorView()).contains("正在审批中"), 5000));
		assertTrue(AppHost.texts(query.getWindow().getDecorView()).containsAll(java.util.List.of("查询结果:1条", "CRJ2026000123")));
	}

	@Test
	public void documentCheckShowsSeedDocument() {
		BizChurujingActivity menu = menu("860000000012003");
		menu.findViewById(R.id.btn_biz1).performClick();
		Activity form = AppHost.follow(menu, 3000);
		ViewGroup items = (ViewGroup) form.findViewById(R.id.ll_all);
		((TextView) items.getChildAt(0).findViewById(R.id.et)).setText("c12345678");
		((TextView) items.getChildAt(1).findViewById(R.id.et)).setText("张三");
		form.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("证件号码C12345678", ((TextView) dialog.findViewById(R.id.tv_msg_pre)).getText().toString());
		assertEquals("有效期至2030-05-31", ((TextView) dialog.findViewById(R.id.tv_msg_result)).getText().toString());
	}

	@Test
	public void endorsementReturnsAcceptanceNumber() {
		BizChurujingActivity menu = menu("860000000012004");
		menu.findViewById(R.id.btn_biz2).performClick();
		Activity agree = AppHost.follow(menu, 3000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity check = AppHost.follow(agree, 3000);
		type(check, R.id.et_0, "C12345678");
		type(check, R.id.tv_date_1, "1980-01-01");
		check.findViewById(R.id.btn_next).performClick();
		Activity apply = AppHost.follow(check, 5000);
		type(apply, R.id.et_2, "张三");
		type(apply, R.id.et_3, "13800138000");
		type(apply, R.id.et_10, "广州市示例路2号");
		type(apply, R.id.et_11, "张三");
		type(apply, R.id.et_12, "510000");
		((Spinner) apply.findViewById(R.id.spinner_5)).setSelection(2);
		AppHost.settle(100);
		apply.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		Map<String, String> kept = standin.Churujing.get().endorsements().get(0);
		assertEquals("张三", kept.get("ZWXM"));
		assertEquals("HKG,MAC", kept.get("QWD"));
		assertEquals("01,01", kept.get("QZZL"));
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(shown, shown.contains("受理编号：" + kept.get("CLBH") + "，"));
	}

	@Test
	public void passNumberMustStartWithWOrC() {
		BizChurujingActivity menu = menu("860000000012005");
		menu.findViewById(R.id.btn_biz2).performClick();
		Activity agree = AppHost.follow(menu, 3000);
		agree.findViewById(R.id.btn_agree).performClick();
		Activity check = AppHost.follow(agree, 3000);
		type(check, R.id.et_0, "A12345678");
		type(check, R.id.tv_date_1, "1980-01-01");
		check.findViewById(R.id.btn_next).performClick();
		assertEquals("通行证号应为W或C字开头", ShadowToast.getTextOfLatestToast());
		AppHost.settle(200);
		assertEquals(null, AppHost.nextStarted(check));
	}
}
