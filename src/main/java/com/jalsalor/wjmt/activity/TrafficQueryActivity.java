/*
 * Hub screen for traffic queries. A tab row (info, vehicle, driver, query, modify) switches to
 * sibling screens, and a set of query buttons opens search screens that extras configure.
 * initLayout makes this activity the click listener of every button, and onClick routes by view
 * id. Tab switches apply a fade transition and finish this activity, so tabs replace each other
 * instead of stacking. Query buttons leave this screen on the back stack. onCreate also passes
 * "page17" to InterfaceWJTImpl.sendMsg2.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

public class TrafficQueryActivity extends BaseActivity {

	private Button btn_back;

	// 查询信息、驾驶证、车辆信息、交通违法
	private Button btn_jiashiren_jiaoguan, btn_jidongche_jiaoguan, btn_jiaoguan_jiaoguan,
			btn_jiashirenweifa_jiaoguan, btn_jiashiren_jidongcheweifa, btn_traffic_jtwf_djk_query, btn_traffic_jtwf_xxqr_query;
	/**
	 * Tab row buttons; btn_query is this screen's own tab.
	 */
	private Button btn_info, btn_vehicle, btn_drvier, btn_query, btn_modify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_query);
		initLayout();
		// Sends "page17" each time the activity is created, including after a tab switch recreates
		// it.
		InterfaceWJTImpl rws = new InterfaceWJTImpl();
		rws.sendMsg2("page17");
	}
	
	private void initLayout() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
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
		// Highlights the query tab, because this screen is that tab.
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
		btn_traffic_jtwf_djk_query.setOnClickListener(this);
		btn_traffic_jtwf_xxqr_query.setOnClickListener(this);

	}

	public void onClick(View v) {
		// BaseActivity handles its own clicks first, then the ids below are routed.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_info:// 驾驶证信息
			Intent i_info = new Intent(TrafficQueryActivity.this, TrafficInfoActivity.class);
			startActivity(i_info);
			// Must follow startActivity to apply to that transition. finish then drops this tab,
			// so Back does not return to it.
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_vehicle:
			Intent i_vehicle = new Intent(TrafficQueryActivity.this, TrafficVehicleActivity.class);
			startActivity(i_vehicle);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_drvier:
			Intent i_drvier = new Intent(TrafficQueryActivity.this, TrafficDriverActivity.class);
			startActivity(i_drvier);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_modify:
			Intent i_modify = new Intent(TrafficQueryActivity.this, TrafficModifyActivity.class);
			startActivity(i_modify);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.btn_jiashiren_jiaoguan:// 驾驶人交管信息
			Intent i_jsr_jg = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JSZ_Activity.class);
			// The "flag" extra picks the search mode. The same JSZ screen opens with "jiashizheng"
			// here and with "jiashiren_weifa" for the violation button.
			i_jsr_jg.putExtra("flag", "jiashizheng");
			startActivity(i_jsr_jg);
			break;
		case R.id.btn_jidongche_jiaoguan:// 机动车交管信息
			Intent i_jdc_jg = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			i_jdc_jg.putExtra("flag", "jidongche");
			startActivity(i_jdc_jg);
			break;
		case R.id.btn_jiaoguan_jiaoguan:// 交管信息
			Intent i_jg_jg = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JG_Activity.class);
			startActivity(i_jg_jg);
			break;
		case R.id.btn_jiashirenweifa_jiaoguan:// 驾驶人违法信息
			Intent i_jsrwf_jg = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JSZ_Activity.class);
			i_jsrwf_jg.putExtra("flag", "jiashiren_weifa");
			startActivity(i_jsrwf_jg);
			break;
		case R.id.btn_jiashiren_jidongcheweifa:// 机动车违法信息
			Intent i_jdc_wf = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			// The "title" extra sets the heading shown by the JDC search screen in violation mode.
			i_jdc_wf.putExtra("flag", "jidongche_weifa");
			i_jdc_wf.putExtra("title", "机动车交通违法记录查询");
			startActivity(i_jdc_wf);
			break;
		// The two buttons below share flag "jidongche_weifa". They differ only in the "name" extra
		// ("xxqr_query" or "djk_query") and the title.
		case R.id.btn_traffic_jtwf_xxqr_query:
			Intent i_jtwf_info = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			i_jtwf_info.putExtra("flag", "jidongche_weifa");
			i_jtwf_info.putExtra("name", "xxqr_query");
			i_jtwf_info.putExtra("title", "交通违法信息确认查询");
			startActivity(i_jtwf_info);
			break;
		case R.id.btn_traffic_jtwf_djk_query:
			Intent i_djk_info = new Intent(TrafficQueryActivity.this, Jiaoguanzhushou_Search_JDC_Activity.class);
			i_djk_info.putExtra("flag", "jidongche_weifa");
			i_djk_info.putExtra("name", "djk_query");
			i_djk_info.putExtra("title", "交通违法代缴款查询");
			startActivity(i_djk_info);
			break;
		default:
			break;
		}
	}

}
