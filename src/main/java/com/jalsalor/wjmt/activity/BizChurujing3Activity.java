/*
 * Collects an applicant's identity details for an exit-entry application and submits them to the
 * server before moving to the next step. The boolean "isLocal" intent extra picks which applicant
 * types the first spinner offers. The spinner listeners set which optional rows are visible and
 * set flag, which decides whether relative fields are sent. next() validates the inputs and builds
 * a parallel list of field names and values, then submits them as "CRJ104" on a worker thread. The
 * handler receives the reply and either fills ChurujingApply and opens BizChurujing3Next00Activity
 * or shows an error.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.ChurujingApply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出入境业务信息录入页面
 * 
 */
public class BizChurujing3Activity extends BaseActivity {
	
	/**
	 * Built with this activity in onCreate and unregistered in onDestroy.
	 */
	private FinishReceiver receiver;
	
	/*Button*/
	private Button btn_back;	//返回按钮
	private Button btn_next;	//下一页按钮

	/*Spinner*/
	private Spinner spinner_0;	//申请人类型
	private Spinner spinner_1;	//是否在册
	/**
	 * Spinners in index order: 0 is applicant type and 1 is the registered flag. The index selects
	 * a row of sp_datas and sp_values and a key in the two maps below.
	 */
	private List<Spinner> spList = new ArrayList<Spinner>();
	
	/*申请人单位组织机构代码*/
	private RelativeLayout rl_zzjgdm;
	
	/*是否在册*/
	private RelativeLayout rl_issw;
	
	/*社保号*/
	private RelativeLayout rl_sbh;
	
	/*关系人社保号*/
	private RelativeLayout rl_gxrsbh;
	
	/*关系人信息*/
	private LinearLayout ll_gxr;
	
	/*用来记录spinner选中的值*/
	private Map<Integer, String> spValueMap = new HashMap<Integer, String>();
	/**
	 * Both maps are keyed by spinner index; spValueMap holds the code that is submitted and
	 * spDataMap the shown label. For example, an outside entry at position 2 stores "5" and
	 * "已备案商务人员".
	 */
	private Map<Integer, String> spDataMap  = new HashMap<Integer, String>();
	
	/*填报的申请信息*/
	private ChurujingApply apply;
	
	/*输入框*/
	private ClearableEditText et_4;//身份证号码
	private ClearableEditText et_5;//中文姓
	private ClearableEditText et_6;//中文名
	private ClearableEditText et_7;//个人社保号
	private ClearableEditText et_8;//单位组织机构代码
	private ClearableEditText et_4_1;//关系人身份证号码
	private ClearableEditText et_5_1;//关系人中文姓
	private ClearableEditText et_6_1;//关系人中文名
	private ClearableEditText et_7_1;//关系人个人社保号
	
	/**
	 * Assigned in onCreate from data00/value00 or data01/value01; labels and codes match by
	 * position.
	 */
	private String[] data0;
	private String[] value0;
	/*境内进入 申请人类型 data**/
	private final String[] data00 = new String[] { "广州市户籍" };
	/*境内进入 申请人类型 value**/
	private final String[] value00 = new String[] { "3" };
	/*境外进入 申请人类型 data**/
	private final String[] data01 = new String[] { "异地就业人员", "在读大学生", "已备案商务人员", "广州市户籍人员配偶", "广州市户籍人员子女", "非广州市户籍就业人员配偶", "非广州市户籍就业人员子女", "非广州市户籍在读大学生配偶", "非广州市户籍在读大学生子女", "60岁以上老人","就近换发证件人员" };
	/*境外进入 申请人类型 value**/
	private final String[] value01 = new String[] { "1", "2", "5", "4", "6", "7", "8", "11","12", "9","10" };
	/*是否在册**/
	private final String[] data1 = new String[] { "否", "是" };
	/*是否在册 value**/
	private final String[] value1 = new String[] { "0", "1" };
	/**
	 * Row 0 holds the applicant-type lists and row 1 the yes/no lists; initSpinner reads both by
	 * spinner index.
	 */
	private String[][] sp_datas;
	private String[][] sp_values;
	
