/*
 * Edits the basic identity details for a qualification review, checks them, sends them to a server
 * check on a worker thread, and on success moves on to the person-info form. Fields start from the
 * static entity, and a nationality picked in the country screen comes back through
 * onActivityResult. submit reads and validates the inputs. The worker stores the server map in
 * preSubmitResult and posts PRESUBMIT. mHandler then copies the values into entity and starts
 * EnFilloutPersonInfosActivity, or shows the server's message.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.view.swipetodeleteListview.PreHandleEntity;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 资格复核......基础信息编辑 **/
public class EnQualificationReviewActivity extends BaseActivity{

	/**
	 * Set to the most recently created screen in onCreate.
	 */
	public static EnQualificationReviewActivity instance = null;
	
	/**
	 * Message code the worker thread sends once preSubmitResult is written; mHandler acts only on
	 * this code.
	 */
	private static final int PRESUBMIT = 0x00010001;
	
	private Button back; 
	private Button submit;
	private EditText et_english_firstname;
	private EditText et_english_lastname;
	private EditText et_chinese_name;
	private Spinner  spinner_sex;
	private TextView tv_birthday_get;
	private EditText et_id_no;
	private TextView et_nationality;
	
	
	/**
	 * Code of the chosen sex, "1" or "2", kept in step with the spinner by its listener; null
	 * until the listener first fires.
	 */
	private String   sex;
	private ArrayAdapter<String> adapter_sex;
	/**
	 * Parallel lists: the label at index i goes with the code at the same index, which both the
	 * listener and mHandler's indexOf lookup rely on.
	 */
	private List<String> string_sex_show = new ArrayList<String>();
	private List<String> string_sex_code = new ArrayList<String>();
	/**
	 * Shared holder of the applicant's data: read to prefill the form, then written with the
	 * checked values and server results before the next screen opens.
	 */
	public static PreHandleEntity entity = new PreHandleEntity();
	private String chinese_name;
	private String english_firstname;
	private String english_lastname;
	private String birthday;
	private String country;
	private String passno;
	private String passtype;
	/**
	 * Country map from the select screen, with keys FCode and FName; null until a result arrives,
	 * and submit will not proceed while it is null.
	 */
	private HashMap<String, String> ChoseCountryInfos;
	/**
	 * Written by the worker thread and read by mHandler after PRESUBMIT; null is treated as a
	 * failed server call.
	 */
	private HashMap<String, String> preSubmitResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qualification_review);
		instance = this;
		initView();
		setData();
	}
	
	private void initView(){
		//获得控件实例
		tv_birthday_get = (TextView) findViewById(R.id.tv_birthday_get);
		tv_birthday_get.setOnClickListener(this);
		
		et_nationality = (TextView) findViewById(R.id.et_nationality);
		et_nationality.setOnClickListener(this);
		
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		submit = (Button) findViewById(R.id.btn_next);
		submit.setOnClickListener(this);
		
		et_english_firstname = (EditText) findViewById(R.id.et_english_firstname);
		
		et_english_lastname = (EditText) findViewById(R.id.et_english_lastname);
		
		et_chinese_name = (EditText) findViewById(R.id.et_chinese_name);
		
		et_id_no = (EditText) findViewById(R.id.et_id_no);
		
		spinner_sex = (Spinner) findViewById(R.id.spinner_sex);
		
		//性别
		string_sex_show.add("男");
		string_sex_show.add("女");
		string_sex_code.add("1");
		string_sex_code.add("2");
		adapter_sex = new ArrayAdapter<String>(EnQualificationReviewActivity.this, R.layout.simple_adapter, string_sex_show);
		spinner_sex.setAdapter(adapter_sex);
		spinner_sex.setPrompt("请选择性别");
		spinner_sex.setSelection(0);
		adapter_sex.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the picked row to its code, e.g. position 1 gives "2".
				sex = string_sex_code.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void setData(){
		// Shows the stored country as text only and does not fill ChoseCountryInfos, so a country
		// still has to be chosen on this screen before submit passes.
		et_nationality.setText(entity.getCOUNTRY());
		
		String birth = "";
		// Stored birthdays are read as yyyyMMdd with at least eight characters, e.g. "19900102"
		// shows as "1990-01-02"; a null or empty value leaves the field blank.
		if(entity.getBIRTHDAY()!=null&&!"".equals(entity.getBIRTHDAY())){
			birth = entity.getBIRTHDAY().substring(0, 4)+"-"+entity.getBIRTHDAY().substring(4, 6)+"-"
			+entity.getBIRTHDAY().substring(6, 8);
		}
		
		tv_birthday_get.setText(birth);
		
		et_english_firstname.setText(entity.getENSURNAME());
		
		et_english_lastname.setText(entity.getENGIVENAME());
		
		et_chinese_name.setText(entity.getCHNNAME());
		
		et_id_no.setText(entity.getPASSNO());
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back://返回
			this.finish();
			break;
			
		case R.id.btn_next://下一步
			submit();
			break;
			
		case R.id.tv_birthday_get://出生日期
			DatePickerHelper helper = new DatePickerHelper(EnQualificationReviewActivity.this,tv_birthday_get);
			helper.showDialog("请选择日期");
			break;
			
		case R.id.et_nationality://国籍
			Intent countrySelect = new Intent(this,EnCountrySelectActivity.class);
			// The answer is handled in onActivityResult, which matches on the result code, not on
			// this request code.
			startActivityForResult(countrySelect, 0);
			break;
			
		default:
			break;
		}
		
	}

	private void submit(){
		
		//获取数据
		english_firstname = et_english_firstname.getText().toString().trim().toUpperCase();
		
		english_lastname = et_english_lastname.getText().toString().trim().toUpperCase();
		
		chinese_name = et_chinese_name.getText().toString().trim();
		
		passno = et_id_no.getText().toString().trim().toUpperCase();
		
		//取得出生日期
		birthday = tv_birthday_get.getText().toString();
		// Turns the shown yyyy-MM-dd back into yyyyMMdd, e.g. "1990-01-02" becomes "19900102", the
		// form that is sent and stored in entity.
		birthday = birthday.replace("-", "");
		
		//验证信息
		if(english_firstname==null||"".equals(english_firstname)){
			showToast("请输入英文姓");
		}else if(english_lastname==null||"".equals(english_lastname)){
			showToast("请输入英文名");
		}else if(birthday==null||"".equals(birthday)){
			showToast("请选择出生日期");
		}else if(ChoseCountryInfos==null){
			showToast("请选择国籍");
		}else if(passno==null||"".equals(passno)){
			showToast("请输入证件号码");
		}else{
			// 取得选择的国籍
			country = ChoseCountryInfos.get("FCode");
			// The dialog stays up until mHandler handles PRESUBMIT.
			showProgressDialog(EnQualificationReviewActivity.this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The remote call runs off the main thread, and its result reaches the views
					// only through the message to mHandler.
					preSubmitResult = new InterfaceWJTImpl().preSubmitInfos(english_firstname, english_lastname, passno, birthday, country, sex);
					mHandler.sendEmptyMessage(PRESUBMIT);
				}
			}).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chooses by result code, not request code: 0x3EA (1002) is handled as a country pick
		// whose map is read from the "countrydata" extra.
		switch (resultCode) {
		case 0x000003EA:// 国籍选择
			ChoseCountryInfos =(HashMap<String, String>) data.getExtras().getSerializable(
					"countrydata");
			if (ChoseCountryInfos != null) {
				et_nationality.setText(ChoseCountryInfos
						.get("FName"));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and can update views and show
	 * dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PRESUBMIT:
				dismissDialog();
				// A null result means the server call failed; a flag of "1" means the check
				// passed.
				if (preSubmitResult != null) {
					if ("1".equals(preSubmitResult
							.get("flag"))) {
						
						entity.setCOUNTRY(country);
						entity.setCOUNTRYName(ChoseCountryInfos.get("FName"));
						if (sex != null) {
							// Turns the code back into its label, e.g. "2" gives the second label.
							entity.setSEXName(string_sex_show.get(string_sex_code.indexOf(sex)));
						}
						entity.setBIRTHDAY(birthday);
						entity.setENSURNAME(english_firstname);
						entity.setENGIVENAME(english_lastname);
						entity.setCHNNAME(chinese_name);
						entity.setSEX(sex);
						entity.setPASSNO(passno);
						
						// Prior visa details returned by the server are saved as the OLD fields
						// for later steps.
						entity.setOLDVISANO(preSubmitResult.get("VISANO"));
						entity.setOLDAPPRUNIT(preSubmitResult.get("SIGNUNIT"));
						entity.setOLDVISATYPE(preSubmitResult.get("VISATYPE"));
						entity.setOLDVISAVALI(preSubmitResult.get("SIGNVALI"));
						entity.setPOLICESTATION(preSubmitResult.get("POLICESTATION"));
						
						
						Intent intentinfos = new Intent(EnQualificationReviewActivity.this,
								EnFilloutPersonInfosActivity.class);
						Bundle bundle = new Bundle();
						// The whole server map also goes to the next screen under "preinfos".
						bundle.putSerializable("preinfos", preSubmitResult);
						intentinfos.putExtras(bundle);
						startActivity(intentinfos);
					} else {
						new AlertDialog.Builder(
								EnQualificationReviewActivity.this)
								.setTitle("提示").setMessage(preSubmitResult
										.get("flagmsg").split("<English>")[0])
								.setPositiveButton("确定", null).show();
					}
				} else {
					showToast("访问服务器出错");
				}
				break;
			}
		}
	};
	
}
