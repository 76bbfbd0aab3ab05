/*
 * Runs a phone-verification step before a business submission. The user requests an SMS code and
 * enters it, and only a verified code leads on to submitResult, which either opens a form screen
 * or submits the stored business parameters itself. Each network call runs on its own thread and
 * reports back by posting a what-code to handler. handleMessage runs on the main thread, closes
 * the progress dialog and then shows a toast, a result dialog or the next screen. errorMap turns a
 * server failure flag into the text of the failure dialog.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BizProcessVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSGValidateActivity extends BaseActivity {

	private Button btn_back, btn_submit, btn_code;
	private EditText et_mobile, et_code;
	private TextView tv_title;

	/**
	 * Read from the intent and needed everywhere: initLayout, the handler and both submit paths
	 * dereference it for the title, result key, dialog texts and method parameters.
	 */
	private BizProcessVo bizProcessVo;
	private String mobile = null;
	private String title;

	/**
	 * Maps a zero or negative server flag to failure text for showDialog2; filled once by
	 * initErrorMap in onCreate.
	 */
	private Map<Integer, String> errorMap = new HashMap<Integer, String>();

	/**
	 * What-codes posted to handler; they must stay distinct from each other and from the literal 1
	 * and -1 that submitResult also posts.
	 */
	private final int MSG_SERVER_FAILURE_CODE = -3;

	private final int MSG_SEND_CODE_OK = 4;

	private final int MSG_SEND_CODE_FAILURE = -4;

	private final int MSG_VERIFY_OK = 5;

	private final int MSG_VERIFY_FAILURE = -5;

	private boolean isHuzheng;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_validate);

		bizProcessVo = (BizProcessVo) getIntent().getSerializableExtra(
				"bizProcessVo");
		mobile = getIntent().getStringExtra("mobile");
		fileName = getIntent().getStringExtra("fileName");

		isHuzheng = getIntent().getBooleanExtra("isHuzheng", false);

		initLayout();
		initErrorMap();

		// A no-argument Handler binds to the looper of the thread that creates it, so it is built
		// here on the main thread; handleMessage can then touch views while the worker threads
		// only post messages.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case MSG_SEND_CODE_OK:
					showToast("发送手机信息完成，请查收验证码");
					break;
				case MSG_SEND_CODE_FAILURE:
					showToast("发送手机验证信息失败，请重试");
					break;
				case MSG_VERIFY_OK:
					submitResult();
					break;
				case MSG_VERIFY_FAILURE:
					showToast("验证手机号码失败");
					break;
				case -1:
					showToast("请求操作失败");
					break;
				case MSG_SERVER_FAILURE_CODE:
					// arg1 carries the server flag as an int, so a flag of -403 selects that entry
					// from errorMap.
					showDialog2(msg.arg1);
					break;
				case 1:
					// Sent before any branch, so bc_finish listeners are told even when the
					// separate success screen follows.
					Intent intent = new Intent("bc_finish");
					sendBroadcast(intent);

					if (isHuzheng) {
						showDialog1();
					} else {
						// A String obj is either the first result element or the fallback text
						// that submitResult sets when the result array cannot be read.
						if (msg.obj instanceof String) {
							// For this one title the sequence goes to a separate success screen,
							// and the break skips the traffic_illegal_finish broadcast below.
							if (bizProcessVo.getTitle().equals("申领临时行驶车号牌")) {
								Intent intent2 = new Intent(
										MSGValidateActivity.this,
										ApplySuccessActivity.class);
								intent2.putExtra("sequence", msg.obj.toString());
								intent2.putExtra("business", tv_title.getText()
										.toString());
								startActivity(intent2);

								MSGValidateActivity.this.finish();
								break;
							} else {
								showDialog1(msg.obj.toString());
							}
						} else {
							// Otherwise the first result element is read as an object and the
							// field named by getOkmsgparam is shown; a missing field leaves str
							// null, which showDialog1 turns into an empty message.
							JSONObject jsonObject = (JSONObject) msg.obj;
							String str = null;
							try {
								str = jsonObject.getString(bizProcessVo
										.getOkmsgparam());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							showDialog1(str);
						}

						// 关闭办理业务界面
						sendBroadcast(new Intent(
								"traffic_illegal_finish"));
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_code = (Button) findViewById(R.id.btn_code);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_code.setOnClickListener(this);

		// title is also sent as the service value in getCode, so it must be set here before any
		// code request.
		title = bizProcessVo.getTitle();
		tv_title.setText(title);
		if (mobile != null) {
			et_mobile.setText(mobile);
		}
		// A registered mobile from the login result overrides the number passed in the intent, so
		// the intent value shows only when no registered number is known.
		if (TrafficInfoActivity.loginResult != null
				&& TrafficInfoActivity.loginResult.getRegmobile() != null) {
			mobile = TrafficInfoActivity.loginResult.getRegmobile();
			et_mobile.setText(mobile);
		}
	}

	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			verifyCode();
			break;
		case R.id.btn_code:
			getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the code before the mobile, so with both fields empty only the code prompt shows; the
	 * request then sends mobile and randCode under method code 360.
	 */
	private void verifyCode() {
		final String code = et_code.getText().toString();
		final String mobile = et_mobile.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			showToast("手机号码不能为空");
			return;
		}

		showProgressDialog(this);

		new Thread(new Runnable() {
			public void run() {
				String[] params = { "mobile", "randCode" };
				List<String> textList = new ArrayList<String>();
				textList.add(mobile);
				textList.add(code);
				try {
					String result = new InterfaceWJTImpl().submitTable("360",
							params, textList, "", "");
					syso("result=" + result);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					// Any flag above 0 counts as verified. getCode instead needs exactly
					// "1".
					if (Integer.parseInt(flag) > 0) {
						handler.sendEmptyMessage(MSG_VERIFY_OK);
					} else {
						handler.sendEmptyMessage(MSG_VERIFY_FAILURE);
					}
				} catch (Exception e) {
					// A network error, a missing flag, or a non-numeric flag (parseInt throws) all
					// count as a failed verification.
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_VERIFY_FAILURE);
				}
			}
		}).start();

	}

	/**
	 * Requests an SMS code under method code 407, sending the field's mobile and the business
	 * title as service; only a flag of exactly "1" reports success, and any exception reports
	 * failure.
	 */
	private void getCode() {
		final String mobile = et_mobile.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			showToast("手机号码不能为空");
			return;
		}
		showProgressDialog(this);

		new Thread(new Runnable() {
			public void run() {
				String[] params = { "mobile", "service" };
				List<String> textList = new ArrayList<String>();
				textList.add(mobile);
				textList.add(title);
				try {
					String result = new InterfaceWJTImpl().submitTable("407",
							params, textList, "", "");
					syso("result=" + result);
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					if ("1".equals(flag)) {
						handler.sendEmptyMessage(MSG_SEND_CODE_OK);
					} else {
						handler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_SEND_CODE_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * Only the listed flags get specific text; showDialog2 uses its unknown-error text for any
	 * other value.
	 */
	private void initErrorMap() {
		errorMap.put(0, "处理失败");
		errorMap.put(-100, "车辆所有人的身份证明号与绑定人身份证明号码不符");

		errorMap.put(-101, "请求的格式不合法");
		errorMap.put(-102, "签名失败");
		errorMap.put(-103, "无效的系统编号");
		errorMap.put(-104, "请求的流水号重复");
		errorMap.put(-105, "时间格式不合法");

		errorMap.put(-201, "档案编号不正确");
		errorMap.put(-301, "车辆识别代码不正确");
		errorMap.put(-302, "机动车号不正确");

		errorMap.put(-401, "用户id不存在或找不到id对应的用户资料");
		errorMap.put(-402, "找不到用户对于的个人信息");
		errorMap.put(-403, "用户未绑定该号牌号码");
		errorMap.put(-404, "用户未绑定该驾驶证");
		errorMap.put(-405, "在交警管理系统中找不到该车辆信息");
		errorMap.put(-406, "在交警管理系统中找不到该驾驶证信息");

		errorMap.put(-99999, "未知错误");
	}

	/**
	 * Failure dialog: its close button only dismisses it, so this screen stays open and the user
	 * can retry.
	 */
	private void showDialog2(int code) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert,
				null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view
				.findViewById(R.id.tv_msg_result);
		tv_msg_pre.setText("操作失败");
		tv_msg_result.setText("错误原因:"
				+ (errorMap.get(code) == null ? "未知错误"
				: errorMap.get(code)));

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Success dialog for a submitted business; closing it finishes the whole activity, not just
	 * the dialog.
	 */
	private void showDialog1(String str) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert,
				null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view
				.findViewById(R.id.tv_msg_result);

		String premsg = bizProcessVo.getOkmsgpre();
		if (TextUtils.isEmpty(premsg)) {
			premsg = "操作成功";
		}
		if (str == null) {
			str = "";
		}
		tv_msg_pre.setText(premsg);
		tv_msg_result.setText(str);

		syso("hiden=" + bizProcessVo.getOkmsghiden());
		// Any non-empty okmsghiden hides the result line, leaving only the heading.
		if (!TextUtils.isEmpty(bizProcessVo.getOkmsghiden())) {
			tv_msg_result.setVisibility(View.GONE);
		}

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds the appointment confirmation from static fields of BizHuzheng4Activity; here the
	 * close button only dismisses the dialog.
	 */
	private void showDialog1() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert,
				null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view
				.findViewById(R.id.tv_msg_result);
		tv_msg_pre.setText("预约成功");

		String date = BizHuzheng4Activity.date;
		// Expects at least eight characters in yyyyMMdd form and inserts dashes to give
		// yyyy-MM-dd.
		String date1 = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
				+ date.substring(6, 8);

		String time = BizHuzheng4Activity.name3;
		// Expects a range such as "09:00-10:00": the first five characters give "09:00", and
		// everything after index 5 gives "10:00".
		String time1 = time.substring(0, 5);
		String time2 = time.substring(6);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			// The end time is parsed, shifted by -15 through DateUtils.getDateMiAdd and formatted
			// back as HH:mm; on a ParseException, time2 keeps its unshifted text.
			time2 = sdf.format(DateUtils.getDateMiAdd(sdf.parse(time2), -15));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String result = "您好,您的身份证业务预约申请已通过,请按办证须知要求带齐相关资料,于" + date1 + " "
				+ time1 + "到" + time2 + "到" + BizHuzheng4Activity.name1 + "的叫号终端领取预约号办理业务";

		tv_msg_result.setText(result);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void submitResult() {
		// With a form file, the form screen opens with flag1 set and this activity stays open;
		// without one, the business is submitted directly from here.
		if (!TextUtils.isEmpty(fileName)) { // 表单提交
			Intent intent = new Intent(MSGValidateActivity.this,
					BusinessProcessActivity.class);
			intent.putExtra("fileName", fileName);
			intent.putExtra("flag1", true);
			startActivity(intent);
		} else { // 不带表单的提交
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();

			new Thread(new Runnable() {
				public void run() {
					try {
						// Parameter names come from the comma-separated params of bizProcessVo,
						// and the values come from the static BusinessProcessActivity.textList,
						// together with the user id and business type.
						String result = new InterfaceWJTImpl().submitTable(
								bizProcessVo.getMethodcode(), bizProcessVo
										.getParams().split(","),
								BusinessProcessActivity.textList,
								HQCHApplication.userId, bizProcessVo
										.getBiztype());
						syso("result=" + result);
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("flag").equals("1")) {
							Message msg = handler.obtainMessage();
							try {
								JSONArray jsonArray = jsonObject
										.getJSONArray("result");
								// The first element of result becomes msg.obj; if reading it
								// fails, for example because the array is missing or empty, a
								// fixed success text is used instead.
								msg.obj = jsonArray.get(0);
							} catch (Exception e) {
								msg.obj = "预约办理业务成功";
							}

							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							// Any other flag is parsed into arg1 for the error map; a non-numeric
							// flag throws and ends in the generic -1 toast.
							msg.arg1 = Integer.parseInt(jsonObject
									.getString("flag"));
							msg.what = MSG_SERVER_FAILURE_CODE;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}
}
