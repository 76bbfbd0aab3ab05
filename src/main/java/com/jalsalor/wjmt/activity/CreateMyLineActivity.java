/*
 * Asks for a name for a new custom route and rejects names that are empty or already in the
 * LineName table. It then saves the name and opens MyLineDetailActivity with the new row id as
 * "lineNameId". On success this screen finishes, so going back from the detail screen skips it.
 */
package com.jalsalor.wjmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.vo.LineName;

import java.util.List;

public class CreateMyLineActivity extends BaseActivity {
	
	/** 返回 */
	private Button btn_back;
	/** 下一步 */
	private Button btn_next;
	private EditText et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_my_line);
		initLayout();
		
		InterfaceWJTImpl interfaceWJTImpl =
        	new InterfaceWJTImpl();
		interfaceWJTImpl.sendMsg2("page52");
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		et = (EditText) findViewById(R.id.et);
		// Puts the cursor after any text preset in the layout. Select-all-on-focus lets one tap
		// replace that text.
		et.setSelection(et.getText().toString().length());
		et.setSelectAllOnFocus(true);
		
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			goMyLineCore();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 打开 自定义路线主界面
	 */
	private void goMyLineCore(){
		String name = et.getText().toString();
		// isEmpty only catches zero length, so a name made of spaces passes and is saved exactly
		// as typed.
		if (TextUtils.isEmpty(name)) {
			showToast("路线名称不能为空");
		}else{
			//判断名称是否重复
			List<LineName> nameList = null;
			DBUtil dbUtil = new DBUtil(CreateMyLineActivity.this, LineName.class);
			try {
				// Looks for an exact match on the name column, and any match stops here. The
				// finally block still closes dbUtil on this early return.
				nameList = (List<LineName>) dbUtil.queryByName("name", name);
				if (nameList != null && nameList.size() != 0) {
					showToast("路线名称已经存在");
					return;
				}
			
				//不重复
				//1. 将用户定义的名称保存到LineName数据库表
				LineName lineName = new LineName();
				lineName.setName(name);
				// insert returns the new row id, and that id is the only link the detail screen
				// receives to this name.
				long id = dbUtil.insert(lineName);
				//2. 跳转自定义路线详情界面
				Intent intent = new Intent(this, MyLineDetailActivity.class);
				// An id beyond the int range makes parseInt throw. The catch below then shows a
				// message, and no navigation happens.
				intent.putExtra("lineNameId", Integer.parseInt(String.valueOf(id)));
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("保存路线失败");
			}finally{
				dbUtil.close();
			}
			
		}
	}

}
