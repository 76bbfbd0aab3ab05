/*
 * Shows one bound vehicle, passed in the "vehicle" intent extra, and counts its unhandled
 * violations. onCreate fills the views from that vehicle and installs the main-thread handler. It
 * then starts getData, whose worker thread calls the remote interface, keeps only records whose
 * clbj is "0" and posts a message code back. The handler dismisses any progress dialog and either
 * calls addItem or shows a toast. illegalList and flagmsg are written on the worker thread and
 * read on the main thread only after the matching message arrives.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BindVehicle;
import com.jalsalor.wojingtong.vo.VehicleIllegal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyVehicleInfoActivity extends BaseActivity {
	// buttons and views
	private Button btn_back;
	private TextView tv_hphm, tv_type, tv_yxqz, tv_qzbfqz, tv_ztmc,
			tv_illegal_number;
	private RelativeLayout rl_illgal;

	private BindVehicle vehicle;
	private List<VehicleIllegal> illegalList;

	private String flagmsg;

	/**
	 * Distinct from -1 so that a refusal reported by the server, whose text is kept in flagmsg,
	 * can be told apart from an exception.
	 */
	private final int MSG_QUERY_FAILURE = -10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vehicle_info);
		// setData and getData both read this vehicle directly, so the extra is required.
		vehicle = (BindVehicle) this.getIntent().getSerializableExtra("vehicle");

		initLayout();
		setData();

		// The handler is assigned before getData starts the worker thread, because that thread
		// posts its result codes to this field.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 1:// 获取数据成功
					addItem();
					break;
				case -1:// 获取数据失败
					showToast("获取数据失败");
					break;
				case MSG_QUERY_FAILURE:// 查询失败
					// An empty failure message gets the generic toast. A non-empty one gets a
					// toast with the daily-limit text when it matches exactly; any other message
					// is shown as it is.
					if(TextUtils.isEmpty(flagmsg)) {
						showToast("获取数据失败");
					} else {
						if (flagmsg.equals("超过当天限制10次!")) {
							showToast("当天查询次数已超过10次，请隔日查询!");
						} else {
							showToast(flagmsg);
						}
					}
					break;
				}
			}

		};
		getData();
	}

	/**
	 * Runs on the main thread after message 1. With an empty or null list the views keep the text
	 * set by setData and the row gets no click listener. For example, with 2 unhandled records the
	 * count reads "2宗", the count and status turn red, and tapping the row opens the violation
	 * screen.
	 */
	protected void addItem() {
        if (illegalList != null && illegalList.size() > 0) {
            tv_illegal_number.setText(illegalList.size() + "宗");
            tv_illegal_number.setTextColor(Color.RED);
            tv_ztmc.setTextColor(Color.RED);
            rl_illgal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyVehicleInfoActivity.this,TrafficQuery40Activity.class);
                    intent.putExtra("vehicleIllegalList", (Serializable) illegalList);
                    intent.putExtra("hphm", tv_hphm.getText().toString());
                    // The displayed type name goes out as hpzl, while the raw plate-type code from
                    // the vehicle goes separately as hpzl_code.
                    intent.putExtra("hpzl", tv_type.getText().toString());
                    intent.putExtra("hpzl_code", vehicle.getHPZL());
                    startActivity(intent);
                }
            });
        }
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_hphm = (TextView) findViewById(R.id.tv_hphm);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_yxqz = (TextView) findViewById(R.id.tv_yxqz);
		tv_qzbfqz = (TextView) findViewById(R.id.tv_qzbfqz);
		tv_ztmc = (TextView) findViewById(R.id.tv_ztmc);
		tv_illegal_number = (TextView) findViewById(R.id.tv_illegal_number);
		rl_illgal = (RelativeLayout) findViewById(R.id.rl_illgal);

		btn_back.setOnClickListener(this);
	}

	/**
	 * Must run after initLayout, since every view here is looked up there.
	 */
	private void setData() {
		tv_hphm.setText(vehicle.getHPHM());
		tv_type.setText(vehicle.getCLLXMC());
		tv_yxqz.setText(vehicle.getYXQZ());
		tv_qzbfqz.setText(vehicle.getQZBFQZ());
		tv_ztmc.setText(vehicle.getZTMC());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	// 查询汽车未处理的违法--interface request,请求获取数据
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String hpzl = vehicle.getHPZL();
				String hphm = vehicle.getHPHM();

				String[] keyStrings = { "hpzl", "hphm" };

				List<String> textList = new ArrayList<String>();
				textList.add(hpzl);
				textList.add(hphm);

				String result = "";
				try {
					String[][] param = {
							{ "MethodCode", "305" },
							{ "APPID", Constants.APPID },
							{ "hpzl", hpzl },
							{ "hphm", hphm },
							{ "clsbdh", "" },
							{ "fdjh", "" },
							{ "userid", HQCHApplication.userId }
					};

					result = new InterfaceWJTImpl().request(
							param);
					JSONObject obj = new JSONObject(result);
					// Only a flag of "1" counts as success. Any other flag sends MSG_QUERY_FAILURE
					// with the server's flagmsg. A thrown exception, for instance from a reply
					// that is not JSON or lacks a key, sends -1.
					if ("1".equals(obj.getString("flag"))) {
						illegalList = (List<VehicleIllegal>) JSONParserUtil
								.parseItem(VehicleIllegal.class, "{result:"
										+ obj.getString("result") + "}",
										"result");
						// Filtering and then refilling keeps the same illegalList object. For
						// example, records with clbj "0", "1", "0" leave two entries.
						List<VehicleIllegal> tempList = new ArrayList<VehicleIllegal>();
						for (int i = 0; i < illegalList.size(); i++) {
							VehicleIllegal illega = illegalList.get(i);
							if ("0".equals(illega.getClbj())) {// 未处理
								tempList.add(illega);
							}
						}
						illegalList.clear();
						for (int i = 0; i < tempList.size(); i++) {
							illegalList.add(tempList.get(i));
						}

						handler.sendEmptyMessage(1);// 获取数据成功协议号
					} else {
						flagmsg = obj.getString("flagmsg");
						handler.sendEmptyMessage(MSG_QUERY_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);// 获取数据失败协议号
				}
			}
		}).start();
	}
}
