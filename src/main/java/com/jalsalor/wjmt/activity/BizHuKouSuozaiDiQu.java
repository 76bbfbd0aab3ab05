/*
 * Lets the user pick an area from a list backed by the local table t_hukou and returns its id and
 * name as area_code and name. On first use the table is filled from the raw resource R.raw.hukou,
 * which parseBirthplace reads into BirthPlace id/name pairs. The isLocal extra sets both the query
 * and the result code: mode 0 lists ids containing x4401 and returns 101, and mode 3 lists ids
 * matching 44%00 and returns 102. Mode 1 first shows three-character ids; tapping one of them
 * opens its child rows, and tapping a longer id returns 101.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wojingtong.adapter.HuKouAdapter;
import com.jalsalor.wojingtong.vo.BirthPlace;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BizHuKouSuozaiDiQu extends BaseActivity {
	private Button btn_back;
	private ListView list;
	private Context context;
	private List<HashMap<String, String>> lists;
	private HuKouAdapter adapter;
	private DBService db;
	/**
	 * 选择模式，决定查询的地区范围及返回的结果码
	 * */
	private int isLocal;
	private String area_id;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_hukoudi);
		context=this;
		db = new DBService(context);
		isLocal=getIntent().getIntExtra("isLocal", -1);
		area_id=getIntent().getStringExtra("id");
		
		initView();
		getData();
		setData();
	
	}

	private void getData() {
		String sql = null;
		// In mode 1 with a non-empty area_id, or for any mode other than 0, 1 or 3, sql stays
		// null.
		if (isLocal==0) {
			sql = "select * from t_hukou where id like '%x4401%'";
		} else if(isLocal==1) {
			if (TextUtils.isEmpty(area_id)) {
				sql = "select * from t_hukou where length(id) = 3";
			}
			
		}else if (isLocal==3){
			
			sql = "select *from t_hukou where id like '44%00'";
		}
		// The table is filled before the mode query runs, so the first query already sees rows.
		if (db.query("select id from t_hukou").isEmpty()) {
			initData();
		}
		lists = db.query(sql);
	}

	private void setData() {
		// An empty result leaves the previous adapter in place, so the list keeps its old rows.
		if (lists!=null&&lists.size()>0) {
			adapter = new HuKouAdapter(context, lists);
			list.setAdapter(adapter);
		}
	}


	
	private void initData() {
		List<BirthPlace> bList;
		try {
			bList = parseBirthplace();
			for(int i=0;i<bList.size();i++){
				BirthPlace place = bList.get(i);
				// One insert is made per parsed place; an exception stops the remaining inserts
				// and keeps the rows already written.
				String sql ="insert into t_hukou (id,name)values('"+place.getId()+"','"+place.getName()+"')";
				db.update(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		list=(ListView) findViewById(R.id.ls_quyu);
		btn_back.setOnClickListener(this);
		 
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				HashMap<String, String> map = lists.get(arg2);
				// The first two characters of the id build the child query; for example, tapping
				// id "123" in mode 1 selects ids like '12%00'.
				String id = map.get("id").substring(0, 2);
				if (isLocal==0) {
					Intent intent = new Intent();
					intent.putExtra("area_code", map.get("id"));
					intent.putExtra("name", map.get("name"));
					setResult(101, intent);
					finish();
					
				} else if(isLocal==1){
					// In mode 1, ids longer than three characters are final choices; shorter ones
					// open their children.
					if (map.get("id").length()>3) {
						Intent intent = new Intent();
						intent.putExtra("area_code", map.get("id"));
						intent.putExtra("name", map.get("name"));
						setResult(101, intent);
						finish();
					}else{ // 进入下一级列表
						String sql ="select *from t_hukou where id like '"+id+"%00'";
						List<HashMap<String, String>> children = db.query(sql);
						if (children!=null&&children.size()>0) {
							lists = children;
							setData();
						}
					}
				}else {
					Intent intent = new Intent();
					intent.putExtra("area_code", map.get("id"));
					intent.putExtra("name", map.get("name"));
					setResult(102, intent);
					finish();
				}
				
				
			}
		});
	
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (isLocal==1) {
				// In mode 1, a first row with an id longer than three characters means a child
				// list is shown, so back returns to the top level instead of closing; this reads
				// lists.get(0), so lists must not be empty.
				if (lists.get(0).get("id").length()>3) {
					String sql ="select * from t_hukou where length(id) = 3";
					lists = db.query(sql);
					setData();
					break;
				}
			}
			this.finish();
			break;
		}
	}
	
	/**
	 * 解析出birthplace
	 * @return
	 * @throws Exception
	 */
	private List<BirthPlace> parseBirthplace()throws Exception{
		InputStream in = getResources().openRawResource(R.raw.hukou); 
		try {
		List<BirthPlace> bList=new ArrayList<BirthPlace>();
		BirthPlace birthPlace = null;
		
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例   
		 parser.setInput(in, "UTF-8");               //设置输入流 并指明编码方式
		 int eventType = parser.getEventType(); 
		 boolean isId = false;
		 
		 while(eventType != XmlPullParser.END_DOCUMENT){
			 switch (eventType) {
			case XmlPullParser.START_TAG:
				// Each dict element starts a new BirthPlace. A key whose text is "id" routes the
				// next string into the id, and any other key routes it into the name; for example,
				// dict(key id, string A, key name, string B) gives id A and name B.
				if("dict".equals(parser.getName())){
					birthPlace = new BirthPlace();
				}
				if("key".equals(parser.getName())){
					if (parser.nextText().equals("id")) {
						isId=true;
					}else{
						isId=false;
					}
				}
				if("string".equals(parser.getName())){
					if (isId== true) {
						birthPlace.setId(parser.nextText());
					}else{
						birthPlace.setName(parser.nextText());
					}
				
				}
				
				break;
			case XmlPullParser.END_TAG:
				if("dict".equals(parser.getName())){
					// A place is added only when its dict closes, after both strings have been
					// read.
					bList.add(birthPlace);
				}
				break;
			}
			eventType=parser.next();
		 }
		 
		 
		 
		return bList;
		} finally {
			// The stream is closed whether parsing returns or throws.
			in.close();
		}
	}
	
	
	
	
}
