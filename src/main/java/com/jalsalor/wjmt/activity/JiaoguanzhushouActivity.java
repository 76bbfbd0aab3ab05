/*
 * Hosts the traffic-management helper screen, switching between a query panel and a process panel
 * through a radio group and launching other activities from its buttons and text rows. init() runs
 * after setContentView, so every findViewById lookup resolves against the inflated layout. Most
 * text rows open BusinessProcessActivity with a text-file name computed from their position in
 * tvList, while two rows and all buttons go through the shared onClick switch. Four boolean fields
 * record which panels are showing, so each tap can flip visibility without reading the view state.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交管助手界面入口
 */
public class JiaoguanzhushouActivity extends BaseActivity {
	/**
	 * The five query buttons open search activities; the three btn_biz_ buttons expand and
	 * collapse their matching LinearLayout sections.
	 */
	private Button btn_jiaoguanzhushou_back,btn_jiashiren_jiaoguan,btn_jidongche_jiaoguan
	,btn_jiaoguan_jiaoguan,btn_jiashirenweifa_jiaoguan,btn_jiashiren_jidongcheweifa
	,btn_biz_jiashizheng,btn_biz_jidongche,btn_biz_user_manage;
	private RadioGroup rg;
	private RelativeLayout rl_query;
	private LinearLayout ll_process,ll_jiashizheng,ll_jidongche,ll_user_manager;
	private TextView tv_pro0,tv_pro1,tv_pro2,tv_pro3,tv_pro4,tv_pro5
	,tv_pro6,tv_pro7,tv_pro8,tv_pro9,tv_pro10,tv_pro11,tv_pro12
	,tv_pro13,tv_pro14,tv_pro15,tv_pro16,tv_pro17,tv_pro18,tv_pro19;
	/**
	 * Rows that open BusinessProcessActivity; the click listener derives the file name from a
	 * row's position in this list, so adding, removing or reordering entries changes which file
	 * each row opens.
	 */
	private List<TextView> tvList = new ArrayList<TextView>();
	
