/*
 * Lets the user compose a traffic post from a picture decoded from the "fileName" intent extra,
 * typed or preset text, a condition type picked by radio buttons, and an optional voice clip
 * recorded while a button is held. onResume starts location updates, and each fix is turned into
 * an address by a reverse-geocode listener. Publishing is refused until that address exists.
 * publish_info then runs on a worker thread: it scales and encodes the picture and sends one
 * request. It reports back through mainHandler, which closes the progress dialog and either
 * finishes with a result or shows a failure toast.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.android.common.util.AudioPlayUtil;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.MP3Recorder;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 发布
 */
public class PublishActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
	private Button btn_publish_back, btn_publish;
	private EditText et_publish_conent;
	private TextView tv_publish_address, tv_publish_time, tv_vtime;
	// 录音，图片，常用语
	private Button btn_audio, btn_phrase;
	private RadioGroup publish_radio;
	private RadioButton btn_shunchang, btn_huanman, btn_yongdu, btn_shigu;
	/**
	 * Message codes that publish_info sends to mainHandler; success finishes the screen, failure
	 * only shows a toast so the user can retry.
	 */
	private final int publish_success = 0;
	private final int publish_false = 1;
	/**
	 * Condition code sent as share_type; it stays "1" until onCheckedChanged picks another radio
	 * button.
	 */
	private String share_type = "1";
	/**
	 * Texts put on the four phrase buttons in order; a chosen phrase is appended to the content.
	 */
	private String[] phrases = { "堵车了，悲剧鸟！", "不好啦，车祸啦！", "好无聊 ~~~", "一路顺风" };
	private PopupWindow popupWindow, pop2;
	private Button cancel;
	private CustomProgressDialog progressDialog = null;
	private ImageView iv_publish_pic;
	private Bitmap bitmap;
	private String dateString, content;
	/**
	 * Sent as share_imgh; it is assigned only when the picture is scaled down, otherwise it keeps
	 * its previous value (0 before any scaling).
	 */
	private int pic_high;
	private byte[] imagebyte;
	private Button btn1, btn2, btn3, btn4;
	private AudioPlayUtil audioutil;
	private MP3Recorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);
		// Gives publish_info a path to check before any recording exists; since no file is there
		// yet, a post made without recording is sent without voice fields.
		audioPath = Constants.cacheDir + "cachepic/"
				+ System.currentTimeMillis() + ".mp3";
		initview();
		new InterfaceWJTImpl().sendMsg2("page76");
	}

	private void initview() {
		btn_publish_back = (Button) findViewById(R.id.btn_publish_back);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_audio = (Button) findViewById(R.id.btn_publish_audio);
		btn_phrase = (Button) findViewById(R.id.btn_publish_phrase);
		iv_publish_pic = (ImageView) findViewById(R.id.iv_publish_pic);
		et_publish_conent = (EditText) findViewById(R.id.et_publish_conent);
		tv_publish_address = (TextView) findViewById(R.id.tv_publish_address);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_vtime = (TextView) findViewById(R.id.tv_publish_vtime);
		publish_radio = (RadioGroup) findViewById(R.id.publish_radio);
		btn_shunchang = (RadioButton) findViewById(R.id.btn_shunchang);
		btn_huanman = (RadioButton) findViewById(R.id.btn_huanman);
		btn_yongdu = (RadioButton) findViewById(R.id.btn_yongdu);
		btn_shigu = (RadioButton) findViewById(R.id.btn_shigu);

		btn_publish_back.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		publish_radio.setOnCheckedChangeListener(this);
		btn_phrase.setOnClickListener(this);
		btn_audio.setOnTouchListener(this);

		final String fileName = getIntent().getStringExtra("fileName");
		final BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Android rounds inSampleSize down to a power of two, so 3 acts as 2: a 3000x2000 file
		// decodes to about 1500x1000.
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = 3;
		newOpts.inDither = false;
		// The decode runs 1.5 s later on the main thread; until then bitmap is null, and a publish
		// in that window fails inside publish_info's try and is reported as publish_false.
		// mainHandler already exists here because the instance initializer runs before onCreate.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bitmap = BitmapFactory.decodeFile(fileName, newOpts);
				iv_publish_pic.setImageBitmap(bitmap);
			}
		}, 1500);


		// 设置当前时间
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// dateString is both shown and sent as share_time, so the post carries the time the screen
		// opened, not the time it was published.
		dateString = formatter.format(curDate);
		tv_publish_time.setText(dateString);

		audioutil = new AudioPlayUtil();

	}

	public Handler mainHandler;

	{
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == publish_success) {
					progressDialog.dismiss();
					Toast.makeText(PublishActivity.this, "发布成功！",
							Toast.LENGTH_SHORT).show();
					// -1 is RESULT_OK for the activity that started this screen.
					setResult(-1);
					finish();

				}
				if (msg.what == publish_false) {
					progressDialog.dismiss();
					Toast.makeText(PublishActivity.this, "发布失败，请稍候重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * lat and lng are decimal-degree strings written by each location fix; addressStr is written
	 * by the reverse-geocode result and gates the publish button.
	 */
	private String lat, lng, addressStr;

	/**
	 * Runs on a worker thread. retID 0, 1 or 2 selects which stored account name is sent and sets
	 * usertype to the same digit; any other value leaves both empty. Any exception, such as a
	 * failed request or a reply without "flag", is turned into publish_false, so the progress
	 * dialog is always dismissed.
	 */
	private void publish_info() {
		try {
			String usertype = "", account = "";
			switch (PersonalCenterActivity.retID) {
			case 0:
				account = SharedPreferencesUtil.getString(this,
						"phone_username");
				usertype = "0";
				break;
			case 1:
				account = SharedPreferencesUtil.getString(this,
						"jdw_username");
				usertype = "1";
				break;
			case 2:
				account = SharedPreferencesUtil.getString(this,
						"username");
				usertype = "2";
				break;
			default:
				break;
			}
			content = et_publish_conent.getEditableText().toString().trim();
			int width_old = bitmap.getWidth();
			int high_old = bitmap.getHeight();
			Bitmap bitmap_zoom;
			// Pictures wider than 640 px are scaled to 640 wide, keeping the ratio: 1500x1000
			// gives zoom 640/1500 ≈ 0.4267 and new_h = round(426.67) = 427.
			if (width_old > 640) {
				int new_w = 640;
				float zoom = (float) new_w / width_old;
				int new_h = Math.round(high_old * zoom);
				bitmap_zoom = zoomImg(bitmap, new_w, new_h);
				pic_high = new_h;
				imagebyte = Bitmap2Bytes(bitmap_zoom);
			} else {
				// Pictures 640 px wide or less are sent as decoded, without touching pic_high.
				imagebyte = Bitmap2Bytes(bitmap);
			}
			File file = new File(audioPath);
			String result;
			// A missing or zero-length recording sends only the picture and text fields; otherwise
			// the request also carries the recorded duration as a string and the raw file bytes.
			if (!file.exists()|| file.length()==0) {
				Object[][] myargs = { { "MethodCode", "107" },
						{ "APPID", Constants.APPID }, { "share_img", imagebyte },
						{ "share_imgh", pic_high },
						{ "share_time", dateString }, { "share_msg", content },
						{ "share_addr", addressStr }, { "share_lastx", lat },
						{ "share_lasty", lng }, { "share_type", share_type },
						{ "share_usercode", account },
						{ "share_usertype", usertype }, };
				result = (new InterfaceWJTImpl4NSYY()).request(myargs);
			} else {
				float fileTime = recorder.getrecordTime();// 获取录音时间
				byte[] filestr = PublicUtil
						.inputStreamTOByteArray(audioPath);
				Object[][] myargs = { { "MethodCode", "107" },
						{ "APPID", Constants.APPID }, { "share_img", imagebyte },
						{ "share_imgh", pic_high },
						{ "share_time", dateString }, { "share_msg", content },
						{ "share_addr", addressStr }, { "share_lastx", lat },
						{ "share_lasty", lng }, { "share_type", share_type },
						{ "share_usercode", account },
						{ "share_usertype", usertype }, { "fileTime", fileTime + "" }, {"voice_file", filestr}};
				result = (new InterfaceWJTImpl4NSYY()).request(myargs);
			}

			// The reply is parsed as JSON, and only a "flag" of "1" counts as success.
			JSONObject obj = new JSONObject(result);
			String publish_flag = obj.getString("flag");
			if (publish_flag.equals("1")) {
				mainHandler.sendEmptyMessage(publish_success);
			} else {
				mainHandler.sendEmptyMessage(publish_false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(publish_false);
		}
	}

	// 按比例缩小图片
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		// Each axis is scaled on its own, so the caller keeps the aspect ratio only by deriving
		// newHeight from the same ratio as newWidth; filter true smooths the scaled pixels.
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish_back:
			PublishActivity.this.finish();
			break;
		case R.id.btn_publish:
			// Blocks publishing until the first reverse-geocode result; a failed lookup still sets
			// a failure text, which unblocks this check and is sent as the address.
			if (TextUtils.isEmpty(addressStr)) {
				Toast.makeText(PublishActivity.this, "正在为您定位，请稍候...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			boolean b = NetUtil.isNetworkConnected(PublishActivity.this);
			if (b) {
				// A new dialog is created for each publish; mainHandler dismisses it on both
				// outcomes.
				progressDialog = CustomProgressDialog
						.createDialog(PublishActivity.this);
				progressDialog.show();
				new Thread() {
					public void run() {
						publish_info();
					}
				}.start();
			} else {
				Toast.makeText(PublishActivity.this, "网络异常，请查看您的网络！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_publish_phrase:
			// A fresh popup is built on each tap, and btn1..btn4 are rebound to it, so the phrase
			// cases below read the current popup's buttons.
			makePopupWindow();
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.button1:
			// Appends two spaces and the phrase to the trimmed text: "abc " becomes "abc" plus two
			// spaces plus the phrase; empty text yields a leading double space.
			String str = et_publish_conent.getText().toString().trim()
					+ "  "
					+ btn1.getText().toString().trim();
			et_publish_conent.setText(str);
			popupWindow.dismiss();
			break;
		case R.id.button2:
			String str2 = et_publish_conent.getText().toString().trim()
					+ "  "
					+ btn2.getText().toString().trim();
			et_publish_conent.setText(str2);
			popupWindow.dismiss();
			break;
		case R.id.button3:
			String str3 = et_publish_conent.getText().toString().trim()
					+ "  "
					+ btn3.getText().toString().trim();
			et_publish_conent.setText(str3);
			popupWindow.dismiss();
			break;
		case R.id.button4:
			String str4 = et_publish_conent.getText().toString().trim()
					+ "  "
					+ btn4.getText().toString().trim();
			et_publish_conent.setText(str4);
			popupWindow.dismiss();
			break;
		case R.id.button5:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect and the byte size depends only
		// on the pixels.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] result = baos.toByteArray();
		return result;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the four radio buttons to share_type codes "1" to "4"; any other id leaves the
		// current code.
		switch (checkedId) {
		case R.id.btn_shunchang:
			share_type = "1";
			break;
		case R.id.btn_huanman:
			share_type = "2";
			break;
		case R.id.btn_yongdu:
			share_type = "3";
			break;
		case R.id.btn_shigu:
			share_type = "4";
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including the return from the GPS settings page, so
		// the GPS prompt and a new location client are set up each time.
		super.onResume();
		/** **********如果GPS是关闭的，弹出是否设置GPS的对话框********** */
		openGPSSettings();

		mLocClient = new LocationClient(this);
		mLocClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		 option.setOpenGps(true);// 设置定位条件
		// With a 1000 ms scan span, fixes arrive about every second while the screen is visible,
		// so lat, lng and the address keep refreshing until onPause stops the client.
		option.setScanSpan(1000);
		option.disableCache(false);// 不禁用缓存定位
		option.setCoorType("bd09ll"); // 返回百度经纬度坐标系
		option.setPriority(LocationClientOption.GpsFirst); // 优先定位方式
		mLocClient.setLocOption(option);
		// 注册位置监听函数
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are kept as decimal strings for the request and as integer microdegrees
			// for the geocode point: 39.915 becomes 39915000. Each fix starts a new
			// reverse-geocode search whose answer reaches MyMKSearchListener.
			lat = location.getLatitude() + "";
			lng = location.getLongitude() + "";
			int _lat = (int) (location.getLatitude() * 1E6);
			int _lng = (int) (location.getLongitude() * 1E6);
			MKSearch mSearch = new MKSearch();
			mSearch.init(HQCHApplication.getInstance().mBMapManager,
					new MyMKSearchListener());
			mSearch.reverseGeocode(new GeoPoint(_lat, _lng));
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates while hidden; the next onResume creates a new client instead of restarting
		// this one.
		mLocClient.stop();

	}

	/**
	 * Returns at once when the GPS provider is on; otherwise it offers the system location
	 * settings, and cancelling leaves location to whatever other sources the client uses.
	 */
	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle("GPS设置")
				.setMessage("是否打开GPS?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 转到手机GPS设置界面
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 创建PopupWindow
	 */
	private PopupWindow makePopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.publish_pop, null);
		// The last argument makes the window focusable, so it takes input and the phrase buttons
		// receive clicks while it is shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		btn1 = (Button) contentView.findViewById(R.id.button1);
		btn2 = (Button) contentView.findViewById(R.id.button2);
		btn3 = (Button) contentView.findViewById(R.id.button3);
		btn4 = (Button) contentView.findViewById(R.id.button4);
		btn1.setText(phrases[0]);
		btn2.setText(phrases[1]);
		btn3.setText(phrases[2]);
		btn4.setText(phrases[3]);
		cancel = (Button) contentView.findViewById(R.id.button5);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// 设置弹出窗体可点击
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		return popupWindow;
	}

	/**
	 * 创建PopupWindow 显示逐帧动画
	 */
	private PopupWindow makePopupWindowA() {
		// Builds the non-focusable overlay whose frame animation plays while a recording is in
		// progress; it is stored in pop2 so the touch-up branch can dismiss it.
		ImageView imageview = new ImageView(this);
		imageview.setBackgroundResource(R.drawable.audio_play);
		pop2 = new PopupWindow(imageview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 设置Popwindow外侧空白处点击后消失
		pop2.setOutsideTouchable(true);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageview
				.getBackground();// 获取背景
		animationDrawable.start();// 启动动画
		return pop2;
	}

	/**
	 * Field initializers run before onCreate, so this empty value is replaced there by a
	 * timestamped path.
	 */
	private String audioPath = "";

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.btn_publish_audio:
			// Each press gets a new timestamped path, so every recording goes to a new file and
			// publish_info sends only the latest one.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				audioPath = Constants.cacheDir + "cachepic/"
						+ System.currentTimeMillis() + ".mp3";
				makePopupWindowA();
				pop2.showAtLocation(view, Gravity.CENTER, 0, 0);
				recorder = new MP3Recorder(audioPath, 8000);
				recorder.start();
			}
			// Releasing stops the recorder, hides the animation and shows the duration from the
			// recorder.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				recorder.stop();
				pop2.dismiss();
				tv_vtime.setText("录音时长：" + recorder.getrecordTime() + "秒");
			}
			break;
		}
		// Returning false leaves the touch unconsumed, so the button still gets its normal press
		// handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Only drops the field's reference and asks for a collection; the bitmap is not recycled
		// here.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	class MyMKGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int errorCode) {

		}

		@Override
		public void onGetPermissionState(int errorCode) {

		}

	}

	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			// A null result sets a failure text instead of leaving the address empty, so
			// publishing can still proceed.
			if (arg0 == null) {
				addressStr = "获取当前位置失败";
			} else {
				addressStr = arg0.strAddr;
			}
			tv_publish_address.setText(addressStr);
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	LocationClient mLocClient;

	/**
	 * Created once with the activity and registered on each new client in onResume.
	 */
	public MyLocationListener myListener = new MyLocationListener();

}
