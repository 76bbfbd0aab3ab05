package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.HighwayAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高速路况：高速公路列表
 */
public class HighwayActivity extends BaseActivity {

	private Button btn_back;
	private TextView tv_title;
	private ListView listview;
	private HighwayAdapter adapter;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highway);

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.listview0);
		btn_back.setOnClickListener(this);
		tv_title.setText("高速路况");

		adapter = new HighwayAdapter(this, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> map = data.get(position);
				Intent intent = new Intent(HighwayActivity.this, HighwayDetailActivity.class);
				intent.putExtra("roadCode", map.get("roadCode"));
				intent.putExtra("roadName", map.get("roadName"));
				intent.putExtra("roadDesc", map.get("roadDesc"));
				startActivity(intent);
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case 1:
					data.clear();
					data.addAll((List<Map<String, String>>) msg.obj);
					adapter.notifyDataSetChanged();
					if (data.size() == 0) {
						showToast("暂无高速路况信息");
					}
					break;
				case -1:
					showToast("获取数据失败，请稍后再试");
					break;
				}
			}
		};
		getData();
	}

	private void getData() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("网络异常，请查看您的网络！");
			return;
		}
		showProgressDialog(this);
		new Thread() {
			public void run() {
				List<Map<String, String>> list = new InterfaceWJTImpl().getHighwayList("");
				if (list != null) {
					handler.sendMessage(handler.obtainMessage(1, list));
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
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
}
