/*
 * Lists the vehicles bound to the current user and lets the user cancel any one of them. A
 * background query (code "350") runs in onCreate and again after any activity started for a result
 * returns; it is parsed into a BindVehicle list, and addItem rebuilds one row per vehicle in ll.
 * Cancelling sends code "326" with the vehicle's plate number and plate type. On success the
 * handler clears the cache, increments TrafficInfoActivity.isCancle and reloads the list. Workers
 * only post message codes, and the main-thread Handler dismisses the progress dialog and updates
 * the views.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindVehicle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficBindVehicleActivity extends BaseActivity
{
	private Button btn_back;
	private Button btn_add;
	private String bindVehicleResult;
	private LinearLayout ll;
	/**
	 * Each getData call replaces this list. Rows capture their index into it, so the list must
	 * stay in the same order as the rows on screen until it is reloaded.
	 */
	private List<BindVehicle> vehicleList;
	/**
	 * Row backgrounds cycle by index modulo 4: rows 0 and 4 use addrss_color_0, and row 5 uses
	 * addrss_color_1.
	 */
	private int[] colors = new int[]
			{
		       R.drawable.addrss_color_0,
		       R.drawable.addrss_color_1,
		       R.drawable.addrss_color_2,		       
		       R.drawable.addrss_color_3
		};
	/**
	 * These join 1 (loaded) and -1 (load failed) as the codes the handler handles.
	 */
	private final int MSG_UNBIND_OK = 2;
	private final int MSG_UNBIND_FAILURE = -2;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_bind_vehicle);
		initLayout();
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
				}
				
				switch (msg.what) 
				{
				case 1:
					SharedPreferencesUtil.writeToConfig(TrafficBindVehicleActivity.this, "traffic_bindVehicleList",  bindVehicleResult );
					addItem();
					break;
				case -1:
					showToast("获取数据失败");
					break;
				case MSG_UNBIND_OK:
					SharedPreferencesUtil.writeToConfig(TrafficBindVehicleActivity.this, "traffic_bindVehicleList", "");
					TrafficInfoActivity.isCancle++;
					showToast("取消绑定成功");
					// addItem clears ll only when the list is non-empty, so the rows are removed
					// here so that the cancelled vehicle disappears even if the reload returns no
					// vehicles.
					ll.removeAllViews();
					getData();
					break;	
				case MSG_UNBIND_FAILURE:
					showToast("取消绑定失败");
					break;
				default:
					break;
				}
			}
		};
		getData();
	}
	protected void addItem()
	{
		// For a null or empty list this only shows a toast and leaves any existing rows in place.
		if(vehicleList!=null&&vehicleList.size()!=0)
		{
			ll.removeAllViews();
			int count = vehicleList.size();
			for (int i = 0; i < count; i++) 
			{
				final int position = i;

				final BindVehicle vhe = vehicleList.get(i);

				View view  = LayoutInflater.from(this).inflate(R.layout.item_traffic_bind, null);

				RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
				TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				TextView tv_hphm = (TextView) view.findViewById(R.id.tv_hphm);
				Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				// The expression is evaluated left to right, so the addition happens before the
				// string is formed: for i = 2 the row shows "3", not "21".
				tv_number.setText(i+1+"");
				tv_type.setText(vhe.getCLLXMC());
				tv_hphm.setText(vhe.getHPHM());
				rl_left.setBackgroundResource(colors[i%4]);
				btn_cancel.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Passes the index, not the vehicle; unbind looks the vehicle up in
						// vehicleList when its worker thread runs.
						unbind(position);
					}
				});
				
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Intent intent = new Intent(TrafficBindVehicleActivity.this, MyVehicleInfoActivity.class);
						intent.putExtra("vehicle", vhe);
						startActivity(intent);
					}
				});
				
				ll.addView(view);
			}
		}
		else
		{
			showToast("未绑定机动车");
		}
	}
	
	/**
	 * 取消绑定
	 * */
	protected void unbind(final int position)
	{
		  new AlertDialog.Builder(this)
		  .setTitle("确认信息").setMessage("您确定要取消绑定吗?")
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() 
		  {
			  public void onClick(DialogInterface dialog, int whichButton) 
			  {
				  showProgressDialog(TrafficBindVehicleActivity.this);
				  new Thread(new Runnable() 
				  {
					@Override
					public void run() 
					{
						BindVehicle vhe = vehicleList.get(position);

						String hphm = vhe.getHPHM();
						String hpzl = vhe.getHPZL();
						
						// Field names are paired by position with textList: hphm with the plate
						// number and hpzl with the plate type, so both lists must keep the same
						// order.
						String[] params =
							new String[]{
									"hphm",
									"hpzl",
							};
						
						List<String> textList = new ArrayList<String>();
						textList.add(hphm);
						textList.add(hpzl);
						
						try 
						{
							InterfaceWJTImpl iWJTImpl = new InterfaceWJTImpl();
							String result =  iWJTImpl.submitTable("326", params, textList, HQCHApplication.userId,"");
							
							JSONObject json =new JSONObject(result);
							String state = json.getString("flag");
							if("1".equals(state))
							{
								handler.sendEmptyMessage(MSG_UNBIND_OK);
							}
							else
							{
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
	
	private void getData()
	{
		showProgressDialog(this);
		new Thread(new Runnable() 
		{
			public void run()
			{
				bindVehicleResult = new InterfaceWJTImpl().
						  submitTable("350", new String[]{}, new ArrayList<String>(), HQCHApplication.userId,"");
				try 
				{
					JSONObject json = new JSONObject(bindVehicleResult);
					
					String state = json.getString("flag");
					
					if ("1".equals(state))
					{
						// Wraps the result value under "result" so that parseItem can read it as a
						// list, as on the licence screen.
						String jsonString = "{result:"+json.getString("result")+"}";
						// If parseItem returns null, code 1 is still sent and addItem takes its
						// empty branch.
						vehicleList = (List<BindVehicle>) JSONParserUtil.parseItem(BindVehicle.class, jsonString, "result");
						handler.sendEmptyMessage(1);
					}
					else
					{
						// Here a flag other than "1" is reported as a load failure rather than as
						// "no vehicle bound".
						handler.sendEmptyMessage(-1);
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
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		ll = (LinearLayout) findViewById(R.id.ll);
		
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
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
			Intent intent = new Intent(this, BusinessProcessActivity.class);
			intent.putExtra("fileName", "user_manage_3.txt");
			intent.putExtra("jdc_bd", true);
			// onActivityResult reloads whatever request code or result code comes back.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes after every returning activity, so a newly bound vehicle appears without
		// leaving the screen.
		getData();
	}
}
