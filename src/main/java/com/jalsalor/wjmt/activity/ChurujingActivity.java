/*
 * Lets the user look up processing progress by a number they type, which starts filled with a
 * number kept in shared preferences, and shows each returned record as rows on screen. The query
 * button checks the input and the network, shows a progress dialog, then starts a worker thread
 * that sends a key/value request and parses the JSON reply. The worker reports back by posting one
 * of three message codes to mainHandler. The handler builds the result views on the main thread
 * and dismisses the dialog in every branch. content, flagmsg and progressDialog are written by the
 * click listener or the worker and read later by the handler.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChurujingActivity extends Activity{
    private Button btn_churujing_back, btn_churujing_chaxun;
	private ClearableEditText et_churujing;
	private RelativeLayout re_churujing_result;
	private LinearLayout ll_churujing_result;
	private TextView tv_churujing_result;
	
	
	/**
	 * A new dialog is created for each query and dismissed by whichever handler branch the
	 * worker's message reaches.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set on the main thread before the worker starts, then read by the worker as the value sent
	 * under "ywbh".
	 */
	private String content=null;
	/**
	 * Filled by the worker from the reply and shown by the handler only in the request_false case.
	 */
	private String flagmsg="";
	/**
	 * 成功
	 */
	private final int request_success = 0;
	/**
	 * 失败
	 */
	private final int request_false = 1;
	/**
	 * 异常
	 */
	private final int request_exception = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.churujing);
		// Sends "page84" through the same interface class used for queries; its return value is
		// ignored.
		new InterfaceWJTImpl().sendMsg2("page84");;
		// Keeps the soft keyboard hidden on open, even though the field may already be filled.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
		btn_churujing_back = (Button) this.findViewById(R.id.btn_churujing_back);
		btn_churujing_chaxun = (Button) this.findViewById(R.id.btn_churujing_chaxun);
		et_churujing = (ClearableEditText) this.findViewById(R.id.et_churujing);
		
		re_churujing_result = (RelativeLayout) this.findViewById(R.id.re_churujing_result);
		ll_churujing_result = (LinearLayout) this.findViewById(R.id.ll_churujing_result);
		tv_churujing_result = (TextView)this.findViewById(R.id.tv_churujing_result);
		
		// Falls back to an empty string when nothing is stored, so the field then starts blank.
		String haoma = Constants.sharedPreferences.getString(Constants.Shenfenzheng_haoma, "");
		
		et_churujing.setText(haoma);
		
		btn_churujing_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn_churujing_chaxun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Trimming makes input of only spaces count as empty and trigger the prompt below.
				content = et_churujing.getEditableText().toString().trim();
				// Hides the previous result before validating, so an old result is not left
				// showing beside a new error.
				re_churujing_result.setVisibility(View.GONE);
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(ChurujingActivity.this, "请输入您要查询的身份证号或流水号！",
							Toast.LENGTH_SHORT).show();
				} else {
					boolean b=NetUtil.isNetworkConnected(ChurujingActivity.this);
					if(b)
					{
						progressDialog = CustomProgressDialog.createDialog(ChurujingActivity.this);
						progressDialog.show();
						new Thread() {
							public void run() {
								try {
									// Each inner pair is one request key and its value; the typed
									// text goes under "ywbh".
									String[][] str = {
											{ "MethodCode", "CRJ100" },
											{ "ywbh", content },{"APPID",Constants.APPID },};
									String result = new InterfaceWJTImpl().request(str);
									Log.e("CRJ100", result + "");
									// getString throws if "flag" or "flagmsg" is missing, which
									// sends control to the catch block and so to
									// request_exception.
									JSONObject jsonObject = new JSONObject(result);		
									String flag = jsonObject.getString("flag");
									flagmsg=jsonObject.getString("flagmsg");
									// Both "1" and "0" count as success; any other flag posts
									// request_false so the reply's flagmsg is shown.
									if(flag.equals("1")||flag.equals("0"))
									{
										List<HashMap<String, String>> churujing_list = new ArrayList<HashMap<String,String>>();							
								          // A missing "result" array throws, but an empty array
								          // still posts success with an empty list, so the handler
								          // shows a count of 0.
								          JSONArray jsonArray=(new JSONObject(result)).getJSONArray("result");
										if(jsonArray.length()!=0){
											for (int ii = 0; ii < jsonArray.length(); ii++) {	
												HashMap<String, String> hashmap = new HashMap<String, String>();
										       // Each element must be an object with both "state"
										       // and "ywbh" keys, or the whole query ends in
										       // request_exception.
										       JSONObject jsonObject2= (JSONObject) jsonArray.opt(ii);
											
										        String clzt= jsonObject2.getString("state");
										        String ywbh=jsonObject2.getString("ywbh");
											       hashmap.put("clzt", clzt);
											       hashmap.put("ywbh", ywbh);					
											       churujing_list.add(hashmap);
											}
										}
										   Message msg=new Message();
										      msg.what=request_success;
										      msg.obj=churujing_list;				   
										   mainHandler.sendMessage(msg);
									}
									else{
										mainHandler.sendEmptyMessage(request_false);
									}		         						
							      } catch (Exception e) {
							    	  // Network, parsing and cast failures all end here as the
							    	  // same generic error message.
							    	  e.printStackTrace();
							    	  mainHandler.sendEmptyMessage(request_exception);
							      }
							  }
						  }.start();
					}
					else{
						Toast.makeText(ChurujingActivity.this, "网络异常，请查看您的网络！",Toast.LENGTH_SHORT).show();
					}
				}
			};
		});

	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	public Handler mainHandler=new Handler(){
		public void handleMessage(android.os.Message msg2) {
			super.handleMessage(msg2);
			if(msg2.what==request_success){
				  List<HashMap<String, String>> churujing_list=new ArrayList<HashMap<String,String>>();
				  churujing_list = (List<HashMap<String, String>>) msg2.obj;
				  re_churujing_result.setVisibility(View.VISIBLE);
				  // Clears rows from any earlier query so repeated searches do not pile up.
				  ll_churujing_result.removeAllViews();
				  // For example, two records give the header "查询结果:2条".
				  tv_churujing_result.setText("查询结果:"+churujing_list.size()+"条");
				  for(int i=0;i<churujing_list.size();i++){
					  String status = churujing_list.get(i).get("clzt");
					  String ywbh=churujing_list.get(i).get("ywbh");
					  LinearLayout linearlayout1 = new LinearLayout(ChurujingActivity.this);
					  // Orientation 0 is horizontal, so the label and its value sit side by side.
					  linearlayout1.setOrientation(0);
					  TextView tv1 = new TextView(ChurujingActivity.this);
					  tv1.setTextSize(15.0f);
					  tv1.setTextColor(getResources().getColor(R.color.black));
					  tv1.setText("办理进度状态：");
						TextView tv2 = new TextView(ChurujingActivity.this);
						  tv2.setTextSize(15.0f);
						  tv2.setTextColor(getResources().getColor(R.color.red));
					  // Codes "1" to "9" each set one status text; any other code leaves tv2 with
					  // no text.
					  if(status.equals("1")){
						  tv2.setText("正在受理中");
					  }
					  if(status.equals("2")){
						  tv2.setText("正在审批中");
					  }
					  if(status.equals("3")){
						  tv2.setText("正在送港澳核查中");
					  }
					  if(status.equals("4")){
						  tv2.setText("正在排队待安排");
					  }
					  if(status.equals("5")){
						  tv2.setText("正在名单公布接受社会监督");
					  }
					  if(status.equals("6")){
						  tv2.setText("申请已获批准");
					  }
					  if(status.equals("7")){
						  tv2.setText("证件已签发");
					  }
					  if(status.equals("8")){
						  tv2.setText("证件已办理结束");
					  }					  
					  if(status.equals("9")){
						  tv2.setText("审核不通过");
					  }
					  linearlayout1.addView(tv1);
					  linearlayout1.addView(tv2);
					  // Each record adds two rows, the status row and then the serial-number row.
					  ll_churujing_result.addView(linearlayout1);
					  LinearLayout linearlayout2 = new LinearLayout(ChurujingActivity.this);
					  linearlayout2.setOrientation(0);
					  TextView tv3 = new TextView(ChurujingActivity.this);
					  tv3.setTextSize(15.0f);
					  tv3.setTextColor(getResources().getColor(R.color.black));
					  tv3.setText("流水号："); 
					  TextView tv4 = new TextView(ChurujingActivity.this);
					  tv4.setTextSize(15.0f);
					  tv4.setText(ywbh);
					  tv4.setTextColor(getResources().getColor(R.color.blue));
					 
					  linearlayout2.addView(tv3);
					  linearlayout2.addView(tv4);
					  ll_churujing_result.addView(linearlayout2);
				  }
				  progressDialog.dismiss();
				  // Clears the input only on success; on failure the text stays for a retry.
				  et_churujing.setText("");
			}
		if(msg2.what==request_false){
			Toast.makeText(ChurujingActivity.this, flagmsg, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			}
		if(msg2.what==request_exception){
			Toast.makeText(ChurujingActivity.this, "请求数据失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			}
		}
	};
}
