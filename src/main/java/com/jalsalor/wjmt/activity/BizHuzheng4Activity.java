/*
 * Collects an appointment: the area, hall, business type and time slot are picked through
 * BizHuzheng3QueryActivity, and the date, name, ID number and mobile are typed in. Each pick goes
 * through query, which checks the earlier picks, records index and starts the picker with that
 * index as both flag and request code. onActivityResult then stores the returned code and name per
 * request code. The time-slot pick first fetches the business type with getYYData and opens the
 * picker from the handler. submit validates everything, hands a value list and a display list to
 * BusinessProcessActivity through static fields, and starts BizEnsureActivity.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BizProcessVo;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 户政 预约信息录入
 */
@SuppressLint("HandlerLeak")
public class BizHuzheng4Activity extends BaseActivity {

	private Button btn_back,btn_submit;
	private ClearableEditText et_0,et_1,et_2,et_4,et_5,et_6,et_7;
	/**
	 * code0, code1 and code3 stay null until the matching picker returns RESULT_OK; query and
	 * submit treat null as not chosen yet.
	 */
	private String code0,code1,code3;
	private TextView tv_date3;
	/**
	 * Public static, so other screens can read name1, name3 and the digit-only date set in submit;
	 * they hold the last values written by any instance.
	 */
	public static  String name1 , name3, date;
	private String name2;
	/**
	 * Starts non-null, so query(3) passes its business-type check before any business type is
	 * picked; getYYData then replaces the value with the server's code.
	 */
	private String code2 = "010121";
	private FinishReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng4);
		
		receiver = new FinishReceiver(this);
		initLayout();
		
		// what 5 carries the business type code from getYYData and opens the time-slot picker with
		// the current hall, that code and the shown date. index is still 3 from query, so 3 serves
		// as both the flag and the request code.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch(msg.what){
					case 1 :
						Intent intent = new Intent(BizHuzheng4Activity.this,SearchresultActivity.class);
						intent.putExtra("list", (Serializable)list);
						intent.putExtra("flag", "9");
						startActivity(intent);
					break;
					case 5:
						code2 = (String) msg.obj;
						Intent intent1 = new Intent(BizHuzheng4Activity.this,BizHuzheng3QueryActivity.class);
						intent1.putExtra("code", code1);
						intent1.putExtra("businessTypeCode", code2);
						intent1.putExtra("yuyueDate", tv_date3.getText().toString());
						intent1.putExtra("flag", index);
						startActivityForResult(intent1, index);
					break;
					default:
					break;
				}
			};
		};
		
	}
	
	private void initLayout(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		et_0 = (ClearableEditText) findViewById(R.id.et_0);
		et_1 = (ClearableEditText) findViewById(R.id.et_1);
		et_2 = (ClearableEditText) findViewById(R.id.et_2);
		tv_date3 = (TextView) findViewById(R.id.tv_date3);
		et_4 = (ClearableEditText) findViewById(R.id.et_4);
		et_5 = (ClearableEditText) findViewById(R.id.et_5);
		et_6 = (ClearableEditText) findViewById(R.id.et_6);
		et_7 = (ClearableEditText) findViewById(R.id.et_7);
		
		et_2.setText("身份证");
		
		et_0.setOnClickListener(this);
		et_1.setOnClickListener(this);
		et_4.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		// This is the default date shown; submit later rejects it if DateUtils.dateDiff gives less
		// than 1.
		tv_date3.setText(DateUtils.getSpecifiedDay(1));
		
		//填充默认身份证号码
		String haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		et_6.setText(haoma);
		
	}
	
	/**
	 * 0 区域
	 * 1 办证中心
	 * 2 业务类型
	 * 3 时间段
	 */
	private int index;
	/**
	 * et_0, et_1 and et_4 get this listener in initLayout; et_4 opens the time-slot picker through
	 * query(3).
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_back:
				finish();
			break;
			case R.id.btn_submit:
				submit();
			break;
			case R.id.et_0:
				query(0);
			break;
			case R.id.et_2:
				query(2);
			break;
			case R.id.et_4:
				query(3);
			break;
			case R.id.et_1:
				query(1);
			break;
		}
	}
	
	/**
	 * index is set before the checks so that the handler and onActivityResult match the current
	 * pick. Example: query(1) with no area picked only shows a toast; with code0 set it opens the
	 * picker with code=code0, flag 1 and request code 1.
	 */
	private void query(int i) {
		index = i;
		if(i == 1 && code0 == null){
			showToast("请先选择区域");
		}else if(i == 2 && code1 == null){
			showToast("请先选择办证中心");
		}else{
			if(i==3) {
				if(code0 == null){
					showToast("请先选择区域");
					return;
				}
				if(code1 == null){
					showToast("请先选择办证中心");
					return;
				}
				if(code2 == null){
					showToast("请先选择业务类型");
					return;
				}
			}
			Intent intent = new Intent(BizHuzheng4Activity.this,BizHuzheng3QueryActivity.class);
			if(i == 1){
				intent.putExtra("code", code0);
			}else if(i == 2) {
				intent.putExtra("code", code1);
			}else if(i == 3) {
				// Time slots need the business type from the server first; the picker is started
				// later from the handler's case 5.
				getYYData();
				return;
			}
			intent.putExtra("flag", i);
			startActivityForResult(intent, i);
		}
	}
	
	/**
	 * Asks the server for the business type of the chosen area and hall and passes the first
	 * result's code to the handler as what 5. Any other flag or a parse error sends
	 * MSG_GET_DATA_ERROR, which only closes the progress dialog.
	 */
	private void getYYData() {
		showProgressDialog(this);
		new Thread(){
			public void run() {
				// Only the first result's businessTypeCode is used; an empty result array throws
				// JSONException and takes the error path.
				String result = new InterfaceWJTImpl().getBussinessCode(code0, code1);
				try {
					JSONObject obj = new JSONObject(result);
					if("1".equals(obj.getString("flag"))){
						JSONArray ja = obj.getJSONArray("result");
						Message msg = Message.obtain();
						msg.obj = ja.getJSONObject(0).getString("businessTypeCode");
						msg.what = 5;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_GET_DATA_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_DATA_ERROR);
				}
			};
		}.start();
	}

	/**
	 * The checks run in a fixed order and stop at the first failure with a toast: the four picks,
	 * the date, the name, the ID number, then the mobile.
	 */
	private void submit(){
		if(code0 == null){
			showToast("请选择区域");
			return;
		}else if(code1 == null){
			showToast("请选择办证中心");
			return;
		}else if(code2 == null){
			showToast("请选择业务类型");
			return;
		}else if(code3 == null){
			showToast("请选择预约时间");
			return;
		}
		String date1 = tv_date3.getText().toString();
		if(DateUtils.dateDiff(date1)< 1 ){
			showToast("预约日期不能早于明天");
			return;
		}
		String name = et_5.getText().toString();
		if(TextUtils.isEmpty(name)){
			showToast("姓名不能为空");
			return;
		}
		Pattern pat = Pattern.compile("^[\u4e00-\u9fa5]{1,10}$");
		Matcher matcher = pat.matcher(name);
		if(!matcher.matches()){
			showToast("请输入汉字");
			return;
		}
		String shenfenzhenghaoma = et_6.getText().toString();
		if(TextUtils.isEmpty(shenfenzhenghaoma)){
			showToast("身份证号不能为空");
			return;
		}
		// Only the length is checked here: any 15 or 18 characters pass.
		if(shenfenzhenghaoma.length() != 15 && shenfenzhenghaoma.length() != 18){
			showToast("请输入正确的身份证号");
			return;
		}
		String mobile = et_7.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			showToast("手机号码不能为空");
			return;
		}
		// Likewise, only an 11-character length is required of the mobile number.
		if(mobile.length() != 11){
			showToast("请输入正确的手机号码");
			return;
		}		
		
		
		Intent intent = new Intent(BizHuzheng4Activity.this,BizEnsureActivity.class);
		// The 12 values go in this order: area code and name, hall code and name, time code,
		// start, end, business type code and name, person name, ID number, mobile.
		List<String> textList = new ArrayList<String>();
		textList.add(code0);
		textList.add(name0);
		textList.add(code1);
		textList.add(name1);
		textList.add(code3);
		date1 = date1.replaceAll("-","");
		// Start and end come from splitting name3 on "到", removing the colons and appending the
		// result to the date with its dashes removed. For "08:30到09:30" the start is the date
		// digits followed by "0830" and the end the date digits followed by "0930".
		textList.add(date1 + name3.split("到")[0].replace(":", ""));
		textList.add(date1 + name3.split("到")[1].replace(":", ""));
		textList.add(code2);
		name2 = et_2.getText().toString();
		textList.add(name2);
		textList.add(name);
		textList.add(shenfenzhenghaoma);
		textList.add(mobile);
		// The lists travel through static fields rather than the intent; showData holds the 8
		// display strings in on-screen order.
		BusinessProcessActivity.textList = textList;
		BusinessProcessActivity.showData = new ArrayList<String>();
		BusinessProcessActivity.showData.add(name0);
		BusinessProcessActivity.showData.add(name1);
		BusinessProcessActivity.showData.add(name2);
		BusinessProcessActivity.showData.add(tv_date3.getText().toString());
		BusinessProcessActivity.showData.add(name3);
		BusinessProcessActivity.showData.add(name);
		BusinessProcessActivity.showData.add(shenfenzhenghaoma);
		BusinessProcessActivity.showData.add(mobile);
		BizProcessVo bizProcessVo = null;
		date = date1;
		try {
			// Loads the process description from an asset; on any failure bizProcessVo stays null
			// and is still put in the intent.
			InputStream in = getAssets().open("business_process_20.txt");
			String str = PublicUtil.inputStreamTOString(in);
			Class c1 = com.jalsalor.wojingtong.vo.BizProcessVo.class;
			Class c2 = com.jalsalor.wojingtong.vo.BizProcessItemVo.class;
			bizProcessVo = (BizProcessVo) JSONParserUtil.parseObjAndItem(c1, c2, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("mobile", mobile);
		intent.putExtra("bizProcessVo", bizProcessVo);
		intent.putExtra("isHuzheng", true);
		startActivity(intent);
		
	}
	
	private String name0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK updates state, so backing out of the picker keeps earlier picks. Each
		// request code overwrites only its own code, name and field, so the other picks are kept
		// when one changes.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				name0 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME);
				et_0.setText(name0);
				code0 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				syso("BizHuzheng4.code0="+code0);
				break;
			case 1:
				name1 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME);
				et_1.setText(name1);
				code1 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				syso("BizHuzheng4.code1="+code1);
				break;
			case 2:
				name2 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME);
				et_2.setText(name2);
				code2 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				syso("BizHuzheng4.code2="+code2);
				break;
			case 3:
				name3 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_NAME);
				et_4.setText(name3);
				code3 = data.getStringExtra(BizHuzheng3QueryActivity.TEXT_CODE);
				syso("BizHuzheng4.code3="+code3);
				break;
			}
		}
	}
	
	/**
	 * 23 codes, "01" to "23"; code n pairs with TIME_VALUES[n - 1].
	 */
	public static final String[] TIME_PARAMS = new String[]{
		"01","02","03","04","05","06",
		"07","08","09","10","11","12",
		"13","14","15","16","17","18",
		"19","20","21","22","23"
	};
	/**
	 * One-hour slots, each starting at half past the hour. BizHuzheng3QueryActivity turns a time
	 * code into this text, e.g. "01" gives "00:30到01:30", and submit splits the text on "到".
	 */
	public static final String[] TIME_VALUES = new String[]{
		"00:30到01:30","01:30到02:30","02:30到03:30","03:30到04:30","04:30到05:30","05:30到06:30",
		"06:30到07:30","07:30到08:30","08:30到09:30","09:30到10:30","10:30到11:30","11:30到12:30",
		"12:30到13:30","13:30到14:30","14:30到15:30","15:30到16:30","16:30到17:30","17:30到18:30",
		"18:30到19:30","19:30到20:30","20:30到21:30","21:30到22:30","22:30到23:30"			
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private final int MSG_GET_DATA_ERROR = -10;
	/**
	 * Same value as the literal 5 that getYYData sends and the handler switches on.
	 */
	private final int MSG_get_code_success = 5;
	
	/**
	 * Sent as the "list" extra to SearchresultActivity in the handler's case 1.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
}
