/*
 * Shows a user's traffic violations on two tabs: one for a bound driving licence and one for up to
 * three bound vehicles. onCreate reads an int "flag" extra to choose the starting tab and binds
 * the views. getData then runs on a background thread, reading cached licence data through
 * SharedPreferencesUtil and fetching vehicle violations through InterfaceWJTImpl. It sorts every
 * record into pending and handled lists held in public fields, then posts to the handler, so
 * setData inflates one row per record on the main thread. Clicks slide an indicator image between
 * tabs and switch each vehicle between its pending and handled containers.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.DriveIllegal;
import com.jalsalor.wojingtong.vo.PCBindDrive;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违法
 */
public class IllegalActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_drive, tv_vehicle, tv_vehicle2, tv_vehicle3,
			tv_drive_info, tv_vehicle_info, tv_vehicle2_info,tv_vehicle3_info;
	private LinearLayout ll_drive, ll_vehicle, ll_vehicle1, ll_vehicle2,
			ll_vehicle3, ll_vehicle4, ll_vehicle5, ll_vehicle1_do,
			ll_vehicle3_do, ll_vehicle5_do;
	private ImageView iv_move;
	/**
	 * chosenIndex is the tab slot the indicator image currently sits under (0 licence, 1
	 * vehicles); width is half the display width in pixels, the width of one slot.
	 */
	private int chosenIndex, width;
	/**
	 * Set by getData only when the cached licence result holds a "jsz_bind" entry; setData renders
	 * the licence section only when this is non-null.
	 */
	public PCBindDrive pcBindDrive;
	/**
	 * Written on the getData thread and read by setData after the handler message; lists without a
	 * suffix belong to vehicle 1, and suffixes 2 and 3 to vehicles 2 and 3.
	 */
	public List<VehicleIllegal> vehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<DriveIllegal> driveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> doneDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<DriveIllegal> undoDriveIllegalList = new ArrayList<DriveIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList2 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> doneVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	public List<VehicleIllegal> undoVehicleIllegalList3 = new ArrayList<VehicleIllegal>();
	private Context context;
	private TextView tv_doneDrive, tv_undoDrive, tv_doneVehicle,
			tv_undoVehicle, tv_doneVehicle2, tv_undoVehicle2, tv_doneVehicle3,
			tv_undoVehicle3;
	private CustomProgressDialog progressDialog;
	/**
	 * 1 opens the vehicle tab, 2 opens the licence tab; any other value, including the default 0,
	 * keeps the layout's own visibility and leaves the indicator at slot 0.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal);
		// Must be read before initLayout, which picks the starting tab from it.
		flag = getIntent().getIntExtra("flag", 0);

		initLayout();
		context = IllegalActivity.this;
		// Assigned before getData starts its thread, because that thread posts to this handler
		// when it finishes.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int message = msg.what;
				switch (message) {
				// Success (1) and failure (-1) both render, so after an exception the screen shows
				// whatever lists were filled before it.
				case 1:
					setData();
					break;
				case -1:
					setData();
					break;

				default:
					break;
				}
			}
		};

		getData();
	}

	/**
	 * Fills the licence section and the three vehicle sections from the lists built by getData;
	 * runs on the main thread via the handler.
	 */
	private void setData() {
		if (pcBindDrive != null) {
			// A null licence number shows the not-bound text even when pcBindDrive exists.
			String driveNumber = Constants.sharedPreferences.getString(
					Constants.Jiashizheng_jiashizhenghao, null);

			if (driveNumber != null) {
				tv_drive_info.setText("您的驾驶证[" + driveNumber + "]");

				tv_undoDrive.setText("未处理交通违法:" + undoDriveIllegalList.size()
						+ "宗");
				tv_doneDrive.setText("已处理交通违法:" + doneDriveIllegalList.size()
						+ "宗");

				// Pending rows are appended first and paid rows after them, both into ll_drive, so
				// the licence tab shows one combined list; ll_drive's existing children are not
				// removed first.
				int size = undoDriveIllegalList.size();
				for (int i = 0; i < size; i++) {
					DriveIllegal driveIllegal = undoDriveIllegalList.get(i);
					View view = LayoutInflater.from(IllegalActivity.this)
							.inflate(R.layout.item_drive_illegal, null);
					TextView tv_hphm = (TextView) view
							.findViewById(R.id.tv_hphm);
					TextView tv_hpzl = (TextView) view
							.findViewById(R.id.tv_hpzl);
					TextView tv_wfsj = (TextView) view
							.findViewById(R.id.tv_wfsj);
					TextView tv_wfdz = (TextView) view
							.findViewById(R.id.tv_wfdz);
					TextView tv_wfxw = (TextView) view
							.findViewById(R.id.tv_wfxw);
					TextView tv_wfjfs = (TextView) view
							.findViewById(R.id.tv_wfjfs);
					TextView tv_fkje = (TextView) view
							.findViewById(R.id.tv_fkje);
					TextView tv_jkbj = (TextView) view
							.findViewById(R.id.tv_jkbj);
					TextView tv_xxly = (TextView) view
							.findViewById(R.id.tv_xxly);

					tv_hphm.setText(driveIllegal.getHphm());
					// The plate-type code is shown through a lookup in HQCHApplication.zlMap
					// rather than as the raw code.
					tv_hpzl.setText(HQCHApplication.zlMap.get((driveIllegal.getHpzl())));
					tv_wfsj.setText(driveIllegal.getWfsj());
					tv_wfdz.setText(driveIllegal.getWfdz());
					tv_wfxw.setText(driveIllegal.getWfxw());
					tv_wfjfs.setText(driveIllegal.getWfjfs());
					tv_fkje.setText((driveIllegal.getFkje()));
					// Only the exact string "1" counts as paid or on-site; any other value,
					// including null, gets the second label.
					tv_jkbj.setText("1".equals(driveIllegal.getJkbj()) ? "已交款"
							: "未交款");
					tv_xxly.setText("1".equals(driveIllegal.getXxly()) ? "现场处罚"
							: "非现场处罚");

					ll_drive.addView(view);
				}

				// Same row layout and field mapping as the pending loop above, for records whose
				// jkbj is "1".
				int sizeDo = doneDriveIllegalList.size();
				for (int i = 0; i < sizeDo; i++) {
					DriveIllegal driveIllegal = doneDriveIllegalList.get(i);
					View view = LayoutInflater.from(IllegalActivity.this)
							.inflate(R.layout.item_drive_illegal, null);
					TextView tv_hphm = (TextView) view
							.findViewById(R.id.tv_hphm);
					TextView tv_hpzl = (TextView) view
							.findViewById(R.id.tv_hpzl);
					TextView tv_wfsj = (TextView) view
							.findViewById(R.id.tv_wfsj);
					TextView tv_wfdz = (TextView) view
							.findViewById(R.id.tv_wfdz);
					TextView tv_wfxw = (TextView) view
							.findViewById(R.id.tv_wfxw);
					TextView tv_wfjfs = (TextView) view
							.findViewById(R.id.tv_wfjfs);
					TextView tv_fkje = (TextView) view
							.findViewById(R.id.tv_fkje);
					TextView tv_jkbj = (TextView) view
							.findViewById(R.id.tv_jkbj);
					TextView tv_xxly = (TextView) view
							.findViewById(R.id.tv_xxly);
					tv_hphm.setText(driveIllegal.getHphm());
					tv_hpzl.setText(HQCHApplication.zlMap.get((driveIllegal.getHpzl())));
					tv_wfsj.setText(driveIllegal.getWfsj());
					tv_wfdz.setText(driveIllegal.getWfdz());
					tv_wfxw.setText(driveIllegal.getWfxw());
					tv_wfjfs.setText(driveIllegal.getWfjfs());
					tv_fkje.setText((driveIllegal.getFkje()));
					tv_jkbj.setText("1".equals(driveIllegal.getJkbj()) ? "已交款"
							: "未交款");
					tv_xxly.setText("1".equals(driveIllegal.getXxly()) ? "现场处罚"
							: "非现场处罚");

					ll_drive.addView(view);
				}
			} else {
				tv_drive_info.setText("您还未绑定驾驶证");
			}
		}

		// A null or empty plate shows the not-bound text and leaves vehicle 1's containers
		// untouched.
		String hphm = Constants.sharedPreferences.getString(
				Constants.Jidongche_chepaihaoma, null);
		if (TextUtils.isEmpty(hphm)) {
			tv_vehicle_info.setText("您还未绑定机动车1信息");
		} else {
			tv_vehicle_info.setText("您的机动车[" + hphm + "]");
			tv_undoVehicle.setText("未处理交通违法:" + undoVehicleIllegalList.size()
					+ "宗");
			tv_doneVehicle.setText("已处理交通违法:" + doneVehicleIllegalList.size()
					+ "宗");
			// Highlights the pending label as the selected sub-tab, matching what onClick does for
			// tv_undoVehicle.
			tv_undoVehicle.setTextColor(getResources().getColor(R.color.blue));
			// Vehicle 1 fills ll_vehicle1 and ll_vehicle1_do; vehicles 2 and 3 below use
			// ll_vehicle3/_do and ll_vehicle5/_do.
			showUndoVehicle(1, ll_vehicle1);
			showDoVehicle(1, ll_vehicle1_do);
		}

		String hphm2 = Constants.sharedPreferences.getString(
				Constants.Jidongche2_chepaihaoma, null);
		if (TextUtils.isEmpty(hphm2)) {
			tv_vehicle2_info.setText("您还未绑定机动车2信息");
		} else {
			tv_vehicle2_info.setText("您的机动车[" + hphm2 + "]");
			tv_undoVehicle2.setText("未处理交通违法:"
					+ undoVehicleIllegalList2.size() + "宗");
			tv_doneVehicle2.setText("已处理交通违法:"
					+ doneVehicleIllegalList2.size() + "宗");
			tv_undoVehicle2
					.setTextColor(getResources().getColor(R.color.blue));
			showUndoVehicle(2, ll_vehicle3);
			showDoVehicle(2, ll_vehicle3_do);
		}

		String hphm3 = Constants.sharedPreferences.getString(
				Constants.Jidongche3_chepaihaoma, null);
		if (TextUtils.isEmpty(hphm3)) {
			tv_vehicle3_info.setText("您还未绑定机动车3信息");
		} else {
			tv_vehicle3_info.setText("您的机动车[" + hphm3 + "]");
			tv_undoVehicle3.setText("未处理交通违法:"
					+ undoVehicleIllegalList3.size() + "宗");
			tv_doneVehicle3.setText("已处理交通违法:"
					+ doneVehicleIllegalList3.size() + "宗");
			tv_undoVehicle3
					.setTextColor(getResources().getColor(R.color.blue));
			showUndoVehicle(3, ll_vehicle5);
			showDoVehicle(3, ll_vehicle5_do);
		}
	}

	/**
	 * Rebuilds one container with the pending records of vehicle flag (1, 2 or 3). It removes old
	 * rows first, so repeated calls replace rather than duplicate them.
	 */
	public void showUndoVehicle(int flag, LinearLayout ll_vehicle) {
		progressDialog = CustomProgressDialog
				.createDialog(IllegalActivity.this);
		progressDialog.show();
		ll_vehicle.removeAllViews();
		// Stays an empty list when flag is not 1, 2 or 3, in which case the container is only
		// cleared.
		List<VehicleIllegal> undoVehicleIllegalList1 = new ArrayList<VehicleIllegal>();
		if (undoVehicleIllegalList1.size() > 0) {
			undoVehicleIllegalList1.clear();
		}

		if (flag == 1) {
			// Points at the field itself (no copy), so rows reflect that list as it is now.
			undoVehicleIllegalList1 = undoVehicleIllegalList;
		} else if (flag == 2) {
			undoVehicleIllegalList1 = undoVehicleIllegalList2;
		} else if (flag == 3) {
			undoVehicleIllegalList1 = undoVehicleIllegalList3;
		}

		int size = undoVehicleIllegalList1.size();
		for (int i = 0; i < size; i++) {
			VehicleIllegal vehicle = undoVehicleIllegalList1.get(i);
			View view = LayoutInflater.from(IllegalActivity.this).inflate(
					R.layout.item_vehicle_illegal, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
			TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			TextView tv_flag = (TextView) view.findViewById(R.id.tv_flag);
			TextView tv_department = (TextView) view
					.findViewById(R.id.tv_department);
			TextView tv_flag2 = (TextView) view.findViewById(R.id.tv_flag2);

			tv_time.setText(vehicle.getWfsj());
			tv_address.setText(vehicle.getWfdz());
			tv_action.setText(vehicle.getWfxw());
			tv_amount.setText(vehicle.getFkje());
			// tv_flag reports payment (jkbj) and tv_flag2 handling (clbj); each is true only for
			// the string "1".
			tv_flag.setText("1".equals(vehicle.getJkbj()) ? "已交款" : "未交款");
			tv_department.setText(vehicle.getCljgmc());
			tv_flag2.setText("1".equals(vehicle.getClbj()) ? "已处理" : "未处理");

			ll_vehicle.addView(view);
		}
		progressDialog.dismiss();
	}

	/**
	 * Mirror of showUndoVehicle that reads the handled lists; an unknown flag likewise leaves the
	 * container empty.
	 */
	public void showDoVehicle(int flag, LinearLayout ll_vehicle) {
		progressDialog = CustomProgressDialog
				.createDialog(IllegalActivity.this);
		progressDialog.show();
		ll_vehicle.removeAllViews();
		List<VehicleIllegal> doneVehicleIllegalList1 = new ArrayList<VehicleIllegal>();
		if (doneVehicleIllegalList1.size() > 0) {
			doneVehicleIllegalList1.clear();
		}

		if (flag == 1) {
			doneVehicleIllegalList1 = doneVehicleIllegalList;
		} else if (flag == 2) {
			doneVehicleIllegalList1 = doneVehicleIllegalList2;
		} else if (flag == 3) {
			doneVehicleIllegalList1 = doneVehicleIllegalList3;
		}

		int size = doneVehicleIllegalList1.size();
		for (int i = 0; i < size; i++) {
			VehicleIllegal vehicle = doneVehicleIllegalList1.get(i);
			View view = LayoutInflater.from(IllegalActivity.this).inflate(
					R.layout.item_vehicle_illegal, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
			TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			TextView tv_flag = (TextView) view.findViewById(R.id.tv_flag);
			TextView tv_department = (TextView) view
					.findViewById(R.id.tv_department);
			TextView tv_flag2 = (TextView) view.findViewById(R.id.tv_flag2);

			tv_time.setText(vehicle.getWfsj());
			tv_address.setText(vehicle.getWfdz());
			tv_action.setText(vehicle.getWfxw());
			tv_amount.setText(vehicle.getFkje());
			tv_flag.setText("1".equals(vehicle.getJkbj()) ? "已交款" : "未交款");
			tv_department.setText(vehicle.getCljgmc());
			tv_flag2.setText("1".equals(vehicle.getClbj()) ? "已处理" : "未处理");

			ll_vehicle.addView(view);
		}
		progressDialog.dismiss();
	}

	/**
	 * Binds views, sizes the indicator, chooses the starting tab from flag and routes every click
	 * to onClick.
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_drive = (TextView) findViewById(R.id.tv_drive);
		tv_drive_info = (TextView) findViewById(R.id.tv_drive_info);
		ll_drive = (LinearLayout) findViewById(R.id.ll_drive);
		tv_vehicle = (TextView) findViewById(R.id.tv_vehicle);
		tv_vehicle_info = (TextView) findViewById(R.id.tv_vehicle_info);
		ll_vehicle = (LinearLayout) findViewById(R.id.ll_vehicle);
		ll_vehicle1 = (LinearLayout) findViewById(R.id.ll_vehicle1);
		ll_vehicle1_do = (LinearLayout) findViewById(R.id.ll_vehicle1_do);
		tv_vehicle2_info = (TextView) findViewById(R.id.tv_vehicle2_info);
		ll_vehicle2 = (LinearLayout) findViewById(R.id.ll_vehicle2);
		ll_vehicle3 = (LinearLayout) findViewById(R.id.ll_vehicle3);
		ll_vehicle3_do = (LinearLayout) findViewById(R.id.ll_vehicle3_do);
		tv_vehicle3_info = (TextView) findViewById(R.id.tv_vehicle3_info);
		ll_vehicle4 = (LinearLayout) findViewById(R.id.ll_vehicle4);
		ll_vehicle5 = (LinearLayout) findViewById(R.id.ll_vehicle5);
		ll_vehicle5_do = (LinearLayout) findViewById(R.id.ll_vehicle5_do);
		iv_move = (ImageView) findViewById(R.id.iv_move);
		// For example, a 1080 px wide display gives width 540, so slot 0 starts at x 0 and slot 1
		// at x 540; this must be set before the moveIV calls below.
		width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		iv_move.getLayoutParams().width = width;

		tv_undoDrive = (TextView) findViewById(R.id.tv_undoDrive);
		tv_doneDrive = (TextView) findViewById(R.id.tv_doneDrive);
		tv_undoVehicle = (TextView) findViewById(R.id.tv_undoVehicle);
		tv_doneVehicle = (TextView) findViewById(R.id.tv_doneVehicle);
		tv_undoVehicle2 = (TextView) findViewById(R.id.tv_undoVehicle2);
		tv_doneVehicle2 = (TextView) findViewById(R.id.tv_doneVehicle2);
		tv_undoVehicle3 = (TextView) findViewById(R.id.tv_undoVehicle3);
		tv_doneVehicle3 = (TextView) findViewById(R.id.tv_doneVehicle3);

		// Replaces the layout ids with 0 and 1 so that onClick's case 0 and case 1 identify the
		// two tab labels.
		tv_drive.setId(0);
		tv_vehicle.setId(1);
		if (flag == 1) {
			moveIV(1);
			ll_drive.setVisibility(View.GONE);
			ll_vehicle.setVisibility(View.VISIBLE);
			ll_vehicle2.setVisibility(View.VISIBLE);
			ll_vehicle4.setVisibility(View.VISIBLE);
		} else if (flag == 2) {
			moveIV(0);
			ll_drive.setVisibility(View.VISIBLE);
			ll_vehicle.setVisibility(View.GONE);
			ll_vehicle2.setVisibility(View.GONE);
			ll_vehicle4.setVisibility(View.GONE);
		}

		btn_back.setOnClickListener(this);
		tv_drive.setOnClickListener(this);
		tv_vehicle.setOnClickListener(this);
		tv_undoVehicle.setOnClickListener(this);
		tv_doneVehicle.setOnClickListener(this);
		tv_undoVehicle2.setOnClickListener(this);
		tv_doneVehicle2.setOnClickListener(this);
		tv_undoVehicle3.setOnClickListener(this);
		tv_doneVehicle3.setOnClickListener(this);
	}

	/**
	 * Dispatches on view id: back closes the screen, ids 0 and 1 switch the top tabs, and each
	 * vehicle's pending/handled label pair toggles that vehicle's two containers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Licence tab: the vehicle tab hides all three vehicle groups (ll_vehicle, ll_vehicle2,
		// ll_vehicle4).
		case 0:
			moveIV(0);
			ll_drive.setVisibility(View.VISIBLE);
			ll_vehicle.setVisibility(View.GONE);
			ll_vehicle2.setVisibility(View.GONE);
			ll_vehicle4.setVisibility(View.GONE);
			break;
		case 1:
			moveIV(1);
			ll_drive.setVisibility(View.GONE);
			ll_vehicle.setVisibility(View.VISIBLE);
			ll_vehicle2.setVisibility(View.VISIBLE);
			ll_vehicle4.setVisibility(View.VISIBLE);
			break;

		// Swaps highlight colours and shows the pending container while hiding the handled one;
		// vehicles 2 and 3 follow the same pattern with ll_vehicle3 and ll_vehicle5.
		case R.id.tv_undoVehicle:
			tv_undoVehicle.setTextColor(getResources().getColor(R.color.blue));
			tv_doneVehicle.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle1.setVisibility(View.VISIBLE);
			ll_vehicle1_do.setVisibility(View.GONE);
			break;
		case R.id.tv_doneVehicle:
			tv_doneVehicle.setTextColor(getResources().getColor(R.color.blue));
			tv_undoVehicle.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle1.setVisibility(View.GONE);
			ll_vehicle1_do.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_undoVehicle2:
			tv_undoVehicle2.setTextColor(getResources().getColor(R.color.blue));
			tv_doneVehicle2
					.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle3.setVisibility(View.VISIBLE);
			ll_vehicle3_do.setVisibility(View.GONE);
			break;
		case R.id.tv_doneVehicle2:
			tv_doneVehicle2
					.setTextColor(getResources().getColor(R.color.blue));
			tv_undoVehicle2
					.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle3.setVisibility(View.GONE);
			ll_vehicle3_do.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_undoVehicle3:
			tv_undoVehicle3.setTextColor(getResources().getColor(R.color.blue));
			tv_doneVehicle3
					.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle5.setVisibility(View.VISIBLE);
			ll_vehicle5_do.setVisibility(View.GONE);
			break;
		case R.id.tv_doneVehicle3:
			tv_doneVehicle3
					.setTextColor(getResources().getColor(R.color.blue));
			tv_undoVehicle3
					.setTextColor(getResources().getColor(R.color.black));

			ll_vehicle5.setVisibility(View.GONE);
			ll_vehicle5_do.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Slides the indicator from chosenIndex's slot to currentIndex's slot, for example from 0 to
	 * 540 px when moving from 0 to 1 with width 540. fillAfter keeps the image at the end
	 * position, because a TranslateAnimation does not move the view's layout.
	 */
	private void moveIV(int currentIndex) {
		float fromX = width * chosenIndex;
		float toX = width * currentIndex;
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
		anim.setDuration(500);
		anim.setFillAfter(true);
		iv_move.startAnimation(anim);
		// Recorded so the next animation starts where this one ended.
		chosenIndex = currentIndex;
	}

	/**
	 * Loads licence binding, licence violations and vehicle violations off the main thread, then
	 * signals the handler with 1 on success or -1 on any exception.
	 */
	private void getData() {
		new Thread() {
			@Override
			public void run() {
				String result_jsz = SharedPreferencesUtil.getString(context,
						"pc_result_jsz");
				HashMap<String, Object> map = SharedPreferencesUtil
						.getGeRenJSZ(result_jsz);
				// A null or empty map leaves pcBindDrive null, which hides the licence rows in
				// setData.
				if (map != null && map.size() > 0) {
					pcBindDrive = (PCBindDrive) map.get("jsz_bind");
				}

				try {
					String result_jsz_wf = SharedPreferencesUtil.getString(
							context, "pc_result_jsz_wf");
					// Licence violations are parsed only when the cached text is non-empty and its
					// "flag" is "1". The "result" array is wrapped as {result:...} so
					// JSONParserUtil.parseItem can read it under the key "result".
					if (!TextUtils.isEmpty(result_jsz_wf)) {
						JSONObject obj = new JSONObject(result_jsz_wf);
						if ("1".equals(obj.getString("flag"))) {
							driveIllegalList = (List<DriveIllegal>) JSONParserUtil
									.parseItem(DriveIllegal.class, "{result:"
											+ obj.getString("result") + "}",
											"result");
							getDriveDifferentList();
						}
					}

					// Performs the network request on this thread; an exception there skips the
					// success message but keeps the licence lists already built.
					getAllVehicleI();
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Splits driveIllegalList by jkbj: "1" goes to the paid list, anything else to the pending
	 * list. Both are cleared first so a rerun does not duplicate entries.
	 */
	private void getDriveDifferentList() {
		doneDriveIllegalList.clear();
		undoDriveIllegalList.clear();
		for (int i = 0; i < driveIllegalList.size(); i++) {
			DriveIllegal driveIllegal = driveIllegalList.get(i);
			if ("1".equals(driveIllegal.getJkbj())) {
				doneDriveIllegalList.add(driveIllegal);
			} else {
				undoDriveIllegalList.add(driveIllegal);
			}
		}
	}

	/**
	 * 根据个人身份信息，获取所有的机动车信息
	 */
	private void getAllVehicleI() throws Exception {
		// retID 0, 1 or 2 picks which stored account key is sent and sets userType to the same
		// digit; any other value sends two empty strings.
		String account = "";
		String usertype = "";
		switch (PersonalCenterActivity.retID) {
		case 0:
			account = SharedPreferencesUtil.getString(context,
					"phone_username");
			usertype = "0";
			break;

		case 1:
			account = SharedPreferencesUtil
					.getString(context, "jdw_username");
			usertype = "1";
			break;
		case 2:
			account = SharedPreferencesUtil.getString(context, "username");
			usertype = "2";
			break;

		}
		// Request parameters as name/value pairs, with method code "415".
		String[][] strs = { { "MethodCode", "415" },
				{ "APPID", Constants.APPID }, { "userCode", account },
				{ "userType", usertype } };
		new InterfaceWJTImpl();
		// request is called statically; the instance created on the line above is not used.
		String result = InterfaceWJTImpl.request(strs);
		if (!TextUtils.isEmpty(result)) {
			JSONObject object = new JSONObject(result);
			// getString throws JSONException when "flag" is missing, and getData's catch reports
			// that as -1; only "1" is processed.
			if (object.getString("flag").equals("1")) {
				JSONArray jsonarrays = object.getJSONArray("result");
				if (jsonarrays != null && jsonarrays.length() > 0) {
					// Each array element is one vehicle, and its position sets the vehicle number
					// (i + 1). For example, the second element fills the *2 lists. Elements past
					// the third are parsed but ignored by getVehicleDifferentList.
					for (int i = 0; i < jsonarrays.length(); i++) {
						JSONObject jsonobj = jsonarrays.getJSONObject(i);
						JSONArray jdc_weifas = jsonobj
								.getJSONArray("violationList");
						// An element with an empty violation array leaves that vehicle's lists as
						// they were.
						if (jdc_weifas != null && jdc_weifas.length() > 0) {
							// Overwritten for each vehicle and consumed immediately by
							// getVehicleDifferentList.
							vehicleIllegalList = (List<VehicleIllegal>) JSONParserUtil
									.parseItem(
											VehicleIllegal.class,
											"{result:" + jdc_weifas.toString()
													+ "}", "result");
							getVehicleDifferentList(i + 1);
						}
					}
				}

			}
		}
	}

	/**
	 * Clears, then refills vehicle flag's two lists from vehicleIllegalList. A clbj other than "1"
	 * puts the record in the pending list. A clbj of "1" with jkbj "0" puts it in the handled
	 * list. A clbj of "1" with any other jkbj, for example "1", puts it in neither list.
	 */
	private void getVehicleDifferentList(int flag) {

		if (flag == 1) {
			undoVehicleIllegalList.clear();
			doneVehicleIllegalList.clear();
		} else if (flag == 2) {
			undoVehicleIllegalList2.clear();
			doneVehicleIllegalList2.clear();
		} else if (flag == 3) {
			undoVehicleIllegalList3.clear();
			doneVehicleIllegalList3.clear();
		}

		for (int i = 0; i < vehicleIllegalList.size(); i++) {
			VehicleIllegal vehicleIllegal = vehicleIllegalList.get(i);
			if ("1".equals(vehicleIllegal.getClbj())) {
				if ("0".equals(vehicleIllegal.getJkbj())) {
					if (flag == 1) {
						doneVehicleIllegalList.add(vehicleIllegal);
					} else if (flag == 2) {
						doneVehicleIllegalList2.add(vehicleIllegal);
					} else if (flag == 3) {
						doneVehicleIllegalList3.add(vehicleIllegal);
					}
				}
			} else {
				if (flag == 1) {
					undoVehicleIllegalList.add(vehicleIllegal);
				} else if (flag == 2) {
					undoVehicleIllegalList2.add(vehicleIllegal);
				} else if (flag == 3) {
					undoVehicleIllegalList3.add(vehicleIllegal);
				}
			}
		}
	}
}
