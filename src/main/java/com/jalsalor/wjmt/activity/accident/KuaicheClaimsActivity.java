/*
 * Hosts two tabbed child activities inside one screen, using ActivityGroup. Tab 0 shows
 * KuaicheMainActivity and tab 1 shows ReceiptQueryActivity. Clicking a tab label calls switchPage,
 * which restyles both labels, clears the container and puts the chosen child's decor view into it.
 * onCreate reports the page through sendMsg2("page72") and then opens tab 0.
 */
package com.jalsalor.wjmt.activity.accident;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.broadcast.FinishReceiver;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 快车快赔
 */
public class KuaicheClaimsActivity extends ActivityGroup implements View.OnClickListener{
	private Button btn_back;
	private TextView tv_kuaiche_claims;
	private TextView tv_receipt_query;
	private LinearLayout ll_containt;

	// 广播
	private FinishReceiver receiver;
	/**
	 * Starts at -1 so that the first switchPage(0) call in onCreate passes the same-tab check and
	 * loads the page.
	 */
	private int index = -1;

	/**
	 * The index into this array is the tab id, so switchPage only accepts 0 or 1.
	 */
	private final Class<?>[] CLAZZ = { KuaicheMainActivity.class, ReceiptQueryActivity.class };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kuaiche_claims);
		
		initLayout();
		InterfaceWJTImpl impl = new InterfaceWJTImpl();
		impl.sendMsg2("page72");
		switchPage(0);
		// 注册广播
		receiver = new FinishReceiver(this);
		
	}

	private void initLayout() {
		btn_back =(Button) findViewById(R.id.btn_back);
		tv_kuaiche_claims =(TextView) findViewById(R.id.tv_kuaiche_claims);
		tv_receipt_query =(TextView) findViewById(R.id.tv_receipt_query);
		ll_containt =(LinearLayout) findViewById(R.id.ll_containt);
		
		btn_back.setOnClickListener(this);
		tv_kuaiche_claims.setOnClickListener(this);
		tv_receipt_query.setOnClickListener(this);
	}
	
	/**
	 * 切换标签页并加载对应的子页面
	 * 
	 * @param id 页面下标
	 */
	private void switchPage(int id) {
		// Clicking the tab that is already shown returns early, which avoids rebuilding its view.
		if (id == index) {
			return;
		}
		// Only id 0 selects the first tab's styling; any other id is styled as the second tab.
		if (id == 0) {
			tv_kuaiche_claims.setTextColor(Color.WHITE);
			tv_kuaiche_claims.setBackgroundResource(R.drawable.kuaiche_title_choose);
			tv_receipt_query.setTextColor(Color.BLACK);
			tv_receipt_query.setBackgroundColor(Color.TRANSPARENT);
		} else {
			tv_kuaiche_claims.setTextColor(Color.BLACK);
			tv_kuaiche_claims.setBackgroundColor(Color.TRANSPARENT);
			tv_receipt_query.setTextColor(Color.WHITE);
			tv_receipt_query.setBackgroundResource(R.drawable.kuaiche_title_choose);
		}
		index = id;
		ll_containt.removeAllViews();// 移除之前的View
		// The tab id, turned into the string "0" or "1", is the key under which
		// LocalActivityManager tracks the child activity. The child's window decor view becomes
		// the container's only content.
		View view = getLocalActivityManager().startActivity(new StringBuilder().append(id).toString(), 
				new Intent(this, CLAZZ[id])).getDecorView();
		ll_containt.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_kuaiche_claims:
			switchPage(0);
			break;
		case R.id.tv_receipt_query:
			switchPage(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 解除注册广播
		unregisterReceiver(receiver);
	}
}
