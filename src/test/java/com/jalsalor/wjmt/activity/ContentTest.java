/*
 * Walks each item of the side menu under Robolectric against the backend from BackendStandIn,
 * started once for the class. home() launches the app to the sliding screen for a given device id,
 * and menu() opens the side menu there and follows the screen that the chosen item opens. tap()
 * and click() move on to the next screen, while shows() and toast() poll for up to 10 s because
 * lists and replies arrive asynchronously. Tests compare what is shown with the seeded rows, the
 * loaded page URLs and the intents started, and some check comment records through
 * standin.Content.
 */
package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalsalor.wjmt.activity.accident.TestActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.Content;

/**
 * 侧滑菜单的内容：新闻、收藏、评论、办事指南、安全知识、治安业务、办事场所、便民服务、警民互动、电子警察、分享
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
	}

	/** 启动到主界面（侧滑菜单所在的界面） */
	private static SlidingActivity home(String imei) {
		AppHost.device(imei);
		return (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
	}

	/** 打开侧滑菜单，点其中一项，返回打开的界面 */
	private static Activity menu(SlidingActivity home, int button) {
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// The menu is opened from the home tab's directory button.
		AppHost.tabActivity(main.mHost).findViewById(R.id.btn_shouye_mulu).performClick();
		// Waits before reaching into the menu fragment's view.
		AppHost.settle(300);
		home.leftFragment.getView().findViewById(button).performClick();
		return AppHost.follow(home, 10000);
	}

	private static List<String> shown(Activity a) {
		// Collects the texts of the screen's whole view tree.
		return AppHost.texts(a.getWindow().getDecorView());
	}

	private static boolean shows(Activity a, String text) {
		// Matches against the joined list, so the text may be only part of one view's text.
		return AppHost.until(() -> shown(a).toString().contains(text), 10000);
	}

	/** 点列表的第position行 */
	private static Activity tap(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// getChildAt counts from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition to reach the row's view.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
		return AppHost.follow(a, 10000);
	}

	private static Activity click(Activity a, int button) {
		a.findViewById(button).performClick();
		return AppHost.follow(a, 10000);
	}

	private static boolean toast(String text) {
		return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void newsDetailFavouriteShowsInMyFavourites() {
		SlidingActivity home = home("860000000007001");
		Activity list = menu(home, R.id.btn_xinwen);
		assertTrue(shows(list, "【测试】新增十处电子警察抓拍点"));
		// XListView的表头占第0行，最新的一条在第1行
		Activity detail = tap(list, R.id.lv_news, 1);
		assertTrue(detail instanceof NewsdetailedActivity);
		// Row 1 opens news N0203, whose page is served from the backend's upload folder.
		assertEquals(BackendStandIn.start().base() + "/upload/news_N0203.html",
				shadowOf((WebView) detail.findViewById(R.id.newsdetailed_webview)).getLastLoadedUrl());
		// The detail screen shows a comment count of zero.
		assertTrue(shown(detail).containsAll(List.of("详情", "0评论")));
		detail.findViewById(R.id.btn_newsdetailed_shoucang).performClick();
		assertTrue(toast("收藏成功！"));

		Activity favourites = menu(home, R.id.btn_dh_shoucang);
		assertTrue(favourites instanceof ShoucangActivity);
		// The favourites list shows the title of the news item just favourited.
		assertTrue(shows(favourites, "【测试】机动车年审预约名额增加"));
		ListView lv = (ListView) favourites.findViewById(R.id.lv_shoucang);
		// Calls the long-click listener directly on row 0, and the positive button in its dialog
		// deletes the favourite.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(toast("您还没有收藏记录。"));
		// With no favourites left, the list view is hidden.
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void postedCommentShowsInTheList() {
		Activity list = menu(home("860000000007002"), R.id.btn_xinwen);
		assertTrue(shows(list, "【测试】新增十处电子警察抓拍点"));
		Activity comments = click(tap(list, R.id.lv_news, 1), R.id.btn_newsdetailed_comment);
		assertTrue(comments instanceof CommentActivity);
		assertTrue(shows(comments, "【测试】名额增加，出行更方便"));
		comments.findViewById(R.id.btn_comment_pinglun).performClick();
		((EditText) comments.findViewById(R.id.edit_comment)).setText("【测试】支持网上预约");
		comments.findViewById(R.id.btn_right).performClick();
		assertTrue(toast("发布成功！"));
		assertTrue(shows(comments, "【测试】支持网上预约"));
		// The new comment comes first in the backend's list for news SCN0203, ahead of the seeded
		// one.
		assertEquals("[【测试】支持网上预约, 【测试】名额增加，出行更方便]", Content.commentsOf("SCN0203").toString());
	}

	@Test
	public void emptyCommentIsRefused() {
		Activity list = menu(home("860000000007003"), R.id.btn_xinwen);
		assertTrue(shows(list, "【测试】城区部分路段实行单向通行"));
		// Row 3 is a news item without comments, and opening its comments shows a toast saying so.
		Activity comments = click(tap(list, R.id.lv_news, 3), R.id.btn_newsdetailed_comment);
		assertTrue(toast("现在还没有评论！"));
		comments.findViewById(R.id.btn_comment_pinglun).performClick();
		// Posting with the text left empty is refused, and no comment is stored for SCN0201.
		comments.findViewById(R.id.btn_right).performClick();
		assertTrue(toast("发布失败，请稍候重试！"));
		assertTrue(Content.commentsOf("SCN0201").isEmpty());
	}

	private static String page(String fid) {
		// Builds the URL of a seeded page from the base URL of the running backend.
		return BackendStandIn.start().base() + "/upload/news_" + fid + ".html";
	}

	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void guideGoesFromCategoryToListToDetail() {
		Activity categories = menu(home("860000000007004"), R.id.btn_banshizhinan);
		assertTrue(shows(categories, "【测试】出入境业务"));
		// Row 0 of the categories opens the guide list.
		Activity list = tap(categories, R.id.lv_banshizhinan, 0);
		assertTrue(list instanceof NewsListActivity);
		assertTrue(shows(list, "【测试】户口迁移办理指南"));
		assertTrue(shown(list).containsAll(List.of("办事指南", "【测试】居民身份证办理指南", "搜索")));
		Activity detail = tap(list, R.id.lv_news, 1);
		assertTrue(detail instanceof BanshizhinanDetailedActivity);
		assertEquals(page("7201"), loaded(detail, R.id.banshizhinandetailed_webview));
		// The guide detail links on to the places screen.
		assertTrue(click(detail, R.id.btn_banshizhinandetailed_banshichangsuo) instanceof BanshichangsuoActivity);
	}

	@Test
	public void guideSearchWithNoMatchKeepsEarlierRowsOpenable() {
		// 办事指南搜索：无结果的搜索后，仍显示的上次结果点开即进入该指南详情
		Activity categories = menu(home("860000000007012"), R.id.btn_banshizhinan);
		assertTrue(shows(categories, "【测试】出入境业务"));
		Activity search = click(categories, R.id.btn_banshizhinan_search);
		((EditText) search.findViewById(R.id.et_search)).setText("护照");
		search.findViewById(R.id.btn_search_search).performClick();
		assertTrue(shows(search, "【测试】普通护照办理指南"));
		((EditText) search.findViewById(R.id.et_search)).setText("驾驶证");
		search.findViewById(R.id.btn_search_search).performClick();
		assertTrue(toast("对不起，没有找到您需要的信息！"));
		// After a failed search, row 0 still holds the earlier 护照 result and opens guide 7203.
		Activity detail = tap(search, R.id.lv_search, 0);
		assertTrue(detail instanceof BanshizhinanDetailedActivity);
		assertEquals(page("7203"), loaded(detail, R.id.banshizhinandetailed_webview));
	}

	@Test
	public void safetyKnowledgeGoesFromGroupToListToDetail() {
		Activity groups = menu(home("860000000007005"), R.id.btn_anquanzhishi);
		assertTrue(shows(groups, "【测试】防骗防盗"));
		ExpandableListView lv = (ExpandableListView) groups.findViewById(R.id.lv_anquanzhishi);
		// Expands group 0, so flat position 1 below is that group's first child.
		lv.expandGroup(0);
		assertTrue(shows(groups, "【测试】交通出行"));
		Activity list = tap(groups, R.id.lv_anquanzhishi, 1);
		assertTrue(list instanceof AnquanzhishiListActivity);
		assertTrue(shows(list, "【测试】雨天行车安全要点"));
		Activity detail = tap(list, R.id.lv_anquanzhishi, 1);
		assertTrue(detail instanceof AnquanzhishiDetailed);
		assertEquals(page("7301"), loaded(detail, R.id.anquanzhishidetailed_webview));
	}

	@Test
	public void directoryDetailShowsAddressAndPhone() {
		Activity bureaus = menu(home("860000000007006"), R.id.btn_zhianyewu);
		assertTrue(shows(bureaus, "【测试】样例区分局"));
		Activity offices = tap(bureaus, R.id.lv_zhianyewu, 1);
		assertTrue(shows(offices, "【测试】测试区分局治安科"));
		assertTrue(shown(offices).contains("【测试】测试区分局"));
		Activity detail = tap(offices, R.id.lv_zhianyewu_fenju, 1);
		assertTrue(shows(detail, "地址:测试区样例路1号"));
		// The detail screen shows the phone number and the address of the office.
		assertTrue(shown(detail).contains("办公电话:020-00007402"));
		detail.findViewById(R.id.btn_zhianyewudetailed_bgdh).performClick();
		// Tapping the phone number starts a dial intent that carries a tel: URI.
		assertEquals("tel:020-00007402", AppHost.nextStarted(detail).getDataString());
		Activity map = click(detail, R.id.btn_zhianyewudetailed_address);
		assertTrue(map instanceof MappositionActivity);
		// The map screen receives the address in the FAddress extra.
		assertEquals("测试区样例路1号", map.getIntent().getStringExtra("FAddress"));
	}

	@Test
	public void placesTabsAndSearchShowSeedRows() {
		Activity places = menu(home("860000000007007"), R.id.btn_banshichangsuo);
		assertTrue(shows(places, "【测试】测试区出入境办证大厅"));
		assertTrue(shown(places).containsAll(List.of("地址:测试区样例路2号", "咨询电话:020-00007501")));
		// The second tab switches the list to the vehicle service stations.
		places.findViewById(R.id.banshichangsuo_radio_btn1).performClick();
		assertTrue(shows(places, "【测试】测试区车管服务站"));
		Activity search = click(places, R.id.btn_banshichangsuo_search);
		((EditText) search.findViewById(R.id.et_search)).setText("车管");
		search.findViewById(R.id.btn_search_search).performClick();
		assertTrue(shows(search, "地址:测试区示范路3号"));
		// Searching 车管 shows the station and leaves out the immigration hall.
		assertTrue(!shown(search).contains("【测试】测试区出入境办证大厅"));
	}

	@Test
	public void convenienceAppLaunchesOrOffersTheDownload() throws Exception {
		SlidingActivity home = home("860000000007008");
		// 本机已装有其中一个应用（主机的部分）
		ComponentName installed = new ComponentName("com.example.test.remind", "com.example.test.remind.MainActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers the activity with a launcher filter so that the package manager reports it as
		// launchable.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(installed);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(installed, launcher);
		Activity apps = menu(home, R.id.btn_bianmin);
		assertTrue(shows(apps, "【测试】违章提醒"));
		assertTrue(shown(apps).containsAll(List.of("便民服务", "【测试】路况导航", "测试用的地图导航应用")));
		ListView lv = (ListView) apps.findViewById(R.id.lv_bianminapp);
		// Row 1 is the installed app, so tapping it starts that app's launcher activity directly.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(installed, AppHost.nextStarted(apps).getComponent());
		// Row 0 is not installed, so tapping it offers the download in a dialog.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要下载该应用", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Uses a one-element array so the lambda can store the intent it finds.
		Intent[] install = new Intent[1];
		assertTrue(AppHost.until(() -> (install[0] = AppHost.nextStarted(apps)) != null, 5000));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer intent points to a local file; reading it back shows that the download of
		// this app's package finished.
		assertEquals("测试安装包：【测试】路况导航", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())),
				StandardCharsets.UTF_8));
	}

	@Test
	public void interactionTabsOpenTheirPages() {
		Activity tabs = menu(home("860000000007009"), R.id.btn_hudong);
		assertTrue(tabs instanceof HudongActivity);
		assertTrue(shown(tabs).containsAll(List.of("警民互动", "公安", "交警", "户政", "出入境")));
		// The first tab's web view loads its account page at once.
		assertEquals("http://m.weibo.cn/u/1722022490", loaded(tabs, R.id.webview0));
		// 界面把四个标签的id改成了0到3
		tabs.findViewById(1).performClick();
		// Clicking tab 1 shows the second web view, hides the first and loads the second tab's
		// page.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.webview1).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.webview0).getVisibility());
		assertEquals("http://m.weibo.cn/u/1796542650", loaded(tabs, R.id.webview1));
	}

	@Test
	public void ePoliceListAndSearchShowSeedRows() {
		Activity list = menu(home("860000000007010"), R.id.btn_dianzijingcha);
		assertTrue(list instanceof DianzijingchaActivity);
		assertTrue(shows(list, "[测试市][测试区]【测试】样例路与示范路路口"));
		// Each camera row shows its location together with its direction.
		assertTrue(shown(list).containsAll(List.of("由东向西", "[测试市][样例区]【测试】测试大道中段", "由南向北")));
		Activity search = click(list, R.id.btn_dianzijingcha_search);
		assertTrue(shown(search).contains("电子警察搜索"));
		((EditText) search.findViewById(R.id.et_search)).setText("测试大道");
		search.findViewById(R.id.btn_search_search).performClick();
		assertTrue(shows(search, "[测试市][样例区]【测试】测试大道中段"));
		// Searching 测试大道 keeps only the matching camera, so the east-to-west direction of the
		// other row is gone.
		assertTrue(!shown(search).contains("由东向西"));
	}

	@Test
	public void newsShareEndsInTheAppsFailureToast() {
		Activity list = menu(home("860000000007011"), R.id.btn_xinwen);
		assertTrue(shows(list, "【测试】新增十处电子警察抓拍点"));
		Activity detail = tap(list, R.id.lv_news, 2);
		detail.findViewById(R.id.btn_newsdetailed_share).performClick();
		// The share button shows a panel of choices that includes Sina Weibo.
		assertTrue(shows(detail, "新浪微博"));
		Activity share = click(detail, R.id.btn_sina);
		assertTrue(share instanceof TestActivity);
		// The share screen is prefilled with the news title in brackets and the client's
		// signature.
		assertTrue(shown(share).containsAll(List.of("新浪微博", "【【测试】新增十处电子警察抓拍点】,来自手机客户端（测试）。")));
		share.findViewById(R.id.btnSend).performClick();
		// Sending ends in the app's 分享失败 toast.
		assertTrue(toast("分享失败"));
	}
}
