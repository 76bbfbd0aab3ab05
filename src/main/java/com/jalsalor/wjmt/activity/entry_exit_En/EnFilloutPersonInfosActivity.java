/*
 * Collects the applicant's identity and current-visa details for one step of an entry/exit
 * application and stores them in the shared static entity held by EnQualificationReviewActivity.
 * onCreate loads two lookup lists from the local tbl_data_info table. initView binds those lists
 * to spinners whose selections write codes into fields and names into the entity. getData then
 * pre-fills the names, passport number, old visa validity and issuing unit from that entity. Date
 * fields open a picker, the issuing-unit field opens EnReleaseOrganActivity and reads its reply in
 * onActivityResult, and the next button validates the input, saves it and starts
 * EnFilloutApplyInfoActivity.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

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
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 填写个人信息页面
 *
 */
public class EnFilloutPersonInfosActivity extends BaseActivity {

	/**
	 * Set to the newest instance in onCreate so other screens can reach it; it is not cleared in
	 * this class.
	 */
	public static EnFilloutPersonInfosActivity instance;

	private DBService db;

	/** 显示信息的控件 */
	private TextView show_english_firstname, show_english_lastname,
			show_passport_type, show_passport_no, tv_identity_office_get,
			tv_passport_endline_get_old, tv_passport_endline_get;

	/** 拿到spinner的控件信息等 */
	private Spinner spinner_identity, spinner_identity_type_old;
	private SimpleAdapter simpleAdapter;
	/**
	 * Each row is one tbl_data_info record: "FName" is shown in the spinner and "FCode" is the
	 * value stored.
	 */
	private List<HashMap<String, String>> ComeIdentity;// 来华身份

	private List<HashMap<String, String>> PaperType;// 证件种类

	/** 选择的发证机关 */
	private HashMap<String, String> ChosenOffice;

	/** 个人基本信息 */
	private String passno, chinese_name, english_firstname, english_lastname,
			birthday, country;

	/** 您需要填入的数据 */
	private String lhsf, xcqzzl, zjyxq, xczjhm, xcqzqfdw, xczjyxqz;

	private HashMap<String, String> preInfos;

	/** 上一步、下一步按钮 */
	private Button btn_next, btn_back;

