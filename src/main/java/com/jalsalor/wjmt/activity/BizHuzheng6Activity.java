/*
 * Looks up the appointment recorded for an ID card number and hands it to BizHuzheng6ListActivity.
 * submit sends the trimmed number with code 403 on a worker thread, and JSONParserUtil turns the
 * reply into a map whose object entry is cast to HuzhengProcess. The worker fills flagmsg and
 * reservation before posting 1, -1 or -2. The main-thread handler then reads them to open the list
 * or show a toast.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.HuzhengProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 户政办-户政元预约 
 * 
 */
public class BizHuzheng6Activity extends BaseActivity {
	
	private ClearableEditText et_0;
	private Button btn_back;
	private Button btn_submit;
	
	// 根据SFZ号查询已预约信息（返回组装后的预约对象）
	private HuzhengProcess reservation = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.biz_huzheng6);
		
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page96");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Runs for every code, so the dialog from submit closes on success, refusal and
				// error.
				if (progressDialog != null)
					progressDialog.dismiss();
				
				switch (msg.what) {
				case 1:
					// The single result is wrapped in a list because the list screen reads a List
					// from the "reservations" extra; the key must match on both sides.
					Intent intent = new Intent(BizHuzheng6Activity.this, BizHuzheng6ListActivity.class);
					List<HuzhengProcess> reservations = new ArrayList<HuzhengProcess>();
					reservations.add(reservation);
					intent.putExtra("reservations", (Serializable)reservations);
					startActivity(intent);
					break;
				case -1:				
					showToast(flagmsg);					
					break;
				case -2:
					showToast("业务繁忙，请稍后再试");
					break;
				}
			};
		};
	}
	
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_0 = (ClearableEditText) findViewById(R.id.et_0);
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	
		String haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		et_0.setText(haoma);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}
	
	private void submit() {
		// Trimmed before the check, so a field of only spaces counts as empty.
		final String idCard = et_0.getText().toString().trim();
		if(idCard.equals("")) {
			showToast("身份证号码不能为空");
		} else {
			showProgressDialog(BizHuzheng6Activity.this);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] keys = new String[] { "idCard" };
					String[] values = new String[] { idCard };
					
					String str2 = "";
					String str3 = "";
					try { 
						Class<HuzhengProcess> clazz = HuzhengProcess.class;
						String resultJson = new InterfaceWJTImpl().submitTable("403", keys, values, str2, str3);
						Map<String, Object> resultMap = JSONParserUtil.parseHessianResult4Obj(clazz, resultJson);
						// A missing flagmsg entry makes toString throw, which lands in the -2
						// branch.
						flagmsg = resultMap.get("flagmsg").toString();
						// equals matches only the string "1"; a flag parsed as any other type
						// falls to -1.
						if("1".equals(resultMap.get("flag"))) {
							// Assigned before posting 1 so the handler finds the new object when
							// it builds the intent.
							reservation = (HuzhengProcess)resultMap.get("object");
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(-1);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(-2);
						e.printStackTrace();
					}
				}
			}).start();
			
		}	
	}

}
