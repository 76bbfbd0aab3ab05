/*
 * Shows the details of one nearby-place record, passed as a HashMap under the extra Fid, together
 * with a category label from the typeName extra. onCreate binds the views and sizes the two action
 * images to the screen width. setdata then copies the address, phone, coordinates, description,
 * website and logo into the views and into the fields that onClick reads later. The map image
 * opens MappositionActivity with the address and coordinates, and the phone image dials FMobile.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.util.HashMap;
import java.util.List;
import com.jalsalor.android.common.util.Constants;

public class ZhouBianDeatilInfoActivity extends BaseActivity {
	private Button btn_gonback;
	private TextView tv_title;
	private TextView tv_jianjie;
	private TextView tv_dizhi;
	private TextView tv_leibie;
	private TextView tv_phone;
	private TextView tv_weburl;
	private RemoteImageView rv_icon;
	private HashMap<String, String> detail;
	private ImageView iv_line;
	private ImageView iv_phone;
	private Context context;
	private String FAddress;//地址
	private String FPhone;//电话
	private String la;
	private String lo;
	private String Fid;
	private String FtypeCode;
	private String typeName;//类别名称
	private DBService db = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoubiandetail);
		context = ZhouBianDeatilInfoActivity.this;
		db = new DBService(context);
		// The whole record arrives under the extra key Fid, not just an id.
		detail = (HashMap<String, String>) getIntent().getSerializableExtra("Fid");
		typeName = getIntent().getStringExtra("typeName");
		Log.i("detail>>>>",detail.toString());
		
		// initView has to run first, because setdata writes into the views it looks up.
		initView();
		setdata();
		
		
		
	}
	
	/**
	 * 查询数据库添加数据
	 * 
	 */
	private void getData() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(Fid)){
					List<HashMap<String, String>> lists = db.query("select * from tbl_Periphery_info where FID = '"+Fid+"' and FTypeCode = '"+FtypeCode+"'and fstatus = '1'");
					if(lists!=null&&lists.size()>0){
						detail = lists.get(0);
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}
	//Handler
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				setdata();
			}else{
				showToast("暂无详情");
			}
		}
	};
	
	
	// 更新数据方法
	private void setdata() {
		// Coordinates and contact fields are stored in members because onClick reads them later.
		// Each text view is set even when its value is empty, so re-rendering clears stale text.
		if (detail != null) {
			FAddress = detail.get("FAddr");
			FPhone = detail.get("FMobile");
			la = detail.get("FLatitude");
			lo = detail.get("FLongitude");
			String FName = detail.get("FName");
			Log.i("detail", "fname"+FName);
			String desc = detail.get("FDesc");
			String s = detail.get("FTypeCode");
			String logo_path = detail.get("FLogo");
			String web = detail.get("FWebsite");

			if (!TextUtils.isEmpty(FAddress)) {
				tv_dizhi.setText("地址：" + FAddress);
			} else {
				tv_dizhi.setText("");
			}
			if (!TextUtils.isEmpty(FPhone)) {
				tv_phone.setText("咨询电话：" + FPhone);
			} else {
				tv_phone.setText("");
			}
			if (!TextUtils.isEmpty(FName)) {
				tv_title.setText(FName);
			} else {
				tv_title.setText("");
			}
			if (!TextUtils.isEmpty(desc)) {
				tv_jianjie.setText("简介：" + desc);
			} else {
				tv_jianjie.setText("");
			}
			if (!TextUtils.isEmpty(typeName)) {
				tv_leibie.setText("类别：" + typeName);
			} else {
				tv_leibie.setText("");
			}
			if (!TextUtils.isEmpty(web)) {
				if (!web.startsWith("http://") && !web.startsWith("https://")) {
					tv_weburl.setText("网址：http://" + web);
				} else {
					tv_weburl.setText("网址：" + web);
				}
			} else {
				tv_weburl.setText("");
			}
			// The logo view is only ever made visible here, and the image is fetched from the
			// server's /upload/ path joined with FLogo.
			if (!TextUtils.isEmpty(logo_path)) {
				rv_icon.setVisibility(View.VISIBLE);
				rv_icon.setImageUrl(Constants.SERVER + "/upload/"+logo_path);
			}
		}
	}
	
	private void initView() {
		btn_gonback = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_huzhengchurujing_title);
		tv_jianjie = (TextView) findViewById(R.id.tv_huzhengchurujing_time);
		tv_dizhi = (TextView) findViewById(R.id.tv_huzhengchurujing_address);
		tv_leibie = (TextView) findViewById(R.id.tv_huzhengchurujing_type);
		tv_phone = (TextView) findViewById(R.id.tv_huzhengchurujing_tel);
		tv_weburl = (TextView) findViewById(R.id.tv_huzhengchurujing_web);
		rv_icon = (RemoteImageView) findViewById(R.id.iv_fujinxinxi_icon);
		iv_line = (ImageView) findViewById(R.id.iv_map_position);
		iv_phone = (ImageView) findViewById(R.id.iv_map_phone);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Keeps the 640:77 proportion of the action images: a 1080-pixel-wide screen gives 1080 *
		// 77 / 640 = 129 after integer division.
		int height = width * 77 / 640;
		iv_line.getLayoutParams().height = height;
		iv_phone.getLayoutParams().height = height;

		iv_line.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(iv_line);
		ButtonColorFilter.setButtonFocusChanged(iv_phone);
		btn_gonback.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_gonback);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			
			finish();
			
			break;
			
		case R.id.iv_map_position:
			//地图跳转
			if (!TextUtils.isEmpty(FAddress) || !TextUtils.isEmpty(la)) {
				Intent intent = new Intent(context, MappositionActivity.class);
				intent.putExtra("FAddress", FAddress);
				intent.putExtra("FX", la);
				intent.putExtra("FY", lo);
				context.startActivity(intent);
			}
			break;

		case R.id.iv_map_phone:
			//打电话
			if (TextUtils.isEmpty(FPhone)) {
				Toast.makeText(context, "暂无电话信息", Toast.LENGTH_LONG).show();
			} else {
				Uri uri = Uri.parse("tel:" + FPhone);
				// ACTION_CALL starts the call directly, which Android allows only when the
				// CALL_PHONE permission is granted.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				context.startActivity(intent);
			}
			break;

		}
	}	
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
