/*
 * Second step of an exit-entry application form: it reads the application category (SQLB), the
 * travel-reason code (CJSY) and any earlier answers from the launching Intent, builds matching
 * lists for a set of Spinners, checks the typed fields and returns a filled CRJSqInfo with result
 * code 2. onCreate runs initView, then initData. initData picks the label/code arrays for the
 * category, calls doModify when a saved CRJSqInfo came in so saved codes become list positions,
 * and then calls initSpinner. The index of a spinner in spList is the key into sp_datas,
 * sp_values, spValueMap and spDataMap, so the order of the spList.add calls must match the order
 * of the arrays. Choosing in spinner_12 or spinner_18 rebuilds spinner_13 or spinner_19, and their
 * listeners write the BZLB and QZZL fields that submit reads later.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.vo.CRJSqInfo;
import com.jalsalor.wojingtong.vo.ChurujingApply;
import com.jalsalor.wjmt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能说明 : 出入境表单下一步1
 */
public class BizChurujing3Next1Activity extends BaseActivity {
	
	/**
	 * Used to show the toasts raised from the endorsement listeners in setSpinner19.
	 */
	private Context context;
	
	private ChurujingApply apply;
	
	private Button btn_back;
	private Button btn_next;
	
	//原通行证号
	private RelativeLayout rl_ytxzh;
	
	private TextView tv_ytxzh_name;
	
	//有效期至
	private RelativeLayout rl_yxqz;
	
	//曾用名/婚前姓名
	private RelativeLayout rl_cymjz,rl_xmjz,rl_cczjz;
	
	//前往地
	private RelativeLayout rl_qwd;
	
	//签注种类
	private RelativeLayout rl_qzzl;
	
	//港澳亲属姓名
	private RelativeLayout rl_gaqsxm;
	//港澳亲属性别
	private RelativeLayout rl_gaqsxb;
	//港澳身份证号码
	private RelativeLayout rl_gasfzhm;
	//申请人关系(赴港澳)
	private RelativeLayout rl_sqrgx;

	/**
	 * Text inputs as submit stores them: et_14 is the original document number, shown upper-cased;
	 * et_18 and et_19 are the relative's name and identity card number; et_20 is ZYMJZ, et_21 is
	 * NAMEADD and et_22 is HZHMOLD.
	 */
	private ClearableEditText et_14,et_18,et_19,et_20,et_21,et_22;
	/**
	 * Expiry of the original document. It starts at the current date, a tap opens a date picker,
	 * and it is cleared whenever the original-document rows are hidden.
	 */
	private TextView tv_date_15;
	
	//填写数据
	private HashMap<String, String> data;
	
	/**
	 * Hidden when the Intent carries no "data" map.
	 */
	private RelativeLayout rl_1;
	
	private Spinner spinner_12,spinner_13,spinner_18,spinner_19
	,spinner_20,spinner_21;
	
	/**
	 * Application-type code picked in spinner_13 once setSpinner13 has installed its listener;
	 * submit uses it as bzlb for every category except "101".
	 */
	private String BZLB;
	
	private String  QZZLNAME,SQLB;
	
	private CRJSqInfo crjSqinfo;

	/**
	 * For "101" the order is spinner_13, spinner_20, spinner_21. Otherwise it is spinner_12,
	 * spinner_13, spinner_20, spinner_21, then spinner_18 for "102" or spinner_19 for "104" at
	 * index 4.
	 */
	private List<Spinner> spList = new ArrayList<Spinner>();
	
	/**
	 * Current code and label for each spinner index. initSpinner seeds both with the first entry,
	 * so submit finds a value even before any selection callback.
	 */
	private Map<Integer, String> spValueMap = new HashMap<Integer, String>();
	private Map<Integer, String> spDataMap = new HashMap<Integer, String>();
	
	/**
	 * CJSY stays empty when the Intent has no "data" map; QWD is set by the spinner_18 listener.
	 */
	private String SQLX = "",CJSY 	="",QWD 	= "";
	//签注种类的值
	private String QZZL 	= "";
	
	/**
	 * Read from the "userType" extra, 0 when absent; it selects which application-type list is
	 * offered.
	 */
	private int usertype;
	
	/**
	 * One label array per spinner index, filled by initData for the category; sp_values holds the
	 * codes at the same positions.
	 */
	private String[][] sp_datas;
	private String[][] sp_values;
	private boolean isModify = true;
	
	
	/**
	 * Label/code pairs for the application-type spinner: entry i of a data array is shown and
	 * entry i of its value array is stored.
	 */
	private final String[] data40 	= {"首次申请","遗失补发","旧证换发","持证申请签注"};
	private final String[] value40 	= {"11","21","31","92"};
	
	private final String[] data41 	= {"首次申请","遗失补发","旧证换发","持证申请签注"};
	private final String[] value41 	= {"11","21","31","91"};
	
	private final String[] data41_1 = {"遗失补发","旧证换发","持证申请签注"};
	private final String[] value41_1 = {"21","31","91"};
	
