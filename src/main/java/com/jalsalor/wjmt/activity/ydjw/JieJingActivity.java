/*
 * Shows the alarm records for the name passed as "ydjw_name", fetched for the current user, and
 * offers a quick 110 call. initData picks the user name and user type from saved preferences
 * according to PersonalCenterActivity.retID. It then calls getAlarmInfos on a background thread
 * and posts 1 to manHandler. The handler sets a MyItemAdapter, or shows a toast when the list is
 * empty. Swiping an item away removes it from the shown list.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.PublicUtil;
import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.view.swipetodeleteListview.MyItemAdapter;
import com.jalsalor.view.swipetodeleteListview.SwipeToDeleteListView;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.PersonalCenterActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceYdjw;

import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class JieJingActivity extends BaseActivity implements XListView.IXListViewListener,SwipeToDeleteListView.OnItemDeletedListener {

	private SwipeToDeleteListView listview;
	private Button btn_back, btn_call_quick;
	private Context context;
	private List<HashMap<String, String>> datas;
	private MyItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiejing);
		context = this;
		initView();
		initData();
	}

	private void initData() {
		final String name = getIntent().getStringExtra("ydjw_name");
		new Thread(new Runnable() {
			@Override
			public void run() {
				InterfaceYdjw interfaceYdjw = new InterfaceYdjw();
				String username = "";
				String userid = "";
				// retID 0, 1 and 2 read phone_username, jdw_username and username, with user types
				// "0", "1" and "2". Any other value sends two empty strings.
				switch (PersonalCenterActivity.retID) {
				case 0:
					username = SharedPreferencesUtil.getString(context, "phone_username");
					userid = "0";
					break;
				case 1:
					username = SharedPreferencesUtil.getString(context, "jdw_username");
					userid = "1";
					break;
				case 2:
					username = SharedPreferencesUtil.getString(context, "username");
					userid = "2";
					break;

				default:
					break;
				}
				// The result replaces datas on this thread before the handler reads it.
				datas = interfaceYdjw.getAlarmInfos(name, username, userid, 1);
				manHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_call_quick = (Button) findViewById(R.id.btn_baojing_quick);
		btn_back.setOnClickListener(this);
		btn_call_quick.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_call_quick);
		listview = (SwipeToDeleteListView) findViewById(R.id.jiejing_list);
		listview.setOnItemDeletedListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_baojing_quick:
			PublicUtil.callPhone(this, "110");
			break;
		default:
			break;
		}
	}

	private Handler manHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// An empty result shows only the toast and leaves any earlier adapter in place.
				if(datas.size()>0){
					adapter = new MyItemAdapter(context, datas);
					listview.setAdapter(adapter);
				}else{
					showToast("暂无信息！");
				}
			}
		};
	};

	@Override
	public void onRefresh() {
		initData();

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, int position) {
		// position is used directly as the index into datas. The row is removed from that
		// in-memory list and the adapter is refreshed; nothing here contacts the service.
		datas.remove(position);
		adapter.notifyDataSetChanged();
	}
}
