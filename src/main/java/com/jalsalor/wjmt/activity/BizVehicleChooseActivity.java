/*
 * Shows the user's bound vehicles as a numbered list and starts a business flow for the vehicle
 * the user taps. The list is rebuilt from a JSON string cached in shared preferences under
 * "traffic_bindVehicleList". Each row passes the plate number, plate type and the incoming
 * fileName to BusinessProcessActivity, unless this business needs a status check and the vehicle's
 * status is a restricted one. With no vehicles, a hint and an add button start the binding flow
 * for a result. When that flow returns, a background thread re-queries the bindings, rewrites the
 * cache and posts to the inherited handler, which dismisses the progress dialog and rebuilds the
 * rows.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindVehicle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 机动车选择
 */

public class BizVehicleChooseActivity extends BaseActivity
{
	private Button btn_back;
	private Button btn_add;
	private LinearLayout ll_cars;
	private TextView tv_hints;

	//数字背景选择
	private int[] colors =
	{ R.drawable.addrss_color_0, R.drawable.addrss_color_1,
			R.drawable.addrss_color_2, R.drawable.addrss_color_3 };
	/* 文件名称 */
	private String fileName;

	/* 车辆绑定信息集合 */
	public List<BindVehicle> bindVehicleList = new ArrayList<BindVehicle>();

	/* 本次业务是否需要检查车辆状态 */
	private boolean isNeedCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_vehicle_choose);
		tv_hints = (TextView) this.findViewById(R.id.tv_hints);
		btn_add = (Button) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		ll_cars = (LinearLayout) this.findViewById(R.id.ll_cars);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// 获取文件名称
		fileName = getIntent().getStringExtra("fileName");
		
		// 获取本次业务是否需要检查车辆状态
		isNeedCheck = getIntent().getBooleanExtra("isNeedCheck", false);
		// This first build runs before the handler exists; the handler is only used later by the
		// thread started in onActivityResult.
		addItem();
		// The no-argument Handler binds to the UI thread's looper, so addItem touches views on the
		// UI thread even when the message comes from the worker. A what of 0 only dismisses the
		// dialog.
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
					addItem();
					break;
				}
			}
		};
	}

	/**
	 * 添加子view
	 */
	private void addItem()
	{
		// The cached JSON is re-read on every call, so bindVehicleList always reflects the last
		// value written to preferences.
		String jsonStr = SharedPreferencesUtil.getString(this,
				"traffic_bindVehicleList");
		bindVehicleList = SharedPreferencesUtil.getBindVehicle(jsonStr);
		List<BindVehicle> listData = bindVehicleList;
		if (listData.size() == 0)
		{
			tv_hints.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_hints.setVisibility(View.GONE);
			btn_add.setVisibility(View.GONE);
			for (int i = 0; i < listData.size(); i++)
			{
				final BindVehicle vehicle = listData.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_car_choose, null);
				TextView tv_number = (TextView) view
						.findViewById(R.id.tv_number);
				TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
				TextView tv_hphm = (TextView) view.findViewById(R.id.tv_hphm);

				tv_number.setText((i + 1) + "");
				tv_state.setText(vehicle.getZTMC());// 码表名称
				tv_hphm.setText(vehicle.getHPHM());
				// Badge colours cycle through the four drawables, so the sixth row (i = 5) gets
				// addrss_color_1.
				tv_number.setBackgroundResource(colors[i % 4]);
				//状态不为A的车辆状态标红显示
				String state = vehicle.getZT();
				if (!"A".equals(state))
				{
					tv_state.setTextColor(Color.RED);
				}
				//状态在OBECG之中的车辆需要限制
				boolean temp = false;
				// This is a substring test on the status code: "B" gives true and "A" gives false.
				if("OBECG".contains(state))
				{
					temp = true;
				}
				
				// The anonymous listener below can only capture final locals, so temp is copied
				// here.
				final boolean checkNoPassFlag = temp;//anonymous方法只能用final类型的变量
				view.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// 需要检查且车辆状态受限则不能办理业务
						if(isNeedCheck && checkNoPassFlag)
						{
							showToast("此机动车处于"+vehicle.getZTMC()+"状态，不能办理此业务");
						} else {
							Intent intent = new Intent(
									BizVehicleChooseActivity.this,
									BusinessProcessActivity.class);
							// BusinessProcessActivity receives the plate number under "hphm", the
							// plate type under "HPZL" and this activity's own fileName.
							intent.putExtra("hphm", vehicle.getHPHM());
							intent.putExtra("HPZL", vehicle.getHPZL());
							intent.putExtra("fileName", fileName);
							startActivity(intent);
						}
					}
				});
				ll_cars.addView(view);
			}
		}
	}

	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			Toast.makeText(this, "跳转到绑定页面", Toast.LENGTH_LONG).show();
			Intent intent_add = new Intent(this, BusinessProcessActivity.class);
			// The binding flow gets a fixed fileName plus the jdc_bd flag, and it is started with
			// request code 1 so that onActivityResult refreshes the list.
			intent_add.putExtra("fileName", "user_manage_3.txt");
			intent_add.putExtra("jdc_bd", true);
			startActivityForResult(intent_add, 1);
			break;
		}
	}

	/**
	 * 添加完车辆时回调函数，更新车辆列表
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The handler dismisses this dialog on every outcome, because the success path and the
		// exception path both send a message.
		showProgressDialog(this);
		new Thread(new Runnable()
		{
			public void run()
			{
				// The service call runs on a worker thread. It submits "350" with empty arguments
				// and the current userId.
				InterfaceWJTImpl service=new InterfaceWJTImpl();
				//查询车辆绑定信息
				String result = service.submitTable("350", new String[]{}, 
						new ArrayList(), 
						HQCHApplication.userId, "");
				try
				{
					JSONObject json = new JSONObject(result);
					boolean refresh = false;
					// Only a flag of "1" is parsed. The result array is wrapped as {result:[...]}
					// so that parseItem can pull the list out under the key "result".
					if ("1".equals(json.getString("flag")))
					{
						//解析成绑定机动车信息集合
						List<BindVehicle> listData = (List<BindVehicle>)JSONParserUtil.parseItem(BindVehicle.class,"{result:"+json.getString("result")+"}","result");
						if(listData!=null){
							bindVehicleList = listData;
							refresh = bindVehicleList.size() > 0;
						}
					}
					//重新保存车辆绑定信息到配置文件
					SharedPreferencesUtil.writeToConfig(
							BizVehicleChooseActivity.this,
							"traffic_bindVehicleList",
							result);
					// The raw response is cached whatever the flag. Sending 1 makes addItem
					// re-read that cache, and this happens only when the parsed list has at least
					// one vehicle.
					handler.sendEmptyMessage(refresh ? 1 : 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A parse or service failure still sends 0, so the progress dialog does not
					// stay on screen.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
