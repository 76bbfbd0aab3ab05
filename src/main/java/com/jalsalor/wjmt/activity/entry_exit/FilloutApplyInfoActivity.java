/*
 * Collects the visa application details (entry date, contact phone, lodging address, visa type,
 * reason and number of valid entries) and stores them on the shared
 * QualificationReviewActivity.entity. Visa types and reasons come from the local tbl_data_info
 * table, and the entry-count options are built in code. Each spinner choice writes its FCode to a
 * field here and its FName onto the entity. When Next is pressed, the form is checked and copied
 * onto the entity. Then either the relatives form opens or a summary dialog appears whose confirm
 * button sends the entity on a worker thread, with the result handled on the UI thread through
 * mHandler.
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

public class FilloutApplyInfoActivity extends BaseActivity {

	private Button btn_back,btn_next;
	private TextView tv_entry_date_get;
	private EditText et_phone_no,et_address;
	private Spinner spinner_passport_type,spinner_apply_reason,spinner_availuable_times;
	/**
	 * Static handle to the live screen, assigned in onCreate.
	 */
	public static FilloutApplyInfoActivity instance;
	private HashMap<String, String> mapResult;
	/**
	 * What code the worker thread in submit posts and mHandler matches on, so the handler knows
	 * the submission result is ready.
	 */
	private final static int SUBMIT_DATA = 0x00010001;
	private DBService db;
	private List<HashMap<String, String>> ApplyReasons;
	private List<HashMap<String, String>> visaTypes;
	private List<HashMap<String, String>> AvailTimes;
	private HashMap<String, String> map;
	/**
	 * Selected codes and trimmed field values: sqqzzl visa type, sqsy reason, yxcs entry count,
	 * rjrq entry date without hyphens, zhlxdh phone, zsdz address. They are copied onto the entity
	 * in submitOrNext.
	 */
	private String sqqzzl,sqsy,yxcs,rjrq,zsdz,zhlxdh;
	/**
	 * Set by the reason spinner: true for reason codes "6" and "14". It decides whether Next goes
	 * to the relatives form or to the confirm dialog.
	 */
	private boolean mFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_infos);
		
		instance = this;
		
		db = new DBService(getApplicationContext());
		
		// 需要重新查询一次数据
		visaTypes = db.query("select * from tbl_data_info where Ftype = 'ApplyVisasType'");
		// Both lists must be loaded before initView, because their spinner adapters and selection
		// listeners index straight into them. Each row is read through its FCode and FName keys.
		ApplyReasons = db.query("select * from tbl_data_info where Ftype = 'ApplySubject'");
		Log.e("visatypes.size", visaTypes.size() + "");
		
		initView();
		setData();
		
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		tv_entry_date_get = (TextView) findViewById(R.id.tv_entry_date_get);
		tv_entry_date_get.setOnClickListener(this);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setText(QualificationReviewActivity.entity.getADDRESS());
		
		spinner_passport_type = (Spinner) findViewById(R.id.spinner_passport_type);
		spinner_apply_reason = (Spinner) findViewById(R.id.spinner_apply_reason);
		spinner_availuable_times = (Spinner) findViewById(R.id.spinner_availuable_times);
		
		// Each spinner row shows the FName value in tv_show. Because the adapter wraps the same
		// list, a selected position maps directly to the matching row in the listener.
		SimpleAdapter adapter1 = new SimpleAdapter(this,
				visaTypes, R.layout.simple_adapter, new String[] {"FName"},
				new int[] { R.id.tv_show });
		spinner_passport_type.setAdapter(adapter1);
		spinner_passport_type.setPrompt("请选择申请签证种类");
		// Makes the first row the default choice, so the code field can be filled without the user
		// opening the spinner.
		spinner_passport_type.setSelection(0);
		spinner_passport_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The code is kept for submitOrNext, and the readable name goes straight onto the
				// entity so the summary dialog can show it.
				sqqzzl = visaTypes.get(arg2).get("FCode");
				QualificationReviewActivity.entity.setAPPLVISATYPEName(visaTypes.get(arg2).get("FName"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		SimpleAdapter adapter2 = new SimpleAdapter(this,
				ApplyReasons, R.layout.simple_adapter, new String[] {"FName"},
				new int[] { R.id.tv_show });
		spinner_apply_reason.setAdapter(adapter2);
		spinner_apply_reason.setPrompt("请选择申请签证事由");
		spinner_apply_reason.setSelection(0);
		spinner_apply_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				sqsy = ApplyReasons.get(arg2).get("FCode");
				QualificationReviewActivity.entity.setSIGNRESNName((ApplyReasons.get(arg2).get("FName")));
				// Reason codes "6" and "14" turn the button into a Next button and set mFlag, so
				// the relatives form is filled before submitting. Any other code shows the submit
				// image and goes to the confirm dialog.
				if(sqsy.equals("6") || sqsy.equals("14")) {
					btn_next.setBackgroundResource(R.drawable.btn_churunjing_next);
					mFlag = true;
				} else {
					btn_next.setBackgroundResource(R.drawable.btn_submit);
					mFlag = false;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Must come before adapter3 is built, because AvailTimes stays null until addData fills
		// it.
		addData();
		
		SimpleAdapter adapter3 = new SimpleAdapter(this,
				AvailTimes, R.layout.simple_adapter, new String[] {"FName"},
				new int[] { R.id.tv_show });
		spinner_availuable_times.setAdapter(adapter3);
		spinner_availuable_times.setPrompt("请选择有效次数");
		spinner_availuable_times.setSelection(0);
		spinner_availuable_times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				yxcs = AvailTimes.get(arg2).get("FCode");
				QualificationReviewActivity.entity.setAPPLVISATIMEName(AvailTimes.get(arg2).get("FName"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	}
	
	/**
	 * Fills the form from the entity so that returning to this screen shows earlier input. The
	 * stored entry date is compact digits split 4-2-2, e.g. "12345678" becomes "1234-56-78". The
	 * split needs at least eight characters; null or empty gives a blank field.
	 */
	private void setData() {
		String str = "";
        String mDate = QualificationReviewActivity.entity.getENTERDATE();
        if (mDate != null && !"".equals(mDate)) {
        	str = mDate.substring(0, 4) + "-"
			 + mDate.substring(4, 6) + "-"
			 + mDate.substring(6, 8);
        }
        tv_entry_date_get.setText(str);
		
        // PHOTONO holds the contact phone, written by submitOrNext.
        et_phone_no.setText(QualificationReviewActivity.entity.getPHOTONO());
		et_address.setText(QualificationReviewActivity.entity.getADDRESS());
	}

	/**
	 * Shows every field of the entity in a read-only dialog for a last check. Cancel only closes
	 * the dialog; confirm starts the upload.
	 */
	private void showDialog_Layout(Context context) {
		LayoutInflater inflater =LayoutInflater.from(this);  
	    View layout = inflater.inflate(R.layout.dialoglayout1, null); 
	    TextView tv_english_firstname = (TextView) layout.findViewById(R.id.tv_english_firstname);
	    tv_english_firstname.setText(QualificationReviewActivity.entity.getENSURNAME());
	    TextView tv_english_lastname = (TextView) layout.findViewById(R.id.tv_english_lastname);
	    tv_english_lastname.setText(QualificationReviewActivity.entity.getENGIVENAME());
	    TextView tv_chinese_name = (TextView) layout.findViewById(R.id.tv_chinese_name);
	    tv_chinese_name.setText(QualificationReviewActivity.entity.getCHNNAME());
	    TextView tv_sex = (TextView) layout.findViewById(R.id.tv_sex);
	    tv_sex.setText(QualificationReviewActivity.entity.getSEXName());
	    TextView tv_birthday = (TextView) layout.findViewById(R.id.tv_birthday);
	    tv_birthday.setText(QualificationReviewActivity.entity.getBIRTHDAY());
	    TextView tv_passport_type = (TextView) layout.findViewById(R.id.tv_passport_type);
	    tv_passport_type.setText(QualificationReviewActivity.entity.getPASSTYPEName());
	    TextView tv_country = (TextView) layout.findViewById(R.id.tv_country);
	    tv_country.setText(QualificationReviewActivity.entity.getCOUNTRYName());
	    TextView tv_passno = (TextView) layout.findViewById(R.id.tv_passno);
	    tv_passno.setText(QualificationReviewActivity.entity.getPASSNO());
	    TextView tv_passvali = (TextView) layout.findViewById(R.id.tv_passvali);
	    tv_passvali.setText(QualificationReviewActivity.entity.getPASSVALI());
	    TextView tv_identity = (TextView) layout.findViewById(R.id.tv_identity);
	    tv_identity.setText(QualificationReviewActivity.entity.getIDENTITYName());
	    TextView tv_oldvisano = (TextView) layout.findViewById(R.id.tv_oldvisano);
	    tv_oldvisano.setText(QualificationReviewActivity.entity.getOLDVISANO());
	    TextView tv_olddapprunt = (TextView) layout.findViewById(R.id.tv_olddapprunt);
	    tv_olddapprunt.setText(QualificationReviewActivity.entity.getOLDAPPRUNITName());
	    TextView tv_oldvisatype = (TextView) layout.findViewById(R.id.tv_oldvisatype);
	    tv_oldvisatype.setText(QualificationReviewActivity.entity.getOLDVISATYPEName());
	    TextView tv_oldvisavali = (TextView) layout.findViewById(R.id.tv_oldvisavali);
	    tv_oldvisavali.setText(QualificationReviewActivity.entity.getOLDVISAVALI()); 
	    TextView tv_enterdate = (TextView) layout.findViewById(R.id.tv_enterdate);
	    tv_enterdate.setText(QualificationReviewActivity.entity.getENTERDATE());
	    TextView tv_phone = (TextView) layout.findViewById(R.id.tv_phone);
	    tv_phone.setText(QualificationReviewActivity.entity.getPHOTONO());
	    TextView tv_address = (TextView) layout.findViewById(R.id.tv_address);
	    tv_address.setText(QualificationReviewActivity.entity.getADDRESS());
	    TextView tv_applyvisatype = (TextView) layout.findViewById(R.id.tv_applyvisatype);
	    tv_applyvisatype.setText(QualificationReviewActivity.entity.getAPPLVISATYPEName());
	    TextView tv_signresn = (TextView) layout.findViewById(R.id.tv_signresn);
	    tv_signresn.setText(QualificationReviewActivity.entity.getSIGNRESNName());
	    TextView tv_applyvisatime = (TextView) layout.findViewById(R.id.tv_applyvisatime);
	    tv_applyvisatime.setText(QualificationReviewActivity.entity.getAPPLVISATIMEName());
	    
	    Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
	    Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
	    
	    // A plain Dialog with the custom MyTheme style, holding the inflated summary layout.
	    final Dialog dialog = new Dialog(this, R.style.MyTheme);
	    dialog.setContentView(layout);
	    dialog.show();
	    
	    btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	    
	    btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
				// submit only starts a thread and returns at once, so the dialog closes while the
				// progress dialog shown by submit stays up.
				dialog.dismiss();
			}
		});
}

	/**
	 * Builds the fixed list of entry-count options with codes 0, 1, 2, 3, 4 and 9. Each option
	 * needs a fresh map, because reusing one instance would leave every list entry pointing at the
	 * last values.
	 */
	private void addData() {
		AvailTimes = new ArrayList<HashMap<String,String>>();
		map = new HashMap<String, String>();
		map.put("FCode", "0");
		map.put("FName", "零次");
		AvailTimes.add(map);
		map = new HashMap<String, String>();
		map.put("FCode", "1");
		map.put("FName", "一次出入境");
		AvailTimes.add(map);
		map = new HashMap<String, String>();
		map.put("FCode", "2");
		map.put("FName", "二次有效");
		AvailTimes.add(map);
		map = new HashMap<String, String>();
		map.put("FCode", "3");
		map.put("FName", "一次出境");
		AvailTimes.add(map);
		map = new HashMap<String, String>();
		map.put("FCode", "4");
		map.put("FName", "一次入境");
		AvailTimes.add(map);
		map = new HashMap<String, String>();
		map.put("FCode", "9");
		map.put("FName", "多次有效");
		AvailTimes.add(map);
	}

	/**
	 * Reads and trims the three text inputs and removes hyphens from the date, so "1234-56-78"
	 * becomes "12345678" to match the stored form. The checks run in the order date, phone,
	 * address; the first empty one shows a toast and returns before anything is written to the
	 * entity.
	 */
	private void submitOrNext() {
		rjrq = tv_entry_date_get.getText().toString().trim();
		zhlxdh = et_phone_no.getText().toString().trim();
		zsdz = et_address.getText().toString().trim();
		rjrq = rjrq.replace("-", "");
		if(rjrq == null || rjrq.equals("")) {
			showToast("请选择入境日期");
			return;
		}
		if(zhlxdh == null || zhlxdh.equals("")) {
			showToast("请输入在华联系电话");
			return;
		}
		if(zsdz == null || zsdz.equals("")) {
			showToast("请输入住宿地址");
			return;
		}
		
		// Everything is written before branching, so both the relatives form and the summary
		// dialog see the current input, including the spinner codes.
		QualificationReviewActivity.entity.setENTERDATE(rjrq);
		QualificationReviewActivity.entity.setPHOTONO(zhlxdh);
		QualificationReviewActivity.entity.setADDRESS(zsdz);
		QualificationReviewActivity.entity.setSIGNRESN(sqsy);
		QualificationReviewActivity.entity.setAPPLVISATYPE(sqqzzl);
		QualificationReviewActivity.entity.setAPPLVISATIME(yxcs);
	    if(mFlag) {
	    	Intent intent = new Intent(FilloutApplyInfoActivity.this, FilloutRelativesInfosActivity.class);
			startActivity(intent);
	    } else {
	    	showDialog_Layout(FilloutApplyInfoActivity.this);
	    }
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, then the ids this screen handles.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			submitOrNext();
			break;
		case R.id.tv_entry_date_get:
			// Opens a date picker tied to the entry-date text view, which is the field
			// submitOrNext later reads the date from.
			DatePickerHelper dp = new DatePickerHelper(FilloutApplyInfoActivity.this, tv_entry_date_get);
	        dp.showDialog("请选择日期");
			break;
		case R.id.tv_identity_office_get:
			Intent intent = new Intent(FilloutApplyInfoActivity.this, ReleaseOrganActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交信息
	 */
	private void submit() {
		// The progress dialog stays until mHandler receives SUBMIT_DATA and calls dismissDialog.
		showProgressDialog(FilloutApplyInfoActivity.this);
		// The remote call runs off the UI thread. The result goes back through the handler,
		// because only the UI thread may touch views.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// mapResult is written here and read only after the message below is handled, so
				// the handler always sees this call's result.
				mapResult = new InterfaceWJTImpl().ApplyInfosWithoutVisit(QualificationReviewActivity.entity);
				mHandler.sendEmptyMessage(SUBMIT_DATA);
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and can show dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SUBMIT_DATA) {
				dismissDialog();
				if (mapResult != null) {
					// A flag of "1" means the server accepted the application. In both branches,
					// only the part of flagmsg before the "<English>" marker is shown.
					if("1".equals(mapResult.get("flag"))) {
						new AlertDialog.Builder(FilloutApplyInfoActivity.this)
							.setTitle("提示")
							.setCancelable(false)
							.setMessage(mapResult.get("flagmsg").split("<English>")[0])
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// On success, this screen and the two earlier form screens are
									// closed. The shared entity is then replaced with an empty
									// PreHandleEntity so the next application starts clean.
									finish();
									FilloutPersonInfosActivity.instance.finish();
									QualificationReviewActivity.instance.finish();
									QualificationReviewActivity.entity = new PreHandleEntity();
								}
							}).show();
					} else {
						// On failure, the server message is shown and the user stays on this
						// screen, so the input can be corrected and sent again.
						new AlertDialog.Builder(FilloutApplyInfoActivity.this)
							.setTitle("提示")
							.setCancelable(false)
							.setMessage(mapResult.get("flagmsg").split("<English>")[0])
							.setPositiveButton("确定", null).show();
					}
				} else {
					// A null result means the call returned no data, so a generic server-error
					// toast is shown.
					showToast("访问服务器出错");
					return;
				}
			}
		};
	};
	
}
