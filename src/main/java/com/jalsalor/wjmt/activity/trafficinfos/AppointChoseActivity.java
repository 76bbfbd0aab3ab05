/*
 * Lets the user pick an appointment date, then a branch, then a time slot, and only then continue
 * to ConfirmAppointInfosActivity. Each server call runs on its own worker thread, stores its reply
 * in a field and posts a message code; mHandler then reads that field on the main thread. Picking
 * a date loads its branches and clears the branch and time. The branch comes back from
 * BranchSelectActivity and clears the time. Time slots are fetched on demand and shown in a
 * dialog. Each pick is also copied into FilloutVerificationActivity.cardInfo, which is how later
 * screens get the choices.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointChoseActivity extends BaseActivity{
	
	private Button btn_back,btn_next;
	private TextView choose_branch,choose_time;
	private Spinner choose_date;
	/**
	 * Message codes that the worker threads post and that handleMessage dispatches on.
	 */
	private static final int GET_BRANCH=0x1001,GET_DATE=0x1002,GET_TIME=0x1003;
	private List<HashMap<String, String>> dates,branchs,times;
	/**
	 * Raw server replies as the handler reads them: "flag" equal to "1" means success, "list"
	 * holds the rows, and "flagmsg" holds the error text.
	 */
	private HashMap<String, Object> datesReturn,branchsReturn,timesReturn;
	private HashMap<String,String> mapChoose;
	/**
	 * Current selections, which saveData and getTimeInfo check; null or empty means not chosen
	 * yet.
	 */
	private String appointDate,appointBranchCode,appointBranchName,sjdbh;
	/**
	 * Static handle that other screens of the flow use to finish this one. onDestroy clears it
	 * only if it still points to this instance, so an older instance being destroyed cannot clear
	 * a newer one.
	 */
	public static AppointChoseActivity instance;
	/**
	 * The Handler is created with the activity, so handleMessage runs on the main thread and may
	 * touch views.
	 */
	private Handler mHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==GET_DATE){
				dismissDialog();
				if(datesReturn!=null){
					Object flag=datesReturn.get("flag");
					// Uses String equality, so a missing flag or a non-String flag goes to the
					// error branch.
					if("1".equals(flag)){
						dates=(List<HashMap<String, String>>) datesReturn.get("list");
						// The other views and click listeners are bound only after the dates have
						// loaded; until then only back works.
						initView();
					}else{
						showToast((String)datesReturn.get("flagmsg"));
					}
				}else{
					showToast("访问服务器出错!");
				}
			}else if(msg.what==GET_BRANCH){
				dismissDialog();
				if(branchsReturn!=null){
					Object flag=branchsReturn.get("flag");
					if("1".equals(flag)){
						branchs=(List<HashMap<String, String>>) branchsReturn.get("list");
						// A successful reply with a null or empty list keeps that value in branchs
						// and only shows a toast.
						if(branchs==null||branchs.size()==0){
							showToast("该日期无分所可预约");
						}
					}else{
						// On failure the list is reset to empty, so the branch picker never
						// receives branches left over from a previous date.
						branchs=new ArrayList<HashMap<String, String>>();
						showToast((String)branchsReturn.get("flagmsg"));
					}
				}else{
					showToast("访问服务器出错!");
				}
			}else if(msg.what==GET_TIME){
				// getTimeInfo shows no progress dialog, so this branch has nothing to dismiss.
				if(timesReturn!=null){
					Object flag=timesReturn.get("flag");
					if("1".equals(flag)){
						times=(List<HashMap<String, String>>) timesReturn.get("list");
						showDialog();
					}else{
						showToast("无预约时间");
					}
				}else{
					showToast("访问服务器出错!");
				}
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_chose);
		findViewById(R.id.btn_back).setOnClickListener(this);
		instance=this;
		// Starts loading dates at once; initView runs only after they arrive.
		getWebData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance==this){
			instance=null;
		}
	}

	/**
	 * The reply is stored in datesReturn before the message is sent, so the handler sees it when
	 * GET_DATE arrives.
	 */
	private void getWebData() {
		showProgressDialog(this);
		new Thread(new Runnable(){
			@Override
			public void run() {
				InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
				datesReturn=interfaceWJTImpl.getAppointDate();
				mHandler.sendEmptyMessage(GET_DATE);
			}
		}).start();
	}
	/**
	 * 获取网点数据
	 * @param date
	 */
	private void getPartBranch(final String date){
		showProgressDialog(this);
		new Thread(new Runnable(){
			@Override
			public void run() {
				InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
				branchsReturn=interfaceWJTImpl.getPartBranchInfo(date);
				mHandler.sendEmptyMessage(GET_BRANCH);
			}
		}).start();
		
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		choose_branch=(TextView)findViewById(R.id.choose_branch);
		choose_branch.setOnClickListener(this);
		choose_time=(TextView)findViewById(R.id.choose_time);
		choose_time.setOnClickListener(this);
		choose_date=(Spinner) findViewById(R.id.choose_date);
		// The spinner shows the "yyrq" value of each row of dates in tv_show.
		SimpleAdapter simpleAdapter=new SimpleAdapter(this, dates, R.layout.simple_adapter, new String[]{"yyrq"}, new int[]{R.id.tv_show});
		choose_date.setAdapter(simpleAdapter);
		choose_date.setPrompt("请选择预约日期");
		// Android calls onItemSelected for the spinner's initial selection, so the first date's
		// branches load without a tap.
		choose_date.setSelection(0);
		choose_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the row index in dates; for example, position 2 takes the third row's
				// "yyrq".
				appointDate=dates.get(arg2).get("yyrq");
				FilloutVerificationActivity.cardInfo.setYyrq(appointDate);
				getPartBranch(appointDate);
				// Branch and time depended on the old date, so they are cleared and must be picked
				// again.
				choose_time.setText("");
				choose_branch.setText("");
				appointBranchCode="";
				sjdbh="";
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			saveData();
			break;
		case R.id.choose_branch:
			Intent intent=new Intent(this,BranchSelectActivity.class);
    		Bundle b2 = new Bundle();      
    		// The cast needs a Serializable list; branchs is still null if no branch reply has
    		// arrived yet.
    		b2.putSerializable("branchs", (Serializable) branchs);   
    		intent.putExtras(b2); 
    		// onActivityResult matches the choice on resultCode 1002, not on this request code.
    		startActivityForResult(intent, 1002);
			break;
		case R.id.choose_time:
			getTimeInfo();
			break;
		}
	}

	/**
	 * Checks date, then branch, then time, and shows a toast for the first one missing. The
	 * choices already sit in cardInfo, so the intent carries nothing.
	 */
	private void saveData() {
		if(appointDate==null||"".equals(appointDate)){
			showToast("请选择预约日期");
		}else{
			if(appointBranchCode==null||"".equals(appointBranchCode)){
				showToast("请选择分所");
			}else{
				if(sjdbh==null||"".equals(sjdbh)){
					showToast("请选择时间段");
				}else{
					
					Intent intent=new Intent(this,ConfirmAppointInfosActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * 获取时间段
	 */
	private void getTimeInfo(){
		// Time slots depend on both date and branch, so both must be set before the request is
		// made.
		if(appointDate==null||"".equals(appointDate)){
			showToast("请选择预约日期");
		}else{
			if(appointBranchCode==null||"".equals(appointBranchCode)){
				showToast("请选择分所");
			}else{
				new Thread(new Runnable(){
					@Override
					public void run() {
						InterfaceWJTImpl interfaceWJTImpl=new InterfaceWJTImpl();
						// Reads appointBranchCode and appointDate at the moment the thread runs.
						timesReturn=interfaceWJTImpl.getTimes(appointBranchCode, appointDate);
						mHandler.sendEmptyMessage(GET_TIME);
					}
				}).start();
				
			}
		}
	}
	
	/**
	 * Lists the "sjd" text of each row of times in a dialog. Tapping a row closes the dialog,
	 * records that row's "xh" as sjdbh and copies both values into cardInfo.
	 */
	private void showDialog() {
		LayoutInflater factory=LayoutInflater.from(this);
		View view = factory.inflate(R.layout.dialoglayout3,null);
		final Dialog dialog = new Dialog(this, R.style.MyTheme);		
		ListView listview=(ListView) view.findViewById(R.id.lvShow);
		SimpleAdapter adapter=new SimpleAdapter(this, times, R.layout.simple_adapter, new String[]{"sjd"}, new int[]{R.id.tv_show});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog.dismiss();
				sjdbh=times.get(arg2).get("xh");
				choose_time.setText(times.get(arg2).get("sjd"));
				FilloutVerificationActivity.cardInfo.setSjdxh(sjdbh);
				FilloutVerificationActivity.cardInfo.setYysjdxs(times.get(arg2).get("sjd"));
			}
		});
	
		dialog.setContentView(view);
		dialog.show();
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, so a return with any result code other than 1002, such as
		// backing out, changes nothing.
		switch (resultCode) {
		case 1002:
			mapChoose=(HashMap<String, String>) data.getExtras().getSerializable("branchdata");//获取intent里面的bundle对象
			if(mapChoose!=null){
				choose_branch.setText(mapChoose.get("fsmc"));
				appointBranchCode=mapChoose.get("fsbh");
				FilloutVerificationActivity.cardInfo.setFsbh(mapChoose.get("fsbh"));
				FilloutVerificationActivity.cardInfo.setCgsbhxs(mapChoose.get("fsmc"));
				// A new branch makes the earlier time slot invalid, so it is cleared.
				choose_time.setText("");
				sjdbh="";
			}
			break;
		default:
			break;
		}
	}

}