	private final String[] data50 	= {"首次申请","遗失补发","旧证换发"};
	private final String[] value50 	= {"11","21","31"};
	
	/**
	 * Single-entry lists used by setSpinner13 when only an endorsement is requested: code "92" for
	 * "102" and "91" for other categories.
	 */
	private final String[] data50_1 = {"持证申请签注"};
	private final String[] value50_1 = {"92"};
	
	private final String[] data50_2 = {"持证申请签注"};
	private final String[] value50_2 = {"91"};
	
	private final String[] data42 	= {"首次申请","失效重新申请","补发","换发","加注"};
	private final String[] value42 	= {"11","13","21","31","93"};
	
	private final String[] data42_1 	= {"失效重新申请","补发","换发","加注"};
	private final String[] value42_1 	= {"13","21","31","93"};
	
	/**
	 * Placeholder list showing "无" with an empty code.
	 */
	private final String[] data47 	= {"无"};
	private final String[] value47 	= {""};
	
	private final String[] data12 	= {"通行证和签注","仅申请通行证","仅申请签注"};
	private final String[] value12 	= {"txzqz","sqtxz","sqqz"};
	
	
	/**
	 * Not final because initData swaps in the two-entry data44/value44 when CJSY is non-empty and
	 * not "08", which removes the combined destination.
	 */
	private String[] data43 	= {"香港","澳门","香港,澳门"};
	private String[] value43 	= {"HKG","MAC","HKG,MAC"};
	private String[] data44 	= {"香港","澳门"};
	private String[] value44 	= {"HKG","MAC"};
	
	
	private final String[] data45 = {"男","女"};
	private final String[] value45 = {"1","2"};
	
	private final String[] data46 = {"配偶","父母","子","女","兄弟姐妹","其它亲属"};
	private final String[] value46 = {"10","50","20","30","70","97"};
	
	/**
	 * Hong Kong endorsement labels and codes. initData rebuilds them from HKGQZZL, and these
	 * defaults stay when that string is empty.
	 */
	private String[] times 	= {"无"};
	private String[] strs 	= {""};
	
	private int qzzl_pos;
	/**
	 * Application-type code written to CRJSqInfo: it comes from spinner index 0 for "101" and from
	 * BZLB otherwise.
	 */
	private String bzlb;
	/**
	 * List positions found by doModify and applied by initSpinner; each stays 0 when no saved code
	 * matches.
	 */
	private int sqlx_pos,gx_pos,qwd_pos,gaxb_pos,bzlb_pos;
	
	/**
	 * Comma-separated endorsement codes for Hong Kong and Macau, taken from the "data" map when
	 * SQLB is "102".
	 */
	private String HKGQZZL,MACQZZL;
	/**
	 * togetherGoHKGMAC is compared with the string "true". BZLB_data and Qzzl_data hold the saved
	 * codes that setSpinner13 and setSpinner19 search to restore a selection.
	 */
	private String togetherGoHKGMAC,BZLB_data = "",Qzzl_data = "";

