/*
 * Builds a form screen at runtime from a JSON description read out of the app's assets, then
 * checks what the user entered and submits it. onCreate parses the asset named by the "fileName"
 * extra into a BizProcessVo, and addView inflates one row per item: text field, picture, drop-down
 * or date. The value views are kept in valueViewList in item order, so a position there matches
 * the position in the parsed item list. submit reads those views into the static textList and
 * showData lists and checks required fields. It then either calls InterfaceWJTImpl on a worker
 * thread, uploads the cropped photo first, or opens BizEnsureActivity. Worker threads report back
 * only through the Handler built in onCreate, which dismisses the progress dialog and acts on each
 * message code.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.AllCapTransformationMethod;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DatePickerHelper;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.android.common.util.JSONParserUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.BizProcessItemVo;
import com.jalsalor.wojingtong.vo.BizProcessVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessProcessActivity extends BaseActivity {
	/**
	 * Parsed form description; it supplies the title, the items, the method code, the parameter
	 * names and the result-dialog options.
	 */
	private BizProcessVo bizProcessVo;// 文件bean类
	private LayoutInflater inflater;
	/**
	 * Form items in file order; their index is shared with view_list, valueViewList and
	 * necessaryMap.
	 */
	private List<BizProcessItemVo> list;
	private LinearLayout ll_all;// 总布局
	private Button btn_submit;// 提交
	private Button btn_back;// 返回
	private TextView tv_title;// 标题
	private TextView tv_tip;// 底部提示
	private String fileName;// 文件名
	private Intent intent;
	private ImageView iv;
	/**
	 * Copy of the "flag1" extra, which is only passed on to BizEnsureActivity; it differs from the
	 * "flag" extra that submit tests.
	 */
	private boolean flag;
	/**
	 * Set by submit when a picture view is met; it makes a photo required and adds "picPath" when
	 * moving on.
	 */
	private boolean hasPicFlag;// 是否含有添加相片的控件
	private TrafficIllegalAddFinishReceiver receiver;
	/**
	 * Plate text from the caller; when it is non-empty, the plate rows are prefilled and hidden.
	 */
	private String hphm;
	/**
	 * Plate-type value from the caller, used to preselect the matching entry of the "号牌类型"
	 * drop-down.
	 */
	private String HPZL;
	private String biztype;
	/**
	 * When set, submit routes to submit2, and success refreshes the vehicle list cached in
	 * preferences.
	 */
	private boolean jdc_bd;// 绑定机动车
	/**
	 * When set, submit routes to submit2, and success refreshes the licence data cached in
	 * preferences.
	 */
	private boolean jsz_bd;// 绑定驾驶证
	/**
	 * Handler message codes for the submit2 result, kept apart from the other codes the handler
	 * receives (-1, -2, 1, 2, 4).
	 */
	private final int BIND_SUCCESS = 100;
	private final int BIND_FAILURE = 101;

	/**
	 * The order matters: the views must be found and the extras read before parsing, and parsing
	 * must succeed before addView runs, because addView walks list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.business_process);
		receiver = new TrafficIllegalAddFinishReceiver(this);
		intent = getIntent();
		// Both bind flags default to false, so a plain launch takes the generic submit path.
		jdc_bd = intent.getBooleanExtra("jdc_bd", false);
		jsz_bd = intent.getBooleanExtra("jsz_bd", false);
		ll_all = (LinearLayout) this.findViewById(R.id.ll_all);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_tip = (TextView) this.findViewById(R.id.tv_bottom_tip);
		if (jdc_bd) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(getResources().getString(R.string.jdc_bd_tip));
		}
		// Checked after jdc_bd, so if both flags are set the licence tip replaces the vehicle tip.
		if (jsz_bd) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(getResources().getString(R.string.jsz_bd_tip));
		}
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		fileName = this.getIntent().getStringExtra("fileName");
		hphm = this.getIntent().getStringExtra("hphm");
		HPZL = this.getIntent().getStringExtra("HPZL");
		// Read from the "flag1" extra and stored in the field for goEnsureActivity.
		flag = intent.getBooleanExtra("flag1", false);
		// 解析文件
		try {
			// The item class is passed as well, so the parser can fill the item list of the
			// returned object.
			Class<BizProcessVo> c = BizProcessVo.class;
			Class<?> c1 = BizProcessItemVo.class;
			InputStream in = getAssets().open(fileName);
			String str = inputStreamTOString(in);
			in.close();
			// On any failure, such as a missing asset, bad JSON or a null fileName, the catch
			// shows a toast and returns before addView and before the handler is created.
			bizProcessVo = (BizProcessVo) JSONParserUtil.parseObjAndItem(c, c1, str);
			list = bizProcessVo.getItem();
			tv_title.setText(bizProcessVo.getTitle());
			biztype = bizProcessVo.getBiztype();
			for (BizProcessItemVo businessProcessVo : list) {
				System.out.println(businessProcessVo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("解析文件失败");
			return;
		}
		// The inflater must exist before addView, which inflates every row with it.
		inflater = LayoutInflater.from(this);
		addView();

		// Runs on the main thread; every worker thread in this class reports here, and every
		// message first dismisses the current progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null)
					progressDialog.dismiss();
				switch (msg.what) {

				// Shows flagmsg, which the submit thread fills from the server reply; for
				// exceptions it keeps whatever value it already had.
				case -1:
					showToast(flagmsg);
					break;
				case -2:
					showToast("上传图片失败");
					break;
				// Sent by the "flag" branch of submit with a map of the certificate number and
				// expiry date for showDialog1.
				case 1:
					if (msg.obj != null) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> hashmap = (HashMap<String, String>) msg.obj;
						showDialog1(hashmap);
					}
					break;
				// The upload returned a URL. It replaces the picture's placeholder at position 0
				// of textList, so this path expects the picture to be the first form item. Then
				// the screen moves to the confirm step.
				case MSG_UPLOAD_OK:
					uploadPicOK = true;
					uploadPicUrl = msg.obj.toString();
					textList.remove(0);
					textList.add(0, msg.obj.toString());
					goEnsureActivity();
					break;
				// Sent after reflsh_jdc or reflsg_jsz has stored the refreshed data; the screen
				// closes.
				case REFREASH_SUCCESS:
					showToast("绑定成功");
					finish();
					break;
				// A bind succeeded; refresh the cache that matches the bind type, with jdc_bd
				// taking priority.
				case BIND_SUCCESS:
					if (jdc_bd) {
						reflsh_jdc();
					} else if (jsz_bd) {
						reflsg_jsz();
					}
					break;
				// The server rejected the bind; msg.obj holds its flagmsg text.
				case BIND_FAILURE:
					String erro = (String) msg.obj;
					showDialog2(erro);
					break;
				}
			}
		};
	}

	/**
	 * Fetches the licence data again with the fixed method code "351" and empty parameters. The
	 * reply is stored under "traffic_bindDrive" in the config preferences, and then
	 * REFREASH_SUCCESS is sent; any exception sends -1 instead.
	 */
	protected void reflsg_jsz() {
		progressDialog = CustomProgressDialog.createDialog(BusinessProcessActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
					// Raw ArrayList because submitTable takes a List of values and none are needed
					// here.
					String result = interfaceWJTImpl.submitTable("351", new String[] {}, new ArrayList(), HQCHApplication.userId, "");
					SharedPreferencesUtil.writeToConfig(BusinessProcessActivity.this, "traffic_bindDrive", result);
					handler.sendEmptyMessage(REFREASH_SUCCESS);
				} catch (Exception e) {

					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}

			}
		}.start();
	}

	/**
	 * Same as reflsg_jsz but with code "350", and the reply goes to "traffic_bindVehicleList";
	 * this thread has no catch, so it sends no -1 message.
	 */
	protected void reflsh_jdc() {
		progressDialog = CustomProgressDialog.createDialog(BusinessProcessActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread() {
			public void run() {
				InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
				String result = interfaceWJTImpl.submitTable("350", new String[] {}, new ArrayList(), HQCHApplication.userId, "");
				SharedPreferencesUtil.writeToConfig(BusinessProcessActivity.this, "traffic_bindVehicleList", result);
				handler.sendEmptyMessage(REFREASH_SUCCESS);
			}
		}.start();
	}

	/**
	 * One row view per item, indexed like list; addressIndex and zipIndex look up rows here.
	 */
	private List<View> view_list = new ArrayList<View>();// 显示所有组件的view集合
	/**
	 * Set only at the end of addView, so the drop-down listener reaches into view_list only once
	 * every row exists and the address and zip indexes are known.
	 */
	public boolean isLoaded = false;// 是否加载完毕（用于记录收件人组件和邮编组件是否要变为必须填写）

	/**
	 * Request codes for onActivityResult; they are a separate number space from the Handler
	 * message codes.
	 */
	private final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private final int PHOTO_REQUEST_CUT = 3;// 结果
	private final int REQUEST_CAR = 4;
	private final int REQUEST_ADDRESS = 5;
	/**
	 * Made when the activity object is constructed, so the name carries the time of construction
	 * in the form IMG_yyyyMMdd_HHmmss.jpg on external storage; the camera writes its full image
	 * there.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	private int carIndex;// 车辆组件的index
	private List<View> valueViewList = new ArrayList<View>();// 存放有用值的组件
	/**
	 * Keyed by drop-down ordinal (0 for the first spinner, 1 for the second), not by item index;
	 * submit walks spinners in the same order with its own counter.
	 */
	private Map<Integer, String> spDataMap = new HashMap<Integer, String>();// 存放下拉选项的汉字集合
	private Map<Integer, String> spValueMap = new HashMap<Integer, String>();// 存放下拉选项的值集合
	/**
	 * Next drop-down ordinal; addView captures it per spinner and then increments it.
	 */
	private int spIndex = 0;// 下拉组件总数
	/**
	 * Keyed by item index; true unless the item's necessary value is exactly "0".
	 */
	private Map<Integer, Boolean> necessaryMap = new HashMap<Integer, Boolean>();// 每个组件是否必填
	private boolean isGetPicOK = false;// 是否拍照成功
	private boolean uploadPicOK = false;// 图片是否上传成功
	private String uploadPicUrl;// 已上传图片的地址

	/**
	 * Handler codes for photo upload success and failure.
	 */
	private final int MSG_UPLOAD_OK = 2;
	private final int MSG_UPLOAD_FAILURE = -2;
	private final int REFREASH_SUCCESS = 4;
	/**
	 * Public static, so they outlive this instance and are visible to other classes; submit clears
	 * and refills both. textList holds the submitted values and showData the matching display
	 * text.
	 */
	public static List<String> textList = new ArrayList<String>();// 保存每一个组件的值(包括图片)
	public static List<String> showData = new ArrayList<String>();
	public static Bitmap photo;// 图片
	/**
	 * Item indexes of the zip, address and plate-type rows; each is set when addView meets an item
	 * with that exact name and stays 0 otherwise.
	 */
	private int zipIndex;// 收件人邮编的index位置
	private int addressIndex;// 收件人地址的index
	private int typeIndex;// 号牌类型的index位置
	private int sp_location;

	/**
	 * The pickup-method spinner, compared by reference in the drop-down listener to decide when
	 * the address and zip rows become required.
	 */
	private Spinner sp_spe;

	/**
	 * Adds exactly one row to view_list and one value view to valueViewList for each item of type
	 * 1 to 4, so for those types the three lists stay index-aligned.
	 */
	private void addView() {
		// 遍历list添加布局
		for (int i = 0; i < list.size(); i++) {
			BizProcessItemVo vo = list.get(i);
			// The type string must parse as an integer; if it does not, parseInt throws.
			int type = Integer.parseInt(vo.getType());
			View view = null;
			switch (type) {
			case 2:
				view = inflater.inflate(R.layout.item_business_pro_typ2, null);
				final ClearableEditText et = (ClearableEditText) view.findViewById(R.id.et);
				// Any non-null ispassword value, even an empty one, turns on password masking.
				if (vo.getIspassword() != null) {
					et.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码样式
				}
				if (!TextUtils.isEmpty(vo.getHittext())) {
					et.setHint(vo.getHittext());
				}
				// 车辆
				Button btn_choose_car = (Button) view.findViewById(R.id.btn_choose_car);
				// Records this row as the one onActivityResult fills with the chosen plate; if
				// several items are marked, the last one wins.
				if (!TextUtils.isEmpty(vo.getIscar())) {
					btn_choose_car.setVisibility(View.VISIBLE);
					carIndex = i;
					btn_choose_car.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BusinessProcessActivity.this, CarChooseActivity.class);
							startActivityForResult(intent, REQUEST_CAR);
					}
					});

				}
				// Shows the ID number in capitals only on screen; the transformation does not
				// change the stored text, so submit reads the text as typed.
				if ("请输入证件号".equals(vo.getName())) {
					et.setTransformationMethod(new AllCapTransformationMethod());// 设置所有字符为大写
				}
				// The default prefix is used only when no plate was passed in.
				if ("号牌号码".equals(vo.getName())) {
					et.setText(TextUtils.isEmpty(hphm) ? "粤A" : hphm);
					// Upper-cases the real text. A setText here calls the watcher again, but then
					// the before and after counts are both the full length, so it stops. Typing
					// "b" after "粤A1" gives count 1 and beforeCount 0, and the text becomes
					// "粤A1B".
					et.addTextChangedListener(new TextWatcher() {
						private int beforeCount;

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Only insertions trigger this; deletions and equal-length
							// replacements leave the text as it is.
							if (count > beforeCount) {
								et.setText(et.getText().toString().toUpperCase());
								et.setSelection(et.getText().toString().length());
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							beforeCount = count;
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
				}
				if (!TextUtils.isEmpty(vo.getIsnumber())) {
					et.setInputType(InputType.TYPE_CLASS_PHONE);
				}
				// Address and zip start without the required mark; the pickup spinner listener
				// shows it again when a non-first option is chosen.
				if ("收件人地址".equals(vo.getName()) || "收件人邮编".equals(vo.getName())) {
					view.findViewById(R.id.tv_necessary).setVisibility(View.INVISIBLE);
				}
				// The EditText itself is stored, so submit reads its text and onActivityResult can
				// set it by item index.
				valueViewList.add(et);
				break;
			// Only one ImageView field is kept, so with several picture items only the last one
			// shows the cropped photo.
			case 1:// 图片组件
				view = inflater.inflate(R.layout.item_business_pro_typ1, null);
				iv = (ImageView) view.findViewById(R.id.iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();
					}
				});
				valueViewList.add(iv);
				break;
			case 3:
				view = inflater.inflate(R.layout.item_business_pro_typ3, null);
				final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
				// Both spellings of the label are accepted, and the same two are checked in
				// submit.
				if (vo.getName().equals("选中领取方式") || vo.getName().trim().equals("选择领取方式")) {
					sp_spe = spinner;
				}
				final Button btn_choose_address = (Button) view.findViewById(R.id.btn_choose_address);
				// Display labels and submitted values are split from parallel comma lists;
				// position n of one matches position n of the other. With data "A,B" and value
				// "0,1", choosing B submits "1".
				final String[] datas = vo.getData().split(",");
				final String[] values = vo.getValue().split(",");
				// A final copy of the current ordinal for the listener, because spIndex keeps
				// growing while later items are built.
				final int index = spIndex;
				spValueMap.put(spIndex, values[0]);
				spDataMap.put(spIndex, datas[0]);
				ArrayAdapter<String> adapter = new MyArrayAdapter(this, android.R.layout.simple_spinner_item, datas);
				spinner.setPrompt("请选择以下选项");
				spinner.setAdapter(adapter);
				// Keeps both maps on the selected entry and, for address items, shows the
				// choose-address button only for position 1.
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						spValueMap.put(index, values[position]);
						spDataMap.put(index, datas[position]);
						// 选择地址
						if (!TextUtils.isEmpty(vo.getIsaddress())) {
							btn_choose_address.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(BusinessProcessActivity.this, TrafficManageAddressActivity.class);
									intent.putExtra("fromChooseFlag", true);
									startActivityForResult(intent, REQUEST_ADDRESS);
								}
							});
							if (position == 1) {
								btn_choose_address.setVisibility(View.VISIBLE);
							} else {
								btn_choose_address.setVisibility(View.INVISIBLE);
							}
						}
						// 收件人组件判断
						if (isLoaded) {
							// Position 0 of the pickup spinner hides the required marks on address
							// and zip; any other position shows them. Either way both fields are
							// cleared, so a value picked for one option does not carry over.
							if (spinner == sp_spe) {
								if (position == 0) {
									view_list.get(addressIndex).findViewById(R.id.tv_necessary).setVisibility(View.INVISIBLE);
									view_list.get(zipIndex).findViewById(R.id.tv_necessary).setVisibility(View.INVISIBLE);
								} else {
									view_list.get(addressIndex).findViewById(R.id.tv_necessary).setVisibility(View.VISIBLE);
									view_list.get(zipIndex).findViewById(R.id.tv_necessary).setVisibility(View.VISIBLE);
								}
								EditText et_address = (EditText) view_list.get(addressIndex).findViewById(R.id.et);
								EditText et_zip = (EditText) view_list.get(zipIndex).findViewById(R.id.et);
								et_address.setText("");
								et_zip.setText("");

							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				// Puts the entry whose value equals HPZL into the maps; the spinner's shown
				// position is not changed here.
				if (vo.getName().equals("号牌类型")) {
					for (int j = 0; j < values.length; j++) {
						if (values[j].equals(HPZL)) {
							spValueMap.put(index, values[j]);
							spDataMap.put(index, datas[j]);
							break;
						}
					}
				}
				valueViewList.add(spinner);
				// Advanced only for spinners, which keeps the ordinal sequence matching submit's
				// counter.
				spIndex++;
				break;
			case 4:
				view = inflater.inflate(R.layout.item_business_pro_typ4, null);
				final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
				// Date fields start at today's date, formatted as yyyy-MM-dd.
				String currentFormatDate = DateUtils.getCurrentDate("yyyy-MM-dd");
				tv_date.setText(currentFormatDate);
				tv_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickerHelper dh = new DatePickerHelper(BusinessProcessActivity.this, tv_date);
						dh.showDialog("请选择日期");
					}
				});
				valueViewList.add(tv_date);
				break;
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(vo.getName() + ":");
			TextView tv_necessary = (TextView) view.findViewById(R.id.tv_necessary);
			// Any value other than "0", including null, makes the item required.
			if ("0".equals(vo.getNecessary())) {
				tv_necessary.setVisibility(View.INVISIBLE);
				necessaryMap.put(i, false);
			} else {
				necessaryMap.put(i, true);
			}
			if ("收件人地址".equals(vo.getName())) {
				addressIndex = i;
			}
			if ("收件人邮编".equals(vo.getName())) {
				zipIndex = i;
			}
			if ("号牌类型".equals(vo.getName())) {
				typeIndex = i;
			}
			// When a plate is supplied, its type and number rows are hidden but still submitted.
			if (!TextUtils.isEmpty(hphm)) {
				if ("号牌类型".equals(vo.getName()) || "号牌号码".equals(vo.getName())) {
					view.setVisibility(View.GONE);
				}
			}
			// Hidden items still add their value to textList and are still checked if required.
			if (!TextUtils.isEmpty(vo.getIshiden())) {
				view.setVisibility(View.GONE);
			}
			view_list.add(view);
			ll_all.addView(view);
		}
		// From here on the pickup-spinner listener may touch view_list.
		isLoaded = true;
	}

	/**
	 * Either button starts an activity whose result comes back through onActivityResult and then
	 * goes to the crop step.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择图片").setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to tempFile, and PHOTO_REQUEST_TAKEPHOTO then crops
						// that file.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					}
				}).setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					}
				}).show();
	}

	/**
	 * Reads the whole stream in 1024-byte chunks and decodes once at the end as UTF-8, so a
	 * multi-byte character split across two chunks is still decoded whole. The caller closes the
	 * stream.
	 */
	public static String inputStreamTOString(InputStream in) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);

		data = null;
		return new String(outStream.toByteArray(), "UTF-8");
	}

	/**
	 * Called from the tempFile initializer while the activity is being constructed.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 跳转界面
	 */
	private void goEnsureActivity() {
		// Passes the whole parsed form; the entered values travel in the static textList and
		// showData.
		Intent intent = new Intent(this, BizEnsureActivity.class);
		intent.putExtra("bizProcessVo", bizProcessVo);
		if (flag) {
			intent.putExtra("flag1", flag);
		}
		// hasPicFlag is set only inside submit, so the photo path is added only after a submit has
		// seen a picture view.
		if (hasPicFlag) {
			intent.putExtra("picPath", tempFile.getAbsolutePath());
		}
		startActivity(intent);
	}

	/**
	 * Camera and gallery results go to the crop step; crop, car and address results fill views.
	 * Car and address use item indexes as positions in valueViewList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;
		case PHOTO_REQUEST_GALLERY:
			// Only data is checked here; a cancelled pick normally returns null data and so does
			// nothing.
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;
		case PHOTO_REQUEST_CUT:
			// A new crop marks the photo as taken and not yet uploaded, so the next submit uploads
			// it again.
			if (data != null) {
				isGetPicOK = true;
				uploadPicOK = false;
				setPicToView(data);
			}
			break;
		// The chosen plate goes into the row recorded as carIndex.
		case REQUEST_CAR:
			if (data != null) {
				((EditText) valueViewList.get(carIndex)).setText(data.getStringExtra("hphm"));
			}
			break;
		// Both fields take the address screen's "ZIP" and "ADDRESS" extras.
		case REQUEST_ADDRESS:
			if (data != null) {
				((EditText) valueViewList.get(zipIndex)).setText(data.getStringExtra("ZIP"));
				((EditText) valueViewList.get(addressIndex)).setText(data.getStringExtra("ADDRESS"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a square size by size bitmap returned inline ("return-data"), which
	 * setPicToView reads from the "data" extra; both callers pass 150.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Shows the cropped bitmap as the picture view's background and keeps it in the static photo
	 * for upload. The camera's full-size file is then deleted on a background thread.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			photo = bundle.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			iv.setBackgroundDrawable(drawable);
			new Thread(new Runnable() {
				@Override
				public void run() {
					tempFile.delete();
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver made in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Collects values, checks required fields, then takes one of four paths: direct submit when
	 * the "flag" extra is set, vehicle bind, licence bind, or the generic confirm or upload path.
	 */
	private void submit() {
		if (bizProcessVo == null) {
			return;
		}
		textList.clear();
		showData.clear();
		// Login is required only when the form description has a userid value.
		if (!TextUtils.isEmpty(bizProcessVo.getUserid()) && HQCHApplication.userId == null) {
			// 如果没登录，跳转到登录界面
			Intent intent = new Intent(this, BizLoginActivity.class);
			startActivity(intent);
			return;
		}
		// 将所有数据取出来放在集合中
		int index = 0;
		// Position i in textList matches list item i, which the required-field check below depends
		// on.
		for (int i = 0; i < valueViewList.size(); i++) {
			// Date and text rows give their text. Spinners give the mapped value for submission
			// and the label for display. The picture gives the marker "isGetPicOK" or null, and an
			// empty display string.
			View view = valueViewList.get(i);
			String text = null;

			// 总布局，取出包括文字的各种值
			if (view instanceof TextView) {
				text = ((TextView) view).getText().toString();
				showData.add(text);
			} else if (view instanceof Spinner) {
				// 下拉组件 index
				text = spValueMap.get(index);
				showData.add(spDataMap.get(index));
				index++;
			} else if (view instanceof EditText) {
				text = ((EditText) view).getText().toString();
				showData.add(text);
			} else if (view instanceof ImageView) {
				// Noting the picture here makes the generic path below require a photo.
				hasPicFlag = true;
				if (isGetPicOK) {
					text = "isGetPicOK";
				} else {
					text = null;
				}
				// 将上传图片的url地址存放为空
				showData.add("");
			}
			// Null entries count as empty in the required check.
			textList.add(text);
		}
		// Starts as "1"; it takes the pickup spinner's value when that item is reached. Address
		// and zip are checked only if they come after the pickup item.
		String flag = "1";
		// 检测是否有空为必填选项
		int count = textList.size();
		// Stops at the first required item that is empty; for example, a required empty "收件人地址"
		// with pickup value "0" is skipped.
		for (int i = 0; i < count; i++) {
			String text = textList.get(i);
			String name = list.get(i).getName();
			if (name.trim().equals("选中领取方式") || name.trim().equals("选择领取方式")) {
				flag = text;
			}
			if (necessaryMap.get(i) && TextUtils.isEmpty(text)) {
				// Pickup value "0" excuses empty address and zip; any other value makes them
				// required.
				if (flag.equals("0") && (name.equals("收件人地址") || name.equals("收件人邮编"))) {
					continue;
				}
				showToast(name + "不能为空");
				return;
			}
		}

		// This path uses textList[0] as an ID number and rejects it if PublicUtil.isChinese says
		// so.
		if (intent.getBooleanExtra("flag", false)) {
			String text = textList.get(0);
			boolean ischinese = PublicUtil.isChinese(text);
			if (ischinese) {
				showToast("证件号码有误！");
				return;
			}
			Log.i("test>>>>>", "text+" + text + "ischinese+" + ischinese);
			progressDialog = CustomProgressDialog.createDialog(BusinessProcessActivity.this);
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result;
					try {
						String appUserPhone;
						if (TextUtils.isEmpty(HQCHApplication.userId)) {
							appUserPhone = HQCHApplication.REGEDITID;
						} else {
							appUserPhone = HQCHApplication.userId;
						}
						InterfaceWJTImpl interfaceWJTImpl = new InterfaceWJTImpl();
						// Submits without a user id; the parameter names come from the comma list
						// in the form file and pair with textList by position.
						result = interfaceWJTImpl.submitTable(bizProcessVo.getMethodcode(), bizProcessVo.getParams().split(","), textList, "",
								bizProcessVo.getBiztype());
						syso("result=" + result);
						JSONObject obj = new JSONObject(result);
						HashMap<String, String> hashmap = new HashMap<String, String>();
						// A "flag" of "1" reads the first result object and shows its ZJHM and
						// ZJYXQZ fields in showDialog1. Any other flag shows flagmsg. Any
						// exception, including missing fields, sends -1.
						if (obj.getString("flag").equals("1")) {
							Message msg = handler.obtainMessage();
							JSONObject obj1 = obj.getJSONArray("result").getJSONObject(0);
							hashmap.put("有效期至", obj1.getString("ZJYXQZ"));
							hashmap.put("证件号码", obj1.getString("ZJHM"));
							try {
								msg.obj = hashmap;
							} catch (Exception e) {
								msg.obj = "预约办理业务成功";
							}
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							flagmsg = obj.getString("flagmsg");
							msg.what = -1;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else if (jdc_bd) {
			// The progress dialog is shown here, and submit2's thread ends it through the handler.
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			List<String> tmp = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				// Only entries containing "粤A" are upper-cased, so the plate is sent in capitals
				// whatever was typed; other values pass through unchanged.
				if (textList.get(i).contains("粤A")) {
					String stringUP = textList.get(i).toUpperCase();
					tmp.add(stringUP);
				} else {
					tmp.add(textList.get(i));
				}
			}
			submit2(tmp);
		} else if (jsz_bd) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			submit2(textList);
		} else {
			// Without a picture item the screen goes straight to confirm. With one, a photo is
			// required, and it is uploaded once and its URL reused.
			if (hasPicFlag) {
				// 含有添加相片的控件
				if (isGetPicOK) {
					// 已经拍过照
					if (!uploadPicOK) {
						// Uploads the static photo; a non-null URL goes to the handler's
						// MSG_UPLOAD_OK case, which then moves to confirm.
						progressDialog = CustomProgressDialog.createDialog(this);
						progressDialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result = new InterfaceWJTImpl().uploadFile(photo);
								if (result != null) {
									Message message = handler.obtainMessage();
									message.obj = result;
									message.what = MSG_UPLOAD_OK;
									handler.sendMessage(message);
								} else {
									handler.sendEmptyMessage(MSG_UPLOAD_FAILURE);
								}
							}
						}).start();
					} else {
						// Already uploaded: put the stored URL back at position 0, because
						// textList was just rebuilt with the marker there.
						textList.set(0, uploadPicUrl);
						goEnsureActivity();
					}
				} else {
					showToast("请先添加相片");
				}
			} else {
				goEnsureActivity();
			}
		}
	}

	/**
	 * 分类提交
	 * 
	 * @param list
	 */
	public void submit2(final List list) {
		// Sends the values with the logged-in user id and the form's biztype, then reports
		// BIND_SUCCESS or BIND_FAILURE. Any exception, such as bad JSON, sends -1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InterfaceWJTImpl interfaceWJTImpl2 = new InterfaceWJTImpl();
					String result2 = interfaceWJTImpl2.submitTable(bizProcessVo.getMethodcode(), bizProcessVo.getParams().split(","), list,
							HQCHApplication.userId, bizProcessVo.getBiztype());
					syso("result=" + result2);
					JSONObject obj = new JSONObject(result2);
					HashMap<String, String> hashmap = new HashMap<String, String>();
					if (obj.getString("flag").equals("1")) {
						Message msg = handler.obtainMessage();
						// Read only for its effect: if the result array is missing or empty, this
						// throws and the catch sends -1 instead of success.
						obj.getJSONArray("result").getJSONObject(0);
						msg.what = BIND_SUCCESS;
						// Increments the counter field TrafficInfoActivity.isCancle on every
						// successful bind.
						TrafficInfoActivity.isCancle++;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = BIND_FAILURE;
						msg.obj = obj.getString("flagmsg");
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * Lays out the two lines with the certificate number and expiry date; the second line is
	 * dropped when okmsghiden is non-empty.
	 */
	private void showDialog1(HashMap<String, String> hashMap) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert, null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view.findViewById(R.id.tv_msg_result);
		String premsg = bizProcessVo.getOkmsgpre();
		if (TextUtils.isEmpty(premsg)) {
		}
		// 显示证件号码
		tv_msg_pre.setText("证件号码" + hashMap.get("证件号码"));
		// 显示有效期至
		tv_msg_result.setText("有效期至" + hashMap.get("有效期至"));
		syso("hiden=" + bizProcessVo.getOkmsghiden());
		if (!TextUtils.isEmpty(bizProcessVo.getOkmsghiden())) {
			// 隐藏
			tv_msg_result.setVisibility(View.GONE);
		}
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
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
	 * Uses the same alert layout as showDialog1, with the fixed heading "绑定失败" and the server's
	 * message.
	 */
	private void showDialog2(String msg) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_alert, null);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		TextView tv_msg_pre = (TextView) view.findViewById(R.id.tv_msg_pre);
		TextView tv_msg_result = (TextView) view.findViewById(R.id.tv_msg_result);
		tv_msg_pre.setText("绑定失败");
		tv_msg_result.setText(msg);
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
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
	 * The spinner adapter that draws every entry with item_spinner; its image view is hidden in
	 * the closed view.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private String[] strs;

		public MyArrayAdapter(Context context, int textViewResourceId, String[] strs) {
			// The items are not passed to super, so getCount and both view methods read strs
			// directly.
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}

		/**
		 * Without this the base adapter would report zero items, because super was given none.
		 */
		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		/**
		 * Reuses the row through its holder tag, so each recycled row is inflated only once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner shows only the text; the drop-down rows leave the image view as
			// the layout sets it.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			ImageView iv;
			TextView tv;
		}
	}
}
