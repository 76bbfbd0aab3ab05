/*
 * Lists saved items from the local table t_resource_subject and lets the user open or remove them.
 * getData loads rows whose Collectionflag and FStatus are both '1' into the shared list field, and
 * the click handlers index that list by position. A tap opens BanshizhinanDetailedActivity when
 * CollectionType is "4" and NewsdetailedActivity otherwise. A confirmed long press clears the
 * row's flags and reloads the list.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wojingtong.adapter.ShoucangAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏类表
 *
 */
public class ShoucangActivity extends Activity {
	
	private ListView lv_shoucang;
	private ShoucangAdapter adapter;
	private Button btn_shoucang_back;
	private DBService db;      //数据库操作
	private List<HashMap<String, String>> list = null;  //用来存储所有信息
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang);
		new InterfaceWJTImpl().sendMsg2("page55");
		db = new DBService(this);      //实例化数据库
		lv_shoucang = (ListView) findViewById(R.id.lv_shoucang);
		btn_shoucang_back = (Button) findViewById(R.id.btn_shoucang_back);
		// Runs before any click can happen, since both list listeners read list.
		getData();                     //获取所有信息
				
		//点击listview
		lv_shoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String flag = list.get(position).get("CollectionType");
				String wap_url = list.get(position).get("Freqhtmlurl");
				String fid = list.get(position).get("FID");
				String Commentcount = list.get(position).get("Commentcount");
				String address = list.get(position).get("FExam1");
				
				String FName = list.get(position).get("FName");//从listview跳转页面传入标题值
				String FExam10 = list.get(position).get("FExam10");
				
				// Type "4" passes url, fid and address; every other type passes url, the type
				// itself, fid, comment count, FExam10 and the title.
				if(flag.equals("4")){
					Intent intent = new Intent(ShoucangActivity.this, BanshizhinanDetailedActivity.class);
					intent.putExtra("url", wap_url);
					intent.putExtra("fid", fid);
					intent.putExtra("address", address);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ShoucangActivity.this,NewsdetailedActivity.class);
					intent.putExtra("url", wap_url);
					intent.putExtra("flag", flag);
					intent.putExtra("fid", fid);
					intent.putExtra("Commentcount", Commentcount);
					intent.putExtra("FExam10", FExam10);
					intent.putExtra("FName", FName);//从listview跳转页面传入标题值
					System.out.println("ShoucangActivity.FExam10="+FExam10);
					startActivity(intent);
				}
			}
		});
		
		//长按删除
		lv_shoucang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// fid and the timestamp are captured when the dialog opens, so confirming acts on
				// the pressed row even if list is replaced in the meantime.
				final String fid = list.get(position).get("FID");
				Date currentTime = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				final String dateString = formatter.format(currentTime);//获得当前时间
				new AlertDialog.Builder(ShoucangActivity.this).setTitle("提示")
				.setMessage("你确定要删除这条收藏吗？")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The row is kept, but its flags are set to '0', which
										// drops it from getData's query. fid is quoted and escaped
										// by sqlEscapeString, and the time goes in as yyyy-MM-dd
										// HH:mm:ss.
										db.update("update t_resource_subject set Collectionflag = '0',CollectionType ='0', Collectiontime = '"+dateString+"' where FID = "+ DatabaseUtils.sqlEscapeString(String.valueOf(fid)));
										Toast.makeText(ShoucangActivity.this, "取消收藏！", Toast.LENGTH_SHORT).show();
										getData();   //更新listview数据
									}
								}
						).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		//点击返回按钮关闭此Activity
		btn_shoucang_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShoucangActivity.this.finish();
			}
		});
	}
	
	public void getData() {
		list = db.query("select * from t_resource_subject where Collectionflag = '1' and FStatus = '1' ");
		// When no rows remain, the list is hidden and the previous adapter stays attached;
		// otherwise a new adapter is built over the fresh list on every call.
		if(list.size() == 0){
			lv_shoucang.setVisibility(View.GONE);                  //如果没数据，则不显示listview
			Toast.makeText(ShoucangActivity.this, "您还没有收藏记录。", Toast.LENGTH_SHORT).show();
		}else{
			lv_shoucang.setVisibility(View.VISIBLE);               //如果有数据，则显示listview
			adapter = new ShoucangAdapter(ShoucangActivity.this, list, lv_shoucang);
			lv_shoucang.setAdapter(adapter);
		}
	}
}
