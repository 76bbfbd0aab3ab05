/*
 * Collects a Hong Kong/Macau endorsement application and submits it on a background thread.
 * onCreate reads ZJHM, CSRQ, RCODE and isGo from the launching Intent, then initLayout wires the
 * views and initSpinner binds three spinners. Their selections decide which input rows are shown
 * and, through setSPinner5 and setSpinner6, which destinations and endorsement types can be
 * picked. The listeners write shared state (reason, city, QZZL, flag, spValueMap) that
 * submitResult reads when it validates fields in a fixed order and sends 17 values matched by
 * position to a comma-separated code string. The service reply is posted to handler, which shows a
 * success or failure dialog on the main thread.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BizChurujing2NextActivity extends BaseActivity {
	/**
	 * Created in onCreate on the main thread; receives what=1 with the service's result
	 * JSONObject, or what=-1 with a message string.
	 */
	private Handler handler;

	private Button btn_back, btn_submit;
	private RelativeLayout rl_lyfp;
	private RelativeLayout rl_stdz;
	private RelativeLayout rl_stsjr;
	private RelativeLayout rl_yzbm;
	private RelativeLayout rl_zzjgdm;
	private RelativeLayout rl_sfzh;
	private RelativeLayout rl_xjzdz;
	private RelativeLayout rl_pexm;
	private ClearableEditText et_0; // 证件号码
	private ClearableEditText et_2; // 中文姓名
	private ClearableEditText et_3; // 联系电话
	private ClearableEditText et_8; // 旅游发票号
	private ClearableEditText et_10; // 速递地址
	private ClearableEditText et_11; // 速递收件人
	private ClearableEditText et_12; // 邮政编码
	private ClearableEditText et_13; // 组织机构代码
	private ClearableEditText et_14;
	private ClearableEditText et_15; // 身份证号码
	private ClearableEditText et_16; // 配偶姓名
	private ClearableEditText et_17; // 现居住地地址
	private Spinner spinner_4;
	private Spinner spinner_5;
	private Spinner spinner_6;
	private Spinner spinner_9;
	private TextView tv_date_1;
	/**
	 * Holds spinner_4, spinner_5 and spinner_9 in that order, so list index i pairs with
	 * sp_datas[i], sp_values[i] and spValueMap key i; spinner_6 is filled separately by
	 * setSpinner6.
	 */
	private List<Spinner> spList = new ArrayList<Spinner>();
	private CustomProgressDialog progressDialog;

	/**
	 * Labels pair by index with value0 codes, and the code becomes CJSY; submitResult keys its
	 * extra checks on "11", "12" and "13", while setSpinner6 compares reason against these exact
	 * labels, so renaming a label changes which endorsement list appears.
	 */
	private final String[] data0 = { "个人旅游", "夫妻探亲", "团队旅游", "商务" };
	private final String[] value0 = { "1B", "11", "12", "13" };
	private final String[] data1 = { "香港", "澳门" };
	private final String[] value1 = { "HKG", "MAC" };
	/**
	 * Adds a combined Hong Kong plus Macau entry; used in place of data1 when isGo is true.
	 */
	private final String[] data1_1 = { "香港", "澳门", "香港,澳门" };
	private final String[] value1_1 = { "HKG", "MAC", "HKG,MAC" };
	private final String[] data2 = { "三个月一次有效", "三个月二次有效", "三个月多次有效",
			"一年一次有效", "一年二次有效", "一年多次有效" };
	private final String[] value2 = { "01", "02", "03", "04", "05", "06" };
	private final String[] data3 = { "需要", "不需要" };
	private final String[] value3 = { "1", "0" };

	/**
	 * The arrays are final but their slots are not, so initLayout can swap in the isGo lists; that
	 * swap has to run before initSpinner reads them.
	 */
	private final String[][] sp_datas = { data0, data1, data3 };
	private final String[][] sp_values = { value0, value1, value3 };

	/**
	 * Key is the spinner's index in spList and value the selected code; key 0 is sent as CJSY and
	 * key 2 as QZFS.
	 */
	private Map<Integer, String> spValueMap = new HashMap<Integer, String>();
	/**
	 * Turns the destination label held in city into its code; a label missing from this map makes
	 * QWD null at submit time.
	 */
	private Map<String, String> qwdMap = new HashMap<String, String>();
	private Map<String, String> qzzlMap = new HashMap<String, String>();

	/**
	 * Each time array pairs by index with the following time_code array, e.g. time1 index 2 "一年一次"
	 * becomes QZZL "04".
	 */
	private final String[] time1 = { "三个月一次", "三个月二次", "一年一次", "一年二次" } ;
	private final String[] time_code1 = { "01", "02", "04", "05" } ;
	private final String[] time2 = { "三个月一次", "三个月多次", "一年多次" } ;
	private final String[] time_code2 = { "01", "03", "06" } ;
	private final String[] time3 = { "三个月一次", "三个月多次" } ;
	private final String[] time_code3 = { "01", "03" } ;
	private final String[] time4 = { "三个月一次", "一年一次" } ;
	private final String[] time_code4 = { "01", "04" } ;
	/**
	 * Has no code array; the branches that show it disable spinner_6 and set QZZL to an empty
	 * string.
	 */
	private final String[] time5 = { "暂不支持商务签注" } ;
	
	/**
	 * Combined-destination choices carry one code per place, e.g. index 3 "三个月二次,一年一次" gives QZZL
	 * "02,04".
	 */
	private final String[] time6 = { "三个月一次,三个月一次", "三个月一次,一年一次", "三个月二次,三个月一次",
			"三个月二次,一年一次", "一年一次,三个月一次", "一年一次,一年一次", "一年二次,三个月一次", "一年二次,一年一次" } ;
	private final String[] time_code6 = { "01,01", "01,04", "02,01", "02,04", "04,01",
			"04,04", "05,01", "05,04" } ;

	// 界面上信息部分
	private String ZJHM; // 证件号码
	private String CSRQ;// 出生日期
	/**
	 * True while spinner_9 is at position 0; it makes the courier fields mandatory and picks which
	 * success dialog is shown.
	 */
	private boolean flag = true;
	private boolean isGo;

	/**
	 * Written only by spinner_6 listeners or the business branches of setSpinner6; it stays null
	 * until one of them runs.
	 */
	private String QZZL;
	private String reason; // 事由
	private String city; // 去往地
	private int city_position; // 去往地位置
	private String clbh; // 出入境申请业务受理编号
	/**
	 * Cleared in onDestroy so that a reply arriving from the worker thread after teardown is
	 * ignored.
	 */
	private boolean isFinish = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing2_next);
		// Defaults match position 0 of spinner_4 and spinner_5 so reason and city are usable
		// before any selection callback.
		reason = data0[0];
		city = data1[0];
		Intent intent = getIntent();
		RCODE = intent.getStringExtra("RCODE");
		ZJHM = intent.getStringExtra("ZJHM");
		CSRQ = intent.getStringExtra("CSRQ");
		isGo = intent.getBooleanExtra("isGo", false);
		initLayout();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Once isFinish is false the message is dropped, but the progress dialog above has
				// already been dismissed.
				if (isFinish)
					switch (msg.what) {
					case 1:
						try {
							// If CLBH is missing the exception is only printed and clbh keeps its
							// earlier value, so the dialog still appears with that value.
							JSONObject json = new JSONObject(msg.obj
									.toString());
							clbh = json.getString("CLBH");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// With courier delivery, the address, addressee and postal code are saved
						// so that choosing delivery again refills them from config; this dialog
						// leaves the screen open, while the other branch uses the variant that
						// finishes it.
						if (flag) {
							SharedPreferencesUtil.writeToConfig(
									BizChurujing2NextActivity.this,
									"express_name", et_10.getText().toString());
							SharedPreferencesUtil.writeToConfig(
									BizChurujing2NextActivity.this,
									"express_addressee", et_11.getText()
											.toString());
							SharedPreferencesUtil.writeToConfig(
									BizChurujing2NextActivity.this, "zipcode",
									et_12.getText().toString());
							
							PublicUtil.showAlertDialog(
									BizChurujing2NextActivity.this, "",
									"您已成功申请港澳" + reason
											+ "签注，受理编号：" + clbh
											+ "，速递公司将会与您联系上门收（送）证。如有疑问，请到出入境办证大厅或者在办公时间拨打80000000服务热线咨询。");
						} else {
							PublicUtil.showAlertDialogtoFinish(
									BizChurujing2NextActivity.this, "操作成功",
									"您已成功申请港澳" + reason
											+ "签注，受理编号：" + clbh
											+ "，请于6个工作日后携带通行证、银联卡或羊城通到广州市公安局出入境管理支队（示例路1号1楼）缴费、领取签注。如有疑问，请到出入境办证大厅或者在办公时间拨打80000000服务热线咨询。");
						}
						
						break;
					case -1:
						// A null obj shows nothing; the worker thread always sets a string, either
						// flagmsg or the generic failure text.
						if (msg.obj != null)
							PublicUtil.showAlertDialog(
									BizChurujing2NextActivity.this, "操作失败",
									msg.obj.toString());
						break;
					default:
						break;
					}
			}
		};
	}

	/**
	 * 变量定义部分
	 */
	private MyArrayAdapter adapter_5, adapter_6;
	/**
	 * Read from the Intent in onCreate and sent unchanged as the RCODE field.
	 */
	private String RCODE;

	/**
	 * layout初始化
	 */
	private void initLayout() {
		// Finds the views, pre-fills the ID number, birth date and identity-card number, then
		// swaps the spinner lists when isGo is set before initData and initSpinner build the
		// adapters.
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		rl_lyfp = (RelativeLayout) findViewById(R.id.rl_lyfph);
		rl_stdz = (RelativeLayout) findViewById(R.id.rl_stdz);
		rl_stsjr = (RelativeLayout) findViewById(R.id.rl_stsjr);
		rl_yzbm = (RelativeLayout) findViewById(R.id.rl_yzbm);
		rl_zzjgdm = (RelativeLayout) findViewById(R.id.rl_zzjgdm);
		rl_sfzh = (RelativeLayout) findViewById(R.id.rl_sfzhm);
		rl_xjzdz = (RelativeLayout) findViewById(R.id.rl_xjzdz);
		rl_pexm = (RelativeLayout) findViewById(R.id.rl_pexm);
		et_0 = (ClearableEditText) findViewById(R.id.et_0);
		et_0.setText(ZJHM);
		// A transformation method changes only how the text is displayed; getText still returns
		// the characters the user typed.
		et_0.setTransformationMethod(new AllCapTransformationMethod());
		et_2 = (ClearableEditText) findViewById(R.id.et_2);
		et_3 = (ClearableEditText) findViewById(R.id.et_3);
		et_8 = (ClearableEditText) findViewById(R.id.et_8);
		et_10 = (ClearableEditText) findViewById(R.id.et_10);
		et_11 = (ClearableEditText) findViewById(R.id.et_11);
		et_12 = (ClearableEditText) findViewById(R.id.et_12);
		et_13 = (ClearableEditText) findViewById(R.id.et_13);
		et_14 = (ClearableEditText) findViewById(R.id.et_14);
		et_15 = (ClearableEditText) findViewById(R.id.et_15);
		et_16 = (ClearableEditText) findViewById(R.id.et_16);
		et_17 = (ClearableEditText) findViewById(R.id.et_17);
		tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
		tv_date_1.setText(CSRQ);
		spinner_4 = (Spinner) findViewById(R.id.spinner_4);
		spinner_5 = (Spinner) findViewById(R.id.spinner_5);
		spinner_6 = (Spinner) findViewById(R.id.spinner_6);
		spinner_9 = (Spinner) findViewById(R.id.spinner_9);

		tv_date_1.setOnClickListener(this);
		spList.add(spinner_4);
		spList.add(spinner_5);
		spList.add(spinner_9);
		// The stored identity-card number pre-fills et_15; the default is used when nothing is
		// stored.
		String haoma=Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		et_15.setText(haoma);
		if(isGo){
			sp_datas[0]=data0;
			sp_datas[1]=data1_1;
			sp_datas[2]=data3;
			sp_values[0]=value0;
			sp_values[1]=value1_1;
			sp_values[2]=value3;
		}
		initData();
		initSpinner();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		qwdMap.put("香港", "HKG");
		qwdMap.put("澳门", "MAC");
		qwdMap.put("香港,澳门", "HKG,MAC");
	}

	private void initSpinner() {

		// Runs three times, once per spinner in spList; each listener captures its own index,
		// value array and spinner.
		for (int i = 0; i < spList.size(); i++) {
			final Spinner spinner = spList.get(i);
			final String[] datas = sp_datas[i];
			final String[] valus = sp_values[i];
			final int index = i;
			// Seeds the first code so that spValueMap has a value for every index even before a
			// listener fires.
			spValueMap.put(index, valus[0]);
			MyArrayAdapter adapter = new MyArrayAdapter(this,
					android.R.layout.simple_spinner_item, datas);

			spinner.setPrompt("请选择以下选项");
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					spValueMap.put(index, valus[position]);
					// Position 0 of spinner_9 is "需要" (courier delivery): the courier rows are
					// shown and refilled from saved values. Position 1 hides them and blanks the
					// fields, so empty strings are then submitted for EMSDZ, SJR and YZBM.
					if (spinner == spinner_9 && position == 0) {
						flag = true;
						rl_stdz.setVisibility(View.VISIBLE);
						rl_stsjr.setVisibility(View.VISIBLE);
						rl_yzbm.setVisibility(View.VISIBLE);
						et_10.setText(SharedPreferencesUtil.getString(
								BizChurujing2NextActivity.this,
								"express_name"));
						et_11.setText(SharedPreferencesUtil.getString(
								BizChurujing2NextActivity.this,
								"express_addressee"));
						et_12.setText(SharedPreferencesUtil.getString(
								BizChurujing2NextActivity.this, "zipcode"));
					} else if (spinner == spinner_9 && position == 1) {
						flag = false;
						rl_stdz.setVisibility(View.GONE);
						rl_stsjr.setVisibility(View.GONE);
						rl_yzbm.setVisibility(View.GONE);
						et_10.setText("");
						et_11.setText("");
						et_12.setText("");
					} else if (spinner == spinner_4) {
						if (position == 0) {
							rl_lyfp.setVisibility(View.GONE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_sfzh.setVisibility(View.GONE);
							rl_xjzdz.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.GONE);
						} else if (position == 1) {
							rl_lyfp.setVisibility(View.GONE);
							rl_sfzh.setVisibility(View.VISIBLE);
							rl_xjzdz.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.VISIBLE);
						} else if (position == 2) {
							rl_sfzh.setVisibility(View.GONE);
							rl_lyfp.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.GONE);
							rl_xjzdz.setVisibility(View.GONE);
							rl_pexm.setVisibility(View.GONE);
						} else {
							rl_xjzdz.setVisibility(View.VISIBLE);
							rl_sfzh.setVisibility(View.VISIBLE);
							rl_zzjgdm.setVisibility(View.VISIBLE);
							rl_pexm.setVisibility(View.GONE);
							rl_lyfp.setVisibility(View.GONE);
						}
						// Stores the label rather than the code because setSpinner6 compares
						// labels; rebuilding spinner_5 then leads on to a spinner_6 refresh
						// through its listener.
						reason = data0[position];
						setSPinner5(position);

					} else if (spinner == spinner_5) {
						
						if(isGo){
							city = data1_1[position];
						}else{
							city = data1[position];
						}
						
						// Kept as the destination index that setSpinner6 uses: 0 Hong Kong, 1
						// Macau, 2 both.
						city_position = position;
						setSpinner6(position);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}
	}

	/**
	 * Replaces spinner_5's adapter and listener for the chosen reason; the three-entry list (both
	 * places allowed) is used only when the reason is position 0 and isGo is true. The new
	 * listener updates city and city_position and calls setSpinner6 but does not write spValueMap,
	 * and submitResult takes QWD from city through qwdMap. Trace: isGo true, personal tourism,
	 * pick index 2, so city is "香港,澳门", QWD is "HKG,MAC" and spinner_6 gets time6.
	 */
	protected void setSPinner5(int position) {

		if (position == 0) {
			if(isGo){
				adapter_5 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, data1_1);
				spinner_5.setAdapter(adapter_5);
				spinner_5
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if(isGo){
									city = data1_1[arg2];
								}else{
									city = data1[arg2];
								}
								
								city_position = arg2;
								setSpinner6(arg2);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}else{
				adapter_5 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, data1);
				spinner_5.setAdapter(adapter_5);
				spinner_5
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if(isGo){
									city = data1_1[arg2];
								}else{
									city = data1[arg2];
								}
								
								city_position = arg2;
								setSpinner6(arg2);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			
			}
		} else {
			adapter_5 = new MyArrayAdapter(this,
					android.R.layout.simple_spinner_item, data1);
			spinner_5.setAdapter(adapter_5);
			spinner_5.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(isGo){
						city = data1_1[arg2];
					}else{
						city = data1[arg2];
					}
					
					city_position = arg2;
					setSpinner6(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the dialog is released so that a handler message arriving during teardown
		// is skipped.
		isFinish=false;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submitResult();
			break;

		default:
			break;
		}
	}

	// 校验并提交数据
	private void submitResult() {
		// Validates in a fixed order and stops at the first failure with a toast; only when every
		// check passes are the values gathered and sent.
		String ZJHM = this.ZJHM;
		String CSRQ = this.CSRQ;
		String ZWXM = et_2.getText().toString();
		if (TextUtils.isEmpty(ZWXM)) {
			customToast("中文姓名必填");
			et_2.requestFocus();
		} else {
			// Accepts 1 to 10 characters in the range U+4E00 to U+9FA5, so a two-character Chinese
			// name passes and any Latin letter, digit or space fails.
			Pattern pat = Pattern.compile("^[\u4e00-\u9fa5]{1,10}$");
			Matcher matcher = pat.matcher(ZWXM);
			if (!matcher.matches()) {
				showToast("请输入中文姓名");
			} else {
				String LXDH = et_3.getText().toString();
				if (TextUtils.isEmpty(LXDH)) {
					customToast("联系电话必填");
					et_3.requestFocus();
				} else if (!PublicUtil.isHomePhone(LXDH)) {
					showToast("您的电话号码有误！");
					et_3.requestFocus();
				} else {
					String CJSY = spValueMap.get(0);
					String QWD = qwdMap.get(city);
					String TH = et_8.getText().toString();
					// "12" is the group-tourism code, the only reason that needs an invoice
					// number.
					if (CJSY.equals("12") && TextUtils.isEmpty(TH)) {
						customToast("旅游发票号必填");
						et_8.requestFocus();
					} else {
						String QZFS = spValueMap.get(2);
						String EMSDZ = et_10.getText().toString();
						String SJR = et_11.getText().toString();
						String YZBM = et_12.getText().toString();
						// Courier fields are required only while delivery is selected. The postal
						// code check counts characters only, so "510000" passes and "51000" fails.
						if (flag) {
							if (TextUtils.isEmpty(EMSDZ)) {
								customToast("速递地址必填");
								et_10.requestFocus();
								return;
							} else if (TextUtils.isEmpty(SJR)) {
								customToast("速递收件人必填");
								et_11.requestFocus();
								return;
							} else if (TextUtils.isEmpty(YZBM)) {
								customToast("邮政编码必填");
								et_12.requestFocus();
								return;
							} else if (YZBM.length() != 6) {
								customToast("邮政编码应为6位数字");
								et_12.requestFocus();
								return;
							}

						}
						String RCODE = this.RCODE;
						String ZZJGDM = et_13.getText().toString();
						// "13" is the business code, which needs an organisation code.
						if (CJSY.equals("13") && TextUtils.isEmpty(ZZJGDM)) {
							customToast("组织机构代码必填");
							et_13.requestFocus();
						} else {
							String SFZH = et_15.getText().toString();
							String XZZ = et_17.getText().toString();
							// Spouse visits ("11") and business trips ("13") both need an
							// identity-card number and a current address.
							if (CJSY.equals("11") || CJSY.equals("13")) {
								if (TextUtils.isEmpty(SFZH)) {
									customToast("身份证号码必填");
									et_15.requestFocus();
									return;
								} else if (TextUtils.isEmpty(XZZ)) {
									customToast("现居住地地址必填");
									et_17.requestFocus();
									return;
								}
							}
							String GXRXM = et_16.getText().toString();
							if (CJSY.equals("11")
									&& TextUtils.isEmpty(GXRXM)) {
								customToast("探亲出境时必填");
								et_16.requestFocus();
							} else {
								// The order must match the field names in codes below, entry for
								// entry; the 17 values pair with 17 names, and adding a field
								// means changing both in the same position.
								final List<String> textList = new ArrayList<String>();
								textList.add(ZJHM);
								textList.add(CSRQ);
								textList.add(ZWXM);
								textList.add(LXDH);
								textList.add(CJSY);
								textList.add(QWD);
								textList.add(QZZL);
								textList.add(TH);
								textList.add(QZFS);
								textList.add(EMSDZ);
								textList.add(SJR);
								textList.add(YZBM);
								textList.add(RCODE);
								textList.add(ZZJGDM);
								textList.add(SFZH);
								textList.add(XZZ);
								textList.add(GXRXM);
								// 此处提交
								progressDialog = CustomProgressDialog
										.createDialog(this);
								progressDialog.show();
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Picks the caller id: REGEDITID when userId is empty and
										// REGEDITID is set, userId when the reverse holds,
										// otherwise LOCALPHONE if set, otherwise a fixed literal.
										// If both userId and REGEDITID are set, the LOCALPHONE
										// branch decides.
										String id;
										if (TextUtils.isEmpty(HQCHApplication.userId)
												&& !TextUtils
														.isEmpty(HQCHApplication.REGEDITID)) {
											id = HQCHApplication.REGEDITID;
										} else if (TextUtils.isEmpty(HQCHApplication.REGEDITID)
												&& !TextUtils.isEmpty(HQCHApplication.userId)) {
											id = HQCHApplication.userId;
										} else if (!(TextUtils
												.isEmpty(HQCHApplication.LOCALPHONE))) {
											id = HQCHApplication.LOCALPHONE;
										} else {
											id = "13800000000";
										}

										try {
											String codes = "ZJHM,CSRQ,ZWXM,LXDH,CJSY,QWD,QZZL,TH,QZFS,EMSDZ,SJR,YZBM,RCODE,ZZJGDM,SFZH,XZZ,GXRXM";
											// Submits form "CRJ102" with field names and values;
											// the reply is JSON whose flag "1" carries a result
											// object, while any other flag carries flagmsg.
											String result = new InterfaceWJTImpl()
													.submitTable("CRJ102",
															codes.split(","),
															textList, id, "");
											Log.i("CRJ102", result);
											JSONObject obj = new JSONObject(
													result);
											if (obj.getString("flag").equals(
													"1")) {
												Message msg = handler
														.obtainMessage();
												JSONObject res = obj
														.getJSONObject("result");
												msg.obj = res;
												msg.what = 1;
												// UI work cannot run on this worker thread, so the
												// outcome is handed to handler for the main thread.
												handler.sendMessage(msg);
											} else {
												Message msg = handler
														.obtainMessage();
												msg.obj = obj
														.getString("flagmsg");
												msg.what = -1;
												handler.sendMessage(msg);
											}
										} catch (Exception e) {
											Message msg = handler
													.obtainMessage();
											msg.obj = "请求失败！";
											msg.what = -1;
											handler.sendMessage(msg);
										}

									}
								}).start();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fills spinner_6 with the endorsement types allowed for the current reason and destination
	 * position: 0 is Hong Kong, 1 is Macau, 2 is both.
	 */
	protected void setSpinner6(int position) {
		// Re-enabled first because the business branches disable it, and a later call for another
		// reason must make it usable again.
		spinner_6.setEnabled(true);
		// Hong Kong: personal and group tourism share time1, business uses time2 and spouse visits
		// use time3.
		if (position == 0) {
			if (reason.equals("个人旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time1);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code1[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

				

			} else if (reason.equals("团队旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time1);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code1[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			} else if (reason.equals("商务")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time2);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code2[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			} else if (reason.equals("夫妻探亲")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time3);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code3[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			}
		} else if (position == 1) {
			if (reason.equals("个人旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code4[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			} else if (reason.equals("团队旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code4[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			} else if (reason.equals("商务")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time5);
				spinner_6.setAdapter(adapter_6);
				// Business to Macau offers only a notice entry, so the spinner is disabled, its
				// listener is removed and QZZL is cleared.
				spinner_6.setOnItemSelectedListener(null);
				QZZL = "";
				spinner_6.setEnabled(false);
			} else if (reason.equals("夫妻探亲")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time3);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code3[arg2];

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}
		} else if (position == 2) {
			if (reason.equals("个人旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time6);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code6[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			} else if (reason.equals("团队旅游")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time4);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code4[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			} else if (reason.equals("商务")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time5);
				spinner_6.setAdapter(adapter_6);
				spinner_6.setOnItemSelectedListener(null);
				QZZL = "";
				spinner_6.setEnabled(false);
			} else if (reason.equals("夫妻探亲")) {
				adapter_6 = new MyArrayAdapter(this,
						android.R.layout.simple_spinner_item, time3);
				spinner_6.setAdapter(adapter_6);
				spinner_6
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								QZZL = time_code3[arg2];
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}
		}
	}


	/**
	 * The parent is built without an item list, so the overridden getCount and the views read from
	 * strs; each position shows strs[position].
	 */
	class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private String[] strs;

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

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Reuses a recycled row through the Holder stored in its tag; dropdown rows look up
			// only the text view.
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
			// Hides the icon in the closed spinner view, showing only the text.
			holder.iv.setVisibility(View.GONE);

			return convertView;
		}

		class Holder {
			TextView tv;
			ImageView iv;
		}
	}

}
