/*
 * Shows how to pay the fine for the confirmed violation: a hint with the jdsbh decision number
 * and, if the user has a bound bank card, that card's details. Each onResume fetches the card
 * through method 332 on a worker thread, and the handler's message 1 sets flag1 and fills the card
 * fields. Choosing rb2 opens TrafficQuery45Activity when a card was found and
 * TrafficIllegalPaymentAccount otherwise, passing on the received intent. The submit button
 * broadcasts "traffic_illegal_finish".
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery44Activity extends BaseActivity implements View.OnClickListener{
	
	private Intent intent;
	private String yhzh , yhmc , text_hint;
	private TrafficIllegalAddFinishReceiver receiver;
	private VehicleIllegal vehicleIllegal;
	private TextView bank_name , user_name , bank_account , penalty , tv_text,tv_hints;
	private RadioButton rb1 , rb2;
	private Button btn_sure,btn_back;
	private LinearLayout layout;
    /**
     * flag1 records whether the latest card fetch returned a card and decides where rb2 leads.
     * flag2 is true while rb1 is the chosen option.
     */
    private boolean flag1 = false , flag2 = true;
	private final int MSG_SERVER_FAILURE_CODE = -3 ;
	private String jdsbh ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query44);

		receiver=new TrafficIllegalAddFinishReceiver(TrafficQuery44Activity.this);
		intent =this.getIntent();
		jdsbh = this.getIntent().getStringExtra("jdsbh");
	    // Without a decision number the hint uses the same text with the number left out.
	    if(jdsbh!=null){
	    	text_hint = "注:请凭决定书编号"+jdsbh+"在15日内到广州市的建设银行、工商银行、广州银行、农村商业银行、农业银行、中国银行、交通银行、招商银行、邮政储蓄银行、光大银行、中信银行、广发银行、华夏银行、上海浦东发展银行缴纳。到期不缴纳罚款的，每日按罚款数额3%加处罚款。";
	    }else{
			text_hint = "注:请凭决定书编号在15日内到广州市的建设银行、工商银行、广州银行、农村商业银行、农业银行、中国银行、交通银行、招商银行、邮政储蓄银行、光大银行、中信银行、广发银行、华夏银行、上海浦东发展银行缴纳。到期不缴纳罚款的，每日按罚款数额3%加处罚款。";
	    }
		// getDate's thread posts to this handler, which onCreate sets up before the first onResume
		// runs.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					// An empty result (a String here) or a null item means no bound card.
					JSONObject obj = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
					if (obj == null) {
						flag1 =false;
						break;
					}else{
						flag1 = true;
					}
					try {
						// The card layout is made visible only once a card object arrives.
						// setValue then fills it, reading the fine from vehicleIllegal.
						layout.setVisibility(View.VISIBLE);
						yhmc=(String)obj.get("BANKNAME");
						yhzh=(String)obj.get("BANKACCOUNT");
						setValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case MSG_SERVER_FAILURE_CODE:
					showToast("无绑定银行卡信息");
					break;
				}
			}
		};
		// Must be present, because setValue reads its fine when a card arrives.
		vehicleIllegal =(VehicleIllegal) this.getIntent().getSerializableExtra("vehicleIllegal");
		initVariable();

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so flag1 and the card fields follow the server's latest
		// answer after the user returns from another screen.
		getDate();
	}
	private void setValue(){
		bank_name.setText("银行名称:"+yhmc);
    	user_name.setText("用户姓名:"+TrafficInfoActivity.loginResult.getFullname());
    	bank_account.setText("银行账号:"+yhzh);
    	penalty.setText("扣款金额:"+vehicleIllegal.getFkje());
        
	}
    /***
     * 获取银行卡信息
     */
	private void getDate() {
		// A flag other than "1" posts MSG_SERVER_FAILURE_CODE, which shows the no-bound-card
		// toast. An unparseable reply posts nothing and leaves flag1 and the card fields as they
		// were.
		new Thread(){
			@Override
			public void run(){
				super.run();
				String   str[][]={{"MethodCode","332"},
						{"APPID",Constants.APPID},
						{"userid", HQCHApplication.userId},
				};
					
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
								msg.obj = "获取数据成功";
							}
							msg.what=1;
							handler.sendMessage(msg);
					}else {
						Message msg = handler.obtainMessage();
						msg.arg1=Integer.parseInt(obj.getString("flag"));
						msg.what=MSG_SERVER_FAILURE_CODE;
						handler.sendMessage(msg);
					    }
					} catch (JSONException e) {
						e.printStackTrace();
				    }	
			}
		}.start();
	}
	private void initVariable(){
		btn_sure = (Button) findViewById(R.id.btn_submit);
		btn_sure.setOnClickListener(this);
		rb1=(RadioButton) findViewById(R.id.rb1);
		rb2=(RadioButton) findViewById(R.id.rb2);
		layout = (LinearLayout) findViewById(R.id.layout);
		bank_name = (TextView) findViewById(R.id.bank_name);
		user_name =(TextView) findViewById(R.id.user_name);
	    bank_account = (TextView) findViewById(R.id.bank_account);
	    penalty =(TextView) findViewById(R.id.penalty);
	    tv_text =(TextView) findViewById(R.id.text);
	    tv_text.setText(text_hint);
	    tv_hints = (TextView) findViewById(R.id.tv_hints);
	    btn_back = (Button) findViewById(R.id.btn_back);
        // The back button is hidden here, so its listener only matters if the button is made
        // visible.
        btn_back.setVisibility(View.GONE);
		rb1.setOnClickListener(this);
		// rb1 starts checked, matching flag2's initial value of true.
		rb1.setChecked(true);
		rb2.setOnClickListener(this);
	    btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			sendBroadcast(new Intent("traffic_illegal_finish"));
			break;
		case R.id.rb1:
			// The radio buttons are checked by hand, and each one is cleared explicitly when the
			// other is picked.
			rb1.setChecked(true);
			rb2.setChecked(false);
			flag2 = true;
			break;
		case R.id.rb2:
			rb2.setChecked(true);
			rb1.setChecked(false);
			flag2 = false;
			// flag1 comes from the most recent getDate reply. Until a card arrives it is false, so
			// rb2 leads to TrafficIllegalPaymentAccount.
			if(flag1){
				// The same intent goes on, still carrying vehicleIllegal, jdsbh and the other
				// extras.
				intent.setClass(getApplicationContext(), TrafficQuery45Activity.class);
				startActivity(intent);
			}else{
				intent.setClass(getApplicationContext(), TrafficIllegalPaymentAccount.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
   @Override
protected void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver that was built with this activity from this context.
    unregisterReceiver(receiver);
}
}
