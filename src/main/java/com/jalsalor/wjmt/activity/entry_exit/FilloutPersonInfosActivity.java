/*
 * Runs the second form page of the application. It shows the name and passport number already
 * stored in the static QualificationReviewActivity.entity, and fills two spinners from rows of the
 * local tbl_data_info table. It also lets the user pick dates and an issuing unit. Spinner choices
 * and the ReleaseOrganActivity result put display names into the entity at once. Codes are kept in
 * fields until saveInfos checks the inputs, copies the codes into the entity and opens
 * FilloutApplyInfoActivity.
 */
package com.jalsalor.wjmt.activity.entry_exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.SpinnerUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 填写个人信息
 * 
 */
public class FilloutPersonInfosActivity extends BaseActivity {
	/**
	 * Set to the newest instance in onCreate, so other classes can reach the current screen
	 * statically.
	 */
	public static FilloutPersonInfosActivity instance;
	private Handler mHandler = new Handler() {

	};
	private DBService db;
	private SimpleAdapter simpleAdapter;
	/**
	 * Each row map gives the spinner label under "FName" and the stored code under "FCode".
	 */
	private List<HashMap<String, String>> ComeIdentity;
	/** 来访身份 */
	private String lhsf;
	/** 现持证件名称 */
	private List<HashMap<String, String>> NowVisasType;
	/** 现持证件种类 */
	private String xcqzzl;

