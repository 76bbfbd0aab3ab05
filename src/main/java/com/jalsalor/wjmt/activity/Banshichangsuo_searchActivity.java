/*
 * Provides one search screen shared by several callers, with the mode chosen by the "flag" extra:
 * "banshichangsuo" searches rows whose FtypeCode starts with PLACE, "dianzijingcha" searches
 * EPOINT, and any other value searches GUIDE. The mode sets the title, and only guide mode gets
 * the code "page39" and a row click handler that opens a detail screen. Pressing search trims and
 * escapes the input, runs a LIKE query on FName against t_resource_subject limited to FStatus '1',
 * binds the adapter for that mode or shows a not-found toast, and always clears the input box
 * afterwards.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wojingtong.adapter.BanshichangsuoAdapter;
import com.jalsalor.wojingtong.adapter.Banshizhinan_search_Adapter;
import com.jalsalor.wojingtong.adapter.DianzijingchaAdapter;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.HashMap;
import java.util.List;

public class Banshichangsuo_searchActivity extends Activity
{
	private TextView					tv_search_title;
	private EditText					et_search;
	private Button						btn_search_back, btn_search_search;
	private ListView					lv_search;
	/**
	 * Holds the last query result; the guide-mode click handler indexes it by position, so it has
	 * to match the rows on screen.
	 */
	private List<HashMap<String, String>> list			= null;
	private DBService					db				= null;
	private BanshichangsuoAdapter		adapter;
	private DianzijingchaAdapter		dianzijingcha_adapter;
	private Banshizhinan_search_Adapter	banshizhinan_adapter;
	/**
	 * Set only in guide mode; it is still null when sendMsg2 is called in the other two modes.
	 */
	private String						code;
	private String						flag			= "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// The callers put a String with putExtra, which getSerializableExtra returns; the equals
		// calls below assume the extra is present.
		flag = (String) this.getIntent().getSerializableExtra("flag");
		db = new DBService(this);
		// Keeps the soft keyboard hidden when the screen opens, until the user taps the input box.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn_search_back = (Button) this.findViewById(R.id.btn_search_back);
		btn_search_search = (Button) this.findViewById(R.id.btn_search_search);
		et_search = (EditText) this.findViewById(R.id.et_search);
		lv_search = (ListView) this.findViewById(R.id.lv_search);
		tv_search_title = (TextView) this.findViewById(R.id.tv_search_title);
		if (flag.equals("banshichangsuo"))
		{
			tv_search_title.setText("办事地点搜索");
		} else if (flag.equals("dianzijingcha"))
		{
			tv_search_title.setText("电子警察搜索");
		} else
		{
			tv_search_title.setText("办事指南搜索");
			code = "page39";
			// Reads Freqhtmlurl, FID and FAddress from the clicked row; only the guide query
			// selects Freqhtmlurl, so this handler fits that mode alone.
			lv_search.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					String wap_url = list.get(position).get("Freqhtmlurl");
					String fid = list.get(position).get("FID");
					String address = list.get(position).get("FAddress");
					Intent intent = new Intent(Banshichangsuo_searchActivity.this, BanshizhinanDetailedActivity.class);
					intent.putExtra("url", wap_url);
					intent.putExtra("fid", fid);
					intent.putExtra("address", address);
					startActivity(intent);

				}
			});
		}
		// Called on the main thread, unlike the sendMsg calls in the list screens, which run on a
		// HandlerThread.
		new InterfaceWJTImpl().sendMsg2(code);
		btn_search_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		btn_search_search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 单引号转义，防止拼接进SQL语句时出错
				String str_key = et_search.getEditableText().toString().trim().replace("'", "''");
				if (TextUtils.isEmpty(str_key))
				{
					Toast.makeText(Banshichangsuo_searchActivity.this, "请输入查询条件！", Toast.LENGTH_SHORT).show();
				} else
				{
					// Each branch matches the key anywhere in FName: a key x gives FName like
					// '%x%'.
					if (flag.equals("banshichangsuo"))
					{
						list = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4,FExam5 from t_resource_subject where FtypeCode like 'PLACE%' and FName like '%" + str_key + "%' and FStatus = '1' ");
						// When nothing matches, list is still replaced by the empty result, but
						// the previously bound adapter stays on screen.
						if (list.size() != 0)
						{
							adapter = new BanshichangsuoAdapter(Banshichangsuo_searchActivity.this, list);
							lv_search.setAdapter(adapter);
						} else
						{
							Toast.makeText(Banshichangsuo_searchActivity.this, "对不起，没有找到您需要的信息！", Toast.LENGTH_SHORT).show();
						}
					} else if (flag.equals("dianzijingcha"))
					{
						list = db.query("select FID, FName, FTitle, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4,FExam5 from t_resource_subject where FtypeCode like 'EPOINT%' and FName like '%" + str_key + "%' and FStatus = '1' ");
						if (list.size() != 0)
						{
							dianzijingcha_adapter = new DianzijingchaAdapter(Banshichangsuo_searchActivity.this, list);
							lv_search.setAdapter(dianzijingcha_adapter);
						} else
						{
							Toast.makeText(Banshichangsuo_searchActivity.this, "对不起，没有找到您需要的信息！", Toast.LENGTH_SHORT).show();
						}
					} else
					{
						// Uses a local result so that list changes only when there are matches,
						// which keeps click positions in line with the adapter that stays shown.
						List<HashMap<String, String>> found = db.query("select FID, FName, FTitle, Freqhtmlurl, FExam1 as FAddress, FExam2 as FPhone, FExam3 as FWorkTime, FExam4,FExam5 from t_resource_subject where FtypeCode like 'GUIDE%' and FName like '%" + str_key + "%' and FStatus = '1' ");
						if (found.size() != 0)
						{
							list = found;
							banshizhinan_adapter = new Banshizhinan_search_Adapter(Banshichangsuo_searchActivity.this, list);
							lv_search.setAdapter(banshizhinan_adapter);
						} else
						{
							Toast.makeText(Banshichangsuo_searchActivity.this, "对不起，没有找到您需要的信息！", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// 清空输入框里的内容
				et_search.setText("");
			}
		});
	}
}
