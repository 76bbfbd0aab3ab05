/*
 * Runs the first page of the application, which collects name, passport number, birthday,
 * nationality and sex. It checks these on a worker thread through InterfaceWJTImpl.preSubmitInfos.
 * onCreate builds the views, then setData refills them from the static entity, so prior input
 * reappears. After the call the worker posts PRESUBMIT to mHandler. On flag "1" the handler copies
 * the inputs and the returned old-visa data into the entity, which FilloutPersonInfosActivity then
 * reads. Any other flag shows the server message.
 */
package com.jalsalor.wjmt.activity.entry_exit;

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

/**
 * 资格审查
 * 
 */
public class QualificationReviewActivity extends BaseActivity {
	/**
	 * This is the message `what` the worker thread posts once preSubmitResult has been set.
	 */
	private static final int PRESUBMIT = 0x10001;
	public static QualificationReviewActivity instance;
	/**
	 * It is created once per class load and outlives each activity instance. Both screens read and
	 * write it as their shared form state.
	 */
	public static PreHandleEntity entity = new PreHandleEntity();

	private HashMap<String, String> ChoseCountryInfos;
	private HashMap<String, String> preSubmitResult;
	private Button back, submit;
	private TextView et_nationality, tv_birthday_get;
	private Spinner spinner_sex;
	private ArrayAdapter<String> adapter_sex;
	private List<String> string_sex_show = new ArrayList<String>();
	private List<String> string_sex_code = new ArrayList<String>();
	private EditText et_english_firstname, et_english_lastname, et_chinese_name, et_id_no;
	private String english_firstname, english_lastname, chinese_name, country, passno, birthday, passtype, sex;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, which is the main
	 * thread for an activity field. handleMessage can therefore touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PRESUBMIT:
				dismissDialog();
				if (preSubmitResult != null) {
					// Only flag "1" counts as accepted. Any other flag keeps the user on this
					// screen.
					if ("1".equals(preSubmitResult.get("flag"))) {
						entity.setCOUNTRY(country);
						entity.setBIRTHDAY(birthday);
						entity.setENSURNAME(english_firstname);
						entity.setENGIVENAME(english_lastname);
						entity.setCHNNAME(chinese_name);
						entity.setSEX(sex);
						entity.setPASSNO(passno);
						// Server keys map onto the old-visa fields. SIGNVALI goes to OLDVISAVALI,
						// which the next screen splits 4-2-2 for display.
						entity.setOLDVISANO(preSubmitResult.get("VISANO"));
						entity.setOLDAPPRUNIT(preSubmitResult.get("SIGNUNIT"));
						entity.setOLDVISATYPE(preSubmitResult.get("VISATYPE"));
						entity.setOLDVISAVALI(preSubmitResult.get("SIGNVALI"));
						entity.setPOLICESTATION(preSubmitResult.get("POLICESTATION"));
						entity.setADDRESS(preSubmitResult.get("ADDRESS"));

						Intent intent = new Intent(QualificationReviewActivity.this, FilloutPersonInfosActivity.class);
						Bundle bundle = new Bundle();
						// The whole result map goes along as "preinfos".
						bundle.putSerializable("preinfos", preSubmitResult);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// Only the text before the first "<English>" marker is shown. If there is
						// no marker, split returns the whole message as element 0.
						new AlertDialog.Builder(QualificationReviewActivity.this)
								.setTitle("提示")
								.setMessage(preSubmitResult.get("flagmsg").split("<English>")[0])
								.setPositiveButton("确定", null).show();
					}
				} else {
					// This branch runs when the call left preSubmitResult null.
					showToast("访问服务器出错");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qualification_review);
		instance = this;
		initView();
		setData();
	}

	private void initView() {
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
		// These are parallel lists: position i shows string_sex_show[i] and stores
		// string_sex_code[i], so the first label maps to "1" and the second to "2".
		string_sex_show.add("男");
		string_sex_show.add("女");
		string_sex_code.add("1");
		string_sex_code.add("2");
		adapter_sex = new ArrayAdapter<String>(this, R.layout.simple_adapter, string_sex_show);
		spinner_sex.setAdapter(adapter_sex);
		spinner_sex.setPrompt("请选择性别");
		spinner_sex.setSelection(0);
		adapter_sex.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Android fires this for the initial selection too, so sex normally starts as "1"
				// before the user touches the spinner.
				sex = string_sex_code.get(arg2);
				entity.setSEXName(string_sex_show.get(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * 为字段赋值
	 */
	private void setData() {
		et_nationality.setText(entity.getCOUNTRYName());
		String birth = "";
		// This expects the eight-digit form stored by submit and adds hyphens in a 4-2-2 split,
		// giving yyyy-MM-dd.
		if (entity.getBIRTHDAY() != null && !"".equals(entity.getBIRTHDAY())) {
			birth = new StringBuilder(entity.getBIRTHDAY().substring(0, 4)).append("-").append(entity.getBIRTHDAY().substring(4, 6))
					.append("-").append(entity.getBIRTHDAY().substring(6, 8)).toString();

		}
		tv_birthday_get.setText(birth);
		et_english_firstname.setText(entity.getENSURNAME());
		et_english_lastname.setText(entity.getENGIVENAME());
		et_chinese_name.setText(entity.getCHNNAME());
		et_id_no.setText(entity.getPASSNO());
		// indexOf returns -1 for a null or unknown code, and that case keeps the default first
		// item.
		int sexIndex = string_sex_code.indexOf(entity.getSEX());
		if (sexIndex >= 0) {
			spinner_sex.setSelection(sexIndex);
		}
		// Rebuilding the map from the entity lets submit's nationality check pass without
		// reopening CountrySelectActivity.
		if (entity.getCOUNTRY() != null && !"".equals(entity.getCOUNTRY())) {
			ChoseCountryInfos = new HashMap<String, String>();
			ChoseCountryInfos.put("FCode", entity.getCOUNTRY());
			ChoseCountryInfos.put("FName", entity.getCOUNTRYName());
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// The English names and passport number are upper-cased before sending, but the Chinese
		// name is only trimmed.
		english_firstname = et_english_firstname.getText().toString().trim().toUpperCase();
		english_lastname = et_english_lastname.getText().toString().trim().toUpperCase();
		chinese_name = et_chinese_name.getText().toString().trim();
		passno = et_id_no.getText().toString().trim().toUpperCase();

		birthday = tv_birthday_get.getText().toString();
		birthday = birthday.replace("-", "");
		// Only the English surname, birthday, nationality and passport number are required, and
		// the first one missing produces the toast.
		if (english_firstname == null || "".equals(english_firstname)) {
			showToast("请输入英文姓");
		} else if (birthday == null || "".equals(birthday)) {
			showToast("请选择出生日期");
		} else if (ChoseCountryInfos == null) {
			showToast("请选择国籍");
		} else if (passno == null || "".equals(passno)) {
			showToast("请输入证件号码");
		} else {
			// The country code and name come from the last country-picker result, or from the
			// stored entity when nothing was picked on this screen.
			country = ChoseCountryInfos.get("FCode");
			entity.setCOUNTRYName(ChoseCountryInfos.get("FName"));
			// The progress dialog is closed by mHandler when PRESUBMIT arrives.
			showProgressDialog(QualificationReviewActivity.this);
			// The remote call runs off the main thread. The fields it reads were all set before
			// start(), and start() makes them visible to the new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					preSubmitResult = new InterfaceWJTImpl().preSubmitInfos(english_firstname, english_lastname, passno, birthday,
							country, sex);
					mHandler.sendEmptyMessage(PRESUBMIT);
				}
			}).start();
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
			submit();
			break;
		case R.id.tv_birthday_get:
			DatePickerHelper dh = new DatePickerHelper(this, tv_birthday_get);
			dh.showDialog("请选择日期");
			break;
		case R.id.et_nationality:
			Intent intent0 = new Intent(this, CountrySelectActivity.class);
			// The request code is 0, and the result is matched on resultCode 1002, as on the next
			// screen.
			startActivityForResult(intent0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1002:
			// A null "countrydata" extra replaces an earlier choice with null. submit then asks
			// for the nationality again.
			ChoseCountryInfos = (HashMap<String, String>) data.getExtras().getSerializable("countrydata");
			if (ChoseCountryInfos != null) {
				et_nationality.setText(ChoseCountryInfos.get("FName"));
			}
			break;
		}
	}
}
