/*
 * Lets the user fill two photo slots, each from the camera or the gallery and then cropped, while
 * a location client tracks the device and reverse-geocodes each fix into an address shown on
 * screen. Pressing upload sends both photos with the current coordinates and address on a worker
 * thread. A returned report number is stored in the static vo and used to fetch nearby stations,
 * which are passed on to AccidentGuideActivity. Worker threads report back only through handler
 * messages: 1 means success and -1 means failure, which opens the retry dialog. The location
 * callbacks write latitude, longitude and address; upload reads them. isHead decides which slot a
 * crop result fills, and firstPicOk and secondPicOk must both be set before upload proceeds.
 */
package com.jalsalor.wjmt.activity.accident;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.NearbyStationVo;
import com.jalsalor.wojingtong.vo.NearyByStation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Screen for taking or choosing the two accident photos and uploading them with the current
 * location.
 */
public class UploadPhotoActivity extends AccidentBaseActivity {

	private Button btn_back;
	private ImageView iv_head;
	private ImageView iv_footer;
	private Button btn_upload;
	/**
	 * Pixel height computed by PublicUtil from a 600 by 320 ratio; it sizes both image views and
	 * their containers and is the aspectY given to the crop activity.
	 */
	private int height;
	/**
	 * Started in onCreate, stopped in onPause and restarted in onResume, so location fixes only
	 * arrive while the screen is in the foreground.
	 */
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private int width;
	/* 获取当前位置 */
	private String latitude;
	/**
	 * Both coordinates are null until the first fix; upload and getData pass whatever value is
	 * current at the time they run.
	 */
	private String longitude;
	/**
	 * Written by the reverse-geocode callback, so it can lag behind the coordinates or still be
	 * null when upload runs.
	 */
	private String address;
	private TextView tv_address;
	private Button btn_head;
	private Button btn_footer;
	private AlertDialog.Builder dialog;
	private AlertDialog alertDialog;
	/**
	 * Empty until an upload succeeds; the retry dialog uses it to choose between uploading again
	 * and only re-fetching stations.
	 */
	private String reportno;
	/**
	 * Assigned on the worker thread before message 1 is sent and read on the UI thread in the
	 * handler.
	 */
	private List<NearyByStation> stations;
	private String failureMSG;
	private final int PHOTO_REQUEST_TAKEPHOTO = 1;// 发起照相请求识别码
	private final int PHOTO_REQUEST_GALLERY = 2;// 发起相册选择请求识别码
	private final int PHOTO_REQUEST_CUT = 3;// 获取照片剪切后结果请求识别码

	/**
	 * Set by the click that opens the chooser and read when the crop result returns, so it tells
	 * setPicToView which slot to fill.
	 */
	private boolean isHead = true;// 标识
	/**
	 * Static so the camera output path is still available in onActivityResult after the camera
	 * activity returns.
	 */
	static File tempFile;// 用于标记照片数据存储位置

	/**
	 * Public and static so other screens can read the coordinates and report number of the last
	 * successful upload.
	 */
	public static NearbyStationVo vo;

