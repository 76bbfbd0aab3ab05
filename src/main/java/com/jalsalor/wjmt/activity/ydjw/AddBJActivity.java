/*
 * Lets the user compose a note with a type, title, content, optional cropped photo and the current
 * location, then saves it through InterfaceYdjw.saveNote. Note types arrive as a JSON array in the
 * launching intent and fill two parallel arrays that back the spinner; choosing an entry copies
 * its code into typeCode. A Baidu LocationClient delivers fixes to myListener, and each fix
 * triggers a reverse geocode whose listener fills address and the position label. Photos come from
 * the gallery or camera, pass through a crop activity and are shown as rv's background, which
 * submit later reads back as PNG bytes. Submission runs on a worker thread and reports through
 * manHandler, which closes the page on success.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：添加笔记
 */
public class AddBJActivity extends BaseActivity {
	private Context context;
	private RemoteImageView rv;
	private Button btn_submit, btn_cancle ,btn_back;
	private Button btn_takePic_abulm,btn_takePic_camera,btn_takePic_cancle;
	private TextView tv_pic, tv_pos;
	private EditText tv_title, tv_content;
	/**
	 * Display width and computed height, applied to rv in initView so the photo preview spans the
	 * screen.
	 */
	private int width, height;

	private Spinner spinner_0;
	private MyArrayAdapter adapter;

	// 定位获取经纬度
	private String latitude, longitude, address, policeCode,typeCode;
	/**
	 * Created and started in initLocation, stopped in onPause and started again in onResume.
	 */
	LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private RelativeLayout rl_1,re_shijingfenxiang_dialog;
	
	private final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final int PHOTO_REQUEST_GALLERY = 2;// 相册
	/**
	 * Request codes routed in onActivityResult; startPhotoZoom passes the literal 3, which must
	 * stay equal to PHOTO_REQUEST_CUT.
	 */
	private final int PHOTO_REQUEST_CUT = 3;// 剪切
	/**
	 * Static, so it is shared by every instance of this activity; set when the camera is launched
	 * and read back in onActivityResult and setPicToView.
	 */
	static File tempFile;
	
	/**
	 * Parallel arrays: the label at index i in typeDatas pairs with the code at the same index in
	 * typeValues, and index 0 is a placeholder with an empty code.
	 */
	private String[] typeDatas = { "请选择笔记类型" };
	private String[] typeValues = { "" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addyd);
		this.context=this;
		// initData must run before initView, because initSpinner builds the adapter from
		// typeDatas.
		initData();
		initView();
		