	/**
	 * initView must run before initData, because initData changes the visibility of the looked-up
	 * views and initSpinner attaches adapters to the spinners.
	 */
	@Override
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.biz_churujing_next1);
		context = this;
		receiver = new FinishReceiver(this);
		 initView();
		 initData();
	}

	/**
	 * A non-null "data2" extra means an earlier answer is being edited; without it a new CRJSqInfo
	 * is created. doModify is called after sp_values and value43 are final and before initSpinner,
	 * since it searches those arrays and initSpinner applies the positions it finds.
	 */
	private void initData() {
		crjSqinfo = (CRJSqInfo)getIntent().getSerializableExtra("data2");
		if(crjSqinfo != null){
			isModify = true;
		}else {
			//表示第一次创建
			isModify = false;
			crjSqinfo = new CRJSqInfo();
		}
		Log.i("crjData2", crjSqinfo.toString());
		// Carries SQLB, CJSY and, for "102", the endorsement code strings; when it is absent, SQLB
		// comes from the "sqlb" extra instead.
		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		// Maps endorsement codes to labels. A code that is not listed leaves a null label in times
		// or times2.
		qzzlmap = new HashMap<String, String>();
		
		qzzlmap.put("01", "三个月一次");
		qzzlmap.put("02", "三个月二次");
		qzzlmap.put("03", "三个月多次");
		qzzlmap.put("04", "一年一次");
		qzzlmap.put("05", "一年二次");
		qzzlmap.put("06", "一年多次");
		qzzlmap.put("07", "六月一次");
		qzzlmap.put("09", "多次有效");
		
		if(data == null) {
			SQLB = getIntent().getStringExtra("sqlb");
			rl_1.setVisibility(View.GONE);
		}else {
			rl_qzzl.setVisibility(View.VISIBLE);
			SQLB = data.get("SQLB");
			CJSY = data.get("CJSY");
			CJSYNAME = getIntent().getStringExtra("cjsyData");
			// The relative rows are shown only for SQLB "102" with CJSY "10", the same case in
			// which submit requires the relative's name and ID number.
			if(SQLB.equals("102") && CJSY.equals("10")){
				rl_gaqsxm.setVisibility(View.VISIBLE);
				rl_gaqsxb.setVisibility(View.VISIBLE);
				rl_gasfzhm.setVisibility(View.VISIBLE);
				rl_sqrgx.setVisibility(View.VISIBLE);
			}
			
			if(SQLB.equals("102")){
				togetherGoHKGMAC = data.get("togetherGoHKGMAC");
				HKGQZZL = data.get("HKGQZZL");
				MACQZZL = data.get("MACQZZL");
				
				// Splits the codes and looks up each label; for example, "01,09" gives strs
				// {"01","09"} and times {"三个月一次","多次有效"}.
				if(!TextUtils.isEmpty(HKGQZZL)){
					strs = HKGQZZL.split(",");
					times = new String[strs.length];
					for(int i = 0; i < strs.length;i++) {
						times[i] = qzzlmap.get(strs[i]);
					}
				}
				if(!TextUtils.isEmpty(MACQZZL)){
					strs2 = MACQZZL.split(",");
					times2 = new String[strs2.length];
					for(int i = 0; i < strs2.length;i++) {
						times2[i] = qzzlmap.get(strs2[i]);
					}
				}
				
				// Every Hong Kong code is paired with every Macau code. With Hong Kong {"01","09"}
				// and Macau {"04"}, strs3 becomes {"01,04","09,04"} and times3
				// {"三个月一次,一年一次","多次有效,一年一次"}. Unless togetherGoHKGMAC is "true", both keep their
				// placeholders.
				int count = 0;
				if(!TextUtils.isEmpty(togetherGoHKGMAC) && togetherGoHKGMAC.equals("true")){
					//香港与澳门签注种类的两两组合
					times3 = new String[times.length * times2.length];
					strs3 = new String[times.length * times2.length];
					for(int i = 0;i < times.length;i++) {
						String hkgTime = times[i];
						String hkgCode = strs[i];
						for(int j = 0;j < times2.length;j++) {
							String macTime = times2[j];
							String macCode = strs2[j];
							String combinedTime = hkgTime+","+macTime;
							String sts = hkgCode+","+macCode;
							times3[count] = combinedTime;
							strs3[count] = sts;
							count++;
						}
					}
				}
			
			}
			
		}
		 usertype = getIntent().getIntExtra("userType", 0);

		// Runs before doModify, so qwd_pos is searched in the destination list that is actually
		// shown.
		if(!TextUtils.isEmpty(CJSY) && !CJSY.equals("08")){
			data43 = data44;
			value43 = value44;
		}
		// Each branch sets the category's display name and one label/code array per spinner index.
		// Here a usertype of 10 gets data42_1, the list without 首次申请, and other values get data42.
		if(SQLB.equals("101")){
			SQLBNAME = "护照";
			CJSYNAME = "";
			if(usertype != 10) {
				sp_datas = new String[][]{data42,data45,data46,times4};
				sp_values = new String[][]{value42,value45,value46,strs4};
			}else {
				if(usertype == 5){
					sp_datas = new String[][]{data47,data45,data46,times4};
					sp_values = new String[][]{value47,value45,value46,strs4};
				}else {
					sp_datas = new String[][]{data42_1,data45,data46,times4};
					sp_values = new String[][]{value42_1,value45,value46,strs4};
				}
			}
		} else if(SQLB.equals("102")) {
			SQLBNAME = "往来港澳通行证";
			// A usertype above 3 other than 5 gets only the "无" placeholder as application type; 5
			// and values up to 3 get data40.
			if( usertype > 3 && usertype != 5) {
				sp_datas = new String[][]{data12,data47,data45,data46,data43};
				sp_values = new String[][]{value12,value47,value45,value46,value43};
			}else {
				sp_datas = new String[][]{data12,data40,data45,data46,data43};
				sp_values = new String[][]{value12,value40,value45,value46,value43};
			}
		} else {
			// Any other SQLB uses the Taiwan lists. The endorsement choices depend on CJSY, and
			// the endorsement row is hidden for codes other than 09, 04, 10 and 14; the usertype
			// rule matches the "101" branch.
			SQLBNAME = "往来台湾通行证";
			if(CJSY.equals("09")) {
					times4 = times5;
					strs4 = strs5;
			} else if(CJSY.equals("04") || CJSY.equals("10") || CJSY.equals("14")) {
					times4 = times6;
					strs4 = strs6;
			}else {
					rl_qzzl.setVisibility(View.GONE);
			}
			
			if(usertype != 10) {
				sp_datas = new String[][]{data12,data41,data45,data46,times4};
				sp_values = new String[][]{value12,value41,value45,value46,strs4};
			}else {
				if(usertype == 5){
					sp_datas = new String[][]{data12,data47,data45,data46,times4};
					sp_values = new String[][]{value12,value47,value45,value46,strs4};
				}else {
					sp_datas = new String[][]{data12,data41_1,data45,data46,times4};
					sp_values = new String[][]{value12,value41_1,value45,value46,strs4};
				}
			}
		}
		
		if(!SQLB.equals("101")){
			spList.add(spinner_12);
		}
		spList.add(spinner_13);
		spList.add(spinner_20);
		spList.add(spinner_21);
		
		if(SQLB.equals("102")){
			if(CJSY.equals("02") || CJSY.equals("08") || CJSY.equals("09") || CJSY.equals("17") 
					|| CJSY.equals("10")
					|| CJSY.equals("99")) {
				
			}
			rl_qwd.setVisibility(View.VISIBLE);
			spList.add(spinner_18);
		}
		
		if(SQLB.equals("104")) {
			if(CJSY.equals("04") || CJSY.equals("09") || CJSY.equals("10") || CJSY.equals("14")) {
				
			}
			spList.add(spinner_19);
		}
		
		if(SQLB.equals("101")) {
			tv_ytxzh_name.setText("原护照号码:");
		}else{
			tv_ytxzh_name.setText("原通行证号:");
		}
		if(isModify){
			doModify();
		}
		initSpinner();
	}
	
	private HashMap<String, String> qzzlmap;
	private  String[] times3 	= {"无"};
	private String[] strs2 	= {""};
	private  String[] times2 	= {"无"};
	private String[] strs3 	= {""};

	private final String[] times5 	= {"三个月一次","多次有效"};
	private final String[] strs5 	= {"01","09"};
	private final String[] times6 	= {"六个月一次","多次有效"};
	private final String[] strs6 	= {"07","09"};
	private String[] times4 	= {""};
	private String[] strs4 	= {""};
	
	/**
	 * Gives every spinner in spList a MyArrayAdapter and a listener that records the chosen code
	 * and label under its index. When editing, positions from doModify are applied by index;
	 * outside "101", index 1 is left to setSpinner13, which restores it from BZLB_data.
	 */
	private void initSpinner() {
		for(int i = 0;i < spList.size();i ++){
			final Spinner spinner = spList.get(i);
			final int index = i;
			spValueMap.put(index, sp_values[index][0]);
			spDataMap.put(index, sp_datas[index][0]);
			
			ArrayAdapter<String> adapter= 
				new  MyArrayAdapter(this, android.R.layout.simple_spinner_item,sp_datas[index]); 
			
			spinner.setPrompt("请选择以下选项");
			spinner.setAdapter(adapter);
			//当修改的时候
			if(isModify){
				// Index meanings differ by category because "101" has no spinner_12: gender is
				// index 2 here and index 1 for "101".
				if(!SQLB.equals("101")){				
					if(index == 0){
						//通行证申请类型
						spinner.setSelection(sqlx_pos);
					}
					if(index == 2){
						spinner.setSelection(gaxb_pos);
					}
					if(index == 3){
						spinner.setSelection(gx_pos);
					}
					
					if(SQLB.equals("102")) {
						if(index == 4){
							//去往地
							spinner.setSelection(qwd_pos);
						}
					}
				}else{
					if(index == 0){
						//本证类别
						spinner.setSelection(bzlb_pos);
					}
					if(index == 1){
						spinner.setSelection(gaxb_pos);
					}
					if(index == 2){
						spinner.setSelection(gx_pos);
					}
				}
			}
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					String[] valus = sp_values[index];
					String[] data = sp_datas[index];
					spValueMap.put(index, valus[position]);
					spDataMap.put(index, data[position]);
					
					// setSpinner13 rebuilds spinner_13 and replaces the listener this loop gave
					// it, so outside "101" the spinner_13 branch below does not handle its later
					// selections.
					if(spinner == spinner_12){
						setSpinner13(position);
					}
					// Reached for "101", where spinner_13 is index 0 and spValueMap.get(0) is its
					// own code. "21" and "31" show the original number and expiry rows, "93" shows
					// the three name rows, and any other code clears and hides them.
					if(spinner == spinner_13){
						String bzlb = spValueMap.get(0);
						if(!bzlb.equals("21") && !bzlb.equals("31")){
							if (bzlb.equals("93")) {
								rl_cymjz.setVisibility(View.VISIBLE);
								rl_xmjz.setVisibility(View.VISIBLE);
								rl_cczjz.setVisibility(View.VISIBLE);
							}else{
								rl_cymjz.setVisibility(View.GONE);
								rl_xmjz.setVisibility(View.GONE);
								rl_cczjz.setVisibility(View.GONE);
								et_20.setText("");
								et_21.setText("");
								et_22.setText("");
							}
							tv_date_15.setText("");
							et_14.setText("");
							rl_yxqz.setVisibility(View.GONE);
							rl_ytxzh.setVisibility(View.GONE);
						}else{
							rl_ytxzh.setVisibility(View.VISIBLE);
							rl_yxqz.setVisibility(View.VISIBLE);
							rl_cymjz.setVisibility(View.GONE);
							rl_xmjz.setVisibility(View.GONE);
							rl_cczjz.setVisibility(View.GONE);
							et_20.setText("");
							et_21.setText("");
							et_22.setText("");
						}
					}
					// The destination index chooses the endorsement list: 0 is Hong Kong, 1 is
					// Macau, and 2 is both, which exists only while data43 keeps three entries.
					if(spinner == spinner_18){
						//当前选择的去往地
						QWD = value43[position];
						QWDName = data43[position];
						setSpinner19(position);
					}
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});  
		}
	}
	private String YSQRGX,bzlbNAME = "",QWDName = "",CJSYNAME = "",SQLXNAME = "",SQLBNAME = "",YSQRGXNAME = "";
	
	private ArrayAdapter<String> adapter_19;
	
	private String[] data50_3,value50_3;
	/**
	 * pos is the spinner_12 position in data12. Position 2 (仅申请签注) offers only 持证申请签注, position 1
	 * (仅申请通行证) hides the destination and endorsement rows, and position 0 shows them; positions 0
	 * and 1 both offer data50. Outside "102", the endorsement row is shown only for the listed
	 * CJSY codes.
	 */
	private void setSpinner13(int pos) {
		
		if(pos == 2) {
			if(SQLB.equals("102")) {
				rl_qwd.setVisibility(View.VISIBLE);
				rl_qzzl.setVisibility(View.VISIBLE);
			} else if(CJSY.equals("09") || CJSY.equals("04") || CJSY.equals("10") || CJSY.equals("14")) {
				rl_qzzl.setVisibility(View.VISIBLE);
			}
			if(SQLB.equals("102")) {
				data50_3 = data50_1;
				value50_3 = value50_1;
			}else{
				data50_3 = data50_2;
				value50_3 = value50_2;
			}
		}else{
			if(pos == 1) {
				if(SQLB.equals("102")) {
					rl_qwd.setVisibility(View.GONE);
				}
				rl_qzzl.setVisibility(View.GONE);
			}else{
				if(SQLB.equals("102")) {
					rl_qwd.setVisibility(View.VISIBLE);
					rl_qzzl.setVisibility(View.VISIBLE);
				} else if(CJSY.equals("09") || CJSY.equals("04") || CJSY.equals("10") || CJSY.equals("14")) {
					rl_qzzl.setVisibility(View.VISIBLE);
				}
			}
			data50_3 = data50;
			value50_3 = value50;
		}
		

		// Stays 0 when BZLB_data is not in the new list; for example, a saved "31" after switching
		// to the single "持证申请签注" list selects entry 0.
		int len;
		int poss = 0;
		if(isModify){
			len=	value50_3.length;
			for(int i= 0;i < len;i++){
				String temp = value50_3[i];
				if(temp.equals(BZLB_data)){
					poss = i;
					break;
				}
			}
		}
		
		
		adapter_19= new MyArrayAdapter(this, android.R.layout.simple_spinner_item,data50_3); 
		spinner_13.setAdapter(adapter_19);
		spinner_13.setSelection(poss);
		spinner_13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//签注种类
				BZLB = value50_3[position];
				bzlbNAME = data50_3[position];
				// Codes 91 and 92 need the original document rows. Any other code clears the
				// number and the expiry and hides both rows.
				if(BZLB.equals("91") || BZLB.equals("92")){
					rl_ytxzh.setVisibility(View.VISIBLE);
					rl_yxqz.setVisibility(View.VISIBLE);
				}else{
					tv_date_15.setText("");
					et_14.setText("");
					rl_yxqz.setVisibility(View.GONE);
					rl_ytxzh.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	
	
	
	/**
	 * Looks up the views and routes the back, next and date taps to onClick. The current date
	 * placed in tv_date_15 is overwritten by doModify only when a saved expiry exists.
	 */
	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_next = (Button)findViewById(R.id.btn_next);
		
		rl_ytxzh = (RelativeLayout)findViewById(R.id.rl_ytxzh);
		rl_yxqz = (RelativeLayout)findViewById(R.id.rl_yxqz);
		
		rl_cymjz = (RelativeLayout)findViewById(R.id.rl_cymjz);
		rl_xmjz = (RelativeLayout)findViewById(R.id.rl_xmjz);
		rl_cczjz = (RelativeLayout)findViewById(R.id.rl_cczjz);
		
		rl_qwd = (RelativeLayout)findViewById(R.id.rl_qwd);
		rl_qzzl = (RelativeLayout)findViewById(R.id.rl_qzzl);
		
		//港澳亲属姓名
		 rl_gaqsxm = (RelativeLayout)findViewById(R.id.rl_gaqsxm);
		//港澳亲属性别
		 rl_gaqsxb = (RelativeLayout)findViewById(R.id.rl_gaqsxb);
		//港澳身份证号码
		 rl_gasfzhm = (RelativeLayout)findViewById(R.id.rl_gasfzhm);
		//申请人关系(赴港澳)
		 rl_sqrgx = (RelativeLayout)findViewById(R.id.rl_sqrgx);
		
		 et_14 = (ClearableEditText)findViewById(R.id.et_14);
		 et_14.setTransformationMethod(new AllCapTransformationMethod());
		 et_18 = (ClearableEditText)findViewById(R.id.et_18);
		 et_19 = (ClearableEditText)findViewById(R.id.et_19);
		 et_20 = (ClearableEditText)findViewById(R.id.et_20);
		 et_21 = (ClearableEditText)findViewById(R.id.et_21);
		 et_22 = (ClearableEditText)findViewById(R.id.et_22);
		
		rl_1 = (RelativeLayout)findViewById(R.id.rl_1);
		
		spinner_12 = (Spinner)findViewById(R.id.spinner_12);
		spinner_13 = (Spinner)findViewById(R.id.spinner_13);
		spinner_18 = (Spinner)findViewById(R.id.spinner_18);
		spinner_19 = (Spinner)findViewById(R.id.spinner_19);
		spinner_20 = (Spinner)findViewById(R.id.spinner_20);
		spinner_21 = (Spinner)findViewById(R.id.spinner_21);
		
		tv_ytxzh_name = (TextView)findViewById(R.id.tv_ytxzh_name);
		tv_date_15 = (TextView)findViewById(R.id.tv_date_15);
		tv_date_15.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		tv_date_15.setText(DateUtils.getCurrentDate());
	}
	private String GAQSXB;

	/**
	 * Turns the saved CRJSqInfo back into field text and list positions. Text fields are filled
	 * only when the saved value is non-empty, so defaults stay otherwise. The locals SQLX, QWD,
	 * GAQSXB and YSQRGX shadow the fields of the same name, and those fields keep their own
	 * values.
	 */
	private void doModify() {
		
		 String SQLX 	= crjSqinfo.getSQLX();
		 BZLB_data = crjSqinfo.getBZLB();

		 String XCZJHM = crjSqinfo.getXCZJHM();
		 String XCZJYXQZ = crjSqinfo.getXCZJYXQZ();

		 String QWD 		= crjSqinfo.getQWD();
		 Qzzl_data = crjSqinfo.getQZZL();
		
		 String GAQSZWXM = crjSqinfo.getGAQSZWXM();
		 String GAQSXB = crjSqinfo.getGAQSXB();
		 String GAQSSFZHM = crjSqinfo.getGAQSSFZHM();
		 String YSQRGX = crjSqinfo.getYSQRGX();
	 
		 String ZYMJZ = crjSqinfo.getZYMJZ();
		//姓名地址
		 String NAMEADD = crjSqinfo.getNAMEADD();
		 //旧证号码
		 String HZHMOLD = crjSqinfo.getHZHMOLD();
		
		 if(!TextUtils.isEmpty(XCZJHM)){
			 et_14.setText(XCZJHM);
		 }
		 if(!TextUtils.isEmpty(GAQSZWXM)){
			 et_18.setText(GAQSZWXM);
			 
		 }
		 if(!TextUtils.isEmpty(GAQSSFZHM)){
			 et_19.setText(GAQSSFZHM);
		 }
		 if(!TextUtils.isEmpty(ZYMJZ)){
			 et_20.setText(ZYMJZ);
		 }
		 if(!TextUtils.isEmpty(NAMEADD)){
			 et_21.setText(NAMEADD);
		 }
		 if(!TextUtils.isEmpty(HZHMOLD)){
			 et_22.setText(HZHMOLD);
		 }
		 if(!TextUtils.isEmpty(XCZJYXQZ)){
			 tv_date_15.setText(XCZJYXQZ);
		 }


		
		// value45 is {"1","2"}, so "1" maps to position 0 and any other value maps to 1.
		if(GAQSXB.equals("1")){
			gaxb_pos = 0;
		}else {
			gaxb_pos = 1;
		}


		int len,i= 0;
		String temp;
		len=	value46.length;
		for(i = 0;i < len;i++){
			temp = value46[i];
			if(temp.equals(YSQRGX)){
				gx_pos = i;
				break;
			}
		}
		
		
		// For "101" the first list holds the application type, and the method returns as soon as
		// it is found because there is no destination to restore. Otherwise the first list is
		// data12, and the saved SQLX picks sqlx_pos.
		if(SQLB.equals("101")) {
			
			len=	sp_values[0].length;
			for(i= 0;i < len;i++){
				temp = sp_values[0][i];
				if(temp.equals(BZLB_data)){
					bzlb_pos = i;
					return;
				}
			}
		}else{
			
			len=	sp_values[0].length;
			for(i= 0;i < len;i++){
				temp = sp_values[0][i];
				if(temp.equals(SQLX)){
					sqlx_pos = i;
					break;
				}
			}
		}
		
		
		
		if(SQLB.equals("102")) {
			
			len=	value43.length;
			
			for(i = 0;i < len;i++){
				temp = value43[i];
				if(temp.equals(QWD)){
					qwd_pos = i;
					break;
				}
			}
		}
		
	}
	
	/**
	 * Back finishes without setting a result here; next runs submit; the date field opens a picker
	 * that writes into tv_date_15.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			submit();
			break;
		case R.id.tv_date_15:
			DatePickerHelper accidentDatePickerHelper = new DatePickerHelper(BizChurujing3Next1Activity.this, tv_date_15);
			accidentDatePickerHelper.showDialog("请选择日期");
			break;
			
		default:
			break;
		}
		
		
	}
	
	/**
	 * Checks the required inputs in order and stops at the first failure with a toast and focus on
	 * that field. It then copies every value into crjSqinfo and returns it under "crjSqinfo" with
	 * result code 2.
	 */
	private void submit() {
		if(SQLB.equals("101")) {
			//护照的时候
			 bzlb = spValueMap.get(0);
			bzlbNAME = spDataMap.get(0);
		}else {
			SQLX = spValueMap.get(0);
			SQLXNAME = spDataMap.get(0);
			bzlb = BZLB;
		}
		Log.i("sqlx++++", "sqlx"+SQLX+">>>>>>>" +"bzlb"+bzlb);
		crjSqinfo.setSQLX(SQLX);
		crjSqinfo.setSQLXNAME(SQLXNAME);
		// Gender and relation sit one index lower for "101" because spinner_12 is absent.
		if(SQLB.equals("101")) {
			//护照的时候
			GAQSXB = spValueMap.get(1);
			YSQRGX = spValueMap.get(2);
			YSQRGXNAME = spDataMap.get(2);
		}else {
			GAQSXB = spValueMap.get(2);
			YSQRGX = spValueMap.get(3);
			YSQRGXNAME = spDataMap.get(3);
		}
		String XCZJYXQZ = tv_date_15.getText().toString();
		
		String XCZJHM = et_14.getText().toString();
		
		// The original number is required for "101" when bzlb is "21" or "31", and for other
		// categories when bzlb is "91" or "92"; these are the same codes that make its row
		// visible.
		if(TextUtils.isEmpty(XCZJHM)){
			if(SQLB.equals("101")) {
				if(bzlb.equals("21") || bzlb.equals("31") ){
					showToast("原通行证号不能为空！");
					et_14.requestFocus();
					return;
				}
			}else if(bzlb.equals("91") || bzlb.equals("92") ){
				showToast("原通行证号不能为空！");
				et_14.requestFocus();
				return;
			}
		}
		
		if(SQLB.equals("102")){
			//去往地
			if( (!TextUtils.isEmpty(QWD) && QWD.equals("HKG,MAC")) && !TextUtils.isEmpty(togetherGoHKGMAC) ){
					if(CJSY.equals("08") && togetherGoHKGMAC.equals("true")){
					}else {
						showToast("你的出入境事由为“个人旅游”时,方可同时前往香港，澳门！");
						return;
					}
				}
		}
		
		
		String GAQSZWXM 	= et_18.getText().toString();
		if(TextUtils.isEmpty(GAQSZWXM) && SQLB.equals("102") && CJSY.equals("10")){
			showToast("请填写港澳亲属姓名！");
			et_18.requestFocus();
			return;
		}
		
		
		String GAQSSFZHM 	= et_19.getText().toString();
		
		if(TextUtils.isEmpty(GAQSSFZHM) && SQLB.equals("102") && CJSY.equals("10")){
			showToast("请填写港澳身份证号码！");
			et_19.requestFocus();
			return;
		}
		String ZYMJZ = et_20.getText().toString();
		if(TextUtils.isEmpty(ZYMJZ) && SQLB.equals("101") && bzlb.equals("93")){
			showToast("请填写曾用名！");
			et_20.requestFocus();
			return;
		}
		
		String NAMEADD 		= et_21.getText().toString();
		
		String HZHMOLD 	= et_22.getText().toString();
		
		crjSqinfo.setSQLB(SQLB);
		crjSqinfo.setSQLBNAME(SQLBNAME);
		crjSqinfo.setBZLB(bzlb);
		crjSqinfo.setBzlbNAME(bzlbNAME);
		crjSqinfo.setCJSY(CJSY);
		crjSqinfo.setCJSYNAME(CJSYNAME);
		
		crjSqinfo.setXCZJHM(XCZJHM);
		crjSqinfo.setXCZJYXQZ(XCZJYXQZ);


		// The destination fields are emptied for categories that have no spinner_18.
		if(SQLB.equals("102")){
			crjSqinfo.setQWD(QWD);
			crjSqinfo.setQWDNAME(QWDName);
		}else{
			crjSqinfo.setQWD("");
			crjSqinfo.setQWDNAME("");
		}
		// Index 4 is spinner_19's code only for "104". For "102" the endorsement comes from QZZL,
		// written by the setSpinner19 listeners; in other categories QZZL keeps its initial empty
		// value.
		String qzzl = spValueMap.get(4);
		Log.i("qzzl>>>>", "台湾："+qzzl+"澳门："+QZZL);
		if(SQLB.equals("104")){
			QZZLNAME = spDataMap.get(4);
			crjSqinfo.setQZZL(qzzl);
		}else{
			crjSqinfo.setQZZL(QZZL);
		}
		crjSqinfo.setQZZLNAME(QZZLNAME);
		crjSqinfo.setGAQSZWXM(GAQSZWXM);
		crjSqinfo.setGAQSXB(GAQSXB);
		crjSqinfo.setGAQSSFZHM(GAQSSFZHM);
		crjSqinfo.setYSQRGX(YSQRGX);
		crjSqinfo.setYSQRGXNAME(YSQRGXNAME);
		
		
		crjSqinfo.setZYMJZ(ZYMJZ);
		crjSqinfo.setNAMEADD(NAMEADD);
		crjSqinfo.setHZHMOLD(HZHMOLD);
		
		Log.v("crjSqinfo++++", crjSqinfo.toString());
		Intent intent = new Intent();
		intent.putExtra("crjSqinfo", crjSqinfo);
		
		setResult(2,intent);
		finish();
	}
	
	//签注种类随所选去往地变化
	protected void setSpinner19(int position) {
		// Each branch restores the Qzzl_data position when editing and installs the label array
		// for the destination. Its listener copies the code and label into QZZL and QZZLNAME.
		spinner_19.setEnabled(true);
        int len;
		int poss = 0;
		if(position == 0) {
			//当前去往地的签注方式
			if(isModify){
				len=	strs.length;
				for(int i= 0;i < len;i++){
					String temp = strs[i];
					if(temp.equals(Qzzl_data)){
						poss = i;
						break;
					}
				}
			}
			
			adapter_19= new MyArrayAdapter(this, android.R.layout.simple_spinner_item,times); 
			spinner_19.setAdapter(adapter_19);
			spinner_19.setSelection(poss);
			spinner_19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// With no Hong Kong codes, the list holds only the "无" placeholder. Choosing
					// it clears the endorsement and shows a toast instead.
					if(!TextUtils.isEmpty(HKGQZZL)) {
						
						QZZLNAME = times[position];
						QZZL = strs[position];
					}else {
						QZZL = "";
						QZZLNAME = "";
						Toast.makeText(context, "当前不能选",1).show();
					}
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}else if(position == 1) {
			if(isModify){
				len=	strs2.length;
				for(int i= 0;i < len;i++){
					String temp = strs2[i];
					if(temp.equals(Qzzl_data)){
						poss = i;
						break;
					}
				}
			}
			adapter_19= new MyArrayAdapter(this, android.R.layout.simple_spinner_item,times2); 
			spinner_19.setAdapter(adapter_19);
			spinner_19.setSelection(poss);
			spinner_19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Same rule for Macau: with MACQZZL empty, only the placeholder is listed and
					// choosing it clears the endorsement.
					if(!TextUtils.isEmpty(MACQZZL)) {
						QZZL = strs2[position];
						QZZLNAME = times2[position];
					}else {
						QZZL = "";
						QZZLNAME = "";
						Toast.makeText(context, "当前不能选",1).show();
					}
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}else if(position == 2) {
			if(isModify){
				len=	strs3.length;
				for(int i= 0;i < len;i++){
					String temp = strs3[i];
					if(temp.equals(Qzzl_data)){
						poss = i;
						break;
					}
				}
			}
			adapter_19= new MyArrayAdapter(this, android.R.layout.simple_spinner_item,times3); 
			spinner_19.setAdapter(adapter_19);
			spinner_19.setSelection(poss);
			spinner_19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Combined entries carry a code pair such as "01,04", so QZZL then holds one
					// Hong Kong code and one Macau code.
					QZZL = strs3[position];
					QZZLNAME = times3[position];
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	/**
	 * The items live only in strs: the base ArrayAdapter is given no objects, so getCount and both
	 * view methods read strs directly.
	 */
	class MyArrayAdapter extends ArrayAdapter<String>{
		
		private String[] strs;
		private Context context;

		public MyArrayAdapter(Context context,
				int textViewResourceId,String[] strs) {
			super(context, textViewResourceId);
			
			this.context = context;
			this.strs = strs;
		}
		
		@Override
		public int getCount() {
			return strs.length;
		}
		
		
		/**
		 * Drop-down rows reuse convertView and the Holder stored in its tag; only the text is set.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else {
				holder = (Holder)convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}
		
		
		/**
		 * The view for the closed spinner uses the same row layout with the image hidden.
		 */
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv = (ImageView)convertView.findViewById(R.id.iv);
				holder.tv = (TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else {
				holder = (Holder)convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}
		/**
		 * Caches the row's views in the view tag so that recycled rows skip findViewById.
		 */
		class Holder{
			ImageView iv;
			TextView tv;
		}
	}
	private FinishReceiver receiver ;
	/**
	 * Unregisters the FinishReceiver created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