	/**
	 * Only setPicToView sets these to true, and nothing in this class resets them.
	 */
	private boolean firstPicOk = false;
	private boolean secondPicOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo);
		initLayout();
		initUploadFailureDialogView();
		// Every message first dismisses the progress dialog, so any code not handled below only
		// closes the spinner.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 1:
					Intent intent = new Intent(UploadPhotoActivity.this,
							AccidentGuideActivity.class);
					// The intent extra must be Serializable, so the cast fails at runtime unless
					// the list returned by the service is a serializable implementation.
					intent.putExtra("stations", (java.io.Serializable) stations);
					startActivity(intent);
					// Broadcast after upload succeeds, so other components listening for this
					// action can react before this screen finishes.
					sendBroadcast(new Intent("bc_upload_success"));
					finish();
					showToast("上传成功");
					break;
				case -1:
					dialog.show();
					break;

				}
			}

		};
		// GPS is enabled, coordinates are in bd09ll, and the 1000 ms scan span means the listener
		// fires about once per second while the client runs.
		mLocClient = new LocationClient(this);
		mLocClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs only the station lookup, for the case where the upload already produced a report
	 * number. A flag of "1" means items holds the stations; any other flag stores flagmsg and
	 * sends -1.
	 */
	private void getData(final String reportno) {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> result = new InterfaceWJTImpl().getNearbyStation(
						longitude, latitude, reportno);
				if (result == null) {
					handler.sendEmptyMessage(-2);
				} else {
					String status = result.get("flag").toString();
					if ("1".equals(status)) {
						stations = (List<NearyByStation>) result.get("items");
						handler.sendEmptyMessage(1);
					} else {
						failureMSG = result.get("flagmsg").toString();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}

	/**
	 * 初始化上传失败对话框
	 */
	private void initUploadFailureDialogView() {
		// The builder is kept in a field because the handler calls dialog.show(), which builds a
		// new dialog from it each time.
		dialog = new AlertDialog.Builder(this);
		alertDialog = dialog.create();
		dialog.setTitle("上传失败\n请在网络良好的情况下上传照片!")
				.setPositiveButton("继续上传",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With no report number the whole upload is repeated; otherwise
								// only the nearby-station query is retried.
								if (TextUtils.isEmpty(reportno)) {
									upload();
								} else {
									getData(reportno);
								}
							}
						}).setNegativeButton("取消", null).create();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_head = (Button) findViewById(R.id.btn_head);
		btn_footer = (Button) findViewById(R.id.btn_footer);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_footer = (ImageView) findViewById(R.id.iv_footer);
		tv_address = (TextView) findViewById(R.id.tv_address);
		height = PublicUtil.getImageHeight(this, 600, 320);
		// Screen width in pixels, used with height as the crop aspect ratio.
		width = getWindowManager().getDefaultDisplay().getWidth();

		iv_head.getLayoutParams().height = height;
		iv_footer.getLayoutParams().height = height;

		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		RelativeLayout rl_footer = (RelativeLayout) findViewById(R.id.rl_footer);
		rl_head.getLayoutParams().height = height;
		rl_footer.getLayoutParams().height = height;

		btn_back.setOnClickListener(this);
		btn_head.setOnClickListener(this);
		btn_footer.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		iv_footer.setOnClickListener(this);
	}

	/**
	 * The image view and the button of each slot act the same way: both set isHead and then open
	 * the source chooser.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_head:
			isHead = true;
			showDialog();
			break;
		case R.id.iv_footer:
			isHead = false;
			showDialog();
			break;
		case R.id.btn_go_on:
			alertDialog.dismiss();
			upload();
			break;
		case R.id.btn_cancel:
			alertDialog.dismiss();
			break;
		case R.id.btn_head:
			isHead = true;
			showDialog();
			break;
		case R.id.btn_footer:
			isHead = false;
			showDialog();
			break;
		case R.id.btn_upload:
			upload();
			break;
		}
	}

	private void upload() {
		// Both slots must hold a cropped picture; otherwise only a toast is shown and nothing is
		// sent.
		if (firstPicOk && secondPicOk) {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 上传数据,返回reportno,如果reportno为空,返回失败

					reportno = new InterfaceWJTImpl().uploadKuaicheInfo(
							UploadPhotoActivity.this, longitude, latitude,
							address, iv_head.getBackground(),
							iv_footer.getBackground());

					// An empty report number is treated as an upload failure and opens the retry
					// dialog.
					if (TextUtils.isEmpty(reportno)) {
						handler.sendEmptyMessage(-1);
					} else {
						// vo is set only after a non-empty report number comes back, before the
						// station query, so it is set even if that query then fails.
						vo = new NearbyStationVo();
						vo.setLatitude(latitude);
						vo.setLongitude(longitude);
						vo.setReportno(reportno);
						Map<String, Object> result = new InterfaceWJTImpl()
								.getNearbyStation(longitude, latitude, reportno);
						if (result == null) {
							handler.sendEmptyMessage(-2);
						} else {
							String status = result.get("flag").toString();
							if ("1".equals(status)) {
								stations = (List<NearyByStation>) result
										.get("items");
								handler.sendEmptyMessage(1);
							} else {
								failureMSG = result.get("flagmsg").toString();
								handler.sendEmptyMessage(-1);
							}
						}
					}
				}
			}).start();
		} else {
			showToast("请先选择待上传的图片");
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the GPS prompt appears on every resume for as long as the
		// GPS provider is off.
		openGPSSettings();
		super.onResume();
		// onPause stops the client, so it has to be restarted here.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocClient.stop();
	}

	/**
	 * 对话框
	 */
	private void showDialog() {
		// The positive button takes a new photo and the negative button picks one from the
		// gallery; both results come back through onActivityResult.
		new AlertDialog.Builder(this).setTitle("选择图片")
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 拍照结果存到外部存储的临时文件
						tempFile = new File(
								Environment.getExternalStorageDirectory(),
								getPhotoFileName());

						// With EXTRA_OUTPUT the camera writes the picture to tempFile, so the
						// result is read from that file and not from the returned intent.
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intentFromCapture,
								PHOTO_REQUEST_TAKEPHOTO);
					}
				})
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						Intent intentFromGallery = new Intent(
								Intent.ACTION_PICK, null);
						intentFromGallery.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intentFromGallery,
								PHOTO_REQUEST_GALLERY);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both sources lead to the crop step, and only the crop result (PHOTO_REQUEST_CUT) places
		// a picture in a slot. For example, camera then crop fires TAKEPHOTO and then CUT.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// A cancelled capture leaves both slots and flags unchanged.
			if (resultCode != RESULT_OK)
				break;
			try {
				// This local variable hides the static field but holds the same path recorded
				// before the capture.
				File tempFile = UploadPhotoActivity.tempFile;
				Uri uri = Uri.fromFile(tempFile);
				startPhotoZoom(uri, 150);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a square output of size by size pixels (150 by 150 here).
	 * The crop frame uses the width to height ratio of the screen and slot. return-data true makes
	 * the bitmap come back in the result extras under "data".
	 */
	private void startPhotoZoom(Uri uri, int size) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the cropped bitmap from the "data" extra, shows it in the slot chosen by isHead, hides
	 * that slot's button, and marks the slot as ready.
	 */
	private void setPicToView(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// 获取裁剪后图片
				Drawable drawable = new BitmapDrawable(photo);
				if (isHead) {
					iv_head.setBackgroundDrawable(drawable);
					iv_head.setVisibility(View.VISIBLE);
					btn_head.setVisibility(View.GONE);
					firstPicOk = true;
				} else {
					iv_footer.setBackgroundDrawable(drawable);
					iv_footer.setVisibility(View.VISIBLE);
					btn_footer.setVisibility(View.GONE);
					secondPicOk = true;
				}
				// Deletes the camera file off the UI thread once the crop is shown. tempFile stays
				// non-null after the first camera capture, so a later gallery pick retries the
				// same path.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (tempFile != null) {
							tempFile.delete();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	private void openGPSSettings() {
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// When the GPS provider is already enabled nothing is shown.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("GPS设置");
			builder.setMessage("是否打开GPS?");
			builder.setPositiveButton("设置",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Opens the system location settings; returning from there triggers
							// onResume, which checks again.
							startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}

	/**
	 * Stores each fix as decimal strings and then starts a reverse geocode for it.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			latitude = new StringBuilder().append(location.getLatitude())
					.toString();
			longitude = new StringBuilder().append(location.getLongitude())
					.toString();
			/* 通过经纬度获取地址 */
			int lat = (int) (location.getLatitude() * 1E6);
			int lng = (int) (location.getLongitude() * 1E6);
			// A new search object is made for every fix and initialised with the application's map
			// manager.
			MKSearch mkSearch = new MKSearch();
			mkSearch.init(HQCHApplication.getInstance().mBMapManager,
					new MyMKSearchListener());
			mkSearch.reverseGeocode(new GeoPoint(lat, lng));

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			if (result == null) {
				address = "获取当前位置失败";
			} else {
				address = result.strAddr;
			}
			tv_address.setText("事故地址:" + address);
		}

		/**
		 * The other callbacks are required by MKSearchListener and ignore their results.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int result1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int result, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int error) {

		}

	}

}
