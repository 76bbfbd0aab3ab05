/*
 * Confirms an off-site traffic violation for the logged-in driver and requires an SMS code before
 * it is submitted. It builds a confirmation statement from the VehicleIllegal passed in the intent
 * and from the login result held by TrafficInfoActivity. getCode and verifyCode call the service
 * on worker threads and report back through handler messages. A MSG_VERIFY_OK message triggers
 * submitResult, and that call's success message carries the decision number (jdsbh) into
 * TrafficQuery44Activity on the same intent. TrafficInfoActivity.loginResult must be set before
 * this screen opens, because onCreate and initVariable read it directly.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery43Activity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Kept so the extras received here (hphm, hpzl, vehicleIllegal and the rest) go on to
	 * TrafficQuery44Activity, with jdsbh added.
	 */
	private Intent intent;
	private TrafficIllegalAddFinishReceiver receiver;
	private EditText et_code;
	private TextView et_mobile;
	private TextView tv_hint;
	private Button btn_code, btn_ensure, btn_back;
	
	private VehicleIllegal vehicleIllegal;
	private String cheliang_type , koufen , illegal_address ,
			penalty_sum, illegal_behavior,illegal_time, jiashizhenghao , chepai_number , hint_text;
	private String hphm ,hpzl ,hpzl_code ;
	/**
	 * Message code for a failed submission: msg.obj carries the server's flagmsg text for
	 * showDialog2. A successful submission uses the unnamed code 1.
	 */
	private final int MSG_SERVER_FAILURE_CODE = -3 ;//服务器返回失败
	
	private final int MSG_SEND_CODE_OK = 4; //短信发送成功
	private final int MSG_SEND_CODE_FAILURE = -4;//短信发送失败
	private final int MSG_VERIFY_OK = 5; //验证码成功
	private final int MSG_VERIFY_FAILURE = -5;//验证码失败
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query43);

		receiver=new TrafficIllegalAddFinishReceiver(TrafficQuery43Activity.this);
		initErrorMap();
		intent = this.getIntent();
		hphm = this.getIntent().getStringExtra("hphm");
		hpzl = this.getIntent().getStringExtra("hpzl");
		// The vehicleIllegal extra must be present, because its fields fill the statement here and
		// the submission in submitResult.
		vehicleIllegal =(VehicleIllegal) this.getIntent().getSerializableExtra("vehicleIllegal");
		illegal_time = vehicleIllegal.getWfsj();
	    illegal_address = vehicleIllegal.getWfdz();
		illegal_behavior = vehicleIllegal.getWfxw();
		penalty_sum = vehicleIllegal.getFkje();
		koufen = vehicleIllegal.getWfjfs();
		chepai_number = hphm;
		// hpzl_code, not hpzl, is the plate-type code that getCxByType looks up, so "02" becomes
		// 小型汽车号牌 in the statement.
		cheliang_type = this.getIntent().getStringExtra("hpzl_code");
		String jiashizhenghao = TrafficInfoActivity.loginResult.getDrvlicense();
		// The statement is the declaration the user agrees to by verifying the code. It is shown
		// in tv_hint.
		hint_text = "本人"+ TrafficInfoActivity.loginResult.getFullname()+
				"(驾驶证号:"+jiashizhenghao+")于"+illegal_time+",驾驶车牌为"+chepai_number+
				"的"+getCxByType(cheliang_type)+"在"+illegal_address
					  + "行驶时因实施了"+illegal_behavior+"交通违法行为被交通技术监控记录.本人对该宗交通违法行为事实无异议,并愿意依法接受以下罚款和记分:罚款"+penalty_sum+"元,计分"+koufen+"分"
					  + "\n\n提示:《机动车驾驶证申领和使用规定》,机动车驾驶人在一个记分周期内累计记分达到12分的,应当到车辆管理所参加学习、考试.";
		// Must run after hint_text is built, because initVariable copies it into tv_hint.
		initVariable();
		// Created on the main thread, so it handles messages there. The worker threads in getCode,
		// verifyCode and submitResult only post messages and never touch views. Each message first
		// dismisses the progress dialog that was shown before the request.
		handler = new Handler() {	
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1: 
					JSONObject obj = (JSONObject)msg.obj;
					// A missing jdsbh is only logged and the screen still advances.
					// TrafficQuery44Activity then shows its hint without a decision number.
					try {
						String jdsbh =  obj.getString("jdsbh");
						intent.putExtra("jdsbh", jdsbh);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					intent.setClass(getApplicationContext(),TrafficQuery44Activity.class);
					startActivity(intent);
					break;
			case MSG_SERVER_FAILURE_CODE:
				showDialog2(msg.obj.toString());
				break;
			case MSG_SEND_CODE_OK:
				showToast("发送手机信息完成，请查收验证码");
				break;
			case MSG_SEND_CODE_FAILURE:
				showToast("发送手机验证信息失败，请重试");
				break;
				case MSG_VERIFY_OK:
					submitResult();
					break;
				case MSG_VERIFY_FAILURE:
					showToast("验证手机号码失败");
					break;
				}
			}
		};
		
	}
	private void initVariable(){
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText(hint_text);
		et_mobile =(TextView) findViewById(R.id.et_mobile);
        et_mobile.setText(TrafficInfoActivity.loginResult.getRegmobile().toString());
        et_code = (EditText) findViewById(R.id.et_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_code.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
        btn_back.setOnClickListener(this);
	}
	
	
	/**
	 * Maps a plate-type code to its name through two parallel arrays, where items[i] pairs with
	 * itemsCode[i]. For example "13" sits at index 12, which gives 警用汽车号牌. Returns null when no
	 * code matches.
	 */
	private String getCxByType(String TYPE){
		String cx = null ;
		String[] items = new String[] { "02", "01",
		"03", "04", "05",
		"06", "07","08",
		"09" ,"10","11",
		"12","13","14"};
		String[] itemsCode = {"小型汽车号牌", "大型汽车号牌", "普通摩托车号牌",
				"轻便摩托车号牌", "低速车号牌", "挂车号牌", "使馆车号牌", "使馆摩托车号牌", "领馆汽车号牌",
				"领馆摩托车号牌", "教练车号牌", "交流摩托车号牌", "警用汽车号牌", "警用摩托车号牌" };
		for (int i= 0 ; i < items.length ; i++) {
			if(TYPE.equals(items[i])){
				cx =itemsCode[i];
			}
		}
		return cx;
		
	}
	
	@Override
	public void onClick(View v) {
		// The base-class click handling runs before the button switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ensure:
			verifyCode();
			break;
		case R.id.btn_code :
			getCode();//获取手机验证码
			break;
			default:
				break;
		}
	}
	/**
	 * Called from MSG_VERIFY_OK, so the confirmation goes out after the SMS code has been
	 * accepted. Sends method 345 with the violation's xh, the driver's full name and the fine. A
	 * flag of "1" posts message 1 with the first result item, or with an empty JSONObject if the
	 * result array is missing or empty. Any other flag posts the server's flagmsg.
	 */
	private void submitResult(){
		new Thread(){
		// The parameter pairs are built on the main thread when the thread object is constructed,
		// before run starts.
		String[][] str={{"MethodCode","345"},
					{"APPID",Constants.APPID},
					{"userid", HQCHApplication.userId},
					{"xh", vehicleIllegal.getXh()},
					{"dsr", TrafficInfoActivity.loginResult.getFullname()},
					{"fkje",vehicleIllegal.getFkje()},
					};
		
		@Override
		public void run() {
			
			InterfaceWJTImpl service=new InterfaceWJTImpl();
			String result = service.request(str);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
			if (obj.getString("flag").equals("1")) {
					Message msg = handler.obtainMessage();
					try {
						msg.obj = obj.getJSONArray("result").get(0);
					} catch (Exception e) {
						msg.obj = new JSONObject();
					}
					msg.what=1;
					handler.sendMessage(msg);
			}else {
				Message msg = handler.obtainMessage();
				msg.arg1=Integer.parseInt(obj.getString("flag"));
				msg.what=MSG_SERVER_FAILURE_CODE;
				msg.obj=obj.getString("flagmsg");
				handler.sendMessage(msg);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparseable reply shows the same failure dialog with a fixed retry message.
				handler.obtainMessage(MSG_SERVER_FAILURE_CODE, "提交失败，请重试").sendToTarget();
		    }	
		}
		}.start();
	}
	/**
	 * Both the typed code and the mobile shown in et_mobile must be non-empty before the progress
	 * dialog appears. They are sent to method 360 as mobile and randCode. Any exception, including
	 * a non-numeric flag, is reported as MSG_VERIFY_FAILURE.
	 */
	private void verifyCode(){
		final String code=et_code.getText().toString();
		final String mobile=et_mobile.getText().toString();
		if(TextUtils.isEmpty(code))
		{
			showToast("请输入验证码");
			return;
		}
		if(TextUtils.isEmpty(mobile))
		{
			showToast("手机号码不能为空");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Names and values are matched by position, so params and textList must stay in
				// the same order.
				String[] params={"mobile","randCode"};
				List<String> textList=new ArrayList<String>();
				textList.add(mobile);
				textList.add(code);
				try {
					InterfaceWJTImpl service=new InterfaceWJTImpl();
					String result=service.submitTable("360", params, textList, "", "");
					JSONObject json=new JSONObject(result);
					String flag=json.getString("flag");
					// Verification accepts any flag above zero, while sending a code requires
					// exactly "1".
					if(Integer.parseInt(flag)>0) {
						handler.sendEmptyMessage(MSG_VERIFY_OK);
					}else {
						handler.sendEmptyMessage(MSG_VERIFY_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_VERIFY_FAILURE);
				} 
			}
		}).start();
	}
	/**
	 * Requests an SMS code for the displayed mobile through method 407, naming the service
	 * 机动车非现场违法确认. Parse errors and network errors both become MSG_SEND_CODE_FAILURE.
	 */
	private void getCode(){
		final String mobile=et_mobile.getText().toString();
		if(TextUtils.isEmpty(mobile))
		{
			showToast("手机号码不能为空");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] params={"mobile","service"};
				List<String> textList=new ArrayList<String>();
				textList.add(mobile);
				textList.add("机动车非现场违法确认");
				try {
					InterfaceWJTImpl service=new InterfaceWJTImpl();
					String result=service.submitTable("407", params, textList, "", "");
					JSONObject json=new JSONObject(result);
					String flag=json.getString("flag");
					if("1".equals(flag)){
						handler.sendEmptyMessage(MSG_SEND_CODE_OK);
					}else {
						handler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
				} 
			}
		}).start();
	}
	/***
	 *查询结果弹框
	 * @param result
	 */
	private void showDialog2(String result){
		// Shows a server failure from submitResult under a fixed title. The close button dismisses
		// it.
		View view  = LayoutInflater.from(TrafficQuery43Activity.this).inflate(R.layout.item_biz_alert, null);
		Button btn_close = (Button)view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView)view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView)view.findViewById(R.id.tv_msg_result);
		tv_msg_pre.setText("查询结果");
		tv_msg_result.setText(result);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view,0,0,0,0);
		dialog.show();
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
		
	private void initErrorMap(){
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was built with this activity, and this call unregisters it from this
		// context.
		unregisterReceiver(receiver);
	}
}
