/*
 * Lists the appointments passed in the "reservations" extra and lets the user cancel one or open
 * its details. onCreate binds the views and fills stateMap, then builds one row per entry; the
 * order matters because addItem needs both the container and the status names. Rows in state "0"
 * get a cancel button, other rows show their status text, and tapping any row opens
 * ReservationDetailActivity. Cancelling asks for confirmation, then calls submitTable with code
 * 408 on a worker thread and reports back through the handler.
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
import android.widget.TextView;

import com.jalsalor.wjmt.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.HuzhengProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 户政办。 预约详情列表 
 * 
 */
public class BizHuzheng6ListActivity extends BaseActivity {
	
	
	private Button btn_back;
	private LinearLayout ll_reservations;
	
	/**
	 * Read from the launching intent; addItem iterates it without a null check, so the extra must
	 * be present.
	 */
	private List<HuzhengProcess> reservations;
	
	/**
	 * 序号背景(用一组资源文件轮流更换)
	 */
	private final int[] colors = {
			R.drawable.addrss_color_0,
			R.drawable.addrss_color_1,
			R.drawable.addrss_color_2,
			R.drawable.addrss_color_3
	};
	
	/** 
	 * 户政预约状态码
	 */
	private final String[] codes = { "-1", "0", "1", "2", "3", "4" };
	/**
	 * Parallel to codes: entry i names code i, so both arrays must keep the same length and order
	 * for initStateMap to pair them.
	 */
	private final String[] values =  {
			"已登记",	// -1
			"已预约",	// 0
			"已取号",	// 1
			"已叫号",	// 2
			"预约取消已登记",	// 3
			"预约已取消"	// 4
	};

	/**
	 * Filled by initStateMap from codes and values; a status not listed in codes maps to null.
	 */
	private Map<String, String> stateMap = new HashMap<String, String>();
	
	private String statusName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.biz_huzheng6_list);
		
		reservations = (List<HuzhengProcess>) getIntent().getSerializableExtra("reservations");
		initLayout();
		initStateMap();
		addItem();
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				
				// On success the screen finishes. On failure the progress dialog is dismissed and
				// the rows stay, so the user can try again.
				switch (msg.what) {
				case 1:
					showToast("取消预约成功");
					finish();
					break;
				case -1:	
					dismissDialog();
					showToast("取消预约失败，请稍后再试");
					break;
				}
				
			};
		};
	}
	
	private void initStateMap() {
		for(int i = 0; i < codes.length; i ++) {
			stateMap.put(codes[i], values[i]);
		}
	}
	
	private void addItem() {
		for(int i = 0; i < reservations.size(); i ++) {
			final HuzhengProcess reservation = reservations.get(i);
			View v = LayoutInflater.from(BizHuzheng6ListActivity.this).inflate(R.layout.item_biz_huzheng6_list, null);
			TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
			TextView tv_idcard = (TextView) v.findViewById(R.id.tv_idcard);
			TextView tv_state = (TextView) v.findViewById(R.id.tv_state);
			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			
			// Row numbers start at 1, and the badge cycles through the four backgrounds: the sixth
			// row (i = 5) uses colors[1].
			tv_number.setText((i + 1) + "");
			tv_number.setBackgroundResource(colors[i % colors.length]);
			tv_idcard.setText(reservation.getIdCard());
			final String code = reservation.getStatus();			
			// Looked up before the branch because the row's click listener also passes it on, even
			// for rows that show the cancel button.
			final String statusName = stateMap.get(reservation.getStatus());
			if("0".equals(code)) {		// 已预约，显示取消按钮
				tv_state.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each listener captures its own final reservation, so the dialog cancels
						// the row that was tapped.
						showCancelAlert(reservation);
					}
				});
			} else {					// 显示状态
				tv_state.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				tv_state.setText(statusName);
			}
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the object together with its resolved status name, which is null for
					// an unknown code.
					Intent intent = new Intent(BizHuzheng6ListActivity.this, ReservationDetailActivity.class);
					intent.putExtra("reservation", reservation);
					intent.putExtra("statusName", statusName);
					startActivity(intent);
				}
			});
			
			ll_reservations.addView(v);
		}
	}
	
	/**
	 * 取消预约确认对话框
	 * 
	 * @param reservation
	 */
	protected void showCancelAlert(final HuzhengProcess reservation) {
		new AlertDialog.Builder(BizHuzheng6ListActivity.this)
		.setTitle("确认信息")
		.setMessage("您确定要取消该预约吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog(BizHuzheng6ListActivity.this);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Identifies the appointment to cancel by the name, ID card and mobile
						// stored in the reservation.
						String[] keys = new String[] { "name", "idCard", "mobile" };
						String[] values = new String[] { reservation.getName(),reservation.getIdCard(),reservation.getMobile() };
						
						try {
							String resultJson = new InterfaceWJTImpl().submitTable("408", keys, values, "", "");
							JSONObject obj = new JSONObject(resultJson);
							// Any flag other than "1" and any exception, including a reply without
							// flag, are both reported as -1.
							if("1".equals(obj.getString("flag"))) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			// Closes the dialog with no request sent.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
		
	}
	
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_reservations = (LinearLayout) findViewById(R.id.ll_reservations);
		
		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
			
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