	private EditText et_id_no_old;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillout_infos);
		instance = this;

		db = new DBService(this);

		// 获取来华身份信息
		ComeIdentity = db
				.query("select * from tbl_data_info where Ftype = 'ComeIdentity'");
		// 获取证件种类信息
		PaperType = db
				.query("select * from tbl_data_info where Ftype = 'PaperType'");

		initView();
		// getData runs after initView because it writes into the views that initView looks up.
		getData();
	}

	/**
	 * 从intent取得preinfos，并用申请实体中的信息填充界面。
	 */
	private void getData() {
		preInfos = (HashMap<String, String>) getIntent().getSerializableExtra(
				"preinfos");
		show_english_firstname.setText(EnQualificationReviewActivity.entity
				.getENSURNAME());
		show_english_lastname.setText(EnQualificationReviewActivity.entity
				.getENGIVENAME());
		show_passport_no
				.setText(EnQualificationReviewActivity.entity.getPASSNO());
		String endTime = "";
		// The stored value needs at least eight characters for the substrings below; null or empty
		// leaves the date field blank.
		String yxqz = EnQualificationReviewActivity.entity.getOLDVISAVALI();
		if (yxqz != null && !"".equals(yxqz)) {
			// yyyyMMdd -> yyyy-MM-dd
			endTime = yxqz.substring(0, 4)
					+ "-"
					+ yxqz.substring(4, 6)
					+ "-"
					+ yxqz.substring(6, 8);
		}
		
		tv_passport_endline_get_old.setText(endTime);
		// The passport number is only a default; whatever the user leaves in this field is saved
		// as OLDVISANO.
		et_id_no_old.setText(EnQualificationReviewActivity.entity.getPASSNO());
		tv_identity_office_get
				.setText(EnQualificationReviewActivity.entity.getOLDAPPRUNITName());
		// Starting from the entity's existing code lets saveInfos pass the issuing-unit check
		// without reopening the picker; onActivityResult replaces it after a new choice.
		xcqzqfdw = EnQualificationReviewActivity.entity.getOLDAPPRUNIT();
	}

	/**
	 * 初始化画面
	 */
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

		// 来华身份
		spinner_identity = (Spinner) findViewById(R.id.spinner_identity);
		simpleAdapter = new SimpleAdapter(this, ComeIdentity,
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_identity.setAdapter(simpleAdapter);
		spinner_identity.setPrompt("请选择来华身份");
		// Selecting row 0 with a listener attached normally triggers onItemSelected at first
		// layout, so lhsf and the identity name get values even if the user never touches the
		// spinner.
		spinner_identity.setSelection(0);
		spinner_identity
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position in ComeIdentity; the code goes to a field for
						// saveInfos, while the display name goes to the entity at once.
						lhsf = ComeIdentity.get(arg2).get("FCode");
						EnQualificationReviewActivity.entity.setIDENTITYName(ComeIdentity.get(arg2).get("FName"));
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// 证件种类
		spinner_identity_type_old = (Spinner) findViewById(R.id.spinner_identity_type_old);
		SimpleAdapter simpleAdapter1 = new SimpleAdapter(this, PaperType,
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_identity_type_old.setAdapter(simpleAdapter1);
		spinner_identity_type_old.setPrompt("请选择证件种类");
		spinner_identity_type_old.setSelection(0);
		spinner_identity_type_old
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Same pattern as the identity spinner: the code waits in xcqzzl for
						// saveInfos, and the name is written to the entity immediately.
						xcqzzl = PaperType.get(arg2).get("FCode");
						EnQualificationReviewActivity.entity.setOLDVISATYPEName(PaperType.get(arg2).get("FName"));
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		et_id_no_old = (EditText) findViewById(R.id.et_id_no_old);

		// 上一步，下一步
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 保存信息，并且跳转到下一个画面
	 */
	private void saveInfos() {

		// The dates are read back from the text views and the dashes are removed, which turns the
		// picker's yyyy-MM-dd form back into the eight-digit form that getData reads.
		zjyxq = tv_passport_endline_get.getText().toString().trim();
		xczjhm = et_id_no_old.getText().toString().trim();
		xczjyxqz = tv_passport_endline_get_old.getText().toString().trim();
		zjyxq = zjyxq.replace("-", "");
		xczjyxqz = xczjyxqz.replace("-", "");
		// The checks run in order and only the first missing value is reported; nothing is written
		// to the entity until all four pass.
		if (zjyxq == null || zjyxq.equals("")) {
			showToast("请设置证件有效期");
		} else if (xczjhm == null || xczjhm.equals("")) {
			showToast("请输入现持证件号码");
		} else if (xcqzqfdw == null || xcqzqfdw.equals("")) {
			showToast("请选择现持签证签发单位");
		} else if (xczjyxqz == null || xczjyxqz.equals("")) {
			showToast("请选择现持签证有效期");
		} else {
			EnQualificationReviewActivity.entity.setPASSVALI(zjyxq.replace("-", ""));
			EnQualificationReviewActivity.entity.setOLDVISANO(xczjhm);
			EnQualificationReviewActivity.entity.setOLDAPPRUNIT(xcqzqfdw);
			EnQualificationReviewActivity.entity.setOLDVISAVALI(xczjyxqz);
			EnQualificationReviewActivity.entity.setIDENTITY(lhsf);
			EnQualificationReviewActivity.entity.setOLDVISATYPE(xcqzzl);
			
			Intent intent = new Intent(EnFilloutPersonInfosActivity.this, EnFilloutApplyInfoActivity.class);
			// This screen is not finished, so going back from the next screen returns here with
			// the fields still filled in.
			startActivity(intent);
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Leaves without saving; values chosen through the spinners or the office picker have
			// already been written to the entity.
			finish();
			break;

		case R.id.btn_next:
			saveInfos();
			break;

		case R.id.tv_passport_endline_get:
			new DatePickerHelper(this, tv_passport_endline_get)
					.showDialog("请选择日期");
			break;

		case R.id.tv_identity_office_get:
			Intent intent = new Intent(this, EnReleaseOrganActivity.class);
			// onActivityResult switches on the result code rather than this request code.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.tv_passport_endline_get_old:
			new DatePickerHelper(this, tv_passport_endline_get_old)
					.showDialog("请选择日期");
			break;
			
		default:
			break;
		}
	}

	private void submit() {
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// The organ screen's reply carries an "officedata" map whose FName is shown and whose
		// FCode becomes xcqzqfdw.
		case 1002:// 选择发证机关
			ChosenOffice = (HashMap<String, String>) data.getExtras()
					.getSerializable("officedata");
			if (ChosenOffice != null) {
				tv_identity_office_get.setText(ChosenOffice.get("FName"));
				xcqzqfdw = ChosenOffice.get("FCode");
				EnQualificationReviewActivity.entity.setOLDAPPRUNITName(ChosenOffice.get("FName"));
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
	};

}
