/*
 * Acts as the query hub of the traffic section. On creation it reports a "page12" hit through
 * InterfaceWJTImpl.sendMsg2, then routes each button to a screen. Tab buttons replace this screen
 * with a sibling and finish it, while query buttons open search screens on top of it, so back
 * returns here. The search screens learn what to look up from "flag"; the three vehicle-violation
 * buttons also pass "title" and an optional "name".
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

/**
 * 交通违法查询界面
 */
public class TrafficQuery extends BaseActivity {
	private Button btn_info;
	private Button btn_vehicle;
	private Button btn_drvier;
	private Button btn_query;
	private Button btn_modify;
	private Button btn_back;
	private Button btn_jiashiren_jiaoguan;
	private Button btn_jidongche_jiaoguan;
	private Button btn_jiaoguan_jiaoguan;
	private Button btn_jiashirenweifa_jiaoguan;
	private Button btn_jiashiren_jidongcheweifa;
	private Button btn_traffic_jtwf_xxqr_query;
	private Button btn_traffic_jtwf_djk_query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query2);
		initLayout();
		// The page hit is sent after the layout is wired, once for each onCreate.
		new InterfaceWJTImpl().sendMsg2("page12");
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		// The back button only finishes, returning to whatever screen started this one.
		btn_back.setOnClickListener(this);

		btn_jiashiren_jiaoguan = (Button) findViewById(R.id.btn_jiashiren_jiaoguan);
		btn_jidongche_jiaoguan = (Button) findViewById(R.id.btn_jidongche_jiaoguan);
		btn_jiaoguan_jiaoguan = (Button) findViewById(R.id.btn_jiaoguan_jiaoguan);
		btn_jiashirenweifa_jiaoguan = (Button) findViewById(R.id.btn_jiashirenweifa_jiaoguan);
		btn_jiashiren_jidongcheweifa = (Button) findViewById(R.id.btn_jiashiren_jidongcheweifa);
		btn_traffic_jtwf_djk_query = (Button) findViewById(R.id.btn_traffic_jtwf_djk_query);
		btn_traffic_jtwf_xxqr_query = (Button) findViewById(R.id.btn_traffic_jtwf_xxqr_query);

		btn_info = (Button) findViewById(R.id.btn_info);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_drvier = (Button) findViewById(R.id.btn_drvier);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		// Highlights the query tab as the current one.
		btn_query.setBackgroundResource(R.drawable.traffic_query_sel);
		btn_info.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_drvier.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_modify.setOnClickListener(this);
		
		btn_jiashiren_jiaoguan.setOnClickListener(this);
		btn_jidongche_jiaoguan.setOnClickListener(this);
		btn_jiaoguan_jiaoguan.setOnClickListener(this);
		btn_jiashirenweifa_jiaoguan.setOnClickListener(this);
		btn_jiashiren_jidongcheweifa.setOnClickListener(this);
		btn_traffic_jtwf_djk_query.setOnClickListener(this);//代缴款查询
		btn_traffic_jtwf_xxqr_query.setOnClickListener(this);//信息确认
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// btn_query has no case, so tapping the current tab falls to default and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_info: // 个人信息
			Intent intent2 = new Intent(this, TrafficInfoActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_vehicle: // 车辆信息
			Intent intent3 = new Intent(this, TrafficVehicleActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier: // 驾驶证信息
			Intent intent4 = new Intent(this, TrafficDriverActivity.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		// Tab switches fade and finish this screen, so it does not stay behind the new tab.
		case R.id.btn_modify: // 修改
			Intent intent5 = new Intent(this, TrafficModifyActivity.class);
			startActivity(intent5);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_jiashiren_jiaoguan: //驾驶人及机动车记分查询
			// The driver score search and the driver violation search below share this activity
			// and differ only by flag.
			Intent intent6 = new Intent(this, Jiaoguanzhushou_Search_JSZ_Activity.class);
			intent6.putExtra("flag", "jiashizheng");
			startActivity(intent6);
			break;
		case R.id.btn_jidongche_jiaoguan: 
			// This vehicle search passes no title or name, unlike the three violation buttons
			// below that reuse the same activity.
			Intent intent7 = new Intent(this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent7.putExtra("flag", "jidongche");
			startActivity(intent7);
			break;
		case R.id.btn_jiaoguan_jiaoguan: 
			Intent intent8 = new Intent(this, Jiaoguanzhushou_Search_JG_Activity.class);
			startActivity(intent8);
			break;
		case R.id.btn_jiashirenweifa_jiaoguan: 
			Intent intent9 = new Intent(this, Jiaoguanzhushou_Search_JSZ_Activity.class);
			intent9.putExtra("flag", "jiashiren_weifa");
			startActivity(intent9);
			break;
		case R.id.btn_jiashiren_jidongcheweifa: 
			// 统计
			new InterfaceWJTImpl().sendMsg2("page69");
			// All three violation buttons open Jiaoguanzhushou_Search_JDC_Activity with flag
			// "jidongche_weifa", after reporting page69, page71 or page70 respectively. They
			// differ by title and by name: name is absent here and is "xxqr_query" or "djk_query"
			// below. These are the same values TrafficQuery40Activity checks to pick its detail
			// screen.
			Intent intent10 = new Intent(this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent10.putExtra("flag", "jidongche_weifa");
			intent10.putExtra("title", "机动车交通违法记录查询");
			startActivity(intent10);
			break;
		case R.id.btn_traffic_jtwf_xxqr_query: // 信息确认
			// 统计
			new InterfaceWJTImpl().sendMsg2("page71");
			Intent intent11 = new Intent(this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent11.putExtra("flag", "jidongche_weifa");
			intent11.putExtra("name", "xxqr_query");
			intent11.putExtra("title", "交通违法信息确认查询");
			startActivity(intent11);
			break;
		case R.id.btn_traffic_jtwf_djk_query: // 代缴款查询
			// 统计
			new InterfaceWJTImpl().sendMsg2("page70");
			Intent intent12 = new Intent(this, Jiaoguanzhushou_Search_JDC_Activity.class);
			intent12.putExtra("flag", "jidongche_weifa");
			intent12.putExtra("name", "djk_query");
			intent12.putExtra("title", "交通违法代缴款查询");
			startActivity(intent12);
			break;
		default:
			break;
		}
	}
}