		initLocation();// 初始化获取定位
		 
	}
	/**
	 * 初始化笔记类型
	 */
	private void initData(){
		policeCode = getIntent().getStringExtra("ydjw_name");
		String noteType=getIntent().getStringExtra("ydjw_noteType");
		try {
			// 笔记类型 json 数组
			JSONArray array=new JSONArray(noteType == null ? "[]" : noteType);
			if(array!=null&&array.length()>0){
				int arrayLength=array.length();
				// Example: a two-element array gives arrays of length 3, with the placeholder at
				// index 0 and the entries at indices 1 and 2.
				typeDatas=new String[arrayLength+1];
				typeValues=new String[arrayLength+1];
				typeDatas[0]="请选择笔记类型";
				typeValues[0]="";
				for(int len=0;len<arrayLength;len++){
					JSONObject object=array.getJSONObject(len);
					//读取内容
					String typeName=object.getString("FTYPENAME");
					// This local shadows the field of the same name; the field is set only from
					// the spinner.
					String typeCode=object.getString("FTYPECODE");
					//赋值
					typeDatas[len+1]=typeName;
					typeValues[len+1]=typeCode;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onResume() {
		PublicUtil.openGPSSettings(AddBJActivity.this);
		super.onResume();
		// Starts the client stopped in onPause; the check skips start when the client already
		// reports itself started, as after initLocation in onCreate.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	/**
	 * 实现定位回调监听
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are kept as strings because submit sends them as string parameters.
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			// 反地理位置查询
			int lat = (int) (location.getLatitude() * 1E6);
			int lon = (int) (location.getLongitude() * 1E6);
			// A new search object is created for every fix, so the address and label are refreshed
			// on each location callback.
			MKSearch mKSearch = new MKSearch();
			mKSearch.init(HQCHApplication.getInstance().mBMapManager,new MyMKSearchListener());
			mKSearch.reverseGeocode(new GeoPoint(lat, lon));
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 初始化获取位置信息
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setPriority(1);
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	private void initView() {
		spinner_0 = (Spinner) findViewById(R.id.spinner_0);
		tv_title = (EditText) findViewById(R.id.et_title);
		tv_content = (EditText) findViewById(R.id.et_content);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_pos = (TextView) findViewById(R.id.tv_pos);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		re_shijingfenxiang_dialog = (RelativeLayout) findViewById(R.id.re_shijingfenxiang_dialog);
		rv = (RemoteImageView) findViewById(R.id.rv_1);
		btn_cancle = (Button) findViewById(R.id.btn_pic_cancle);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_ydbj_submit);
		btn_takePic_abulm=(Button)findViewById(R.id.btn_ydbj_xiangce);
		btn_takePic_camera=(Button)findViewById(R.id.btn_ydbj_paizhao);
		btn_takePic_cancle=(Button)findViewById(R.id.btn_ydbj_quxiao);

		// rv takes the full display width, with the height computed by PublicUtil from 640 and
		// 320.
		height = PublicUtil.getImageHeight(AddBJActivity.this, 640, 320);
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		rv.getLayoutParams().height = height;
		rv.getLayoutParams().width = width;
		
		// The activity itself is the click listener; onClick dispatches on the view id.
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		btn_takePic_abulm.setOnClickListener(this);
		btn_takePic_camera.setOnClickListener(this);
		btn_takePic_cancle.setOnClickListener(this);
		
		ButtonColorFilter.setButtonFocusChanged(btn_submit);
		ButtonColorFilter.setButtonFocusChanged(btn_takePic_abulm);
		ButtonColorFilter.setButtonFocusChanged(btn_takePic_camera);
		ButtonColorFilter.setButtonFocusChanged(btn_takePic_cancle);
		
		//初始化spinner
		initSpinner();
		
	}
	
	/*添加笔记类型选择控件*/
	private void initSpinner(){
		adapter = new MyArrayAdapter(AddBJActivity.this,
				android.R.layout.simple_spinner_item, typeDatas);
		// Building the adapter here means typeDatas must already be filled by initData.
		spinner_0.setAdapter(adapter);
		/*添加监听事件*/
		spinner_0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Copies the code at the chosen position; picking the placeholder at index 0 sets
				// an empty code, which submit rejects.
				typeCode=typeValues[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_pic:
			//动画效果
			Animation am = new TranslateAnimation(0, 0, 210, 0);
			am.setDuration(300);
			re_shijingfenxiang_dialog.setAnimation(am);
			re_shijingfenxiang_dialog.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_pic_cancle:
			// Clearing the background means submit finds no drawable and sends an empty image
			// array.
			rv.setBackgroundDrawable(null);
			rl_1.setVisibility(View.GONE);
			break;
		case R.id.btn_ydbj_submit:
			String title = tv_title.getText().toString().trim();
			String content = tv_content.getText().toString().trim();
			
			// Checks run in this order and stop at the first failure; typeCode is empty or null
			// until a real type is chosen.
			if(TextUtils.isEmpty(typeCode)){
				showToast("请选择笔记类型！");
				break;
			}
			if (TextUtils.isEmpty(title)) {
				showToast("标题不能为空！");
				break;
			}
			if (TextUtils.isEmpty(content)) {
				showToast("内容不能为空！");
				break;
			}
			if (!NetUtil.isNetworkConnected(context)) {
				showToast("网络异常！请检查网络。");
				break;
			}
			submit(title, content);// 笔记提交
			break;
			
		case R.id.btn_ydbj_xiangce:
			re_shijingfenxiang_dialog.setVisibility(View.GONE);
			//相册选图
			Intent intentFromAbulm = new Intent(Intent.ACTION_PICK, null);
	        // The gallery returns the picked image URI in the result intent, handled under
	        // PHOTO_REQUEST_GALLERY.
	        intentFromAbulm.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	        startActivityForResult(intentFromAbulm, PHOTO_REQUEST_GALLERY);
			break;
			
		case R.id.btn_ydbj_paizhao:
			re_shijingfenxiang_dialog.setVisibility(View.GONE);
			//相机照片
			Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file via EXTRA_OUTPUT, so onActivityResult
            // reads tempFile rather than the returned intent.
            tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Uri uri = Uri.fromFile(tempFile);
            intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentFromCamera, PHOTO_REQUEST_TAKEPHOTO);
			break;
			
		case R.id.btn_ydbj_quxiao:
			// Slides the panel down by 210 pixels before hiding it; the case then falls through to
			// default, which only breaks.
			Animation mAm = new TranslateAnimation(0, 0, 0, 210);
			mAm.setDuration(300);
			re_shijingfenxiang_dialog.setAnimation(mAm);
			re_shijingfenxiang_dialog.setVisibility(View.GONE);
		default:break;
		}
	}

	/**
	 * Created in submit and dismissed by manHandler once the worker reports.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * 笔记提交
	 */
	private void submit(final String title, final String content) {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("网络异常，请检查您的网络...");
		} else {
			// The dialog is shown on the UI thread before the worker starts; the worker itself
			// never touches it.
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() { 
					// The image comes from rv's background, which setPicToView sets as a
					// BitmapDrawable; with none, an empty byte array is sent.
					Drawable dr = rv.getBackground();
					byte[] img = dr == null ? new byte[0] : Bitmap2Bytes(((BitmapDrawable) dr).getBitmap());
					
					// Timestamp in yyyy-MM-dd HH:mm:ss form, sent as the time parameter.
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");// 格式转换
					String msgdatetime = formatter.format(curDate);
					/** 公共参数 **/
					String appid = Constants.APPID;

					/** 参数  **/
					String methodCode = "SAVENOTE"; // 添加方法代码
					String time=msgdatetime;// 时间
					String msg = content; // 内容
					// address, latitude and longitude hold whatever the location callbacks last
					// stored, and are null if no fix or geocode has arrived yet.
					String addr = address; // 地址
					// latitude goes out as lastx and longitude as lasty.
					String lastx = latitude;
					String lasty = longitude;
					String pCode = policeCode;
					String type = typeCode;//笔记类型
					// Each row is a name and value pair passed to saveNote.
					Object[][] params = {
							{ "MethodCode", methodCode },
							{ "APPID", appid },
							{ "img", img },
							{ "time",time },
							{ "msg", msg },
							{ "addr", addr },
							{ "policeCode", pCode },
							{ "lastx", lastx }, 
							{ "lasty", lasty },
							{ "type", type },
							{ "title", title } };

					InterfaceYdjw service = new InterfaceYdjw();
					 
					boolean flag = service.saveNote(params);
					if (flag) {
						// The outcome is posted to manHandler so the dialog, finish and toast run
						// on the thread that created the handler.
						manHandler.sendEmptyMessage(1);
					} else {
						manHandler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}
	
	/**
     * 使用当前系统时间作为上传图片的名称
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text and the rest is date and time to the second, so two shots
        // in the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    
    /**
     * 选择图片后，修改页面
     */
    @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
          if (resultCode == -1) {
              switch (requestCode) {
              case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
            	  try{
            		  // Reads the file chosen when the camera was launched, since the image was
            		  // written there instead of into the result intent.
            		  Uri uri = Uri.fromFile(tempFile);
                      startPhotoZoom(uri, 150);
            	  }catch(Exception  e){
            		return;  
            	  }
                  break;
              case PHOTO_REQUEST_GALLERY:// 当选择照片时调用
                  if (data != null)
                      startPhotoZoom(data.getData(), 150);
                  break;
              case PHOTO_REQUEST_CUT:// 返回的结果
            	  // The crop result carries the bitmap inline because startPhotoZoom asks for
            	  // return-data.
            	  if (data != null)
                      setPicToView(data);
            	  break;
              default:break;
			}
          }
          super.onActivityResult(requestCode, resultCode, data);
      }

      /**
       * 把剪切过的图片放到页面
       */
      private void setPicToView(Intent picdata) {
    	  try{
    	  Bundle extras = picdata.getExtras();
          if (extras != null) {
        	  // 显示隐藏的删除图片
        	  rl_1.setVisibility(View.VISIBLE);
        	  
              // The cropped bitmap is under the data extra; it becomes rv's background, which
              // submit reads back.
              Bitmap photo = extras.getParcelable("data");
              Drawable drawable = new BitmapDrawable(photo);
              rv.setBackgroundDrawable(drawable); 
              
              // 删除拍照的临时文件
              new Thread(new Runnable() {
  				
					@Override
					public void run() {
						// Deletes whatever camera file tempFile last pointed to; after a gallery
						// pick this may be a file from an earlier camera shot, or null.
						if (tempFile!=null) {
							tempFile.delete();
							}
						}
  				}).start();
          }else{
        	  showToast("系统相机异常！请稍后重试");
          }
    	  }catch(Exception e){
    		  return;
    	  }
      }

      /**
       * 剪切画面
       * @param uri
       * @param size
       */
      private void startPhotoZoom(Uri uri, int size) {
      	try{ 
      		if(uri==null){
      			showToast("系统相机异常！请稍后重试");
      		}else{
            // Requests a 2:1 crop scaled to 300 by 150 pixels, returned inline and delivered with
            // request code 3, matching PHOTO_REQUEST_CUT.
            Intent intent = new Intent("com.android.camera.action.CROP");
        	intent.setDataAndType(uri, "image/*");
         // 设置裁剪  
            intent.putExtra("crop", "true");  
            // aspectX aspectY 是宽高的比例  
            intent.putExtra("aspectX", 2);  
            intent.putExtra("aspectY", 1);  
            intent.putExtra("outputX", 300);  
            intent.putExtra("outputY", 150);
            intent.putExtra("return-data", true);  
            startActivityForResult(intent, 3);  
      		}
      	} catch (Exception e) {
			Log.i("corp>>>>", e.getMessage().toString());
		} 	 
      }
      /**
          * 位图转换为PNG格式的byte数组
          */
        private byte[] Bitmap2Bytes(Bitmap bm){   
          ByteArrayOutputStream baos = null;   
          try {   
              baos = new ByteArrayOutputStream();   
              // PNG is lossless, so the quality value 100 does not change the output.
              bm.compress(Bitmap.CompressFormat.PNG, 100, baos);   
          } catch (Exception e) {   
              e.printStackTrace();   
          } finally{   
              if(baos != null){   
                  try {   
                      baos.close();   
                  } catch (IOException e) {   
                      e.printStackTrace();   
                  }   
              }   
          }           
          // Reading the bytes after close works because closing a ByteArrayOutputStream has no
          // effect.
          return  baos.toByteArray();   
      }  
      
	/**
	 * Created with the activity on the UI thread; what 1 means the note was saved, any other value
	 * means it failed.
	 */
	private Handler manHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// 如果上传成功，跳转
			if (msg.what == 1) {
				finish();// 关闭当前页面
			}else {
				// flagmsg is the only failure text, whatever made saveNote return false.
				showToast(flagmsg);
			}
		}
	};
	private String flagmsg = "系统繁忙，请稍后重试！";
	
	class MyMKSearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A null result stores a failure message in address, which submit then sends as addr.
			if (res == null) {
				address = "获取当前位置失败";
			} else {
				address = res.strAddr;
			}
			tv_pos.setText("当前位置:"+address);
		}
		/**
		 * Only reverse geocode results are used; the other search callbacks are empty.
		 */
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
		public void onGetPoiResult(MKPoiResult res, int type, int error) {}
		public void onGetBusDetailResult(MKBusLineResult res, int error) {}
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
		public void onGetPoiDetailSearchResult(int type, int error) {}
	}
	
	class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private String[] strs;

		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			// The base adapter gets no items, so getCount and both view methods read strs
			// directly.
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// The row is inflated once and its Holder is cached in the tag for reuse.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// The closed spinner shows only the label; drop-down rows leave the icon as the layout
			// defines it.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Caches a row's views so findViewById runs once per inflated row.
		 */
		class Holder {
			ImageView iv;
			TextView tv;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暂停时停止定位
		if (mLocClient != null) {
			// Stops location updates while the page is not in the foreground; onResume starts the
			// client again.
			mLocClient.stop();
		}

	}
	// 屏幕的方向的切换监听  
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the base class; no fields are rebuilt here.
        super.onConfigurationChanged(newConfig);
    }
}
