/*
 * Listens for bind-change broadcasts on the activity it is given and refreshes home-screen status
 * widgets for a driver and up to three vehicles. Of the two constructors, one drives a compact
 * layout (two buttons and two counters) and the other a detailed layout (driver state, score and
 * count, plus state and count for three vehicles). Each constructor registers the receiver and
 * builds a Handler whose switch draws only what its layout shows. onReceive reads the type, flag
 * and isget extras, updates static bind flags on ShouyeActivity2, and for a driver bind starts two
 * worker threads that query InterfaceWJTImpl, fill shared public fields and post a message code
 * for the Handler to render.
 */
package com.jalsalor.wojingtong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.ShouyeActivity2;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.ChurujingProcess;
import com.jalsalor.wojingtong.vo.DriveIllegal;
import com.jalsalor.wojingtong.vo.HuzhengProcess;
import com.jalsalor.wojingtong.vo.PCBindDrive;
import com.jalsalor.wojingtong.vo.PCBindVehicle;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindReceiver extends BroadcastReceiver {
	/**
	 * Both constructors register for this action, so only intents carrying it reach onReceive.
	 */
	public static final String BIND_CHANGE_BROAD_CAST = "bind_change_broad_cast";
	private TextView tv_dirve_state;
	private TextView tv_dirve_score;
	private TextView tv_dirve_illegal_number;
	private TextView tv_vehicle_state;
	private TextView tv_vehicle_illegal_number;
	private TextView tv_vehicle2_state;
	private TextView tv_vehicle2_illegal_number;
	private TextView tv_vehicle3_state;
	private TextView tv_vehicle3_illegal_number;
	
	private Button tv_illegal;
	private Button tv_process;
	/**
	 * Worker threads post these codes to the Handler. Each query has a positive success code and a
	 * failure code that is its negation, and a Handler ignores codes its switch has no case for.
	 */
	private static final int MSG_GET_VEHICLE_INFO_OK = 1;
	private static final int MSG_GET_VEHICLE_INFO_FAILURE = -1;
	private static final int MSG_GET_VEHICLE_ILLEGAL_OK = 2;
	private static final int MSG_GET_VEHICLE_ILLEGAL_FAILURE = -2;
	private static final int MSG_GET_DRIVE_INFO_OK = 3;
	private static final int MSG_GET_DRIVE_INFO_FAILURE = -3;
	private static final int MSG_GET_DRIVE_ILLEGAL_OK = 4;
	private static final int MSG_GET_DRIVE_ILLEGAL_FAILURE = -4;
	private static final int MSG_GET_CHURUJING_PROCESS_OK = 5;
	private static final int MSG_GET_CHURUJING_PROCESS_FAILURE = -5;
	private static final int MSG_GET_HUZHENG_PROCESS_OK = 6;
	private static final int MSG_GET_HUZHENG_PROCESS_FAILURE = -6;
	/**
	 * Values of the "type" extra read in onReceive. Each unbind value is the negation of the
	 * matching bind value.
	 */
	public static final int TYPE_BIND_VEHICLE = 1;
	public static final int TYPE_UNBIND_VEHICLE = -1;
	public static final int TYPE_BIND_DRIVE = 2;
	public static final int TYPE_UNBIND_DRIVE = -2;
	public static final int TYPE_BIND_IDCARD = 3;
	public static final int TYPE_UNBIND_IDCARD = -3;
	/**
	 * Vehicles bound in slots one, two and three. A flag of null or "1" selects slot one, "2" slot
	 * two and "3" slot three.
	 */
	public PCBindVehicle pcBindVehicle;
	public PCBindVehicle pcBindVehicle2;
	public PCBindVehicle pcBindVehicle3;
	/**
	 * vehicleIllegalList is the input that getVehicleDifferentList splits into the done and undo
	 * lists of the slot that flag selects.
	 */
	public List<VehicleIllegal> vehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	/**
	 * Written by the getDriveInfo worker and read by the Handler. The compact-layout unbind sets
	 * it to null.
	 */
	public PCBindDrive pcBindDrive;
	/**
	 * driveIllegalList is replaced by the getDriveIllegal worker and then split into the done and
	 * undo lists, whose undo size is the driver count shown.
	 */
	public List<DriveIllegal> driveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> doneDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> undoDriveIllegalList = new ArrayList<DriveIllegal>();
	
	/**
	 * Raw service responses, kept so they can be written to config under pc_result_jsz and
	 * pc_result_jsz_wf.
	 */
	private String result_jsz;
	private String result_jsz_wf;
	public List<HashMap<String, String>> list_jsz = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> list_jdc = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> list_jdc2 = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> list_jdc3 = new ArrayList<HashMap<String, String>>();
	
	/**
	 * new Handler() binds to the looper of the constructing thread, so the receiver must be built
	 * on the main thread for handleMessage to update views there.
	 */
	private Handler handler;
	private CustomProgressDialog progressDialog;
	private Activity activity;
	
	/**
	 * Overwritten by every broadcast. The Handler and getVehicleDifferentList read whatever value
	 * is current when they run, not the value from when a query started.
	 */
	private String flag;
	private int isget;
	
	private Button btn_jdc;
	private Button btn_jsz;
	private TextView tv_jdc;
	private TextView tv_jsz;
	
	/**
	 * Static, so these are shared by every instance and are written by the process query workers.
	 */
	public static List<ChurujingProcess> churujingProcesses;
	public static int processCount;
	public static HuzhengProcess huzhengProcess;
	
	/**
	 * Compact-layout constructor. Registration happens before the Handler exists, so the instance
	 * starts receiving as soon as it is built.
	 */
	public BindReceiver(Activity activity, Button btn_jdc, Button btn_jsz, TextView tv_jdc, TextView tv_jsz){
		this.btn_jdc = btn_jdc;
		this.btn_jsz = btn_jsz;
		this.tv_jdc = tv_jdc;
		this.tv_jsz = tv_jsz;
		this.activity = activity;
		IntentFilter filter = new IntentFilter(BIND_CHANGE_BROAD_CAST);
		activity.registerReceiver(this, filter);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch (msg.what) {
				// Both drive success codes redraw the same button and counter from pcBindDrive and
				// undoDriveIllegalList. Nothing changes while pcBindDrive is null.
				case MSG_GET_DRIVE_INFO_OK:
				case MSG_GET_DRIVE_ILLEGAL_OK:
					if(pcBindDrive != null){
						String status = pcBindDrive.getZtmc();
						btn_jsz.setText(status);
						// A status code of "A" gives custom_blue text. Any other value, including
						// null, gives red.
						if("A".equals(pcBindDrive.getZt())){
							btn_jsz.setTextColor(activity.getResources().getColor(R.color.custom_blue));
						}else{
							btn_jsz.setTextColor(Color.RED);
						}
						tv_jsz.setText(undoDriveIllegalList.size()+"");
						// Any unhandled item selects the red-style backgrounds. For example, two
						// undo items show "2" on btn_sy_jsz, while zero shows "0" on the green
						// style.
						if(undoDriveIllegalList.size() > 0){
							btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz);
							tv_jsz.setBackgroundResource(R.drawable.btn_sy_jsz_count);
						}else{
							btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz_green);
							tv_jsz.setBackgroundResource(R.drawable.btn_sy_jdc_count);
						}
					}
					break;
				case MSG_GET_DRIVE_INFO_FAILURE:
					btn_jsz.setText("查询失败");	
					tv_jsz.setText("0");
					break;
				case MSG_GET_VEHICLE_ILLEGAL_OK:
					// Totals the undo lists of all three slots. For example, 1 + 0 + 2 = 3 shows
					// "3" with the red style, and a total of 0 shows the blue normal text.
					int allcount = undoVehicleIllegalList.size()
								+ undoVehicleIllegalList2.size()
								+ undoVehicleIllegalList3.size();
					tv_jdc.setText(allcount+"");
					if(allcount > 0){
						btn_jdc.setBackgroundResource(R.drawable.btn_sy_jdc_red);
						tv_jdc.setBackgroundResource(R.drawable.btn_sy_jsz_count);
						btn_jdc.setTextColor(Color.RED);
						btn_jdc.setText("违法未处理");
					}else{
						btn_jdc.setBackgroundResource(R.drawable.btn_sy_jdc);
						tv_jdc.setBackgroundResource(R.drawable.btn_sy_jdc_count);
						btn_jdc.setTextColor(activity.getResources().getColor(R.color.custom_blue));
						btn_jdc.setText("正常");	
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Detailed-layout constructor. Here tv_jsz stays null, which onReceive uses to tell the two
	 * layouts apart.
	 */
	public BindReceiver(Activity activity, TextView tv_dirve_state, TextView tv_dirve_score,
			TextView tv_dirve_illegal_number, TextView tv_vehicle_state, TextView tv_vehicle_illegal_number
			,TextView tv_vehicle2_state, TextView tv_vehicle2_illegal_number
			,TextView tv_vehicle3_state, TextView tv_vehicle3_illegal_number){
		this.tv_dirve_illegal_number = tv_dirve_illegal_number;
		this.tv_dirve_score = tv_dirve_score;
		this.tv_dirve_state = tv_dirve_state;
		this.tv_vehicle_illegal_number = tv_vehicle_illegal_number;
		this.tv_vehicle_state = tv_vehicle_state;
		this.tv_vehicle2_illegal_number = tv_vehicle2_illegal_number;
		this.tv_vehicle2_state = tv_vehicle2_state;
		this.tv_vehicle3_illegal_number = tv_vehicle3_illegal_number;
		this.tv_vehicle3_state = tv_vehicle3_state;
		IntentFilter filter = new IntentFilter(BIND_CHANGE_BROAD_CAST);
		activity.registerReceiver(this, filter);
		this.activity = activity;
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case MSG_GET_DRIVE_ILLEGAL_OK:
					// Appends the count unit to the undo size. For example, three undo items show
					// "3宗".
					tv_dirve_illegal_number.setText(undoDriveIllegalList.size()+"宗");
					break;
				case MSG_GET_DRIVE_ILLEGAL_FAILURE:
					tv_dirve_illegal_number.setText("查询失败");
					break;
				case MSG_GET_DRIVE_INFO_OK:
					// Shows the state name, colours it by the same "A" rule, and shows the getLjjf
					// value in the score field.
					tv_dirve_state.setText(pcBindDrive.getZtmc());
					if("A".equals(pcBindDrive.getZt())){
						tv_dirve_state.setTextColor(activity.getResources().getColor(R.color.custom_blue));
					}else{
						tv_dirve_state.setTextColor(Color.RED);
					}
					tv_dirve_score.setText(pcBindDrive.getLjjf());
					break;
				case MSG_GET_DRIVE_INFO_FAILURE:
					tv_dirve_state.setText("查询失败");	
					tv_dirve_score.setText("查询失败");
					break;
				case MSG_GET_VEHICLE_INFO_OK:
					// Picks the vehicle slot by flag, with null meaning slot one. A flag outside
					// "1" to "3" updates nothing.
					if(flag == null || flag.equals("1")){
						if(pcBindVehicle != null){
							if("A".equals(pcBindVehicle.getZt())){
								tv_vehicle_state.setTextColor(activity.getResources().getColor(R.color.custom_blue));
							}else{
								tv_vehicle_state.setTextColor(Color.RED);
							}
							tv_vehicle_state.setText(pcBindVehicle.getZtmc());
						}
					}else if(flag.equals("2")){
						if(pcBindVehicle2 != null){
							if("A".equals(pcBindVehicle2.getZt())){
								tv_vehicle2_state.setTextColor(activity.getResources().getColor(R.color.custom_blue));
							}else{
								tv_vehicle2_state.setTextColor(Color.RED);
							}
							tv_vehicle2_state.setText(pcBindVehicle2.getZtmc());
						}
					}else if(flag.equals("3")){
						if(pcBindVehicle3 != null){
							if("A".equals(pcBindVehicle3.getZt())){
								tv_vehicle3_state.setTextColor(activity.getResources().getColor(R.color.custom_blue));
							}else{
								tv_vehicle3_state.setTextColor(Color.RED);
							}
							tv_vehicle3_state.setText(pcBindVehicle3.getZtmc());
						}
					}
					break;
				case MSG_GET_VEHICLE_INFO_FAILURE:
					if(flag == null || flag.equals("1")){
						tv_vehicle_state.setText("查询失败");
						tv_vehicle_state.setTextColor(Color.RED);
					}else if(flag.equals("2")){
						tv_vehicle2_state.setText("查询失败");
						tv_vehicle2_state.setTextColor(Color.RED);
					}else if(flag.equals("3")){
						tv_vehicle3_state.setText("查询失败");
						tv_vehicle3_state.setTextColor(Color.RED);
					}
					break;
				case MSG_GET_VEHICLE_ILLEGAL_OK:
					if(flag == null || flag.equals("1")){
						tv_vehicle_illegal_number.setText(undoVehicleIllegalList.size()+"宗");
					}else if(flag.equals("2")){
						tv_vehicle2_illegal_number.setText(undoVehicleIllegalList2.size()+"宗");
					}else if(flag.equals("3")){
						tv_vehicle3_illegal_number.setText(undoVehicleIllegalList3.size()+"宗");
					}
					break;
				case MSG_GET_VEHICLE_ILLEGAL_FAILURE:
					// Failure text goes to the illegal-count view of whichever slot flag names,
					// using the same slot rules as the success branch.
					if(flag == null || flag.equals("1")){
						tv_vehicle_illegal_number.setText("查询失败");
					}else if(flag.equals("2")){
						tv_vehicle2_illegal_number.setText("查询失败");
					}else if(flag.equals("3")){
						tv_vehicle3_illegal_number.setText("查询失败");
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Hides the view only when its text is exactly "0". For example, "0" becomes GONE, while "00"
	 * or "" stays VISIBLE.
	 */
	public void setVisible(final TextView textView){
		String str = textView.getText().toString();
		if(str.equals("0")){
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Short toast on the activity passed to the constructor.
	 */
	protected void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {//捕获者
		// When the extra is absent, type defaults to 1 (TYPE_BIND_VEHICLE) and isget defaults to
		// 0. flag may be null, which later code treats as slot one.
		int type = intent.getIntExtra("type", 1);
		flag = intent.getStringExtra("flag");
		isget = intent.getIntExtra("isget", 0);
		switch (type) {
		case TYPE_BIND_VEHICLE://绑定机动车
			// A vehicle bind only sets the flag and starts no query from this receiver.
			ShouyeActivity2.bindFlag = true;
			break;
		case TYPE_UNBIND_VEHICLE://解除机动车绑定
			//判断现需要绑定的车牌数量，改 bindFlag
			String hp1 = Constants.sharedPreferences.getString(Constants.Jidongche_chepaizhonglei, null);
			String hp2 = Constants.sharedPreferences.getString(Constants.Jidongche2_chepaizhonglei, null);
			String hp3 = Constants.sharedPreferences.getString(Constants.Jidongche3_chepaizhonglei, null);
			// bindFlag stays true while any of the three plate-type preference keys still holds a
			// value.
			if(hp1 == null && hp2 == null && hp3 == null){
				ShouyeActivity2.bindFlag = false;
			}else{
				ShouyeActivity2.bindFlag = true;
			}
			break;
		case TYPE_BIND_DRIVE://绑定驾驶证
			ShouyeActivity2.bind_driverFlag = true;
			// Info and illegal queries run in parallel on separate threads, so their messages can
			// arrive in either order.
			getDriveInfo();
			getDriveIllegal();
			break;
		case TYPE_UNBIND_DRIVE://解除驾驶证绑定
			// A null tv_jsz marks the detailed layout. That path only shows the unbound text and
			// returns, leaving cached lists, config and pcBindDrive untouched.
			if(tv_jsz == null){
				tv_dirve_state.setText("未绑定");
				tv_dirve_score.setText("未绑定");
				tv_dirve_illegal_number.setText("未绑定");
				return;
			}
			// Clears the cached driver responses and lists before redrawing, so the count below is
			// built from empty lists.
			SharedPreferencesUtil.writeToConfig(activity, "pc_result_jsz", "");
			SharedPreferencesUtil.writeToConfig(activity, "pc_result_jsz_wf", "");
			driveIllegalList.clear();
			doneDriveIllegalList.clear();
			undoDriveIllegalList.clear();
			String jiashenzheng = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
			if(jiashenzheng == null){
				ShouyeActivity2.bind_driverFlag = false;
			}else{
				ShouyeActivity2.bind_driverFlag = true;
			}
			// The lists were just cleared, so the count is 0 and the green-style backgrounds are
			// always chosen here.
			tv_jsz.setText(undoDriveIllegalList.size()+"");
			if(undoDriveIllegalList.size() > 0){
				btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz);
				tv_jsz.setBackgroundResource(R.drawable.btn_sy_jsz_count);
			}else{
				btn_jsz.setBackgroundResource(R.drawable.btn_sy_jsz_green);
				tv_jsz.setBackgroundResource(R.drawable.btn_sy_jdc_count);
			}
			// With pcBindDrive null, a late drive success message leaves the compact button
			// unchanged.
			pcBindDrive = null;
			btn_jsz.setText("未绑定");	
			btn_jsz.setTextColor(Color.BLACK);
			break;
		case TYPE_BIND_IDCARD://业务系统绑定
			ShouyeActivity2.processBindFlag = true;
			break;
		case TYPE_UNBIND_IDCARD://解除业务系统绑定
			ShouyeActivity2.processBindFlag = false;
			// Writing "0" and then calling setVisible hides the counter.
			if(tv_process != null){
				tv_process.setText("0");
				setVisible(tv_process);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears only the flag-selected slot before refilling it, so the other slots keep their
	 * earlier results.
	 */
	private void getVehicleDifferentList(){
		if(flag == null || flag.equals("1")){
			undoVehicleIllegalList.clear();
			doneVehicleIllegalList.clear();
		}else if(flag.equals("2")){
			undoVehicleIllegalList2.clear();
			doneVehicleIllegalList2.clear();
		}else if(flag.equals("3")){
			undoVehicleIllegalList3.clear();
			doneVehicleIllegalList3.clear();
		}
		for(int i = 0; i < vehicleIllegalList.size(); i++){
			VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
			// An item with clbj "1" counts as done only if jkbj is "0", and otherwise it lands in
			// neither list. Any other clbj, including null, goes to undo. For example, the pairs
			// (1,0), (1,1) and (0,0) give one done, none for the second, and one undo.
			if("1".equals(vehicleIllegal.getClbj())){
				if("0".equals(vehicleIllegal.getJkbj())){
					if(flag == null || flag.equals("1")){
						doneVehicleIllegalList.add(vehicleIllegal);
					}else if(flag.equals("2")){
						doneVehicleIllegalList2.add(vehicleIllegal);
					}else if(flag.equals("3")){
						doneVehicleIllegalList3.add(vehicleIllegal);
					}
				}
			}else{
				if(flag == null || flag.equals("1")){
					undoVehicleIllegalList.add(vehicleIllegal);
				}else if(flag.equals("2")){
					undoVehicleIllegalList2.add(vehicleIllegal);
				}else if(flag.equals("3")){
					undoVehicleIllegalList3.add(vehicleIllegal);
				}
			}
		}
	}
	
	/**
	 * Splits on jkbj alone. "1" goes to done, and any other value, null included, goes to undo.
	 */
	private void getDriveDifferentList(){
		doneDriveIllegalList.clear();
		undoDriveIllegalList.clear();
		for(int i = 0; i < driveIllegalList.size(); i++){
			DriveIllegal driveIllegal = driveIllegalList.get(i);
			if("1".equals(driveIllegal.getJkbj())){
				doneDriveIllegalList.add(driveIllegal);
			}else{
				undoDriveIllegalList.add(driveIllegal);
			}
		}
	}
	
	/**
	 * Runs on a worker thread, reads the driver preference values and sends them under sfzmhm and
	 * dabh with service code "303", passing null values through unchanged. A non-empty parsed map
	 * fills pcBindDrive and list_jsz, persists the raw response and posts the success code. A null
	 * or empty map, or any exception, posts the failure code.
	 */
	@SuppressWarnings("unchecked")
	public void getDriveInfo(){
		showProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String cardid = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
				String abbr = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
				String[] params = {"sfzmhm","dabh"};
				String[] texts = {cardid,abbr};
				try {
					result_jsz = new InterfaceWJTImpl().submitTable("303", params, texts, "", "");
					HashMap<String, Object> map = SharedPreferencesUtil.getGeRenJSZ(result_jsz);
					if(map != null && map.size() > 0){
						pcBindDrive = (PCBindDrive) map.get("jsz_bind");
						list_jsz = (List<HashMap<String,String>>) map.get("jsz_list");
						SharedPreferencesUtil.writeToConfig(activity, "pc_result_jsz", result_jsz);
						handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_OK);
					}else{
						handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_DRIVE_INFO_FAILURE);
				}
			}
		}).start();		
	}
	
	/**
	 * Sends the same two preference values as jszh and dabh with jkbj "0" under service code
	 * "307". A response whose flag is "1" is parsed into driveIllegalList, split, persisted, and
	 * then reported as success. Any other flag or any exception posts the failure code.
	 */
	@SuppressWarnings("unchecked")
	public void getDriveIllegal(){
		showProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String cardid = Constants.sharedPreferences.getString(Constants.Jiashizheng_jiashizhenghao, null);
				String abbr = Constants.sharedPreferences.getString(Constants.Jiashizheng_danganbianhao, null);
				
				String[] params = {"jszh","dabh","jkbj"};
				String[] texts = {cardid,abbr,"0"};
				try {
					result_jsz_wf = new InterfaceWJTImpl().submitTable("307", params, texts, "", "");
					JSONObject obj = new JSONObject(result_jsz_wf);
						if("1".equals(obj.getString("flag"))){
						// Wraps the response's result value in an object under the key result,
						// because that is the key parseItem is told to read.
						driveIllegalList = (List<DriveIllegal>) JSONParserUtil.parseItem(DriveIllegal.class,"{result:"+obj.getString("result")+"}","result");
						// The split must finish before the success message, because the Handler
						// reads the undo list size as soon as it handles the message.
						getDriveDifferentList();
						SharedPreferencesUtil.writeToConfig(activity, "pc_result_jsz_wf", result_jsz_wf);
						handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_OK);
					}else{
						handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_DRIVE_ILLEGAL_FAILURE);
				}
			}
		}).start();
	}
	
	/**
	 * Sends the id under businessId with service code "302". When the parsed flag is "1", the
	 * items list goes into the static churujingProcesses before the success code is posted.
	 */
	private void getChurujingProcess(final String idCard){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String[] params = {"businessId"};
				String[] values = {idCard};
				try {
					String result = new InterfaceWJTImpl().submitTable("302", params, values, "", "");
					System.out.println("ChurujingProcess="+result);
					Map<String, Object> map = JSONParserUtil.parseHessianResult(ChurujingProcess.class,result);
					if("1".equals(map.get("flag"))){
						churujingProcesses = (List<ChurujingProcess>)map.get("items");
						handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_OK);
					}else{
						handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_CHURUJING_PROCESS_FAILURE);
				}
			}
		}).start();
	}
	
	/**
	 * Sends the id under idCard with service code "403" and parses a single object. When the flag
	 * is "1", that object goes into the static huzhengProcess.
	 */
	private void getHuzhengProcess(final String idCard){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String[] params = {"idCard"};
				String[] values = {idCard};
				try {
					String result = new InterfaceWJTImpl().submitTable("403", params, values, "", "");
					System.out.println("HuzhengProcess="+result);
					Map<String, Object> map = JSONParserUtil.parseHessianResult4Obj(HuzhengProcess.class,result);
					if("1".equals(map.get("flag"))){
						huzhengProcess = (HuzhengProcess) map.get("object");
						handler.sendEmptyMessage(MSG_GET_HUZHENG_PROCESS_OK);
					}else{
						handler.sendEmptyMessage(MSG_GET_HUZHENG_PROCESS_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_HUZHENG_PROCESS_FAILURE);
				}
			}
		}).start();
	}
	
	private void showProgressDialog(){
	}
}