	/**
	 * Each flag mirrors whether its panel is visible; the three section flags start false so the
	 * first tap shows the section, and queryShowingFlag starts true so the query panel is taken as
	 * showing first.
	 */
	private boolean jiashizhengShowingFlag = false,jidongcheShowingFlag = false,userManageShowingFlag = false,queryShowingFlag = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoguanzhushou);
		
		// Runs after setContentView, since every lookup in init depends on the inflated layout.
		init();
	}
	@SuppressWarnings("deprecation")
	private void init() {
		btn_jiaoguanzhushou_back = (Button) findViewById(R.id.btn_jiaoguanzhushou_back);
		btn_jiashiren_jiaoguan = (Button) findViewById(R.id.btn_jiashiren_jiaoguan);
		btn_jidongche_jiaoguan = (Button) findViewById(R.id.btn_jidongche_jiaoguan);
		btn_jiaoguan_jiaoguan = (Button) findViewById(R.id.btn_jiaoguan_jiaoguan);
		btn_jiashirenweifa_jiaoguan = (Button) findViewById(R.id.btn_jiashirenweifa_jiaoguan);
		btn_jiashiren_jidongcheweifa = (Button) findViewById(R.id.btn_jiashiren_jidongcheweifa);
		btn_biz_jiashizheng = (Button) findViewById(R.id.btn_biz_jiashizheng);
		btn_biz_jidongche = (Button) findViewById(R.id.btn_biz_jidongche);
		btn_biz_user_manage = (Button) findViewById(R.id.btn_biz_user_manage);
		
		rg = (RadioGroup) findViewById(R.id.rg);
		rl_query = (RelativeLayout) findViewById(R.id.rl_query);
		ll_process = (LinearLayout) findViewById(R.id.ll_process);
		
		ll_jiashizheng = (LinearLayout) findViewById(R.id.ll_jiashizheng);
		ll_jidongche = (LinearLayout) findViewById(R.id.ll_jidongche);
		ll_user_manager = (LinearLayout) findViewById(R.id.ll_user_manage);
		
		tv_pro0 = (TextView) findViewById(R.id.tv_pro0);
		tv_pro1 = (TextView) findViewById(R.id.tv_pro1);
		tv_pro2 = (TextView) findViewById(R.id.tv_pro2);
		tv_pro3 = (TextView) findViewById(R.id.tv_pro3);
		tv_pro4 = (TextView) findViewById(R.id.tv_pro4);
		tv_pro5 = (TextView) findViewById(R.id.tv_pro5);
		tv_pro6 = (TextView) findViewById(R.id.tv_pro6);
		tv_pro7 = (TextView) findViewById(R.id.tv_pro7);
		tv_pro8 = (TextView) findViewById(R.id.tv_pro8);
		tv_pro9 = (TextView) findViewById(R.id.tv_pro9);
		tv_pro10 = (TextView) findViewById(R.id.tv_pro10);
		tv_pro11 = (TextView) findViewById(R.id.tv_pro11);
		tv_pro12 = (TextView) findViewById(R.id.tv_pro12);
		tv_pro13 = (TextView) findViewById(R.id.tv_pro13);
		tv_pro14 = (TextView) findViewById(R.id.tv_pro14);
		tv_pro15 = (TextView) findViewById(R.id.tv_pro15);
		tv_pro16 = (TextView) findViewById(R.id.tv_pro16);
		tv_pro17 = (TextView) findViewById(R.id.tv_pro17);
		tv_pro18 = (TextView) findViewById(R.id.tv_pro18);
		tv_pro19 = (TextView) findViewById(R.id.tv_pro19);
		
		// With tv_pro13 and tv_pro19 left out, each row from tv_pro14 on sits one position below
		// its number: tv_pro14 is at position 13.
		tvList.add(tv_pro0);tvList.add(tv_pro1);
		tvList.add(tv_pro2);
		tvList.add(tv_pro3);tvList.add(tv_pro4);tvList.add(tv_pro5);
		tvList.add(tv_pro6);tvList.add(tv_pro7);tvList.add(tv_pro8);
		tvList.add(tv_pro9);tvList.add(tv_pro10);tvList.add(tv_pro11);
		tvList.add(tv_pro12);
		tvList.add(tv_pro14);tvList.add(tv_pro15);
		tvList.add(tv_pro16);tvList.add(tv_pro17);tvList.add(tv_pro18);
		// tv_pro13 and tv_pro19 are handled in onClick
		tv_pro13.setOnClickListener(this);
		tv_pro19.setOnClickListener(this);
		
		for(int i = 0; i < tvList.size(); i++)
		{
			// Copied into a final local so each anonymous listener keeps its own position rather
			// than the loop variable.
			final int index = i;
			tvList.get(index).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(JiaoguanzhushouActivity.this,BusinessProcessActivity.class);
					String fileName = "user_manage_";
					// Positions 0 to 10 map straight to business_process_0.txt through
					// business_process_10.txt.
					if(index <= 10)
					{
						intent.putExtra("fileName", "business_process_" +index+".txt");
						startActivity(intent);
					}
					else
					{
						// Both branches yield the row number minus 11: position 11 (tv_pro11)
						// gives user_manage_0.txt, position 12 (tv_pro12) gives user_manage_1.txt,
						// and position 13 (tv_pro14) gives 13 - 10 = user_manage_3.txt, so
						// user_manage_2 is never requested from here and position 17 (tv_pro18)
						// gives user_manage_7.txt.
						if(index == 11 || index == 12)
						{
							fileName = fileName +(index -11);
						}else{
							fileName = fileName + (index-10);
						}
						fileName = fileName +".txt";
						intent.putExtra("fileName", fileName);
						startActivity(intent);
					}
					
				}
			});
		}
		
		ll_jiashizheng.setOnClickListener(this);
		ll_jidongche.setOnClickListener(this);
		btn_biz_jiashizheng.setOnClickListener(this);
		btn_biz_jidongche.setOnClickListener(this);
		btn_biz_user_manage.setOnClickListener(this);
		btn_jiaoguanzhushou_back.setOnClickListener(this);
		btn_jiashiren_jiaoguan.setOnClickListener(this);
		btn_jidongche_jiaoguan.setOnClickListener(this);
		btn_jiaoguan_jiaoguan.setOnClickListener(this);
		btn_jiashirenweifa_jiaoguan.setOnClickListener(this);
		btn_jiashiren_jidongcheweifa.setOnClickListener(this);
		// Switching tabs swaps rl_query and ll_process; the flag checks make reselecting the tab
		// already shown a no-op.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_query://查询
					if(!queryShowingFlag)
					{
						rl_query.setVisibility(View.VISIBLE);
						ll_process.setVisibility(View.GONE);
						queryShowingFlag = true;
						}
					break;
				case R.id.rb_process://办理流程
					if(queryShowingFlag)
					{
					rl_query.setVisibility(View.GONE);
					ll_process.setVisibility(View.VISIBLE);
					queryShowingFlag = false;
					}
					break;
				}
			}
		});
	}

	/**
	 * Shared handler for every view registered with this; an id without a case falls through and
	 * does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiaoguanzhushou_back: //后退
			finish();
			break;
		// The driver violation button below launches the same search activity; the "flag" extra is
		// the only difference between the two launches.
		case R.id.btn_jiashiren_jiaoguan://交管-驾驶人交管查询
			Intent intent_jiashizheng = new Intent(JiaoguanzhushouActivity.this,Jiaoguanzhushou_Search_JSZ_Activity.class);
			intent_jiashizheng.putExtra("flag", "jiashizheng");
			startActivity(intent_jiashizheng);
			break;
		// Same pattern as the driver search: the vehicle violation button reuses this activity and
		// differs only in its "flag" extra.
		case R.id.btn_jidongche_jiaoguan://交管-机动车交管查询
			Intent intent_jidongche = new Intent(JiaoguanzhushouActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent_jidongche.putExtra("flag", "jidongche");
			startActivity(intent_jidongche);
			break;
		case R.id.btn_jiaoguan_jiaoguan://交管-交管悸怠查询
			Intent intent_jiaoguan = new Intent(JiaoguanzhushouActivity.this, Jiaoguanzhushou_Search_JG_Activity.class);
			startActivity(intent_jiaoguan);
			break;
		case R.id.btn_jiashirenweifa_jiaoguan://交管-查驾驶人违法
			Intent intent_jiashirenweifa = new Intent(JiaoguanzhushouActivity.this,Jiaoguanzhushou_Search_JSZ_Activity.class);
			intent_jiashirenweifa.putExtra("flag", "jiashiren_weifa");
			startActivity(intent_jiashirenweifa);
			break;
		case R.id.btn_jiashiren_jidongcheweifa://交管-查机动车违法
			Intent intent_jidongcheweifa = new Intent(JiaoguanzhushouActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent_jidongcheweifa.putExtra("flag", "jidongche_weifa");
			startActivity(intent_jidongcheweifa);
			break;

		// Sets visibility from the current flag and then inverts it, so flag and section stay in
		// step as long as nothing else changes the section's visibility.
		case R.id.btn_biz_jiashizheng:
			if(jiashizhengShowingFlag)
			{
				ll_jiashizheng.setVisibility(View.GONE);
			}
			else
			{
				ll_jiashizheng.setVisibility(View.VISIBLE);
			}
			jiashizhengShowingFlag = !jiashizhengShowingFlag;
			break;
		case R.id.btn_biz_jidongche:
			if(jidongcheShowingFlag)
			{
				ll_jidongche.setVisibility(View.GONE);
			}
			else
			{
				ll_jidongche.setVisibility(View.VISIBLE);
			}
			jidongcheShowingFlag = !jidongcheShowingFlag;
			break;
		case R.id.btn_biz_user_manage:
			if(userManageShowingFlag)
			{
				ll_user_manager.setVisibility(View.GONE);
			}
			else
			{
				ll_user_manager.setVisibility(View.VISIBLE);
			}
			userManageShowingFlag = !userManageShowingFlag;
			break;
		case R.id.tv_pro13:
			// Without a stored userId the login screen opens instead; once userId is set, the same
			// row goes straight to BizUserManage2Activity.
			if(HQCHApplication.userId == null){
				Intent intent = new Intent(this,BizLoginActivity.class);
				
				startActivity(intent);
			}else
			{
				Intent intent = new Intent(this,BizUserManage2Activity.class);
				
				startActivity(intent);
			}
			break;
		// Opens BizUserManage8Activity with no userId check, unlike tv_pro13.
		case R.id.tv_pro19:
			Intent intent1 = new Intent(this,BizUserManage8Activity.class);
			
			startActivity(intent1);
			break;
		}
	}
}
