/*
 * Lets the user choose between their own bound vehicle and another vehicle. The own-vehicle row
 * opens MyVehicleInfoActivity with the BindVehicle received under "vehicle", or shows a toast when
 * none was passed. The other row opens the vehicle search screen in violation mode.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalsalor.wojingtong.vo.BindVehicle;

public class TrafficQuery_ConfirmAndPay_Activity extends BaseActivity  implements View.OnClickListener {
	private Button btn_back;
	private RelativeLayout brcl, qtcl;
	private Intent intent;
	
	private BindVehicle vehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=getIntent();
		// May be null when the launcher passes no vehicle; onClick checks for this before use.
		vehicle= (BindVehicle) getIntent().getSerializableExtra("vehicle");
		setContentView(R.layout.traffic_query_confirmandpay);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		brcl=(RelativeLayout) this.findViewById(R.id.brcl);
		qtcl=(RelativeLayout) this.findViewById(R.id.qtcl);
		btn_back.setOnClickListener(this);
		brcl.setOnClickListener(this);
		qtcl.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.brcl:
			if(vehicle!=null){
			// Replaces the intent field, so the launching intent is no longer held after this
			// click.
			intent=new Intent(this,MyVehicleInfoActivity.class);
			intent.putExtra("vehicle", vehicle);
			startActivity(intent);
			}else{
				showToast("暂未绑定机动车辆");
			}
			break;
		case R.id.qtcl:
			intent=new Intent(TrafficQuery_ConfirmAndPay_Activity.this,Jiaoguanzhushou_Search_JDC_Activity.class);
			intent.putExtra("flag", "jidongche_weifa");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
