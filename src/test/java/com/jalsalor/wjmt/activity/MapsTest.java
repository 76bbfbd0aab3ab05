package com.jalsalor.wjmt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.ydjw.BaoJingActivity;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;
import com.jalsalor.wojingtong.vo.Line;
import com.jalsalor.wojingtong.vo.LineName;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.maxwin.view.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.BackendStandIn;
import standin.Maps;

/**
 * 路况：路况资讯入口、监控照片与简图、周边信息地图、我的路线、高速路况、路况分享、警务室地图
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@BeforeClass
	public static void startServer() {
		BackendStandIn.start();
		// 画廊（Gallery）按真机的方式在选中项改变时才通知，而不是每次setSelection都通知
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void plainSpinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** 启动应用到首页，点首页上的按钮，返回它打开的界面 */
	private static Activity fromHome(String imei, int button) {
		AppHost.device(imei);
		SlidingActivity home = (SlidingActivity) AppHost.follow(AppHost.launch(), 10000);
		MainActivity main = (MainActivity) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		Activity shouye = AppHost.tabActivity(main.mHost);
		shouye.findViewById(button).performClick();
		return AppHost.follow(shouye, 10000);
	}

	private static Activity click(Activity from, int button) {
		from.findViewById(button).performClick();
		return AppHost.follow(from, 10000);
	}

	private static void answer(int which) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		AppHost.settle(100);
	}

	private static List<String> names(Class<?> vo, Activity a) {
		List<String> out = new ArrayList<String>();
		for (Object o : new DBUtil(a, vo).queryAll()) {
			out.add(o instanceof LineName ? ((LineName) o).getName() : ((Line) o).getPoiname());
		}
		return out;
	}

	@Test
	public void hubOpensEachJob() {
		Activity hub = fromHome("860000000011001", R.id.ll_4);
		assertTrue(hub instanceof LukuangzixunActivity);
		int[] buttons = {R.id.btn_shishilukuang, R.id.btn_shishijiankong, R.id.btn_jiaotongzixun, R.id.btn_highway,
				R.id.btn_my_line, R.id.btn_dianzijingcha};
		Class<?>[] screens = {ShishijiankongActivity.class, ShishijiankongActivity.class, JiaotongzixunActivity.class,
				HighwayActivity.class, MyLineActivity.class, DianzijngchaMapActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			Intent next = AppHost.nextStarted(hub);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i < 2) {
				assertEquals(i == 0 ? "2" : "1", next.getStringExtra("flag"));
			}
		}
	}

	@Test
	public void routeIsCreatedFilledRenamedAndDeleted() {
		Activity lines = click(fromHome("860000000011002", R.id.ll_4), R.id.btn_my_line);
		Activity create = click(lines, R.id.btn_add_line);
		((EditText) create.findViewById(R.id.et)).setText("上班路线");
		MyLineDetailActivity detail = (MyLineDetailActivity) click(create, R.id.btn_next);
		// 新路线还没有站点：详情页打开编辑页，把第一张监控照片放进第一格，保存
		Intent[] edit = new Intent[1];
		assertTrue(AppHost.until(() -> (edit[0] = AppHost.nextStarted(detail)) != null, 10000));
		Activity core = AppHost.start(edit[0]);
		assertEquals("沙河立交", MyLineDetailActivity.list.get(0).get("poiname"));
		core.findViewById(R.id.btn_save0).performClick();
		core.findViewById(R.id.btn_back).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(core).getResultCode());
		shadowOf(detail).receiveResult(edit[0], Activity.RESULT_OK, null);
		Gallery stops = (Gallery) detail.findViewById(R.id.gallery_text);
		assertEquals(1, stops.getAdapter().getCount());
		assertEquals("[上班路线, 示例路线]", names(LineName.class, detail).toString());
		assertTrue(names(Line.class, detail).contains("沙河立交"));

		detail.findViewById(R.id.btn_settings).performClick();
		detail.findViewById(R.id.btn_modify_name).performClick();
		AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("下班路线");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[下班路线, 示例路线]", names(LineName.class, detail).toString());
		detail.findViewById(R.id.btn_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertEquals("[示例路线]", names(LineName.class, detail).toString());
		assertEquals(10, names(Line.class, detail).size());
	}

	@Test
	public void emptyRouteNameIsRefused() {
		Activity create = click(click(fromHome("860000000011003", R.id.ll_4), R.id.btn_my_line), R.id.btn_add_line);
		create.findViewById(R.id.btn_next).performClick();
		assertEquals("路线名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
	}

	@Test
	public void highwayDetailShowsSeedSegments() {
		Activity list = click(fromHome("860000000011004", R.id.ll_4), R.id.btn_highway);
		ListView roads = (ListView) list.findViewById(R.id.listview0);
		assertTrue(AppHost.until(() -> roads.getAdapter().getCount() == 2, 10000));
		roads.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow(list, 10000);
		LinearLayout ll = (LinearLayout) detail.findViewById(R.id.ll);
		assertTrue(AppHost.until(() -> ll.getChildCount() == 2, 10000));
		assertEquals("【测试】沿海高速", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(AppHost.texts(ll).containsAll(List.of("【测试】南岗收费站", "【测试】虎门收费站", "【测试】长安收费站", "25km")));
		ll.getChildAt(0).findViewById(R.id.iv_event_start).performClick();
		assertEquals("【测试】K10至K12处施工，请减速慢行", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cameraPhotosCollectAndUncollect() {
		Activity cams = click(fromHome("860000000011005", R.id.ll_4), R.id.btn_shishijiankong);
		ViewPager pager = (ViewPager) cams.findViewById(R.id.viewPager_jiankong);
		TextView address = (TextView) cams.findViewById(R.id.tv_shishijiankong_address);
		TextView collected = (TextView) cams.findViewById(R.id.tv_collect);
		assertTrue(AppHost.until(() -> pager.getAdapter() != null, 10000));
		assertEquals("内环路", address.getText().toString());
		assertEquals(2, pager.getAdapter().getCount());
		cams.findViewById(R.id.btn_collect).performClick();
		assertEquals("沙河立交_内环路收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏[1]", collected.getText().toString());
		// 收藏列表只有收藏的拍摄点；再点收藏即取消
		collected.performClick();
		assertEquals(1, pager.getAdapter().getCount());
		cams.findViewById(R.id.btn_collect).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("收藏[0]", collected.getText().toString());
		assertEquals(2, pager.getAdapter().getCount());
		// 点照片看大图
		pager.getChildAt(0).performClick();
		Intent big = AppHost.nextStarted(cams);
		assertEquals(ShowImageviewActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(BackendStandIn.start().base() + "/upload/snap_1011.png", big.getStringExtra("url"));
		assertTrue(AppHost.start(big).findViewById(R.id.showimageview_ll) != null);
	}

	@Test
	public void simpleMapShowsSeedImages() {
		Activity simple = click(fromHome("860000000011006", R.id.ll_4), R.id.btn_shishilukuang);
		ViewPager pager = (ViewPager) simple.findViewById(R.id.viewPager_jiankong);
		assertTrue(AppHost.until(() -> pager.getAdapter() != null, 10000));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("【测试】市区主干道简图", ((TextView) simple.findViewById(R.id.tv_shishijiankong_address)).getText().toString());
		Gallery thumbs = (Gallery) simple.findViewById(R.id.gellery_small);
		TextView caption = (TextView) thumbs.getAdapter().getView(1, null, thumbs).findViewById(R.id.gallery_item_tv);
		assertEquals("【测试】环...", caption.getText().toString());
	}

	/** 在地图上第row行（每行一个标注；标注、我的位置之后是弹出框）点一下 */
	private static void tapMap(MapView map, int row) {
		int line = (int) (14 * map.getResources().getDisplayMetrics().density * 2);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2, row * line + line / 2, 0));
	}

	@Test
	public void nearbyMapMarkersPopupListAndSearch() {
		DianzijngchaMapActivity map = (DianzijngchaMapActivity) fromHome("860000000011007", R.id.ll_3);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		assertTrue(AppHost.until(() -> view.getOverlays().size() > 0 && view.getOverlays().get(0) instanceof OverlayTest
				&& ((OverlayTest) view.getOverlays().get(0)).size() == 3, 10000));
		assertEquals("电子警察", ((TextView) map.findViewById(R.id.sp_choices)).getText().toString());
		// 点第一个标注弹出名称，再点弹出框（在3个标注和我的位置之后）进入详情
		tapMap(view, 0);
		tapMap(view, 4);
		Activity detail = AppHost.follow(map, 10000);
		assertTrue(detail instanceof ZhouBianDeatilInfoActivity);
		assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(
				List.of("【测试】黄埔大道电子警察", "地址：黄埔大道中", "类别：电子警察", "简介：闯红灯抓拍")));

		ZhoubianInfoListActivity list = (ZhoubianInfoListActivity) click(map, R.id.btn_choose);
		XListView rows = (XListView) list.findViewById(R.id.churujing_list);
		assertTrue(AppHost.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3 + 2, 10000));
		((EditText) list.findViewById(R.id.et_search)).setText("中山");
		list.findViewById(R.id.btn_search).performClick();
		assertTrue(AppHost.until(() -> rows.getAdapter().getCount() == 1 + 2, 10000));
		ListAdapter found = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		View row = found.getView(0, null, rows);
		assertEquals("【测试】中山大道测速点", ((TextView) row.findViewById(R.id.tv_huzhengchurujing_title)).getText().toString());
		row.performClick();
		Activity place = AppHost.follow(list, 10000);
		assertTrue(AppHost.texts(place.getWindow().getDecorView()).contains("类别：电子警察"));
		Activity web = click(place, R.id.iv_map_position);
		assertEquals("23.1230", web.getIntent().getStringExtra("FX"));
		assertEquals("113.3600", web.getIntent().getStringExtra("FY"));
	}

	/** 瀑布流第column列的第index张 */
	private static View tile(Activity wall, int column, int index) {
		ViewGroup columns = (ViewGroup) wall.findViewById(R.id.waterfall_container);
		return ((ViewGroup) columns.getChildAt(column)).getChildAt(index);
	}

	@Test
	public void shareIsPublishedPraisedAndCommented() throws Exception {
		Activity wall = fromHome("860000000011008", R.id.btn_jjfx);
		assertTrue(AppHost.until(() -> tile(wall, 1, 0) != null, 10000));
		assertEquals("【测试】内环路沙河立交", ((TextView) tile(wall, 1, 0).findViewById(R.id.waterfall_tv)).getText().toString());

		// 相机（宿主，有存储卡和媒体库）把照片写进应用给的文件
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(HostMedia.class).create(media);
		wall.findViewById(R.id.btn_lukuangfenxiang_camera).performClick();
		Intent camera = AppHost.nextStarted(wall);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(wall).receiveResult(camera, Activity.RESULT_OK, null);
		Intent publishing = AppHost.nextStarted(wall);
		Activity publish = AppHost.start(publishing);
		TextView where = (TextView) publish.findViewById(R.id.tv_publish_address);
		ImageView picture = (ImageView) publish.findViewById(R.id.iv_publish_pic);
		assertTrue(AppHost.until(() -> where.getText().toString().startsWith("北纬") && picture.getDrawable() != null, 10000));
		((EditText) publish.findViewById(R.id.et_publish_conent)).setText("【测试】前方车多");
		publish.findViewById(R.id.btn_yongdu).performClick();
		publish.findViewById(R.id.btn_publish).performClick();
		assertTrue(AppHost.until(publish::isFinishing, 10000));
		Map<String, String> mine = Maps.shares().get(0);
		assertEquals("【测试】前方车多", mine.get("FMSGINFO"));
		assertEquals("3", mine.get("FTYPE"));
		assertEquals(where.getText().toString(), mine.get("FADDR"));
		assertEquals("23.129", mine.get("FLASTX"));
		URL image = new URL(BackendStandIn.start().base() + "/upload/" + mine.get("FIMGINFO"));
		assertTrue(image.openStream().readAllBytes().length > 0);
		shadowOf(wall).receiveResult(publishing, Activity.RESULT_OK, null);
		assertTrue(AppHost.until(() -> tile(wall, 2, 0) != null, 10000));
		assertEquals(where.getText().toString(), ((TextView) tile(wall, 0, 0).findViewById(R.id.waterfall_tv)).getText().toString());

		// 点一张分享看详情：点赞，再写一条文字评论
		tile(wall, 1, 0).findViewById(R.id.waterfall_image).performClick();
		Activity detail = AppHost.follow(wall, 10000);
		TextView content = (TextView) detail.findViewById(R.id.tv_lkfxdetailed_content);
		assertTrue(AppHost.until(() -> "【测试】体育中心附近拥堵".equals(content.getText().toString()), 10000));
		assertEquals("138****0000", ((TextView) detail.findViewById(R.id.tv_klfxdetailed_name)).getText().toString());
		detail.findViewById(R.id.btn_klfxdetailed_praise).performClick();
		assertTrue(AppHost.until(() -> "赞了一个！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("3", ((TextView) detail.findViewById(R.id.btn_klfxdetailed_praise)).getText().toString());
		assertEquals("3", Maps.shares().get(1).get("FPRAISE_COUNT"));
		Activity comments = click(detail, R.id.btn_lkfxdetailed_road);
		XListView list = (XListView) comments.findViewById(R.id.list_comment);
		assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 1 + 2, 10000));
		((EditText) comments.findViewById(R.id.edt_comment_text)).setText("【测试】已绕行");
		comments.findViewById(R.id.btn_comment_publish).performClick();
		assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 2 + 2, 10000));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("【测试】已绕行", Maps.comments("80002").get(0).get("FCOMMENT"));
	}

	@Test
	public void policeRoomPopupCallsAndAlarms() {
		AppHost.device("860000000011009");
		Activity room = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BaoJingActivity.class));
		TextView phone = (TextView) room.findViewById(R.id.tv_baojing_phone);
		assertTrue(AppHost.until(() -> phone.getText().toString().startsWith("电话：020"), 10000));
		// 默认定位最近的是解放北警务室，警情交给它的民警JY1001
		int before = new InterfaceYdjw().getAlarmInfos("JY1001", "", "", 1).size();
		Activity map = click(room, R.id.btn_baojing_address);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// 点警务室标注弹出名称、电话、地址，再点弹出框：拨号并报警
		tapMap(view, 0);
		tapMap(view, 1);
		Intent call = AppHost.nextStarted(map);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + ((HashMap<?, ?>) map.getIntent().getSerializableExtra("data")).get("phone"), call.getDataString());
		assertTrue(AppHost.until(() -> new InterfaceYdjw().getAlarmInfos("JY1001", "", "", 1).size() == before + 1, 10000));
		assertEquals("解放北路10号", new InterfaceYdjw().getAlarmInfos("JY1001", "", "", 1).get(0).get("address"));
	}

	/** 宿主的媒体库：扫描文件得到的地址就是这个文件，相机照片仍写到应用给的文件 */
	public static class HostMedia extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
