/*
 * Shows a user's booked appointments in a list and lets each one be cancelled. getView fills a
 * recycled row from one map in data, splits the comma-joined booking numbers across up to three
 * document lines, and wires the cancel button to a confirmation dialog. Confirming shows a
 * progress dialog and starts a worker thread that sends the cancel request and, on a "1" flag,
 * deletes the local YuyueSuccess record by id. The worker never touches views; it posts to
 * handler, which dismisses the dialog, shows the outcome and, on success, removes the row and
 * refreshes the list.
 */
package com.jalsalor.wojingtong.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wjmt.activity.BizChurujing4Activity;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.YuyueSuccess;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YuyueAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Created for each confirmed cancel and dismissed by the handler; the click path and the
	 * handler share this field, so a newer cancel replaces the reference.
	 */
	private CustomProgressDialog progressDialog;
	private List<Map<String, Object>> data;
	private Handler handler;
	
	/**
	 * Message codes sent from the worker thread; on success arg1 carries the position of the row
	 * to remove.
	 */
	private static final int MSG_CANCEL_OK = 1;
	private static final int MSG_CANCEL_FAILURE = -1;
	
	public YuyueAdapter(final Context context,List<Map<String, Object>> data){
		this.context = context;
		this.data = data;
		// Built with no looper argument, so it runs on the looper of the thread that calls the
		// constructor, normally the UI thread, which lets it dismiss dialogs and change the list.
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				
				if(progressDialog != null)
					progressDialog.dismiss();

				switch (msg.what) {
				case MSG_CANCEL_OK:
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					// arg1 is an int, so this removes by index rather than by object.
					YuyueAdapter.this.data.remove(msg.arg1);
					notifyDataSetChanged();
					// When the last booking is gone the host activity's empty-state text is shown,
					// which requires the context to be a BizChurujing4Activity.
					if (YuyueAdapter.this.data.size() == 0) {
						((BizChurujing4Activity)context).tv_no_data.setVisibility(View.VISIBLE);
					}
					break;
				case MSG_CANCEL_FAILURE:
					Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}	
		};
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up once per inflated row and cached in a Holder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuyue, null);
			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.tv_number_hz = (TextView) convertView.findViewById(R.id.tv_number_hz);
			holder.tv_number_ga = (TextView) convertView.findViewById(R.id.tv_number_ga);
			holder.tv_number_tw = (TextView) convertView.findViewById(R.id.tv_number_tw);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_crj_time);
			holder.tv_org = (TextView) convertView.findViewById(R.id.tv_crj_danwei);
			holder.tv_passw = (TextView) convertView.findViewById(R.id.tv_crj_passw);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final Map<String, Object> map = data.get(position);
		String ywbhs = (String) map.get("YYYWBH");
		String times = (String) map.get("WSYYRQ");
		String passw = (String) map.get("BOOKINGCODE");
		String sldw = (String) map.get("SLDW");
		if (ywbhs != null) {
			// Up to three comma-separated numbers map in order to passport, Hong Kong/Macau pass
			// and Taiwan pass; e.g. "A1,B2" fills the first two and hides the third. Any other
			// count leaves all three empty, so all three lines are hidden.
			String[] yybh = ywbhs.split(",");
			String hz = "";
			String ga = "";
			String tw = "";
			
			if (yybh.length == 1){
				hz = yybh[0];
				
			}
			if (yybh.length == 2){
				hz = yybh[0];
				ga = yybh[1];
				
			}
			if (yybh.length == 3){
				hz = yybh[0];
				ga = yybh[1];
				tw = yybh[2];
				
			}
			
			// Each line is hidden when its number is empty, so a recycled row does not keep a
			// stale number.
			if (!TextUtils.isEmpty(hz)) {
				holder.tv_number_hz.setVisibility(View.VISIBLE);
				holder.tv_number_hz.setText("护             照:" + hz);
			}else {
				holder.tv_number_hz.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(ga)) {
				holder.tv_number_ga.setVisibility(View.VISIBLE);
				holder.tv_number_ga.setText("港澳通行证:" + ga);
			}else {
				holder.tv_number_ga.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(tw)) {
				holder.tv_number_tw.setVisibility(View.VISIBLE);
				holder.tv_number_tw.setText("台湾通行证:" + tw);
			}else {
				holder.tv_number_tw.setVisibility(View.GONE);
			}
		}
		
		// The first space-separated part is shown as the date, the second as the time part.
		String[] time = times.split(" ");
		String wsyysj;
		String temp = time[1];
		wsyysj = temp;
		Log.i("length>>>", temp.length() + "位");
		// Only an 18-character time part is shortened, keeping characters 0–4 and 8–14 (5 + 7 = 12
		// characters); any other length is shown unchanged.
		if (!TextUtils.isEmpty(temp)&&(temp.length() == 18)) {
			wsyysj = temp.substring(0, 5) + temp.substring(8, 15);
		}
		holder.tv_time.setText(time[0] + " " + wsyysj);
		holder.tv_passw.setText(passw);
		holder.tv_org.setText(sldw);
		// Local database key of this booking, captured for the delete after a successful cancel.
		final int id = Integer.parseInt(map.get("yuyuesuccessId").toString());
		holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("确认信息")
				.setMessage("请确认您是否取消本次预约，如您在本次预约中申请不止一种证件，取消时将会一并取消。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog = CustomProgressDialog.createDialog(context);
						progressDialog.show();
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								String[] params = {"YYYWBH","BOOKINGCODE"};
								String[] values = {map.get("YYYWBH").toString(),map.get("BOOKINGCODE").toString()};
								try {
									String phoneNumber;
									// The caller number is userId or REGEDITID when exactly one of
									// them is set; if both or neither are set it falls back to
									// LOCALPHONE, then to a fixed literal. E.g. empty userId and
									// REGEDITID "x" gives "x"; both set with LOCALPHONE empty
									// gives the literal.
									if(TextUtils.isEmpty(HQCHApplication.userId) && !TextUtils.isEmpty(HQCHApplication.REGEDITID)){
										phoneNumber = HQCHApplication.REGEDITID;
									}else if(TextUtils.isEmpty(HQCHApplication.REGEDITID) && !TextUtils.isEmpty(HQCHApplication.userId)){
										phoneNumber = HQCHApplication.userId;
									}else if(!TextUtils.isEmpty(HQCHApplication.LOCALPHONE)){
										phoneNumber = HQCHApplication.LOCALPHONE;
									} else {
										phoneNumber = "13800000000";
									}
									InterfaceWJTImpl intWJT = new InterfaceWJTImpl();
									// The response text is parsed as a JSON object; only flag "1"
									// counts as success, and any other flag or any exception in
									// the call or parse reports failure.
									String xmlData = intWJT.submitTable("CRJ107", params, values, phoneNumber, "");
									JSONObject object = new JSONObject(xmlData);
									if ("1".equals(object.getString("flag"))) {
										//取消成功 删除此记录
										DBUtil dbUtil = new DBUtil(context, YuyueSuccess.class);
										System.out.println("delete.id=" + id);
										dbUtil.delete(id);
										dbUtil.close();
										
										// The row is removed by the handler, before its refresh
										// and empty check, so they see the shortened list.
										handler.obtainMessage(MSG_CANCEL_OK, position, 0).sendToTarget();
									}else {
										handler.sendEmptyMessage(MSG_CANCEL_FAILURE);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(MSG_CANCEL_FAILURE);
								}
							}
						}).start();
						
						
					}
				}).setNegativeButton("取消", null)
				.create().show();
				
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views; stored as the row view's tag.
	 */
	class Holder{
		Button btn_cancel;
		TextView tv_number_hz;
		TextView tv_number_ga;
		TextView tv_number_tw;
		TextView tv_time;
		TextView tv_org;
		TextView tv_passw;
	}
}
