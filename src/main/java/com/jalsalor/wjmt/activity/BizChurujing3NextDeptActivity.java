/*
 * Shows a fixed list of accepting units with name and address and returns the tapped unit's code
 * and name to the caller with RESULT_OK. Three parallel arrays hold name, address and code at the
 * same index. addItem0 merges them into data for MyAdapter. The click handler reads NAMES and
 * CODES directly by position, which matches because data is built in array order.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.wojingtong.broadcast.FinishReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择受理单位
 *
 */
public class BizChurujing3NextDeptActivity extends BaseActivity {

	private TextView tv_title;
	private Button btn_back;

	private FinishReceiver receiver;
	private int flag;
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	
	// params
	private ListView listview;

	
	// data
	private final String[] NAMES = new String[]{
		"广州市公安局",
		"广州荔湾分局荔湾受理点",
		"广州荔湾分局芳村受理点",
		"广州越秀分局越秀受理点",
		"广州越秀分局东山受理点",
		"广州海珠分局",
		"广州天河分局",
		"广州白云分局",
		"广州黄埔分局",
		"广州番禺分局大北受理点",
		"广州番禺分局富华受理点",
		"广州花都分局",
		"广州南沙分局",
		"广州萝岗分局",
		"增城市公安局荔城受理点",
		"增城市公安局新塘受理点",
		"从化市公安局",
		"广州港公安局"
	};
	private final String[] ADDRESSES = new String[]{
		"广州市公安局出入境管理支队(解放南路155号)",
		"荔湾分局出入境办证大厅（荔湾点）(光复中路245号)",
		"荔湾分局出入境办证大厅（芳村点）(鹤洞路42号)",
		"越秀分局出入境办证大厅（越秀点）(海珠中路72号)",
		"越秀分局出入境办证大厅（东山点）(东华东路367号)",
		"海珠分局出入境办证大厅(赤岗北路39号)",
		"天河分局出入境办证大厅(瘦狗岭路611-613号)",
		"白云分局出入境办证大厅(白云大道北331号)",
		"黄埔分局出入境办证大厅(港湾路83号二楼)",
		"番禺分局出入境办证大厅（大北点）(市桥街大北路67号)",
		"番禺分局出入境办证大厅（富华点）(市桥富华东路155号)",
		"花都分局出入境办证大厅(新华街建设北路185号)",
		"南沙分局出入境办证大厅(南沙凤凰大道1号E栋南沙政务中心)",
		"萝岗分局出入境办证大厅(香雪三路3号区行政服务中心凯通楼2楼A区)",
		"增城市局出入境办证大厅（荔城点）(荔城街继枚路1号)",
		"增城市局出入境办证大厅（新塘点）(增城市新塘镇府前路40号)",
		"从化市局出入境办证大厅(从化城郊街河滨北路128号)",
		"广州港公安局办证大厅(黄埔港前路581号)"
	};
	/**
	 * NAMES, ADDRESSES and CODES must keep equal length and order; addItem0 loops over
	 * CODES.length and indexes the other two with the same i.
	 */
	private final String[] CODES = new String[]{
		"440100000000",
		"440103100000",
		"440103200000",
		"440104100000",
		"440104200000",
		"440105000000",
		"440106000000",
		"440111000000",
		"440112000000",
		"440113000000",
		"440113100000",
		"440114000000",
		"440115000000",
		"440116000000",
		"440183000000",
		"440183100000",
		"440184000000",
		"440189000000"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3_next_dept);

		receiver = new FinishReceiver(this);
		initLayout();

		addItem0();
	}

	/**
	 * Runs once from onCreate after initLayout, which must come first because it sets listview.
	 */
	private void addItem0() {
		for(int i=0;i<CODES.length;i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("NAME", NAMES[i]);
			map.put("ADDRESS", ADDRESSES[i]);
			map.put("CODE", CODES[i]);
			data.add(map);
		}
		MyAdapter adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
				Intent intent = new Intent();
				// arg2 is the row position, which equals the array index because rows follow array
				// order.
				intent.putExtra("code", CODES[arg2]);
				intent.putExtra("name", NAMES[arg2]);
				// The caller reads code and name from this result under request code 0.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initLayout() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);

		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per unit, 18 with the current arrays.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when no recycled view is given; a recycled row reuses the
			// TextViews kept in its tag.
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(BizChurujing3NextDeptActivity.this).inflate(R.layout.item_biz_user_manager2, null);
				holder.tv_zip = (TextView) convertView.findViewById(R.id.tv_zip);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}

			// Each row shows a fixed label before the name and the address.
			holder.tv_zip.setText("受理单位："+data.get(position).get("NAME"));
			holder.tv_address.setText("单位地址："+data.get(position).get("ADDRESS"));

			return convertView;
		}

		class Holder{
			TextView tv_zip;
			TextView tv_address;
		}
	}

}
