/*
 * Looks up a motor vehicle by plate type, plate number, engine number and body frame number, then
 * opens a result screen with the service's reply. init fills the form from saved preferences and
 * tracks the spinner's choice. A click on the query button, when a network is present, shows a
 * progress dialog and runs get_result on a new thread. get_result calls the remote request with
 * method code 304, fills the shared list from the reply, and reports the outcome as a message code
 * to mainHandler. mainHandler dismisses the dialog and either shows a toast or starts
 * SearchresultActivity with the list.
 */
package com.jalsalor.wjmt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机动车信息查询
 */
public class JiaotongzhifaActivity extends Activity implements View.OnClickListener {

	private Button btn_jiaotongzhifa_back;//返回
	private Button btn_jidongche_chaxun;//机动车查询
	private EditText et_jiaotongzhifa_chepaihaoma;//车牌号码
	private EditText et_jiaotongzhifa_fadongjihao;//发动机号
	private EditText et_jiaotongzhifa_cheshenjiahao;//车身架号
	private Spinner spinner_jiaotongzhifa;//车牌种类选择
	/**
	 * Set by the spinner listener on the UI thread and read by get_result on the worker thread.
	 */
	private String choice = null;
	/**
	 * Cleared and filled on the worker thread, then handed to the result screen by mainHandler
	 * after message 1.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * A new dialog is created on each query click, and every handler branch dismisses it.
	 */
	private CustomProgressDialog progressDialog= null;
	//车牌的种类
	private String[] items =
		{ 
			"小型汽车号牌","大型汽车号牌","普通摩托车号牌",
			"轻便摩托车号牌","低速车号牌","挂车号牌",
			"使馆车号牌","使馆摩托车号牌","领馆汽车号牌",
			"领馆摩托车号牌","教练车号牌","交流摩托车号牌",
			"警用汽车号牌","警用摩托车号牌"
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaotongzhifa);
		// init must run before the listeners are set, since it assigns the button fields.
		init();
		btn_jiaotongzhifa_back.setOnClickListener(this);
		btn_jidongche_chaxun.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void init(){
		btn_jiaotongzhifa_back = (Button) findViewById(R.id.btn_jiaotongzhifa_back);
		btn_jidongche_chaxun = (Button) findViewById(R.id.btn_jidongche_chaxun);
		et_jiaotongzhifa_chepaihaoma = (EditText) findViewById(R.id.et_jiaotongzhifa_chepaihaoma);
		et_jiaotongzhifa_fadongjihao = (EditText) findViewById(R.id.et_jiaotongzhifa_fadongjihao);
		et_jiaotongzhifa_cheshenjiahao = (EditText) findViewById(R.id.et_jiaotongzhifa_cheshenjiahao);
		spinner_jiaotongzhifa = (Spinner) findViewById(R.id.spinner_jiaotongzhifa);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_jiaotongzhifa.setAdapter(adapter);
        spinner_jiaotongzhifa.setPrompt("请选择号牌种类");
 
        //如果本地存储有上次查询的车牌种类，则会直接显示
        String chepaizhonglei = Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, "");
        // Only an exact match against items changes the selection; a saved value not in items
        // leaves the spinner on its first entry.
        if(!TextUtils.isEmpty(chepaizhonglei)){
        	for (int i = 0; i < items.length; i++) {
        		if (items[i].equals(chepaizhonglei)) {
        			spinner_jiaotongzhifa.setSelection(i);
        			break;
        		}
        	}
        }
        
