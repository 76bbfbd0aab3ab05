/*
 * Lists the push messages passed in the "FContent" extra, with an edit button that switches the
 * list's display mode between 1 and 2 by rebuilding the adapter. The list view and adapter are
 * also published in static fields. onDestroy clears those fields only if they still belong to this
 * instance.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.wojingtong.adapter.PushAdapter;

import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class TuiSongListActivity extends BaseActivity {
	private TextView tv_msgs_title;
	private Button btn_back, btn_bianji;
	private Context context;
	public static XListView lv_msgs;
	public static PushAdapter adapter;
	/**
	 * Remembers this instance's adapter so onDestroy can tell whether the static field was later
	 * replaced by another instance.
	 */
	private PushAdapter ownAdapter;
	private int flag = 1;
	private List<HashMap<String, String>> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);
		this.context = this;
		list = (List<HashMap<String, String>>) getIntent()
				.getSerializableExtra("FContent");
		btn_back = (Button) this.findViewById(R.id.btn_news_back);
		btn_bianji = (Button) this.findViewById(R.id.btn_news_search);
		tv_msgs_title = (TextView) this.findViewById(R.id.tv_news_title);
		lv_msgs = (XListView) this.findViewById(R.id.lv_news);

		btn_bianji.setVisibility(View.VISIBLE);
		btn_bianji.setBackgroundResource(R.drawable.btn_help_bg);
		btn_bianji.setText("编辑");
		tv_msgs_title.setText("消息提醒");

		btn_bianji.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_bianji);

		lv_msgs.setPullLoadEnable(false);
		lv_msgs.setPullRefreshEnable(false);
		setData();
	}
	

	/**
	 * Builds a new adapter in the current mode on every call. With an empty list it only shows a
	 * toast, so no adapter is set.
	 */
	private void setData() {
		if(list.size()>0){
		adapter = ownAdapter = new PushAdapter(context, list,flag);
		lv_msgs.setAdapter(adapter);
		}else
			showToast("暂无消息提醒");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回键
		case R.id.btn_news_back:
			finish();
			break;

		// 编辑，切换列表显示模式
		case R.id.btn_news_search:
			// Toggles between modes: 1 becomes 2, and 2 becomes 1.
			flag = flag== 2?1:2;
			setData();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The static fields may now point at another instance's view and adapter, so they are
		// cleared only when they still belong to this one.
		if (lv_msgs != null && lv_msgs.getContext() == this) {
			lv_msgs = null;
		}
		if (ownAdapter != null && adapter == ownAdapter) {
			adapter = null;
		}
		super.onDestroy();
	}

}
