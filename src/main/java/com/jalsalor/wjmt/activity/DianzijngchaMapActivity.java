/*
 * Shows the points of one chosen category on a Baidu map and tracks the user's position. onCreate
 * wires the buttons and the map. It then calls init_info(Intent), which starts a background
 * thread. That thread refreshes the category table, caches each category icon, picks a category
 * and pages through its points into the shared list. After each page the thread posts message 1 to
 * mainHandler, and addItem then rebuilds the markers from everything loaded so far. Message 111
 * builds the category popup and message -1 reports no data. Choosing a category in the popup, or
 * returning with result code 2, reloads through init_info(String).
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jalsalor.android.common.util.Constants;

public class DianzijngchaMapActivity extends BaseActivity {
	// 定位相关
	LocationClient mLocClient;
	LocationData locData;
	/**
	 * Static, and set to null in onDestroy; the location listener checks it before refreshing the
	 * map.
	 */
	static MapView mMapView = null;
	private MapController mMapController = null;
	public MKMapViewListener mMapListener = null;
	static final String TAG = "MainActivty";
	FrameLayout mMapViewContainer = null;
	int index = 0;
	/**
	 * Fixed-point microdegrees: 23.3883908 × 1E6 truncates to 23388390. Only testRemoveItemClick
	 * uses cLat and cLon, as the map centre.
	 */
	int cLat = (int) (23.3883908 * 1E6);
	int cLon = (int) (113.4312204 * 1E6);

	private Button btn_back;
	private Button btn_choose;
	private TextView tv_type;

	/**
	 * Markers built by addItem. Each addItem call clears this list and rebuilds it from the whole
	 * of list.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	public CustomProgressDialog progressDialog = null;
	MyLocationOverlay myLocationOverlay;
	private Button btn_mylocation;
	
	/**
	 * All rows loaded so far for the current type. The loader thread appends to it page by page
	 * and addItem reads it on the main thread. Each load clears it first.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows accepted by addItem, appended in marker order and handed to OverlayTest. addItem never
	 * clears this list.
	 */
	private List<HashMap<String, String>> list_temp = new ArrayList<HashMap<String, String>>();
	/**
	 * Display names, index-aligned with tempList_type, so popup position i maps back to row i's
	 * FTypeCode.
	 */
	private String[] types = {};
	private List<HashMap<String, String>> tempList_type;
	
	private DBService db = null;
	private ArrayAdapter<String> adapterTypes;
	/**
	 * Reset to 1 when each paging loop starts and incremented after each page.
	 */
	public static int page = 1;//初始页为1，用于下一页接口调用
	private static final String limitCase = " limit 1000";
	private int flag;
	private Thread mThread1;
	private Thread mThread2;
	private Handler mainHandler;
	/**
	 * The value "DZJC" makes addItem choose markers by speed value instead of by the cached type
	 * icon.
	 */
	private String ftypecode = "";
	private String typeName = "附近";
	private PopupWindow window = null;
	private ListView pop_list;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * Maps each type code to the local cache path of its icon. The first loader fills it before it
	 * posts any message 1.
	 */
	private HashMap<String, String> icon_drawables = null;
	/**
	 * Set when the server reports the last page. It gates both the building of the popup and its
	 * display.
	 */
	private boolean isLastDone = false;
	/**
	 * Controls the outer loop of both loader threads; it is cleared when the last page arrives,
	 * when no data is found, or in onDestroy.
	 */
	private boolean mFlag = true;
	private Handler newHandler;
	private View layoutView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianzijingchamap);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_mylocation = (Button) findViewById(R.id.btn_mylocation);
		tv_type = (TextView)findViewById(R.id.sp_choices);
		tv_type.setOnClickListener(this);
		
		btn_back.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		btn_mylocation.setOnClickListener(this);
		
		ButtonColorFilter.setButtonFocusChanged(tv_type);
		ButtonColorFilter.setButtonFocusChanged(btn_choose);
		ButtonColorFilter.setButtonFocusChanged(btn_mylocation);
		
		db = new DBService(DianzijngchaMapActivity.this);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		
		initMapView();
		
		mMapView.getController().setZoom(13);
		mMapView.getController().enableClick(true);
		mMapView.displayZoomControls(true);
		mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
				
			}
			/**
			 * 在此处理底图poi点击事件 显示底图poi名称并移动至该点 设置过： mMapController.enableClick(true); 时，此回调才能被触发
			 * 
			 */
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
			}
		};
		mMapView.regMapViewListener(HQCHApplication.getInstance().mBMapManager,
				mMapListener);
		//选择一个类型的标注点进行地图显示
		final Intent data = getIntent();
		// Runs on the main thread, so loader threads change the map only by posting: 1 redraws
		// markers, 111 ends a load, and -1 means nothing could be loaded.
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					addItem();
				}
					break;
				//没有数据时的处理
				case -1:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					showToast("暂无"+typeName+"信息！");
					break;
				// Recreates the popup and its adapter each time a load finishes, so the list
				// always reflects the current types array.
				case 111:{
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (types != null && isLastDone) {
						tv_type.setText(typeName);
						layoutView = LayoutInflater.from(DianzijngchaMapActivity.this)
								.inflate(R.layout.layout_popupwindon, null);
						pop_list = (ListView) layoutView.findViewById(R.id.pop_list);
						adapterTypes = new ArrayAdapter<String>(DianzijngchaMapActivity.this,
								R.layout.accident_myspinner, types);
						pop_list.setAdapter(adapterTypes);
						
						//对类型列表进行点击事件监听，根据用户选择不同的类型显示不同的标注点至地图
						pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								// Closes the popup, then reloads using the type row at the clicked
								// index.
								if (window.isShowing()) {
									window.dismiss();
								}
								typeName = types[arg2];
								tv_type.setText(typeName);
								ftypecode = tempList_type.get(arg2).get("FTypeCode");
								// This also drops the my-location overlay; the reload puts it back
								// through testItemClick, which calls initLocation.
								mMapView.getOverlays().clear();
								if (!TextUtils.isEmpty(ftypecode)) {
									init_info(ftypecode);
								}
							}
						});
						window = new PopupWindow(layoutView);
						window.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_pop_bg2));
						
						window.setFocusable(true);
						window.setWidth(PublicUtil.dip2px(
								DianzijngchaMapActivity.this,
								100));
						window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
					break;
				}
			};
		};
		//根据需要动态加载数据，即用多少就加载多少
		init_info(data);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		mLocClient = new LocationClient(this);
		/**
		 *开启方向 
		 */
		myLocationOverlay.enableCompass();
		mLocClient.registerLocationListener(myListener);
		NotifyLister mNotifyer = new NotifyLister();
		mNotifyer.SetNotifyLocation(42.03249652949337,113.3129895882556,3000,"bd09ll");//4个参数代表要位置提醒的点的坐标，具体含义依次为：纬度，经度，距离范围
		mLocClient.registerNotify(mNotifyer);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 900 ms scan span, but the listener stops the client after its first fix, so each start
		// gives one recentre.
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Zoom 12 replaces the 13 set above, until initLocation sets 13 again.
		mMapView.getController().setZoom(12);
		mMapView.refresh();
		// 实现一个异步线程处理发送接口的加载提示
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		// The network send runs on its own looper thread, off the main thread. onDestroy removes
		// the callback and quits this looper.
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);

	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			InterfaceWJTImpl impl = new InterfaceWJTImpl();
			impl.sendMsg("page8");
		}
	};

	/**
	 * Re-adds a fresh location overlay, because callers clear every overlay beforehand. It stops
	 * any earlier client before starting a new one, so only one client reports.
	 */
	private void initLocation() {
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		myLocationOverlay.enableCompass();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mMapView.getController().setZoom(13);
		mMapView.refresh();
	}
	
	/**
	 * 添加标注点至地图显示
	 */
	private void addItem() {
		// Redraws from scratch: it clears all overlays and mGeoList, then turns every row in list
		// into a marker.
		if (mMapView.getOverlays() != null) {
			testRemoveAllItemClick();
		}
		
		if (mGeoList != null) {
			mGeoList.clear();
		}
		
		int size = list.size();
		// Decoded once per call from the icon path cached for the current type. It is null when no
		// usable bitmap was found.
		Drawable prevDrawable = getMarkDrawable(icon_drawables.get(ftypecode));
		
		for(int i = 0 ;i < size ; i++){
			HashMap<String, String> map = list.get(i);
			try{
				String city = map.get("FAddr");
				String Fid =map.get("FID");
				String FName =map.get("FName");
				String speedValue = map.get("FSpeed");
				String mFExam6 = map.get("FLatitude");
				String mFExam7 = map.get("FLongitude");
				if (TextUtils.isEmpty(mFExam6) || TextUtils.isEmpty(mFExam7)) {
					continue;
				}
				int locationY, locationX;
				try {
					// Degrees become integer microdegrees, e.g. "23.1" gives 23100000. Rows with
					// blank or unparsable coordinates are skipped.
					locationY = (int) (Double.parseDouble(mFExam6) * 1E6);
					locationX = (int) (Double.parseDouble(mFExam7) * 1E6);
				} catch (Exception e) {
					continue;
				}
				GeoPoint p = new GeoPoint(locationY, locationX);
				// The title is the name and address on two lines. The snippet joins FID, type code
				// and type name with commas.
				OverlayItem overlayItem = new OverlayItem(p, (FName + "\n" + city), Fid+","+ftypecode+","+typeName);
				//电子警察有几个不同的标注，根据限速值选择不同的标注显示，其他限速值不显示
				if (ftypecode.equals("DZJC")) {
					if ("60".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_60));
					}else if ("70".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_70));
					}else if ("80".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_80));
					}else if ("100".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_100));
					}else if ("110".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_110));
					}else if ("120".equals(speedValue)) {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.speed_120));
					}else {
						// Rows with any other speed, such as "90", are dropped before they reach
						// mGeoList or list_temp.
						continue;
					}
				}else{
					//根据文件路径设置标注点
					Log.i("drawable", "类型代码：" + ftypecode + "ddddddd"
							+ prevDrawable);
					if (prevDrawable != null) {
						overlayItem.setMarker(prevDrawable);
					}else {
						overlayItem.setMarker(getResources().getDrawable(R.drawable.btn_wifi_marker));
					}
				}
			   mGeoList.add(overlayItem);
			   list_temp.add(map);
			}catch (Exception e) {
			}
		}
		// Hands the finished mGeoList to testItemClick, which binds it to the map.
		testItemClick();
	}
	
	/**
	 *初始化信息，第一次进入或者有类型代码时，进行信息加载 
	 */
	private void init_info(final Intent data) {
		// Fails fast without a network; otherwise it shows the progress dialog, which messages 111
		// or -1 dismiss.
		boolean net_connect = NetUtil.isNetworkConnected(this);
		mFlag = true;
		if (net_connect) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mThread1 = new Thread(new Runnable() {
				public void run() {
					// The outer loop repeats the whole load only while mFlag is true. If isEnd
					// ends the paging with a value other than "0" or "1", the load runs again.
					while (mFlag) {
						try {
							InterfaceWJTImpl impl = new InterfaceWJTImpl();
							//先获取图片，再加载信息
							impl.get_tbl_Periphery_type(DianzijngchaMapActivity.this);
							String sql = "select * from tbl_Periphery_type where fstatus  = '1' order by fpriority asc,flasttime desc ";
							tempList_type = db.query(sql);
							if (tempList_type != null && tempList_type.size() > 0) {
								icon_drawables = new HashMap<String, String>();
								types = new String[tempList_type.size()];
								int size = tempList_type.size();
								icon_drawables.clear();
								String icon_path = "";
								String type = "";
								//循环读取图片的路径，并将图片保存在手机中
								//将类型跟与之对应的图片保存至map中，where：type:map
								for (int i = 0; i < size; i++) {
									HashMap<String, String> map = tempList_type
											.get(i);
									icon_path = map.get("FLogo");
									type = map.get("FTypeCode");
									Log.i("icon_path", "类型：" + type + "；图片路径:>>>>>>>>"
											+ icon_path);
									// The local icon path is the cache base plus the FLogo value.
									// The file is downloaded from the server's upload folder only
									// when FLogo is non-empty.
									icon_path = RemoteImageView.baseCachePath
											+ icon_path;
									if (!TextUtils.isEmpty(map.get("FLogo"))) {
										HttpDownFile.loadFile(Constants.SERVER + "/upload/" + map.get("FLogo"),
												icon_path);
									}
									icon_drawables.put(type, icon_path);
									types[i] = map.get("FTypeName");
								}
								Log.i("icon_drawablesSize","数量"+String.valueOf(icon_drawables));

								// Without a "ftypeCode" extra, the first row, which has the
								// highest priority, becomes the current type.
								String e_ftypeCode = data.getStringExtra("ftypeCode");
								
								if (e_ftypeCode == null) {
									ftypecode= tempList_type.get(0).get("FTypeCode");
									typeName = tempList_type.get(0).get("FTypeName");
									Log.i("data == null", "类型代码："+ftypecode+"类型名称："+typeName);
								} else {
									ftypecode = data.getStringExtra("ftypeCode");
									typeName = data.getStringExtra("typeName");
									Log.i("data @= null", "类型代码："+ftypecode+"类型名称："+typeName);
								}
								
								if (list != null) {
									list.clear();
								}
								
								page = 1;
								String isEnd = "0";
								do {
									List<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
									tempList = new InterfaceWJTImpl().get_tbl_Periphery_info1(getApplicationContext(), ftypecode);
									if (tempList != null) {
										list.addAll(tempList);
									}
									isEnd = InterfaceWJTImpl.isEnd;
									//判断是否是最后一次返回数据，（0：不是，1：是）
									if (isEnd.equals("1")) {
										isLastDone = true;
										if (mainHandler != null) {
											mainHandler.sendEmptyMessage(111);
										}
										mFlag = false;
									}
									if (mainHandler != null) {
										mainHandler.sendEmptyMessage(1);
									}
									Log.e("page1", page+"");
									Log.e("isEnd1", isEnd);
									page++;
								} while (isEnd.equals("0"));
							} else {
								// With no active types, the list is emptied and -1 is posted;
								// mFlag stops the outer loop.
								list = new ArrayList<HashMap<String, String>>();
								mFlag = false;
								if (mainHandler != null) {
									mainHandler.sendEmptyMessage(-1);
								}
							}
						} catch (Exception e) {
							// Any exception during the load ends it in the same way as having no
							// types.
							list = new ArrayList<HashMap<String, String>>();
							mFlag = false;
							if (mainHandler != null) {
								mainHandler.sendEmptyMessage(-1);
							}
						}
					}
				}
			});
			mThread1.start();
		} else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 *有类型代码号时，根据不同的类型所属的类型代码加载不同的信息 
	 */
	private void init_info(final String ftypeCode) {
		// Loads one type's pages. Unlike the Intent version, it neither refreshes types nor
		// catches exceptions, and it does not set the dialog to stay open on outside touches.
		boolean net_connect = NetUtil.isNetworkConnected(this);
		if (net_connect) {
			mFlag = true;
			// The type popup stays shut until this type's last page, so no second loader starts.
			isLastDone = false;
			progressDialog = CustomProgressDialog.createDialog(this);
			// The dialog is newly created here, so this check passes and the dialog shows.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			mThread2 = new Thread(new Runnable() {
				public void run() {
					while (mFlag) {
						if (list != null) {
							list.clear();
						}
						
						page = 1;
						String isEnd = "0";
						do {
							InterfaceWJTImpl impl = new InterfaceWJTImpl();
							List<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
							tempList = impl.get_tbl_Periphery_info1(getApplicationContext(), ftypeCode);
							if (tempList != null) {
								list.addAll(tempList);
							}
							/**
							 * 做分页：首先获取数据后通知主线程加载到地图中，然后在异步进行下一页的接口调用
							 */
							if (mainHandler != null) {
								// Each page is drawn before the end check, so on the last page
								// message 1 comes before 111.
								mainHandler.sendEmptyMessage(1);
							}
							isEnd = InterfaceWJTImpl.isEnd;
							//判断是否是最后一次返回数据，（0：不是，1：是）
							if (isEnd.equals("1")) {
								isLastDone = true;
								if (mainHandler != null) {
									mainHandler.sendEmptyMessage(111);
								}
								mFlag = false;
							}
							Log.e("page2", page+"");
							Log.e("isEnd2", isEnd);
							page++;
						} while (isEnd.equals("0"));
					}

				}
			});
			mThread2.start();
		}else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * These lifecycle calls are forwarded to MapView so the map pauses, resumes and keeps its
	 * state with the activity.
	 */
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	protected void onDestroy() {
		// Stops the message thread first. Nulling mainHandler then makes the loader threads' null
		// checks skip any further posts while paging finishes.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
		mFlag = false;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.destroy();
		mMapView = null;
		super.onDestroy();
	}

	private void initMapView() {
		mMapView.setLongClickable(true);
	}


	/**
	 * Clears every overlay, including the location overlay, and redraws the map.
	 */
	public void testRemoveAllItemClick() {
		mMapView.getOverlays().clear();
		mMapView.refresh();
	}

	public void testRemoveItemClick() {
		// This picks one index to leave out. For 5 markers, n = 4 and Math.random() × 4 truncates
		// to 0–3, so the last marker is never the one removed.
		int n = mGeoList.size() - 1;
		n = (int) (Math.random() * n);
		Drawable marker = getResources().getDrawable(R.drawable.icon_mark);
		mMapView.getOverlays().clear();
		
		OverlayTest ov = new OverlayTest(marker, DianzijngchaMapActivity.this,
				list_temp);// 用OverlayTest
		
		for (int i = 0; i < mGeoList.size(); i++) {
			if (i != n) {// 去掉某个点
				ov.addItem(mGeoList.get(i));
			}
		}
		mMapView.getOverlays().add(ov);// 与地图绑定
		mMapView.refresh();// 刷新地图
		// Centres on the fixed cLat/cLon point instead of the user's position.
		mMapController.setCenter(new GeoPoint(cLat, cLon));// 将(cLat, cLon)设为地图中心点
	}

	public void testItemClick() {
		try {
			// The default marker applies only to items without their own marker, which addItem
			// gives to every item.
			Drawable marker = DianzijngchaMapActivity.this.getResources()
					.getDrawable(R.drawable.btn_wifi_marker);
			List<Overlay> overlay = mMapView.getOverlays();
			if (overlay != null) {
				overlay.clear();// 删除已有的标记
				mMapView.refresh();
				OverlayTest ov = new OverlayTest(marker,
						DianzijngchaMapActivity.this, list_temp);

				for (OverlayItem item : mGeoList) {
					ov.addItem(item);
				}

				overlay.add(ov);// 添加新标记
				mMapView.refresh();// 显示新标记
				// Restores the location overlay that the clear removed, and recentres on the next
				// fix.
				initLocation();// 使中心点到具体某一位置
			}
		} catch (Exception e) {
			Log.d("map", e.getMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 carries a new type code and name to reload.
		if (resultCode == 2) {
			init_info(data.getStringExtra("ftypeCode"));
			// Setting typeName after the thread starts is still in time: addItem and the toasts
			// run only from handler messages, which wait until this method returns.
			typeName = data.getStringExtra("typeName");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_choose:
			// Opens the list view with the current type and all type rows, then closes this map.
			Intent intent = new Intent(this, ZhoubianInfoListActivity.class);
			intent.putExtra("ftypeCode", ftypecode);
			intent.putExtra("typeName", typeName);
			intent.putExtra("flag", 1);
			intent.putExtra("types", (Serializable)tempList_type);
			startActivity(intent);
			finish();
			break;
		case R.id.sp_choices:
			// The popup opens only after a load has finished and built it, offset 100 px right and
			// 5 px up from the type label.
			if (window != null && isLastDone) {
				if (window.isShowing()) {
					window.dismiss();
				} else {
					window.showAsDropDown(tv_type, 100, -5);
				}
			}
			break;
		case R.id.btn_mylocation:
			initLocation();
			break;
		}
	}
	
	/**
	 * @Description: 根据文件路径获取Drawable
	 * @param fileName
	 * @return Drawable
	 */
	private Drawable getMarkDrawable(String fileName) {
		// Returns null for an empty path, an empty file name or a file that does not decode.
		// addItem then falls back to the default marker.
		Drawable drawable = null;
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			if (!TextUtils.isEmpty(file.getName())) {
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
					Log.i("markddddd", "typecode"+ftypecode+"ddd>>>" +drawable);
				}
			}
		}
		return drawable;
	}
	
	
	/**
	 * Receives each location fix from mLocClient, moves the location overlay and animates the map
	 * to the fix.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// When the latitude prints as 4.9E-324, which is Double.MIN_VALUE, a fixed
				// fallback coordinate is used instead.
				if ((new StringBuilder(String.valueOf(location.getLatitude())))
						.toString().equals("4.9E-324")) {
					locData.latitude = 23.12618314;
					locData.longitude = 113.3856499;
				} else {
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
				}
				locData.direction = 2.0f;
				// The accuracy circle uses the fix radius; direction takes the SDK value, which
				// replaces the 2.0f written just above.
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				Log.d("loctest",
						String.format("before: lat: %f lon: %f",
								location.getLatitude(), location.getLongitude()));
				myLocationOverlay.setData(locData);
				if (mMapView != null) {
					mMapView.refresh();
				}
				// Converts degrees to microdegrees, as GeoPoint expects.
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				// Stops after one fix, so the map recentres once per start instead of every 900
				// ms.
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
}
