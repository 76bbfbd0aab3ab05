/*
 * Shows the result of a successful booking: up to three booking numbers, the booking code, and the
 * date, time and office taken from the ChurujingApply passed in the Intent. onCreate splits the
 * comma-separated "YYYWBH" extra and binds the views in initLayout. setData then fills the hz, ga
 * and tw rows in that order and hides each row that gets no number. The back button and the system
 * back key both just finish the activity.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.vo.ChurujingApply;

public class YuyueSuccessActivity extends BaseActivity {

	private ChurujingApply apply;//提交对象
	private String YYYWBH;//预约业务编号 多个用,分割
	private String BOOKINGCODE;
	
	private RelativeLayout rl_hz;
	private RelativeLayout rl_ga;
	private RelativeLayout rl_tw;
	
	private Button btn_back;
	
	private TextView tv_number_hz;
	private TextView tv_number_ga;
	private TextView tv_number_tw;
	
	private TextView tv_password;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_dept;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_success);
		
		apply = (ChurujingApply) getIntent().getSerializableExtra("apply");
		YYYWBH = getIntent().getStringExtra("YYYWBH");
		String[] yybh = YYYWBH.split(",");
		BOOKINGCODE = getIntent().getStringExtra("BOOKINGCODE");
		
		initLayout();
		setData(yybh);
	}
	
	/**
	 * Array entries map to rows by position. For example, "A,B" gives hz=A, ga=B and an empty tw,
	 * so rl_tw is hidden. An array longer than three matches no branch, leaves all three values
	 * empty and hides every row.
	 */
	private void setData(String[] yybh){
		if(yybh!=null){
			String hz = "";
			String ga = "";
			String tw = "";
			if(yybh.length == 1){
				hz = yybh[0];
			}
			if(yybh.length == 2){
				hz = yybh[0];
				ga = yybh[1];
			}
			if(yybh.length == 3){
				hz = yybh[0];
				ga = yybh[1];
				tw = yybh[2];
			}
			
			// When hz is empty, its row is hidden and rl_ga takes the top-line background. For
			// example, ",B" hides rl_hz, and B is shown in the ga row.
			if(!TextUtils.isEmpty(hz)){
				tv_number_hz.setText(hz);
			}else{
				rl_hz.setVisibility(View.GONE);
				rl_ga.setBackgroundResource(R.drawable.bg_line_top);
			}
			if(!TextUtils.isEmpty(ga)){
				tv_number_ga.setText(ga);
			}else{
				rl_ga.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(tw)){
				tv_number_tw.setText(tw);
			}else{
				rl_tw.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(hz)&&TextUtils.isEmpty(ga)){
				rl_ga.setBackgroundResource(R.drawable.bg_line_top);
			}
		}
		
		// These fields are set whatever yybh held, and apply's getters are called directly, so the
		// Intent has to carry "apply".
		tv_password.setText(BOOKINGCODE);
		tv_date.setText(apply.getWSYYRQ());
		tv_time.setText(apply.getWSYYSJ());
		tv_dept.setText(apply.getSLDWNAME());
	}
	
	private void initLayout() {
		btn_back = (Button) findViewById(R.id.btn_back);
		
		tv_number_hz = (TextView) findViewById(R.id.tv_number_hz);
		tv_number_ga = (TextView) findViewById(R.id.tv_number_ga);
		tv_number_tw = (TextView) findViewById(R.id.tv_number_tw);
		
		tv_password = (TextView) findViewById(R.id.tv_password);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		
		rl_hz = (RelativeLayout) findViewById(R.id.rl_hz);
		rl_ga = (RelativeLayout) findViewById(R.id.rl_ga);
		rl_tw = (RelativeLayout) findViewById(R.id.rl_tw);
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Finishes directly without calling super, which gives the same result as the btn_back
	 * handler.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
