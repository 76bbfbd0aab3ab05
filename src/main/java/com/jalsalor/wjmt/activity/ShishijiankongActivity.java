/*
 * Shows the latest traffic-camera snapshots or, when the launch flag is anything other than "1", a
 * set of simple road-condition images, in a full-size ViewPager with a Gallery of thumbnails
 * below. In snapshot mode, records fetched on a worker thread reach mainHandler and are grouped by
 * road and by region into two selectable lists. Picking a road, region or the favourites list
 * rebuilds currentList, which the thumbnails, the pager and the share and favourite buttons all
 * read through galleyIndex. Favourites are pairs of poiname and roadname stored in a local
 * database, and share actions hand the cached image path to another screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.accident.TestActivity;
import com.jalsalor.wojingtong.adapter.GalleryAdapter;
import com.jalsalor.wojingtong.adapter.JiankongAdapter;
import com.jalsalor.wojingtong.adapter.Lukuang_galleryAdapter;
import com.jalsalor.wojingtong.adapter.RoadAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.util.imagecache.ImgUtil;
import com.jalsalor.wojingtong.vo.Collect;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//实时监控界面
public class ShishijiankongActivity extends BaseActivity implements PlatformActionListener{

	private ViewPager viewPager_jiankong;
	private Gallery gellery_small;
	private ArrayList<RemoteImageView> pageViews;
	private GalleryAdapter galleryadapter;
	private Lukuang_galleryAdapter lukuang_adapter;
	private RemoteImageView iv;
	private TextView tv_shishijiankong_title,tv_shishijiankong_address;
	private Button btn_shishijiankong_back,btn_weixin_haoyou,btn_weixin_pengyouquan;
	private String flag;
	private Button roadBtn, areaBtn, chooseBtn;
	private TextView collectTV;
	private LinearLayout rightLL;
	private RelativeLayout coverRL;
	private ImageView leftIV;
	private ListView roadLV, areaLV;
	private RoadAdapter roadAdapter;
	private JiankongAdapter areaAdapter;
	private Button shareBtn, collectBtn, sinaBtn, qqBtn, cancelBtn;
	private LinearLayout shareAndCollectLL;
	private Context context;
	private Map<Integer,Boolean> bigPicChooseMap=new HashMap<Integer,Boolean>();
	/**
	 * 5 * 60 * 1000 = 300000 ms; checkDeleteSDFile compares the age of the last successful
	 * snapshot fetch against this value.
	 */
	private final Long DELETE_TIME = 5 * 60 * 1000L;// sd卡中图片保存时间5分钟
	private String address;
	
	//----------------------------------------------------------------------
	
	private final int request_jiankong_success = 0;//监控界面获取图片成功
	private final int request_jiantu_success = 2;//简图界面获取图片成功
	
	private final int MSG_GET_DATA_FAILURE = -1;//获取数据失败

	/**
	 * The full record list from the last successful fetch; every grouped, favourite or paged view
	 * is built by filtering it, so it stays null until mainHandler receives data.
	 */
	private List<HashMap<String, String>> list = null;
	public CustomProgressDialog progressDialog = null;
	private List<String> roadList = new ArrayList<String>(), areaList = new ArrayList<String>();
	private List<Map<String, Object>> roadData = new ArrayList<Map<String, Object>>(), areaData = new ArrayList<Map<String, Object>>();

	private boolean isShowRoadLV = true;// 判断当前展示的是道路LV还是区域LV

	private int roadIndex = 0;// 记住上次选择车道的LV选择Item角标
	private int areaIndex = 0;// 记住上次选择区域的LV选择Item角标
	/**
	 * Indexes currentList, not list; it is updated only by the snapshot-mode gallery selection
	 * listener.
	 */
	private int galleyIndex = 0;// 记住当前选中图片在Gellery中的角标
	
	private boolean isShowCollect;// 记住收藏是否显示

	private LinearLayout share_detail_ll;// 点击分享弹出展示分享的视图

	private boolean coverIsShowing = false;// 封面是否展示

	/**
	 * One inner list per road or region group; the first element serves as the group label and the
	 * inner size as its count.
	 */
	private List<List<String>> rList, aList;// 数据库的数据按照区域和道路分组的集合
	private List<Integer> rCountList = new ArrayList<Integer>(), aCountList = new ArrayList<Integer>();// 每类条目有多少个的集合

	// 当前显示的数据，在收藏时要用，根据哪个拍摄点收藏；在分享时也要用，根据拍摄点的名字分享文字
	private List<HashMap<String, String>> currentList = new ArrayList<HashMap<String, String>>();

	//----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initCover and initShareAndCollect must run before the flag branch below, because both
		// branches use collectTV, chooseBtn or shareAndCollectLL, which would still be null
		// otherwise.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shishijiankong);
		context = this;
		ShareSDK.initSDK(context);
		// Runs before any fetch, so it checks the timestamp left by an earlier session rather than
		// one written during this screen.
		checkDeleteSDFile();//检查SD卡保存的文件是否应该删除
		btn_weixin_haoyou=(Button) findViewById(R.id.btn_weixin_haoyou);
		btn_weixin_pengyouquan=(Button) findViewById(R.id.btn_weixin_pengyouquan);
		btn_weixin_haoyou.setOnClickListener(this);
		btn_weixin_pengyouquan.setOnClickListener(this);
		
		tv_shishijiankong_title= (TextView) findViewById(R.id.tv_shishijiankong_title);
		btn_shishijiankong_back= (Button) findViewById(R.id.btn_shishijiankong_back);
		tv_shishijiankong_address= (TextView) findViewById(R.id.tv_shishijiankong_address);
		viewPager_jiankong=(ViewPager) findViewById(R.id.viewPager_jiankong);
		
		gellery_small=(Gallery) findViewById(R.id.gellery_small);
		
		initCover();
		initShareAndCollect();
		
		btn_shishijiankong_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only the exact string "1" selects snapshot mode; every other value takes the
		// road-condition branch, which hides the filter, share and favourite controls.
		flag=(String) getIntent().getSerializableExtra("flag");
		if (flag.equals("1")) {
			tv_shishijiankong_title.setText("监控照片");
			init_shishijiankong_view();
			DBUtil db = new DBUtil(this, Collect.class);
			List<Collect> cList = (List<Collect>) db.queryAll();
			// The favourite count is read once here; collect and showCollect rewrite this label
			// after each insert or delete.
			collectTV.setText("收藏["+cList.size()+"]");
			db.close();
		}else {
			tv_shishijiankong_title.setText("简图快览");
			init_shishilukuang_view();
			chooseBtn.setVisibility(View.GONE);
			shareAndCollectLL.setVisibility(View.GONE);
			collectTV.setVisibility(View.GONE);
		}
		
		//在后台线程发送消息
		HandlerThread ht=new HandlerThread("发送消息");
		// The page-tracking runnable is posted to a dedicated HandlerThread's looper so its
		// network call stays off the UI thread; onDestroy removes it and quits that looper.
		ht.start();
		handler=new Handler(ht.getLooper());
		handler.post(runnable);
	}
	
	/**初始化分享和收藏按钮 */
	private void initShareAndCollect() {
		// ---------------------初始化分享视图的内容--------------------

		shareBtn = (Button) findViewById(R.id.btn_share);
		// Every button here routes to this activity's onClick, which dispatches on the view id.
		collectBtn = (Button) findViewById(R.id.btn_collect);
		share_detail_ll = (LinearLayout) findViewById(R.id.re_newsdetailed_dialog);
		sinaBtn = (Button) findViewById(R.id.btn_sina);
		qqBtn = (Button) findViewById(R.id.btn_qq);
		cancelBtn = (Button) findViewById(R.id.btn_quxiao);
		shareAndCollectLL = (LinearLayout) findViewById(R.id.ll_share_collect);

		cancelBtn.setOnClickListener(this);
		sinaBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);

		// ---------------------初始化分享视图的内容--------------------
	}
	
	/** 根据是否是道路名设置路况图片，地址，和滑动页面和下面的缩略图 */
	private void setImage(boolean isRoad,int position){
		// 先将currentList清空
		currentList.clear();
		// A record matches when its roadname (or region) equals the chosen label with its count
		// suffix removed, e.g. "Ring Rd[3]" is compared as "Ring Rd".
		for (int i = 0; i < list.size(); i++) {
			
			String mText ;
			String text ;
			
			if (isRoad) {
				mText = list.get(i).get("roadname");
				text = roadData.get(position).get("text").toString();
			}else {
				mText = list.get(i).get("region");
				text = areaData.get(position).get("text").toString();
			}
			
			if (text.contains("[")) {
				text = text.substring(0, text.indexOf("["));
			}
			if (text.equals(mText)) {
				currentList.add(list.get(i));
			}
		}
		// The gallery is rebuilt before the pager; the pager's listener then makes currentList
		// refer to the same filtered list.
		get_gallery(currentList);
		init_jiankongviewpager(currentList);
		if (isRoad) {
			address = roadData.get(position).get("text").toString();
		}else {
			address = areaData.get(position).get("text").toString();
		}
		// The address shown and later sent with shares is the bare group name without the "[n]"
		// count.
		if (address.contains("[")){
			address = address.substring(0,address.indexOf("["));
		}
		tv_shishijiankong_address.setText(address);
	}

	/**
	 * 初始化封面视图的控件
	 */
	private void initCover() {

		// The cover is a sliding panel with a road list and a region list; only one list is
		// visible at a time, as tracked by isShowRoadLV.
		chooseBtn = (Button) findViewById(R.id.btn_choose);
		collectTV = (TextView) findViewById(R.id.tv_collect);
		coverRL = (RelativeLayout) findViewById(R.id.rl_cover);
		leftIV = (ImageView) findViewById(R.id.iv_left);
		rightLL = (LinearLayout) findViewById(R.id.ll_right);
		roadBtn = (Button) findViewById(R.id.btn_road);
		areaBtn = (Button) findViewById(R.id.btn_area);
		roadLV = (ListView) findViewById(R.id.lv_road);
		areaLV = (ListView) findViewById(R.id.lv_area);
		

		// 添加监听器
		chooseBtn.setOnClickListener(this);
		roadBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		leftIV.setOnClickListener(this);
		collectTV.setOnClickListener(this);

		// Selecting a road remembers its row so that switching back from regions restores it, then
		// hides the cover and leaves favourites mode so collect will insert rather than delete.
		roadLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row index is valid for roadData because roadLV's adapter is built from that
				// same list.
				roadIndex = arg2;
				setImage(true, arg2);
				coverRL.setVisibility(View.GONE);
				coverIsShowing = false;
				isShowCollect=false;
			}
		});

		areaLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				areaIndex = arg2;
				setImage(false, arg2);
				coverRL.setVisibility(View.GONE);
				coverIsShowing = false;
				isShowCollect=false;
			}
		});
	}
	// 检查是否删除SD中的图片
		private void checkDeleteSDFile() {
			// The stored timestamp is written only when a non-empty snapshot list arrives; 0 means
			// none has been recorded and nothing is deleted.
			long lastTime = SharedPreferencesUtil.getLong(this, "lastPicDate");
			if (lastTime != 0L) {//如果保存图片时间不是0
				
				long currentTime = System.currentTimeMillis();
				// Example: saved at T and opened at T + 400000 ms, 400000 > 300000, so every file
				// in the cache directory is removed. The timestamp is not reset here, so later
				// launches keep deleting until a new fetch writes it.
				if (currentTime - lastTime > DELETE_TIME) {// 当前时间减去保存的时间超过保存时间，就删掉所有的图片
					File file = new File(RemoteImageView.baseSDCachePath);
					if (file.exists()) {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}
						return;
					}
				}
			}
		}
		/**
		 * 弹出时提示的信息 
		 * @param string 提示的信息
		 */
		@Override
		protected void showToast(String string) {
			Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
			
		}
	/**初始化监控界面的数据*/
	private void init_shishijiankong_view() {
		// Without a connection only a toast is shown: no dialog, no fetch, and list stays null.
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(){
				@Override
				public void run() {
					// The remote call runs on a plain thread; the result goes back through
					// mainHandler, and a null result is reported as failure so the progress dialog
					// is still dismissed.
					List<HashMap<String, String>> list=new InterfaceWJTImpl().getLastSnap();
					if (list!=null) {
						Message msg=new Message();
						msg.obj=list;
						msg.what=request_jiankong_success;
						mainHandler.sendMessage(msg);
					}else {
						mainHandler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
					}
				};
			}.start();
		}else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}
	/**初始化路况界面的数据*/
	private void init_shishilukuang_view() {
		boolean b = NetUtil.isNetworkConnected(this);
		if (b) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			
			new Thread(){
				@Override
				public void run() {
					List<String> urlList=new ArrayList<String>();
					// Same pattern as the snapshot fetch, but the result is tagged
					// request_jiantu_success so mainHandler builds the road-condition pager
					// instead.
					List<HashMap<String, String>> list2=new InterfaceWJTImpl().getSimpleImg();
					if (list2!=null) {
						Message msg=new Message();
						msg.what=request_jiantu_success;
						msg.obj=list2;
						mainHandler.sendMessage(msg);
					}else {
						mainHandler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
					}
					
				}
			}.start();
		}else {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**初始化监控拍摄图片的viewpager*/
	private void init_jiankongviewpager(List<HashMap<String, String>> list) {
			// bigPicChooseMap records which pages already requested their full image: page 0 is
			// marked loaded, every other index pending, and onPageSelected loads the rest on
			// demand.
			pageViews=new ArrayList<RemoteImageView>();
			for (int i = 0; i < list.size(); i++) {
				if (i!=0) {
					bigPicChooseMap.put(i, false);
				}else {
					bigPicChooseMap.put(i, true);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				iv=new RemoteImageView(this);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setDefaultImage(R.drawable.defaultimage);
				final String url=list.get(i).get("imgFullUrl");
				// Only the first page starts its download here; the others keep the default image
				// until swiped to.
				if (i==0) {//第一张出来时加载第一张图片
					iv.setImageUrl(url);
				}
				pageViews.add(iv);
				// Each click listener captures its own final url, so tapping a page opens the
				// viewer for that record.
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ShishijiankongActivity.this,ShowImageviewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
			}
			viewPager_jiankong.setAdapter(new GuidePageAdapter());
			viewPager_jiankong
					.setOnPageChangeListener(new GuidePageChangeListener(list));

	}
	/**初始化路况拍摄图片的viewpager*/
	private void init_jiantu_viewpager() {
			// Builds pages from the whole list field, not from a filtered currentList, and every
			// page starts loading immediately.
			pageViews=new ArrayList<RemoteImageView>();
			for (int i = 0; i < list.size(); i++) {
				iv=new RemoteImageView(this);
				iv.setDefaultImage(R.drawable.defaultimage);
				int dWidth = this.getWindowManager().getDefaultDisplay().getWidth();
				// Height keeps a fixed width-to-height ratio: a 1080-pixel-wide screen gives 1080
				// * 1000 / 1772 = 609 after integer division.
				final int height = dWidth*1000/1772;
				android.view.ViewGroup.LayoutParams lp =new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
				iv.setLayoutParams(lp);
				final String url=list.get(i).get("imagepathfull");
				iv.setImageUrl(url);
				pageViews.add(iv);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ShishijiankongActivity.this,ShowImageviewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("height", height);
						startActivity(intent);
					}
				});
			}
			viewPager_jiankong.setAdapter(new GuidePageAdapter());
			viewPager_jiankong
					.setOnPageChangeListener(new GuidePageChangeListener(list));

	}
	/**初始化监控图片的下面的gellery*/
	private void get_gallery(List<HashMap<String, String>> list) {
			// A new adapter is set on each call, so switching road, region or favourites replaces
			// all thumbnails.
			galleryadapter = new GalleryAdapter(this,list,gellery_small);
			gellery_small.setAdapter(galleryadapter);
			
			// Selecting a thumbnail records its index for the share and favourite actions and
			// moves the pager to the same page.
			gellery_small.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					galleyIndex = arg2;
					viewPager_jiankong.setCurrentItem(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// With three or more items the gallery starts on the second thumbnail; with one or two
			// it starts on the first.
			if (list.size() >= 3) {
				gellery_small.setSelection(1);
			}else {
				gellery_small.setSelection(0);
			}
	}
	/**初始化路况图片的下面的gellery*/
	private void get_lukuang_gallery(){
			// Unlike get_gallery, this mode reacts only to item clicks, so galleyIndex is not
			// updated while browsing road-condition images.
			lukuang_adapter=new Lukuang_galleryAdapter(this, list,gellery_small);
			gellery_small.setAdapter(lukuang_adapter);
			gellery_small.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					viewPager_jiankong.setCurrentItem(arg2);
				}
			});
			
			if (list.size()>=3) {
				gellery_small.setSelection(1);
			}else {
				gellery_small.setSelection(0);
			}
	}
	@Override
	public void onClick(View v) {
		// Every id handled here needs a current record, so with an empty currentList each button
		// only shows a toast.
		if(currentList.size()==0){
			showToast("暂无信息！");
		}else{
			Intent intent;
			HashMap<String, String> hashmap = currentList.get(galleyIndex);
			String url = hashmap.get("imgFullUrl");
			// The local file path for the current image is the cache directory plus the MD5 string
			// of its URL; the share screens receive this path together with the address.
			final String pic_path=RemoteImageView.baseSDCachePath+ImgUtil.getMD5Str(url);
			switch (v.getId()) {
				case R.id.btn_share:
					share();
					break;
				case R.id.btn_choose:
					// Toggles the cover and plays the matching slide-in or slide-out animation;
					// coverIsShowing is flipped afterwards so it reflects the new state.
					if (coverIsShowing) {
						coverRL.setVisibility(View.GONE);
						setAnim(false);
					} else {
						coverRL.setVisibility(View.VISIBLE);
						setAnim(true);
					}
					coverIsShowing = !coverIsShowing;
					break;
				case R.id.iv_left:
					coverRL.setVisibility(View.GONE);
					setAnim(false);
					coverIsShowing = false;
					break;
				case R.id.btn_road:
					// Acts only when the region list is showing; it swaps the lists and reloads
					// images for the last chosen road.
					if (!isShowRoadLV) {
						roadLV.setVisibility(View.VISIBLE);
						areaLV.setVisibility(View.GONE);
						isShowRoadLV = !isShowRoadLV;
						
						setImage(true,roadIndex);
						
						roadBtn.setBackgroundResource(R.drawable.bg_choose_sel);
						areaBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
						isShowCollect=false;
					}
					break;
				case R.id.btn_area:
					if (isShowRoadLV) {
						roadLV.setVisibility(View.GONE);
						areaLV.setVisibility(View.VISIBLE);
						isShowRoadLV = !isShowRoadLV;
						
						setImage(false,areaIndex);
						areaBtn.setBackgroundResource(R.drawable.bg_choose_sel);
						roadBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
						isShowCollect=false;
					}
					break;
				case R.id.btn_sina:
					// The four share buttons start the same screen with the same extras and differ
					// only in the integer "flag" extra (0, 1, 3 or 4).
					intent=new Intent(ShishijiankongActivity.this,TestActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("pic_path", pic_path);
					intent.putExtra("FExam10", hashmap.get("FExam10"));
					intent.putExtra("flag", 0);
					intent.putExtra("FName", address);
					startActivity(intent);
					share_detail_ll.setVisibility(View.GONE);
					break;
				case R.id.btn_qq:
					intent=new Intent(ShishijiankongActivity.this,TestActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("pic_path", pic_path);
					intent.putExtra("FExam10", hashmap.get("FExam10"));
					intent.putExtra("flag", 1);
					intent.putExtra("FName", address);
					startActivity(intent);
					share_detail_ll.setVisibility(View.GONE);
					break;
				case R.id.btn_weixin_haoyou:
					intent=new Intent(ShishijiankongActivity.this,TestActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("pic_path", pic_path);
					intent.putExtra("FExam10", hashmap.get("FExam10"));
					intent.putExtra("flag", 3);
					intent.putExtra("FName", address);
					startActivity(intent);
					break;
				case R.id.btn_weixin_pengyouquan:
					intent=new Intent(ShishijiankongActivity.this,TestActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("pic_path", pic_path);
					intent.putExtra("FExam10", hashmap.get("FExam10"));
					intent.putExtra("flag", 4);
					intent.putExtra("FName", address);
					startActivity(intent);
					break;
				case R.id.btn_quxiao:
					// Slides the share panel 400 px down over 1000 ms while hiding it, the reverse
					// of share().
					Animation animation = new TranslateAnimation(0, 0, 0, 400);
					animation.setDuration(1000);
					share_detail_ll.setAnimation(animation);
					share_detail_ll.setVisibility(View.GONE);
					break;
				case R.id.tv_collect:
					showCollect(false);
					break;
				case R.id.btn_collect:
					collect();
					break;
				default:
					break;
			}	
		}
	}
	/**分享功能*/
	private void share(){
		// Slides the share panel up from 400 px below its place over 1000 ms and makes it visible.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				400, 0);
		translateAnimation.setDuration(1000);
		share_detail_ll.setAnimation(translateAnimation);
		share_detail_ll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 分享到微信好友
	 * @param context
	 */
	public void share_hy_pic(Context context,String title,String url,String content) {

		// Results arrive at this activity's onComplete, onError or onCancel, which forward codes
		// 12, 10 or 13 to mainHandler.
		Platform pf = ShareSDK.getPlatform(context, "Wechat");
		pf.setPlatformActionListener(this);

		Platform.ShareParams sp = getWechatShareParamsPic(title,url,content);

		pf.share(sp);

	}

	/**
	 * 构造并获取微信分享时的参数对象
	 */
	public Platform.ShareParams getWechatShareParamsPic(String title,String url,String content) {
		// The title gets a comma, the HQCHApplication.weibofenxiang text and a full stop appended;
		// the content argument is used as a local image path.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = title+","+HQCHApplication.weibofenxiang+"。";
		sp.url = url;
		sp.imagePath = content;
		sp.shareType=4;
		return sp;
	}

	
	/**
	 * 分享到微信朋友圈
	 * @param context
	 */
	public void share_py_pic(Context context,String title,String url,String content) {

		// Same flow as share_hy_pic, but it targets the "WechatMoments" platform.
		Platform pf = ShareSDK.getPlatform(context, "WechatMoments");
		pf.setPlatformActionListener(this);

		Platform.ShareParams sp = getWechatShareParams2pic(title,url,content);

		pf.share(sp);

	}

	/**
	 * 构造并获取微信朋友圈分享时的参数对象
	 */
	public Platform.ShareParams getWechatShareParams2pic(String title,String url,String content) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = title+","+HQCHApplication.weibofenxiang+"。";
		sp.url = url;
		sp.imagePath = content;
		sp.shareType=4;
		return sp;
	}
	
	/**
	 * 设置动画
	 * @param isShow 判断是否需要显示动画的布尔变量
	 */
	private void setAnim(boolean isShow){
		
		// The left image and the right panel animate in opposite directions, so the cover opens or
		// closes from both sides.
		if (isShow) {
			leftIV.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			rightLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
		}else {
			leftIV.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			rightLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
		}
		
	}
	
	/**
	 * 收藏当前图片；正在显示收藏时则取消该收藏
	 */
	private void collect(){
		// Favourites are keyed by the poiname and roadname pair of the record under galleyIndex.
		Map<String, String> map = currentList.get(galleyIndex);
		final String poiname = map.get("poiname");
		final String roadname = map.get("roadname");
		DBUtil db = new DBUtil(this, Collect.class);
		final List<Collect> cList = (List<Collect>) db.queryAll();
		int size = cList.size();
		
		// Outside favourites mode the button adds; while favourites are shown it asks whether to
		// remove the current one.
		if (!isShowCollect) {
			boolean flag = true;
			// A matching pair anywhere in the table cancels the insert, so the same pair is never
			// stored twice through this path.
			for (int i = 0; i < cList.size(); i++) {
				Collect c = cList.get(i);
				if (c.getPoiname().equals(poiname)
						&& c.getRoadname().equals(roadname)) {
					showToast(poiname + "_" + roadname + "已收藏过");
					flag = false;
					break;
				}
			}
			// The label count is raised locally by one instead of being read back, giving the same
			// value as a fresh count after a single insert.
			if (flag) {
				showToast(poiname + "_" + roadname + "收藏成功");
				Collect c = new Collect();
				c.setPoiname(poiname);
				c.setRoadname(roadname);
				db.insert(c);
				size++;
				collectTV.setText("收藏["+size+"]");
				db.queryAll();
			}
		}else {
			// The dialog callback runs after this method has already closed db below, so it opens
			// its own DBUtil and searches the cList captured here.
			new AlertDialog.Builder(this).setTitle("确认信息")
					.setMessage("您确定取消该收藏吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After a delete, showCollect(true) rebuilds the favourite pages, or
							// falls back to the road view once none remain.
							DBUtil db = new DBUtil(ShishijiankongActivity.this, Collect.class);
							
							for (int i = 0; i < cList.size(); i++) {
								Collect collect = cList.get(i);
								if (collect.getPoiname().equals(poiname) && collect.getRoadname().equals(roadname)) {
									db.delete(collect.getCollectId());
									showCollect(true);
									break;
								}
							}
							int size = db.queryAll().size();
							collectTV.setText("收藏["+size+"]");
							db.close();
						}
					}).setNegativeButton("取消", null).create().show();
		}
		// Closes the database for both branches; the removal branch's dialog has only been shown,
		// not answered, at this point.
		db.close();
	}
	
	/**
	 * 显示所有收藏记录对应拍摄点的照片
	 * @param isDel 是否在取消收藏后调用，收藏为空时恢复显示道路数据
	 */
	private void showCollect(boolean isDel){
		// Lists every favourite as a page, in the order the database returns them.
		DBUtil db = new DBUtil(this, Collect.class);
		List<Collect> cList = (List<Collect>) db.queryAll();
		// 数据库有数据
		if (cList.size() != 0) {
			// 记住收藏待显示
			isShowCollect = true;
			// 先清空现在应该显示的集合
			currentList.clear();
			// Each favourite takes the first record in list with the same poiname and roadname; a
			// favourite with no matching record adds no page.
			for (int i = 0; i < cList.size(); i++) {
				Collect c = cList.get(i);
				for (int j = 0; j < list.size(); j++) {
					Map<String, String> map = list.get(j);
					if (c.getPoiname().equals(map.get("poiname"))
							&& c.getRoadname().equals(map.get("roadname"))) {
						currentList.add(list.get(j));
						break;
					}
				}
			}
			get_gallery(currentList);
			init_jiankongviewpager(currentList);
		}else {
			// isDel is true only when called after a removal; an emptied list then returns the
			// screen to the road list at the last chosen road.
			if (isDel) {
				showToast("收藏记录已经为空");
				collectTV.setText("收藏["+cList.size()+"]");
				
				isShowRoadLV = true;
				isShowCollect=false;
				roadLV.setVisibility(View.VISIBLE);
				areaLV.setVisibility(View.GONE);
				roadBtn.setBackgroundResource(R.drawable.bg_choose_sel);
				areaBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
				
				setImage(true, roadIndex);
				
			}else {
				showToast("收藏记录为空");
			}
		}
		db.close();
	}
	
	/**
	 * Sends a "page59" message through InterfaceWJTImpl; it is posted once, from onCreate, to the
	 * background handler.
	 */
	Runnable runnable=new Runnable() {
		public void run() {
			new InterfaceWJTImpl().sendMsg("page59");
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback and quitting the looper ends the HandlerThread started in
		// onCreate.
		handler.removeCallbacks(runnable);
		handler.getLooper().quit();
	}
	
	/**
	 * Keeps the address label, the gallery selection and on-demand image loading in step with the
	 * current page.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		private List<HashMap<String, String>> list;
		public GuidePageChangeListener(List<HashMap<String, String>> list) {
					this.list=list;
					// From here on currentList refers to the pager's own list; in road-condition
					// mode that is the whole list field.
					ShishijiankongActivity.this.currentList=list;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {//当前选择的页面

			
			// Snapshot pages show "poiname_roadname", road-condition pages show imagename; setting
			// the gallery selection here keeps the thumbnail strip in step with swipes.
			if (flag.equals("1")) {
				String roadName = list.get(arg0).get("poiname")+"_"+list.get(arg0).get("roadname");
				tv_shishijiankong_address.setText(roadName);
				gellery_small.setSelection(arg0);
			}else {
				tv_shishijiankong_address.setText(list.get(arg0).get("imagename"));
				gellery_small.setSelection(arg0);
			}
			
			
			// 简图页面不记录大图加载状态
			Boolean chosen = bigPicChooseMap.get(arg0);
			// Only indices marked false by init_jiankongviewpager start a download, and each is
			// then set to true so it loads at most once per pager build.
			if (chosen != null && !chosen) {
				
				String url=list.get(arg0).get("imgFullUrl");
				pageViews.get(arg0).setImageUrl(url);
		 		bigPicChooseMap.put(arg0, true);
		 	}
			
			
		}
	}

	/**
	 * Pages come straight from pageViews, so that list must be filled before a new adapter is set.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page's key is its view and
			// identity is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Any failure while removing a page is only printed, so paging continues.
			try {
				((ViewPager) arg0).removeView(pageViews.get(arg1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			// The same view objects are reused on every attach, since pageViews holds one view per
			// position.
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Share callbacks only post a code; the toast is shown by mainHandler on its own thread.
		mainHandler.sendEmptyMessage(13);
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		mainHandler.sendEmptyMessage(12);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	    // The Throwable is carried in msg.obj so mainHandler can choose the message by exception
	    // type.
	    Message msg = handler.obtainMessage();
	    msg.obj = arg2;
	    msg.what = 10;
	    mainHandler.sendMessage(msg);
	    
	}
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; worker threads and share callbacks send here to update views.
	 */
	private Handler mainHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, share results included, dismisses the fetch progress dialog if one
			// was created.
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case MSG_GET_DATA_FAILURE://获取数据失败
				chooseBtn.setClickable(false);
				shareBtn.setClickable(false);
				collectBtn.setClickable(false);
				
				showToast("获取数据失败，请稍后再试");
				break;
			case request_jiankong_success://监控界面获取图片数据成功
				chooseBtn.setClickable(true);
				shareBtn.setClickable(true);
				collectBtn.setClickable(true);
				
				// In snapshot mode a successful fetch enables the filter, share and favourite
				// buttons; an empty list leaves the screen without pages.
				list = (List<HashMap<String, String>>) msg.obj;
				
				// Only a non-empty result records the time, so checkDeleteSDFile measures from the
				// last useful fetch.
				if (list.size()>0) {
					//保存当前时间
					SharedPreferencesUtil.writeToConfig(ShishijiankongActivity.this, "lastPicDate", System
							.currentTimeMillis());
					// 获取所有的roadname并按道路分组
					List<String> rs = new ArrayList<String>();// 道路
					for (int i = 0; i < list.size(); i++) {
						rs.add(list.get(i).get("roadname"));
					}
					// Roadnames are grouped, then each group's first element becomes a label and
					// its size the count; e.g. groups [A, A] and [B] give labels A and B with
					// counts 2 and 1.
					rList = PublicUtil.getGroup(rs);
					for (int i = 0; i < rList.size(); i++) {
						roadList.add(rList.get(i).get(0));
						rCountList.add(rList.get(i).size());
					}

					List<String> as = new ArrayList<String>();// 区域
					for (int i = 0; i < list.size(); i++) {
						as.add(list.get(i).get("region"));
					}
					aList = PublicUtil.getGroup(as);
					for (int i = 0; i < aList.size(); i++) {
						areaList.add(aList.get(i).get(0));
						aCountList.add(aList.get(i).size());
					}
					initRoadAndArea();
				}
				break;
			case request_jiantu_success://路况界面获取图片数据成功
				list = (List<HashMap<String, String>>) msg.obj;
				if (list.size()>0) {
					init_jiantu_viewpager();
					tv_shishijiankong_address.setText(list.get(0).get("imagename"));
					get_lukuang_gallery();
				}
				break;
			case 10://分享失败
				String text = "";
			    if (msg.obj instanceof WechatClientNotExistException) {
			             text = getResources().getString(R.string.wechat_client_inavailable);
			    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
			             text = getResources().getString(R.string.wechat_client_inavailable);
			    }else {
			             text = "分享失败";
			    }
			    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				break;
			case 12://分享成功
				Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();
				break;
			case 13://取消分享
				Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Produces the "name[count]" labels, e.g. "A[2]", that setImage later strips back to the name
	 * before matching.
	 */
	private void initRoadAndArea() {
	for (int i = 0; i < roadList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("text", roadList.get(i) + "[" + rCountList.get(i) + "]");
				roadData.add(map);
			}
			for (int i = 0; i < areaList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("text", areaList.get(i) + "[" + aCountList.get(i) + "]");
				areaData.add(map);
			}
		roadAdapter = new RoadAdapter(this, roadData);
		areaAdapter = new JiankongAdapter(this, areaData, R.layout.item_jiankong,
				new int[] { R.id.tv });
		roadLV.setAdapter(roadAdapter);
		areaLV.setAdapter(areaAdapter);
		
		// Starts on the first road group, which also fills currentList and the address label.
		setImage(true, 0);
		
	}
	
}
