/*
 * Lists the locally stored appointment records whose end time has not yet passed. On creation it
 * binds the views and reads every YuyueSuccess row through DBUtil. An empty table reveals the
 * no-data text; otherwise the rows become maps for a YuyueAdapter on the list view. It then
 * reports a page tag through InterfaceWJTImpl, and the back button closes the screen.
 */
package com.jalsalor.wjmt.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wojingtong.adapter.YuyueAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.YuyueSuccess;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizChurujing4Activity extends BaseActivity {

	private Button btn_back;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ListView listview;
	
	public TextView tv_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_churujing4);
		initLayout();
		
		getData();//获得数据库数据
		
		new InterfaceWJTImpl().sendMsg2("page90");
	}

	private void getData() 
	{
		DBUtil dbUtils=new DBUtil(this, YuyueSuccess.class);
		List<YuyueSuccess> list=(List<YuyueSuccess>) dbUtils.queryAll();
		// The value 0 passed to setVisibility is View.VISIBLE; the adapter is set only in the
		// non-empty branch.
		if(list.size()==0)
		{
			tv_no_data.setVisibility(0);
		}else
		{
			addItem(list);
		}
		// The helper is closed after addItem has copied every needed field into data.
		dbUtils.close();
	}

	private void addItem(List<YuyueSuccess> list) 
	{
		YuyueSuccess yuyueSuccess = null;
		for (int i = 0; i < list.size(); i++) 
		{
			yuyueSuccess = list.get(i);//得到数据填充到data里面
			Map<String, Object> map = new HashMap<String, Object>();
			String sldw=yuyueSuccess.getSLDW();
			Log.i("sldw>>>>>>", sldw);
			
			String WSYYRQ = yuyueSuccess.getWSYYRQ();
			// 取日期部分和最后一个"-"之后的结束时间，拼成完整的结束时间
			String endtime = WSYYRQ.substring(0, WSYYRQ.indexOf(" ")) + " " + WSYYRQ.substring(WSYYRQ.lastIndexOf("-") + 1, WSYYRQ.length());
			// Example: a value shaped "D 09:00:00-11:30:00" yields endtime "D 11:30:00", which
			// must match this pattern to parse.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date(System.currentTimeMillis());//得到当前时间
			
			Date tempdate = null;
			try {
				tempdate = df.parse(endtime);// 要判断的时间
			} catch (ParseException e) {
				Log.e("PROCESS", e.getMessage());
			}
			if(tempdate != null && tempdate.after(now))//结束时间晚于当前时间（未过期）才显示
			{
				syso("id=" + yuyueSuccess.getYuyuesuccessId());
				map.put("yuyuesuccessId", yuyueSuccess.getYuyuesuccessId());
				map.put("YYYWBH", yuyueSuccess.getYYYWBH());
				map.put("BOOKINGCODE", yuyueSuccess.getBOOKINGCODE());
				map.put("WSYYRQ", WSYYRQ);
				map.put("SLDW", sldw);
				data.add(map);
			}
		}
		// The adapter is built once from the accumulated list, so rows ending at or before now
		// never appear.
		YuyueAdapter adapter = new YuyueAdapter(this,data);
		listview.setAdapter(adapter);
	}

	private void initLayout() 
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
