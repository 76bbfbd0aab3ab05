/*
 * Collects details of a relative, or of a hospital, for a visa application and submits the whole
 * application to the server. onCreate reads the sign reason (sqsy) from the shared
 * QualificationReviewActivity.entity and loads relationship options from the local database. It
 * then builds the form and refills it from that entity, so returning to this screen shows earlier
 * input. Pressing next runs saveInfos, which validates by sqsy, writes the fields back into the
 * shared entity and opens a summary dialog; confirming it calls submit, whose worker thread stores
 * the server reply in mapResult and posts SUBMIT_DATA to mHandler. A reply with flag "1" closes
 * this screen and three earlier ones and replaces the shared entity with a new one.
 */
package com.jalsalor.wjmt.activity.entry_exit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.view.swipetodeleteListview.PreHandleEntity;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilloutRelativesInfosActivity extends BaseActivity{
	private Button btn_back,btn_next;
	/** 关系人出生日期 */
	private TextView tv_relative_birthday_get,tv_country_get;

	/** 关系人性别 */
	private Spinner spinner_relative_sex;
	/**
	 * The two fixed sex options, each a map with FCode and FName, built in initView; mapSex is
	 * only the scratch map used while building the list.
	 */
	private List<HashMap<String, String>> listSex;
	private HashMap<String, String> mapSex;
	/**
	 * Sex code of the spinner's current row; it stays null until the spinner reports a selection,
	 * and saveInfos copies it into the entity.
	 */
	private String relative_sex;
	/** 关系人身份证号码 */
	private EditText et_relative_id_card_no;
	/**
	 * Each String field of this kind mirrors one input and is refreshed with trimmed text at the
	 * start of saveInfos, so between saves it can differ from what is on screen.
	 */
	private String relative_id_card_no;
	
	/** 关系人证件号码 */
	private EditText et_relative_id_no;
	private String relative_id_no;
	/** 关系人英文姓 */
	private EditText et_relative_english_firstname;
	private String relative_english_firstname;
	/** 关系人英文名 */
	private EditText et_relative_english_lastname;
	private String relative_english_lastname;
	/** 关系人中文名 */
	private EditText et_relative_chinesename;
	private String relative_chinesename;
	/** 关系人联系电话 */
	private EditText et_relative_phone_no;
	private String relative_phone_no;
	/** 关系人住址 */
	private EditText et_relative_address;
	private String relative_address;
	/** 医院名称 */
	private EditText et_hospitol_name;
	private String hospitol_name;
	/** 关系人亲属关系 */
	private Spinner spinner_relative_relationship;
	private DBService db;
	/**
	 * Rows of tbl_data_info whose Ftype is Relationship; each map is read by its FCode and FName
	 * keys, and list position equals spinner position.
	 */
	private List<HashMap<String, String>> Relationship;
	/**
	 * Set only by the relationship spinner listener, so it is null until a row has been reported
	 * as selected.
	 */
	private String relative_relationship;// 关系人亲属关系
	/** 关系人出生日期 */
	private String relative_birthday;
	/** 国籍选择 */
	private String relative_country;
	/**
	 * Last map returned by the country picker; only its FName and FCode entries are read.
	 */
	private HashMap<String, String> ChoseCountryInfos;
	/**签证事由*/
	private String sqsy;
	/**标题*/
	private TextView tv_title;
	/** 判断界面显示填写国籍，亲属关系。。等等 */
	private LinearLayout lin_relative_country,lin_relative_name,lin_relative_contact,lin_hospital;
	/**
	 * Server reply, written by the worker thread in submit and read by mHandler after SUBMIT_DATA
	 * arrives; null when the call gave no map, which the handler reports as a server error.
	 */
	private HashMap<String, String> mapResult;
	/**
	 * The only message code mHandler acts on; any other what value falls through the switch and is
	 * ignored.
	 */
	private static final int SUBMIT_DATA = 0x1002;
	/**
	 * Most recently created instance of this screen, assigned in onCreate.
	 */
	public static FilloutRelativesInfosActivity instance = null;
	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * handleMessage runs on that thread's looper and may show dialogs and toasts, which the worker
	 * thread in submit must not do directly.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_DATA:
				dismissDialog();
				if (mapResult != null) {
					// Only a flag of "1" counts as success; any other flag, including a missing
					// one, just shows the message. The message keeps the text before the first
					// "<English>" marker, e.g. "成功<English>Done" shows "成功".
					if ("1".equals(mapResult.get("flag"))) {
						new AlertDialog.Builder(FilloutRelativesInfosActivity.this)
								.setTitle("提示").setMessage(mapResult.get("flagmsg").split("<English>")[0])
								.setCancelable(false)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The chain of screens closes only after the user taps OK,
										// and the last step replaces the shared entity so the next
										// application starts from an empty PreHandleEntity instead
										// of these values.
										finish();
										FilloutApplyInfoActivity.instance.finish();
										FilloutPersonInfosActivity.instance.finish();
										QualificationReviewActivity.instance.finish();
										QualificationReviewActivity.entity=new PreHandleEntity();
									}
								}).show();
					} else {
						// On failure the screen and the entity stay as they are, so the user can
						// correct the fields and submit again.
						new AlertDialog.Builder(FilloutRelativesInfosActivity.this)
								.setTitle("提示").setCancelable(false)
								.setMessage(mapResult.get("flagmsg").split("<English>")[0])
								.setPositiveButton("确定", null).show();
					}
				} else {
					showToast("访问服务器出错");
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relative_activity);
		instance = this;
		db = new DBService(this);
		// Loaded before initView because the relationship spinner's adapter is built over this
		// list; an empty table gives a spinner with no rows and leaves relative_relationship null.
		Relationship = db.query("select * from tbl_data_info where Ftype = 'Relationship'");
		Log.e("visatypes.size", Relationship.size() + "");
		// Read once here; initView, saveInfos and showDialog_Layout all branch on it, with "6"
		// selecting the relative sections and "14" the hospital section.
		sqsy = QualificationReviewActivity.entity.getSIGNRESN();
		// initView must run before setData, which writes into the views that initView looks up.
		initView();
		setData();
	}
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		tv_relative_birthday_get = (TextView) findViewById(R.id.tv_relative_birthday_get);
		tv_relative_birthday_get.setOnClickListener(this);
		tv_country_get = (TextView) findViewById(R.id.tv_country_get);
		tv_country_get.setOnClickListener(this);
		et_relative_id_card_no = (EditText) findViewById(R.id.et_relative_id_card_no);
		et_relative_id_no = (EditText) findViewById(R.id.et_relative_id_no);
		et_relative_english_firstname = (EditText) findViewById(R.id.et_relative_english_firstname);
		et_relative_english_lastname = (EditText) findViewById(R.id.et_relative_english_lastname);
		et_relative_chinesename = (EditText) findViewById(R.id.et_relative_chinesename);
		et_relative_phone_no = (EditText) findViewById(R.id.et_relative_phone_no);
		et_relative_address = (EditText) findViewById(R.id.et_relative_address);
		et_hospitol_name = (EditText) findViewById(R.id.et_hospitol_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		// Backed by the two-item list below, so position 0 maps to code "1" and position 1 to code
		// "2".
		spinner_relative_sex = (Spinner) findViewById(R.id.spinner_relative_sex);
		mapSex = new HashMap<String, String>();
		listSex = new ArrayList<HashMap<String, String>>();
		mapSex.put("FCode", "1");
		mapSex.put("FName", "男");
		listSex.add(mapSex);
		mapSex = new HashMap<String, String>();
		mapSex.put("FCode", "2");
		mapSex.put("FName", "女");
		listSex.add(mapSex);
		SimpleAdapter arr_adapter = new SimpleAdapter(this, listSex,
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_relative_sex.setAdapter(arr_adapter);
		spinner_relative_sex.setPrompt("请选择性别");
		// Selecting position 0 makes the spinner report that row once laid out, which sets
		// relative_sex to "1" and the sex name in the entity even if the user never touches it.
		spinner_relative_sex.setSelection(0);
		spinner_relative_sex
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The name goes straight into the shared entity while the code waits in
						// relative_sex until saveInfos; e.g. picking the second row gives
						// relative_sex "2" and REFSEXName "女".
						relative_sex = listSex.get(arg2).get("FCode");// 性别代码
						QualificationReviewActivity.entity.setREFSEXName(listSex.get(arg2).get("FName"));// 性别名称
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		
		spinner_relative_relationship = (Spinner) findViewById(R.id.spinner_relative_relationship);
		SimpleAdapter arr_adapter2 = new SimpleAdapter(this, Relationship,
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_relative_relationship.setAdapter(arr_adapter2);
		spinner_relative_relationship
				.setPrompt("请选择亲属关系");
		// As with sex, the first relationship row is reported without user action, so a code and
		// name are set by default.
		spinner_relative_relationship.setSelection(0);
		spinner_relative_relationship
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position arg2 indexes Relationship directly because the adapter was
						// built over that same list.
						relative_relationship = Relationship.get(arg2).get("FCode");// 关系类型代码
						QualificationReviewActivity.entity.setREFTYPEName(Relationship.get(arg2).get("FName"));// 关系类型名称
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		
		lin_relative_country = (LinearLayout) findViewById(R.id.lin_relative_country);
		lin_relative_name = (LinearLayout) findViewById(R.id.lin_relative_name);
		lin_relative_contact = (LinearLayout) findViewById(R.id.lin_relative_contact);
		lin_hospital = (LinearLayout) findViewById(R.id.lin_hospital);
		// Sections are switched only for "6" and "14"; any other sign reason keeps the visibility
		// the layout declares, and only "14" changes the title.
		if (sqsy.equals("6")) {
			lin_relative_country.setVisibility(View.VISIBLE);
			lin_relative_name.setVisibility(View.VISIBLE);
			lin_relative_contact.setVisibility(View.VISIBLE);
			lin_hospital.setVisibility(View.GONE);
		} else if (sqsy.equals("14")) {
			lin_relative_country.setVisibility(View.GONE);
			lin_relative_name.setVisibility(View.GONE);
			lin_relative_contact.setVisibility(View.GONE);
			lin_hospital.setVisibility(View.VISIBLE);
			tv_title.setText("医院信息");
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
				// saveInfos either stops with a toast or ends by opening the summary dialog;
				// nothing is sent until that dialog is confirmed.
				saveInfos();
				break;
			case R.id.tv_country_get:
				Intent countryintent = new Intent(FilloutRelativesInfosActivity.this, CountrySelectActivity.class);
				// Request code 0 is not checked on return; onActivityResult matches on the result
				// code alone.
				startActivityForResult(countryintent, 0);
				break;
			case R.id.tv_relative_birthday_get:
				// The helper is handed the birthday TextView, and saveInfos later reads the date
				// from that view's text, not from a field.
				new DatePickerHelper(this, tv_relative_birthday_get).showDialog("请选择日期");
				break;
		}
	}
	private void saveInfos() {
		// Inputs are re-read on every save and trimmed, so an entry made only of spaces counts as
		// empty in the checks below.
		relative_birthday = tv_relative_birthday_get.getText().toString().trim();// 关系人出生日期
		relative_id_card_no = et_relative_id_card_no.getText().toString().trim();// 关系人身份证号码
		relative_id_no = et_relative_id_no.getText().toString().trim();// 关系人证件号码
		relative_english_firstname = et_relative_english_firstname.getText().toString().trim();// 关系人英文姓
		relative_english_lastname = et_relative_english_lastname.getText().toString().trim();// 关系人英文名
		relative_chinesename = et_relative_chinesename.getText().toString().trim();// 关系人中文名
		relative_phone_no = et_relative_phone_no.getText().toString().trim();// 关系人联系电话
		relative_address = et_relative_address.getText().toString().trim();// 关系人住址
		hospitol_name = et_hospitol_name.getText().toString().trim();// 医院名称
		// 删除出生日期中的连字符“-”
		relative_birthday = relative_birthday.replace("-", "");
		// For "6" the checks run in a fixed order and return at the first failure, so each tap
		// shows at most one toast.
		if (sqsy.equals("6")) {
			if (relative_country == null || relative_country.equals("")) {
				showToast("请选择关系人国籍");
				return;
			} else {
				// 当关系人的国籍为中国的时候
				if (relative_country.equals("CHN")) {
					// 当没有身份证的时候
					if (relative_id_card_no == null || relative_id_card_no.equals("")) {
						showToast("请输入关系人的身份证号");
						return;
					} else {
						// 身份证位数不等于15位或不等于18的时候
						if (relative_id_card_no.length() != 18 && relative_id_card_no.length() != 15) {
							showToast("请输入关系人正确的身份证号");
							return;
						}
					}
				}
				else {
					if (relative_id_no == null || relative_id_no.equals("")) {
						showToast("请输入关系人证件号码");
						return;
					}
				}
			}
			// Only the English surname, birthday and phone are required after the identity check;
			// given name, Chinese name, address and relationship are saved even when empty.
			if (relative_english_firstname == null || relative_english_firstname.equals("")) {
				showToast("请输入关系人英文姓");
				return;
			}
			if (relative_birthday == null || relative_birthday.equals("")) {
				showToast("请设置关系人的出生日期");
				return;
			}
			if (relative_phone_no == null || relative_phone_no.equals("")) {
				showToast("请输入关系人的联系电话");
				return;
			}
		} else if (sqsy.equals("14")) {
			if (hospitol_name == null || hospitol_name.equals("")) {
				showToast("请输入医院名称");
				return;
			}
		}
		// Every field is written back whichever form is showing, so hidden inputs still overwrite
		// the entity with whatever they hold, usually the values setData put there.
		QualificationReviewActivity.entity.setREFENSURNAME(relative_english_firstname);// 关系人英文姓
		QualificationReviewActivity.entity.setREFENGIVENAME(relative_english_lastname);// 关系人英文名
		QualificationReviewActivity.entity.setREFCHNNAME(relative_chinesename);// 关系人中文名
		QualificationReviewActivity.entity.setREFSEX(relative_sex);// 关系人性别
		QualificationReviewActivity.entity.setREFBIRTHDAY(relative_birthday);// 关系人出生日期
		// relative_country is null here when no country was picked and none was restored.
		QualificationReviewActivity.entity.setREFCOUNTRY(relative_country);// 关系人国籍
		QualificationReviewActivity.entity.setREFIDNO(relative_id_card_no);// 关系人身份证号
		QualificationReviewActivity.entity.setREFPASSNO(relative_id_no);// 关系人证件号
		QualificationReviewActivity.entity.setREFLXDH(relative_phone_no);// 关系人联系电话
		QualificationReviewActivity.entity.setREFTYPE(relative_relationship);// 关系人亲属关系
		QualificationReviewActivity.entity.setREFADDRESS(relative_address);// 关系人住址
		QualificationReviewActivity.entity.setUNITNAME(hospitol_name);// 医院名称
		// The summary reads from the entity, so it must come after the writes above.
		showDialog_Layout(this);
	}
	private void setData() {
		// Reads the same static entity that saveInfos writes, so reopening the screen shows the
		// last saved values.
		PreHandleEntity entity = QualificationReviewActivity.entity;
		// The country name and its code are both restored, so the "6" check accepts a country
		// picked earlier.
		tv_country_get.setText(entity.getREFCOUNTRYName());// 国籍名称
		relative_country = entity.getREFCOUNTRY();// 国籍代码
		et_relative_id_card_no.setText(entity.getREFIDNO());// 身份证号
		et_relative_id_no.setText(entity.getREFPASSNO());// 证件号
		et_relative_english_firstname.setText(entity.getREFENSURNAME());// 英文姓
		et_relative_english_lastname.setText(entity.getREFENGIVENAME());// 英文名
		et_relative_chinesename.setText(entity.getREFCHNNAME());// 中文姓名
		et_relative_phone_no.setText(entity.getREFLXDH());// 联系电话
		et_relative_address.setText(entity.getREFADDRESS());// 地址
		et_hospitol_name.setText(entity.getUNITNAME());
		String birthday = "";
		String birth = entity.getREFBIRTHDAY();
		// Expects at least eight characters, as saveInfos stores them; e.g. "19800517" is shown as
		// "1980-05-17". A null or empty birthday leaves the view blank.
		if (birth != null && !"".equals(birth))  {
			birthday = birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
		}
		tv_relative_birthday_get.setText(birthday);
		tv_country_get.setText(entity.getREFCOUNTRYName());
	}
	/**
	 * 访问服务器
	 */
	private void submit() {
		// Progress is shown on the main thread before the worker starts; the SUBMIT_DATA branch of
		// mHandler ends it.
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				// The remote call blocks, so it runs on a new thread; it sends the whole shared
				// entity, applicant data from earlier screens included.
				InterfaceWJTImpl impl = new InterfaceWJTImpl();
				mapResult = impl.ApplyInfosIsVisit(QualificationReviewActivity.entity);
				// The reply travels back only through the mapResult field; the message carries
				// nothing but its what code.
				FilloutRelativesInfosActivity.this.mHandler.sendEmptyMessage(SUBMIT_DATA);
			}
		}).start();
	}
	/**
	 * Builds a read-only summary of the whole application from the shared entity and lets the user
	 * cancel or send it.
	 */
	private void showDialog_Layout(Context context){
		 LayoutInflater inflaterDl = LayoutInflater.from(this);
		 View layout = inflaterDl.inflate(R.layout.dialoglayout2, null);
		 
		 TextView tv_english_firstname = (TextView)layout.findViewById(R.id.tv_english_firstname);
		 // Applicant rows show fields filled on earlier screens; this method only displays them
		 // and changes nothing.
		 tv_english_firstname.setText(QualificationReviewActivity.entity.getENSURNAME());
		 TextView tv_english_lastname = (TextView)layout.findViewById(R.id.tv_english_lastname);
		 tv_english_lastname.setText(QualificationReviewActivity.entity.getENGIVENAME());
		 TextView tv_chinese_name = (TextView)layout.findViewById(R.id.tv_chinese_name);
		 tv_chinese_name.setText(QualificationReviewActivity.entity.getCHNNAME());
		 TextView tv_sex = (TextView)layout.findViewById(R.id.tv_sex);
		 tv_sex.setText(QualificationReviewActivity.entity.getSEXName());
		 TextView tv_birthday = (TextView)layout.findViewById(R.id.tv_birthday);
		 tv_birthday.setText(QualificationReviewActivity.entity.getBIRTHDAY());
		 TextView tv_passport_type = (TextView)layout.findViewById(R.id.tv_passport_type);
		 tv_passport_type.setText(QualificationReviewActivity.entity.getPASSTYPEName());
		 TextView tv_country = (TextView)layout.findViewById(R.id.tv_country);
		 tv_country.setText(QualificationReviewActivity.entity.getCOUNTRYName());
		 TextView tv_passno = (TextView)layout.findViewById(R.id.tv_passno);
		 tv_passno.setText(QualificationReviewActivity.entity.getPASSNO());
		 TextView tv_passvali = (TextView)layout.findViewById(R.id.tv_passvali);
		 tv_passvali.setText(QualificationReviewActivity.entity.getPASSVALI());
		 TextView tv_identity = (TextView)layout.findViewById(R.id.tv_identity);
		 tv_identity.setText(QualificationReviewActivity.entity.getIDENTITYName());
		 TextView tv_oldvisano = (TextView)layout.findViewById(R.id.tv_oldvisano);
		 tv_oldvisano.setText(QualificationReviewActivity.entity.getOLDVISANO());
		 TextView tv_olddapprunt = (TextView)layout.findViewById(R.id.tv_olddapprunt);
		 tv_olddapprunt.setText(QualificationReviewActivity.entity.getOLDAPPRUNITName());
		 TextView tv_oldvisatype = (TextView)layout.findViewById(R.id.tv_oldvisatype);
		 tv_oldvisatype.setText(QualificationReviewActivity.entity.getOLDVISATYPEName());
		 TextView tv_oldvisavali = (TextView)layout.findViewById(R.id.tv_oldvisavali);
		 tv_oldvisavali.setText(QualificationReviewActivity.entity.getOLDVISAVALI());
		 TextView tv_enterdate = (TextView)layout.findViewById(R.id.tv_enterdate);
		 tv_enterdate.setText(QualificationReviewActivity.entity.getENTERDATE());
		 TextView tv_phone = (TextView)layout.findViewById(R.id.tv_phone);
		 tv_phone.setText(QualificationReviewActivity.entity.getPHOTONO());
		 TextView tv_address = (TextView)layout.findViewById(R.id.tv_address);
		 tv_address.setText(QualificationReviewActivity.entity.getADDRESS());
		 TextView tv_applyvisatype = (TextView)layout.findViewById(R.id.tv_applyvisatype);
		 tv_applyvisatype.setText(QualificationReviewActivity.entity.getAPPLVISATYPEName());
		 TextView tv_signresn = (TextView)layout.findViewById(R.id.tv_signresn);
		 tv_signresn.setText(QualificationReviewActivity.entity.getSIGNRESNName());
		 TextView tv_applyvisatime = (TextView)layout.findViewById(R.id.tv_applyvisatime);
		 tv_applyvisatime.setText(QualificationReviewActivity.entity.getAPPLVISATIMEName());
		 //关系人信息
		 TextView tv_ref_country = (TextView)layout.findViewById(R.id.tv_ref_country);
		 TextView tv_ref_country1 = (TextView)layout.findViewById(R.id.tv_ref_country1);
		 tv_ref_country.setText(QualificationReviewActivity.entity.getREFCOUNTRYName());
		 TextView tv_ref_id_card = (TextView)layout.findViewById(R.id.tv_ref_id_card);
		 TextView tv_ref_id_card1 = (TextView)layout.findViewById(R.id.tv_ref_id_card1);
		 tv_ref_id_card.setText(QualificationReviewActivity.entity.getREFIDNO());
		 TextView tv_ref_id = (TextView)layout.findViewById(R.id.tv_ref_id);
		 TextView tv_ref_id1 = (TextView)layout.findViewById(R.id.tv_ref_id1);
		 tv_ref_id.setText(QualificationReviewActivity.entity.getREFPASSNO());
		 TextView tv_ref_english_firstname = (TextView)layout.findViewById(R.id.tv_ref_english_firstname);
		 TextView tv_ref_english_firstname1 = (TextView)layout.findViewById(R.id.tv_ref_english_firstname1);
		 tv_ref_english_firstname.setText(QualificationReviewActivity.entity.getREFENSURNAME());
		 TextView tv_ref_english_lastname = (TextView)layout.findViewById(R.id.tv_ref_english_lastname);
		 TextView tv_ref_english_lastname1 = (TextView)layout.findViewById(R.id.tv_ref_english_lastname1);
		 tv_ref_english_lastname.setText(QualificationReviewActivity.entity.getREFENGIVENAME());
		 TextView tv_ref_chinesename = (TextView)layout.findViewById(R.id.tv_ref_chinesename);
		 TextView tv_ref_chinesename1 = (TextView)layout.findViewById(R.id.tv_ref_chinesename1);
		 tv_ref_chinesename.setText(QualificationReviewActivity.entity.getREFCHNNAME());
		 TextView tv_ref_sex = (TextView)layout.findViewById(R.id.tv_ref_sex);
		 TextView tv_ref_sex1 = (TextView)layout.findViewById(R.id.tv_ref_sex1);
		 tv_ref_sex.setText(QualificationReviewActivity.entity.getREFSEXName());
		 TextView tv_ref_birthday = (TextView)layout.findViewById(R.id.tv_ref_birthday);
		 TextView tv_ref_birthday1 = (TextView)layout.findViewById(R.id.tv_ref_birthday1);
		 // The birthday appears in its stored form without dashes, e.g. "19800517".
		 tv_ref_birthday.setText(QualificationReviewActivity.entity.getREFBIRTHDAY());
		 TextView tv_ref_phone_no = (TextView)layout.findViewById(R.id.tv_ref_phone_no);
		 TextView tv_ref_phone_no1 = (TextView)layout.findViewById(R.id.tv_ref_phone_no1);
		 tv_ref_phone_no.setText(QualificationReviewActivity.entity.getREFLXDH());
		 TextView tv_ref_address = (TextView)layout.findViewById(R.id.tv_ref_address);
		 TextView tv_ref_address1 = (TextView)layout.findViewById(R.id.tv_ref_address1);
		 tv_ref_address.setText(QualificationReviewActivity.entity.getREFADDRESS());
		 TextView tv_ref_relationship = (TextView)layout.findViewById(R.id.tv_ref_relationship);
		 TextView tv_ref_relationship1 = (TextView)layout.findViewById(R.id.tv_ref_relationship1);
		 tv_ref_relationship.setText(QualificationReviewActivity.entity.getREFTYPEName());
		 TextView tv_ref_hospitolname = (TextView)layout.findViewById(R.id.tv_ref_hospitolname);
		 TextView tv_ref_hospitolname1 = (TextView)layout.findViewById(R.id.tv_ref_hospitolname1);
		 tv_ref_hospitolname.setText(QualificationReviewActivity.entity.getUNITNAME());
		 
		 // Mirrors initView: "6" hides only the hospital row, "14" hides every relative row and
		 // keeps the hospital row, and other values show all rows.
		 if (sqsy.equals("6")) {
			tv_ref_hospitolname1.setVisibility(View.GONE);
			tv_ref_hospitolname.setVisibility(View.GONE);
		} else if (sqsy.equals("14")) {
			tv_ref_relationship1.setVisibility(View.GONE);
			tv_ref_relationship.setVisibility(View.GONE);
			tv_ref_address1.setVisibility(View.GONE);
			tv_ref_address.setVisibility(View.GONE);
			tv_ref_phone_no1.setVisibility(View.GONE);
			tv_ref_phone_no.setVisibility(View.GONE);
			tv_ref_birthday1.setVisibility(View.GONE);
			tv_ref_birthday.setVisibility(View.GONE);
			tv_ref_sex1.setVisibility(View.GONE);
			tv_ref_sex.setVisibility(View.GONE);
			tv_ref_chinesename1.setVisibility(View.GONE);
			tv_ref_chinesename.setVisibility(View.GONE);
			tv_ref_english_lastname1.setVisibility(View.GONE);
			tv_ref_english_lastname.setVisibility(View.GONE);
			tv_ref_english_firstname1.setVisibility(View.GONE);
			tv_ref_english_firstname.setVisibility(View.GONE);
			tv_ref_id1.setVisibility(View.GONE);
			tv_ref_id.setVisibility(View.GONE);
			tv_ref_id_card1.setVisibility(View.GONE);
			tv_ref_id_card.setVisibility(View.GONE);
			tv_ref_country1.setVisibility(View.GONE);
			tv_ref_country.setVisibility(View.GONE);
		}
		 
		 Button btn_cancel = (Button)layout.findViewById(R.id.btn_cancel);
		 Button btn_confirm = (Button)layout.findViewById(R.id.btn_confirm);
		//创建提示框
		 final Dialog dialog =  new Dialog(this,R.style.MyTheme);
		 dialog.setContentView(layout);
		 dialog.show();
		//取消
		 btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling skips only the server call; the values saveInfos already wrote stay
				// in the entity.
				dialog.dismiss();
			}
		});
		 //确认提交
		 btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// submit shows progress and starts the background call, and the summary is
				// dismissed afterwards.
				submit();
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; only 1002 is handled, so a picker
		// closed any other way leaves the country untouched.
		switch (resultCode) {
			case 1002:
				// The picker returns a map under the countrydata extra; FName is displayed and
				// FCode is kept for saveInfos.
				ChoseCountryInfos = (HashMap<String, String>) data.getExtras().getSerializable("countrydata");
				if (ChoseCountryInfos != null) {
					tv_country_get.setText(ChoseCountryInfos.get("FName"));
					relative_country = ChoseCountryInfos.get("FCode");// 关系人国籍
					// The name goes into the entity at once, but the code reaches the entity only
					// when saveInfos runs.
					QualificationReviewActivity.entity.setREFCOUNTRYName(ChoseCountryInfos.get("FName"));
				}
				break;
			}
	}

}
