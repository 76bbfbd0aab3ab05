/*
 * Shows the categories under SECURITY as a two-level expandable list read from the local
 * tbl_Resource_Type table. Groups are rows whose parent code is SECURITY, and each group's
 * children are rows whose parent code is that group's FCode. When offline, the list is built at
 * once from whatever is already stored. When online, a worker thread first calls InterfaceWJTImpl
 * to refresh the type and subject data, then sends message 0 so that mainHandler builds the same
 * list on the UI thread. Tapping a child opens AnquanzhishiListActivity with its FCode. A separate
 * HandlerThread sends a page message and is quit in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.adapter.AnquanzhishiAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnquanzhishiActivity extends Activity {

	private Button btn_anquanzhishi_back;
	private ExpandableListView lv_anquanzhishi;

	private List<HashMap<String, String>> list = null;
	/**
	 * childs.get(g) holds the children of list.get(g). The two stay aligned because both are
	 * filled in the same loop, and the child-click handler indexes them the same way.
	 */
	private List<List<HashMap<String, String>>> childs = new ArrayList<List<HashMap<String, String>>>();
	private DBService db = null;
	private AnquanzhishiAdapter adapter;
	private Handler newHandler;

	private int j = 1;
	/**
	 * Created only on the online path. That is also the only path that sends message 0, which is
	 * what dismisses it.
	 */
	public CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquanzhishi);

		db = new DBService(this);

		lv_anquanzhishi = (ExpandableListView) findViewById(R.id.lv_anquanzhishi);

		btn_anquanzhishi_back = (Button) findViewById(R.id.btn_anquanzhishi_back);
		init_info();
		btn_anquanzhishi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_anquanzhishi.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(AnquanzhishiActivity.this,
						AnquanzhishiListActivity.class);
				// The group and child positions come straight from the adapter, so childs must
				// line up with the groups that were passed to it.
				String FCode = childs.get(groupPosition).get(childPosition)
						.get("FCode");
				intent.putExtra("FCode", FCode);
				startActivity(intent);
				return false;
			}
		});

		// The page message runs on its own looper thread instead of the UI thread. onDestroy
		// removes the runnable and quits this looper.
		HandlerThread ht = new HandlerThread("发送消息");
		ht.start();
		newHandler = new Handler(ht.getLooper());
		newHandler.post(runnable);
	}

	/**
	 * Created as a field initializer on the UI thread, so it runs on the main looper. Message 0 is
	 * the only one it acts on.
	 */
	public Handler mainHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list = (List<HashMap<String, String>>) db
						.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type "
								+ "where FParentCode <> '-1' and FParentCode='SECURITY'");
				// Each group costs one more query, so N groups make N+1 queries in total.
				for (int i = 0; i < list.size(); i++) {
					String FCode = list.get(i).get("FCode");
					List<HashMap<String, String>> sub_list = db
							.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type "
									+ "where FParentCode <> '-1' and FParentCode="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(FCode)));
					childs.add(sub_list);
				}
				adapter = new AnquanzhishiAdapter(AnquanzhishiActivity.this,
						list, childs, lv_anquanzhishi);
				lv_anquanzhishi.setAdapter(adapter);
				progressDialog.dismiss();
				break;
			}
		}
	};

	private void init_info() {
		// Offline, no refresh is attempted, and the list shows only the rows stored by earlier
		// syncs, possibly none.
		boolean b = NetUtil.isNetworkConnected(this);
		if (!b) {
			Toast.makeText(this, "网络异常，请查看您的网络！", Toast.LENGTH_SHORT).show();
			list = (List<HashMap<String, String>>) db
					.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type "
							+ "where FParentCode <> '-1' and FParentCode='SECURITY'");
			for (int i = 0; i < list.size(); i++) {
				String FCode = list.get(i).get("FCode");
				List<HashMap<String, String>> sub_list = db
						.query("SELECT FID, FName, FCode, FParentCode, FLogoImg  from tbl_Resource_Type "
								+ "where FParentCode <> '-1' and FParentCode="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(FCode)));
				childs.add(sub_list);
			}
			adapter = new AnquanzhishiAdapter(this, list, childs, lv_anquanzhishi);
			lv_anquanzhishi.setAdapter(adapter);
		} else {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					// Both refresh calls finish before the message is sent, so the query in
					// mainHandler reads the refreshed rows.
					new InterfaceWJTImpl()
							.get_tbl_Resource_Type(AnquanzhishiActivity.this);
					new InterfaceWJTImpl().get_t_resource_subject(
							AnquanzhishiActivity.this, "SECURITY", 100);
					mainHandler.sendEmptyMessage(0);
				};
			}.start();
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new InterfaceWJTImpl().sendMsg("page25");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeCallbacks drops the page message if it has not started yet. quit then ends the
		// looper thread.
		newHandler.removeCallbacks(runnable);
		newHandler.getLooper().quit();
	}
}
