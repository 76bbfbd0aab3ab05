/*
 * Collects three identifiers, asks the server for the matching appointment on a worker thread and,
 * on success, opens AppointmentDetailInfo. It passes the whole reply and the engine number. The
 * reply travels from the thread to mHandler through the mapResult field. The static instance lets
 * the detail screen close this screen after a cancellation.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;

public class AppointmentQueryAndCancel extends BaseActivity{

	private Button btn_back,btn_next;
	private EditText et_engine_no,et_id_no,et_index_no;
	private String fdjh,sfzmhm,zbbh;
	private HashMap<String, Object> mapResult;
	private static final int QUERY=0x1001;
	/**
	 * Set in onCreate and not cleared here; AppointmentDetailInfo finishes this screen through it.
	 */
	public static AppointmentQueryAndCancel instance;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==QUERY){
				dismissDialog();
				if(mapResult!=null){
					Object verify=mapResult.get("flag");
					if("1".equals(verify)){
						Intent intent=new Intent(AppointmentQueryAndCancel.this,AppointmentDetailInfo.class);
						Bundle b2 = new Bundle();      
						// The whole reply is passed; the detail screen reads its "listData" rows.
						b2.putSerializable("mapresult", mapResult);   
						intent.putExtras(b2); 
						// The detail screen sends fdjh with its cancel request.
						intent.putExtra("fdjh", fdjh);
						startActivity(intent);
					}else{
						showToast((String)mapResult.get("flagmsg"));
					}
				}else{
					showToast("请求服务器出错");
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_query_cancel);
		instance=this;
		initView();
	}

	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		et_index_no=(EditText) findViewById(R.id.et_index_no);
		et_id_no=(EditText) findViewById(R.id.et_id_no);
		et_engine_no=(EditText) findViewById(R.id.et_engine_no);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back://返回按钮
			finish();
			break;
		case R.id.btn_next://下一步按钮
			query();
			break;
		}
	}

	/**
	 * Inputs are trimmed, so text of only spaces counts as empty. They are checked in the order
	 * index, ID, engine, and the first empty one shows its toast.
	 */
	private void query() {
		fdjh=et_engine_no.getText().toString().trim();
		sfzmhm=et_id_no.getText().toString().trim();
		zbbh=et_index_no.getText().toString().trim();
		if(zbbh==null||"".equals(zbbh)){
			showToast("请输入指标编号");
		}else{
			if(sfzmhm==null||"".equals(sfzmhm)){
				showToast("请输入身份证明号码");
			}else{
				if(fdjh==null||"".equals(fdjh)){
					showToast("请输入发动机号");
				}else{
					showProgressDialog(this);
					new Thread(new Runnable(){
						@Override
						public void run() {
							InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
							// The fields are read when the thread runs. The reply is stored in
							// mapResult before QUERY is posted.
							mapResult=interfaceWJTImpl.queryCardInfo(fdjh,sfzmhm,zbbh);
							mHandler.sendEmptyMessage(QUERY);
						}
					}).start();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