	/*用来标记从哪一个页面进入此页面0：境内进入，1：境外进入*/
	private int Local_flag;
	
	/*是否境内进入*/
	private boolean isLocal;
	
	/*接口返回错误码*/
	private String[] errorCode;
	
	/*接口返回错误消息*/
	private String[] errorMsg;
	
	/**
	 * what code for a server reply with flag "0", kept apart from 1 (success) and -1 (generic
	 * failure).
	 */
	private final int MSG_CHECH_ERROR = - 202;
	
	private Map<String, String> errorMap = new HashMap<String, String>();
	
	/**
	 * Cleared in onDestroy so replies that arrive after the screen is gone do nothing.
	 */
	private boolean isFinish = true;
	
	/*判断页面控件的显示隐藏*/
	private int flag;
	/*提交的字段*/
	private String params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing3);
		// Parallel resource arrays, paired by index in initErrorMap and searched in the handler.
		errorCode = getResources().getStringArray(R.array.error_code);
		errorMsg = getResources().getStringArray(R.array.error_name);
		receiver = new FinishReceiver(this);
		
		/*境内进入,还是境外进入*/
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		/*初始化用来填报申请信息的对象*/
		apply = new ChurujingApply();
		
		/*根据不同入口,初始化spinner中要选择的值*/
		if(isLocal){
			new InterfaceWJTImpl().sendMsg2("page88");//境内进入流程页面开始
			Local_flag = 0;
			data0 = data00;
			value0 = value00;
		}else{
			new InterfaceWJTImpl().sendMsg2("page89");//境外进入流程页面开始
			Local_flag = 1;
			data0 = data01;
			value0 = value01;
		}
		
		// Must run before initLayout, because initSpinner indexes these arrays.
		sp_datas  = new String[][]{data0,data1};
		sp_values = new String[][]{value0,value1};
		
		initErrorMap();
		initLayout();
		
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {

				// Dismissed before the isFinish check, so the dialog closes on every reply.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if(isFinish){
					switch (msg.what) {
					case 1:// 跳转到下一页面
						Intent intent = new Intent(BizChurujing3Activity.this, BizChurujing3Next00Activity.class);
						HashMap<String, String> map = (HashMap<String, String>) msg.obj;
						// addValue runs before putExtra, so the extra carries the filled-in apply.
						addValue(map);
						intent.putExtra("apply", apply);
						// Sent as the int 0 (inside) or 1 (outside), not as the boolean this
						// screen received.
						intent.putExtra("isLocal", Local_flag);
						intent.putExtra("hkszd", map);
						startActivity(intent);
						break;
					case -1:
						showToast("系统繁忙，请稍后再试");
						break;
					case MSG_CHECH_ERROR:
						// i is declared outside the loop so the check below can read it; the inner
						// break leaves i below errorCode.length, and a full pass with no match
						// leaves it equal to errorCode.length.
						int i;
						for(i=0;i<errorCode.length;i++){
							String code = errorCode[i];
							if(code.trim().equals(msg.obj.toString().trim())){
								// Matched code: the mapped message is shown as the dialog body
								// with an empty title.
								String errorMsg = errorMap.get(msg.obj.toString());
								PublicUtil.showAlertDialog(BizChurujing3Activity.this, "", errorMsg);
								break;
							}
						}
						
						if(i==errorCode.length){
							// No code matched: the raw server text becomes the dialog title.
							PublicUtil.showAlertDialog(BizChurujing3Activity.this, msg.obj.toString(), "");
						}
						break;
					}
				}
			};
		};
	}
	
	protected void addValue(HashMap<String, String> map) {
		// Reads only spinner 0; the registered flag and relative fields are not copied into apply
		// here.
		String usertype = spValueMap.get(0);
		String usertypename = spDataMap.get(0);
		
		apply.setUSERTYPE(usertype);
		apply.setUSERTYPENAME(usertypename);
		apply.setSFZH(et_4.getText().toString());
		apply.setZWX(et_5.getText().toString());
		apply.setZWM(et_6.getText().toString());
		apply.setSHBXZH(et_7.getText().toString());
		// RCODE comes from the server's result object parsed in next().
		apply.setRCODE(map.get("RCODE").toString());
	}


	/**
	 * 初始化错误码与错误信息的对应关系，以及事由与代码的对应关系
	 */
	private void initErrorMap(){
		// Pairs by index, so errorMsg must have at least as many entries as errorCode.
		for(int i = 0;i<errorCode.length;i++){
			errorMap.put(errorCode[i], errorMsg[i]);
		}
		
		// cjsyMap is declared further down, but its initializer runs when the object is
		// constructed, before onCreate, so it is non-null here.
		cjsyMap.put("培训",  "01");
		cjsyMap.put("商务",  "02");
		cjsyMap.put("劳务",  "03");
		cjsyMap.put("文体交流",  "04");
		cjsyMap.put("国家公派留学", "05");
		cjsyMap.put("自费留学",  "06");
		cjsyMap.put("单位公派留学",  "07");
		cjsyMap.put("个人旅游",  "08");
		cjsyMap.put("团队旅游",  "09");
		cjsyMap.put("探亲",  "10");
		cjsyMap.put("处理财产", "11");
		cjsyMap.put("就业",  "12");
		cjsyMap.put("定居",  "13");
		cjsyMap.put("采访",  "15");
		cjsyMap.put("结婚",  "16");
		cjsyMap.put("居留",  "17");
		cjsyMap.put("其它",  "99");
		cjsyMap.put("逗留",  "17");
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		btn_back = (Button)findViewById(R.id.btn_back);//返回
		btn_next = (Button)findViewById(R.id.btn_next);//下一页
		spinner_0 = (Spinner)findViewById(R.id.spinner_0);
		spinner_1 = (Spinner)findViewById(R.id.spinner_1);
		rl_sbh	  = (RelativeLayout)findViewById(R.id.rl_sbh);
		rl_gxrsbh = (RelativeLayout)findViewById(R.id.rl_gxrsbh);
		rl_zzjgdm = (RelativeLayout)findViewById(R.id.rl_dwzzjgdm);
		rl_issw = (RelativeLayout)findViewById(R.id.rl_issw);
		// The registered row is shown only for inside entry; the spinner_1 listener also acts only
		// when isLocal is true.
		if(!isLocal){
			rl_issw.setVisibility(View.GONE);
		}
		
		et_4 = (ClearableEditText)findViewById(R.id.et_4);//身份证号码
		et_5 = (ClearableEditText)findViewById(R.id.et_5);//中文姓
		et_6 = (ClearableEditText)findViewById(R.id.et_6);//中文名
		et_7 = (ClearableEditText)findViewById(R.id.et_7);//个人社保号
		ll_gxr = (LinearLayout)findViewById(R.id.ll_gxrtip);
		et_4_1 = (ClearableEditText)findViewById(R.id.et_4_1);//申请人的关系人的身份证号码
		et_5_1 = (ClearableEditText)findViewById(R.id.et_5_1);//申请人的关系人的中文姓
		et_6_1 = (ClearableEditText)findViewById(R.id.et_6_1);//申请人的关系人的中文名
		et_7_1 = (ClearableEditText)findViewById(R.id.et_7_1);//申请人的关系人的个人社保号
		et_8 = (ClearableEditText)findViewById(R.id.et_8);//组织结构代码 
		et_8.setTransformationMethod(new AllCapTransformationMethod());
		
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		spList.add(spinner_0);
		spList.add(spinner_1);
		
		if(isLocal){
			// Inside entry offers a single applicant type, so the selector is locked on it.
			spinner_0.setEnabled(false);
		}
		
		initSpinner();
	}
	
	/**初始化spinner**/
	private void initSpinner(){
		for(int i=0;i<spList.size();i++){
			final Spinner spinner = spList.get(i);
			final int index = i;
			// Seeds each map with the first option so next() finds a value even if no selection
			// event has been handled.
			spValueMap.put(index,sp_values[index][0]);
			spDataMap.put(index, sp_datas[index][0]);
			final MyArrayAdapter adapter = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, sp_datas[index]);
			spinner.setPrompt("请选择以下选项");// 显示的标题
			spinner.setAdapter(adapter);// 内容
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long arg3) {
					
					if (index == 0) {// 申请人类型
						
						// For outside entry, positions index data01/value01; inside entry only has
						// position 0 (code "3").
						if (position == 0) {
							// The if has no braces, so only the next line depends on it. The
							// social-security row is shown only for outside type "1", the one type
							// for which next() requires GRSBH.
							if(!isLocal)
							rl_sbh.setVisibility(View.VISIBLE);
							flag = 0;
							ll_gxr.setVisibility(View.GONE);
							rl_zzjgdm.setVisibility(View.GONE);
							et_4_1.setText("");
							et_5_1.setText("");
							et_6_1.setText("");
							et_7_1.setText("");
							et_8.setText("");
						} else if (position == 2) {
							flag = 0;
							rl_zzjgdm.setVisibility(View.VISIBLE);
							ll_gxr.setVisibility(View.GONE);
							rl_sbh.setVisibility(View.GONE);
							et_4_1.setText("");
							et_5_1.setText("");
							et_6_1.setText("");
							et_7_1.setText("");
							et_7.setText("");

						}else if(position == 5 || position == 6){//非广州市户籍就业人员配偶和非广州市户籍就业人员子女
							flag = 2;
							et_8.setText("");
							ll_gxr.setVisibility(View.VISIBLE);
							rl_gxrsbh.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.GONE);
							et_7.setText("");
							rl_sbh.setVisibility(View.GONE);
						} else {
							et_8.setText("");
							et_7.setText("");
							et_7_1.setText("");
							rl_sbh.setVisibility(View.GONE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_gxrsbh.setVisibility(View.GONE);
							// Positions 3, 4, 7 and 8 (codes "4", "6", "11" and "12") show the
							// relative section without its social-security row. Positions 1, 9 and
							// 10 hide it and clear it.
							if (position > 2&& position<9) {
								ll_gxr.setVisibility(View.VISIBLE);
								flag = 2;
							}else{
								flag = 0;
								et_4_1.setText("");
								et_5_1.setText("");
								et_6_1.setText("");
								ll_gxr.setVisibility(View.GONE);
							}
						}

					} else {// 是否在册
						// Position 1 is "是" (value "1"); it reveals the organization code, which
						// next() requires for type "3".
						if(isLocal){
							if (position == 1) {
								rl_zzjgdm.setVisibility(View.VISIBLE);
							} else {
								et_8.setText("");
								rl_zzjgdm.setVisibility(View.GONE);
							}
						}
						
					}

					String[] valus = sp_values[index];
					String[] data  = sp_datas[index];
					
					// Stored after the visibility changes; these are the values that next() and
					// addValue read.
					spValueMap.put(index, valus[position]);
					spDataMap.put(index, data[position]);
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
		default:
			break;
		}
	}
	
	/**
	 * Validates in a fixed order: ID, surname, given name, social security, relative fields, then
	 * organization code. The first failure shows a toast and returns before any dialog or thread
	 * starts.
	 */
	private void next(){
		String SFZH = et_4.getText().toString().trim();//身份证号码
		
		if(TextUtils.isEmpty(SFZH)){
			showToast("身份证号码不能为空");
			return;
		}
		
		String ZWX = et_5.getText().toString().trim();//中文姓
		
		if(TextUtils.isEmpty(ZWX)){
			showToast("中文姓不能为空");
			return;
		}
		
		String ZWM = et_6.getText().toString().trim();//中文名
		
		if(TextUtils.isEmpty(ZWM)){
			showToast("中文名不能为空");
			return;
		}
		
		String GRSBH = et_7.getText().toString().trim();//个人社保号
		
		/*申请人类型*/
		String str1 = spValueMap.get(0);
		if(TextUtils.isEmpty(GRSBH)){
			// Only applicant code "1" requires a personal social-security number.
			if(str1.equals("1")){
				showToast("个人社保号不能为空");
				return;
			}
		}
		
		/*判断申请人的关系人各项不能为空的条件*/
		String USERTYPE = spValueMap.get(0);
		
		/*是否在册*/
		String ISSW = spValueMap.get(1);
		
		/*关系人信息****************************/
		String GXRSFZH = et_4_1.getText().toString().trim();//关系人身份号码
		// checkData returns true after showing its own toast, so a true result ends submission.
		if(checkData(GXRSFZH,USERTYPE,"关系人身份证号")){
			return;
		}
		
		String GXRZWX = et_5_1.getText().toString().trim();//关系人中文姓
		if(checkData(GXRZWX,USERTYPE, "关系人中文姓")){
			return;
		}
		
		String GXRZWM = et_6_1.getText().toString().trim();//关系人中文名
		if(checkData(GXRZWM,USERTYPE, "关系人中文名")){
			return;
		}
		
		String GXRGRSBH = et_7_1.getText().toString().trim();//关系人个人社保号
		if(TextUtils.isEmpty(GXRGRSBH)){
			// Codes "7" and "8" correspond to positions 5 and 6, where the relative
			// social-security row is visible.
			if(USERTYPE.equals("7")||USERTYPE.equals("8")){
				showToast("关系人社保号不能为空");
				return;
			}
		}
		
		String DWZZJGDM = et_8.getText().toString().trim();//单位组织机构代码
		//长度只能9位，且能为空
		if(TextUtils.isEmpty(DWZZJGDM)){
			if(USERTYPE.equals("5")){
				showToast("单位组织机构代码不能为空");
				return ;
			}else if(USERTYPE.equals("3")&&ISSW.equals("1")){
				showToast("单位组织机构代码不能为空");
				return ;
			}
		}else{
			// Any non-empty code must be exactly 9 characters, even for types that do not require
			// it.
			if(DWZZJGDM.length()!=9){
				showToast("单位组织机构代码号长度应为9位");
				return ;
			}
		}
			
		/*根据spinner中申请人的类型,来判断是否展示该类型下的关系人信息,flag为其控制变量;
		 * 当flag == 0的时候不展示关系人信息
		 * 当flag == 2的时候展示关系人信息***/
		if(flag==0){
			 params = "USERTYPE,SFZH,ZWX,ZWM,GRSBH,DWZZJGDM,ISSW";
		}else if(flag==2){
			 params = "USERTYPE,SFZH,ZWX,ZWM,GRSBH,DWZZJGDM,ISSW,GXRZWX,GXRZWM,GXRSFZH,GXRGRSBH";
		}
		
		// Values must follow the same order as the names in params. With flag 2 there are 11 names
		// and 11 values; for example, index 7 pairs the name GXRZWX with the relative's surname.
		final List<String> textList = new ArrayList<String>();
		textList.add(USERTYPE);
		textList.add(SFZH);
		textList.add(ZWX);
		textList.add(ZWM);
		textList.add(GRSBH);
		textList.add(DWZZJGDM);
		textList.add(ISSW);
		
		if(flag == 2){
			textList.add(GXRZWX);
			textList.add(GXRZWM);
			textList.add(GXRSFZH);
			textList.add(GXRGRSBH);
		}
		
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		
		// The network call runs off the UI thread, and every outcome is posted back through
		// handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					//保证能获取到值
					String user = "";
					
					// If exactly one of userId and REGEDITID is set, that one is used. If both are
					// set or both are empty, LOCALPHONE is used if it is present, otherwise the
					// fixed literal.
					if(TextUtils.isEmpty(HQCHApplication.userId) && !TextUtils.isEmpty(HQCHApplication.REGEDITID)) {
						user = HQCHApplication.REGEDITID;
					}else {
						if(TextUtils.isEmpty(HQCHApplication.REGEDITID) && !TextUtils.isEmpty(HQCHApplication.userId)) {
							user = HQCHApplication.userId;
						}else {
							
							if(!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)){
								user = HQCHApplication.LOCALPHONE;
							}else{
								user = "13900000000";
							}
							
						}
					}
					
					InterfaceWJTImpl ci = new InterfaceWJTImpl();
					// params is split into field names that line up with textList.
					String result = ci.submitTable("CRJ104", params.split(","), textList, user, "");
					JSONObject obj = new JSONObject(result);
					
					if ("1".equals(obj.getString("flag"))) {
						
						Message msg = handler.obtainMessage();
						HashMap<String, String> map = new HashMap<String, String>();
						
						// A missing key makes getString throw a JSONException, which the catch
						// below turns into message -1.
						JSONObject jso = obj.getJSONObject("result");
						String yxqzzl = jso.getString("yxQZZL");
						
						map.put("RCODE", jso.getString("RCODE"));
						map.put("HKSZD", jso.getString("HKSZD"));
						map.put("yxQZZL", yxqzzl);
						
						msg.obj = map;
						msg.what = 1;
						handler.sendMessage(msg);
					} else if ("0".equals(obj.getString("flag"))) {
						Message msg = handler.obtainMessage();
						msg.obj = obj.getString("flagmsg");
						msg.what = MSG_CHECH_ERROR;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = obj.getString("flagmsg");
						msg.what = -1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network, parsing and missing-field exceptions all end in the same generic
					// failure message.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so handler messages that arrive later are ignored.
		isFinish = false;
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	class MyArrayAdapter extends ArrayAdapter<String>{
		
		private Context context;
		private String[] strs;
		
		public MyArrayAdapter(Context context, int textViewResourceId,String[] objects) {
			// The base list is left empty; getCount and both view methods read strs instead.
			super(context, textViewResourceId);
			this.context = context;
			this.strs = objects;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses a recycled row by reading its Holder from the view tag instead of inflating
			// again.
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv  = (ImageView)convertView.findViewById(R.id.iv);
				holder.tv = (TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			holder.tv.setText(strs[position]);
			// The closed spinner shows only the text; the image is hidden.
			holder.iv.setVisibility(View.GONE);
			
			return convertView;
		}
		
		class Holder{
			TextView  tv;
			ImageView  iv;
		}
	}
	
	/** 事由与代码对应表*/
	private Map<String, String> cjsyMap = new HashMap<String, String>();
	
	/**校验关系人信息，指定申请人类型下不能为空
	 * @param data 输入框中的数据
	 * @param userTyte 申请人类型
	 * @param promt 提示信息
	 * @return 为空且必填时返回true
	 */
	private boolean checkData(String data,String userTyte,String promt){
		// Only applicant codes "4", "6", "7", "8", "11" and "12" (positions 3–8) require relative
		// fields. For example, an empty value with code "1" returns false and submission
		// continues.
		boolean flag = false;
		if(TextUtils.isEmpty(data)){
			if (userTyte.equals("4") || userTyte.equals("6") 
					|| userTyte.equals("7") || userTyte.equals("8")
					|| userTyte.equals("11") || userTyte.equals("12")) {
				showToast(new StringBuilder(promt).append("不能为空").toString());					
				flag = true;
			}
		}

		return flag;
	}
}
