/*
 * Shows the driving licence bound to the current user and lets the user cancel the binding. Each
 * onResume starts a background query (code "351") whose JSON reply is parsed into at most one
 * BindDrive, and the handler caches the raw reply and redraws through addItem. Cancel asks for
 * confirmation, then sends request "328" with the licence number. Worker threads never touch
 * views: they only post message codes. The Handler created in onCreate handles those codes on the
 * main thread, dismisses the progress dialog and updates the screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindDrive;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 交通绑定驾驶证
 * */
public class TrafficBindDriveActivity extends BaseActivity
{
	private TextView tv_type;
	private TextView tv_hphm;
	private Button btn_cancel;
	private TextView hint_msg;
	private Button btn_back;
	private Button btn_add;
	private RelativeLayout rl_all;
	private TextView tv_jiashizheng_number;
	private TextView tv_jiashizheng_state;
	/**
	 * A null value means no licence is bound. Worker threads write it and the main thread reads it
	 * in addItem and unbind.
	 */
	private BindDrive bindDrive;
	/**
	 * The raw reply of the last query is kept so that the handler can store it under
	 * "traffic_bindDrive" when the load succeeds.
	 */
	private String bindDriveResult;
	private LinearLayout jiashizheng;
	
	/**
	 * This code is sent both when flag is not "1" and when the parsed list is empty. 1 means
	 * loaded and -1 means the query could not be parsed.
	 */
	private final int MSG_NO_BIND = -100;
	/**
	 * Equal to 2, which the handler matches through the literal case 2.
	 */
	private final int MSG_UNBIND_OK = 2;
	private final int MSG_UNBIND_FAILURE = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_bind_drive);
		initLayout();
		
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// Dismissed first for every code, because each outcome a worker reports ends its
				// task with exactly one message.
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
				}
				
				switch (msg.what) 
				{
				case 1:
					SharedPreferencesUtil.writeToConfig(TrafficBindDriveActivity.this, "traffic_bindDrive",  bindDriveResult );
					addItem();
					break;
				case -1:
					showToast("获取数据失败");
					break;
				case 2:
					// The worker has already set bindDrive to null, so after the cache is cleared
					// addItem shows the empty state.
					SharedPreferencesUtil.writeToConfig(TrafficBindDriveActivity.this, "traffic_bindDrive",  "" );
					addItem();
					break;
				case MSG_NO_BIND:
					showToast("未绑定驾驶证");
					// Clears any licence from an earlier load so that a stale card is not shown.
					bindDrive = null;
					addItem();
					break;
				case MSG_UNBIND_FAILURE:
					showToast("取消绑定失败");
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloads every time the screen becomes visible, including on return from the add flow or
		// the licence detail screen.
		getData();
	}
	
	/**
	 * With no licence, this hides the card and shows the add button and the hint. Otherwise it
	 * fills the card from bindDrive: both tv_type and the number field get JSZH, and the state
	 * field gets ZTMC.
	 */
	protected void addItem()
	{
		if (bindDrive == null)
		{
			showToast("未绑定驾驶证");
			rl_all.setVisibility(View.GONE);
			btn_add.setVisibility(View.VISIBLE);
			hint_msg.setVisibility(View.VISIBLE);
			jiashizheng.setVisibility(View.GONE);
		}
		else
		{
			hint_msg.setVisibility(View.GONE);
			rl_all.setVisibility(View.VISIBLE);
			jiashizheng.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.GONE);
			tv_type.setText(bindDrive.getJSZH());
			tv_jiashizheng_number.setText(bindDrive.getJSZH());
			tv_jiashizheng_state.setText(bindDrive.getZTMC());
			
			// The listener is replaced on every redraw and passes the current bindDrive. There is
			// no onActivityResult here; onResume reloads the data when the user comes back.
			rl_all.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(TrafficBindDriveActivity.this, MyDriveLicenceActivity.class);
					intent.putExtra("drive", bindDrive);
					startActivityForResult(intent, 1);
				}
			});
		}
	}
	
	private void getData()
	{
		showProgressDialog(this);
		new Thread(new Runnable() 
		{
			public void run()
			{
				bindDriveResult = new InterfaceWJTImpl().
						  submitTable("351", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
				
				try 
				{
					JSONObject json = new JSONObject(bindDriveResult);
					
					String state = json.getString("flag");
					
					if ("1".equals(state))
					{
						// The result value is wrapped in an object under the key "result" so that
						// parseItem can read it as a list, e.g. [{...}] becomes {result:[{...}]}.
						// Only the first item is used.
						String jsonString = "{result:"+json.getString("result")+"}";
						List<?> itemList = JSONParserUtil.parseItem(BindDrive.class, jsonString, "result");
						if(itemList!=null&&itemList.size()>0)
						{
							bindDrive = (BindDrive) itemList.get(0);
							handler.sendEmptyMessage(1);
						}
						else
						{
							handler.sendEmptyMessage(MSG_NO_BIND);
						}
					}
					else
					{
						handler.sendEmptyMessage(MSG_NO_BIND);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	private void initLayout()
	{
		jiashizheng = (LinearLayout) findViewById(R.id.jiashizheng);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		hint_msg = (TextView) findViewById(R.id.hint_msg);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		tv_jiashizheng_number = (TextView) findViewById(R.id.tv_jiashizheng_number);
		tv_jiashizheng_state = (TextView) findViewById(R.id.tv_jiashizheng_state);
		
		// The activity itself is the listener, so these clicks go to onClick below, which calls
		// super.onClick first.
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// Starts the binding flow without expecting a result; onResume refreshes the data
			// afterwards.
			Intent intent = new Intent(this, BusinessProcessActivity.class);
			intent.putExtra("fileName", "business_process_18.txt");
			intent.putExtra("jsz_bd", true);
			startActivity(intent);
			break;
			
		case R.id.btn_cancel:
			//弹出对话框
			unbind();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消绑定
	 * */
	protected void unbind()
	{
		  new AlertDialog.Builder(this)
		  .setTitle("确认信息").setMessage("您确定要取消绑定吗?")
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() 
		  {
			  public void onClick(DialogInterface dialog, int whichButton) 
			  {
				  showProgressDialog(TrafficBindDriveActivity.this);
				  new Thread(new Runnable() 
				  {
					 @Override
					 public void run() 
					 {

						 // Built on the worker thread and reads the licence number from bindDrive
						 // as it stands when the thread runs.
						 String[][] params =
							 {
								{ "MethodCode", "328" },
								{ "APPID",Constants.APPID },
								{ "userid", HQCHApplication.userId },
								{ "jszh", bindDrive.getJSZH() },
							 };

						 InterfaceWJTImpl client = new InterfaceWJTImpl();
						 String result =  client.request(params);
							
						 try
						 {
							JSONObject json =new JSONObject(result);
							
							String state = json.getString("flag");
							if("1".equals(state))
							{
								// Cleared before the message is posted so that the handler's
								// addItem sees no licence.
								bindDrive = null;
								handler.sendEmptyMessage(MSG_UNBIND_OK);
							}
							else
							{
								// A flag other than "1" and any exception both report failure, and
								// the card stays as it is.
								handler.sendEmptyMessage(MSG_UNBIND_FAILURE);
							}
						 } 
						 catch (Exception e) 
						 {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_UNBIND_FAILURE);
						 }
						}
				  }).start();
				  
			  }
		  })

		.setNegativeButton("取消", null).create().show();
	}
}
