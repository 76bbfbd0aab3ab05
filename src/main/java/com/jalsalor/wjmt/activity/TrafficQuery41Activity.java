/*
 * Shows the details of one VehicleIllegal passed in the launching Intent, then fetches its photo
 * on a worker thread. When the photo arrives, the worker posts GET_PHOTO to mHandler, which shows
 * it or a toast. Tapping the photo asks to save it as a PNG under /sdcard/wojmt, named by xh. The
 * buttons forward the same four extras to the next screen, chosen by the "state" extra, and only
 * when a user is logged in. The receiver built in onCreate is unregistered in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 交通违法查询
 */
public class TrafficQuery41Activity extends BaseActivity {

	private Button btn_ensure;// 申办
	private Button btn_next;// 处理
	private Button btn_back;// 返回
	private ImageView img_tupian;
	private TextView tv_title, tv_time, tv_address, tv_action, tv_amount,
			tv_flag, tv_flag2, tv_department, tv_koufen;
	private VehicleIllegal vehicleIllegal;
	private String hphm;
	private String hpzl;
	private String hpzl_code;
	private String xh;
	private HashMap<String, String> mapReturn;
	private static final int GET_PHOTO = 0x1001;
	private String jkStatus;
	private TrafficIllegalAddFinishReceiver receiver;// 广播通知关闭处理界面
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views that the worker thread must not.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_PHOTO) {
				dismissDialog();
				if (mapReturn!=null) {
					// A flag of "1" means the photo came back; any other value, or a missing one,
					// shows the server's flagmsg instead.
					if("1".equals(mapReturn.get("flag"))){
						// bitmap stays null until this branch runs, and savePicture relies on that
						// to refuse saving before a photo exists.
						bitmap = PublicUtil.stringtoBitmap(mapReturn.get("viophotostr1"));
						img_tupian.setImageBitmap(bitmap);
						// xh names the saved file.
						xh = vehicleIllegal.getXh();
					}else{
						showToast(mapReturn.get("flagmsg"));
					}
				} else {
					showToast("访问服务器异常！");
				}
			}
		}
	};
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query41);
		hphm = getIntent().getStringExtra("hphm");
		hpzl = getIntent().getStringExtra("hpzl");
		hpzl_code = getIntent().getStringExtra("hpzl_code");
		vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra(
				"vehicleIllegal");
		// A jkStatus of "1" means paid; it is used below to hide the pay button.
		jkStatus = vehicleIllegal.getJkbj();
		initLayout();

		// With state "1", the apply button is hidden and btn_next becomes a pay button, unless the
		// item is already paid, in which case no action button remains.
		if (getIntent().getStringExtra("state").equals("1")) {
			btn_ensure.setVisibility(View.GONE);
			if("1".equals(jkStatus)){
				btn_next.setVisibility(View.GONE);
			}else{
				btn_next.setVisibility(View.VISIBLE);
				btn_next.setText("去缴款");
			}
		}
		setData();

		receiver = new TrafficIllegalAddFinishReceiver(this);

		// Runs after initLayout, because the handler writes into img_tupian.
		getData();
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// mapReturn is written on the worker thread and read only after the message below
				// is handled, so the handler sees the finished result or null.
				mapReturn = new InterfaceWJTImpl()
						.getIllegalphoto(vehicleIllegal);
				mHandler.sendEmptyMessage(GET_PHOTO);
			}
		}).start();
	}

	/**
	 * 数据初始化
	 */
	private void setData() {
		tv_time.setText(vehicleIllegal.getWfsj());
		tv_address.setText(vehicleIllegal.getWfdz());
		tv_action.setText(vehicleIllegal.getWfxw());
		tv_amount.setText(vehicleIllegal.getFkje());
		tv_koufen.setText(vehicleIllegal.getWfjfs());
		// Only "1" reads as paid; null or any other value shows unpaid.
		tv_flag.setText("1".equals(vehicleIllegal.getJkbj()) ? "已交款" : "未交款");
		tv_department.setText(vehicleIllegal.getCljgmc());
		tv_flag2.setText("1".equals(vehicleIllegal.getClbj()) ? "已处理" : "未处理");
	}

	/**
	 * 页面初始化
	 */
	private void initLayout() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_flag = (TextView) findViewById(R.id.tv_flag);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_flag2 = (TextView) findViewById(R.id.tv_flag2);
		tv_koufen = (TextView) findViewById(R.id.tv_koufen);
		btn_back.setOnClickListener(this);
		btn_ensure.setOnClickListener(this);
		tv_title.setText("违法详情");
		img_tupian = (ImageView) findViewById(R.id.img_tupian);
		img_tupian.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btn_ensure:// 申办
			// Without a logged-in user, this opens the login screen and stays here rather than
			// continuing.
			if (HQCHApplication.userId == null) {
				Intent intent = new Intent(TrafficQuery41Activity.this,
						TrafficLoginActivity.class);
				startActivity(intent);
				showToast("请先登录");
				break;
			}
			Intent intent = new Intent(TrafficQuery41Activity.this,
					TrafficQuery42Activity.class);
			intent.putExtra("hphm", hphm);
			intent.putExtra("hpzl", hpzl);
			intent.putExtra("hpzl_code", hpzl_code);
			intent.putExtra("vehicleIllegal", vehicleIllegal);
			startActivity(intent);
			// Finishing means Back from the next screen does not return to these details.
			finish();
			break;
		case R.id.btn_next:
			if (HQCHApplication.userId == null) {
				Intent intent1 = new Intent(TrafficQuery41Activity.this,
						TrafficLoginActivity.class);
				startActivity(intent1);
				showToast("请先登录");
				break;
			}
			// State other than "1" goes to TrafficQuery42Activity, the same as the apply button;
			// state "1" goes to TrafficQuery44Activity for payment.
			if(!getIntent().getStringExtra("state").equals("1")){
				// 处理
				Intent intent3 = new Intent(TrafficQuery41Activity.this,
						TrafficQuery42Activity.class);
				intent3.putExtra("hphm", hphm);
				intent3.putExtra("hpzl", hpzl);
				intent3.putExtra("hpzl_code", hpzl_code);
				intent3.putExtra("vehicleIllegal", vehicleIllegal);
				startActivity(intent3);
				finish();
			}else{
				// 交款
				Intent intent4 = new Intent(TrafficQuery41Activity.this,
						TrafficQuery44Activity.class);
				intent4.putExtra("hphm", hphm);
				intent4.putExtra("hpzl", hpzl);
				intent4.putExtra("hpzl_code", hpzl_code);
				intent4.putExtra("vehicleIllegal", vehicleIllegal);
				startActivity(intent4);
				finish();
			}
			
			break;
		case R.id.img_tupian:
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定保存图片？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									savePicture();
								}

							}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存图片
	 */
	private void savePicture() {
		// 图片尚未加载成功时无内容可保存
		if (bitmap == null) {
			return;
		}
		File dir = new File("/sdcard/wojmt/");
		File f = new File(dir, xh + ".png");
		// Refuses any name that resolves outside dir; for example, an xh of "../a" would point at
		// /sdcard/a.png and is rejected.
		if (!isInsideDir(dir, f)) {
			return;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			// A failure here is only logged, and opening the stream below still creates or
			// truncates the file.
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Nothing can be written if the stream failed to open.
		if (fOut == null) {
			return;
		}

		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonicalises both paths so that "..", "." and symbolic links cannot hide where the file
	 * really lands. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as /sdcard/wojmt2/x.png from matching
			// the /sdcard/wojmt prefix.
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (bitmap!=null) {
			// Frees the pixel memory; the bitmap cannot be drawn or saved after this, which is
			// fine once the activity is gone.
			bitmap.recycle();
		}
	}
}
