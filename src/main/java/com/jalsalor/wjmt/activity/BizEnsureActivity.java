/*
 * Shows a confirmation list of the form fields gathered earlier, then sends the form on when the
 * user taps next. Row names come from the bizProcessVo items and row values from
 * BusinessProcessActivity.showData at the same index; the first row can show
 * BusinessProcessActivity.photo. When the flag1 extra is true, a background thread submits the
 * form and posts the outcome to handler, which closes the progress dialog and shows a result
 * dialog or a toast. Otherwise the user is sent to MSGValidateActivity with the process data, the
 * mobile number and isHuzheng.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BizProcessItemVo;
import com.jalsalor.wojingtong.vo.BizProcessVo;
import com.jalsalor.wojingtong.vo.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizEnsureActivity extends BaseActivity{
	
	private Button btn_back;
	private Button btn_next;
	private LinearLayout ll;
	private BizProcessVo bizProcessVo;
	private String picPath;//是否选择了照片
	private boolean isHuzheng;
	/**
	 * Message code for a server reply whose flag is not "1"; the handler gives it the same toast
	 * as code -1.
	 */
	private final int MSG_SERVER_FAILURE_CODE=-3;
	private boolean flag;//为true时直接提交，否则先进行短信验证
	private String mobile;//手机号
	private TrafficIllegalAddFinishReceiver traffic_receiver;
	private FinishReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_ensure);
		traffic_receiver=new TrafficIllegalAddFinishReceiver(BizEnsureActivity.this);
		receiver=new FinishReceiver(this);
		mobile=getIntent().getStringExtra("mobile");
		bizProcessVo=(BizProcessVo) getIntent().getSerializableExtra("bizProcessVo");
		picPath=getIntent().getStringExtra("picPath");
		isHuzheng=getIntent().getBooleanExtra("isHuzheng", false);
		flag=getIntent().getBooleanExtra("flag1", false);
		// initLayout must run before addItem, because addItem appends rows to ll, which initLayout
		// assigns.
		initLayout();
		addItem();
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Dismissed for every message code, so the spinner closes on success and on
				// failure alike.
				if (BizEnsureActivity.this.progressDialog != null) {
					BizEnsureActivity.this.progressDialog.dismiss();
				}
				switch(msg.what){
				case 1:
					String str=null;
					if(msg.obj instanceof JSONObject){
						JSONObject obj=(JSONObject)msg.obj;
						try {
							// On success the shown text is the value stored under the key named by
							// getOkmsgparam; if that key is missing, str stays null and the dialog
							// shows an empty result.
							str = obj.getString(bizProcessVo.getOkmsgparam());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(msg.obj!=null){
						str=msg.obj.toString();
					}
					BizEnsureActivity.this.showDialog1(str);
					break;
				case MSG_SERVER_FAILURE_CODE:
				case -1:
					showToast("请求操作失败");
					break;
				}
			}
			
		};
	}
	
	private void addItem(){
		boolean isLogin=false;
		LoginResult loginResult = TrafficInfoActivity.loginResult;
		for(int i=0;i<bizProcessVo.getItem().size();i++){
			View view=LayoutInflater.from(this).inflate(R.layout.item_biz_ensure, null);
			RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.rl);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			ImageView iv=(ImageView) view.findViewById(R.id.iv);
			TextView tv_value=(TextView) view.findViewById(R.id.tv_value);
			// The last row gets the bottom background and the others get the centre one; the check
			// at 105 then replaces the first row's background.
			if(i==bizProcessVo.getItem().size()-1){
				rl.setBackgroundResource(R.drawable.bg_line_bottom);
			}else{
				rl.setBackgroundResource(R.drawable.bg_line_center);
			}
			// isLogin stays false, so row 0 always ends with the top background, even in a
			// one-item list.
			if(!isLogin&&i==0){
				rl.setBackgroundResource(R.drawable.bg_line_top);
			}
			// Only the null test on picPath matters here: any non-null path makes row 0 show the
			// photo instead of its text value.
			if(i==0&&picPath!=null){
				iv.setVisibility(View.VISIBLE);
				tv_value.setVisibility(View.GONE);
				Drawable drawable=new BitmapDrawable(BusinessProcessActivity.photo);
				iv.setBackgroundDrawable(drawable);
			}
			tv_name.setText(bizProcessVo.getItem().get(i).getName());
			// Values are read by position, so showData must hold at least as many entries as there
			// are items.
			tv_value.setText(BusinessProcessActivity.showData.get(i));
			//隐藏需要隐藏的字段
			if(!TextUtils.isEmpty(bizProcessVo.getItem().get(i).getIshiden())){
				view.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}
	
	private void initLayout() {
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_next=(Button) findViewById(R.id.btn_next);
		ll=(LinearLayout) findViewById(R.id.ll);
		
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_next:
			if(flag){
				progressDialog=CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread(new Runnable() {
					
					public void run() {
						try {
							InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
							// Sends the method code, the comma-split parameter names,
							// BusinessProcessActivity.textList, the user id and the business type;
							// the reply must be JSON with a flag field.
							String result=interfaceWJTImpl.submitTable(bizProcessVo.getMethodcode(), bizProcessVo.getParams().split(","), BusinessProcessActivity.textList, HQCHApplication.userId, bizProcessVo.getBiztype());
							syso("result="+result);
							JSONObject obj=new JSONObject(result);
							if(obj.getString("flag").equals("1")){
								Message msg=handler.obtainMessage();
								try {
									// The first element of the result array becomes the message; a
									// missing or empty array falls back to a fixed success text,
									// so success still opens a dialog.
									JSONArray jsonArray = obj.getJSONArray("result");
									msg.obj=jsonArray.get(0);
								} catch (Exception e) {
									msg.obj="预约办理业务成功";
								}
								msg.what=1;
								handler.sendMessage(msg);
							}else{
								Message msg=handler.obtainMessage();
								// A flag that is not numeric throws here and ends in the outer
								// catch, which sends -1.
								msg.arg1=Integer.parseInt(obj.getString("flag"));
								msg.what=MSG_SERVER_FAILURE_CODE;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}else{
				// Without direct submission, MSGValidateActivity receives bizProcessVo, mobile and
				// isHuzheng; picPath is not passed on.
				Intent intent=new Intent(this,MSGValidateActivity.class);
				intent.putExtra("bizProcessVo", bizProcessVo);
				intent.putExtra("mobile", mobile);
				intent.putExtra("isHuzheng", isHuzheng);
				startActivity(intent);
			}
			break;
		}
	}
	
	private void showDialog1(String str){
		View view=LayoutInflater.from(this).inflate(R.layout.item_biz_alert, null);
		Button btn_close=(Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre=(TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result=(TextView) view.findViewById(R.id.tv_msg_result);
		String premsg = bizProcessVo.getOkmsgpre();
		// An empty okmsgpre is replaced by a fixed success prefix.
		if(TextUtils.isEmpty(premsg)){
			premsg = "操作成功";
		}
		if(str==null){
			str="";
		}
		tv_msg_pre.setText(premsg);
		tv_msg_result.setText(str);
		syso("hiden="+bizProcessVo.getOkmsghiden());
		// Any non-empty okmsghiden hides the result text and leaves only the prefix.
		if(!TextUtils.isEmpty(bizProcessVo.getOkmsghiden())){
			tv_msg_result.setVisibility(View.GONE);
		}
		@SuppressWarnings("deprecation")
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			// Closing the dialog finishes the whole activity rather than returning to the list.
			public void onClick(View v) {
				BizEnsureActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(traffic_receiver);
	}
}
