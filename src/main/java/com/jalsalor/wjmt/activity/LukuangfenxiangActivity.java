/*
 * Shows shared road-condition posts in five tabbed waterfall grids (all, smooth, slow, congested,
 * accident) and lets the user photograph and publish a new one. InitLayout builds three
 * fixed-width columns per tab. init_info then runs a background thread that requests the share
 * list, keeps entries whose FSTATUS is 1 and sorts them into five lists by FTYPE, and it reports
 * back through mainHandler, which fills the first page of each tab on the main thread. Scrolling a
 * tab to its bottom adds that tab's next page, with tiles cycling across the columns, and a
 * successful publish clears all lists, columns and pages and reloads.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dodowaterfall.CanvasImageTask;
import com.dodowaterfall.LazyScrollView;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.ImageHelper;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onClick serves the back and camera buttons
 * and one onCheckedChanged serves the tab radio group.
 */
public class LukuangfenxiangActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Context context;
	/**
	 * One container per tab from the layout; InitLayout adds column_count column layouts to each.
	 */
	private LinearLayout waterfall_container, waterfall_shunchang,
			waterfall_huanman, waterfall_yongdu, waterfall_shigu;
	// 实例化内容布局
	private View view;
	private TextView textview;
	private ImageView imageview;
	// 实例化点赞按钮
	private Button button;
	private Button btn_lukuangfenxiang_camera, btn_lukuangfengxiang_back;
	// 单选按钮
	private RadioGroup lkfx_radio;
	private RadioButton lkfx_radio0, lkfx_radio1, lkfx_radio2, lkfx_radio3,
			lkfx_radio4;

	/**
	 * Scroll views for the five tabs, shown one at a time by onCheckedChanged; each has its own
	 * bottom listener that loads the next page of its own list.
	 */
	private LazyScrollView waterfall_scroll, shunchang_scroll, huanman_scroll,
			yongdu_scroll, shigu_scroll;
	/**
	 * Column layouts per tab, indexed 0 to column_count - 1; AddImage picks one by tab flag and
	 * column index, so these lists must be filled before any data arrives.
	 */
	private ArrayList<LinearLayout> waterfall_items, shunchang_items,
			huanman_items, yongdu_items, shigu_items;
	private Display display;

	/**
	 * Share entries per tab, filled on the worker thread; list_all holds every approved entry and
	 * the others only those with FTYPE 1 to 4, so one map object can sit in two lists.
	 */
	private List<HashMap<String, String>> list_all = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> list_shunchang = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> list_huanman = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> list_yongdu = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> list_shigu = new ArrayList<HashMap<String, String>>();

	private CustomProgressDialog progressDialog = null;

	/**
	 * Columns per tab and entries per page: on a 720-pixel-wide display each column is 720 / 3 =
	 * 240 pixels, and page n covers list indexes 15n to 15n + 14.
	 */
	private int column_count = 3;
	private int page_count = 15;
	/** 五个标签各自的当前页（全部、顺畅、缓慢、拥堵、事故） */
	private int[] current_page = new int[5];
	private int itemWidth;

	/**
	 * Message codes sent from the worker thread to mainHandler as msg.what.
	 */
	private final int request_success = 0;
	private final int request_false = 1;
	private final int request_exception = 2;

	/**
	 * Directory on external storage in which onClick creates the photo file; it is static, so
	 * every instance shares it.
	 */
	public static File tempFile = new File(Environment
			.getExternalStorageDirectory() + "/wojt");

	private String lng, lat;
	private final String path = Environment.getExternalStorageDirectory()
			+ "/DCMI/Camera123/";
	private String fileName = "";
	/**
	 * Server message copied from the response by the worker thread and shown as a toast when
	 * mainHandler gets request_false.
	 */
	private String flagmsg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lukuangfenxiang);
		this.context = this;
		display = getWindowManager().getDefaultDisplay();
		// Integer division, so any remainder of the display width goes unused; for example, 1080 /
		// 3 = 360 pixels per column.
		itemWidth = display.getWidth() / column_count;
		// Must run after itemWidth is set, since every column layout is sized with it.
		InitLayout();
		new InterfaceWJTImpl().sendMsg2("page" + page_count);
	}

	/***
	 * 初始化 组建 填充数据
	 */
	private void InitLayout() {
		lkfx_radio = (RadioGroup) findViewById(R.id.lkfx_radio);
		lkfx_radio0 = (RadioButton) findViewById(R.id.lkfx_radio0);
		lkfx_radio1 = (RadioButton) findViewById(R.id.lkfx_radio1);
		lkfx_radio2 = (RadioButton) findViewById(R.id.lkfx_radio2);
		lkfx_radio3 = (RadioButton) findViewById(R.id.lkfx_radio3);
		lkfx_radio4 = (RadioButton) findViewById(R.id.lkfx_radio4);
		waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		shunchang_scroll = (LazyScrollView) findViewById(R.id.shunchang_scroll);
		huanman_scroll = (LazyScrollView) findViewById(R.id.huanman_scroll);
		yongdu_scroll = (LazyScrollView) findViewById(R.id.yongdu_scroll);
		shigu_scroll = (LazyScrollView) findViewById(R.id.shigu_scroll);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_shunchang = (LinearLayout) findViewById(R.id.waterfall_shunchang);
		waterfall_huanman = (LinearLayout) findViewById(R.id.waterfall_huanman);
		waterfall_yongdu = (LinearLayout) findViewById(R.id.waterfall_yongdu);
		waterfall_shigu = (LinearLayout) findViewById(R.id.waterfall_shigu);
		btn_lukuangfengxiang_back = (Button) findViewById(R.id.btn_lukuangfengxiang_back);
		btn_lukuangfenxiang_camera = (Button) findViewById(R.id.btn_lukuangfenxiang_camera);

		btn_lukuangfengxiang_back.setOnClickListener(this);
		btn_lukuangfenxiang_camera.setOnClickListener(this);
		lkfx_radio.setOnCheckedChangeListener(this);
		// 获得滚动的 scrollview
		waterfall_scroll.getView();
		shunchang_scroll.getView();
		huanman_scroll.getView();
		yongdu_scroll.getView();
		shigu_scroll.getView();

		waterfall_items = new ArrayList<LinearLayout>();
		shunchang_items = new ArrayList<LinearLayout>();
		huanman_items = new ArrayList<LinearLayout>();
		yongdu_items = new ArrayList<LinearLayout>();
		shigu_items = new ArrayList<LinearLayout>();

		/*
		 * 循环把每条内容的 布局 添加到 全部Scorllview中
		 */
		for (int i = 0; i < column_count; i++) {
			// Each tab gets column_count vertical columns of width itemWidth and wrap-content
			// height with 5-pixel padding; the four loops below repeat this for the other tabs.
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		// 循环在顺畅的list中添加 布局
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			shunchang_items.add(itemLayout);
			waterfall_shunchang.addView(itemLayout);
		}
		// 在缓慢list中添加layout
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			huanman_items.add(itemLayout);
			waterfall_huanman.addView(itemLayout);
		}
		// 在拥堵list中添加layout
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			yongdu_items.add(itemLayout);
			waterfall_yongdu.addView(itemLayout);
		}
		// 在事故list中添加layout
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			shigu_items.add(itemLayout);
			waterfall_shigu.addView(itemLayout);
		}
		// Starts the asynchronous load only after every column list exists, because the success
		// handler adds tiles to them.
		init_info();
		// Each listener loads more only in onBottom; onTop and onScroll just log.
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
				// Each tab keeps its own page; reaching the bottom increments it before loading.
				AddItemToContainer(list_all, ++current_page[0], page_count, "0");
			}

		});
		shunchang_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
				// Pre-increment: mainHandler fills page 0, so the first bottom reached loads page
				// 1 (items 15 to 29); once the page start passes the list size, further bottoms
				// add nothing but still advance the counter.
				AddItemToContainer(list_shunchang, ++current_page[1], page_count,
						"1");
			}

		});
		huanman_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
				AddItemToContainer(list_huanman, ++current_page[2], page_count,
						"2");
			}

		});
		yongdu_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
				AddItemToContainer(list_yongdu, ++current_page[3], page_count, "3");
			}

		});
		shigu_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {

			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			@Override
			public void onBottom() {
				AddItemToContainer(list_shigu, ++current_page[4], page_count, "4");
			}

		});
	}

	/***
	 * 加载网络数据
	 */
	private void init_info() {
		// Without a connection no thread, dialog or request is started, and the grids stay as they
		// are.
		boolean netstatus = NetUtil.isNetworkConnected(this);
		if (netstatus) {
			// 加载 时弹出 等待框
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					HashMap<String, String> hashmap;
					JSONObject jsonobject, obj;
					JSONArray jsonarray;
					String result, flag, userCode, userType;
					// Any exception inside, including a JSON key missing from the response, ends
					// the run with request_exception.
					try {

						// 用户账号
						switch (PersonalCenterActivity.retID) {
						// retID selects which saved login is sent: 0 uses phone_username, 1
						// jdw_username and 2 username, with userType the same digit; any other
						// value sends empty strings for both.
						case 0:
							userCode = SharedPreferencesUtil.getString(context,
									"phone_username");
							userType = "0";
							break;
						case 1:
							userCode = SharedPreferencesUtil.getString(context,
									"jdw_username");
							userType = "1";
							break;
						case 2:
							userCode = SharedPreferencesUtil.getString(context,
									"username");
							userType = "2";
							break;
						default:
							userCode = "";
							userType = "";
							break;
						}

						// 请求用户分享记录
						new InterfaceWJTImpl();
						// Key/value pairs for the request: method code 108 with the app ID, an
						// empty lastTime, and the user code and type chosen above.
						String[][] str = {

								{ "MethodCode", "108" },
								{ "APPID", Constants.APPID },
								{ "lastTime", "" }, { "userCode", userCode },
								{ "userType", userType }, };
						// Synchronous call that returns the response text, which is why it runs on
						// this worker thread; the text must be a JSON object holding flag, flagmsg
						// and, on success, a result array.
						result = InterfaceWJTImpl.request(str);
						obj = new JSONObject(result);
						flag = obj.getString("flag");
						flagmsg = obj.getString("flagmsg");
						// Both flag 0 and flag 1 count as success; any other flag sends
						// request_false so that the server's flagmsg is shown.
						if (flag.equals("1") || flag.equals("0")) {
							jsonobject = new JSONObject(result);
							jsonarray = jsonobject.getJSONArray("result");
							// An empty array still ends with request_success, so the handler runs
							// but adds no tiles.
							if (jsonarray.length() != 0) {
								for (int i = 0; i < jsonarray.length(); i++) {
									hashmap = new HashMap<String, String>();

									// Each getString below throws if its key is absent, which
									// sends the whole run to the catch; entries already added stay
									// in the lists but are not shown, since request_success is not
									// sent.
									JSONObject job = (JSONObject) jsonarray
											.opt(i);
									// 分享类别(1-顺畅、2-缓慢、3-拥堵、4-事故)
									String FTYPE = job.getString("FTYPE");
									String FSHARENAME = job
											.getString("FSHARENAME");
									String FIMGH = job.getString("FIMGH");
									String FSTATUS = job.getString("FSTATUS");
									String FIMGINFO = job.getString("FIMGINFO");
									String FID = job.getString("FID");
									String FMSGINFO = job.getString("FMSGINFO");
									String FSHAREDATE = job
											.getString("FSHAREDATE");
									String FLOGO = job.getString("FLOGO");
									String FLASTY = job.getString("FLASTY");
									String FLASTX = job.getString("FLASTX");
									String FAPPID = job.getString("FAPPID");
									String FADDR = job.getString("FADDR");
									// 点赞数
									String FPRAISE_COUNT = job
											.getString("FPRAISE_COUNT");
									// 分享数
									String FSHARE_COUNT = job
											.getString("FSHARE_COUNT");
									String FVOICE_FILE = job
											.getString("FVOICE_FILE");
									String FFILE_TIME = job
											.getString("FFILE_TIME");
									String FUSER = job.getString("FUSERCODE");
									String FUSERTYPE = job.getString("FUSERTYPE");

									// 只显示审核状态为 1 的分享
									if (FSTATUS.equals("1")) {

										// FTYPE is used only to choose the list and is not stored
										// in the map.
										hashmap.put("FSHARENAME", FSHARENAME);
										hashmap.put("FIMGH", FIMGH);
										hashmap.put("FSTATUS", FSTATUS);
										hashmap.put("FIMGINFO", FIMGINFO);
										hashmap.put("FID", FID);
										hashmap.put("FMSGINFO", FMSGINFO);
										hashmap.put("FSHAREDATE", FSHAREDATE);
										hashmap.put("FLOGO", FLOGO);
										hashmap.put("FLASTY", FLASTY);
										hashmap.put("FLASTX", FLASTX);
										hashmap.put("FAPPID", FAPPID);
										hashmap.put("FADDR", FADDR);
										hashmap.put("FPRAISE_COUNT",
												FPRAISE_COUNT);
										hashmap.put("FSHARE_COUNT",
												FSHARE_COUNT);
										hashmap.put("FVOICE_FILE", FVOICE_FILE);
										hashmap.put("FFILE_TIME", FFILE_TIME);
										hashmap.put("FUSERCODE", FUSER);
										// FUSERTYPE is stored under the key FMOBILE, the key that
										// readers of this map must use.
										hashmap.put("FMOBILE", FUSERTYPE);
										// An entry with FTYPE outside 1 to 4 still reaches
										// list_all, so it appears only in the All tab.
										if (FTYPE.equals("1")) {
											// 添加到顺畅list
											list_shunchang.add(hashmap);
										} else if (FTYPE.equals("2")) {
											// 添加到缓慢list
											list_huanman.add(hashmap);
										} else if (FTYPE.equals("3")) {
											// 添加到拥堵
											list_yongdu.add(hashmap);
										} else if (FTYPE.equals("4")) {
											// 添加到事故
											list_shigu.add(hashmap);
										}
										// 把每条数据添加到 全部中
										list_all.add(hashmap);
									}
								}
							}
							// Sent only after the whole array is processed, so the handler sees
							// complete lists.
							mainHandler.sendEmptyMessage(request_success);
						} else {
							mainHandler.sendEmptyMessage(request_false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mainHandler.sendEmptyMessage(request_exception);
					}
				}
			}.start();
		} else {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "网络异常，请查看您的网络！", 0).show();
		}
	}

	/*
	 * 取消加载框 根据请求服务器獲取的信息 进行判断处理
	 */
	public Handler mainHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs the activity,
		// so handleMessage runs on the main thread and may touch views, which the worker thread
		// may not.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed and cleared for every outcome, so a later init_info creates a fresh
			// dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (msg.what == request_success) {
				// On the first load every tab's page is 0. They are also reset to 0 before each reload,
				// so this always adds the first page of every tab.
				AddItemToContainer(list_all, current_page[0], page_count, "0");
				AddItemToContainer(list_shunchang, current_page[1], page_count,
						"1");
				AddItemToContainer(list_huanman, current_page[2], page_count, "2");
				AddItemToContainer(list_yongdu, current_page[3], page_count, "3");
				AddItemToContainer(list_shigu, current_page[4], page_count, "4");
			}
			// The worker wrote flagmsg before it sent this message.
			if (msg.what == request_false) {
				Toast.makeText(LukuangfenxiangActivity.this, flagmsg,
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == request_exception) {
				Toast.makeText(LukuangfenxiangActivity.this, "请求数据出现异常，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/*
	 * @param list 把list中的数据添加到控件中 @param pagecount 每页需要加载的的数据条数
	 */
	private void AddItemToContainer(List<HashMap<String, String>> list,
			int pageindex, int pagecount, String flag) {
		/*
		 * 当前页开始条数= pageindex * pagecount 当前页结束条数=（pageindex + 1）*
		 * pagecount
		 * -1
		 */
		int j = 0;
		// With 20 entries and a page size of 15, page 0 takes indexes 0 to 14, page 1 takes 15 to
		// 19 and stops at the list size, and page 2 starts at 30 and adds nothing.
		int imagecount = list.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; j++, i++) {
			// j wraps after column_count, so tiles go to columns 0, 1, 2, 0, 1, 2 in order;
			// because 15 is a multiple of 3, index i lands in column i mod 3 on every page.
			if (j >= column_count)
				j = 0;
			HashMap<String, String> hashmap = list.get(i);
			// 图片（网络请求）

			AddImage(hashmap, j, flag);
		}
	}

	/*
	 * @param hashmap 分享数据 @param columnIndex 图片需要添加到第几列
	 */
	private void AddImage(final HashMap<String, String> hashmap,
			int columnIndex, String flag) {
		// 实例化父布局
		view = LayoutInflater.from(this).inflate(R.layout.waterfallitem, null);
		// view, imageview, textview and button are fields that each call overwrites; the click
		// listener below is attached to this tile's image before the next call replaces them.
		imageview = (ImageView) view.findViewById(R.id.waterfall_image);
		textview = (TextView) view.findViewById(R.id.waterfall_tv);
		button = (Button) view.findViewById(R.id.waterfall_but);

		// The image URL is SERVER2 + "/upload/" + the stored FLOGO value; if FLOGO is missing from
		// the map, the URL ends in the text null.
		String FLOGO = Constants.SERVER2 + "/upload/" + hashmap.get("FLOGO");// 路径加后缀即可
		String FADDR = hashmap.get("FADDR");// 地址
		String FPRAISE_COUNT = hashmap.get("FPRAISE_COUNT");// 点赞数
		textview.setText(FADDR);
		button.setText(FPRAISE_COUNT);

		// The URL reaches CanvasImageTask only through the ImageView's tag, since the task
		// receives just the view.
		imageview.setTag(FLOGO);
		(new CanvasImageTask()).execute(new ImageView[] { imageview });
		// flag matches the tab: 0 All, 1 smooth, 2 slow, 3 congested, 4 accident; any other flag
		// leaves the inflated tile unattached.
		if (flag.equals("0")) {
			waterfall_items.get(columnIndex).addView(view);
		} else if (flag.equals("1")) {
			shunchang_items.get(columnIndex).addView(view);
		} else if (flag.equals("2")) {
			huanman_items.get(columnIndex).addView(view);
		} else if (flag.equals("3")) {
			yongdu_items.get(columnIndex).addView(view);
		} else if (flag.equals("4")) {
			shigu_items.get(columnIndex).addView(view);
		}
		// 点击图片查看详情
		imageview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						LukuangfenxiangActivity.this,
						com.jalsalor.wjmt.activity.Lukuangfenxiang_detailed_Activity.class);
				// The whole entry map goes as a Serializable extra, since HashMap is serializable.
				intent.putExtra("hashmap", hashmap);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera launched from onClick; 2 is PublishActivity.
		if (requestCode == 1) {
			// tmp_fileName is static and set only in onClick, so it is null if the camera result
			// arrives without that click in this process.
			if (tmp_fileName == null) {
				Toast.makeText(this, "拍照异常,请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// onClick creates the file empty, so a length of 0 means the camera wrote nothing, and
			// the result is ignored without a message.
			if (tmp_fileName.length() > 0) {
				try {
					// PublishActivity is started only once compression has finished, so it reads
					// the whole compressed file.
					ImageHelper.saveCompressBitmap(tmp_fileName);
					Intent intent = new Intent(this, PublishActivity.class);
					intent.putExtra("fileName", tmp_fileName.getAbsolutePath());
					// Request code 2 routes the publish result to the reload branch below.
					startActivityForResult(intent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 2 && resultCode == -1) {
			// resultCode -1 is Activity.RESULT_OK. Lists and columns are emptied and pages reset
			// before init_info because the worker appends to the lists and the handler fills page
			// 0; skipping either step would duplicate tiles.
			list_all.clear();
			list_shunchang.clear();
			list_huanman.clear();
			list_yongdu.clear();
			list_shigu.clear();
			for (int i = 0; i < column_count; i++) {
				waterfall_items.get(i).removeAllViews();
				shunchang_items.get(i).removeAllViews();
				huanman_items.get(i).removeAllViews();
				yongdu_items.get(i).removeAllViews();
				shigu_items.get(i).removeAllViews();
			}
			current_page = new int[5];
			init_info();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Photo target for the current capture, shared between onClick and onActivityResult through
	 * this static field.
	 */
	public static File tmp_fileName;

	private String getPhotoFileName() {
		// Names take the form IMG_yyyyMMdd_HHmmss.jpg from the current local time, so two captures
		// in the same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lukuangfengxiang_back:
			finish();
			break;
		case R.id.btn_lukuangfenxiang_camera:
			// Requires mounted external storage, since both the directory and the photo file live
			// there.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!tempFile.exists())
					tempFile.mkdirs();
				tmp_fileName = new File(tempFile, getPhotoFileName());
				// Creating the empty file first is what lets onActivityResult tell a capture
				// (non-zero length) from none.
				if (!tmp_fileName.exists()) {
					try {
						tmp_fileName.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to tmp_fileName instead of
				// returning a thumbnail in the result Intent.
				it.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmp_fileName));
				startActivityForResult(it, 1); // 进行拍照
			} else {
				Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each known button leaves exactly one of the five scroll views visible; any other id
		// changes nothing.
		switch (checkedId) {
		case R.id.lkfx_radio0:// 全部
			waterfall_scroll.setVisibility(View.VISIBLE);
			shunchang_scroll.setVisibility(View.GONE);
			huanman_scroll.setVisibility(View.GONE);
			yongdu_scroll.setVisibility(View.GONE);
			shigu_scroll.setVisibility(View.GONE);
			break;
		case R.id.lkfx_radio1:// 顺畅
			shunchang_scroll.setVisibility(View.VISIBLE);
			waterfall_scroll.setVisibility(View.GONE);
			huanman_scroll.setVisibility(View.GONE);
			yongdu_scroll.setVisibility(View.GONE);
			shigu_scroll.setVisibility(View.GONE);
			break;
		case R.id.lkfx_radio2:// 缓慢
			huanman_scroll.setVisibility(View.VISIBLE);
			shunchang_scroll.setVisibility(View.GONE);
			waterfall_scroll.setVisibility(View.GONE);
			yongdu_scroll.setVisibility(View.GONE);
			shigu_scroll.setVisibility(View.GONE);
			break;
		case R.id.lkfx_radio3:// 拥堵
			yongdu_scroll.setVisibility(View.VISIBLE);
			huanman_scroll.setVisibility(View.GONE);
			shunchang_scroll.setVisibility(View.GONE);
			waterfall_scroll.setVisibility(View.GONE);
			shigu_scroll.setVisibility(View.GONE);
			break;
		case R.id.lkfx_radio4:// 事故
			shigu_scroll.setVisibility(View.VISIBLE);
			waterfall_scroll.setVisibility(View.GONE);
			shunchang_scroll.setVisibility(View.GONE);
			huanman_scroll.setVisibility(View.GONE);
			yongdu_scroll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
