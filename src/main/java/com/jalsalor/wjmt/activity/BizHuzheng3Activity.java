/*
 * Shows queue figures for seven halls, each named by an area and hall code pair from TH/TH1 to
 * LW/LW2. On creation, seven worker threads each call submitTable, parse the JSON "result" rows
 * into that hall's list and running totals, and post a message to the main-thread handler. The
 * handler then fills the hall's row container through addView and its two count labels. Tapping a
 * hall header records its codes and opens that hall's detail panel while closing the others.
 * Tapping a row opens a detail screen for that business type. Three picker fields start a chooser
 * activity in order, and their results are stored in code0 to code2.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.adapter.BanzhengzhongxinAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each of the seven halls has a parallel set of fields: a header, a detail panel, a row container,
 * two labels, two totals and one list. The flag passed to getResult ties one set together.
 */
public class BizHuzheng3Activity extends BaseActivity {
	/**
	 * Each *_center is a tappable header, and each *_details is the panel that onClick shows or
	 * hides for that hall.
	 */
	private LinearLayout th_center, th_details, hz_center, hz_details, hp_center, hp_details, yx_center_1, yx_details_1,
	yx_center_2, yx_details_2, lw_center_1, lw_details_1, lw_center_2, lw_details_2;
	/**
	 * Containers that addView refills with one inflated row per business type. Despite the names,
	 * they are LinearLayouts.
	 */
	private LinearLayout THListView, HZListView, HPListView, YXListView1, YXListView2, LWListView1, LWListView2;
	private ScrollView sl_v;

	/**
	 * Area and hall codes of the header tapped last. They are null until a header is tapped, and
	 * every row click forwards them to the detail screen.
	 */
	private String areacode, hallcode;

	private Button btn_submit, btn_back;
	private EditText et_0, et_1, et_2;
	private TextView th_wait_person,th_haspie_count, hz_wait_person,hz_haspie_count,hp_wait_person,hp_haspie_count,
	yx_1_wait_person, yx_1_haspie_count, yx_2_wait_person, yx_2_haspie_count, lw_1_wait_person, lw_1_haspie_count, lw_2_wait_person, lw_2_haspie_count;

	private BanzhengzhongxinAdapter THAdapter, HZAdapter, HPAdapter, YXAdapter1, YXAdapter2, LWAdapter1, LWAdapter2;
	/**
	 * Sums of waitingNum and haspieNum over a hall's rows. The worker thread in getResult adds to
	 * them, and the handler displays them.
	 */
	private int th_wait, th_hasPieCount, hz_wait, hz_hasPieCount, hp_wait, hp_hasPieCount, 
	yx_wait1, yx_hasPieCount1, yx_wait2, yx_hasPieCount2, lw_wait1, lw_hasPieCount1, lw_wait2, lw_hasPieCount2;
	/**
	 * Rows for flag 1 (TH). list2 to list7 follow flags 2 to 7 in the order of the getResult calls
	 * in onCreate. Each map holds the five string keys that addView reads.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list4 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list5 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list6 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> list7 = new ArrayList<Map<String, String>>();

	/**
	 * Each success code is the getResult flag plus two. Flag 1 gives 3 for TH, and flag 7 gives 9
	 * for LW2.
	 */
	protected final int MSG_GET_DATA_OK_TH = 3;
	protected final int MSG_GET_DATA_OK_HZ = 4;
	protected final int MSG_GET_DATA_OK_HP = 5;
	protected final int MSG_GET_DATA_OK_YX1 = 6;
	protected final int MSG_GET_DATA_OK_YX2 = 7;
	protected final int MSG_GET_DATA_OK_LW1= 8;
	protected final int MSG_GET_DATA_OK_LW2= 9;
	/**
	 * Sent when the request, JSON parsing or number parsing throws. A reply whose flag is not "1"
	 * gets what = -1 instead, and no handler case matches it.
	 */
	private final int MSG_GET_DATA_ERROR = -10;

