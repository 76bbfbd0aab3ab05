/*
 * Shows search results passed in by the launching Intent as a list of string maps. Each map
 * becomes a block of label/value rows, and every block is appended to one vertical container.
 * onCreate reads the "flag", "list" and "hukou_clbh" extras. It picks one builder for flag "1" to
 * "9", or shows the Intent's "flagmsg" text when flag is "10" or the list is empty. All builders
 * share list and ll_searchresult and append views in list order. Only the flag "8" builder adds a
 * button: it calls hzBangding on a worker thread, stores the reply in mapResult and posts BANGDING
 * to mHandler, which reports the outcome on the main thread.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchresultActivity extends BaseActivity {

	private Button btn_searchresult_back;
	private TextView tv_searchresult_count;
	private LinearLayout ll_searchresult;
	private TextView search_false;
	/**
	 * Filled from the "flag" extra in onCreate and compared with flag.equals(...) there, so the
	 * Intent must carry it or onCreate fails before any view is built.
	 */
	private String flag = null;
	/**
	 * The initializer is replaced in onCreate by the "list" extra, or by a new empty list when
	 * that extra is absent, so the builders can always call size().
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Only shown in the no-result branch of onCreate, where it is first overwritten with the
	 * Intent's "flagmsg" extra, so this initial text never reaches the screen.
	 */
	private String flagmsg="抱歉，未查到相关信息！";
	/**
	 * Message code the binding worker thread sends and mHandler switches on; both sides must use
	 * this same value.
	 */
	private final int BANGDING = 0X1001;
	/**
	 * Material number taken from the "hukou_clbh" extra and sent unchanged with every binding
	 * request, whichever record is on screen.
	 */
	private String hukou_clbh; 
	/**
	 * Written by the binding worker thread just before it sends BANGDING and read by mHandler on
	 * the main thread; null means the call gave no reply, otherwise its "flag" and "flagmsg" keys
	 * decide the toast.
	 */
	private HashMap<String, String> mapResult;
	/**
	 * Builds the result screen once: binds the fixed views, reads the extras, then either runs the
	 * builder for the flag or shows the no-result message, and finally wires the back button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult);
		btn_searchresult_back = (Button) findViewById(R.id.btn_searchresult_back);
		tv_searchresult_count = (TextView) findViewById(R.id.tv_searchresult_count);
		ll_searchresult = (LinearLayout) findViewById(R.id.ll_searchresult);
		search_false = (TextView) findViewById(R.id.search_false);

		// The extra is read as a Serializable and cast, so a non-String value under "flag" fails
		// here with a ClassCastException.
		flag = (String) getIntent().getSerializableExtra("flag");
		// Unchecked cast: the list and its maps are trusted to hold String keys and values, and a
		// wrong element type only fails later when a value is read.
		list = (List<HashMap<String, String>>) getIntent()
				.getSerializableExtra("list");
		hukou_clbh=getIntent().getStringExtra("hukou_clbh");
		
		// A missing extra becomes an empty list, so the size checks below send it to the no-result
		// branch instead of failing.
		if (list == null) {
			list = new ArrayList<HashMap<String, String>>(0);
		}
		// Only the flag "3" screen shows a record count; for example, three violation maps give
		// the text 查询结果:3条.
		if (flag.equals("3")) {
			tv_searchresult_count.setText("查询结果:" + list.size() + "条");
		}

		// Flag "10" always goes to the message branch, even with records. A non-empty list with a
		// flag outside "1" to "10" matches no builder and leaves the container empty with no
		// message.
		if (!flag.equals("10") && list.size() != 0) {
			// These are separate ifs rather than else-ifs, but flag holds one value, so at most
			// one builder runs.
			if (flag.equals("1")) {
				create_jsz_result_view();
			}
			if (flag.equals("2")) {
				get_jdc_result_view();
			}
			if (flag.equals("3")) {
				create_jsrwf_result_view();
			}
			if (flag.equals("4")) {
				create_churujing_view();
			}
			if (flag.equals("5")) {
				create_jiaoguan_view();
			}
			if (flag.equals("6")) {
				create_jdcwf_view();
			}
			if (flag.equals("7")) {
				create_huzhengyewu_shenfenzheng();
			}
			if (flag.equals("8")) {
				create_huzhengyewu_hukou();
			}
			if (flag.equals("9")) {
				createHuzhengView();
			}
		} else {// 如果未查询到相关信息 ，上方显示相应提示性文字
			// Reached for flag "10" or an empty list; the hidden hint view is made visible and
			// shows the caller's text.
			search_false.setVisibility(View.VISIBLE);
			flagmsg = getIntent().getStringExtra("flagmsg");
			search_false.setText(flagmsg);
		}
		
		// Back only closes this screen; no result is returned to the caller.
		btn_searchresult_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {//返回
				SearchresultActivity.this.finish();
			}
		});
	}

	/**
	 * Flag "8" builder. For each record it adds seven rows: CLBH, SFZ, XB, XM, STATUS, CSRQ cut to
	 * ten characters, and CLLX. A separator follows each record. After the loop it adds one
	 * reminder button, which appears once no matter how many records there are.
	 */
	private void create_huzhengyewu_hukou() {// 户籍业务办理查询
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_clbh = new LinearLayout(this);// 材料编号
			layout_clbh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_clbh_title = new TextView(this);
			tv_clbh_title.setTextSize(15);
			tv_clbh_title.setPadding(15, 5, 0, 5);
			tv_clbh_title.setTextColor(getResources().getColor(R.color.black));
			tv_clbh_title.setText("材料编号:");
			TextView tv_clbh_value = new TextView(this);
			tv_clbh_value.setTextSize(15);
			tv_clbh_value.setPadding(15, 5, 0, 5);
			tv_clbh_value.setTextColor(getResources().getColor(R.color.blue));
			// A key missing from the map gives null, which TextView shows as empty text rather
			// than failing.
			tv_clbh_value.setText(list.get(i).get("CLBH"));
			layout_clbh.addView(tv_clbh_title);
			layout_clbh.addView(tv_clbh_value);
			
			ll_searchresult.addView(layout_clbh);
			
			LinearLayout layout_sfz = new LinearLayout(this);// 身份证
			layout_sfz.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_sfz_title = new TextView(this);
			tv_sfz_title.setTextSize(15);
			tv_sfz_title.setPadding(15, 5, 0, 5);
			tv_sfz_title.setTextColor(getResources().getColor(R.color.black));
			tv_sfz_title.setText("身份证:");
			TextView tv_sfz_value = new TextView(this);
			tv_sfz_value.setTextSize(15);
			tv_sfz_value.setPadding(10, 5, 0, 0);
			tv_sfz_value.setTextColor(getResources().getColor(R.color.blue));
			tv_sfz_value.setText(list.get(i).get("SFZ"));
			layout_sfz.addView(tv_sfz_title);
			layout_sfz.addView(tv_sfz_value);
			
			ll_searchresult.addView(layout_sfz);
			
			LinearLayout layout_xb = new LinearLayout(this);// 性别
			layout_xb.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_xb_title = new TextView(this);
			tv_xb_title.setTextSize(15);
			tv_xb_title.setPadding(15, 5, 0, 5);
			tv_xb_title.setTextColor(getResources().getColor(R.color.black));
			tv_xb_title.setText("性别:");
			TextView tv_xb_value = new TextView(this);
			tv_xb_value.setTextSize(15);
			tv_xb_value.setPadding(15, 5, 0, 5);
			tv_xb_value.setTextColor(getResources().getColor(R.color.blue));
			tv_xb_value.setText(list.get(i).get("XB"));
			layout_xb.addView(tv_xb_title);
			layout_xb.addView(tv_xb_value);
			
			ll_searchresult.addView(layout_xb);
			
			LinearLayout layout_xm = new LinearLayout(this);// 姓名
			layout_xm.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_xm_title = new TextView(this);
			tv_xm_title.setTextSize(15);
			tv_xm_title.setPadding(15, 5, 0, 5);
			tv_xm_title.setTextColor(getResources().getColor(R.color.black));
			tv_xm_title.setText("姓名:");
			TextView tv_xm_value = new TextView(this);
			tv_xm_value.setTextSize(15);
			tv_xm_value.setPadding(15, 5, 0, 5);
			tv_xm_value.setTextColor(getResources().getColor(R.color.blue));
			tv_xm_value.setText(list.get(i).get("XM"));
			layout_xm.addView(tv_xm_title);
			layout_xm.addView(tv_xm_value);
			
			ll_searchresult.addView(layout_xm);
			

			LinearLayout layout_type = new LinearLayout(this);// 状态
			layout_type.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_type_title = new TextView(this);
			tv_type_title.setTextSize(15);
			tv_type_title.setPadding(15, 5, 0, 5);
			tv_type_title.setTextColor(getResources().getColor(R.color.black));
			tv_type_title.setText("状态:");
			TextView tv_type_value = new TextView(this);
			tv_type_value.setTextSize(15);
			tv_type_value.setPadding(15, 5, 0, 5);
			tv_type_value.setTextColor(getResources().getColor(R.color.blue));
			tv_type_value.setText(list.get(i).get("STATUS"));
			layout_type.addView(tv_type_title);
			layout_type.addView(tv_type_value);
			
			ll_searchresult.addView(layout_type);
			
			LinearLayout layout_csrq = new LinearLayout(this);// 出生日期
			layout_csrq.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_csrq_title = new TextView(this);
			tv_csrq_title.setTextSize(15);
			tv_csrq_title.setPadding(15, 5, 0, 5);
			tv_csrq_title.setTextColor(getResources().getColor(R.color.black));
			tv_csrq_title.setText("出生日期:");
			TextView tv_csrq_value = new TextView(this);
			tv_csrq_value.setTextSize(15);
			tv_csrq_value.setPadding(15, 5, 0, 5);
			tv_csrq_value.setTextColor(getResources().getColor(R.color.blue));
			// CSRQ must be present and at least ten characters long. The substring keeps only the
			// first ten, so a 19-character timestamp shows its leading ten-character date part. A
			// shorter or missing value throws here and stops the screen from building.
			String csrq=list.get(i).get("CSRQ");
			tv_csrq_value.setText(csrq.substring(0, 10));
			layout_csrq.addView(tv_csrq_title);
			layout_csrq.addView(tv_csrq_value);
			
			ll_searchresult.addView(layout_csrq);
			
			// This row shows the CLLX value under the 材料类型 label.
			LinearLayout layout_xingming = new LinearLayout(this);// 材料类型
			layout_xingming.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_xingming_title = new TextView(this);
			tv_xingming_title.setTextSize(15);
			tv_xingming_title.setPadding(15, 5, 0, 5);
			tv_xingming_title.setTextColor(getResources().getColor(R.color.black));
			tv_xingming_title.setText("材料类型:");
			TextView tv_xingming_value = new TextView(this);
			tv_xingming_value.setTextSize(15);
			tv_xingming_value.setPadding(15, 5, 0, 5);
			tv_xingming_value.setTextColor(getResources().getColor(R.color.blue));
			tv_xingming_value.setText(list.get(i).get("CLLX"));
			layout_xingming.addView(tv_xingming_title);
			layout_xingming.addView(tv_xingming_value);
			
			ll_searchresult.addView(layout_xingming);

			// The separator image closes each record block, so records stay visually apart in the
			// shared container.
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}
		// Built after the loop, so the button sits below the last record.
		LinearLayout layout_bangding = new LinearLayout(this);	//按钮
		layout_bangding.setOrientation(LinearLayout.HORIZONTAL);
		layout_bangding.setGravity(Gravity.CENTER_HORIZONTAL);
		// A full-width row with centered gravity keeps the wrap-content button horizontally
		// centered.
		layout_bangding.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout_bangding.setPadding(0, 10, 0, 0);
		Button btn_bangding = new Button(this);
		btn_bangding.setText("允许提醒");
		btn_bangding.setGravity(Gravity.CENTER);
		btn_bangding.setTextColor(getResources().getColor(
				R.color.query_text_color));
		btn_bangding.setBackgroundResource(R.drawable.hz_bangding_bg);
		btn_bangding.setLayoutParams((new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
		// Each tap shows the progress dialog and starts a new thread. Repeated taps can run
		// several requests at once, each overwriting mapResult.
		btn_bangding.setOnClickListener(new OnClickListener() {//提醒按钮

			@Override
			public void onClick(View v) {
				showProgressDialog(SearchresultActivity.this);
				new Thread(new Runnable() {
					public void run() {
						// 提交提醒绑定请求
						mapResult = new InterfaceWJTImpl().hzBangding(hukou_clbh);
						// Sent only after mapResult is assigned, so the handler sees this
						// request's reply or a later one.
						mHandler.sendEmptyMessage(BANGDING);
					}
				}).start();
			}
		});		
		layout_bangding.addView(btn_bangding);
		
		ll_searchresult.addView(layout_bangding);
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper. handleMessage can therefore touch dialogs and toasts safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closes the progress dialog, then toasts. A null reply gives 设置出错, flag "1" gives
			// 设置成功, and any other flag shows the reply's own flagmsg text.
			case BANGDING:	//户政允许提醒信息
				dismissDialog();
				if(mapResult!=null){
					// Calling equals on the literal keeps a reply without a "flag" key from
					// throwing; it falls to the flagmsg toast instead.
					if("1".equals(mapResult.get("flag"))){
						showToast("设置成功");
					}else{
						showToast(mapResult.get("flagmsg"));
					}
				}else{
					showToast("设置出错");
				}
				break;
			}
		}
	};
	/**
	 * Flag "7" builder: one 当前状态 row per record from its MSG value, followed by a separator.
	 */
	private void create_huzhengyewu_shenfenzheng() {//户籍业务办理-当前状态
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_clbh = new LinearLayout(this);// 当前状态
			layout_clbh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_clbh_title = new TextView(this);
			tv_clbh_title.setTextSize(15);
			tv_clbh_title.setPadding(15, 5, 0, 5);
			tv_clbh_title.setTextColor(getResources().getColor(R.color.black));
			tv_clbh_title.setText("当前状态:");
			TextView tv_clbh_value = new TextView(this);
			tv_clbh_value.setTextSize(15);
			tv_clbh_value.setPadding(15, 5, 0, 5);
			tv_clbh_value.setTextColor(getResources().getColor(R.color.blue));
			tv_clbh_value.setText(list.get(i).get("MSG"));
			layout_clbh.addView(tv_clbh_title);
			layout_clbh.addView(tv_clbh_value);
			
			ll_searchresult.addView(layout_clbh);
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}
		
	}
	
	/**
	 * Flag "6" builder. Each record gets rows for wfsj, wfdz and wfxw, then a decoded clbj row and
	 * the fkje amount. A decoded jkbj row and the cljgmc name follow, then a separator.
	 */
	private void create_jdcwf_view() {// 交通违法详细信息
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_wfsj = new LinearLayout(this);// 违法时间
			layout_wfsj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_wfsj_title = new TextView(this);
			tv_wfsj_title.setTextSize(15);
			tv_wfsj_title.setPadding(15, 5, 0, 5);
			tv_wfsj_title.setTextColor(getResources().getColor(R.color.black));
			tv_wfsj_title.setText("违法时间:");
			TextView tv_wfsj_value = new TextView(this);
			tv_wfsj_value.setTextSize(15);
			tv_wfsj_value.setPadding(15, 5, 0, 5);
			tv_wfsj_value.setTextColor(getResources().getColor(R.color.blue));
			tv_wfsj_value.setText(list.get(i).get("wfsj"));
			layout_wfsj.addView(tv_wfsj_title);
			layout_wfsj.addView(tv_wfsj_value);
			
			ll_searchresult.addView(layout_wfsj);
			
			LinearLayout layout_wfdz = new LinearLayout(this);// 违法地址
			layout_wfdz.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_wfdz_title = new TextView(this);
			tv_wfdz_title.setTextSize(15);
			tv_wfdz_title.setPadding(15, 5, 0, 5);
			tv_wfdz_title.setTextColor(getResources().getColor(R.color.black));
			tv_wfdz_title.setText("违法地址:");
			TextView tv_wfdz_value = new TextView(this);
			tv_wfdz_value.setTextSize(15);
			tv_wfdz_value.setPadding(15, 5, 0, 5);
			tv_wfdz_value.setTextColor(getResources().getColor(R.color.blue));
			tv_wfdz_value.setText(list.get(i).get("wfdz"));
			layout_wfdz.addView(tv_wfdz_title);
			layout_wfdz.addView(tv_wfdz_value);
			
			ll_searchresult.addView(layout_wfdz);
			
			LinearLayout layout_wfxw = new LinearLayout(this);// 违法行为
			layout_wfxw.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_wfxw_title = new TextView(this);
			tv_wfxw_title.setTextSize(15);
			tv_wfxw_title.setPadding(15, 5, 0, 5);
			tv_wfxw_title.setTextColor(getResources().getColor(R.color.black));
			tv_wfxw_title.setText("违法行为:");
			TextView tv_wfxw_value = new TextView(this);
			tv_wfxw_value.setTextSize(15);
			tv_wfxw_value.setPadding(15, 5, 0, 5);
			tv_wfxw_value.setTextColor(getResources().getColor(R.color.blue));
			tv_wfxw_value.setText(list.get(i).get("wfxw"));
			layout_wfxw.addView(tv_wfxw_title);
			layout_wfxw.addView(tv_wfxw_value);
			
			ll_searchresult.addView(layout_wfxw);
			
			LinearLayout layout_clbj = new LinearLayout(this);// 处理标记
			layout_clbj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_clbj_title = new TextView(this);
			tv_clbj_title.setTextSize(15);
			tv_clbj_title.setPadding(15, 5, 0, 5);
			tv_clbj_title.setTextColor(getResources().getColor(R.color.black));
			tv_clbj_title.setText("处理标记:");
			TextView tv_clbj_value = new TextView(this);
			tv_clbj_value.setTextSize(15);
			tv_clbj_value.setPadding(15, 5, 0, 5);
			// clbj must not be null, since equals is called on it. Exactly "0" becomes 未处理 in red;
			// any other value, such as "1" or "9", becomes 已处理 in blue.
			String clbj=list.get(i).get("clbj");
			if(clbj.equals("0")){
				clbj="未处理";
				tv_clbj_value.setTextColor(getResources().getColor(R.color.red));
			}else{
				clbj="已处理";
				tv_clbj_value.setTextColor(getResources().getColor(R.color.blue));
			}
			tv_clbj_value.setText(clbj);
			layout_clbj.addView(tv_clbj_title);
			layout_clbj.addView(tv_clbj_value);
			
			ll_searchresult.addView(layout_clbj);
			
			LinearLayout layout_fkje = new LinearLayout(this);// 罚款金额
			layout_fkje.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_fkje_title = new TextView(this);
			tv_fkje_title.setTextSize(15);
			tv_fkje_title.setPadding(15, 5, 0, 5);
			tv_fkje_title.setTextColor(getResources().getColor(R.color.black));
			tv_fkje_title.setText("罚款金额:");
			TextView tv_fkje_value = new TextView(this);
			tv_fkje_value.setTextSize(15);
			tv_fkje_value.setPadding(10, 5, 0, 0);
			tv_fkje_value.setTextColor(getResources().getColor(R.color.blue));
			tv_fkje_value.setText(list.get(i).get("fkje"));
			layout_fkje.addView(tv_fkje_title);
			layout_fkje.addView(tv_fkje_value);
			
			ll_searchresult.addView(layout_fkje);
			
			LinearLayout layout_jkbj = new LinearLayout(this);// 交款标记
			layout_jkbj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jkbj_title = new TextView(this);
			tv_jkbj_title.setTextSize(15);
			tv_jkbj_title.setPadding(15, 5, 0, 5);
			tv_jkbj_title.setTextColor(getResources().getColor(R.color.black));
			tv_jkbj_title.setText("交款标记:");
			TextView tv_jkbj_value = new TextView(this);
			tv_jkbj_value.setTextSize(15);
			tv_jkbj_value.setPadding(15, 5, 0, 5);
			tv_jkbj_value.setTextColor(getResources().getColor(R.color.blue));
			// Same rule as clbj but without a color change: "0" becomes 未交款 and every other
			// non-null value becomes 已缴纳.
			String jkbj=list.get(i).get("jkbj");
			if(jkbj.equals("0")){
				jkbj="未交款";
			}else{
				jkbj="已缴纳";
			}
			tv_jkbj_value.setText(jkbj);
			layout_jkbj.addView(tv_jkbj_title);
			layout_jkbj.addView(tv_jkbj_value);
			
			ll_searchresult.addView(layout_jkbj);
			
			LinearLayout layout_cljgmc = new LinearLayout(this);// 处理机关名称
			layout_cljgmc.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_cljgmc_title = new TextView(this);
			tv_cljgmc_title.setTextSize(15);
			tv_cljgmc_title.setPadding(15, 5, 0, 5);
			tv_cljgmc_title.setTextColor(getResources().getColor(R.color.black));
			tv_cljgmc_title.setText("处理机关名称:");
			TextView tv_cljgmc_value = new TextView(this);
			tv_cljgmc_value.setTextSize(15);
			tv_cljgmc_value.setPadding(15, 5, 0, 5);
			tv_cljgmc_value.setTextColor(getResources().getColor(R.color.blue));			
			tv_cljgmc_value.setText(list.get(i).get("cljgmc"));
			layout_cljgmc.addView(tv_cljgmc_title);
			layout_cljgmc.addView(tv_cljgmc_value);
			
			ll_searchresult.addView(layout_cljgmc);
			
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}
	}

	/**
	 * Flag "5" builder: five rows per record from applyno, applytime, biztype, status and
	 * statusInfo, shown as given, then a separator.
	 */
	private void create_jiaoguan_view() {
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_applyno = new LinearLayout(this);
			layout_applyno.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_applyno_title = new TextView(this);
			tv_applyno_title.setTextSize(15);
			tv_applyno_title.setPadding(15, 5, 0, 5);
			tv_applyno_title.setTextColor(getResources().getColor(R.color.black));
			tv_applyno_title.setText("业务申请办理流水号:");
			TextView tv_applyno_value = new TextView(this);
			tv_applyno_value.setTextSize(15);
			tv_applyno_value.setPadding(15, 5, 0, 5);
			tv_applyno_value.setTextColor(getResources().getColor(R.color.blue));
			tv_applyno_value.setText(list.get(i).get("applyno"));
			layout_applyno.addView(tv_applyno_title);
			layout_applyno.addView(tv_applyno_value);
			
			ll_searchresult.addView(layout_applyno);
			
			LinearLayout layout_applytime = new LinearLayout(this);
			layout_applytime.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_applytime_title = new TextView(this);
			tv_applytime_title.setTextSize(15);
			tv_applytime_title.setPadding(15, 5, 0, 5);
			tv_applytime_title.setTextColor(getResources().getColor(R.color.black));
			tv_applytime_title.setText("业务申请日期:");
			TextView tv_applytime_value = new TextView(this);
			tv_applytime_value.setTextSize(15);
			tv_applytime_value.setPadding(15, 5, 0, 5);
			tv_applytime_value.setTextColor(getResources().getColor(R.color.blue));
			tv_applytime_value.setText(list.get(i).get("applytime"));
			layout_applytime.addView(tv_applytime_title);
			layout_applytime.addView(tv_applytime_value);
			
			ll_searchresult.addView(layout_applytime);
			
			LinearLayout layout_biztype = new LinearLayout(this);
			layout_biztype.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_biztype_title = new TextView(this);
			tv_biztype_title.setTextSize(15);
			tv_biztype_title.setPadding(15, 5, 0, 5);
			tv_biztype_title.setTextColor(getResources().getColor(R.color.black));
			tv_biztype_title.setText("业务类型:");
			TextView tv_biztype_value = new TextView(this);
			tv_biztype_value.setTextSize(15);
			tv_biztype_value.setPadding(15, 5, 0, 5);
			tv_biztype_value.setTextColor(getResources().getColor(R.color.blue));
			tv_biztype_value.setText(list.get(i).get("biztype"));
			layout_biztype.addView(tv_biztype_title);
			layout_biztype.addView(tv_biztype_value);
			
			ll_searchresult.addView(layout_biztype);
			
			LinearLayout layout_status = new LinearLayout(this);
			layout_status.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_status_title = new TextView(this);
			tv_status_title.setTextSize(15);
			tv_status_title.setPadding(15, 5, 0, 5);
			tv_status_title.setTextColor(getResources().getColor(R.color.black));
			tv_status_title.setText("办理状态:");
			TextView tv_status_value = new TextView(this);
			tv_status_value.setTextSize(15);
			tv_status_value.setPadding(15, 5, 0, 5);
			tv_status_value.setTextColor(getResources().getColor(R.color.blue));
			tv_status_value.setText(list.get(i).get("status"));
			layout_status.addView(tv_status_title);
			layout_status.addView(tv_status_value);
			
			ll_searchresult.addView(layout_status);
			
			LinearLayout layout_statusinfo = new LinearLayout(this);
			layout_statusinfo.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_statusinfo_title = new TextView(this);
			tv_statusinfo_title.setTextSize(15);
			tv_statusinfo_title.setPadding(15, 5, 0, 5);
			tv_statusinfo_title.setTextColor(getResources().getColor(R.color.black));
			tv_statusinfo_title.setText("办理状态说明:");
			TextView tv_statusinfo_value = new TextView(this);
			tv_statusinfo_value.setTextSize(15);
			tv_statusinfo_value.setPadding(15, 5, 0, 5);
			tv_statusinfo_value.setTextColor(getResources().getColor(R.color.blue));
			tv_statusinfo_value.setText(list.get(i).get("statusInfo"));
			layout_statusinfo.addView(tv_statusinfo_title);
			layout_statusinfo.addView(tv_statusinfo_value);			
						
			
			ll_searchresult.addView(layout_statusinfo);
			
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线

		}

	}
	/**
	 * Flag "4" builder. Each record gets a progress row decoded from clzt, then its ywbh number,
	 * then a separator. Both values are read up front.
	 */
	private void create_churujing_view() {
		for (int i = 0; i < list.size(); i++) {
			String status=list.get(i).get("clzt");
			String ywbh=list.get(i).get("ywbh");
			
			LinearLayout layout_status = new LinearLayout(this);
			layout_status.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_status_title = new TextView(this);
			
			// 办理情况显示为进度值
			 tv_status_title.setTextSize(15);
			 tv_status_title.setPadding(15, 5, 0, 5);
			 tv_status_title.setTextColor(getResources().getColor(R.color.black));
			 tv_status_title.setText("办理进度状态：");
			
			 // The value view gets no padding, unlike most value views in this class, so it sits
			 // directly against its label.
			 TextView tv_banliqingkuang_jindu_value=new TextView(this);
			 tv_banliqingkuang_jindu_value.setTextSize(15);
			 tv_banliqingkuang_jindu_value.setTextColor(getResources().getColor(R.color.red));		
			 // clzt must not be null. Codes "1" to "8" each set one fixed progress text, and the
			 // ifs cannot overlap. Any other code leaves the value view empty.
			 if (status.equals("1")) {
	   				tv_banliqingkuang_jindu_value.setText("正在受理中");
	   			 }
			 if (status.equals("2")) {
	   				tv_banliqingkuang_jindu_value.setText("正在审批中");
	   			 } 
			 if (status.equals("3")) {
	   				tv_banliqingkuang_jindu_value.setText("正在送港澳核查中");
	   			 } 
			 if (status.equals("4")) {
	   				tv_banliqingkuang_jindu_value.setText("正在排队待安排");
	   			 } 
			 if (status.equals("5")) {
	   				tv_banliqingkuang_jindu_value.setText("正在名单公布接受社会监督");
	   			 } 
			 if (status.equals("6")) {
	   				tv_banliqingkuang_jindu_value.setText("申请已获批准");
	   			 } 
			 if (status.equals("7")) {
	   				tv_banliqingkuang_jindu_value.setText("证件已签发");
	   			 } 
			 if (status.equals("8")) {
	   				tv_banliqingkuang_jindu_value.setText("证件已办理结束");
	   			 }
			 
			 layout_status.addView(tv_status_title);
			 layout_status.addView(tv_banliqingkuang_jindu_value);
			
			
			ll_searchresult.addView(layout_status);
			
			LinearLayout layout_ywbh = new LinearLayout(this);
			layout_ywbh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_ywbh_title = new TextView(this);
			tv_ywbh_title.setTextSize(15);
			tv_ywbh_title.setPadding(15, 5, 0, 5);
			tv_ywbh_title.setTextColor(getResources().getColor(R.color.black));
			tv_ywbh_title.setText("业务编号：");
			TextView tv_ywbh_value = new TextView(this);
			tv_ywbh_value.setTextSize(15);
			tv_ywbh_value.setText(ywbh);
			tv_ywbh_value.setTextColor(getResources().getColor(R.color.blue));
			layout_ywbh.addView(tv_ywbh_title);
			layout_ywbh.addView(tv_ywbh_value);
			ll_searchresult.addView(layout_ywbh);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}
	}
	/**
	 * Flag "3" builder. Each record gets rows for wfdz, wfsj and hphm, then hpzl decoded to a
	 * plate-type name, then wfxw, then a separator.
	 */
	private void create_jsrwf_result_view() {
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout_fzjg = new LinearLayout(this);
			layout_fzjg.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_wfdz_title = new TextView(this);
			tv_wfdz_title.setTextSize(15);
			tv_wfdz_title.setPadding(15, 5, 0, 5);
			tv_wfdz_title.setTextColor(getResources().getColor(R.color.black));
			tv_wfdz_title.setText("违法地址:");
			TextView tv_wfdz_value = new TextView(this);
			tv_wfdz_value.setTextSize(15);
			tv_wfdz_value.setPadding(15, 5, 0, 5);
			tv_wfdz_value.setTextColor(getResources().getColor(R.color.blue));
			tv_wfdz_value.setText(list.get(i).get("wfdz"));
			layout_fzjg.addView(tv_wfdz_title);
			layout_fzjg.addView(tv_wfdz_value);
			ll_searchresult.addView(layout_fzjg);

			LinearLayout layout_jszh = new LinearLayout(this);
			layout_jszh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jszh_title = new TextView(this);
			tv_jszh_title.setTextSize(15);
			tv_jszh_title.setPadding(15, 5, 0, 5);
			tv_jszh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jszh_title.setText("违法时间:");
			TextView tv_jszh_value = new TextView(this);
			tv_jszh_value.setTextSize(15);
			tv_jszh_value.setPadding(15, 5, 0, 5);
			tv_jszh_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jszh_value.setText(list.get(i).get("wfsj"));
			layout_jszh.addView(tv_jszh_title);
			layout_jszh.addView(tv_jszh_value);
			ll_searchresult.addView(layout_jszh);

			LinearLayout layout_jdczh = new LinearLayout(this);
			layout_jdczh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jdczh_title = new TextView(this);
			tv_jdczh_title.setTextSize(15);
			tv_jdczh_title.setPadding(15, 5, 0, 5);
			tv_jdczh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jdczh_title.setText("号牌号码:");
			TextView tv_jdczh_value = new TextView(this);
			tv_jdczh_value.setTextSize(15);
			tv_jdczh_value.setPadding(15, 5, 0, 5);
			tv_jdczh_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jdczh_value.setText(list.get(i).get("hphm"));
			layout_jdczh.addView(tv_jdczh_title);
			layout_jdczh.addView(tv_jdczh_value);
			ll_searchresult.addView(layout_jdczh);

			LinearLayout layout_jzkssj = new LinearLayout(this);
			layout_jzkssj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jzkssj_title = new TextView(this);
			tv_jzkssj_title.setTextSize(15);
			tv_jzkssj_title.setPadding(15, 5, 0, 5);
			tv_jzkssj_title.setTextColor(getResources().getColor(R.color.black));
			tv_jzkssj_title.setText("号牌种类:");
			TextView tv_jzkssj_value = new TextView(this);
			tv_jzkssj_value.setTextSize(15);
			tv_jzkssj_value.setPadding(15, 5, 0, 5);
			tv_jzkssj_value.setTextColor(getResources().getColor(R.color.blue));
			// hpzl must not be null. Codes "01" to "14" are replaced by names. Once value holds a
			// name it no longer equals any later code, so the if order does not matter. An unknown
			// code such as "15" is shown as the raw code.
			String value = list.get(i).get("hpzl");
			if (value.equals("02")) {
				value = "小型汽车号牌";
			}
			if (value.equals("01")) {
				value = "大型汽车号牌";
			}
			if (value.equals("03")) {
				value = "普通摩托车号牌";
			}
			if (value.equals("04")) {
				value = "轻便摩托车号牌";
			}
			if (value.equals("05")) {
				value = "低速车号牌";
			}
			if (value.equals("06")) {
				value = "挂车号牌";
			}
			if (value.equals("07")) {
				value = "使馆车号牌";
			}
			if (value.equals("08")) {
				value = "使馆摩托车号牌";
			}
			if (value.equals("09")) {
				value = "领馆汽车号牌";
			}
			if (value.equals("10")) {
				value = "领馆摩托车号牌";
			}
			if (value.equals("11")) {
				value = "教练车号牌";
			}
			if (value.equals("12")) {
				value = "交流摩托车号牌";
			}
			if (value.equals("13")) {
				value = "警用汽车号牌";
			}
			if (value.equals("14")) {
				value = "警用摩托车号牌";
			}			
			tv_jzkssj_value.setText(value);
			layout_jzkssj.addView(tv_jzkssj_title);
			layout_jzkssj.addView(tv_jzkssj_value);
			ll_searchresult.addView(layout_jzkssj);

			LinearLayout layout_jzjzrq = new LinearLayout(this);
			layout_jzjzrq.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jzjzrq_title = new TextView(this);
			tv_jzjzrq_title.setTextSize(15);
			tv_jzjzrq_title.setPadding(15, 5, 0, 5);
			tv_jzjzrq_title.setTextColor(getResources().getColor(R.color.black));
			tv_jzjzrq_title.setText("违法行为:");
			TextView tv_jzjzrq_value = new TextView(this);
			tv_jzjzrq_value.setTextSize(15);
			// The last row gets 10 bottom padding instead of 5, leaving extra space above the
			// separator.
			tv_jzjzrq_value.setPadding(15, 5, 0, 10);
			tv_jzjzrq_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jzjzrq_value.setText(list.get(i).get("wfxw"));
			layout_jzjzrq.addView(tv_jzjzrq_title);
			layout_jzjzrq.addView(tv_jzjzrq_value);

			ll_searchresult.addView(layout_jzjzrq);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}
	}

	/**
	 * Flag "1" builder. Each record gets rows for ljjf and ztmc, then syrq, yxqs and yxqz, each
	 * cut to its first ten characters. A separator follows.
	 */
	private void create_jsz_result_view() {
		for (int i = 0; i < list.size(); i++) {

			LinearLayout layout_fzjg = new LinearLayout(this);
			layout_fzjg.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_fzjg_title = new TextView(this);
			tv_fzjg_title.setTextSize(15);
			tv_fzjg_title.setPadding(15, 5, 0, 5);
			tv_fzjg_title.setTextColor(getResources().getColor(R.color.black));
			tv_fzjg_title.setText("记分:");
			TextView tv_fzjg_value = new TextView(this);
			tv_fzjg_value.setTextSize(15);
			tv_fzjg_value.setPadding(15, 5, 0, 5);
			tv_fzjg_value.setTextColor(getResources().getColor(R.color.blue));
			tv_fzjg_value.setText(list.get(i).get("ljjf"));
			layout_fzjg.addView(tv_fzjg_title);
			layout_fzjg.addView(tv_fzjg_value);
			ll_searchresult.addView(layout_fzjg);

			LinearLayout layout_jszh = new LinearLayout(this);
			layout_jszh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jszh_title = new TextView(this);
			tv_jszh_title.setTextSize(15);
			tv_jszh_title.setPadding(15, 5, 0, 5);
			tv_jszh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jszh_title.setText("状态:");
			TextView tv_jszh_value = new TextView(this);
			tv_jszh_value.setTextSize(15);
			tv_jszh_value.setPadding(15, 5, 0, 5);
			tv_jszh_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jszh_value.setText(list.get(i).get("ztmc"));
			layout_jszh.addView(tv_jszh_title);
			layout_jszh.addView(tv_jszh_value);
			ll_searchresult.addView(layout_jszh);

			LinearLayout layout_jdczh = new LinearLayout(this);
			layout_jdczh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jdczh_title = new TextView(this);
			tv_jdczh_title.setTextSize(15);
			tv_jdczh_title.setPadding(15, 5, 0, 5);
			tv_jdczh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jdczh_title.setText("下一体检日期:");
			TextView tv_jdczh_value = new TextView(this);
			tv_jdczh_value.setTextSize(15);
			tv_jdczh_value.setPadding(15, 5, 0, 5);
			tv_jdczh_value.setTextColor(getResources().getColor(R.color.blue));
			// Unlike the flag "2" builder, these three date fields are cut without a length check.
			// Each must be present and at least ten characters long, or substring throws and
			// building stops.
			String syrq = list.get(i).get("syrq");
			tv_jdczh_value.setText(syrq.substring(0, 10));
			layout_jdczh.addView(tv_jdczh_title);
			layout_jdczh.addView(tv_jdczh_value);
			ll_searchresult.addView(layout_jdczh);

			LinearLayout layout_jzkssj = new LinearLayout(this);
			layout_jzkssj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jzkssj_title = new TextView(this);
			tv_jzkssj_title.setTextSize(15);
			tv_jzkssj_title.setPadding(15, 5, 0, 5);
			tv_jzkssj_title.setTextColor(getResources().getColor(R.color.black));
			tv_jzkssj_title.setText("有效期始:");
			TextView tv_jzkssj_value = new TextView(this);
			tv_jzkssj_value.setTextSize(15);
			tv_jzkssj_value.setPadding(15, 5, 0, 5);
			tv_jzkssj_value.setTextColor(getResources().getColor(R.color.blue));
			String yxqs = list.get(i).get("yxqs");
			tv_jzkssj_value.setText(yxqs.substring(0, 10));
			layout_jzkssj.addView(tv_jzkssj_title);
			layout_jzkssj.addView(tv_jzkssj_value);
			ll_searchresult.addView(layout_jzkssj);

			LinearLayout layout_jzjzrq = new LinearLayout(this);
			layout_jzjzrq.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jzjzrq_title = new TextView(this);
			tv_jzjzrq_title.setTextSize(15);
			tv_jzjzrq_title.setPadding(15, 5, 0, 5);
			tv_jzjzrq_title.setTextColor(getResources().getColor(R.color.black));
			tv_jzjzrq_title.setText("有效期止:");
			TextView tv_jzjzrq_value = new TextView(this);
			tv_jzjzrq_value.setTextSize(15);
			tv_jzjzrq_value.setPadding(15, 5, 0, 5);
			tv_jzjzrq_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jzjzrq_value.setText(list.get(i).get("yxqz").substring(0, 10));
			layout_jzjzrq.addView(tv_jzjzrq_title);
			layout_jzjzrq.addView(tv_jzjzrq_value);

			ll_searchresult.addView(layout_jzjzrq);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}

	}

	/**
	 * Flag "2" builder. Each record gets rows for cllxmc, then yxqz and qzbfqz (each at most ten
	 * characters), then ztmc, then a separator.
	 */
	private void get_jdc_result_view() {
		for (int i = 0; i < list.size(); i++) {

			LinearLayout layout_fzjg = new LinearLayout(this);
			layout_fzjg.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_fzjg_title = new TextView(this);
			tv_fzjg_title.setTextSize(15);
			tv_fzjg_title.setPadding(15, 5, 0, 5);
			tv_fzjg_title.setTextColor(getResources().getColor(R.color.black));
			tv_fzjg_title.setText("车辆类型:");
			TextView tv_fzjg_value = new TextView(this);
			tv_fzjg_value.setTextSize(15);
			tv_fzjg_value.setPadding(15, 5, 0, 5);
			tv_fzjg_value.setTextColor(getResources().getColor(R.color.blue));
			tv_fzjg_value.setText(list.get(i).get("cllxmc"));
			layout_fzjg.addView(tv_fzjg_title);
			layout_fzjg.addView(tv_fzjg_value);
			ll_searchresult.addView(layout_fzjg);
			
			LinearLayout layout_jszh = new LinearLayout(this);//检验有效期止
			layout_jszh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jszh_title = new TextView(this);
			tv_jszh_title.setTextSize(15);
			tv_jszh_title.setPadding(15, 5, 0, 5);
			tv_jszh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jszh_title.setText("检验有效期止:");
			TextView tv_jszh_value = new TextView(this);
			tv_jszh_value.setTextSize(15);
			tv_jszh_value.setPadding(15, 5, 0, 5);
			tv_jszh_value.setTextColor(getResources().getColor(R.color.blue));
			// Cut only when at least ten characters long. A 19-character value shows its first
			// ten, and a 7-character value is shown whole. A null value still fails at length().
			String yxqz = list.get(i).get("yxqz");
			if (yxqz.length() >= 10) {
				tv_jszh_value.setText(yxqz.substring(0, 10));
			} else {
				tv_jszh_value.setText(yxqz);
			}
			layout_jszh.addView(tv_jszh_title);
			layout_jszh.addView(tv_jszh_value);
			ll_searchresult.addView(layout_jszh);

			LinearLayout layout_jdczh = new LinearLayout(this);
			layout_jdczh.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jdczh_title = new TextView(this);
			tv_jdczh_title.setTextSize(15);
			tv_jdczh_title.setPadding(15, 5, 0, 5);
			tv_jdczh_title.setTextColor(getResources().getColor(R.color.black));
			tv_jdczh_title.setText("强制报废期止:");
			TextView tv_jdczh_value = new TextView(this);
			tv_jdczh_value.setTextSize(15);
			tv_jdczh_value.setPadding(15, 5, 0, 5);
			tv_jdczh_value.setTextColor(getResources().getColor(R.color.blue));
			// Same length guard as yxqz: values of ten or more characters are cut to the first
			// ten, and shorter ones are shown unchanged.
			String qzbfqz = list.get(i).get("qzbfqz");
			if (qzbfqz.length() >= 10) {
				tv_jdczh_value.setText(qzbfqz.substring(0, 10));
			} else {
				tv_jdczh_value.setText(qzbfqz);
			}
			layout_jdczh.addView(tv_jdczh_title);
			layout_jdczh.addView(tv_jdczh_value);
			ll_searchresult.addView(layout_jdczh);

			LinearLayout layout_jzkssj = new LinearLayout(this);
			layout_jzkssj.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_jzkssj_title = new TextView(this);
			tv_jzkssj_title.setTextSize(15);
			tv_jzkssj_title.setPadding(15, 5, 0, 5);
			tv_jzkssj_title.setTextColor(getResources().getColor(R.color.black));
			tv_jzkssj_title.setText("机动车状态:");
			TextView tv_jzkssj_value = new TextView(this);
			tv_jzkssj_value.setTextSize(15);
			tv_jzkssj_value.setPadding(15, 5, 0, 5);
			tv_jzkssj_value.setTextColor(getResources().getColor(R.color.blue));
			tv_jzkssj_value.setText(list.get(i).get("ztmc"));
			layout_jzkssj.addView(tv_jzkssj_title);
			layout_jzkssj.addView(tv_jzkssj_value);
			ll_searchresult.addView(layout_jzkssj);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fengexian);
			iv.setPadding(5, 0, 5, 0);
			ll_searchresult.addView(iv); // 画分割线
		}

	}
	
	/**
	 * Flag "9" builder. Instead of building rows in code, it inflates a fresh item layout per
	 * record and fills four of its text views from the map.
	 */
	private void createHuzhengView() {
		
		for (int i = 0; i < list.size(); i++) {
			// Inflating with a null parent skips the item root's layout attributes. addView then
			// gives it the container's default layout parameters.
			View view = LayoutInflater.from(this).inflate(R.layout.item_huzheng_result, null);
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);//业务编号
			TextView tv_type = (TextView) view.findViewById(R.id.tv_type);//业务类型
			TextView tv_waiting_num = (TextView) view.findViewById(R.id.tv_waiting_num);//等待人数
			// Shows the map's haspieNum value.
			TextView tv_has_pie_num = (TextView) view.findViewById(R.id.tv_has_pie_num);
			
			Map<String, String> map = list.get(i);
			tv_number.setText(map.get("transactNum"));
			tv_type.setText(map.get("businessTypeName"));
			tv_waiting_num.setText(map.get("waitingNum"));
			tv_has_pie_num.setText(map.get("haspieNum"));
			
			ll_searchresult.addView(view);
		}
	}
	
	
}
