/*
 * Collects the details for a new car's first registration, checks them with a remote service in
 * three steps, and opens UploadPicActivity once the last step passes. Each step (vehicle lookup,
 * SMS code request, code check) runs its InterfaceWJTImpl call on a new thread. The thread stores
 * the reply map in a field and posts a message id to mHandler, which reads that field on the main
 * thread, closes the progress dialog and updates the form. Entered and returned values build up in
 * the static cardInfo. onCreate rebuilds cardInfo when it is null, and onDestroy clears it.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.view.swipetodeleteListview.NewCarCardInfo;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;

/**
 * 新车初始登记信息录入页面
 *
 */
public class FilloutVerificationActivity extends BaseActivity {
	/** 静态对象，app中其他页面获取 */
	public static FilloutVerificationActivity instance;
	/**
	 * Message ids posted by the three worker threads; mHandler branches on them, so each must stay
	 * distinct.
	 */
	private static final int CHECK_CAR = 0x1001;
	private static final int GET_CODE = 0x1002;
	private static final int VERIFY = 0x1003;
	private TimeCount time;// 计时器对象
	private EditText et_index_no;// 中小客车指标号
	private EditText et_id_no;// 证件号码
	private EditText et_temp_no;// 临时牌照号码
	private EditText et_engine_no;// 发动机号
	private EditText et_emission;// 车排量
	private EditText et_phone_no;// 手机号码
	private EditText et_verify_no;// 手机验证码
	private Button btn_back;// 返回
	private Button btn_next;// 下一步
	private Button btn_get_code;// 获取验证码
	private Button btn_get_phoneno;// 获取手机号
	private Spinner spinner_id_type;// 证件类型选择
	private Spinner spinner_engine_place_type;// 车产地性质选择
	private TextView tv_emission;//车辆排量提示
	/**
	 * Trimmed copies of the form inputs, refreshed by checkCarInfos and the next button and then
	 * read by worker threads and the handler.
	 */
	private String index_no;					
	private String id_no;						
	private String id_type;					
	private String temp_no;					
	private String engine_no;					
	private String emission;					
	private String code;						
	private String phone_no;					
	/**
	 * clpl comes from the emission field and is only set by the next button; engineFrom is the
	 * FCode of the chosen origin spinner entry.
	 */
	private String clpl;						
	private String engineFrom;				

	/**
	 * Reply maps from the lookup, code request and verification calls. Each is assigned on a
	 * worker thread just before its message is posted, and a null reply is reported by the handler
	 * as a server error.
	 */
	private HashMap<String, String> mapResult;
	private HashMap<String, String> mapGetCode;
	private HashMap<String, String> mapVerify;
	
	//新车首次上牌信息类
	public static NewCarCardInfo cardInfo = new NewCarCardInfo();