	/**
	 * Codes returned by BizHuzheng3QueryActivity for request codes 0, 1 and 2. code0 and code1
	 * gate the later pickers in query, and getResult sends code2 as businessTypeCode.
	 */
	private String code0, code1, code2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng3);

		initLayout();

		new InterfaceWJTImpl().sendMsg2("page16");

		// Assigned before the getResult calls below, because their threads call
		// handler.obtainMessage on this field. Created on the main thread, so every view update
		// happens here rather than in the workers.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Every message, success or failure, closes the progress dialog if one exists.
				if (progressDialog != null)
					progressDialog.dismiss();

				switch (msg.what) {
				case MSG_GET_DATA_ERROR:
					// The alert is skipped when the activity is finishing, so no dialog is
					// attached to a window that is going away.
					if (!BizHuzheng3Activity.this.isFinishing()) {
						PublicUtil.showAlertDialog(BizHuzheng3Activity.this, "查询失败", "");
					}
					break;
				case MSG_GET_DATA_OK_TH:
					// Example: two TH rows with waitingNum "3" and "5" give th_wait 8, so the
					// label reads 等待人数:8.
					addView(list, THListView);
					th_wait_person.setText("等待人数:"+th_wait);
					th_haspie_count.setText("已派号人数:"+th_hasPieCount);
					break;
				case MSG_GET_DATA_OK_HZ:
					addView(list2, HZListView);
					hz_wait_person.setText("等待人数:"+hz_wait);
					hz_haspie_count.setText("已派号人数:"+hz_hasPieCount);
					break;
				case MSG_GET_DATA_OK_HP:
					addView(list3,HPListView);
					hp_wait_person.setText("等待人数:"+hp_wait);
					hp_haspie_count.setText("已派号人数:"+hp_hasPieCount);
					break;
				case MSG_GET_DATA_OK_YX1:
					addView(list4, YXListView1);
					yx_1_wait_person.setText("等待人数:"+yx_wait1);
					yx_1_haspie_count.setText("已派号人数:"+yx_hasPieCount1);
					break;
				case MSG_GET_DATA_OK_YX2:
					addView(list5, YXListView2);
					yx_2_wait_person.setText("等待人数:"+yx_wait2);
					yx_2_haspie_count.setText("已派号人数:"+yx_hasPieCount2);
					break;
				case MSG_GET_DATA_OK_LW1:
					addView(list6, LWListView1);
					lw_1_wait_person.setText("等待人数:"+lw_wait1);
					lw_1_haspie_count.setText("已派号人数:"+lw_hasPieCount1);
					break;
				case MSG_GET_DATA_OK_LW2:
					addView(list7, LWListView2);
					lw_2_wait_person.setText("等待人数:"+lw_wait2);
					lw_2_haspie_count.setText("已派号人数:"+lw_hasPieCount2);
					break;
				}
			}

		};

		// 获取各窗口数据
		getResult("TH", "TH1", 1);
		// Each call starts its own thread, so the seven replies can arrive and be drawn in any
		// order. The flag argument alone decides which list, totals and message code a reply
		// fills.
		getResult("HZ", "HZ1", 2);
		getResult("HP", "HP1", 3);
		getResult("YX", "YX1", 4);
		getResult("YX", "YX2", 5);
		getResult("LW", "LW1", 6);
		getResult("LW", "LW2", 7);
	}
	/**
	 * Replaces the contents of lls with one banzhengzhongxin row per map, each followed by a gray
	 * divider. Each row opens the detail screen for its business type. An empty list leaves the
	 * container empty.
	 */
	private void addView(List<Map<String, String>> datas,LinearLayout lls) {
		// Clearing first keeps a repeated message for the same hall from stacking a second copy of
		// the rows.
		lls.removeAllViews();
		for(int i=0;i<datas.size();i++){
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.banzhengzhongxin, null);   
			// Rows fill the parent's width and wrap their height. The weight of 1 only takes
			// effect if the container lays out by weight.
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));   
			TextView ywlx=(TextView)ll.findViewById(R.id.ywlx);
			TextView dqddrs=(TextView)ll.findViewById(R.id.dqddrs);
			TextView dqblhs=(TextView)ll.findViewById(R.id.dqblhs);
			TextView yphzs=(TextView)ll.findViewById(R.id.yphzs);
			ywlx.setText(datas.get(i).get("businessTypeName"));
			dqddrs.setText(datas.get(i).get("waitingNum"));
			dqblhs.setText(datas.get(i).get("transactNum"));
			yphzs.setText(datas.get(i).get("haspieNum"));
			// A fresh final local on each pass, so each row's listener keeps its own code and not
			// the last row's.
			final String typecode=datas.get(i).get("businessTypeCode");
			// A TextView one pixel high with a gray background serves as the divider after each
			// row.
			TextView tv=new TextView(this);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));   
			tv.setBackgroundColor(Color.GRAY);
			lls.addView(ll);
			lls.addView(tv);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(BizHuzheng3Activity.this, BizHuzheng3detailActivity.class);  
					// areacode and hallcode are read when the row is clicked, so they hold the
					// values set by the most recent header tap in onClick.
					intent.putExtra("areacode", areacode);
					intent.putExtra("hallcode", hallcode);
					intent.putExtra("businessTypeCode", typecode);
					startActivity(intent);
				}
			});	
		}
	}

	/**
	 * Binds the views of biz_huzheng3 and routes clicks on the three pickers, the two buttons and
	 * the seven hall headers to onClick. It runs in onCreate before the handler exists, so every
	 * field the handler touches is already bound.
	 */
	private void initLayout() {
		//各窗口的详细信息
		th_center = (LinearLayout)findViewById(R.id.th_center);
		th_details = (LinearLayout)findViewById(R.id.th_details);
		hz_center = (LinearLayout)findViewById(R.id.hz_center);
		hz_details = (LinearLayout)findViewById(R.id.hz_details);
		hp_center = (LinearLayout)findViewById(R.id.hp_center);
		hp_details = (LinearLayout)findViewById(R.id.hp_details);
		yx_center_1 = (LinearLayout)findViewById(R.id.yx_center_1);
		yx_details_1 = (LinearLayout)findViewById(R.id.yx_details_1);
		yx_center_2 = (LinearLayout)findViewById(R.id.yx_center_2);
		yx_details_2= (LinearLayout)findViewById(R.id.yx_details_2);
		lw_center_1 = (LinearLayout)findViewById(R.id.lw_center_1);
		lw_details_1 = (LinearLayout)findViewById(R.id.lw_details_1);
		lw_center_2 =(LinearLayout)findViewById(R.id.lw_center_2);
		lw_details_2 = (LinearLayout)findViewById(R.id.lw_details_2);

		//父窗口的Listview
		THListView = (LinearLayout)findViewById(R.id.THListView);
		HZListView = (LinearLayout)findViewById(R.id.HZListView);
		HPListView = (LinearLayout)findViewById(R.id.HpListView);
		YXListView1= (LinearLayout)findViewById(R.id.YxListView_1);
		YXListView2= (LinearLayout)findViewById(R.id.YxListView_2);
		LWListView1= (LinearLayout)findViewById(R.id.lwListView_1);
		LWListView2= (LinearLayout)findViewById(R.id.lwListView_2);

		
		
		//各窗口等待人数
		th_wait_person = (TextView)findViewById(R.id.th_wait_person);
		th_haspie_count = (TextView)findViewById(R.id.th_haspie_count);
		hz_wait_person = (TextView)findViewById(R.id.hz_wait_person);
		hz_haspie_count = (TextView)findViewById(R.id.hz_haspie_count);
		hp_wait_person = (TextView)findViewById(R.id.hp_wait_person);
		hp_haspie_count = (TextView)findViewById(R.id.hp_haspie_count);
		yx_1_wait_person= (TextView)findViewById(R.id.yx_1_wait_person);
		yx_1_haspie_count= (TextView)findViewById(R.id.yx_1_haspie_count);
		yx_2_wait_person= (TextView)findViewById(R.id.yx_2_wait_person);
		yx_2_haspie_count= (TextView)findViewById(R.id.yx_2_haspie_count);
		lw_1_wait_person= (TextView)findViewById(R.id.lw_1_wait_person);
		lw_1_haspie_count= (TextView)findViewById(R.id.lw_1_haspie_count);
		lw_2_wait_person= (TextView)findViewById(R.id.lw_2_wait_person);
		lw_2_haspie_count= (TextView)findViewById(R.id.lw_2_haspie_count);
		
		
		sl_v = (ScrollView)findViewById(R.id.sl);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_0 = (EditText) findViewById(R.id.et_0);
		et_1 = (EditText) findViewById(R.id.et_1);
		et_2 = (EditText) findViewById(R.id.et_2);

		// A click on a picker field goes to onClick, which opens the chooser through query.
		et_0.setOnClickListener(this);
		et_1.setOnClickListener(this);
		et_2.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		th_center.setOnClickListener(this);            
		hz_center.setOnClickListener(this);
		hp_center.setOnClickListener(this);
		yx_center_1.setOnClickListener(this);
		yx_center_2.setOnClickListener(this);
		lw_center_1.setOnClickListener(this);
		lw_center_2.setOnClickListener(this);
	}

	/**
	 * super.onClick runs first for every view. Pickers go to query with their own index.
	 * btn_submit is registered but has no case here, so only super.onClick handles it. A hall
	 * header sets areacode and hallcode to that hall's pair, flips its own panel between GONE and
	 * VISIBLE, and hides the other six. After any header tap, at most one panel is open.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.et_0:
			query(0);
			break;
		case R.id.et_2:
			query(2);
			break;
		case R.id.et_1:
			query(1);
			break;
		case R.id.th_center:
			areacode="TH";
			hallcode="TH1";
			// Example: tapping th_center with its panel GONE shows it, and tapping again hides it.
			// Either way the other six panels end up GONE.
			if (th_details.getVisibility() == View.GONE)
				th_details.setVisibility(View.VISIBLE);
			else 
				th_details.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;

		case R.id.hz_center:
			areacode="HZ";
			hallcode="HZ1";
			if (hz_details.getVisibility() == View.GONE)
				hz_details.setVisibility(View.VISIBLE);
			else 
				hz_details.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;

		case R.id.hp_center:
			areacode="HP";
			hallcode="HP1";
			if (hp_details.getVisibility() == View.GONE)
				hp_details.setVisibility(View.VISIBLE);
			else 
				hp_details.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;	

		case R.id.yx_center_1:
			areacode="YX";
			hallcode="YX1";
			if (yx_details_1.getVisibility() == View.GONE)
				yx_details_1.setVisibility(View.VISIBLE);
			else 
				yx_details_1.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;

		case R.id.yx_center_2:
			// Both YX headers share area code YX and differ only in hall code. LW1 and LW2 work
			// the same way.
			areacode="YX";
			hallcode="YX2";
			if (yx_details_2.getVisibility() == View.GONE)
				yx_details_2.setVisibility(View.VISIBLE);
			else 
				yx_details_2.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;	
		case R.id.lw_center_1:
			areacode="LW";
			hallcode="LW1";
			if (lw_details_1.getVisibility() == View.GONE)
				lw_details_1.setVisibility(View.VISIBLE);
			else 
				lw_details_1.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			lw_details_2.setVisibility(View.GONE);
			break;						
		case R.id.lw_center_2:
			areacode="LW";
			hallcode="LW2";
			if (lw_details_2.getVisibility() == View.GONE)
				lw_details_2.setVisibility(View.VISIBLE);
			else 
				lw_details_2.setVisibility(View.GONE);
			th_details.setVisibility(View.GONE);
			hp_details.setVisibility(View.GONE);
			yx_details_1.setVisibility(View.GONE);
			yx_details_2.setVisibility(View.GONE);
			hz_details.setVisibility(View.GONE);
			lw_details_1.setVisibility(View.GONE);
			break;						
		}
	}

	/**
	 * Opens BizHuzheng3QueryActivity for picker i with request code i. Picker 0 has no
	 * precondition. Picker 1 needs code0 and picker 2 needs code1; otherwise a toast asks for the
	 * earlier choice and nothing opens. Example: tapping et_1 after an area was chosen sends code
	 * = code0 and flag = 1.
	 */
	private void query(int i) {
		if (i == 1 && code0 == null) {
			showToast("请先选择区域");
		} else if (i == 2 && code1 == null) {
			showToast("请先选择办证中心");
		} else {//跳转
			Intent intent = new Intent(BizHuzheng3Activity.this, BizHuzheng3QueryActivity.class);
			// Picker 0 gets no code extra, only the flag.
			if (i == 1) intent.putExtra("code", code0);
			else if (i == 2) intent.putExtra("code", code1);
			intent.putExtra("flag", i);
			startActivityForResult(intent, i);
		}
	}

	/**
	 * Only RESULT_OK replies are applied. The request code names the picker, whose field gets the
	 * returned name and whose codeN field gets the returned code. Any other result code leaves
	 * both unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				et_0.setText(data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME));
				code0 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				break;
			case 1:
				et_1.setText(data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME));
				code1 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				break;
			case 2:
				et_2.setText(data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME));
				code2 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				break;
			}
		}
	}

	/**
	 * Runs one request for the given area and hall on a new thread and stores the parsed rows in
	 * the list, totals and message code chosen by flag (1 to 7). The parameters code0 and code1
	 * hide the fields of the same names. code2 still refers to the field and is read when the
	 * thread runs. A successful reply with a flag outside 1 to 7 sends a message with what 0,
	 * which the handler ignores.
	 */
	public void getResult(final String code0, final String code1, final int flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// These names pair by position with the three entries of textList: area, hall,
				// then business type.
				String[] params = new String[]{"areaCode", "hallCode","businessTypeCode"};
				List<String> textList = new ArrayList<String>();
				textList.add(code0);
				textList.add(code1);
				// When no business type has been chosen, a null code2 is sent as an empty string.
				textList.add(code2 == null ? "" : code2);
				try {
					String result = new InterfaceWJTImpl().submitTable("401", params, textList, "", "");
					JSONObject obj = new JSONObject(result);
					Message msg = handler.obtainMessage();
					// Only a "flag" of "1" counts as success. Any other value sends what = -1,
					// which matches no handler case, so the screen only loses its progress dialog.
					if ("1".equals(obj.getString("flag"))) {
						if(flag==1){
						msg.what = MSG_GET_DATA_OK_TH;
						// The list is cleared before refilling, so a repeated call replaces the
						// hall's rows instead of appending to them.
						list.clear();
						JSONArray ja = obj.getJSONArray("result");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject obj1 = ja.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("transactNum",obj1.getString("transactNum"));
							map.put("waitingNum",obj1.getString("waitingNum"));
							map.put("haspieNum",obj1.getString("haspieNum"));
							map.put("businessTypeName",obj1.getString("businessTypeName"));
							map.put("businessTypeCode",obj1.getString("businessTypeCode"));
							// The counts are parsed on this thread. A missing key or a non-integer
							// count throws, abandons the message built so far and ends in
							// MSG_GET_DATA_ERROR.
							th_wait += Integer.parseInt(obj1.getString("waitingNum"));
							th_hasPieCount += Integer.parseInt(obj1.getString("haspieNum"));
							list.add(map);
						}
						}else if(flag==2){
							// Flags 2 to 7 repeat the flag 1 branch with their own list, totals
							// and message code.
							msg.what = MSG_GET_DATA_OK_HZ;
							list2.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								hz_wait += Integer.parseInt(obj1.getString("waitingNum"));
								hz_hasPieCount += Integer.parseInt(obj1.getString("haspieNum"));
								list2.add(map);
							}
						}else if(flag==3){
							msg.what = MSG_GET_DATA_OK_HP;
							list3.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								hp_wait += Integer.parseInt(obj1.getString("waitingNum"));
								hp_hasPieCount += Integer.parseInt(obj1.getString("haspieNum"));
								list3.add(map);
							}
						}else if(flag==4){
							msg.what = MSG_GET_DATA_OK_YX1;
							list4.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								yx_wait1 += Integer.parseInt(obj1.getString("waitingNum"));
								yx_hasPieCount1 += Integer.parseInt(obj1.getString("haspieNum"));
								list4.add(map);
							}
						}else if(flag==5){
							msg.what = MSG_GET_DATA_OK_YX2;
							list5.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								yx_wait2 += Integer.parseInt(obj1.getString("waitingNum"));
								yx_hasPieCount2 += Integer.parseInt(obj1.getString("haspieNum"));
								list5.add(map);
							}
						}else if(flag==6){
							msg.what = MSG_GET_DATA_OK_LW1;
							list6.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								lw_wait1 += Integer.parseInt(obj1.getString("waitingNum"));
								lw_hasPieCount1 += Integer.parseInt(obj1.getString("haspieNum"));
								list6.add(map);
							}
						}else if(flag==7){
							msg.what = MSG_GET_DATA_OK_LW2;
							list7.clear();
							JSONArray ja = obj.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject obj1 = ja.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("transactNum",obj1.getString("transactNum"));
								map.put("waitingNum",obj1.getString("waitingNum"));
								map.put("haspieNum",obj1.getString("haspieNum"));
								map.put("businessTypeName",obj1.getString("businessTypeName"));
								map.put("businessTypeCode",obj1.getString("businessTypeCode"));
								lw_wait2 += Integer.parseInt(obj1.getString("waitingNum"));
								lw_hasPieCount2 += Integer.parseInt(obj1.getString("haspieNum"));
								list7.add(map);
							}
						} 
					} else {
						msg.what = -1;
					}
					// flagmsg is read on success too. If it is absent, getString throws and the
					// error message is sent instead, even though the list was already filled.
					msg.obj = obj.getString("flagmsg");
					// The list is written before this send, and the handler reads it after
					// receiving the message on the main thread.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, from the request or from parsing, reaches the user only as
					// the generic failure alert.
					handler.sendEmptyMessage(MSG_GET_DATA_ERROR);
				} 
			}
		}).start();
	}
}
