/*
 * Lets the user pick either an inspection site, grouped by area, or a time slot, and returns the
 * choice to the caller through setResult. Whether values carries a site code (getZddh) decides
 * which list is loaded: an empty code loads sites, otherwise it loads time slots for that site and
 * date. getData fetches on a worker thread and reports through handler codes 1 (success), -1
 * (server message in backMsg) or -2 (no data or exception). The handler then fills the shared data
 * list. In site mode, clickFlag records whether the area list was drilled into, and back then
 * restores the area rows from data_temp instead of closing.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.NSYYAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.vo.NSYYRequestParams;
import com.jalsalor.wojingtong.vo.SiteItem;
import com.jalsalor.wojingtong.vo.TimeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NSYYChooseActivity extends BaseActivity {
	private Button btn_back;
	private ListView listview;
	/**
	 * True once the user has tapped a row in site mode; while it is true, back returns to the area
	 * list instead of finishing.
	 */
	private boolean clickFlag = false;// 点击标志
	/**
	 * Only when the caller passes 1 does tapping a site return it as the result; otherwise the tap
	 * only sets clickFlag.
	 */
	private int flag;
	private String areaCode = "";// 地区编号
	private String backMsg;
	private HashMap<String, String> areaList;
	private List<SiteItem> siteItems; // 站点信息
	private List<TimeItem> timeItems; // 时间信息

	/**
	 * Rows currently shown; each map holds text0, text1 and text3 for NSYYAdapter, and site rows
	 * also carry jd, wd and the SiteItem itself under text2.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Copy of the area rows taken when they are first built, used to restore the area list on
	 * back.
	 */
	private List<Map<String, Object>> data_temp = new ArrayList<Map<String, Object>>();
	private NSYYRequestParams values;// 条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_choose);
		values = (NSYYRequestParams) getIntent().getSerializableExtra("values");
		flag = getIntent().getIntExtra("flag", 0);
		initLayout();
		
		new InterfaceWJTImpl().sendMsg2("page66");

		// The handler is assigned before getData starts the worker thread, because the worker
		// posts its result through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 1:
					addItem();
					break;
				case -1:
					showToast(backMsg);
					break;
				case -2:
					showToast("获取数据失败");
					break;
				}
			}

			private void addItem() {
				// Uses the same test as getData, so the rows built here match the list that was
				// fetched.
				if (!TextUtils.isEmpty(values.getZddh())) {
					for (int i = 0; i < timeItems.size(); i++) {
						TimeItem timeItem = timeItems.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("text0", timeItem.getSjd());
						map.put("text1", timeItem.getYyrq());
						map.put("text3", timeItem.getKyysmc());
						data.add(map);
					}
					listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this,
							data, 1));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent();
							// arg2 indexes timeItems directly because the rows were built from it
							// one to one, in the same order.
							intent.putExtra("timeItem",
									(Serializable) timeItems.get(arg2));
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				} else {
					// Area rows are built only before the first tap, so a later pass cannot add
					// the areas a second time.
					if (clickFlag == false) {
						if (areaList != null && areaList.size() > 0) {
							// The keys come from a HashMap, so areas appear in its iteration order
							// rather than sorted; each distinct area code appears once.
							Set<String> key = areaList.keySet();
							for (Iterator<String> it = key.iterator(); it
									.hasNext();) {
								String s = it.next();
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("text0", s);// 地区编号
								// An empty text1 marks an area row; the click listener uses it to
								// tell area rows from site rows.
								map.put("text1", "");// 地区名称
								data.add(map);
							}
							data_temp.addAll(data);
						}
					}
					listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this,
							data, 0));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							String areaName = (String) (data.get(arg2)
									.get("text1"));
							if ("".equals(areaName)) {// 点击地区
								areaCode = (String) (data.get(arg2)
										.get("text0"));
								data.clear();
								// Keeps only the sites whose xzq equals the tapped area code;
								// siteItems was sorted in getData, so the filtered rows keep that
								// order. For example, sites in areas A, B, A give two rows when A
								// is tapped.
								for (int i = 0; i < siteItems.size(); i++) {
									SiteItem siteItem = siteItems.get(i);
									if (areaCode.equals(siteItem.getXzq())) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("text0", siteItem.getZdmc());
										map.put("text1", siteItem.getZddz());
										map.put("text3",
												siteItem.getSykyzsmc());
										map.put("jd", siteItem.getJd());
										map.put("wd", siteItem.getWd());
										map.put("text2", siteItem);
										data.add(map);
									}
								}
								listview.setAdapter(new NSYYAdapter(
										NSYYChooseActivity.this, data, 2));
							} else {// 点击站点
								// Returns the SiteItem stored under text2 only in flag 1 mode.
								if (flag == 1) {
									Intent intent = new Intent();
									SiteItem siteItem = (SiteItem) (data
											.get(arg2).get("text2"));
									intent.putExtra("siteItem", siteItem);
									setResult(RESULT_OK, intent);
									finish();
								}
							}
							// Set after either kind of tap, so back then goes to the area list
							// rather than closing.
							clickFlag = true;
						}
					});
				}
			}
		};
		getData();
	}

	// 获取可预约预约地区或者点
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(values.getZddh())) {
					// Resets the drill-in state so the handler builds area rows from the fresh
					// result.
					clickFlag = false;
					try {
						Map<String, Object> map = new InterfaceWJTImpl4NSYY()
								.getYYSite(values.getYyrq(), values.getRylb(),
										values.getQdlx(), values.getHpzl(),
										values.getCllx(), values.getClxz());
						if (map != null) {
							if ("1".equals(map.get("flag"))) {
								siteItems = (List<SiteItem>) map.get("items");
								// 添加area
								areaList = new HashMap<String, String>();
								for (int i = 0; i < siteItems.size(); i++) {
									SiteItem o = siteItems.get(i);
									String area = o.getXzq();
									areaList.put(area, area);
								}
								// 站点排序
								Collections.sort(siteItems);
								handler.sendEmptyMessage(1);
							} else {
								backMsg = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				} else {
					try {
						String yylx;
						// The type passed to getYYTime is "2" when hpzl is "23" and "0" for every
						// other value.
						if (values.getHpzl().equals("23")) {
							yylx = "2";
						} else {
							yylx = "0";
						}
						Map<String, Object> map = new InterfaceWJTImpl4NSYY()
								.getYYTime(values.getYyrq(), values.getZddh(),
										yylx);
						if (map != null) {
							if ("1".equals(map.get("flag"))) {
								timeItems = (List<TimeItem>) map.get("items");
								handler.sendEmptyMessage(1);
							} else {
								backMsg = (String) map.get("flagmsg");
								handler.sendEmptyMessage(-1);
							}
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-2);
					}
				}
			}
		}).start();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			if (clickFlag == false) {
				finish();
			} else {
				// Goes back one level: clears the drill-in flag and replaces the site rows with
				// the saved area rows, shown again in adapter mode 0.
				clickFlag = false;
				data.clear();
				data.addAll(data_temp);
				listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this,
						data, 0));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back behaves exactly like the back button in onClick.
		if (clickFlag == false) {
			finish();
		} else {
			clickFlag = false;
			data.clear();
			data.addAll(data_temp);
			listview.setAdapter(new NSYYAdapter(NSYYChooseActivity.this, data,
					0));
		}
	}
}
