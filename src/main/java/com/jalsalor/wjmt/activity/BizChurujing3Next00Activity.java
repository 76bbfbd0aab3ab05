package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalor.wojingtong.adapter.QzzlAdapter;
import com.jalsalor.wojingtong.vo.CRJSqInfo;
import com.jalsalor.wojingtong.vo.ChurujingApply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出入境预约：选择申请类别（护照/港澳通行证/台湾通行证）及事由，逐项填写申请信息
 */
public class BizChurujing3Next00Activity extends BaseActivity {

	private static final int REQUEST_SQINFO = 1;

	/*申请类别代码与名称*/
	private final String[] sqlbs = { "101", "102", "104" };
	private final String[] sqlbNames = { "护照", "往来港澳通行证", "往来台湾通行证" };

	private Button btn_back, btn_next;
	private Button[] btn_sqlb = new Button[3];
	private ListView ls_crj;

	private ChurujingApply apply;
	private Integer Local_flag;
	private HashMap<String, String> hkszd;
	private int userType;

	/*接口返回的可申请项 {SQLB, CJSY, HKGQZZL, MACQZZL, togetherGoHKGMAC}*/
	private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	/*当前类别下的可申请项*/
	private List<HashMap<String, String>> showRows = new ArrayList<HashMap<String, String>>();
	/*事由代码与名称*/
	private Map<String, String> cjsyMap = new HashMap<String, String>();
	/*已填写的申请信息，每个申请类别一项*/
	private Map<String, CRJSqInfo> sqInfoMap = new LinkedHashMap<String, CRJSqInfo>();
	/*当前选择的申请类别*/
	private String sqlb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing_next00);

		apply = (ChurujingApply) getIntent().getSerializableExtra("apply");
		Local_flag = (Integer) getIntent().getSerializableExtra("isLocal");
		hkszd = (HashMap<String, String>) getIntent().getSerializableExtra("hkszd");
		userType = Integer.parseInt(apply.getUSERTYPE());

		initCjsyMap();
		parseRows(hkszd.get("yxQZZL"));
		// 重新进入时保留已填写的申请信息
		if (!TextUtils.isEmpty(apply.getSqInfo())) {
			List<CRJSqInfo> list = new Gson().fromJson(apply.getSqInfo(), new TypeToken<List<CRJSqInfo>>() {
			}.getType());
			for (CRJSqInfo info : list) {
				sqInfoMap.put(info.getSQLB(), info);
			}
		}
		initLayout();
	}

	private void initCjsyMap() {
		String[] codes = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "15", "16", "99" };
		String[] names = { "培训", "商务", "劳务", "文体交流", "国家公派留学", "自费留学", "单位公派留学", "个人旅游", "团队旅游", "探亲",
				"处理财产", "就业", "定居", "采访", "结婚", "其它" };
		for (int i = 0; i < codes.length; i++) {
			cjsyMap.put(codes[i], names[i]);
		}
	}

	/**
	 * yxQZZL 为 JSON 数组，每项一个可申请的类别与事由
	 */
	private void parseRows(String yxQZZL) {
		try {
			JSONArray array = new JSONArray(yxQZZL);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					row.put(key, obj.optString(key));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_sqlb[0] = (Button) findViewById(R.id.btn_huzhao);
		btn_sqlb[1] = (Button) findViewById(R.id.btn_gangao);
		btn_sqlb[2] = (Button) findViewById(R.id.btn_taiwan);
		ls_crj = (ListView) findViewById(R.id.ls_crj);

		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		for (Button btn : btn_sqlb) {
			btn.setOnClickListener(this);
		}
		refreshButtons();

		ls_crj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> row = showRows.get(position);
				Intent intent = next1Intent(row.get("CJSY"));
				intent.putExtra("data", row);
				intent.putExtra("cjsyData", cjsyName(row));
				startActivityForResult(intent, REQUEST_SQINFO);
			}
		});
	}

	/*类别按钮标明是否已填写*/
	private void refreshButtons() {
		for (int i = 0; i < sqlbs.length; i++) {
			btn_sqlb[i].setText(sqInfoMap.containsKey(sqlbs[i]) ? sqlbNames[i] + "（已填写）" : sqlbNames[i]);
		}
	}

	private String cjsyName(HashMap<String, String> row) {
		if ("17".equals(row.get("CJSY"))) {
			return "102".equals(row.get("SQLB")) ? "逗留" : "居留";
		}
		return cjsyMap.get(row.get("CJSY"));
	}

	/**
	 * 填写页面的 Intent；同一类别同一事由已填写过时带上原信息以便修改
	 */
	private Intent next1Intent(String cjsy) {
		Intent intent = new Intent(this, BizChurujing3Next1Activity.class);
		intent.putExtra("userType", userType);
		CRJSqInfo old = sqInfoMap.get(sqlb);
		if (old != null && TextUtils.equals(old.getCJSY(), cjsy == null ? "" : cjsy)) {
			intent.putExtra("data2", old);
		}
		return intent;
	}

	/**
	 * 选择申请类别：列出该类别可申请的事由；没有事由可选时直接填写
	 */
	private void showSqlb(int index) {
		sqlb = sqlbs[index];
		showRows.clear();
		for (HashMap<String, String> row : rows) {
			if (sqlb.equals(row.get("SQLB"))) {
				showRows.add(row);
			}
		}
		if (showRows.isEmpty()) {
			ls_crj.setAdapter(null);
			Intent intent = next1Intent(null);
			intent.putExtra("sqlb", sqlb);
			startActivityForResult(intent, REQUEST_SQINFO);
		} else {
			ls_crj.setAdapter(new QzzlAdapter(this, showRows, cjsyMap, "102".equals(sqlb) ? 1 : 0));
		}
	}

	/**
	 * 已填写的类别：修改、清除或返回
	 */
	private void showModifyDialog(final int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_crj, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(sqlbNames[index]).create();
		dialog.setView(view, 0, 0, 0, 0);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (v.getId() == R.id.btn_crj_modify) {
					showSqlb(index);
				} else if (v.getId() == R.id.btn_crj_clear) {
					sqInfoMap.remove(sqlbs[index]);
					refreshButtons();
				}
			}
		};
		view.findViewById(R.id.btn_crj_modify).setOnClickListener(listener);
		view.findViewById(R.id.btn_crj_clear).setOnClickListener(listener);
		view.findViewById(R.id.btn_crj_back).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SQINFO && resultCode == 2 && data != null) {
			CRJSqInfo info = (CRJSqInfo) data.getSerializableExtra("crjSqinfo");
			sqInfoMap.put(info.getSQLB(), info);
			refreshButtons();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			next();
			break;
		case R.id.btn_huzhao:
		case R.id.btn_gangao:
		case R.id.btn_taiwan:
			int index = v.getId() == R.id.btn_huzhao ? 0 : v.getId() == R.id.btn_gangao ? 1 : 2;
			if (sqInfoMap.containsKey(sqlbs[index])) {
				showModifyDialog(index);
			} else {
				showSqlb(index);
			}
			break;
		default:
			break;
		}
	}

	private void next() {
		if (sqInfoMap.isEmpty()) {
			showToast("请至少选择一项申请类别并填写申请信息");
			return;
		}
		apply.setSqInfo(new Gson().toJson(new ArrayList<CRJSqInfo>(sqInfoMap.values())));
		Intent intent = new Intent(this, BizChurujing3NextActivity.class);
		intent.putExtra("apply", apply);
		intent.putExtra("isLocal", Local_flag);
		intent.putExtra("hkszd", hkszd);
		startActivity(intent);
	}
}
