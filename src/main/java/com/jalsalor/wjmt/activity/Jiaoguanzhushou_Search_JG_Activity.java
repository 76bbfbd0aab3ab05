/*
 * Takes text typed by the user, sends it as the applyno of a method-306 request on a background
 * thread, and hands the parsed records to SearchresultActivity. onClick validates the input and
 * network, shows a progress dialog and starts the worker; the worker posts one of three message
 * codes to mainHandler, which dismisses the dialog and picks the result screen on the UI thread.
 * Worker and handler share content and flagmsg: content is set before the thread starts, and
 * flagmsg is written before the message that reads it is sent.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交管助手-查询交管（交管悸怠）
 */
public class Jiaoguanzhushou_Search_JG_Activity extends Activity implements View.OnClickListener {
	private ClearableEditText et_jiaoguan_jiaoguan ;
	private Button btn_jiaoguan_jiaoguan_back,btn_jiaoguan_jiaoguan_chaxun;
	private String content = null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Codes for mainHandler's msg.what: 0 when the response flag is "1", 1 for any other flag, 2
	 * when the request or JSON parsing throws.
	 */
	private int search_jiaoguan_success = 0;
	private int search_jiaoguan_false = 1;
	private int search_exception = 2;
	private String flagmsg = "";
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and may start activities and dismiss the dialog.
	 */
	public Handler mainHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismissed before the code is checked so the dialog closes on every outcome; nulling it
		// lets a later search create a fresh one.
		if (progressDialog != null) {
		    progressDialog.dismiss();
		    progressDialog = null;
		}
		@SuppressWarnings("unchecked")
		List<HashMap<String,String>> jiaoguan_list = null;
		// Success passes the list, possibly empty, as a Serializable extra with flag "5" and
		// closes this screen, so Back from the results skips the form.
		if (msg.what == search_jiaoguan_success) { // 查询交管记录成功
		    //获取查询结果
			jiaoguan_list = (List<HashMap<String,String>>)msg.obj;
    	    Intent intent = new Intent(Jiaoguanzhushou_Search_JG_Activity.this,SearchresultActivity.class);
    	    intent.putExtra("list", (Serializable)jiaoguan_list);
	    	intent.putExtra("flag", "5");//区分不同查询的标识
			startActivity(intent);
    		finish();
		}
		// The server returned a flag other than "1"; its flagmsg goes along with flag "10", and
		// this screen stays open beneath the result screen.
		if (msg.what == search_jiaoguan_false) { 
    	    Intent intent = new Intent(Jiaoguanzhushou_Search_JG_Activity.this,SearchresultActivity.class);
	    	intent.putExtra("flag", "10");//区分不同查询的标识
	    	intent.putExtra("flagmsg", flagmsg);
			startActivity(intent);
		}
		// Same flag "10" but without flagmsg, so the result screen gets no server message in this
		// case.
		if (msg.what == search_exception) { // 查询交管记录失败
    	    Intent intent = new Intent(Jiaoguanzhushou_Search_JG_Activity.this,SearchresultActivity.class);
	    	intent.putExtra("flag", "10");//区分不同查询的标识
			startActivity(intent);
		}
	    }
	};
	/**
	 * A failure while inflating or wiring views is only printed, leaving the activity open with
	 * whatever was set up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.jiaoguanzhushou_jiaoguan);
			init();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	private void init() {
		et_jiaoguan_jiaoguan = (ClearableEditText) findViewById(R.id.et_jiaoguan_jiaoguan);
		btn_jiaoguan_jiaoguan_back = (Button) findViewById(R.id.btn_jiaoguan_jiaoguan_back);
		btn_jiaoguan_jiaoguan_chaxun = (Button) findViewById(R.id.btn_jiaoguan_jiaoguan_chaxun);
		btn_jiaoguan_jiaoguan_back.setOnClickListener(this);
		btn_jiaoguan_jiaoguan_chaxun.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiaoguan_jiaoguan_back:
			finish();
			break;
		case R.id.btn_jiaoguan_jiaoguan_chaxun://查询交管悸怠
			// Trimmed, so input of only spaces counts as empty and triggers the prompt.
			content = et_jiaoguan_jiaoguan.getEditableText().toString().trim();
			if (TextUtils.isEmpty(content))
			{
				Toast.makeText(this, "请输入您要查询的身份证号或流水号！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Checked before the dialog is shown, so when offline no worker starts and no
				// dialog is left open.
				boolean b = NetUtil.isNetworkConnected(this);
				if (b) {
			    progressDialog = CustomProgressDialog.createDialog(this);
			    progressDialog.show();
			    new Thread() {
				public void run() {
				    try {
						     // The typed text is sent as applyno while idno is sent empty.
						     String methodCode = "306";
						     String url = Constants.APPID;
						     String applyno = content;
						     String idno = "";
							 InterfaceWJTImpl iwi = new InterfaceWJTImpl();
							 String info_jiaoguan = iwi.request(new String[][]{
					    			{"MethodCode",methodCode},
					    			{"APPID",url},
					    			{"applyno",applyno},
					    			{"idno",idno}});
					    	JSONObject jsonObject = new JSONObject(info_jiaoguan);
					    	// getString throws if flag or flagmsg is missing, which routes to
					    	// search_exception rather than search_jiaoguan_false.
					    	String flag = jsonObject.getString("flag");
					    	flagmsg = jsonObject.getString("flagmsg");
					    	if(flag.equals("1")){
				    		JSONObject object = new JSONObject(info_jiaoguan);
				    		JSONArray jsonArray = object.getJSONArray("result");
				    		List<HashMap<String,String>> jiaoguan_list = new ArrayList<HashMap<String,String>>();
				    		// An empty result array still counts as success and sends an empty
				    		// list.
				    		if(jsonArray.length() != 0)
				    		{
					    		for(int i=0;i<jsonArray.length();i++)
					    		{
						    		HashMap<String,String> hashmap = new HashMap<String,String>();
						    		JSONObject jsonObject2=(JSONObject)jsonArray.opt(i);			    		
						    		// Each record must carry all five keys; one missing key throws
						    		// and the whole search reports search_exception.
						    		String applyno_ = jsonObject2.getString("applyno");//申请号
						    		String applytime = jsonObject2.getString("applytime");//申请时间
						    		String biztype = jsonObject2.getString("biztype");//业务类型
						    		String status = jsonObject2.getString("status");//状态
						    		String statusInfo = jsonObject2.getString("statusInfo");//状态描述
						    		hashmap.put("applyno", applyno_);
						    		hashmap.put("applytime", applytime);
						    		hashmap.put("biztype", biztype);
						    		hashmap.put("status", status);
						    		hashmap.put("statusInfo", statusInfo);
						    		jiaoguan_list.add(hashmap);
					    		}
				    		}
							Message msg = new Message();
							msg.what = search_jiaoguan_success;
							msg.obj = jiaoguan_list;
							mainHandler.sendMessage(msg);
					    	}else
					    	{
					    		mainHandler.sendEmptyMessage(search_jiaoguan_false);
					    	}
							
						} catch (Exception e) {
							e.printStackTrace();
							mainHandler.sendEmptyMessage(search_exception);//可能抛出的异常
						}
				}
			    }.start();
				}else {
					Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
