/*
 * Lets the user bind or unbind a vehicle in one of three saved slots, chosen by the "flag" intent
 * extra ("1", "2" or "3"). onCreate sets up the views through init and reads the slot's stored
 * plate type, plate number, engine number and frame number from Constants.sharedPreferences.
 * Stored values are shown as masked hints; an empty slot gets a pre-filled plate field instead.
 * The bind and unbind buttons validate input, then send a request through InterfaceWJTImpl on a
 * background thread, which writes or removes the slot's preference keys on success. The thread
 * reports to mainHandler with a message code, and mainHandler dismisses the progress dialog, shows
 * a toast, and on success broadcasts "bind_change_broad_cast" and finishes.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.android.common.util.StringUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Jidongche_bangding_Activity extends Activity{
	private Context context=null;
	private EditText et_chepaihao_bangding=null;
	private EditText et_fadongji_bangding=null;
	private EditText et_cheshenjiahao_bangding=null;
	private Spinner sp_jidongche_bangding=null;
	private Button btn_jidongche_bangding=null;
	private Button btn_jidongche_jiebang=null;
	private Button btn_jidongche_back=null; 
	/**
	 * Plate-type labels for the spinner. A label's index is its spinner position, and the label
	 * text itself is what gets stored and later matched back to a position in onCreate.
	 */
	private String[] items =
		{"小型汽车号牌", "大型汽车号牌", "普通摩托车号牌", "轻便摩托车号牌", "低速车号牌",
		 "挂车号牌", "使馆车号牌", "使馆摩托车号牌", "领馆汽车号牌", "领馆摩托车号牌",
		 "教练车号牌", "交流摩托车号牌", "警用汽车号牌", "警用摩托车号牌"};
	

	/**
	 * Label of the currently selected spinner item, set by onItemSelected. It is saved on bind and
	 * used as the key into HQCHApplication.zlMap when building the request.
	 */
	private String chepaizhonglei = null;
	/**
	 * Set from the input fields when bind is pressed, then read by the background thread to build
	 * the request and save the slot.
	 */
	private String chepaihaoma = null;
	private String fadongjihao = null;
	private String cheshenjiahao = null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Text written under the slot's two info keys after a successful bind.
	 */
	private String bangding_info="已绑定，点击查询";
	/**
	 * The four message codes are distinct, so handleMessage can tell bind and unbind outcomes
	 * apart.
	 */
	private int bangding_sccess=0;
	private int bangding_false=1;
	private int jiebang_sccess=2;
	private int jiebang_false=3;
	/**
	 * Slot selector from the launching intent. "1", "2" and "3" each choose their own group of
	 * preference keys; any other value leaves the stored-slot fields null and skips every save or
	 * remove.
	 */
	private String flag=null;
	
	/**
	 * Values already stored for this slot, loaded in onCreate. The unbind button sends
	 * Jidongche_chepaihaoma as the code to unbind.
	 */
	private String Jidongche_chepaizhonglei=null;
	private String Jidongche_chepaihaoma=null;
	private String Jidongche_fadongjihao=null;
	private String Jidongche_cheshenjiahao=null;
	/**
	 * Failure text passed from the bind thread to mainHandler; it is set before bangding_false is
	 * sent.
	 */
	private String flagmsg="";
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.jidongche_bangding);
		this.context=this;
		flag=getIntent().getStringExtra("flag");
		
		// init must run before the slot is read below, because it assigns the spinner and the
		// fields whose hints are set there.
		init();
				
		// The three slot blocks differ only in the key names they read.
		if(flag.equals("1")){
			Jidongche_chepaizhonglei=Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, null);
			Jidongche_chepaihaoma=Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
			Jidongche_fadongjihao=Constants.sharedPreferences.getString(Constants.Jidongche_fadongjihao, null);
			Jidongche_cheshenjiahao=Constants.sharedPreferences.getString(Constants.Jidongche_cheshenjiahao, null);
		}
		if(flag.equals("2")){
			Jidongche_chepaizhonglei=Constants.sharedPreferences.getString(Constants.Jidongche2_chepaizhonglei, null);
			Jidongche_chepaihaoma=Constants.sharedPreferences.getString(Constants.Jidongche2_chepaihaoma, null);
			Jidongche_fadongjihao=Constants.sharedPreferences.getString(Constants.Jidongche2_fadongjihao, null);
			Jidongche_cheshenjiahao=Constants.sharedPreferences.getString(Constants.Jidongche2_cheshenjiahao, null);
		}
		
		if(flag.equals("3")){
			Jidongche_chepaizhonglei=Constants.sharedPreferences.getString(Constants.Jidongche3_chepaizhonglei, null);
			Jidongche_chepaihaoma=Constants.sharedPreferences.getString(Constants.Jidongche3_chepaihaoma, null);
			Jidongche_fadongjihao=Constants.sharedPreferences.getString(Constants.Jidongche3_fadongjihao, null);
			Jidongche_cheshenjiahao=Constants.sharedPreferences.getString(Constants.Jidongche3_cheshenjiahao, null);
		}
		// The slot counts as bound only when all four stored values are non-empty. Otherwise the
		// form starts blank apart from the plate prefix.
		if(!TextUtils.isEmpty(Jidongche_chepaizhonglei)&&!TextUtils.isEmpty(Jidongche_chepaihaoma)&&!TextUtils.isEmpty(Jidongche_fadongjihao)&&!TextUtils.isEmpty(Jidongche_cheshenjiahao)){
			// Restores the spinner to the stored plate type by matching the label. If no label
			// matches, the spinner keeps its default position.
			for(int i = 0;i<items.length;i++){
				if(items[i].equals(Jidongche_chepaizhonglei)){
					sp_jidongche_bangding.setSelection(i);
					break;
				}
			}
			// Stored values appear only as masked hints through StringUtil.getStarString, never as
			// field text. To bind again, the user must retype every value.
			et_chepaihao_bangding.setHint(StringUtil.getStarString(Jidongche_chepaihaoma.toUpperCase(), 3, Jidongche_chepaihaoma.length()-1));
			et_fadongji_bangding.setHint(StringUtil.getStarString(Jidongche_fadongjihao, 1, Jidongche_fadongjihao.length()-1));
			et_cheshenjiahao_bangding.setHint(StringUtil.getStarString(Jidongche_cheshenjiahao, 3, Jidongche_cheshenjiahao.length()-1));
		}else{
			// Pre-fills a plate prefix and moves the cursor to its end, so typing continues after
			// it.
			et_chepaihao_bangding.setText("粤A");
			et_chepaihao_bangding.setSelection(et_chepaihao_bangding.getText().toString().trim().length());

		}
		btn_jidongche_back.setOnClickListener(new View.OnClickListener() {
						
			public void onClick(View v) {
				finish();
			}
		});
		// Plate numbers of all three slots are read once, when the screen opens. The bind click
		// reuses them to reject a plate already stored in any slot.
		final String Jidongche_chepaihaoma1 = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, null);
		final String Jidongche_chepaihaoma2 = Constants.sharedPreferences.getString(Constants.Jidongche2_chepaihaoma, null);
		final String Jidongche_chepaihaoma3 = Constants.sharedPreferences.getString(Constants.Jidongche3_chepaihaoma, null);
		btn_jidongche_bangding.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Plate and frame number are upper-cased, which lets them compare equal to the
				// upper-cased values saved earlier; the engine number is kept as typed.
				chepaihaoma = et_chepaihao_bangding.getEditableText().toString().trim().toUpperCase();
				fadongjihao = et_fadongji_bangding.getEditableText().toString().trim();
				cheshenjiahao = et_cheshenjiahao_bangding.getEditableText().toString().trim().toUpperCase();

				// The engine number must be exactly 4 characters, and this check comes first. An
				// empty engine field therefore gets the wrong-length message, since "" has length
				// 0.
				if(fadongjihao.length()!=4){
					et_fadongji_bangding.requestFocus();
					Toast.makeText(Jidongche_bangding_Activity.this,
							"发动机号位数不对！",
							Toast.LENGTH_SHORT).show();
				}else if(chepaihaoma.equals("")||fadongjihao.equals("")||cheshenjiahao.equals("")){
					Toast.makeText(Jidongche_bangding_Activity.this.context,
							"请输入完整信息！",
							Toast.LENGTH_SHORT).show();
				}else if(chepaihaoma.equals(Jidongche_chepaihaoma1)||chepaihaoma.equals(Jidongche_chepaihaoma2)||chepaihaoma.equals(Jidongche_chepaihaoma3)){
					// Reached when the typed plate equals the stored plate of any slot, including
					// this one. equals on a slot with no stored plate (null) is false, so empty
					// slots never match.
					Toast.makeText(Jidongche_bangding_Activity.this.context,
							"此车已绑定！",
							Toast.LENGTH_SHORT).show();
				}else{
					
					// Without a network connection no request is sent; only a toast is shown.
					boolean ishavenet= NetUtil.isNetworkConnected(Jidongche_bangding_Activity.this);
					if(ishavenet){
						// Kept in progressDialog so mainHandler can dismiss it when the thread
						// reports back.
						progressDialog  = CustomProgressDialog.createDialog(Jidongche_bangding_Activity.this);
						progressDialog.show();
						
						// Performs the request off the UI thread. Results reach the views only
						// through mainHandler messages.
						new Thread(){
							public void run() {
								try {
									String account = "";
									String usertype = "";
						        	// Picks the account name and user type from
						        	// PersonalCenterActivity.retID. For any value other than 0, 1
						        	// or 2, both stay empty strings and are sent that way.
						        	switch(PersonalCenterActivity.retID)
						    		{
						    		 case 0:
						    			 usertype="0";
						    			 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "phone_username");
						    			 break;
						    		 case 1:
						    			 usertype="1";
						    			 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "jdw_username");
						    			 break;
						    		 case 2:
						    			 usertype="2";
						        		 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "username");
						    			 break;
						    		}
									// Request as key/value pairs. bindCode joins four parts with
									// '^': the zlMap code for the selected label, then plate,
									// engine number and frame number. For example, code C with
									// plate AB123, engine 1234 and frame XYZ gives
									// "C^AB123^1234^XYZ".
									String[][] str ={
											{"MethodCode", "103"},
											{"APPID",Constants.APPID},
											{"bindType","108"},
											{"bindCode",HQCHApplication.zlMap.get(chepaizhonglei)+"^"+chepaihaoma+"^"+fadongjihao+"^"+cheshenjiahao},
											{"bindName",""},
											{"userCode",account},
											{"userType",usertype}
									 };
									new InterfaceWJTImpl();
									String result = InterfaceWJTImpl.request(str);

									// The reply must be a JSON object. A "flag" value of "1" means
									// success, and any other value is a failure that carries
									// "flagmsg".
									JSONObject jsonObject = new JSONObject(result);

									if(jsonObject!=null){
										if(jsonObject.getString("flag").equals("1")){
											// Writes the new binding and both info texts into the
											// current slot's keys. commit is synchronous, so the
											// values are stored before mainHandler sends the bind
											// broadcast.
											SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
											if(flag.equals("1")){
												editor.putString(Constants.Jidongche_chepaizhonglei, chepaizhonglei);
												editor.putString(Constants.Jidongche_chepaihaoma, chepaihaoma);
												editor.putString(Constants.Jidongche_fadongjihao, fadongjihao);
												editor.putString(Constants.Jidongche_cheshenjiahao, cheshenjiahao);
												editor.putString(Constants.Jidongche_info, bangding_info);
												editor.putString(Constants.Jidongcheweifa_info, bangding_info);
											}else if(flag.equals("2")){
												editor.putString(Constants.Jidongche2_chepaizhonglei, chepaizhonglei);
												editor.putString(Constants.Jidongche2_chepaihaoma, chepaihaoma);
												editor.putString(Constants.Jidongche2_fadongjihao, fadongjihao);
												editor.putString(Constants.Jidongche2_cheshenjiahao, cheshenjiahao);
												editor.putString(Constants.Jidongche2_info, bangding_info);
												editor.putString(Constants.Jidongcheweifa2_info, bangding_info);
											}else if(flag.equals("3")){
												editor.putString(Constants.Jidongche3_chepaizhonglei, chepaizhonglei);
												editor.putString(Constants.Jidongche3_chepaihaoma, chepaihaoma);
												editor.putString(Constants.Jidongche3_fadongjihao, fadongjihao);
												editor.putString(Constants.Jidongche3_cheshenjiahao, cheshenjiahao);
												editor.putString(Constants.Jidongche3_info, bangding_info);
												editor.putString(Constants.Jidongcheweifa3_info, bangding_info);
											}
											editor.commit();
											mainHandler.sendEmptyMessage(bangding_sccess);
										}else{
											// An empty server message is replaced by a generic
											// retry message. If the "flagmsg" key is absent,
											// getString throws and the catch below sets the same
											// text.
											flagmsg =jsonObject.getString("flagmsg");
											String s=flagmsg;
											if(TextUtils.isEmpty(flagmsg)){
												flagmsg = "绑定失败！请稍后重试";
											}
											mainHandler.sendEmptyMessage(bangding_false);
										}
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON, or has no "flag", ends here
									// and is reported as a bind failure.
									e.printStackTrace();
									flagmsg = "绑定失败！请稍后重试";
									mainHandler.sendEmptyMessage(bangding_false);
								}
							}
						}.start();
					}else{
						Toast.makeText(Jidongche_bangding_Activity.this,
								"网络异常，请查看您的网络！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btn_jidongche_jiebang.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Unbinding needs a plate already stored for this slot; an empty slot only gets a
				// toast.
				if(TextUtils.isEmpty(Jidongche_chepaihaoma)){
					Toast.makeText(Jidongche_bangding_Activity.this,
							"请填写具体信息",
							Toast.LENGTH_SHORT).show();
				}else{
					boolean ishavenet= NetUtil.isNetworkConnected(Jidongche_bangding_Activity.this);
					if(ishavenet){
						progressDialog = CustomProgressDialog.createDialog(Jidongche_bangding_Activity.this);
						progressDialog.show();
						new Thread(){
							public void run() {
								try {
									String account = "";
									String usertype = "";
						        	switch(PersonalCenterActivity.retID)
						    		{
						        	 case 0:
						        		 usertype = "0";
						        		 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "phone_username");
						        		 break;
						        	 case 1:
						        		 usertype = "1";
						        		 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "jdw_username");
						        		 break;
						        	 case 2:
						        		 usertype="2";
						        		 account = SharedPreferencesUtil.getString(Jidongche_bangding_Activity.this.context, "username");
						        		 break;
						    		}
									// The unbind request sends the stored plate number as both
									// bindCode and _bindCode, not the values typed in the fields.
									String[][] str ={
											{"MethodCode", "104"},
											{"APPID",Constants.APPID},
											{"bindType","108"},
											{"bindCode",Jidongche_chepaihaoma},
											{"_bindCode",Jidongche_chepaihaoma},
											{"userCode",account},
											{"userType",usertype}
									 };
									new InterfaceWJTImpl();
									String result = InterfaceWJTImpl.request(str);

									JSONObject jsonObject = new JSONObject(result);
									if(jsonObject!=null){
										if(jsonObject.getString("flag").equals("1")){
											// Removes the slot's four vehicle keys and commits
											// before reporting success.
											SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
											if(flag.equals("1")){
												editor.remove(Constants.Jidongche_chepaizhonglei);
												editor.remove(Constants.Jidongche_chepaihaoma);
												editor.remove(Constants.Jidongche_fadongjihao);
												editor.remove(Constants.Jidongche_cheshenjiahao);
												editor.commit();
											}
											
											else if(flag.equals("2")){
												editor.remove(Constants.Jidongche2_chepaizhonglei);
												editor.remove(Constants.Jidongche2_chepaihaoma);
												editor.remove(Constants.Jidongche2_fadongjihao);
												editor.remove(Constants.Jidongche2_cheshenjiahao);
												editor.commit();
											}
											else if(flag.equals("3")){
												editor.remove(Constants.Jidongche3_chepaizhonglei);
												editor.remove(Constants.Jidongche3_chepaihaoma);
												editor.remove(Constants.Jidongche3_fadongjihao);
												editor.remove(Constants.Jidongche3_cheshenjiahao);
												editor.commit();
											}
											mainHandler.sendEmptyMessage(jiebang_sccess);
										}else{
											mainHandler.sendEmptyMessage(jiebang_false);
										}
									}
								}catch (Exception e) {
									e.printStackTrace();
									mainHandler.sendEmptyMessage(jiebang_false);
								}
							}
						}.start();
					}else{
						Toast.makeText(Jidongche_bangding_Activity.this,
								"网络异常，请查看您的网络！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 * Every message first dismisses the progress dialog if one was shown.
	 */
	public Handler mainHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			
			if(msg.what==bangding_sccess){
				Toast.makeText(Jidongche_bangding_Activity.this, "绑定成功！",Toast.LENGTH_SHORT).show();
				// Tells listeners which slot changed: type 1 for bind, -1 for unbind, with the
				// slot flag as a string.
				Intent intent = new Intent("bind_change_broad_cast");
				intent.putExtra("type", 1);
				intent.putExtra("flag", flag);
				sendBroadcast(intent);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}
			if(msg.what==bangding_false){
				// Shows either the server's flagmsg or the generic text set by the bind thread.
				String dd=flagmsg;
				Toast.makeText(getApplicationContext(), dd, Toast.LENGTH_SHORT).show();
			}
			if(msg.what==jiebang_sccess){
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				// For each of the three slots the fields are cleared the same way.
				if(flag.equals("1")){
					et_chepaihao_bangding.setText("");
					et_fadongji_bangding.setText("");
					et_cheshenjiahao_bangding.setText("");
				}else if(flag.equals("2")){
					et_chepaihao_bangding.setText("");
					et_fadongji_bangding.setText("");
					et_cheshenjiahao_bangding.setText("");
				}else if(flag.equals("3")){
					et_chepaihao_bangding.setText("");
					et_fadongji_bangding.setText("");
					et_cheshenjiahao_bangding.setText("");
				}
				// Resets the spinner to the first label.
				sp_jidongche_bangding.setSelection(0);
				Toast.makeText(Jidongche_bangding_Activity.this,"解除绑定成功！",
						Toast.LENGTH_SHORT).show();
				// Same broadcast as bind, but with type -1 so receivers can tell an unbind from a
				// bind.
				Intent intent = new Intent("bind_change_broad_cast");
				intent.putExtra("type", -1);
				intent.putExtra("flag", flag);
				sendBroadcast(intent);
				finish();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(msg.what==jiebang_false){
				Toast.makeText(Jidongche_bangding_Activity.this,
						"解除绑定失败，请稍候重试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Looks up the views and fills the spinner from items. It must follow setContentView, or
	 * findViewById finds nothing.
	 */
	private void init(){
		et_chepaihao_bangding = (EditText) findViewById(R.id.et_chepaihao_bangding);
		et_fadongji_bangding = (EditText) findViewById(R.id.et_fadongji_bangding);
		et_cheshenjiahao_bangding = (EditText) findViewById(R.id.et_cheshenjiahao_bangding);
		btn_jidongche_bangding = (Button) findViewById(R.id.btn_jidongche_bangding);
		btn_jidongche_jiebang = (Button) findViewById(R.id.btn_jidongche_jiebang);
		btn_jidongche_back = (Button) findViewById(R.id.btn_jidongche_back);
		sp_jidongche_bangding = (Spinner) findViewById(R.id.sp_jidongche_bangding);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_jidongche_bangding.setAdapter(adapter);
		sp_jidongche_bangding.setPrompt("请选择号牌种类");
		sp_jidongche_bangding
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the selected position, used as the index into items, which keeps
						// chepaizhonglei in step with the spinner. This callback also runs for the
						// spinner's initial selection.
						chepaizhonglei = items[arg2];
						PublicUtil.setSpinnerColor2(arg1);
						arg0.setVisibility(View.VISIBLE);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		/**
		 * 车牌号显示为大写
		 */
		et_chepaihao_bangding.setTransformationMethod(new AllCapTransformationMethod());
	}

	@Override
	protected void onDestroy() {	
		// Clears the self-reference held in context before the activity is torn down.
		context = null;
		super.onDestroy();
	}
}
