/*
 * Shows one location from the "data" intent extra as a marker on a Baidu MapView, and forwards the
 * activity lifecycle calls to that view. Tapping the marker opens a popup, built from a layout and
 * drawn into a bitmap, with the title and phone number, plus the address and a call button when
 * flag is 1. Tapping the popup dials that number. It also sends an ALARM request on a worker
 * thread through InterfaceYdjw, with the location and the signed-in account. The intent's flag
 * also picks which keys hold the title and address.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.PersonalCenterActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AllMapActivity extends BaseActivity {
	private Button btn_back;
	private MapView mMapView = null;
	private Context context;
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	public MKMapViewListener mMapListener = null;
	private HashMap<String, String> detail;
	private CustomProgressDialog progressDialog;
	private int flag;
	/**
	 * Messages 1 and -1 from callPolice both only dismiss the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null)
				progressDialog.dismiss();
		};
	};
	private String failureMSG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		context = AllMapActivity.this;
		flag = getIntent().getIntExtra("flag", 0);
		// The map needs "lat", "lon", "phone" and the title ("title", or "FAlarmName" for an alarm
		// with flag 2); a missing or non-numeric coordinate throws from Double.parseDouble.
		detail = (HashMap<String, String>) getIntent().getSerializableExtra(
				"data");
		initLayout();
		initMapView();
	}

	private void initMapView() {
		mMapView.getController().setZoom(13);
		mMapView.getController().enableClick(true);
		mMapView.displayZoomControls(true);
		// GeoPoint takes microdegrees, so a latitude of 30.5 becomes 30500000. The cast drops
		// anything finer.
		int firstLat = (int) (Double.parseDouble(detail.get("lat")) * 1E6);
		int firstLon = (int) (Double.parseDouble(detail.get("lon")) * 1E6);
		mMapView.getController().setCenter(new GeoPoint(firstLat, firstLon));
		OverlayItem item = new OverlayItem(new GeoPoint(firstLat, firstLon),
				detail.get(flag == 2 ? "FAlarmName" : "title"), detail.get("phone"));
		mGeoList.add(item);
		Drawable marker = getResources().getDrawable(R.drawable.baidu_mark);
		// Clearing first leaves OverlayTest as the only overlay, holding the single item built
		// above.
		mMapView.getOverlays().clear();
		OverlayTest ov = new OverlayTest(marker, this);
		for (OverlayItem item1 : mGeoList) {
			ov.addItem(item1);
		}
		mMapView.getOverlays().add(ov);
		mMapView.refresh();
	}

	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		mMapView = (MapView) findViewById(R.id.bmapView);

		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		// The MapView is paused and resumed before the superclass calls and destroyed in
		// onDestroy, so the view follows the activity's lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * Returns a BitmapDrawable's own bitmap. A NinePatchDrawable is rendered at its intrinsic size
	 * into a new bitmap, ARGB_8888 unless it is opaque, in which case RGB_565. Any other drawable
	 * gives null.
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap
					.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Keeps its own item list, separate from the activity's mGeoList. Every change calls
	 * populate() so the overlay rereads size() and createItem().
	 */
	class OverlayTest extends ItemizedOverlay<OverlayItem> {

		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		PopupOverlay pop = null;

		public OverlayTest(Drawable marker, Context context) {
			super(marker);
			this.mContext = context;
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup() {
					// The popup always acts on the first item, whose snippet is the phone number.
					// With an empty number, neither the call nor the alarm request happens.
					if (!TextUtils.isEmpty(mGeoList.get(0).getSnippet())) {
						PublicUtil.callPhone(mContext, mGeoList.get(0)
								.getSnippet());
						callPolice(detail.get(flag == 2 ? "address" : "adress"), detail.get("lat"),
								detail.get("lon"));
					}
				}
			});
			populate();
		}

		protected void callPolice(final String address, final String la,
				final String lon) {
			// Without a network, only a toast is shown and no request thread starts.
			if (!NetUtil.isNetworkConnected(context)) {
				showToast("网络异常，请检查您的网络...");
			} else {
				new Thread(new Runnable() {

					private String usertype;
					private String account;

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// login type of the current user
						switch (PersonalCenterActivity.retID) {
						case 0:
							account = SharedPreferencesUtil.getString(context,
									"phone_username");
							usertype = "0";
							break;

						case 1:
							account = SharedPreferencesUtil.getString(context,
									"jdw_username");
							usertype = "1";
							break;

						case 2:
							account = SharedPreferencesUtil.getString(context,
									"username");
							usertype = "2";
							break;

						// Any other login type sends an empty account and user type.
						default:
							account = "";
							usertype = "";
							break;
						}
						// Each row is a name/value pair for the request. time is the current
						// moment as yyyy-MM-dd HH:mm:ss, and lastx/lasty carry the latitude and
						// longitude strings unchanged.
						Object[][] data = new Object[][] {
								{ "MethodCode", "ALARM" },
								{ "APPID", Constants.APPID },
								{ "img", null },
								{
										"time",
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss")
												.format(new Date(System
														.currentTimeMillis())) },
								{ "msg", "" }, { "addr", address },
								{ "mobile", Constants.LOCALPHONENUM },
								{ "lastx", la }, { "lasty", lon },
								{ "alarmtype", "" },
								{ "usercode", account },
								{ "usertype", usertype } };

						InterfaceYdjw hi = new InterfaceYdjw();
						String result = hi.request(data);
						// String.valueOf lets a null reply be logged as "null". A reply that fails
						// to parse lands in the catch, so no message is sent to handler.
						Log.i("ydjw_alarm", String.valueOf(result));
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// A flag of "0" counts as success and sends message 1. Any other value
							// sends -1.
							if (jo.getString("flag").equals("0")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		}

		@Override
		protected boolean onTap(int i) {
			// A fresh popup view is inflated on each tap and rendered to a bitmap. showPopup is
			// given that bitmap together with the item's point.
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.all_map_item, null);
			TextView tv_title = (TextView) contentView
					.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) contentView
					.findViewById(R.id.tv_content);
			TextView tv_content2 = (TextView) contentView
					.findViewById(R.id.tv_content2);
			Button btn_call = (Button) contentView.findViewById(R.id.btn_call);
			String title = mGeoList.get(i).getTitle();
			String content = mGeoList.get(i).getSnippet();

			tv_title.setText(title);
			tv_content.setText("电话：" + content);
			// Only flag 1 shows the address row and call button. Inside this branch, the address
			// key is always "adress".
			if (flag == 1) {
				String content2 = detail.get(flag == 2 ? "address" : "adress");
				tv_content2.setVisibility(View.VISIBLE);
				tv_content2.setText("地址：" + content2);

				btn_call.setVisibility(View.VISIBLE);
			}
			Bitmap popbitmap = PublicUtil.getBitmapFromView(contentView);
			pop.showPopup(popbitmap, mGeoList.get(i).getPoint(), 32);
			super.onTap(i);
			return false;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mMapView);
			return false;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		public void addItem(OverlayItem item) {
			mGeoList.add(item);
			populate();
		}

		/**
		 * Removing shifts later indexes down by one. populate() then rebuilds the overlay.
		 */
		public void removeItem(int i) {
			mGeoList.remove(i);
			populate();
		}
	}
}
