/*
 * Lets the user fill ten numbered slots of a saved route with camera pictures and stores each
 * choice as a Line row in the local database under lineNameId. The picture data comes from the
 * static list held by MyLineDetailActivity; initData groups it by road name and by region, and
 * initRoadAndArea builds the two side lists from those groups. Picking a group filters the
 * pictures into currentList and shows them in the ViewPager; galleyIndex tracks the visible page,
 * and saveLine reads it when a slot is tapped. Rows loaded at start are kept in old_list so the
 * back dialog can restore them. A timestamp in shared preferences decides when the picture cache
 * on the SD card is cleared.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.adapter.JiankongAdapter;
import com.jalsalor.wojingtong.adapter.RoadAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.Line;
import com.jalsalor.wojingtong.vo.LineName;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的路线中选择相关图片
 * 
 */
public class MyLineCoreActivity extends BaseActivity {

	private Button btn_back, btn_choose;
	private int lineNameId;
	private TextView title, tv_address;
	private CustomProgressDialog progressDialog;
	/**
	 * Snapshot of the Line rows that existed when the screen opened, filled by showLine; the "不保存"
	 * branch of the back dialog reinserts exactly these rows.
	 */
	private List<Line> old_list = new ArrayList<Line>();
	private List<Line> new_list = new ArrayList<Line>();
	/** 缓存图片的保留时间 */
	private final Long DELETE_TIME = 300000L;
	private final int MSG_GET_DATA_OK = 1;
	private final int MSG_GET_DATA_FAILURE = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_line_core);
		new InterfaceWJTImpl().sendMsg2("page53");
		// Falls back to 0 when the caller sent no lineNameId extra.
		lineNameId = getIntent().getIntExtra("lineNameId", 0);
		initLayout();
		// The title is looked up only when the caller passes flag=true; otherwise the layout's own
		// title text stays.
		if (getIntent().getBooleanExtra("flag", false)) {
			DBUtil dbUtil = new DBUtil(MyLineCoreActivity.this, LineName.class);
			LineName lineName = (LineName) dbUtil.query(lineNameId + "");
			dbUtil.close();
			title.setText(lineName.getName());
		}
		// Must run before initData, because initData rewrites lastPicDate to the current time; in
		// the other order the elapsed time would always be near zero and the cache would never be
		// cleared.
		checkDeleteSDFile();
		initData();
	}

	/**
	 * 显示其路线
	 */
	private void showLine() {
		// Loads this route's saved rows, records them in old_list, and shows a slot's picture only
		// when the row's poiid is found in the loaded picture list.
		DBUtil dbUtil = new DBUtil(MyLineCoreActivity.this, Line.class);
		List<Line> lineList = (List<Line>) dbUtil.queryByName("lineNameId",
				lineNameId + "");
		dbUtil.close();
		for (int i = 0; i < lineList.size(); i++) {
			// The stored button index is used directly as an index into rImgList, so it must be in
			// 0..9.
			btn_loction = lineList.get(i).getBtnIndex();
			old_list.add(lineList.get(i));
			// A row whose poiid matches no picture leaves its slot showing as empty in
			// btnHasPicMap, which is the case saveLine's update branch handles.
			for (int j = 0; j < list.size(); j++) {
				String poiid = list.get(j).get("poiid");
				if(poiid.equals(lineList.get(i).getPoiid())){
					// Slots show the small image (imgSimpleUrl), while the pager and saveLine use
					// imgFullUrl.
					rImgList.get(btn_loction).setImageUrl(list.get(j).get("imgSimpleUrl"));
					btnHasPicMap.put(btn_loction, true);
					break;
				}
			}
		}
	}

	/**
	 * 初始化路和块
	 */
	private void initRoadAndArea() {
		// Each label is the group name followed by its size in brackets, e.g. a road with 3
		// pictures becomes "Main St[3]"; setImage later cuts the text at "[" to recover the name.
		for (int i = 0; i < roadList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", roadList.get(i) + "[" + rCountList.get(i) + "]");
			System.out.println("initRoadAndArea.road=" + roadList.get(i));
			roadData.add(map);
		}
		for (int i = 0; i < areaList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", areaList.get(i) + "[" + aCountList.get(i) + "]");
			areaData.add(map);
		}
		System.out.println(roadData.size());
		roadAdapter = new RoadAdapter(MyLineCoreActivity.this, roadData);
		areaAdapter = new JiankongAdapter(MyLineCoreActivity.this, areaData,
				R.layout.item_jiankong, new int[] { R.id.tv });
		roadLV.setAdapter(roadAdapter);
		areaLV.setAdapter(areaAdapter);
		// The first road group is shown by default, matching isShowRoadLV starting as true.
		setImage(true, 0);
	}

	/**
	 * Refers to the same list object as MyLineDetailActivity.list, because assignment copies only
	 * the reference.
	 */
	private List<HashMap<String, String>> list;

	/**
	 * 设置图片url地址 roadList和areaList保存路和块，rList和aList保存全部图片信息,依次对应
	 */
	private void initData() {
		// With an empty list nothing below runs: no groups, no pager adapter and no restored
		// slots.
		list = MyLineDetailActivity.list;
		if (list.size() > 0) {
			// Records when pictures were last loaded; checkDeleteSDFile compares against this on
			// the next start.
			SharedPreferencesUtil.writeToConfig(MyLineCoreActivity.this,
					"lastPicDate", System.currentTimeMillis());
			List<String> rs = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				rs.add(list.get(i).get("roadname"));
			}
			// Only the first element of each group (used as the label) and the group's size (used
			// as the count) are read afterwards; roadList and rCountList stay index-aligned with
			// rList.
			rList = PublicUtil.getGroup(rs);
			for (int i = 0; i < rList.size(); i++) {
				roadList.add(rList.get(i).get(0));
				rCountList.add(rList.get(i).size());
			}
			List<String> as = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				as.add(list.get(i).get("region"));
			}
			aList = PublicUtil.getGroup(as);
			for (int i = 0; i < aList.size(); i++) {
				areaList.add(aList.get(i).get(0));
				aCountList.add(aList.get(i).size());
			}
			initRoadAndArea();
			showLine();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initLayout() {
		// Finds views and wires listeners; the order in which slots are added to rImgList fixes
		// each slot's index.
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		tv_address = (TextView) findViewById(R.id.tv_address);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		btn_save0 = (RemoteImageView) findViewById(R.id.btn_save0);
		btn_save1 = (RemoteImageView) findViewById(R.id.btn_save1);
		btn_save2 = (RemoteImageView) findViewById(R.id.btn_save2);
		btn_save3 = (RemoteImageView) findViewById(R.id.btn_save3);
		btn_save4 = (RemoteImageView) findViewById(R.id.btn_save4);
		btn_save5 = (RemoteImageView) findViewById(R.id.btn_save5);
		btn_save6 = (RemoteImageView) findViewById(R.id.btn_save6);
		btn_save7 = (RemoteImageView) findViewById(R.id.btn_save7);
		btn_save8 = (RemoteImageView) findViewById(R.id.btn_save8);
		btn_save9 = (RemoteImageView) findViewById(R.id.btn_save9);

		// A slot's position in this list is the btnIndex stored in its Line row, so this order
		// must match the saved data.
		rImgList.add(btn_save0);
		rImgList.add(btn_save1);
		rImgList.add(btn_save2);
		rImgList.add(btn_save3);
		rImgList.add(btn_save4);
		rImgList.add(btn_save5);
		rImgList.add(btn_save6);
		rImgList.add(btn_save7);
		rImgList.add(btn_save8);
		rImgList.add(btn_save9);

		coverRL = (RelativeLayout) findViewById(R.id.rl_cover);
		leftIV = (ImageView) findViewById(R.id.iv_left);
		rightLL = (LinearLayout) findViewById(R.id.ll_right);
		roadBtn = (Button) findViewById(R.id.btn_road);
		areaBtn = (Button) findViewById(R.id.btn_area);
		roadLV = (ListView) findViewById(R.id.lv_road);
		areaLV = (ListView) findViewById(R.id.lv_area);

		roadBtn.setOnClickListener(MyLineCoreActivity.this);
		areaBtn.setOnClickListener(MyLineCoreActivity.this);
		leftIV.setOnClickListener(MyLineCoreActivity.this);
		btn_choose.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// Every slot starts out empty; showLine then marks the slots that have a matching picture.
		for (int i = 0; i < rImgList.size(); i++) {
			btnHasPicMap.put(i, false);
			RemoteImageView iv = rImgList.get(i);
			iv.setOnClickListener(new BottomOnClickListener(i));
		}

		roadLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// Picking a group restarts the pager at page 0 and closes the cover panel without
				// running the closing animation.
				galleyIndex = 0;
				roadIndex = position;
				setImage(true, position);
				coverRL.setVisibility(View.GONE);
				coverIsShowing = false;
			}
		});

		areaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				galleyIndex = 0;
				areaIndex = position;
				setImage(false, position);
				coverRL.setVisibility(View.GONE);
				coverIsShowing = false;
			}
		});
	}

	/**
	 * 检查最后下载图片的时间,超过保留时间则删除缓存的图片
	 */
	private void checkDeleteSDFile() {
		// Clears the SD picture cache when more than DELETE_TIME (300000 ms, five minutes) has
		// passed since lastPicDate.
		long lastTime = SharedPreferencesUtil.getLong(
				MyLineCoreActivity.this, "lastPicDate");
		// A stored value of 0 is treated as "never loaded", so nothing is deleted.
		if (lastTime != 0L) {
			long currentTime = System.currentTimeMillis();
			// Example: stored 1,000,000 and now 1,300,001 gives 300,001 > 300,000, so the cache is
			// cleared; a difference of exactly 300,000 keeps it.
			if ((currentTime - lastTime) > DELETE_TIME) {
				File file = new File(RemoteImageView.baseSDCachePath);
				File[] files = file.listFiles();
				// listFiles returns null when the path is not a directory or cannot be read, so
				// there is nothing to delete.
				if (files == null) {
					return;
				}
				for (int i = 0; i < files.length; i++) {
					// Only entries directly inside the cache directory are deleted, and each
					// delete's result is ignored.
					files[i].delete();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// BaseActivity's handler runs first, then the view id selects the local action.
		switch (v.getId()) {
		case R.id.btn_back:
			// saveLine writes every change to the database at once, so this dialog decides whether
			// to keep those writes or roll them back.
			new AlertDialog.Builder(MyLineCoreActivity.this).setTitle("提示")
					.setMessage("是否保存改路径").setPositiveButton("保存", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Nothing more needs writing here; RESULT_OK is sent only if a slot
							// was actually changed.
							if (isModifyed) {
								MyLineCoreActivity.this.setResult(Activity.RESULT_OK);
							}
							MyLineCoreActivity.this.finish();
						}
					}).setNeutralButton("不保存", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rolls back: deletes every current row of this route and reinserts
							// the old_list snapshot, restoring the rows read by showLine.
							DBUtil dbUtil = new DBUtil(
									MyLineCoreActivity.this, Line.class);
							List<Line> lineList = (List<Line>) dbUtil.queryByName(
									"lineNameId", lineNameId + "");
							for (int i = 0; i < lineList.size(); i++) {
								dbUtil.delete(lineList.get(i).getLineId());
							}
							for (int i = 0; i < old_list.size(); i++) {
								dbUtil.insert(old_list.get(i));
							}
							dbUtil.close();
							MyLineCoreActivity.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Finishes without setting a result, leaving any database writes in
							// place.
							MyLineCoreActivity.this.finish();
						}
					}).show();
			break;
		case R.id.btn_choose:
			// Toggles the cover panel; the flag flips after the branch, so each press alternates
			// between show and hide.
			if (coverIsShowing) {
				coverRL.setVisibility(View.GONE);
				setAnim(false);
			} else {
				new InterfaceWJTImpl().sendMsg2("page54");
				coverRL.setVisibility(View.VISIBLE);
				setAnim(true);
			}
			coverIsShowing = (coverIsShowing) ? false : true;
			break;
		case R.id.iv_left:
			coverRL.setVisibility(View.GONE);
			setAnim(false);
			coverIsShowing = false;
			break;
		case R.id.btn_road:
			// Acts only when the area list is visible; it switches to roads and restores the last
			// road selection through roadIndex.
			if (!isShowRoadLV) {
				roadLV.setVisibility(View.VISIBLE);
				areaLV.setVisibility(View.GONE);
				isShowRoadLV = (isShowRoadLV) ? false : true;
				setImage(true, roadIndex);
				roadBtn.setBackgroundResource(R.drawable.bg_choose_sel);
				areaBtn.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			break;
		case R.id.btn_area:
			// The mirror of btn_road: acts only while the road list is visible and restores
			// areaIndex.
			if (isShowRoadLV) {
				roadLV.setVisibility(View.GONE);
				areaLV.setVisibility(View.VISIBLE);
				isShowRoadLV = (isShowRoadLV) ? false : true;
				setImage(false, areaIndex);
				areaBtn.setBackgroundResource(R.drawable.bg_choose_sel);
				roadBtn.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			break;
		}
	}

	/**
	 * 把当前图片保存到指定的小button，已有图时询问是否删除
	 * 
	 * @param iv
	 * @param btnIndex
	 */
	private void saveLine(final RemoteImageView iv, final int btnIndex) {
		// Uses the picture on the visible pager page, so currentList must hold an entry at
		// galleyIndex.
		Map<String, String> map = currentList.get(galleyIndex);
		final String poiname = map.get("poiname");
		final String roadname = map.get("roadname");
		syso("gallery.poiid=" + map.get("poiid"));
		DBUtil dbUtil = new DBUtil(MyLineCoreActivity.this, Line.class);
		final List<Line> lineList = (List<Line>) dbUtil.queryByName("lineNameId",
				lineNameId + "");
		// An empty slot gets the picture; a filled slot instead asks whether to remove it.
		if (!btnHasPicMap.get(btnIndex)) {
			// Duplicates are found by comparing poiname and roadname, not poiid.
			for (Line line : lineList) {
				if (line.getPoiname().equals(poiname)
						&& line.getRoadname().equals(roadname)) {
					showToast("该路线已添加，请勿重复添加");
					dbUtil.close();
					return;
				}
			}
			for (Line line : lineList) {
				// A row can exist for a slot that shows as empty, when its poiid is not in the
				// loaded list. That row is updated in place and the slot is filled as for a new one.
				if (line.getBtnIndex() == btnIndex) {
					line.setPoiname(poiname);
					line.setRoadname(roadname);
					line.setPoiid(currentList.get(galleyIndex).get("poiid"));
					dbUtil.update(line);
					dbUtil.close();
					iv.setImageUrl(currentList.get(galleyIndex).get("imgFullUrl"));
					isModifyed = true;
					btnHasPicMap.put(btnIndex, true);
					return;
				}
			}
			// No row exists for this slot, so a new one is inserted and tied to the route through
			// lineNameId.
			Line line = new Line();
			line.setBtnIndex(btnIndex);
			line.setPoiname(poiname);
			line.setRoadname(roadname);
			line.setLineNameId(lineNameId);
			String url = currentList.get(galleyIndex).get("imgFullUrl");
			String poiid = currentList.get(galleyIndex).get("poiid");
			line.setPoiid(poiid);
			dbUtil.insert(line);
			dbUtil.close();
			iv.setImageUrl(url);
			isModifyed = true;
			btnHasPicMap.put(btnIndex, true);
		} else {
			// The database is closed before the dialog; the confirm handler opens its own
			// connection and searches the lineList read above.
			dbUtil.close();
			new AlertDialog.Builder(MyLineCoreActivity.this)
					.setTitle("确认信息")
					.setMessage("您确定删除该路径吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DBUtil dbUtil = new DBUtil(
									MyLineCoreActivity.this, Line.class);
							for (Line line : lineList) {
								syso("line==>" + line.getPoiid());
								syso(line.getPoiname() + "_" + poiname);
								syso(line.getRoadname() + "_" + roadname);
								// Deletes only the first row found for this slot, then resets the
								// slot to the add image.
								if (line.getBtnIndex() == btnIndex) {
									dbUtil.delete(line.getLineId());
									btnHasPicMap.put(btnIndex, false);
									rImgList.get(btnIndex).setImageResource(
											R.drawable.btn_line_add);
									isModifyed = true;
									break;
								}
							}
							dbUtil.close();
						}
					}).setNegativeButton("取消", null).create().show();
		}
	}

	/**
	 * 设置动画
	 * 
	 * @param isShow
	 */
	private void setAnim(boolean isShow) {
		// Slides the left image and right panel in from opposite sides when showing, and out to
		// the sides when hiding.
		if (isShow) {
			leftIV.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			rightLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
		} else {
			leftIV.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			rightLL.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
		}
	}

	/**
	 * Pictures of the selected group. The pager listener stores this same object, so the pager,
	 * saveLine and setImage all read one list.
	 */
	private List<HashMap<String, String>> currentList = new ArrayList<HashMap<String, String>>();

	/**
	 * 设置路线图片
	 */
	private void setImage(boolean isRoad, int position) {
		// Cleared in place rather than replaced, so the listener's reference stays valid.
		currentList.clear();
		for (int i = 0; i < list.size(); i++) {
			String mText;
			String text;
			if (isRoad) {
				mText = list.get(i).get("roadname");
				text = roadData.get(position).get("text").toString();
			} else {
				mText = list.get(i).get("region");
				text = areaData.get(position).get("text").toString();
			}
			// Removes the count suffix, e.g. "Main St[3]" becomes "Main St", so it can be compared
			// with the raw roadname or region.
			if (text.contains("[")) {
				text = text.substring(0, text.indexOf("["));
			}
			if (text.equals(mText)) {
				currentList.add(list.get(i));
			}
		}
		// Rebuilds the pager for the new group; galleyIndex is reset afterwards to match its first
		// page.
		initViewpager(currentList);
		galleyIndex = 0;
		if (isRoad) {
			address = roadData.get(position).get("text").toString();
		} else {
			address = areaData.get(position).get("text").toString();
		}
		if (address.contains("[")) {
			address = address.substring(0, address.indexOf("["));
		}
		tv_address.setText(address);
	}

	/**
	 * 初始化viewpager
	 * 
	 * @param list
	 */
	private void initViewpager(List<HashMap<String, String>> list) {
		// Creates one image view per picture and a new adapter and listener each time it is
		// called.
		pageViews = new ArrayList<RemoteImageView>();
		for (int i = 0; i < list.size(); i++) {
			// Only page 0 counts as loaded; other pages fetch their full image the first time
			// onPageSelected sees them.
			if (i != 0) {
				bigPicChooseMap.put(i, false);
			} else {
				bigPicChooseMap.put(i, true);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			RemoteImageView iv = new RemoteImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setDefaultImage(R.drawable.defaultimage);
			final String url = list.get(i).get("imgFullUrl");
			System.out.println("init_jiankongviewpager.url[" + i + "]=" + url);
			if (i == 0) {
				iv.setImageUrl(url);
			}
			pageViews.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a page opens the full picture screen only when the entry has an
					// imgFullUrl.
					if (url != null) {
						Intent intent = new Intent(MyLineCoreActivity.this,
								ShowImageviewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			});
		}
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(list));
	}

	/**
	 * 指引页面数据适配器
	 */
	class GuidePageAdapter extends PagerAdapter {

		/**
		 * Serves the prebuilt views in pageViews rather than creating pages on demand.
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, so identity is the right match.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Removes the view of the page being dropped; pageViews keeps it for reuse, and errors
			// are only printed.
			try {
				((ViewPager) arg0).removeView(pageViews.get(arg1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; a recreated screen rebuilds the pages from initData.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 当前的索引
	 */
	private int roadIndex = 0;
	/**
	 * roadIndex and areaIndex remember the last pick in each list so the road and area buttons can
	 * restore it.
	 */
	private int areaIndex = 0;
	/**
	 * Index of the visible pager page within currentList; saveLine reads it.
	 */
	private int galleyIndex = 0;

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		private List<HashMap<String, String>> list;

		/**
		 * Stores the group list and also points currentList at it.
		 */
		public GuidePageChangeListener(List<HashMap<String, String>> list) {
			this.list = list;
			currentList = list;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps galleyIndex in step with the page, so a slot tap saves the picture now shown.
			galleyIndex = arg0;
			String roadName = list.get(arg0).get("poiname") + "_"
					+ list.get(arg0).get("roadname");
			tv_address.setText(roadName);
			// Loads a page's full image only once, on its first selection.
			if (!bigPicChooseMap.get(arg0)) {
				pageViews.get(arg0).setImageUrl(
						list.get(arg0).get("imgFullUrl"));
				bigPicChooseMap.put(arg0, true);
			}
		}
	}

	/**
	 * 下面图片的每个点击事件处理
	 */
	class BottomOnClickListener implements View.OnClickListener {
		/**
		 * Fixed slot index that this listener passes to saveLine, 0..9.
		 */
		private int index;

		public  BottomOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			saveLine((RemoteImageView)v, index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doBack();
		}
		// Returns false so the event is reported as unhandled; the back dialog is not shown for
		// the hardware key.
		return false;
	}

	private void doBack() {
		// Sends RESULT_OK only if a slot was changed; database writes stay as they are.
		if (isModifyed) {
			MyLineCoreActivity.this.setResult(Activity.RESULT_OK);
		}
	}
	private boolean coverIsShowing = false;
	/**
	 * True while the road list is visible; the road and area buttons test and flip it.
	 */
	private boolean isShowRoadLV = true;
	private RemoteImageView btn_save0, btn_save1, btn_save2, btn_save3,
			btn_save4, btn_save5, btn_save6, btn_save7, btn_save8, btn_save9;
	private ViewPager viewPager;
	private RelativeLayout coverRL;
	private ImageView leftIV;
	private LinearLayout rightLL;
	private Button roadBtn, areaBtn;
	private ListView roadLV, areaLV;
	private RoadAdapter roadAdapter;
	private JiankongAdapter areaAdapter;
	private ArrayList<RemoteImageView> pageViews;
	private List<String> roadList = new ArrayList<String>();
	private List<String> areaList = new ArrayList<String>();
	private List<Map<String, Object>> roadData = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> areaData = new ArrayList<Map<String, Object>>();
	private List<List<String>> rList;
	private List<List<String>> aList;
	private List<Integer> rCountList = new ArrayList<Integer>();
	private List<Integer> aCountList = new ArrayList<Integer>();
	private String address;
	private Handler handler;
	/**
	 * Page index to whether its full image has been requested; entries are overwritten, not
	 * cleared, when the pager is rebuilt.
	 */
	private Map<Integer, Boolean> bigPicChooseMap = new HashMap<Integer, Boolean>();
	/**
	 * The ten slot views in slot order; a list index equals the stored btnIndex.
	 */
	private List<RemoteImageView> rImgList = new ArrayList<RemoteImageView>();
	/**
	 * Slot index of the row currently being handled in showLine.
	 */
	private int btn_loction;
	/** 记录是否有修改 */
	private boolean isModifyed = false;
	/** 记录小button是否有图 */
	private Map<Integer, Boolean> btnHasPicMap = new HashMap<Integer, Boolean>();
}
