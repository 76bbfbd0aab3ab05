/*
 * Collects the details of a relative for an application whose data lives in the shared static
 * EnQualificationReviewActivity.entity. On creation it loads relationship options from the local
 * table tbl_data_info, builds the sex and relationship spinners, and fills the form from whatever
 * the entity already holds. The Next button validates the form, copies the values into the entity
 * and opens a confirmation dialog that lists both applicant and relative fields. Confirming
 * submits the entity on a worker thread through InterfaceWJTImpl, and the result is posted to a
 * Handler on the main thread. On success it closes this screen and three earlier screens through
 * their static instance fields, then resets the entity.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.view.swipetodeleteListview.PreHandleEntity;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views register this activity as their click listener, so every click arrives in onClick below.
 */
public class EnFilloutRelativesInfosActivity extends BaseActivity {
	private Spinner spinner_relative_relationship,spinner_relative_sex;
	private EditText et_relative_id_card_no,et_relative_id_no,et_relative_english_firstname,
					et_relative_english_lastname,et_relative_chinesename,et_relative_phone_no,
					et_relative_address,et_hospitol_name;
	private TextView tv_relative_birthday_get,tv_country_get;
	private Button btn_back,btn_next;
	/**
	 * Form values captured by saveInfos. relative_sex and relative_relationship are set only by
	 * the spinner listeners, and relative_country only by setData or onActivityResult.
	 */
	private String relative_country,relative_id_card_no,relative_id_no,relative_english_firstname,
						relative_english_lastname,relative_birthday,relative_sex,relative_phone_no,
						relative_address,relative_relationship,relative_chinesename,hospitol_name;
	/**
	 * Written by the worker thread in submit and read by mHandler after SUBMIT_DATA arrives; null
	 * is reported as a server access error.
	 */
	private HashMap<String, String> mapResult;
	/**
	 * Rows from tbl_data_info with Ftype 'Relationship', each holding FCode and FName; list index
	 * equals spinner position.
	 */
	private List<HashMap<String, String>> Relationship;
	/**
	 * Message code that the worker thread posts to mHandler once the submit call returns.
	 */
	private static final int SUBMIT_DATA = 0x1002;
	private DBService db;
	private HashMap<String, String> mapSex;
	private List<HashMap<String, String>> listSex;
	/**
	 * Assigned in onCreate so other code can reach this activity statically.
	 */
	public static EnFilloutRelativesInfosActivity instance;
	/**
	 * Last country map returned by the country picker, keyed FCode and FName.
	 */
	private HashMap<String, String> ChoseCountryInfos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relative_activity);
		instance=this;
		db=new DBService(this);
		// Must run before initView, because the relationship spinner adapter is built on this
		// list.
		Relationship=db.query("select * from tbl_data_info where Ftype = 'Relationship'");
		Log.e("visatypes.size", Relationship.size()+"");
		initView();
		// Runs after initView because it writes into the views that initView looks up.
		setData();
	}
	
	private void initView(){
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		tv_relative_birthday_get=(TextView) findViewById(R.id.tv_relative_birthday_get);
		tv_relative_birthday_get.setOnClickListener(this);
		tv_country_get=(TextView) findViewById(R.id.tv_country_get);
		tv_country_get.setOnClickListener(this);
		et_relative_id_card_no=(EditText) findViewById(R.id.et_relative_id_card_no);
		et_relative_id_no=(EditText) findViewById(R.id.et_relative_id_no);
		et_relative_english_firstname=(EditText) findViewById(R.id.et_relative_english_firstname);
		et_relative_english_lastname=(EditText) findViewById(R.id.et_relative_english_lastname);
		et_relative_chinesename=(EditText) findViewById(R.id.et_relative_chinesename);
		et_relative_phone_no=(EditText) findViewById(R.id.et_relative_phone_no);
		et_relative_address=(EditText) findViewById(R.id.et_relative_address);
		et_hospitol_name=(EditText) findViewById(R.id.et_hospitol_name);

		spinner_relative_sex=(Spinner) findViewById(R.id.spinner_relative_sex);
		// Two fixed options, code "1" and code "2". A new map is created for the second entry so
		// the first list element is not overwritten.
		mapSex=new HashMap<String, String>();
		listSex=new ArrayList<HashMap<String,String>>();
		mapSex.put("FCode", "1");
		mapSex.put("FName", "男");
		listSex.add(mapSex);
		mapSex=new HashMap<String, String>();
		mapSex.put("FCode", "2");
		mapSex.put("FName", "女");
		listSex.add(mapSex);
		SimpleAdapter simpleAdapter=new SimpleAdapter(this,listSex,R.layout.simple_adapter,
	    	  		new String[]{"FName"},new int[]{R.id.tv_show});
		spinner_relative_sex.setAdapter(simpleAdapter);
		spinner_relative_sex.setPrompt("请选择性别");
		// Android reports the initial selection to the listener once the spinner is laid out,
		// which gives relative_sex a value even if the user never opens the spinner.
		spinner_relative_sex.setSelection(0);
		spinner_relative_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the position in listSex. The code goes into relative_sex for saving,
				// while the display name goes straight into the entity for the confirmation
				// dialog.
				relative_sex=listSex.get(arg2).get("FCode");
				EnQualificationReviewActivity.entity.setREFSEXName(listSex.get(arg2).get("FName"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner_relative_relationship=(Spinner) findViewById(R.id.spinner_relative_relationship);
	    SimpleAdapter simpleAdapter1=new SimpleAdapter(this,Relationship,R.layout.simple_adapter,
	    		new String[]{"FName"},new int[]{R.id.tv_show});
	    spinner_relative_relationship.setAdapter(simpleAdapter1);
	    spinner_relative_relationship.setPrompt("请选择亲属关系");
	    spinner_relative_relationship.setSelection(0);
	    spinner_relative_relationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same scheme as the sex spinner: FCode is kept for saving in saveInfos, and FName
				// is written to the entity at once for the dialog.
				relative_relationship=Relationship.get(arg2).get("FCode");
				EnQualificationReviewActivity.entity.setREFTYPEName(Relationship.get(arg2).get("FName"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void setData() {
		// Prefills the form from the shared entity, so returning to this screen shows previously
		// saved values.
		PreHandleEntity entity=EnQualificationReviewActivity.entity;
		tv_country_get.setText(entity.getREFCOUNTRYName());
		relative_country=entity.getREFCOUNTRY();
		et_relative_id_card_no.setText(entity.getREFIDNO());
		et_relative_id_no.setText(entity.getREFPASSNO());
		et_relative_english_firstname.setText(entity.getREFENSURNAME());
		et_relative_english_lastname.setText(entity.getREFENGIVENAME());
		et_relative_chinesename.setText(entity.getREFCHNNAME());
		et_relative_phone_no.setText(entity.getREFLXDH());
		et_relative_address.setText(entity.getREFADDRESS());
		et_hospitol_name.setText(entity.getUNITNAME());

		// Stays empty when no birthday is stored. A stored value must have at least 8 characters
		// for the substrings below.
		String date="";
		String birth=entity.getREFBIRTHDAY();
        	if(birth != null && !"".equals(birth)){
        		// yyyyMMdd -> yyyy-MM-dd
        		date=birth.substring(0,4)+"-"+birth.substring(4,6)+"-"+birth.substring(6,8);
        	}
		// For example, a stored "19800115" is shown as "1980-01-15".
		tv_relative_birthday_get.setText(date);
		tv_country_get.setText(entity.getREFCOUNTRYName());
	}
	
	/**
	 * 保存关系人数据
	 */
	private void saveInfos(){
		// The birthday is read back from the TextView that the date picker fills, not from a
		// separate field.
		relative_birthday=tv_relative_birthday_get.getText().toString().trim();
		relative_id_card_no=et_relative_id_card_no.getText().toString().trim();
		relative_id_no=et_relative_id_no.getText().toString().trim();
		relative_english_firstname=et_relative_english_firstname.getText().toString().trim();
		relative_english_lastname=et_relative_english_lastname.getText().toString().trim();
		relative_chinesename=et_relative_chinesename.getText().toString().trim();
		relative_phone_no=et_relative_phone_no.getText().toString().trim();
		relative_address=et_relative_address.getText().toString().trim();
		hospitol_name=et_hospitol_name.getText().toString().trim();
		// Converts the displayed form back to the stored form, e.g. "1980-01-15" becomes
		// "19800115", the same form setData expects.
		relative_birthday=relative_birthday.replace("-", "");
		
		// relative_country is restored by setData from the stored entity, and set by
		// onActivityResult when a country is picked on this screen.
		if(relative_country==null||relative_country.equals("")){
			showToast("请选择关系人国籍");
			return;
		}
		// Each failed check shows a toast and returns before the entity is touched. For China
		// (CHN) the ID card number is required and must have 15 or 18 characters, so 17 characters
		// is rejected. For any other country the document number field is required instead.
		if(relative_country.equals("CHN")){
			if(relative_id_card_no==null||relative_id_card_no.equals("")){
				showToast("请输入关系人的身份证号");
				return;
			}
			if(relative_id_card_no.length()!=18&&relative_id_card_no.length()!=15){
				showToast("请输入关系人正确的身份证号");
				return;
			}
		}else{
			if(relative_id_no==null||relative_id_no.equals("")){
				showToast("请输入关系人证件号码");
				return;
			}
		}
		// The Chinese name, address and hospitol_name are not checked and may be saved empty.
		if(relative_english_firstname==null||relative_english_firstname.equals("")){
			showToast("请输入关系人英文姓");
			return;
		}
		if(relative_english_lastname==null||relative_english_lastname.equals("")){
			showToast("请输入关系人英文名");
			return;
		}
		if(relative_birthday==null||relative_birthday.equals("")){
			showToast("请设置关系人的出生日期");
			return;
		}
		if(relative_phone_no==null||relative_phone_no.equals("")){
			showToast("请输入关系人的联系电话");
			return;
		}
		// The phone number must pass PublicUtil.isMobileNo in addition to being non-empty.
		if(!PublicUtil.isMobileNo(relative_phone_no)){
			showToast("请输入正确的关系人的联系电话");
			return;
		}
		
		// Reached only when every check passed. Values are written into the shared entity before
		// confirmation, so they stay there even if the dialog is cancelled.
		EnQualificationReviewActivity.entity.setREFENSURNAME(relative_english_firstname);
		EnQualificationReviewActivity.entity.setREFENGIVENAME(relative_english_lastname);
		EnQualificationReviewActivity.entity.setREFCHNNAME(relative_chinesename);
		EnQualificationReviewActivity.entity.setREFSEX(relative_sex);
		EnQualificationReviewActivity.entity.setREFBIRTHDAY(relative_birthday);
		EnQualificationReviewActivity.entity.setREFCOUNTRY(relative_country);
		EnQualificationReviewActivity.entity.setREFIDNO(relative_id_card_no);
		EnQualificationReviewActivity.entity.setREFPASSNO(relative_id_no);
		EnQualificationReviewActivity.entity.setREFLXDH(relative_phone_no);
		EnQualificationReviewActivity.entity.setREFTYPE(relative_relationship);
		EnQualificationReviewActivity.entity.setREFADDRESS(relative_address);
		EnQualificationReviewActivity.entity.setUNITNAME(hospitol_name);
		// Nothing is sent yet; sending happens only from the dialog's confirm button.
		showDialog_Layout(this);
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's own click handling runs before the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			saveInfos();
			break;
		case R.id.tv_relative_birthday_get:
			// The helper receives the birthday TextView, whose text saveInfos later reads and
			// strips of dashes.
			new DatePickerHelper(this, tv_relative_birthday_get).showDialog("请选择日期");
			break;
		case R.id.tv_country_get:
			Intent intent1=new Intent(this,EnCountrySelectActivity.class);
			// The picker's reply is matched in onActivityResult by result code 1002, not by this
			// request code 0.
			startActivityForResult(intent1, 0);
		default:
			break;
		}
	}

	/**
	 * Created with the main thread's looper during construction, so handleMessage runs on the UI
	 * thread and may touch views and dialogs.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==SUBMIT_DATA){
				// Closes the progress dialog opened in submit.
				dismissDialog();
				if(mapResult!=null){
					// A flag of "1" is treated as success. The message shown is the text before
					// the "<English>" marker, so "A<English>B" shows "A".
					if("1".equals(mapResult.get("flag"))){
						new AlertDialog.Builder(EnFilloutRelativesInfosActivity.this).setTitle("提示")
						.setMessage(mapResult.get("flagmsg").toString().split("<English>")[0])
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Closes this screen and the three earlier screens through their
								// static instance fields. A new PreHandleEntity replaces the
								// shared one so the next application starts empty.
								EnFilloutRelativesInfosActivity.this.finish();
								EnFilloutApplyInfoActivity.instance.finish();
								EnFilloutPersonInfosActivity.instance.finish();
								EnQualificationReviewActivity.instance.finish();
								EnQualificationReviewActivity.entity=new PreHandleEntity();
							}
						}).show();
					}else{
						// Any other flag shows the message and keeps the user on this screen to
						// edit and confirm again.
						new AlertDialog.Builder(EnFilloutRelativesInfosActivity.this).setTitle("提示")
						.setMessage(mapResult.get("flagmsg").toString().split("<English>")[0]).setPositiveButton("确定", null).show();
					}
				}else{
					// A null result means the remote call returned nothing usable.
					showToast("访问服务器出错");
				}
			}
		}
	};
	
	private void submit(){
		// The progress dialog stays up until mHandler receives SUBMIT_DATA.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking remote call runs off the main thread. mapResult is assigned before
				// the message is sent, so the handler sees the result.
				mapResult=new InterfaceWJTImpl().ApplyInfosIsVisit(EnQualificationReviewActivity.entity);
				mHandler.sendEmptyMessage(SUBMIT_DATA);
			}
		}).start();
	}
	
	private void showDialog_Layout(Context context){
		// Builds a summary from the shared entity covering applicant fields set on earlier screens
		// and the relative fields just saved. REFBIRTHDAY appears in the stored yyyyMMdd form.
		LayoutInflater inflater=LayoutInflater.from(this);
		View view=inflater.inflate(R.layout.dialoglayout2, null);
		TextView tv_english_firstname=(TextView) view.findViewById(R.id.tv_english_firstname);
		tv_english_firstname.setText(EnQualificationReviewActivity.entity.getENSURNAME());
		TextView tv_english_lastname=(TextView) view.findViewById(R.id.tv_english_lastname);
		tv_english_lastname.setText(EnQualificationReviewActivity.entity.getENGIVENAME());
		TextView tv_chinese_name=(TextView) view.findViewById(R.id.tv_chinese_name);
		tv_chinese_name.setText(EnQualificationReviewActivity.entity.getCHNNAME());
		TextView tv_sex=(TextView) view.findViewById(R.id.tv_sex);
		tv_sex.setText(EnQualificationReviewActivity.entity.getSEXName());
		TextView tv_birthday=(TextView) view.findViewById(R.id.tv_birthday);
		tv_birthday.setText(EnQualificationReviewActivity.entity.getBIRTHDAY());
		TextView tv_passport_type=(TextView) view.findViewById(R.id.tv_passport_type);
		tv_passport_type.setText(EnQualificationReviewActivity.entity.getPASSTYPEName());
		TextView tv_country=(TextView) view.findViewById(R.id.tv_country);
		tv_country.setText(EnQualificationReviewActivity.entity.getCOUNTRYName());
		TextView tv_passno=(TextView) view.findViewById(R.id.tv_passno);
		tv_passno.setText(EnQualificationReviewActivity.entity.getPASSNO());
		TextView tv_passvali=(TextView) view.findViewById(R.id.tv_passvali);
		tv_passvali.setText(EnQualificationReviewActivity.entity.getPASSVALI());
		TextView tv_identity=(TextView) view.findViewById(R.id.tv_identity);
		tv_identity.setText(EnQualificationReviewActivity.entity.getIDENTITYName());
		TextView tv_oldvisano=(TextView) view.findViewById(R.id.tv_oldvisano);
		tv_oldvisano.setText(EnQualificationReviewActivity.entity.getOLDVISANO());
		TextView tv_olddapprunt=(TextView) view.findViewById(R.id.tv_olddapprunt);
		tv_olddapprunt.setText(EnQualificationReviewActivity.entity.getOLDAPPRUNITName());
		TextView tv_oldvisatype=(TextView) view.findViewById(R.id.tv_oldvisatype);
		tv_oldvisatype.setText(EnQualificationReviewActivity.entity.getOLDVISATYPEName());
		TextView tv_oldvisavali=(TextView) view.findViewById(R.id.tv_oldvisavali);
		tv_oldvisavali.setText(EnQualificationReviewActivity.entity.getOLDVISAVALI());
		TextView tv_enterdate=(TextView) view.findViewById(R.id.tv_enterdate);
		tv_enterdate.setText(EnQualificationReviewActivity.entity.getENTERDATE());
		TextView tv_phone=(TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText(EnQualificationReviewActivity.entity.getPHOTONO());
		TextView tv_address=(TextView) view.findViewById(R.id.tv_address);
		tv_address.setText(EnQualificationReviewActivity.entity.getADDRESS());
		TextView tv_applyvisatype=(TextView) view.findViewById(R.id.tv_applyvisatype);
		tv_applyvisatype.setText(EnQualificationReviewActivity.entity.getAPPLVISATYPEName());
		TextView tv_signresn=(TextView) view.findViewById(R.id.tv_signresn);
		tv_signresn.setText(EnQualificationReviewActivity.entity.getSIGNRESNName());
		TextView tv_applyvisatime=(TextView) view.findViewById(R.id.tv_applyvisatime);
		tv_applyvisatime.setText(EnQualificationReviewActivity.entity.getAPPLVISATIMEName());
		TextView tv_ref_country=(TextView) view.findViewById(R.id.tv_ref_country);
		tv_ref_country.setText(EnQualificationReviewActivity.entity.getREFCOUNTRYName());
		TextView tv_ref_id_card=(TextView) view.findViewById(R.id.tv_ref_id_card);
		tv_ref_id_card.setText(EnQualificationReviewActivity.entity.getREFIDNO());
		TextView tv_ref_id=(TextView) view.findViewById(R.id.tv_ref_id);
		tv_ref_id.setText(EnQualificationReviewActivity.entity.getREFPASSNO());
		TextView tv_ref_english_firstname=(TextView) view.findViewById(R.id.tv_ref_english_firstname);
		tv_ref_english_firstname.setText(EnQualificationReviewActivity.entity.getREFENSURNAME());
		TextView tv_ref_english_lastname=(TextView) view.findViewById(R.id.tv_ref_english_lastname);
		tv_ref_english_lastname.setText(EnQualificationReviewActivity.entity.getREFENGIVENAME());
		TextView tv_ref_chinesename=(TextView) view.findViewById(R.id.tv_ref_chinesename);
		tv_ref_chinesename.setText(EnQualificationReviewActivity.entity.getREFCHNNAME());
		TextView tv_ref_sex=(TextView) view.findViewById(R.id.tv_ref_sex);
		// The sex and relationship names come from the spinner listeners, which write them into
		// the entity on selection.
		tv_ref_sex.setText(EnQualificationReviewActivity.entity.getREFSEXName());
		TextView tv_ref_birthday=(TextView) view.findViewById(R.id.tv_ref_birthday);
		tv_ref_birthday.setText(EnQualificationReviewActivity.entity.getREFBIRTHDAY());
		TextView tv_ref_phone_no=(TextView) view.findViewById(R.id.tv_ref_phone_no);
		tv_ref_phone_no.setText(EnQualificationReviewActivity.entity.getREFLXDH());
		TextView tv_ref_address=(TextView) view.findViewById(R.id.tv_ref_address);
		tv_ref_address.setText(EnQualificationReviewActivity.entity.getREFADDRESS());
		TextView tv_ref_relationship=(TextView) view.findViewById(R.id.tv_ref_relationship);
		tv_ref_relationship.setText(EnQualificationReviewActivity.entity.getREFTYPEName());
		TextView tv_ref_hospitolname=(TextView) view.findViewById(R.id.tv_ref_hospitolname);
		tv_ref_hospitolname.setText(EnQualificationReviewActivity.entity.getUNITNAME());

		Button btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
		Button btn_confirm=(Button) view.findViewById(R.id.btn_confirm);
		// A plain Dialog styled with MyTheme hosts the inflated summary layout.
		final Dialog dialog=new Dialog(this, R.style.MyTheme);
		dialog.setContentView(view);
		dialog.show();
		// Cancel only closes the dialog; the entity keeps the values written by saveInfos.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts the background submit, then closes the summary dialog.
				submit();
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 is handled; the extras carry a serializable HashMap under
		// "countrydata". relative_country and the country name update here, while REFCOUNTRY in
		// the entity is written only when saveInfos passes validation.
		switch(resultCode){
			case 1002:
				ChoseCountryInfos=(HashMap<String, String>) data.getExtras().getSerializable("countrydata");
				if(ChoseCountryInfos!=null){
					tv_country_get.setText(ChoseCountryInfos.get("FName"));
					relative_country=ChoseCountryInfos.get("FCode");
					EnQualificationReviewActivity.entity.setREFCOUNTRYName(ChoseCountryInfos.get("FName"));
				}
			break;
		}
	}

}