        // Android's Spinner also reports its initial selection through this listener after layout,
        // so choice normally holds a value before any query.
        spinner_jiaotongzhifa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
        	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        		/**记录所选的号牌种类*/ 
        		choice=items[position];
        		parent.setVisibility(View.VISIBLE);
        	}
        		public void onNothingSelected(AdapterView<?> parent) {
        		}
        });
        
        //本地保存有查询信息,则直接显示
        String chepaihaoma = Constants.sharedPreferences.getString(Constants.Jidongche_chepaihaoma, "");
        // Empty strings are the defaults, so the fields stay blank until values have been saved.
        et_jiaotongzhifa_chepaihaoma.setText(chepaihaoma);
        String fadongjihao = Constants.sharedPreferences.getString(Constants.Jidongche_fadongjihao, "");
        et_jiaotongzhifa_fadongjihao.setText(fadongjihao);
        String cheshenjiahao = Constants.sharedPreferences.getString(Constants.Jidongche_cheshenjiahao, "");
        et_jiaotongzhifa_cheshenjiahao.setText(cheshenjiahao);
	}

	/**
	 * 获取机动车信息查询结果
	 */
	private void get_result(){
		String chepaihaoma = et_jiaotongzhifa_chepaihaoma.getEditableText().toString().trim();
		String fadongjihao = et_jiaotongzhifa_fadongjihao.getEditableText().toString().trim();
		String cheshenjiahao = et_jiaotongzhifa_cheshenjiahao.getEditableText().toString().trim();
		String hpzl = null;
		// Any empty input sends message 3, whose handler shows a toast and dismisses the dialog;
		// no request is made.
		if(chepaihaoma.equals("")|| fadongjihao.equals("")|| cheshenjiahao.equals("")|| choice.equals("")){
			mainHandler.sendEmptyMessage(3);
		}else{
			// Maps the chosen plate type name to its hpzl code: 小型汽车号牌 gives "02" and 大型汽车号牌 gives
			// "01", so the position in items is not the code.
			if(choice.equals("小型汽车号牌")){hpzl="02";}
			if(choice.equals("大型汽车号牌")){hpzl="01";}
			if(choice.equals("普通摩托车号牌")){hpzl="03";}
			if(choice.equals("轻便摩托车号牌")){hpzl="04";}
			if(choice.equals("低速车号牌")){hpzl="05";}
			if(choice.equals("挂车号牌")){hpzl="06";}
			if(choice.equals("使馆车号牌")){hpzl="07";}
			if(choice.equals("使馆摩托车号牌")){hpzl="08";}
			if(choice.equals("领馆汽车号牌")){hpzl="09";}
			if(choice.equals("领馆摩托车号牌")){hpzl="10";}
			if(choice.equals("教练车号牌")){hpzl="11";}
			if(choice.equals("交流摩托车号牌")){hpzl="12";}
			if(choice.equals("警用汽车号牌")){hpzl="13";}
			if(choice.equals("警用摩托车号牌")){hpzl="14";}
			try {
				// Clearing first keeps rows from an earlier query out of this result.
				list.clear();
				// Each inner array is a name and value pair passed to request, with MethodCode 304
				// selecting this query.
				String[][] params = new String[][]{new String[]{"MethodCode", "304"},new String[]{"APPID",Constants.APPID},
						new String[]{"hpzl",hpzl},new String[]{"hphm",chepaihaoma},
						new String[]{"clsbdh",cheshenjiahao},new String[]{"fdjh",fadongjihao}};
				// The call runs on the worker thread started in onClick, so the UI thread does not
				// wait on it.
				String result = new InterfaceWJTImpl().request(params);
				JSONObject jsonObject=new JSONObject(result);
				// getJSONArray throws if the reply has no result array, so such a reply reaches
				// the catch and becomes message 2 before flag is checked.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
				if(jsonObject!= null){	
					// flag "1" builds the list, "0" sends message 0, and any other value sends
					// message 2.
					String flag = jsonObject.getString("flag");
					if(flag.equals("1")){
						if(jsonArray!=null){
					     //保存查询结果
					     // Each element must hold all six keys, since getString throws on a
					     // missing key and control jumps to the catch below.
					     for(int i=0;i<jsonArray.length();i++){
					     HashMap<String,String> hashmap = new HashMap<String,String>();
					     JSONObject jsonObject2 = (JSONObject)jsonArray.opt(i);
					     String zt =jsonObject2.getString("zt");
					     String cllx = jsonObject2.getString("cllx");
					     String yxqz = jsonObject2.getString("yxqz");
					     String ztmc = jsonObject2.getString("ztmc");
					     String qzbfqz = jsonObject2.getString("qzbfqz");
					     String cllxmc = jsonObject2.getString("cllxmc");
					     hashmap.put("zt",zt);
					     hashmap.put("cllx",cllx);
					     hashmap.put("yxqz",yxqz);
					     hashmap.put("ztmc",ztmc);
					     hashmap.put("qzbfqz",qzbfqz);
					     hashmap.put("cllxmc",cllxmc);
					     list.add(hashmap);
					     }
					     // Sent after the loop, so the handler reads a fully built list.
					     mainHandler.sendEmptyMessage(1);
						}
					}else if(flag.equals("0")){
					mainHandler.sendEmptyMessage(0);
					}else{
					mainHandler.sendEmptyMessage(2);
					}
				}
			} catch (Exception e) {
				// Any request or parsing failure ends as message 2, so the dialog is still
				// dismissed.
				e.printStackTrace();
				mainHandler.sendEmptyMessage(2);
			}
		}	
	} 

	/**
	 * 获取查询结果的消息处理
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(JiaotongzhifaActivity.this, "没有查到您输入的相关信息！", 0).show();
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				progressDialog.dismiss();
				Intent intent = new Intent(JiaotongzhifaActivity.this,SearchresultActivity.class);
				// The list travels as a Serializable extra, with flag set to "2" alongside it.
				intent.putExtra("list", (Serializable) list);
				intent.putExtra("flag","2");
				startActivity(intent);
			}

			if (msg.what == 2) {
				Toast.makeText(JiaotongzhifaActivity.this, "输入有误，请稍候重试！", 0).show();
				progressDialog.dismiss();
			}
			
			if (msg.what == 3) {
				Toast.makeText(JiaotongzhifaActivity.this, "输入项不能为空，请您重新输入！", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btn_jiaotongzhifa_back:
			// Closes this screen and returns to the previous one in the back stack.
			this.finish();
			break;
		case R.id.btn_jidongche_chaxun:
			//判断是否有网络连接
			boolean ishavenet = NetUtil.isNetworkConnected(this);
			if(ishavenet){
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				// The query reports back only through mainHandler messages, never touching views
				// itself.
				new Thread(){
					@Override
					public void run() {
						get_result();
					}
				}.start();
			}else{
				Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
