/*
 * Collects a case-query form (receipt number, reporter name, ID number, alarm date and time,
 * receiving unit), checks it, and runs the server query on a background thread. mHandler then
 * either opens the result screen or shows the server's message. Each successful query is added to
 * a history string in the "casequery" preferences. That string holds one '#'-separated record per
 * query, each with seven '~'-separated fields, and is parsed back into listData and drawn as rows
 * in container. Tapping a row re-runs its query, and a long press reveals a delete button that
 * rewrites the stored history; the receiving unit is picked in PolicestationActivity and comes
 * back through onActivityResult.
 */
package com.jalsalor.wjmt.activity.anshijian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.TimePickerHelper;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 案件查询
 */
public class CaseStatusQueryActivity extends BaseActivity {

	/**
	 * Holds the most recently created instance; it is assigned in onCreate and cleared in
	 * onDestroy.
	 */
	public static CaseStatusQueryActivity instance;

	/**
	 * Current query values, filled by submit or by a tapped history row and read by mHandler when
	 * it builds the result Intent; data mirrors the stored history string, and jjdw and jjdwStr
	 * both hold the chosen unit's name.
	 */
	private String pjhzh, pjrxm, cxrsfzh, pjsj, jjdw, jjdwStr, data;
	private String bjrq, bjtime;

	private LinearLayout container;
	private EditText et_receipt, et_name, et_id_no;
	private TextView tv_alarm_date_get, tv_alarm_time_get;
	private Button btn_back, btn_next;
	private Button submit;
	private TextView tv_policestation;

	/**
	 * Written by the query thread and read by mHandler only after the QUERY message arrives; null
	 * is reported as a server error.
	 */
	private HashMap<String, String> mapPolice;
	private HashMap<String, String> mapReturn;
	private SharedPreferences preferences;

