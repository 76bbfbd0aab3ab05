/*
 * Runs two lookups against a remote service from one screen: one by a single entered number
 * (method code 309), and one by clbh plus at least one of ID or name (method code 310). Each query
 * button validates input, checks the network, shows a progress dialog and starts a worker thread.
 * The thread calls InterfaceWJTImpl.request, parses the JSON reply and posts a numeric code to
 * mainHandler. On the UI thread, the handler dismisses the dialog, clears the inputs, and either
 * opens SearchresultActivity with the parsed list or shows a toast. The worker writes the input
 * and flagmsg fields before posting, and the handler reads them afterwards.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述：
 *      户政页面入口类
 *
 */
public class BizHuzheng0Activity extends Activity implements View.OnClickListener {
	
	//定义控件
	private Button btn_huzhengyewu_back;//返回按钮
	private Button btn_huzhengyewu_shenfenzheng,btn_huzhengyewu_hukou;//查询按钮
	private ClearableEditText et_huzhengyewu_shenfenzheng;//输入的身份证号
	private ClearableEditText et_hukou_clbh,et_hukou_shenfenzheng,et_hukou_xingming;//户口本编号、身份证、姓名
	/**
	 * Replaced on each query. Every handler code from 0 to 4 dismisses it, and those codes are
	 * only posted after it has been shown.
	 */
	private CustomProgressDialog progressDialog = null;
	//属性值
	private String shenfenzheng_content=null;//输入身份证的查询内容
	/**
	 * The worker thread reads these trimmed copies, not the views. mainHandler also forwards
	 * hukou_clbh to the result screen with code 2.
	 */
	private String hukou_clbh=null,hukou_shenfenzheng=null,hukou_xingming=null;
	/**
	 * The worker writes these from the reply before posting a message, so the handler can show the
	 * server text without it travelling inside the Message.
	 */
	private String flagmsg_shenfenzheng = "";
	private String flagmsg_hukou = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng0);
		initview();//初始化布局
	}

	//初始化布局控件
	private void initview() {
		//Hide keyboard by default
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//初始化控件
		btn_huzhengyewu_back = (Button) findViewById(R.id.btn_huzhengyewu_back);//返回
		btn_huzhengyewu_shenfenzheng = (Button) findViewById(R.id.btn_huzhengyewu_shenfenzheng);//身份证号查询
		btn_huzhengyewu_hukou = (Button) findViewById(R.id.btn_huzhengyewu_hukou);//户口查询
		et_huzhengyewu_shenfenzheng = (ClearableEditText) findViewById(R.id.et_huzhengyewu_shenfenzheng);//输入的身份证内容
		et_hukou_clbh = (ClearableEditText) findViewById(R.id.et_hukou_clbh);//户口本编号
		et_hukou_shenfenzheng = (ClearableEditText) findViewById(R.id.et_hukou_shenfenzheng);//身份证号
		et_hukou_xingming = (ClearableEditText) findViewById(R.id.et_hukou_xingming);//姓名
		
		//绑定监听事件
		btn_huzhengyewu_back.setOnClickListener(this);
		btn_huzhengyewu_shenfenzheng.setOnClickListener(this);
		btn_huzhengyewu_hukou.setOnClickListener(this);
	}
	
	//控件的点击监听事件
	@Override
	public void onClick(View v) {
		// All three buttons register this activity as their listener, so the view id picks the
		// action.
		switch (v.getId()) {
		case R.id.btn_huzhengyewu_back://返回
			finish();//关闭界面
			break;
		case R.id.btn_huzhengyewu_shenfenzheng://身份证查询
			//获取手机输入的身份证内容
			shenfenzheng_content=et_huzhengyewu_shenfenzheng.getEditableText().toString().trim();
			// Blank or whitespace-only input stops here with a toast; no dialog is shown and no
			// request is sent.
			if (TextUtils.isEmpty(shenfenzheng_content)) {//判断输入是否为空
				Toast.makeText(BizHuzheng0Activity.this, "请输入您要查询的身份证号或业务编号！", Toast.LENGTH_SHORT).show();
			}else{
				//判断手机网络状况
				boolean b=NetUtil.isNetworkConnected(this);
				if (b) {
					//开启转动条
					progressDialog = CustomProgressDialog.createDialog(BizHuzheng0Activity.this);
					progressDialog.show();
					//打开子线程，向服务器请求数据
					new Thread() {
						public void run() {
							try {
								//接口方法赋值
								String[][] str = {
										{"MethodCode", "309"},//接口方法名称
										{"APPID", Constants.APPID},
										{"slh", shenfenzheng_content}
								};
								//这里调用后台方法
								InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
								// This blocks the worker thread. A malformed reply makes the
								// JSONObject constructor throw, which ends in code 4.
								String jo = interfaceWJTImpl.request(str);
								//解析返回的json数据
								JSONObject jsonobject_flag = new JSONObject(jo);
								String flag = jsonobject_flag.getString("flag");
								// flagmsg is read before flag is checked, so a reply lacking
								// either key throws and becomes code 4 rather than code 1.
								flagmsg_shenfenzheng = jsonobject_flag.getString("flagmsg");
								// Both "1" and "0" count as success. Any other flag value posts
								// code 1, and the handler toasts flagmsg_shenfenzheng.
								if (flag.equals("1")||flag.equals("0")) {
									//解析返回的json数据
									JSONObject jsonobject=new JSONObject(jo);
									JSONArray jsonArray = jsonobject.getJSONArray("result");
									//定义数据对象，存放查询到的数据集
									List<HashMap<String, String>> shenfenzheng_list=new ArrayList<HashMap<String,String>>();
									// An empty result array still sends code 0 with an empty list,
									// so the result screen opens with the server's flagmsg.
									if (jsonArray.length()!=0) {
										for (int i=0;i<jsonArray.length();i++) {
											//遍历展示查询结果
											HashMap<String, String> hashmap=new HashMap<String, String>();
											// An element that is not a JSON object fails this
											// cast; the catch turns that into code 4 for the whole
											// query.
											JSONObject jsonobject2=(JSONObject) jsonArray.opt(i);
											// Only MSG is kept from each entry. If any entry lacks
											// MSG, getString throws and no result screen opens.
											String MSG=jsonobject2.getString("MSG");//查询信息
											hashmap.put("MSG", MSG);//查询信息
											//将hashmap对象添加到 list中
											shenfenzheng_list.add(hashmap);
										}
									}
									// Code 0 carries the list, which may be empty, to the handler.
									Message msg=new Message();
									msg.what=0;
									msg.obj=shenfenzheng_list;
									mainHandler.sendMessage(msg);
								}else {
									mainHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(4);
							}
						};
					}.start();
				}else {
					Toast.makeText(BizHuzheng0Activity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}	
			}
			break;
		case R.id.btn_huzhengyewu_hukou://户口查询
			//获取手机端输入户口本编号、身份证、姓名
			hukou_clbh = et_hukou_clbh.getEditableText().toString().trim();
			hukou_shenfenzheng = et_hukou_shenfenzheng.getEditableText().toString().trim();
			hukou_xingming = et_hukou_xingming.getEditableText().toString().trim();
			// The first requirement is a non-blank clbh.
			if (TextUtils.isEmpty(hukou_clbh)) {
				Toast.makeText(BizHuzheng0Activity.this, "请输入信息！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(hukou_shenfenzheng)&&TextUtils.isEmpty(hukou_xingming)){
				Toast.makeText(BizHuzheng0Activity.this, "请输入信息！", Toast.LENGTH_SHORT).show();
			}else{
				//判断手机网络状况
				boolean b=NetUtil.isNetworkConnected(this);
				if (b) {
					//开启转动条
					progressDialog = CustomProgressDialog.createDialog(BizHuzheng0Activity.this);
					progressDialog.show();
					//打开子线程，向服务器请求数据
					new Thread() {
						public void run() {
							try {
								//接口方法赋值
								String[][] str = {
										{"MethodCode", "310"},//接口方法名称
										{"APPID", Constants.APPID},
										{"clbh", hukou_clbh},
										{"xm", hukou_xingming},
										{"sfz", hukou_shenfenzheng}
								};
								//这里调用后台方法
								InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
								String jo = interfaceWJTImpl.request(str);
								//解析返回的json数据
								JSONObject jsonobject_flag = new JSONObject(jo);
								String flag = jsonobject_flag.getString("flag");
								flagmsg_hukou = jsonobject_flag.getString("flagmsg");
								// The same success rule as the 309 query applies; other flags post
								// code 3.
								if (flag.equals("1")||flag.equals("0")) {
										//解析返回的json数据
									JSONObject jsonobject=new JSONObject(jo);
									JSONArray jsonArray = jsonobject.getJSONArray("result");
									//定义数据对象，存放查询到的数据集
									List<HashMap<String, String>> hukou_list=new ArrayList<HashMap<String,String>>();
									if (jsonArray.length()!=0) {
										for (int i=0;i<jsonArray.length();i++) {
											//遍历展示查询结果
											HashMap<String, String> hashmap=new HashMap<String, String>();
											
											JSONObject jsonobject2=(JSONObject) jsonArray.opt(i);
											
											// Every one of these eleven keys must be present in
											// each entry, or getString throws and the query ends
											// in code 4. The values are stored under the same key
											// names.
											String GXSJ=jsonobject2.getString("GXSJ");//更新时间
											String XB=jsonobject2.getString("XB");//性别
											String SFZ=jsonobject2.getString("SFZ");//身份证
											String LRSJ=jsonobject2.getString("LRSJ");//录入时间
											String TBDW=jsonobject2.getString("TBDW");//通办单位
											String CLBH=jsonobject2.getString("CLBH");//材料编号
											String STATUS=jsonobject2.getString("STATUS");//状态
											String CLLX=jsonobject2.getString("CLLX");//材料类型
											String CSRQ=jsonobject2.getString("CSRQ");//出生日期
											String XM=jsonobject2.getString("XM");//姓名
											String TKRDWDH=jsonobject2.getString("TKRDWDH");//签收单号
											hashmap.put("GXSJ", GXSJ);
											hashmap.put("XB", XB);
											hashmap.put("SFZ", SFZ);
											hashmap.put("LRSJ", LRSJ);
											hashmap.put("TBDW", TBDW);
											hashmap.put("CLBH", CLBH);
											hashmap.put("STATUS", STATUS);
											hashmap.put("CLLX", CLLX);
											hashmap.put("CSRQ", CSRQ);
											hashmap.put("XM", XM);
											hashmap.put("TKRDWDH", TKRDWDH);
											//将hashmap对象添加到 list中
											hukou_list.add(hashmap);
										}
									}
									// Code 2 carries the list. The handler also forwards
									// hukou_clbh, which the worker thread did not change.
									Message msg=new Message();
									msg.what=2;
									msg.obj=hukou_list;
									mainHandler.sendMessage(msg);
								}else {
									mainHandler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mainHandler.sendEmptyMessage(4);
							}
						};
					}.start();
				}else {
					Toast.makeText(BizHuzheng0Activity.this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
				}	
			}
			break;
		default:
			break;
		}
	}
	
	//创建Handler，用于更新主界面
	public Handler mainHandler = new Handler() {
		@SuppressWarnings("unchecked")		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {//身份证查询
				List<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
				// The worker set msg.obj to an ArrayList of HashMap, and both types are
				// Serializable, so the cast for putExtra holds.
				list=(List<HashMap<String, String>>) msg.obj;
				progressDialog.dismiss();
				et_huzhengyewu_shenfenzheng.setText("");
				Intent dsp_intent = new Intent(BizHuzheng0Activity.this, SearchresultActivity.class);
				dsp_intent.putExtra("list", (Serializable)list);
				// Extras differ between the two queries only by this flag ("7" here, "8" below)
				// and by hukou_clbh on the other path.
				dsp_intent.putExtra("flag", "7");
				dsp_intent.putExtra("flagmsg", flagmsg_shenfenzheng);
				startActivity(dsp_intent);//跳转界面至SearchresultActivity
			}
			// A flag that is neither "0" nor "1" shows the server's flagmsg and clears the single
			// input.
			if (msg.what == 1) {
				Toast.makeText(BizHuzheng0Activity.this, flagmsg_shenfenzheng, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				et_huzhengyewu_shenfenzheng.setText("");
			}
			if (msg.what == 2) {//户口查询
				List<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
				list=(List<HashMap<String, String>>) msg.obj;
				progressDialog.dismiss();
				et_hukou_clbh.setText("");
				et_hukou_shenfenzheng.setText("");
				et_hukou_xingming.setText("");
				Intent dsp_intent = new Intent(BizHuzheng0Activity.this, SearchresultActivity.class);
				dsp_intent.putExtra("list", (Serializable)list);
				dsp_intent.putExtra("flag", "8");
				dsp_intent.putExtra("flagmsg", flagmsg_hukou);
				dsp_intent.putExtra("hukou_clbh", hukou_clbh);
				startActivity(dsp_intent);//跳转界面至SearchresultActivity
			}
			// The rejected 310 query shows its flagmsg and clears all three inputs used by that
			// query.
			if(msg.what == 3){
				Toast.makeText(BizHuzheng0Activity.this, flagmsg_hukou, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				et_hukou_clbh.setText("");
				et_hukou_shenfenzheng.setText("");
				et_hukou_xingming.setText("");
			}
				
			// Either query's worker posts code 4 on any exception, so this branch clears the
			// inputs of both forms, since it cannot tell which query failed.
			if(msg.what==4){
				Toast.makeText(BizHuzheng0Activity.this, "请求数据失败，请稍候重试！", 
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				et_huzhengyewu_shenfenzheng.setText("");
				et_hukou_clbh.setText("");
				et_hukou_shenfenzheng.setText("");
				et_hukou_xingming.setText("");
			};
		};
	};
}
