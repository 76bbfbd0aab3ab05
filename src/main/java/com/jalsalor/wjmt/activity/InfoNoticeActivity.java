/*
 * Shows and changes a user's reminder settings on one screen, with two groups of switches. The
 * public-safety and personal SMS bindings are kept as codes in Constants.sharedPreferences:
 * init_view reads them to pick each switch image, onClick sends a bind (MethodCode 103) or unbind
 * (104) request on a worker thread, and mainHandler stores the new code and redraws on the main
 * thread. The "sfztx" and "hztx" reminders live on the server: initTxStatus queries them, setData
 * draws them and stores the value the next tap should send, and setSfzNotice/setHkNotice send it,
 * with mHandler flipping the stored value on success. Worker threads hand results over only
 * through fields that are read after the matching message arrives.
 */
package com.jalsalor.wjmt.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *  个人信息-提醒服务
 *
 */
public class InfoNoticeActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_notice_gonggong,btn_notice_back,btn_notice_geren,btn_notice_sfz,btn_notice_hk;
	private ImageView  iv_notice_gonggong, iv_notice_geren,iv_notice_sfz,iv_notice_hk;
	/**
	 * Hold the codes last read from preferences; "009" or "109", null or empty mean unbound,
	 * anything else counts as bound.
	 */
	private String notice_gonggong="",notice_geren="";//公共信息的绑定状态
	private CustomProgressDialog progressDialog = null;  
	
	/**
	 * Message codes for bind results; mainHandler tests msg.what against the literals 0 to 7,
	 * which equal these values, while QUERY is handled by mHandler.
	 */
	private final int gonggong_bangding_success = 0,//公共安全信息绑定成功
                      gonggong_bangding_false = 1,  //公共安全信息绑定失败
                      gonggong_jiebang_success = 4, //公共安全信息解除绑定成功
                      gonggong_jiebang_false = 5,   //公共安全信息解除绑定失败
                      geren_bangding_success = 2,   //个人短信信息绑定成功
                      geren_bangding_false = 3,     //个人短信信息绑定失败
                      geren_jiebang_success = 6,    //个人短信信息解除绑定成功
                      geren_jiebang_false = 7,      //个人短信信息解除绑定失败
                      QUERY = 8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_notice);
		init_view();
		new InterfaceWJTImpl().sendMsg2("page29");
		initTxStatus();
	}
	
	/**
	 * Starts the reminder query in the background and leaves the result in mapReturn for
	 * mHandler's QUERY branch, which also closes the progress dialog opened here; called from
	 * onCreate and again from the setters when no value is known yet.
	 */
	private void initTxStatus(){
		showProgressDialog(InfoNoticeActivity.this);
		// With a logged-in or registered user the query carries the stored account and retID;
		// otherwise both arguments are empty strings.
		if (HQCHApplication.userId != null || HQCHApplication.REGEDITID != null) {
			new Thread(new Runnable() {
				public void run() {
					// retID falls back to 3 when not stored, so the second argument becomes "3"; a
					// missing account passes null as the first.
					mapReturn = new InterfaceWJTImpl().queryTxInfos(Constants.sharedPreferences.getString("userAccountaa", null), Constants.sharedPreferences.getInt("retID", 3)+ "");
					mHandler.sendEmptyMessage(QUERY);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = new InterfaceWJTImpl().queryTxInfos("", "");
					mHandler.sendEmptyMessage(QUERY);
				}
			}).start();
		}
	}
	
	/**
	 * Written by the query thread before QUERY is sent; null means the call returned nothing and
	 * mHandler shows an error toast.
	 */
	private HashMap<String, Object> mapReturn;	//查询提醒服务信息
	/**
	 * The value the next tap sends for "sfztx", the opposite of the shown state: "1" when the
	 * reminder shows off, "0" when on; null until setData has seen an "sfztx" item.
	 */
	private String sfzFvalue;
	private String hkFvalue;
	/**
	 * Sends sfzFvalue as the new "sfztx" value and reports through SET_SFZ; mHandler flips
	 * sfzFvalue and the image only if the server answers flag "1".
	 */
	private void setSfzNotice(){
			// Without a known value there is nothing to toggle, so the status is queried again and
			// the tap does nothing else.
			if (sfzFvalue == null) {
				initTxStatus();
				return;
			}
			showProgressDialog(InfoNoticeActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (HQCHApplication.userId != null || HQCHApplication.REGEDITID != null) {
						mapSetSfz = new InterfaceWJTImpl().setNotice(Constants.sharedPreferences.getString("userAccountaa", null),Constants.sharedPreferences.getInt("retID", 3) + "",
								"sfztx", sfzFvalue);
					} else {
						mapSetSfz = new InterfaceWJTImpl().setNotice("", "","sfztx", sfzFvalue);
					}
					mHandler.sendEmptyMessage(SET_SFZ);
				}
			}).start();
	}
	
	/**
	 * Results of setNotice, written by the worker thread and read by mHandler; null makes mHandler
	 * show a server error toast.
	 */
	private HashMap<String, String> mapSetSfz;
	private HashMap<String, String> mapSetHk;
	/**
	 * Same flow as setSfzNotice, for the "hztx" code, hkFvalue and SET_HK.
	 */
	private void setHkNotice(){
		if (hkFvalue == null) {
			initTxStatus();
			return;
		}
		showProgressDialog(InfoNoticeActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (HQCHApplication.userId != null || HQCHApplication.REGEDITID != null) {
					mapSetHk = new InterfaceWJTImpl().setNotice(Constants.sharedPreferences.getString("userAccountaa", null),Constants.sharedPreferences.getInt("retID", 3) + "",
							"hztx", hkFvalue);
				} else {
					mapSetHk = new InterfaceWJTImpl().setNotice("", "","hztx", hkFvalue);
				}
				mHandler.sendEmptyMessage(SET_HK);
			}
		}).start();
	}
	
	/**
	 * Codes for the set results handled by mHandler; they stay clear of the 0 to 8 range used by
	 * the other messages.
	 */
	private final int SET_SFZ = 10;
	private final int SET_HK = 12;
	/**
	 * Runs on the main thread and turns worker results into UI changes; each branch closes the
	 * dialog first so it is not left open on any outcome.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == QUERY){
				dismissDialog();
				if(mapReturn!=null){
					// A non-null result whose flag is not "1" just closes the dialog and shows
					// nothing, leaving the switches as they were.
					if("1".equals(mapReturn.get("flag"))){
						// The cast is unchecked; listData is expected to be a list of string maps
						// with the FbusCode and FValue keys that setData reads.
						List<HashMap<String, String>> listData = (List<HashMap<String, String>>) mapReturn.get("listData");
						setData(listData);
					} 
				}else{
					showToast("查询提醒接口失败");
				}
			}
			else if(msg.what == SET_SFZ){
				dismissDialog();
				if(mapSetSfz!=null){
					// Either way the server's flagmsg is shown; only success changes state.
					if("1".equals(mapSetSfz.get("flag"))){
						showToast(mapSetSfz.get("flagmsg"));
						// Example: sfzFvalue "0" means the switch showed on and "0" was just sent,
						// so the image turns off and the next tap will send "1".
						if("0".equals(sfzFvalue)){
							iv_notice_sfz.setImageResource(R.drawable.btn_no);
							sfzFvalue = "1";
						}else{
							iv_notice_sfz.setImageResource(R.drawable.btn_yes);
							sfzFvalue = "0";
						}
					}else{
						showToast(mapSetSfz.get("flagmsg"));
					}
				}else{
					showToast("访问服务器出错!");
				}
			}
			else if(msg.what == SET_HK){
				dismissDialog();
				if(mapSetHk!=null){
					if("1".equals(mapSetHk.get("flag"))){
						showToast(mapSetHk.get("flagmsg"));
						if("0".equals(hkFvalue)){
							iv_notice_hk.setImageResource(R.drawable.btn_no);
							hkFvalue = "1";
						}else{
							iv_notice_hk.setImageResource(R.drawable.btn_yes);
							hkFvalue = "0";
						}
					}else{
						showToast(mapSetHk.get("flagmsg"));
					}
				}else{
					showToast("访问服务器出错!");
				}
			}
		}
	};
	
	/**
	 * Walks every returned item and only reacts to "sfztx" and "hztx"; if a code appears twice the
	 * later item wins, and a code absent from the list leaves its image and stored value
	 * unchanged.
	 */
	private void setData(List<HashMap<String, String>> listData){
		for(int i = 0;i < listData.size();i++){
			HashMap<String, String> map = listData.get(i);
			if("sfztx".equals(map.get("FbusCode"))){
				// An empty or missing FValue counts as off, the same as "0". Example: FValue "1"
				// draws btn_yes and stores "0" for the next tap.
				if(TextUtils.isEmpty(map.get("FValue"))||map.get("FValue").equals("0")){ 
					iv_notice_sfz.setImageResource(R.drawable.btn_no);
					sfzFvalue = "1";
				}else{ 
					iv_notice_sfz.setImageResource(R.drawable.btn_yes);
					sfzFvalue = "0";
				} 
			}
			if("hztx".equals(map.get("FbusCode"))){
				if(TextUtils.isEmpty(map.get("FValue"))||map.get("FValue").equals("0")){ 
					iv_notice_hk.setImageResource(R.drawable.btn_no);
					hkFvalue = "1";
				}else{ 
					iv_notice_hk.setImageResource(R.drawable.btn_yes);
					hkFvalue = "0";
				} 
			}
		}
	}
	
	/**
	 * Must run before any handler fires, since both handlers draw into the image views found here.
	 */
	private void init_view() {
		btn_notice_back=(Button) findViewById(R.id.btn_notice_back);
		btn_notice_gonggong=(Button) findViewById(R.id.btn_notice_gonggong);
		btn_notice_geren=(Button) findViewById(R.id.btn_notice_geren);
		iv_notice_gonggong = (ImageView) findViewById(R.id.iv_notice_gonggong);
		iv_notice_geren=(ImageView) findViewById(R.id.iv_notice_geren);
		
		btn_notice_sfz = (Button) findViewById(R.id.btn_notice_sfz);
		btn_notice_hk = (Button) findViewById(R.id.btn_notice_hk);
		iv_notice_sfz = (ImageView) findViewById(R.id.iv_notice_sfz);
		iv_notice_hk = (ImageView) findViewById(R.id.iv_notice_hk);
		// Missing keys give null, which the checks below treat as unbound.
		notice_gonggong=Constants.sharedPreferences.getString(Constants.notice_gonggong, null);
        notice_geren=Constants.sharedPreferences.getString(Constants.notice_geren, null);
        
        if (TextUtils.isEmpty(notice_gonggong)||notice_gonggong.equals("009")) {
        	iv_notice_gonggong.setImageResource(R.drawable.btn_no);
		}else{
			iv_notice_gonggong.setImageResource(R.drawable.btn_yes);
		}
        if (TextUtils.isEmpty(notice_geren)||notice_geren.equals("109")) {
        	iv_notice_geren.setImageResource(R.drawable.btn_no);
		}else{
			iv_notice_geren.setImageResource(R.drawable.btn_yes);
		}
        btn_notice_back.setOnClickListener(this);
        btn_notice_gonggong.setOnClickListener(this);
        btn_notice_geren.setOnClickListener(this);
        btn_notice_sfz.setOnClickListener(this);
        btn_notice_hk.setOnClickListener(this);
	}

	/**
	 * Each binding button re-reads its code from preferences so the request matches the last saved
	 * state, not the value read at startup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notice_back:
			finish();
			break;
		case R.id.btn_notice_gonggong:
			notice_gonggong=Constants.sharedPreferences.getString(Constants.notice_gonggong, null);
			// Unbound ("009", empty or null) sends a bind request, otherwise an unbind; 900 is the
			// bindType for this switch.
			if (TextUtils.isEmpty(notice_gonggong)||notice_gonggong.equals("009")) {
				// Without a connection only a toast is shown and no dialog or thread starts.
				boolean ishavenet=NetUtil.isNetworkConnected(InfoNoticeActivity.this);
				if (ishavenet) {
					progressDialog = CustomProgressDialog.createDialog(InfoNoticeActivity.this);  
					progressDialog.show();  
					new Thread() {
						public void run() {
							try {
								// The request is sent as key/value pairs; in this screen 103 binds
								// and 104 unbinds.
								String[][] str = new String[][] {
										{ "MethodCode", "103" },
										{ "APPID", Constants.APPID },
										{ "bindType", "900" },
										{ "bindCode", "0" } };

								String resultJson = "";

								InterfaceWJTImpl wsthirdserviceintface = new InterfaceWJTImpl();

								resultJson = wsthirdserviceintface.request(str);
								// Only flag "1" counts as success; an unparsable reply or a
								// missing flag throws and lands in the catch, which reports
								// failure code 1.
								JSONObject jsonObject = new JSONObject(resultJson);
								if (jsonObject != null) {
									if (jsonObject.getString("flag").equals("1")) {
										mainHandler.sendEmptyMessage(0);
									}else {
										mainHandler.sendEmptyMessage(1);
									}
								}
							} catch (Exception e) {
								mainHandler.sendEmptyMessage(1);
								e.printStackTrace();
							}
						};
					}.start();
				}else {
					Toast.makeText(InfoNoticeActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show(); 
				}
			}else {
				// Unbind path: same steps as the bind path, but success sends 4 and failure 5.
				boolean ishavenet=NetUtil.isNetworkConnected(InfoNoticeActivity.this);
				if (ishavenet) {
					progressDialog = CustomProgressDialog.createDialog(InfoNoticeActivity.this);  
					progressDialog.show();  
					new Thread() {
						public void run() {
							try {
								String[][] str = new String[][] {
										{ "MethodCode", "104" },// 接口码
										{ "APPID", Constants.APPID },//版本标识
										{ "bindType", "900" },  //绑定类型
										{ "bindCode", "0" } };	//绑定码


								String resultJson = "";

								InterfaceWJTImpl wsthirdserviceintface = new InterfaceWJTImpl();

								resultJson = wsthirdserviceintface.request(str);

								JSONObject jsonObject = new JSONObject(resultJson);
								if (jsonObject != null) {
									if (jsonObject.getString("flag").equals("1")) {
										mainHandler.sendEmptyMessage(4);
									}else {
										mainHandler.sendEmptyMessage(5);
									}
								}
							} catch (Exception e) {
								mainHandler.sendEmptyMessage(5);
								e.printStackTrace();
							}
						};
					}.start();
				}else {
					Toast.makeText(InfoNoticeActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show(); 
				}
			}
			break;
		case R.id.btn_notice_geren:
			notice_geren=Constants.sharedPreferences.getString(Constants.notice_geren, null);
			// Same as the public-safety switch but with bindType 901 and "109" as the unbound
			// code; results are 2/3 for bind and 6/7 for unbind.
			if (TextUtils.isEmpty(notice_geren)||notice_geren.equals("109")) {
				boolean ishavenet=NetUtil.isNetworkConnected(InfoNoticeActivity.this);
				if (ishavenet) {
					progressDialog = CustomProgressDialog.createDialog(InfoNoticeActivity.this);  
					progressDialog.show();  
					new Thread() {
						public void run() {
							try {
								String[][] str = new String[][] {
										{ "MethodCode", "103" },// 接口码
										{ "APPID", Constants.APPID },//版本标识
										{ "bindType", "901" },  //绑定类型
										{ "bindCode", "0" } };	//绑定码


								String resultJson = "";
								//工具类
								InterfaceWJTImpl wsthirdserviceintface = new InterfaceWJTImpl();

								resultJson = wsthirdserviceintface.request(str);

								JSONObject jsonObject = new JSONObject(resultJson);
								if (jsonObject != null) {
									if (jsonObject.getString("flag").equals("1")) {
										mainHandler.sendEmptyMessage(2);
									}else {
										mainHandler.sendEmptyMessage(3);
									}
								}
							} catch (Exception e) {
								mainHandler.sendEmptyMessage(3);
								e.printStackTrace();
							}
						};
					}.start();
				}else {
					Toast.makeText(InfoNoticeActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show(); 
				}
			}else {
				boolean ishavenet=NetUtil.isNetworkConnected(InfoNoticeActivity.this);
				if (ishavenet) {
					progressDialog = CustomProgressDialog.createDialog(InfoNoticeActivity.this);  
					progressDialog.show();  
					new Thread() {
						public void run() {
							try {
								String[][] str = new String[][] {
										{ "MethodCode", "104" },// 接口码
										{ "APPID", Constants.APPID },//版本标识
										{ "bindType", "901" },  //绑定类型
										{ "bindCode", "0" } };	//绑定码


								String resultJson = "";

								InterfaceWJTImpl wsthirdserviceintface = new InterfaceWJTImpl();

								resultJson = wsthirdserviceintface.request(str);
								JSONObject jsonObject = new JSONObject(resultJson);
								if (jsonObject != null) {
									if (jsonObject.getString("flag").equals("1")) {
										mainHandler.sendEmptyMessage(6);
									}else {
										mainHandler.sendEmptyMessage(7);
									}
								}
							} catch (Exception e) {
								mainHandler.sendEmptyMessage(7);
								e.printStackTrace();
							}
						};
					}.start();
				}else {
					Toast.makeText(InfoNoticeActivity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show(); 
				}
			}
			break;
		case R.id.btn_notice_sfz:
			setSfzNotice();
			break;
		case R.id.btn_notice_hk:
			setHkNotice();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the bind results 0 to 7; success codes save the new code with commit before
	 * redrawing, so the next click reads the updated state, and every code closes progressDialog,
	 * the one created in onClick.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit(); 
				// "900" is a value that init_view and onClick treat as bound.
				editor.putString(Constants.notice_gonggong, "900");
				editor.commit(); 
				iv_notice_gonggong.setImageResource(R.drawable.btn_yes);
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				progressDialog.dismiss();
				Toast.makeText(InfoNoticeActivity.this, "绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 4) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit(); 
				// Saving "009" makes the next click send a bind request again.
				editor.putString(Constants.notice_gonggong, "009");
				editor.commit(); 
				iv_notice_gonggong.setImageResource(R.drawable.btn_no);
				progressDialog.dismiss();
			}
			if (msg.what == 5) {
				progressDialog.dismiss();
				Toast.makeText(InfoNoticeActivity.this, "解除绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 2) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit(); 
				editor.putString(Constants.notice_geren, "901");
				editor.commit(); 
				iv_notice_geren.setImageResource(R.drawable.btn_yes);
				progressDialog.dismiss();
			}
			if (msg.what == 3) {
				progressDialog.dismiss();
				Toast.makeText(InfoNoticeActivity.this, "绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 6) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit(); 
				// "109" is the personal unbound code checked in init_view and onClick.
				editor.putString(Constants.notice_geren, "109");
				editor.commit(); 
				iv_notice_geren.setImageResource(R.drawable.btn_no);
				progressDialog.dismiss();
			}
			if (msg.what == 7) {
				progressDialog.dismiss();
				Toast.makeText(InfoNoticeActivity.this, "解除绑定失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
