/*
 * Shows the details of one traffic violation passed in the intent as a VehicleIllegal, then loads
 * its photo and lets the user save it as a PNG. On each resume, submitResult sends a method-354
 * request on a worker thread and posts the result to handler. What -1 shows a message and closes
 * the screen. What 1 fills the fields through setValue and then starts getData. getData fetches
 * the photo on another thread and signals mHandler, which decodes it into bitmap. Tapping the
 * image asks for confirmation, then savePicture writes bitmap to storage.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficQuery_XXQR_Activity extends BaseActivity {

	private TextView tv_title, dsr,hphm,hpzl,wfsj,wfxw,fkje,jsdbh,clsyr,qrsj,wfdz,wfjfs,yhkkje,jkqk;
	private Button btn_back;
	private Intent intent;
	private VehicleIllegal vehicleIllegal;
	private HashMap<String, String> mapReturn;
	private Bitmap bitmap;
	private ImageView img_tupian;
	private ScrollView scrollview;// 滚动条

	private String xh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query_xxqr);
		intent = getIntent();
		vehicleIllegal = (VehicleIllegal) getIntent().getSerializableExtra("vehicleIllegal");
		initVariable();

		// Built inside onCreate, so it is bound to the UI thread's looper and can update views
		// from messages that worker threads send.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
					case -1:
						showToast(msg.obj.toString());
						finish();
						break;
					case 1:
						// submitResult sends a plain string when the result array has no usable
						// first element; that case only shows a toast, and no photo is fetched.
						if (!(msg.obj instanceof JSONObject)) {
							showToast(msg.obj.toString());
							break;
						}
						JSONObject json = (JSONObject) msg.obj;
						scrollview.setVisibility(View.VISIBLE);
						setValue(json);
						// The photo is requested only after the detail record loaded, so
						// vehicleIllegal and the visible layout are already in place when mHandler
						// shows it.
						getData();
						break;
				}
			}

		};
	}

	/**
	 * 获取图片
	 */
	private void getData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mapReturn is written on this worker thread and read by mHandler only after the
				// GET_PHOTO message arrives.
				mapReturn = new InterfaceWJTImpl().getIllegalphoto(vehicleIllegal);
				mHandler.sendEmptyMessage(GET_PHOTO);
			}
		}).start();
	}
	/**
	 * Field initialiser, so this handler is bound to the looper of the thread that constructs the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==GET_PHOTO){
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("flag"))) {
						// 显示
						bitmap = PublicUtil.stringtoBitmap(mapReturn.get("viophotostr1"));
						img_tupian.setImageBitmap(bitmap);
						// Kept as the file name for savePicture.
						xh = vehicleIllegal.getXh();
					} else {
						showToast(mapReturn.get("flagmsg"));
					}
				} else {
					showToast("访问服务器异常！");
				}
			}
		}
	};

	private void setValue(JSONObject json) {
		// A missing key throws on the first getString that needs it, and every later field stays
		// unset. For example, a missing ILLEGALADDRESS leaves wfdz, wfjfs and jkqk blank.
		try {
			dsr.setText(json.getString("PARTYNAME"));
			hpzl.setText(intent.getStringExtra("hpzl"));
			hphm.setText(intent.getStringExtra("hphm"));
			clsyr.setText(json.getString("OWNERNAME"));//车辆所有人
			jsdbh.setText(json.getString("DECISIONNUM"));
			fkje.setText(json.getString("FINESUM"));
			qrsj.setText(json.getString("CONFIRMTIME"));
			wfsj.setText(json.getString("ILLEGALTIME"));
			wfxw.setText(vehicleIllegal.getWfxw());
			wfdz.setText(json.getString("ILLEGALADDRESS"));
			wfjfs.setText(json.getString("ILLEGALAPOINT"));
			String result = "";
			// The payment state comes from the intent's VehicleIllegal, not from the JSON: a
			// trimmed "1" means paid, and any other value means unpaid.
			if ("1".equals(vehicleIllegal.getJkbj().toString().trim())) {
				result = "已缴款";
			} else {
				result = "未缴款";
			}
			jkqk.setText(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so returning to this screen requests the
		// record again and then the photo again.
		submitResult();
	}

	private void initVariable() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("hphm"));

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		dsr = (TextView) findViewById(R.id.dsr);
		hpzl = (TextView) findViewById(R.id.hpzl);
		hphm = (TextView) findViewById(R.id.hphm);
		clsyr = (TextView) findViewById(R.id.clsyr);
		jsdbh = (TextView) findViewById(R.id.jsdbh);
		fkje = (TextView) findViewById(R.id.tv_amount);
		qrsj = (TextView) findViewById(R.id.qrsj);

		wfsj = (TextView) findViewById(R.id.wfsj);
		wfxw = (TextView) findViewById(R.id.wfxw);
		wfdz = (TextView) findViewById(R.id.wfdz);
		wfjfs = (TextView) findViewById(R.id.wfjfs);
		yhkkje = (TextView) findViewById(R.id.yhkkje);
		jkqk = (TextView) findViewById(R.id.jkqk);
		img_tupian = (ImageView) findViewById(R.id.img_tupian);
		img_tupian.setOnClickListener(this);
	}

	private void submitResult() {
		new Thread() {
			// Built when the thread object is created, on the calling thread, so the userid and xh
			// in effect at that moment are the ones sent.
			String[][] params = {
					{"MethodCode", "354"},
					{"APPID", Constants.APPID},
					{"userid", HQCHApplication.userId},
					{"xh", vehicleIllegal.getXh()},
			};

			public void run() {
				InterfaceWJTImpl interFace = new InterfaceWJTImpl();
				String strReturn = interFace.request(params);
				Log.e("354",strReturn+"");
				try {
					JSONObject jsonReturn = new JSONObject(strReturn);
					// Only flag "1" counts as success; any other flag sends flagmsg on the -1
					// path, which closes the screen.
					if (jsonReturn.getString("flag").equals("1")) {
						Message msg = handler.obtainMessage();
						try {
							// A missing or non-array result falls back to the text message instead
							// of failing the whole request.
							msg.obj = jsonReturn.getJSONArray("result").get(0);
						} catch (Exception e) {
							msg.obj = "查询成功";
						}
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.obj = jsonReturn.getString("flagmsg");
						msg.what = -1;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable responses take the same -1 path as a server refusal.
					handler.obtainMessage(-1, "访问服务器异常！").sendToTarget();
				}
			}

			;
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.img_tupian:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("确定保存图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						savePicture();
					}
				}).setNegativeButton("取消", null).show();
				break;
		}
	}

	/**
	 * Message code that mHandler checks before it reads mapReturn.
	 */
	private final static int GET_PHOTO = 0x1001;

	private void savePicture(){
		// 图片尚未加载
		if (bitmap == null) {
			return;
		}
		// The directory is fixed and the name is the violation's xh, which is set in the same
		// branch that assigns bitmap. Saving the same record again overwrites the file.
		File f = new File("/sdcard/wojmt/"+xh+".png");
		try {
			// A failure here is only logged; opening the stream below is still tried, and the
			// method returns if that also fails.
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
		if (fOut == null) {
			return;
		}

		// PNG is lossless, so the quality value 100 has no effect on the output.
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
}
