/*
 * Shows one work reminder passed in the "data" extra and lets the user edit it. onCreate reads the
 * map before setData, so the title, content and FRemindTime views are filled from it. The edit
 * button sends the same map with flag 1 to AddGZTXActivity and waits for a result.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;

public class GZTXDetailActivity extends BaseActivity {
	private TextView tv_title,tv_content,tv_time;
	private Button btn_back,btn_edit;
	private Context context;
	private HashMap<String, String> map;
	
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_gztx_detail);
		initView();
		getData();
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * A null map leaves the views unchanged.
	 */
	private void setData(){
		if(map != null){
			tv_title.setText(map.get("Ftitle"));
			tv_content.setText(map.get("FContent"));
			tv_time.setText(map.get("FRemindTime"));
		}
	}
	private void getData(){
		// The extra is cast to a HashMap of strings; if the extra is missing, map stays null.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_edit = (Button) findViewById(R.id.btn_ydjwbj_edit);//编辑按钮
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_desc);
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		btn_back.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_edit);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ydjwbj_edit://编辑
			Intent intent2 = new Intent(context, AddGZTXActivity.class);
			intent2.putExtra("data", map);
			intent2.putExtra("flag", 1);
			// Uses request code 1; the reply is handled in onActivityResult.
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 is acted on: the returned "data" map replaces the current one and is
		// shown again. Any other code keeps the old map.
		if(resultCode == 2){
			map = (HashMap<String, String>) data.getSerializableExtra("data");
			setData();
			
		}
	}
}