	/**
	 * One map per stored record, keyed by the seven field names; addView receives this same list,
	 * so deleting a row removes it from here too.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	/**
	 * Posted to mHandler once queryAsj has returned.
	 */
	private static final int QUERY = 0x1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_status_query);
		instance = this;

		// initView must run first because initQueryedData draws the history rows into container.
		initView();
		initQueryedData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);
		et_receipt = (EditText) findViewById(R.id.et_receipt);
		et_name = (EditText) findViewById(R.id.et_name);
		et_id_no = (EditText) findViewById(R.id.et_id_no);
		tv_alarm_date_get = (TextView) findViewById(R.id.tv_alarm_date_get);
		tv_alarm_date_get.setOnClickListener(this);
		tv_alarm_time_get = (TextView) findViewById(R.id.tv_alarm_time_get);
		tv_alarm_time_get.setOnClickListener(this);
		tv_policestation = (TextView) findViewById(R.id.tv_policestation);
		tv_policestation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_next:
			Intent intent = new Intent(this, SamplePicture.class);
			startActivity(intent);
			break;
		case R.id.tv_alarm_date_get:
			new DatePickerHelper(CaseStatusQueryActivity.this,
					tv_alarm_date_get).showDialog("请选择日期");
			break;
		case R.id.tv_alarm_time_get:
			new TimePickerHelper(CaseStatusQueryActivity.this,
					tv_alarm_time_get).showDialog("请选择时间");
			break;
		case R.id.tv_policestation:
			Intent intent1 = new Intent(this, PolicestationActivity.class);
			startActivityForResult(intent1, 0);
			break;
		case R.id.submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		pjhzh = et_receipt.getText().toString().trim();
		pjrxm = et_name.getText().toString().trim();
		cxrsfzh = et_id_no.getText().toString().trim();
		bjrq = tv_alarm_date_get.getText().toString().trim();
		bjtime = tv_alarm_time_get.getText().toString().trim();
		// Date and time are joined by one space, so pjsj is a single space when both are empty;
		// the checks below test bjrq and bjtime, not pjsj.
		pjsj = bjrq + " " + bjtime;
		if (pjhzh == null || "".equals(pjhzh)) {
			showToast("请输入报警回执号");
		} else if (pjrxm == null || "".equals(pjrxm)) {
			showToast("请输入报警人姓名");
		} else if (cxrsfzh == null || "".equals(cxrsfzh)) {
			showToast("请输入报警人身份证号");
		} else if ((cxrsfzh.length() != 15) && (cxrsfzh.length() != 18)) {
			showToast("请输入正确的报警人身份证号");
		} else if (bjrq == null || "".equals(bjrq)) {
			showToast("请选择报警日期");
		} else if (bjtime == null || "".equals(bjtime)) {
			showToast("请选择报警时间");
		} else if (jjdw == null || "".equals(jjdw)) {
			showToast("请选择接警单位");
		} else {
			submitData(pjhzh, pjrxm, cxrsfzh, pjsj, jjdw);
		}

	}

	/**
	 * Shows the progress dialog, calls queryAsj off the UI thread, and hands the reply to mHandler
	 * through mapReturn and a QUERY message.
	 */
	private void submitData(final String pjhzh1, final String pjrxm1,
			final String cxrsfzh1, final String pjsj1, final String jjdw1) {
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				InterfaceWJTImpl binfo = new InterfaceWJTImpl();
				mapReturn = binfo.queryAsj(pjhzh1, pjrxm1, cxrsfzh1, pjsj1,
						jjdw1);
				mHandler.sendEmptyMessage(QUERY);
			}
		}).start();
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and its UI work runs there;
	 * flag "1" saves the query and opens QueryResultActivity with the form values and the whole
	 * reply, and any other flag shows flagmsg.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == QUERY) {
				dismissDialog();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("flag"))) {
						saveData();
						Intent intent = new Intent(
								CaseStatusQueryActivity.this,
								QueryResultActivity.class);
						intent.putExtra("pjhzh", pjhzh);
						intent.putExtra("pjrxm", pjrxm);
						intent.putExtra("cxrsfzh", cxrsfzh);
						intent.putExtra("pjsj", pjsj);
						intent.putExtra("jjdwStr", jjdwStr);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mapReturn", mapReturn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						showToast(mapReturn.get("flagmsg"));
					}

				} else {
					showToast("访问服务器异常！");
				}
			}
		}

	};

	/**
	 * Appends the parsed records to listData and redraws container, so callers other than onCreate
	 * clear listData first; because of the -1 limit, "A~B~C~D~E~F~" splits into seven fields with
	 * an empty last one and is kept.
	 */
	private void initQueryedData() {
		preferences = getSharedPreferences("casequery", MODE_PRIVATE);
		data = preferences.getString("data", null);
		if (data != null && !"".equals(data)) {
			String[] datas = data.split("#");
			if (datas.length > 0) {
				for (int i = 0; i < datas.length; i++) {
					// Indexes 0 to 6 are read, so records that split into fewer than seven
					// fields are skipped.
					String[] infos = datas[i].split("~", -1);
					if (infos.length >= 7) {
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("pjhzh", infos[0]);
						maps.put("pjrxm", infos[1]);
						maps.put("cxrsfzh", infos[2]);
						maps.put("pjsj", infos[3]);
						maps.put("jjdw", infos[4]);
						maps.put("SCCXSJ", infos[5]);
						maps.put("JG", infos[6]);
						listData.add(maps);
					}
				}
			}
		}
		if (listData != null && listData.size() > 0) {
			addView(listData, container);
		}
	}

	/**
	 * Appends the current query as a seven-field record, stores it, then reloads; nothing is saved
	 * if any existing record holds pjhzh as the value of any field, not only the receipt field.
	 */
	private void saveData() {
		StringBuffer sb = new StringBuffer();
		if (data != null) {
			sb = new StringBuffer(data);
			for (int i = 0; i < listData.size(); i++) {
				HashMap<String, String> map = listData.get(i);
				if (map.containsValue(pjhzh)) {
					return;
				}
			}
		}
		if (sb != null && sb.length() > 0) {
			// '#' separates records, so it is written only when earlier history exists.
			sb.append("#");
		}
		sb.append(pjhzh).append("~");
		sb.append(pjrxm).append("~");
		sb.append(cxrsfzh).append("~");
		sb.append(pjsj).append("~");
		sb.append(jjdw).append("~");
		// The last two fields come from the server reply, not the form.
		sb.append(mapReturn.get("SCCXSJ")).append("~");
		sb.append(mapReturn.get("JG"));
		// commit writes synchronously, so the reload below reads the string just stored.
		preferences.edit().putString("data", sb.toString()).commit();
		// 重新读入，历史列表和下一次追加都以刚保存的记录为准
		listData.clear();
		initQueryedData();
	}

	/**
	 * Each row shows the receipt number and the masked reporter name, re-queries on tap, and shows
	 * its delete button on long press; datas is the live listData.
	 */
	private void addView(final List<HashMap<String, String>> datas,
			final LinearLayout lls) {
		// Clearing first keeps rows from doubling when saveData reloads the history.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			final RelativeLayout ll = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.query_anjian_item, null);
			ll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			TextView tv_hzh = (TextView) ll.findViewById(R.id.tv_hzh);
			TextView tv_bjr = (TextView) ll.findViewById(R.id.tv_bjr);
			final Button btn_delete = (Button) ll.findViewById(R.id.btn_delete);

			tv_hzh.setText(Html.fromHtml(getString(R.string.case_hzh,
					itemMap.get("pjhzh"))));

			String bjrxm = itemMap.get("pjrxm");
			// Only the first character is kept and the rest becomes "***" whatever its length; a
			// one-character name also gets "***", since replacing the empty string with "***"
			// yields "***".
			String chTail = bjrxm.substring(1);
			String chHead = bjrxm.substring(0, 1);
			chTail = chTail.replace(chTail, "***");
			bjrxm = chHead.concat(chTail);
			tv_bjr.setText(Html.fromHtml(getString(R.string.case_bjr, bjrxm)));
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Loads the record into the form fields so that, on success, the result screen
					// and the duplicate check in saveData use this record's values.
					pjhzh = itemMap.get("pjhzh");
					pjrxm = itemMap.get("pjrxm");
					cxrsfzh = itemMap.get("cxrsfzh");
					pjsj = itemMap.get("pjsj");
					jjdw = itemMap.get("jjdw");
					jjdwStr = itemMap.get("jjdw");

					submitData(itemMap.get("pjhzh"), itemMap.get("pjrxm"),
							itemMap.get("cxrsfzh"), itemMap.get("pjsj"),
							itemMap.get("jjdw"));
				}
			});
			ll.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					Log.e("00000000", "00000000");
					btn_delete.setVisibility(View.VISIBLE);
					return true;
				}
			});
			btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Removes only this record and row, leaving the other row views in place, and
					// persists the shortened list.
					datas.remove(itemMap);
					saveData1(datas);
					lls.removeView(ll);
				}
			});
			lls.addView(ll);
		}
	}

	/**
	 * Writes the list in the same '#' and '~' layout as saveData and refreshes data, so a later
	 * saveData appends to the trimmed history; an empty list stores "", which initQueryedData
	 * treats as no history.
	 */
	private void saveData1(List<HashMap<String, String>> datas) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> maps = datas.get(i);
			sb.append(maps.get("pjhzh")).append("~");
			sb.append(maps.get("pjrxm")).append("~");
			sb.append(maps.get("cxrsfzh")).append("~");
			sb.append(maps.get("pjsj")).append("~");
			sb.append(maps.get("jjdw")).append("~");
			sb.append(maps.get("SCCXSJ")).append("~");
			sb.append(maps.get("JG"));
			if (i != datas.size() - 1) {
				sb.append("#");
			}
		}
		preferences.edit().putString("data", sb.toString()).commit();
		data = sb.toString();
	}

	/**
	 * 返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 1002, set by PolicestationActivity when a unit is picked, is handled; backing out
		// of that screen returns another code and leaves the unit unchanged.
		switch (resultCode) {
		case 1002:
			mapPolice = (HashMap<String, String>) data.getExtras()
					.getSerializable("policestation");
			if (mapPolice != null) {
				// The unit's FName serves both as display text and as the value sent to the
				// server.
				tv_policestation.setText(mapPolice.get("FName"));
				jjdwStr = mapPolice.get("FName");
				jjdw = mapPolice.get("FName");
			}
			break;
		default:
			break;
		}
	}

}
