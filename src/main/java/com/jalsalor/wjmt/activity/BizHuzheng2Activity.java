/*
 * Sends a name of one to ten Chinese characters to the server and shows the returned MSG in an
 * alert together with desc, a fixed legend of duplicate-name count bands. submit validates on the
 * main thread, shows a progress dialog and calls submitTable with code 397 on a worker thread. The
 * worker stores the text in MSG and posts to the inherited handler set up in onCreate, which
 * dismisses the dialog and shows either MSG with desc or an error text.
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
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BizHuzheng2Activity extends BaseActivity {
	private Button btn_back,btn_submit;
	private ClearableEditText et_name;
	/**
	 * Written by the worker thread before it posts message 1, so the handler reads the current
	 * reply.
	 */
	private String MSG;
	private final String desc="备注说明：极少重名（≤5人），少量重名（5-10人），一般重名（10-30人），较多重名（30-50人），大量重名（>50人）。本查询依托广州市户籍人口数据，结果仅供参考。";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_huzheng2);
		initLayout();
		new InterfaceWJTImpl().sendMsg2("page92");
		// Assigned after initLayout, so the handler already exists before any click can start a
		// worker that posts to it.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					PublicUtil.showAlertDialog(BizHuzheng2Activity.this, MSG, desc);
					break;
				// -1 carries the server's flagmsg in obj; an exception posts -1 with no obj, which
				// falls back to a generic failure text.
				case -1:
					if (msg.obj==null) {
						PublicUtil.showAlertDialog(BizHuzheng2Activity.this, "查询失败","");
					}else{
						PublicUtil.showAlertDialog(BizHuzheng2Activity.this, msg.obj.toString(), "");
					}
					break;
				default:
					break;
				}
			}


		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from any started activity, this screen closes when HQCHApplication.REGEDITID
		// is still null.
		if (HQCHApplication.REGEDITID==null) {
			this.finish();
		}
	}
	
	private void showDialog1() {
		View view=LayoutInflater.from(this).inflate(R.layout.item_biz_alert, null);
		Button btn_close=(Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre=(TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result=(TextView) view.findViewById(R.id.tv_msg_result);
		
		String premsg="查询成功";
		tv_msg_pre.setText(premsg+":"+MSG);
		tv_msg_result.setText("备注说明：极少重名（≤5人），少量重名（5-10人），一般重名（10-30人），较多重名（30-50人），大量重名（>50人）。本查询依托广州市户籍人口数据，结果仅供参考。");
		
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setView(view,0,0,0,0);
		dialog.show();
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void initLayout() {
		et_name=(ClearableEditText) findViewById(R.id.et_name);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		
		// Both buttons route to this activity's onClick, which first hands the click to the base
		// class.
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;

		default:
			break;
		}
	}
	
	private void submit() {
		// The text is not trimmed, so a leading or trailing space makes the pattern below reject
		// the name.
		final String name=et_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToast("婴儿名不能为空");
		}else {
			Pattern pat = Pattern.compile("^[\u4e00-\u9fa5]{1,10}$");
			Matcher matcher = pat.matcher(name);
			if (!matcher.matches()) {
				showToast("请输入汉字");
			}else {
				showProgressDialog(BizHuzheng2Activity.this);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String[] params={"APPID","name"};
						List<String> textList=new ArrayList<String>();
						textList.add(Constants.APPID);
						textList.add(name);
						try {
							// Parameter names and values are matched by position: "APPID" pairs
							// with Constants.APPID and "name" with the typed text.
							String result=new InterfaceWJTImpl().submitTable("397",params,textList,"","");
							JSONObject obj=new JSONObject(result);
							if ("1".equals(obj.getString("flag"))) {
								// Only the first element of result is read; getJSONObject(0)
								// throws on an empty array and that case ends in the generic
								// failure message.
								MSG=obj.getJSONArray("result").getJSONObject(0).getString("MSG");
								handler.sendEmptyMessage(1);
							}else {
								Message msg=handler.obtainMessage();
								msg.what=-1;
								msg.obj=obj.getString("flagmsg");
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}
		}
	}

}
