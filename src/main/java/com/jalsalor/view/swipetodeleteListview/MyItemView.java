/*
 * Shows one record as a list row. The constructor inflates jiejing_item into this RelativeLayout
 * and caches its child views. bind then fills those views from a String map, and wires a phone
 * icon that calls the record's number and a map icon that opens AllMapActivity with that same map.
 * The constructor must therefore run first, and bind can be called again for each record.
 */
package com.jalsalor.view.swipetodeleteListview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.ydjw.AllMapActivity;

import java.util.HashMap;

public class MyItemView extends RelativeLayout{
		
			Context context;
	        TextView tv_jiejing_title ;
	        TextView tv_jiejing_desc ;
	        TextView tv_jiejing_address ;
	        TextView tv_jiejing_tel ;
	        TextView tv_jiejing_time ;
	        
	        ImageView iv_map_position ;
	        ImageView iv_phone ;
	        
	    
		
		public MyItemView(Context context) {
			super(context);
			this.context=context;
			
			//绑定布局
			View .inflate(context, R.layout.jiejing_item, this);
			iv_map_position=(ImageView) findViewById(R.id.btn_baojing_address);
			iv_phone = (ImageView) findViewById(R.id.btn_baojing_bgdh);
			
			tv_jiejing_title = (TextView) findViewById(R.id.tv_baojing_title);
			tv_jiejing_desc = (TextView) findViewById(R.id.tv_baojing_desc);
			tv_jiejing_address = (TextView) findViewById(R.id.tv_baojing_address);
			tv_jiejing_tel = (TextView) findViewById(R.id.tv_baojing_phone);
			tv_jiejing_time = (TextView) findViewById(R.id.tv_baojing_time);
		
			
		}


		/**
		 * myItem and FPhone are final because the anonymous click listeners below capture them.
		 */
		public void bind(final HashMap<String, String> myItem){
			 String FName = myItem.get("FAlarmName");
	          String FDesc = myItem.get("FDesc");
	          String FAddress = myItem.get("address");
	          final String FPhone = myItem.get("phone");
	          String FWorkTime = myItem.get("FLastTime");
	          
	          tv_jiejing_title.setText(FName);
	          tv_jiejing_desc.setText(FDesc);
	         
	          // The three labelled fields are written only when non-empty, so a record with an
	          // empty phone leaves tv_jiejing_tel as it was.
	          if(!TextUtils.isEmpty(FAddress)){
	        	  tv_jiejing_address.setText("地点:"+FAddress);
	          }
	          if(!TextUtils.isEmpty(FPhone)){
	        	  tv_jiejing_tel.setText("号码:"+FPhone);
	          }
	          if(!TextUtils.isEmpty(FWorkTime)){
	        	  tv_jiejing_time.setText("时间:"+FWorkTime);
	          }
	         
	          
	          iv_phone.setOnClickListener(new OnClickListener() {//监听电话的点击
					
					
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(FPhone)){
		             		   //点击号码后，拨打电话
		             		   Uri uri = Uri.parse("tel:" + FPhone);
		             		   // ACTION_CALL dials at once instead of opening the dialer, and
		             		   // Android allows it only with the CALL_PHONE permission.
		             		   Intent intent = new Intent(Intent.ACTION_CALL, uri);
		             		   context.startActivity(intent);
		             	   }
				
					}
				});
	          iv_map_position.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							Intent intent = new Intent(context,AllMapActivity.class);
							// HashMap is Serializable, so the whole map goes out as a single
							// extra, and flag is sent as the int 2.
							intent.putExtra("data", myItem);
							intent.putExtra("flag", 2);
							context.startActivity(intent);
					}
				});
		}
	
	}
