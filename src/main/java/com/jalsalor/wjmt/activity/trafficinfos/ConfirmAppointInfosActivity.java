/*
 * Last step of the vehicle appointment flow: shows the values gathered in the shared
 * FilloutVerificationActivity.cardInfo and submits them. The next button shows a progress dialog,
 * and a worker thread uploads through UploadUtil.changeData, parses the reply and posts SUBMIT to
 * mHandler. Back on the main thread the handler shows the server's "flagmsg". Flag "1" closes this
 * screen and five earlier flow screens through their static instance fields. A clickable span in
 * the notice text opens AppointmentQueryAndCancel.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.view.swipetodeleteListview.NewCarCardInfo;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆预约 ---确认预约信息界面
 */

public class ConfirmAppointInfosActivity extends BaseActivity{
	
	private Button btn_back;
	private Button btn_next;
	private TextView notice_content2;
	/**
	 * Set in onCreate so that other screens can finish this one.
	 */
	public static ConfirmAppointInfosActivity instance = null;
	
	private static final int SUBMIT = 0x1001;
	private HashMap<String , String> mapReturn;
	private String result;
	
	private TextView show_tv_tmp_no;
	private TextView show_tv_phone_no;
	private TextView show_tv_use_type;
	private TextView show_tv_mail_address;
	private TextView show_tv_postal_code;
	private TextView show_tv_email_address;
	private TextView show_tv_appoint_place;
	private TextView show_tv_appoint_date;
	private TextView show_tv_time;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_appoint_info);
		
		instance = this;
		initView();
		adapterData();
	}
	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		notice_content2=(TextView) findViewById(R.id.notice_content2);
		String text=getResources().getString(R.string.notice_content2);
		SpannableString ss = new SpannableString(text);
		// The span covers characters 17 to 27 of the notice_content2 string; a string shorter than
		// 28 characters makes setSpan throw, and edits to the text must move these indices with
		// it.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ConfirmAppointInfosActivity.this, AppointmentQueryAndCancel.class);
				startActivity(intent);
			}	
		}, 17, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		// Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan.
		notice_content2.setMovementMethod(LinkMovementMethod.getInstance());
		notice_content2.setText(ss);
		
		
		
		show_tv_tmp_no = (TextView) findViewById(R.id.show_tv_tmp_no);
		show_tv_phone_no=(TextView) findViewById(R.id.show_tv_phone_no);
		show_tv_use_type=(TextView) findViewById(R.id.show_tv_use_type);
		show_tv_mail_address=(TextView) findViewById(R.id.show_tv_mail_address);
		show_tv_postal_code=(TextView) findViewById(R.id.show_tv_postal_code);
		show_tv_email_address=(TextView) findViewById(R.id.show_tv_email_address);
		show_tv_appoint_place=(TextView) findViewById(R.id.show_tv_appoint_place);
		show_tv_appoint_date=(TextView) findViewById(R.id.show_tv_appoint_date);
		show_tv_time=(TextView) findViewById(R.id.show_tv_time);
	}

	/**
	 * 获取数据填充到相应控件中
	 */
	private void adapterData() {

		// cardInfo must already be filled by the earlier screens; each line reads one field for
		// display only.
		NewCarCardInfo entity = FilloutVerificationActivity.cardInfo;
		show_tv_tmp_no.setText(entity.getLshphm());			//临时车牌号码
		show_tv_phone_no.setText(entity.getSjhm());			//手机号码	
		show_tv_use_type.setText(entity.getSyxzxs());			//机动车使用性质
		show_tv_mail_address.setText(entity.getYjdz());			//邮递地址
		show_tv_postal_code.setText(entity.getYzbm());			//邮政编码
		show_tv_email_address.setText(entity.getDzyx());		//电子邮箱
		show_tv_appoint_place.setText(entity.getCgsbhxs());	//预约站点
		show_tv_appoint_date.setText(entity.getYyrq());			//预约日期
		show_tv_time.setText(entity.getYysjdxs());				//预约时间段			
	
	}
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_back:	
			finish();
			break;
			
		case R.id.btn_next:	
			submit();
			break;

		default:
			break;
		}
	}
	
	private void submit(){
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {	
				// Runs off the UI thread; both fields are written before the message is sent, so
				// handleMessage reads this attempt's values.
				result = uploadInfos();
				mapReturn = parseJson(result);
				mHandler.sendEmptyMessage(SUBMIT);
			}
		}).start();		
	}
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT:
				dismissDialog();
				// A null map covers both no response and an unparsable one, reported as a server
				// access error.
				if(mapReturn!=null){
					// Only the string "1" counts as success; any other flag shows the message and
					// leaves the user here to retry.
					if("1".equals(mapReturn.get("flag"))){
						new AlertDialog.Builder(ConfirmAppointInfosActivity.this)
						.setTitle("提示")
						.setMessage(mapReturn.get("flagmsg"))
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
								// Each of these static instance fields must have been set by its
								// screen's onCreate, since a null one throws here.
								AppointChoseActivity.instance.finish();
								FillApplyInfoActivity.instance.finish();
								UploadPicActivity.instance.finish();
								FilloutVerificationActivity.instance.finish();
								XcspMainActivity.instance.finish();
								NoticeActivity.instance.finish();
							}
						}).show();
						
					}else{
						new AlertDialog.Builder(ConfirmAppointInfosActivity.this)
						.setTitle("提示")
						.setMessage(mapReturn.get("flagmsg"))
						.setPositiveButton("确定", null).show();	
					}
				}else{
					showToast("访问服务器出错");
				}
				break;
			}
		}
	};
		
	/**解析Json*/
	private HashMap<String, String> parseJson(String result) {
		// Returns null for a null reply or when "flag" or "flagmsg" is missing, because getString
		// throws JSONException then.
		HashMap<String, String> map = null;
		if (result != null) {
			map = new HashMap<String, String>();
			try {
				JSONObject json = new JSONObject(result);
				map.put("flag", json.getString("flag"));
				map.put("flagmsg", json.getString("flagmsg"));		
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return map;
	}
	/**把表格信息提交 给 后台*/
	private String uploadInfos() {
		// Sends the shared cardInfo as it stands after every earlier screen has written into it.
		UploadUtil util = new UploadUtil();
		String result = util.changeData(FilloutVerificationActivity.cardInfo);
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
	}
}