	// 定义handler
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the Handler, here the main thread, so the replies can
		// update views and show dialogs.
		public void handleMessage(Message msg) {
			if (msg.what == CHECK_CAR) {
				dismissDialog();
				if (mapResult != null) {
					// Only the string flag "1" counts as success. Success unlocks the phone field
					// and copies the lookup's fields plus the entered values into cardInfo; any
					// other flag shows flagmsg in a dialog.
					if ("1".equals(mapResult.get("flag"))) {
						et_phone_no.setEnabled(true);
						// A missing or empty sjhm leaves phone_no unchanged and the field open for
						// manual entry.
						if (mapResult.get("sjhm") != null && !"".equals(mapResult.get("sjhm"))) {
							et_phone_no.setText(mapResult.get("sjhm"));
							phone_no = mapResult.get("sjhm");
							cardInfo.setSjhm(mapResult.get("sjhm"));
						} else {
							showToast("请手动输入电话号码");
						}
						cardInfo.setZbbh(index_no);
						cardInfo.setSfzmhm(id_no);
						cardInfo.setLshphm(temp_no);
						cardInfo.setFdjh(engine_no);
						cardInfo.setSfzmmc(id_type);
						cardInfo.setPpxh(mapResult.get("ppxh"));
						cardInfo.setSyr(mapResult.get("syr"));
						cardInfo.setZsdz(mapResult.get("zsdz"));
						cardInfo.setClsbdh(mapResult.get("clsbdh"));
						cardInfo.setYjdz(mapResult.get("yjdz"));
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(FilloutVerificationActivity.this);
						builder.setTitle("提示").setMessage(mapResult.get("flagmsg"))
						.setPositiveButton("确定", null).show();
					}
				} else {
					showToast("访问服务器出错");
				}
			} else if (msg.what == GET_CODE) {
				dismissDialog();
				if (mapGetCode != null) {
					showToast(mapGetCode.get("flagmsg"));
				} else {
					showToast("获取验证码失败!");
				}
			} else if (msg.what == VERIFY) {
				dismissDialog();
				if (mapVerify != null) {
					// The next page is opened only on flag "1"; this page is not finished, so
					// going back returns to the filled form.
					if ("1".equals(mapVerify.get("flag"))) {
						Intent intent = new Intent(FilloutVerificationActivity.this, UploadPicActivity.class);
						startActivity(intent);
					} else {
						showToast(mapVerify.get("flagmsg"));
					}
				} else {
					showToast("访问服务器出错！");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_infos);
		instance = this;
		// 上次离开页面时已清空，重新进入时重建
		if (cardInfo == null) {
			cardInfo = new NewCarCardInfo();
		}
		// 60000 ms with 1000 ms ticks locks the code button for one minute after each request.
		time = new TimeCount(60000, 1000);
		initView();
	}

	// 初始化页面控件
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		btn_get_phoneno = (Button) findViewById(R.id.btn_get_phoneno);
		btn_get_phoneno.setOnClickListener(this);
		et_index_no = (EditText) findViewById(R.id.et_index_no);
		et_id_no = (EditText) findViewById(R.id.et_id_no);
		et_temp_no = (EditText) findViewById(R.id.et_temp_no);
		et_engine_no = (EditText) findViewById(R.id.et_engine_no);
		et_emission = (EditText) findViewById(R.id.et_emission);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_verify_no = (EditText) findViewById(R.id.et_verify_no);
		tv_emission = (TextView) findViewById(R.id.tv_emission);
		tv_emission.setText(Html.fromHtml(getString(R.string.emission)));
		spinner_id_type = (Spinner) findViewById(R.id.spinner_id_type);
		spinner_engine_place_type = (Spinner) findViewById(R.id.spinner_engine_place_type);
		SimpleAdapter adapter = new SimpleAdapter(this, Constants.idType(),
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_id_type.setAdapter(adapter);
		spinner_id_type.setPrompt("请选择证件种类");
		spinner_id_type.setSelection(0);
		spinner_id_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
						// id_type stays null until this listener first runs. position is looked up
						// in a fresh Constants.idType() list, so that list must keep the same
						// order the adapter was built from.
						id_type = (String) ((HashMap) Constants.idType().get(position)).get("FCode");
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		SimpleAdapter adapterplace = new SimpleAdapter(this, Constants.carFrom(),
				R.layout.simple_adapter, new String[] { "FName" },
				new int[] { R.id.tv_show });
		spinner_engine_place_type.setAdapter(adapterplace);
		spinner_engine_place_type.setPrompt("请选择车辆产地");
		spinner_engine_place_type.setSelection(0);
		spinner_engine_place_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> al, View v, int position, long id) {
						// Same lookup as the ID type spinner, against Constants.carFrom().
						engineFrom = (String) ((HashMap) Constants.carFrom().get(position)).get("FCode");
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}
    
    //获取验证码
	@SuppressWarnings("unchecked")
	private void getCode() {
		phone_no = et_phone_no.getText().toString().trim();
		// trim never returns null, so the empty-string test is the check that rejects a blank
		// field.
		if (phone_no == null || "".equals(phone_no)) {
			showToast("请输入手机号或者获取手机号码 ");
			return;
		}
		// The countdown starts before the request is sent, so the button stays locked for the full
		// minute even if the request fails.
		time.start();
		showProgressDialog(this);
		cardInfo.setSjhm(phone_no);
		final String sendTo = phone_no;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sendTo is copied before the thread starts, so a later edit or lookup cannot
				// change the number used here.
				mapGetCode = new InterfaceWJTImpl().getCode(sendTo);
				mHandler.sendEmptyMessage(GET_CODE);
			}
		}).start();
	}

	// 获取车辆信息
	@SuppressWarnings("unchecked")
	private void checkCarInfos() {
		index_no = et_index_no.getText().toString().trim();
		id_no = et_id_no.getText().toString().trim();
		temp_no = et_temp_no.getText().toString().trim();
		engine_no = et_engine_no.getText().toString().trim();
		emission = et_emission.getText().toString().trim();
		// Fields are checked in a fixed order and only the first empty one is reported; no request
		// is made until all four are filled. id_type and emission are not checked here.
		if (index_no == null || "".equals(index_no)) {
			showToast("请输入中小客车指标号");
		} else if (id_no == null || "".equals(id_no)) {
			showToast("请输入证件号码");
		} else if (temp_no == null || "".equals(temp_no)) {
			showToast("请输入临牌号码");
		} else if (engine_no == null || "".equals(engine_no)) {
			showToast("请输入发动机号");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapResult = new InterfaceWJTImpl()
							.CheckCarInfos(id_no, id_type, index_no,
									temp_no, engine_no);
					mHandler.sendEmptyMessage(CHECK_CAR);
				}
			}).start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the page is gone;
		// clearing cardInfo makes the next visit start from a new object.
		time.cancel();
		cardInfo = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			// clpl and emission are read from the same field.
			clpl = et_emission.getText().toString().trim();
			index_no = et_index_no.getText().toString().trim();
			id_no = et_id_no.getText().toString().trim();
			temp_no = et_temp_no.getText().toString().trim();
			engine_no = et_engine_no.getText().toString().trim();
			emission = et_emission.getText().toString().trim();
			code = et_verify_no.getText().toString().trim();
			if (index_no == null || "".equals(index_no)) {
				showToast("请输入中小客车指标号");
			} else if (id_no == null || "".equals(id_no)) {
				showToast("请输入证件号码");
			} else if (temp_no == null || "".equals(temp_no)) {
				showToast("请输入临牌号码");
			} else if (engine_no == null || "".equals(engine_no)) {
				showToast("请输入发动机号");
			} else if (phone_no == null || "".equals(phone_no)) {
				showToast("请输入手机号码");
			} else if (clpl == null || "".equals(clpl)) {
				showToast("请输入车辆排量");
			} else if (code == null || "".equals(code)) {
				showToast("请输入手机验证码");
			} else {
				// The form values are copied into cardInfo before verification, so later pages see
				// them even if the check then fails.
				cardInfo.setZbbh(index_no);
				cardInfo.setSfzmhm(id_no);
				cardInfo.setLshphm(temp_no);
				cardInfo.setFdjh(engine_no);
				cardInfo.setSfzmmc(id_type);
				cardInfo.setClcd(engineFrom);
				cardInfo.setClpl(clpl);
				verifyCode(code, phone_no);
			}
			break;
		case R.id.btn_get_phoneno:
			checkCarInfos();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		default:
			break;
		}
	}

	// 验证验证码
	@SuppressWarnings("unchecked")
	private void verifyCode(final String code, final String phone_no) {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// code and phone_no come from the parameters, but the other arguments are read
				// from the fields when this thread runs.
				mapVerify = new InterfaceWJTImpl()
						.verifyCode(code, phone_no, id_no, id_type,
								index_no, engine_no, temp_no);
				mHandler.sendEmptyMessage(VERIFY);
			}
		}).start();
	}

	/**
	 * 内部类处理倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("重新获取");
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows the whole seconds left, e.g. 59400 ms / 1000 = 59, so the button
			// reads "59秒" and cannot be clicked.
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