	private HashMap<String, String> preInfos;
	private TextView show_english_firstname, show_english_lastname, show_passport_type, show_passport_no;
	private TextView tv_passport_endline_get, tv_identity_office_get, tv_passport_endline_get_old;
	private Spinner spinner_identity, spinner_identity_type_old;
	private EditText et_id_no_old;
	private Button btn_back, btn_next;
	/* 数据 */
	private String english_firstname, english_lastname, chinese_name, country, zjyxq, xczjhm, xcqzqfdw, xczjyxqz, passno, birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillout_infos);
		instance = this;
		db = new DBService(this);
		// Both lists are loaded before initView because the spinner adapters built there wrap
		// these same list objects.
		ComeIdentity = db.query("select * from tbl_data_info where Ftype = 'ComeIdentity'");
		NowVisasType = db.query("select * from tbl_data_info where Ftype = 'NowVisasType'");
		initView();
		// getData must come after initView, because it writes text into views that initView looks
		// up.
		getData();
	}

	private void getData() {
		// This is the pre-submit result map that QualificationReviewActivity puts under
		// "preinfos".
		preInfos = (HashMap<String, String>) getIntent().getSerializableExtra("preinfos");
		show_english_firstname.setText(QualificationReviewActivity.entity.getENSURNAME());
		show_english_lastname.setText(QualificationReviewActivity.entity.getENGIVENAME());
		show_passport_no.setText(QualificationReviewActivity.entity.getPASSNO());
		
		String OLDVISAVALI_SHOW = "";
		String OLDVISAVALI = QualificationReviewActivity.entity.getOLDVISAVALI();
		// The stored value is plain digits, since saveInfos strips hyphens. It is shown split
		// 4-2-2 with hyphens, so yyyyMMdd becomes yyyy-MM-dd. It must have at least eight
		// characters, because substring(6, 8) reads up to index 8.
		if (OLDVISAVALI != null && !"".equals(OLDVISAVALI))
		{
			OLDVISAVALI_SHOW = new StringBuilder(OLDVISAVALI.substring(0, 4)).append("-").append(OLDVISAVALI.substring(4, 6)).append("-")
					.append(OLDVISAVALI.substring(6, 8)).toString();
		}
		tv_passport_endline_get_old.setText(OLDVISAVALI_SHOW);
		et_id_no_old.setText(QualificationReviewActivity.entity.getOLDVISANO());
		tv_identity_office_get.setText(QualificationReviewActivity.entity.getOLDAPPRUNITName());
		// Seeding the code from the entity lets saveInfos pass its issuing-unit check without
		// reopening the picker.
		xcqzqfdw = QualificationReviewActivity.entity.getOLDAPPRUNIT();
		
	}

	private void initView() {
		show_english_firstname = (TextView) findViewById(R.id.show_english_firstname);
		show_english_lastname = (TextView) findViewById(R.id.show_english_lastname);
		show_passport_type = (TextView) findViewById(R.id.show_passport_type);
		show_passport_no = (TextView) findViewById(R.id.show_passport_no);
		tv_passport_endline_get = (TextView) findViewById(R.id.tv_passport_endline_get);
		tv_passport_endline_get.setOnClickListener(this);
		tv_passport_endline_get_old = (TextView) findViewById(R.id.tv_passport_endline_get_old);
		tv_passport_endline_get_old.setOnClickListener(this);
		tv_identity_office_get = (TextView) findViewById(R.id.tv_identity_office_get);
		tv_identity_office_get.setOnClickListener(this);

		spinner_identity = (Spinner) findViewById(R.id.spinner_identity);
		// Binds each row's "FName" value into R.id.tv_show of the simple_adapter layout.
		simpleAdapter = new SimpleAdapter(this, ComeIdentity, R.layout.simple_adapter, new String[] { "FName" }, new int[] { R.id.tv_show });
		spinner_identity.setAdapter(simpleAdapter);
		spinner_identity.setPrompt("请选择来华身份");
		spinner_identity.setSelection(0);
		spinner_identity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the selected position and indexes the same list the adapter displays.
				// lhsf keeps the code, while the entity gets the name right away.
				lhsf = ComeIdentity.get(arg2).get("FCode");
				QualificationReviewActivity.entity.setIDENTITYName(ComeIdentity.get(arg2).get("FName")); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spinner_identity_type_old = (Spinner) findViewById(R.id.spinner_identity_type_old);
		SimpleAdapter simpleAdapter1 = new SimpleAdapter(this, NowVisasType, R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_identity_type_old.setAdapter(simpleAdapter1);
		spinner_identity_type_old.setPrompt("请选择证件种类");
		spinner_identity_type_old.setSelection(0);
		// Only a non-empty stored type code is handed to SpinnerUtil with the list and spinner, so
		// a first visit keeps position 0.
		String ss = QualificationReviewActivity.entity.getOLDVISATYPE();
		if (ss != null && !"".equals(ss))
		{
			SpinnerUtil.setSpinnerArray(ss, null, NowVisasType, spinner_identity_type_old);
		}
		spinner_identity_type_old.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The code stays in xcqzzl until saveInfos writes it to the entity, but the name
				// is written now.
				xcqzzl = NowVisasType.get(arg2).get("FCode");
				QualificationReviewActivity.entity.setOLDVISATYPEName(NowVisasType.get(arg2).get("FName")); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		et_id_no_old = (EditText) findViewById(R.id.et_id_no_old);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void submit() {

	}

	/**
	 * 保存个人信息到缓存
	 */
	private void saveInfos() {

		// Dates appear as yyyy-MM-dd in the TextViews, and the hyphens are removed below to get
		// the digit form stored in the entity.
		zjyxq = tv_passport_endline_get.getText().toString().trim();
		xczjhm = et_id_no_old.getText().toString().trim();
		xczjyxqz = tv_passport_endline_get_old.getText().toString().trim();

		zjyxq = zjyxq.replace("-", "");
		xczjyxqz = xczjyxqz.replace("-", "");

		// The checks run in order. The first empty value shows one toast, and nothing is written
		// to the entity.
		if (zjyxq == null || zjyxq.equals("")) {
			showToast("请设置证件有效期");
		}
		else if (xczjhm == null || xczjhm.equals("")) {
			showToast("请输入现持证件号码");
		}
		else if (xcqzqfdw == null || xcqzqfdw.equals("")) {
			showToast("请选择现持签证签发单位");
		}
		else if (xczjyxqz == null || xczjyxqz.equals("")) {
			showToast("请选择现持签证有效期");
		} else {
			QualificationReviewActivity.entity.setPASSVALI(zjyxq.replace("-", ""));
			QualificationReviewActivity.entity.setOLDVISANO(xczjhm);
			QualificationReviewActivity.entity.setOLDAPPRUNIT(xcqzqfdw);
			QualificationReviewActivity.entity.setOLDVISAVALI(xczjyxqz);
			// lhsf and xcqzzl are not checked. They hold whatever the spinner listeners last set.
			QualificationReviewActivity.entity.setIDENTITY(lhsf);
			QualificationReviewActivity.entity.setOLDVISATYPE(xcqzzl);
			// This screen is not finished, so the back button on the next page returns here with
			// its inputs kept.
			Intent intent = new Intent(this, FilloutApplyInfoActivity.class);
			startActivity(intent);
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
			saveInfos();
			break;
		case R.id.tv_passport_endline_get:
			// The helper is built with the target TextView, whose text saveInfos later reads as
			// the date.
			DatePickerHelper dh1 = new DatePickerHelper(this, tv_passport_endline_get);
			dh1.showDialog("请选择日期");
			break;
		case R.id.tv_identity_office_get:
			Intent intent1 = new Intent(this, ReleaseOrganActivity.class);
			// The request code is 0, but onActivityResult dispatches on resultCode, not
			// requestCode.
			startActivityForResult(intent1, 0);
			break;
		case R.id.tv_passport_endline_get_old:
			DatePickerHelper dh2 = new DatePickerHelper(this, tv_passport_endline_get_old);
			dh2.showDialog("请选择日期");
			break;
		}
	}

	private HashMap<String, String> ChosenOffice;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only result code 1002 is handled. Any other result, such as a cancel, leaves the current
		// office unchanged.
		case 1002:
			// For 1002, data and its extras must be present, because getExtras() is dereferenced
			// directly.
			ChosenOffice = (HashMap<String, String>) data.getExtras().getSerializable("officedata");
			if (ChosenOffice != null) {
				tv_identity_office_get.setText(ChosenOffice.get("FName"));
				// The code is held for saveInfos, while the name goes into the entity immediately
				// so getData can redisplay it later.
				xcqzqfdw = ChosenOffice.get("FCode");
				QualificationReviewActivity.entity.setOLDAPPRUNITName(ChosenOffice.get("FName"));
			}
			break;
		}
	}
}
