/*
 * Second screen of the appointment flow: shows vehicle details from the shared
 * FilloutVerificationActivity.cardInfo and collects a mailing address, postal code, email and use
 * type. The spinner listener keeps the chosen use type's code and display name. On next, saveData
 * checks the fields in order and stops with a toast at the first one that fails. Only when all
 * pass does it write them into cardInfo and open AppointChoseActivity.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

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

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;

/**
 * 车辆预约 ---填写申请信息界面
 */

public class FillApplyInfoActivity extends BaseActivity{
	
	private Button btn_back;
	private Button btn_next;
	/**
	 * ConfirmAppointInfosActivity finishes this screen through this field after a successful
	 * submit.
	 */
	public static FillApplyInfoActivity instance = null;
	
	private TextView show_car_id_no;
	private TextView show_brand_model;
	private TextView show_car_owner;
	private TextView show_owner_phone_no;
	private TextView show_id_address;
	
	private EditText et_mail_address;
	private EditText et_postal_code;
	private EditText et_email_address;
	private Spinner spinner_use_type;
	
	/**
	 * Code ("FCode") of the chosen use type, later stored with setSyxz; syxzxs holds its display
	 * name ("FName").
	 */
	private String useType;
	private String mail_address;
	private String postal_code;
	private String email_address;
	private String syxzxs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_table_infos);		
		instance = this;
		
		initView();
		adapterData();
	}
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		show_car_id_no=(TextView) findViewById(R.id.show_car_id_no);
		show_brand_model=(TextView) findViewById(R.id.show_brand_model);
		show_car_owner=(TextView) findViewById(R.id.show_car_owner);
		show_owner_phone_no=(TextView) findViewById(R.id.show_owner_phone_no);
		show_id_address=(TextView) findViewById(R.id.show_id_address);
		
		et_mail_address=(EditText) findViewById(R.id.et_mail_address);
		et_postal_code=(EditText) findViewById(R.id.et_postal_code);
		et_email_address=(EditText) findViewById(R.id.et_email_address);
		spinner_use_type=(Spinner) findViewById(R.id.spinner_use_type);
		
		// Each row shows the "FName" value of one map from Constants.useType().
		SimpleAdapter simpleAdapter=new SimpleAdapter(this, Constants.useType(), R.layout.simple_adapter, new String[]{"FName"}, new int[]{R.id.tv_show});  
        spinner_use_type.setAdapter(simpleAdapter);
        spinner_use_type.setPrompt("请选择证件种类");
        spinner_use_type.setSelection(0);
        spinner_use_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads position arg2 from a fresh call to Constants.useType(), which assumes it
				// returns the same order as the list given to the adapter.
				useType=(String) ((HashMap) Constants.useType().get(arg2)).get("FCode");
				syxzxs = (String) ((HashMap) Constants.useType().get(arg2)).get("FName");
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * 获取数据填充到相应控件中
	 */
	private void adapterData() {
		show_car_id_no.setText(FilloutVerificationActivity.cardInfo.getClsbdh());		//车辆识别代号
		show_brand_model.setText(FilloutVerificationActivity.cardInfo.getPpxh());		//品牌型号
		show_car_owner.setText(FilloutVerificationActivity.cardInfo.getSyr());			//所有人
		show_owner_phone_no.setText(FilloutVerificationActivity.cardInfo.getSjhm());	//手机号码
		show_id_address.setText(FilloutVerificationActivity.cardInfo.getZsdz());		//证书地址
	}
	
	private void saveData(){
		// Trimming makes input with only spaces count as empty.
		mail_address = et_mail_address.getText().toString().trim();
		postal_code=et_postal_code.getText().toString().trim();
		email_address=et_email_address.getText().toString().trim();
		
		if(mail_address==null || "".equals(mail_address)){
			showToast("请输入邮寄地址");
		}else{
			if(postal_code==null || "".equals(postal_code)){
				showToast("请输入邮政编码");
			}else{
				if(email_address==null || "".equals(email_address)){
					showToast("请输入电子邮箱 ");
				}else{
					// The only format check is an "@" anywhere, so "a@" passes.
					if(!email_address.contains("@")){
						showToast("请输入正确的电子邮箱 ");
					}else{							
						// cardInfo is changed only after all four checks pass, and later screens
						// read these values from it.
						FilloutVerificationActivity.cardInfo.setYjdz(mail_address);
						FilloutVerificationActivity.cardInfo.setYzbm(postal_code);
						FilloutVerificationActivity.cardInfo.setDzyx(email_address);
						FilloutVerificationActivity.cardInfo.setSyxz(useType);
						FilloutVerificationActivity.cardInfo.setSyxzxs(syxzxs);
						
						// This screen is not finished, so back returns here; the confirm screen
						// closes it after submitting.
						Intent intent = new Intent(FillApplyInfoActivity.this, AppointChoseActivity.class);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_next:
			saveData();
			break;

		default:
			break;
		}
	}
	private Handler mHandler=new Handler(){};
	
	private void submit() {}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
	}
	
}
