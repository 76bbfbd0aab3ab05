/*
 * Collects the applicant's name in pinyin, household-registration area and address, phone numbers,
 * emergency contact, ethnicity, birthplace, sex, document delivery choice and social-security
 * number into the ChurujingApply passed in by Intent, then forwards it to ChurujingEnsureActivity.
 * onCreate reads the extras and must run initData before initLayout, because initSpinner reads the
 * option arrays that initData builds. The area name is looked up in the t_hukou table and can be
 * changed through BizHuKouSuozaiDiQu, whose result comes back in onActivityResult. Spinner choices
 * are stored by spinner index in spValueMap and spDataMap. next() reads those maps together with
 * the text fields and the flag that tracks mail delivery.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.vo.BirthPlace;
import com.jalsalor.wojingtong.vo.ChurujingApply;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class BizChurujing3Next2Activity extends BaseActivity {
	private ClearableEditText et_0, et_1, et_5, et_7, et_9, et_10, et_11, et_12,
			et_20, et_21, et_17;
	private Button btn_back, btn_next;
	private Spinner spinner_2, spinner_3, spinner_4, spinner_8;
	private RelativeLayout rl_9, rl_10, rl_11, rl_12,rl_sbh;
	private ChurujingApply apply; 
	private FinishReceiver receiver;
	/**
	 * The order of spinners in this list fixes their indices 0 to 3. These indices must match the
	 * rows of sp_datas and sp_values and the keys that next() reads from the two maps.
	 */
	private List<Spinner> spList = new ArrayList<Spinner>();
	/**
	 * Keyed by spinner index, this map holds the code of the current choice, and spDataMap holds
	 * its display label.
	 */
	private Map<Integer, String> spValueMap = new HashMap<Integer, String>();
	private Map<Integer, String> spDataMap = new HashMap<Integer, String>();
	private final String[] data0 = new String[] { "汉", "蒙古", "回", "藏", "维吾尔",
			"苗", "彝", "壮", "布依", "朝鲜", "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克",
			"傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜",
			"土族", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
			"塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "崩龙", "保安", "裕固", "京", "塔塔尔", "独龙",
			"鄂伦春", "赫哲", "门巴", "珞巴", "基诺", "其他", "外国血统" };
	private String[] data1;
	private final String[] data2 = new String[] { "男", "女" };
	/**
	 * Delivery options are paired with value3: mail gives "1" and pickup gives "0". next() saves
	 * the mailing details only for "1".
	 */
	private final String[] data3 = new String[] { "邮寄送达", "到公安机关领取" };
	private String[] value0, value1;
	/**
	 * Sex codes, parallel to data2: "男" gives "1" and "女" gives "2".
	 */
	private final String[] value2 = new String[] { "1", "2" },
			value3 = new String[] { "1", "0" };
	private String[][] sp_datas;
	private String[][] sp_values;
	private TextView tv_hkszd;
	/**
	 * The hkszd extra supplies the starting area code under "HKSZD". It is passed on unchanged to
	 * the confirm screen.
	 */
	private HashMap<String, String> map;
	/**
	 * True while spinner_8 is on mail delivery (position 0). Its default of true makes the first
	 * onResume prefill the mail fields, and next() requires those fields only while it is true.
	 */
	private boolean flag=true;
	private String USERTYPE;
	private DBService db;
	/**
	 * The isLocal extra is forwarded to the area picker and the confirm screen. A value of 0 makes
	 * onActivityResult drop the first character of the returned code.
	 */
	private int Local_flag=-1;
	private String area_code="440103";
	private String area_name="广州市荔湾区";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3_next2);
		db=new DBService(this);
		apply = (ChurujingApply) getIntent().getSerializableExtra("apply");
		// The extra is unboxed straight to an int, so the calling screen has to supply "isLocal".
		Local_flag=(Integer)getIntent().getSerializableExtra("isLocal");
		map=(HashMap<String, String>) getIntent().getSerializableExtra("hkszd");
		area_code=map.get("HKSZD");
		receiver = new FinishReceiver(this);
		USERTYPE=apply.getUSERTYPE();
		initData();
		initLayout();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Ethnicity codes, parallel to data0. Indices 0..55 get i+1, with a leading "0" below
		// index 9 (i=0 gives "01", i=55 gives "56"). The last two entries, "其他" and "外国血统", use
		// the fixed codes "97" and "98".
		value0 = new String[58];
		for (int i = 0; i < 56; i++) {
			if (i < 9) {
				value0[i] = "0" + String.valueOf(i + 1);
			} else {
				value0[i] = String.valueOf(i + 1);
			}
		}
		value0[56] = "97";
		value0[57] = "98";
		// Birthplace names and ids come from raw/birthplace. If parsing throws, the trace is
		// printed and data1 and value1 keep no values from the file.
		List<BirthPlace> bList;
		try {
			bList = parseBirthplace();
			data1 = new String[bList.size()];
			value1 = new String[bList.size()];
			for (int i = 0; i < bList.size(); i++) {
				data1[i] = bList.get(i).getName();
				value1[i] = bList.get(i).getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are placed in spList order: ethnicity, birthplace, sex, delivery.
		sp_datas = new String[][] { data0, data1, data2, data3 };
		sp_values = new String[][] { value0, value1, value2, value3 };
	}

	private void initLayout() {
		et_0 = (ClearableEditText) findViewById(R.id.et_0);
		et_1 = (ClearableEditText) findViewById(R.id.et_1);
		 
		et_0.setTransformationMethod(new AllCapTransformationMethod());
		et_1.setTransformationMethod(new AllCapTransformationMethod());
		et_5 = (ClearableEditText) findViewById(R.id.et_5);
		et_7 = (ClearableEditText) findViewById(R.id.et_7);
		rl_9 = (RelativeLayout) findViewById(R.id.rl_9);
		rl_10 = (RelativeLayout) findViewById(R.id.rl_10);
		rl_11 = (RelativeLayout) findViewById(R.id.rl_11);
		rl_12 = (RelativeLayout) findViewById(R.id.rl_12);
		
		rl_sbh = (RelativeLayout) findViewById(R.id.rl_shbxh);
		// The social-security row is shown only for USERTYPE "1", the same case in which next()
		// requires et_17.
		if(USERTYPE.equals("1")){
			rl_sbh.setVisibility(View.VISIBLE);
		}else{
			rl_sbh.setVisibility(View.GONE);
		}
		et_9 = (ClearableEditText) findViewById(R.id.et_9);
		et_10 = (ClearableEditText) findViewById(R.id.et_10);
		et_11 = (ClearableEditText) findViewById(R.id.et_11);
		et_12 = (ClearableEditText) findViewById(R.id.et_12);
		et_20 = (ClearableEditText) findViewById(R.id.et_20);
		et_21 = (ClearableEditText) findViewById(R.id.et_21);
		et_17 = (ClearableEditText) findViewById(R.id.et_17);
		// Prefills the social-security number already held in the apply object.
		et_17.setText(apply.getSHBXZH());
		spinner_2 = (Spinner) findViewById(R.id.spinner_2);
		spinner_3 = (Spinner) findViewById(R.id.spinner_3);
		spinner_4 = (Spinner) findViewById(R.id.spinner_4);
		spinner_8 = (Spinner) findViewById(R.id.spinner_8);
		tv_hkszd = (TextView) findViewById(R.id.tv_hkszd);
		if(!TextUtils.isEmpty(area_code)){
			// Rows in t_hukou are keyed by the area code with an "x" prefix. sqlEscapeString
			// quotes the value for the SQL literal. A code with no row is left for the user to pick.
			String sql="select name from t_hukou where id = "+DatabaseUtils.sqlEscapeString("x"+area_code);
			List<HashMap<String, String>> rows = db.query(sql);
			// When t_hukou has no row, area_code is emptied so that next() stops at the "户口所在地区"
			// check until an area is picked.
			area_code = rows.isEmpty() ? "" : area_code;
			 area_name = rows.isEmpty() ? "请选择地区" : rows.get(0).get("name");
			tv_hkszd.setText(area_name);
		}else{
			tv_hkszd.setText("请选择地区");
		}
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);

		// Clicks on these three views go to onClick below.
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_hkszd.setOnClickListener(this);

		spList.add(spinner_2);
		spList.add(spinner_3);
		spList.add(spinner_4);
		spList.add(spinner_8);
		initSpinner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While mail delivery is selected, every resume reloads the saved mailing fields from
		// preferences. This replaces any text typed into them before the activity was paused.
		if (flag) {
			et_9.setText(SharedPreferencesUtil.getString(
					BizChurujing3Next2Activity.this, "express_name"));
			et_10.setText(SharedPreferencesUtil.getString(
					BizChurujing3Next2Activity.this, "express_addressee"));
			et_11.setText(SharedPreferencesUtil.getString(
					BizChurujing3Next2Activity.this, "zipcode"));
			return;
		}
		
	}

	/**
	 * 初始化spinner
	 */
	private void initSpinner() {
		for (int i = 0; i < spList.size(); i++) {
			final int index1 = i;
			final Spinner spinner = spList.get(index1);
			// Each spinner's maps are seeded with item 0, so next() has a code and label even
			// before a selection callback arrives.
			spValueMap.put(index1, sp_values[index1][0]);
			spDataMap.put(index1, sp_datas[index1][0]);
			ArrayAdapter<String> adapter = new MyArrayAdapter(
					BizChurujing3Next2Activity.this,
					android.R.layout.simple_spinner_item, sp_datas[index1]);
			spinner.setPrompt("请选择以下选项");
			spinner.setAdapter(adapter);
			// The birthplace spinner starts on position 18 of the parsed list instead of position
			// 0.
			if (index1 == 1) {
				spinner.setSelection(18);
			}

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the chosen position. It indexes both parallel arrays, so a choice at
					// position 2 in the ethnicity spinner records code "03" and the label "回".
					String[] valus = sp_values[index1];
					String[] data = sp_datas[index1];
					spValueMap.put(index1, valus[arg2]);
					spDataMap.put(index1, data[arg2]);
					// Choosing mail delivery shows the four mailing rows and refills them from
					// preferences. Choosing pickup clears and hides them and sets flag to false,
					// so next() skips their checks and stores empty mailing values.
					if (spinner == spinner_8 && arg2 == 0) {
						flag=true;
						rl_9.setVisibility(View.VISIBLE);
						rl_10.setVisibility(View.VISIBLE);
						rl_11.setVisibility(View.VISIBLE);
						rl_12.setVisibility(View.VISIBLE);
						et_9.setText(SharedPreferencesUtil.getString(BizChurujing3Next2Activity.this, "express_name"));
						et_10.setText(SharedPreferencesUtil.getString(BizChurujing3Next2Activity.this, "express_addressee"));
						et_11.setText(SharedPreferencesUtil.getString(BizChurujing3Next2Activity.this, "zipcode"));
					} else if (spinner == spinner_8 && arg2 == 1) {
						flag=false;
						et_9.setText("");
						et_10.setText("");
						et_11.setText("");
						et_12.setText("");
						rl_9.setVisibility(View.GONE);
						rl_10.setVisibility(View.GONE);
						rl_11.setVisibility(View.GONE);
						rl_12.setVisibility(View.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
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
		case R.id.tv_hkszd:
			// The picker is started with request code 100. onActivityResult accepts only result
			// code 101 for that request.
			Intent intent=new Intent(this,BizHuKouSuozaiDiQu.class);
			intent.putExtra("isLocal", Local_flag);
			intent.putExtra("id", "");
			startActivityForResult(intent, 100);
			break; 
		}
	}

	/**
	 * Fields are checked in a fixed order, and the first failure shows a toast, focuses that field
	 * and returns. The apply object is changed only after every check passes.
	 */
	private void next() {
		String YWX = et_0.getText().toString();
		if (!checkEmpty(YWX, "拼音姓")) {
			et_0.requestFocus();
			return;
		}
		String YWM = et_1.getText().toString();
		if (!checkEmpty(YWM, "拼音名")) {
			et_1.requestFocus();
			return;
		}
		if(!checkEmpty(area_code, "户口所在地区")){
			return;
		}
		// The code form and the name form each join a space and the raw address text. For example,
		// code 440103 with the address "X路1号" gives "440103 X路1号". The trimmed text is used only
		// for the emptiness check.
		String HKSZD = area_code + " "+ et_5.getText().toString();
		String HKSZD2 = area_name + " "+ et_5.getText().toString();
		if (!checkEmpty(et_5.getText().toString().trim(), "户口所在住址")) {
			  et_5.requestFocus();
			return;
		}
		String LXDH = et_7.getText().toString();
		if (!checkEmpty(LXDH, "本人联系电话")) {
			et_7.requestFocus();
			return;
		}else{
			// A non-empty number must also pass PublicUtil.isHomePhone. The same test is applied
			// to the emergency contact phone and the mailing phone.
			if(!PublicUtil.isHomePhone(LXDH)){
				showToast("您的电话号码有误！");
				et_7.requestFocus();
				return;
			}
		}
		String JJQKLXR = et_20.getText().toString();
		if (!checkEmpty(JJQKLXR, "紧急情况联系人")) {
			et_20.requestFocus();
			return;
		}
		String JJQKLXRDH = et_21.getText().toString();
		if (!checkEmpty(JJQKLXRDH, "紧急情况联系人电话")) {
			et_21.requestFocus();
			return;
		}else{
			if(!PublicUtil.isHomePhone(JJQKLXRDH)){
				showToast("紧急情况联系人电话有误！");
				et_21.requestFocus();
				return;
			}
		}
		// The map keys follow spList order: 0 is ethnicity, 1 is birthplace, 2 is sex and 3 is
		// delivery.
		String MZ = spValueMap.get(0);
		String MZNAME=spDataMap.get(0);
		String CSD = spValueMap.get(1);
		String CSDNAME=spDataMap.get(1);
		String XB = spValueMap.get(2);
		String XBName=spDataMap.get(2);
		String SFXTKZD = spValueMap.get(3);
		String SFXTKZDNAME=spDataMap.get(3);
		String EMSDZ = et_9.getText().toString();
		String SJR = et_10.getText().toString();
		String YZBM = et_11.getText().toString();
		String SJRLXDH = et_12.getText().toString();
		if (flag) {
			if(TextUtils.isEmpty(EMSDZ)){
				customToast("邮寄地址必填");
				et_9.requestFocus();
				return;
			}
			if(TextUtils.isEmpty(SJR)){
				customToast("邮寄收件人必填");
				et_10.requestFocus();
				return;
			}
			if(TextUtils.isEmpty(YZBM)){
				customToast("邮政编码必填");
				et_11.requestFocus();
				return;
			}
			// Only the length is tested here, so any six characters pass.
			if(YZBM.length()!=6){
				customToast("邮政编码应为6位数字");
				et_11.requestFocus();
				return;
			}
			if(TextUtils.isEmpty(SJRLXDH)){
				customToast("邮寄联系电话必填");
				et_12.requestFocus();
				return;
			}else{
				if(!PublicUtil.isHomePhone(SJRLXDH)){
					showToast("您的邮寄联系电话有误！");
					et_12.requestFocus();
					return;
				}
			}
		}
		String SHBXZH=et_17.getText().toString();
		// The social-security number is required only for USERTYPE "1", the same case that shows
		// rl_sbh.
		if(apply.getUSERTYPE().equals("1")){
			if(TextUtils.isEmpty(SHBXZH)){
				customToast("社保号必填");
				et_17.requestFocus();
				return;
			}
		}
		// The pinyin fields get their uppercase display from AllCapTransformationMethod. The
		// values are uppercased again here before they are stored.
		apply.setYWX(YWX.toUpperCase(Locale.getDefault()));
		apply.setYWM(YWM.toUpperCase(Locale.getDefault()));
		apply.setHKSZD(HKSZD);
		apply.setHKSZD2(HKSZD2);
		apply.setLXDH(LXDH);
		apply.setMZ(MZ);
		apply.setMZNAME(MZNAME);
		apply.setCSD(CSD);
		apply.setXB(XB);
		apply.setXBNAME(XBName);
		apply.setCSDNAME(CSDNAME);
		apply.setJJQKLXR(JJQKLXR);
		apply.setJJQKLXRDH(JJQKLXRDH);
		apply.setSFXTKZD(SFXTKZD);
		apply.setSFXTKZDNAME(SFXTKZDNAME);
		apply.setEMSDZ(EMSDZ);
		apply.setSJR(SJR);
		apply.setYZBM(YZBM);
		apply.setSJRLXDH(SJRLXDH);
		apply.setSHBXZH(SHBXZH);
		// The mailing details are remembered only for mail delivery. onResume and the spinner_8
		// listener read these keys back, and "express_name" holds the address from et_9.
		if("1".equals(SFXTKZD)){
			SharedPreferencesUtil.writeToConfig(BizChurujing3Next2Activity.this, "express_name", EMSDZ);
			SharedPreferencesUtil.writeToConfig(BizChurujing3Next2Activity.this, "express_addressee", SJR);
			SharedPreferencesUtil.writeToConfig(BizChurujing3Next2Activity.this, "zipcode", YZBM);
		}
		// This activity is not finished, so going back from the confirm screen returns here with
		// the entered values still in place.
		Intent intent = new Intent(BizChurujing3Next2Activity.this, ChurujingEnsureActivity.class);
		intent.putExtra("apply", apply);
		intent.putExtra("isLocal", Local_flag);
		intent.putExtra("hkszd", map);
		startActivity(intent);
	}

	/**
	 * Returns false after a "<msg>不能为空" toast for null or empty text. Text made only of spaces
	 * counts as filled, which is why the address is trimmed before this check.
	 */
	private boolean checkEmpty(String str, String msg) {
		if (TextUtils.isEmpty(str)) {
			showToast(msg + "不能为空");
			return false;
		}
		return true;
	}

	// 解析出生地列表（raw/birthplace）
	private List<BirthPlace> parseBirthplace() throws Exception {
		// Reads a dict/key/string structure. Each dict becomes one BirthPlace, and in it a key
		// whose text is "id" routes the next string to setId, while any other key routes it to
		// setName. The finally block closes the stream on success and on failure.
		InputStream input = getResources().openRawResource(R.raw.birthplace);
		try {
		List<BirthPlace> bList = new ArrayList<BirthPlace>();
		BirthPlace birthPlace = null;

		int type;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		boolean id = false;
		for (type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
				.next()) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("dict".equals(parser.getName())) {
					birthPlace = new BirthPlace();
				}
				if ("key".equals(parser.getName())) {
					// nextText consumes the key's text and its end tag. The parser then moves on
					// to the next element.
					if (parser.nextText().equals("id")) {
						id = true;
					} else {
						id = false;
					}
				}
				if ("string".equals(parser.getName())) {
					if (id) {
						birthPlace.setId(parser.nextText());
					} else {
						birthPlace.setName(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				if ("dict".equals(parser.getName())) {
					// A BirthPlace is added only when its dict closes, so each dict in the file
					// yields exactly one list entry.
					bList.add(birthPlace);
				}
				break;
			}

		}
		return bList;
		} finally {
			input.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Calling super without the array leaves ArrayAdapter's own list empty. The count comes from
	 * getCount over strs, and both views read their labels from strs by position.
	 */
	class MyArrayAdapter extends ArrayAdapter<String> {
		private String[] strs;
		private Context context;

		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		class Holder {
			TextView tv;
			ImageView iv;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// A row is inflated from item_spinner only when no recycled view is given. The Holder
			// stored in the tag lets later calls skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner shows only the label, with the icon hidden.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the area picker is handled. Any other request or result
		// code leaves the current area unchanged.
		if(resultCode==101&&requestCode==100){
			if(Local_flag==0){
			 // For local users the first character is dropped, so a returned code "A123" is stored
			 // as "123".
			 area_code=data.getStringExtra("area_code").substring(1, data.getStringExtra("area_code").length());
		    }else{
			 area_code=data.getStringExtra("area_code");
		    }
			 // The returned name is shown here, and next() also uses it to build HKSZD2.
			 area_name=data.getStringExtra("name");
			tv_hkszd.setText(area_name); 
		}
		
	}
}
