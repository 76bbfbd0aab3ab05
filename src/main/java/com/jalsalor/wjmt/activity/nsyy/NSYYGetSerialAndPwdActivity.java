/*
 * Collects a plate number, plate type, vehicle type and mobile number, then asks the server
 * through getSerialAndPwd and reports the outcome. initLayout binds the views and restores the
 * saved plate number and mobile number from SharedPreferences. initSPData then fills the
 * label-to-code maps and the spinners. Choosing a vehicle type swaps the list of plate-type
 * options. submit turns the selected labels into codes and calls the server on a worker thread,
 * which posts -2, -1 or 1 to the inherited handler; the handler closes the progress dialog and
 * shows the result.
 */
package com.jalsalor.wjmt.activity.nsyy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.android.common.util.SharedPreferencesUtil;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.getview.ClearableEditText;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl4NSYY;
import com.jalsalor.wojingtong.widget.IphoneDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取流水号密码
 *
 */
public class NSYYGetSerialAndPwdActivity extends BaseActivity {

	private Button	btn_back;
	private Button	btn_submit;
	private EditText	et_hphm;
	private Spinner	sp_hpzl;
	private Spinner	sp_cllx;
	private ClearableEditText	et_mobile;
	
	/**
	 * The order matters because setCllxSP switches on the selected position: positions 0 and 1 get
	 * their own plate lists, and positions 2 and 3 share colorData2.
	 */
	private final String[] cllxData = {"小型汽车","大型汽车","挂车","危险品运输车"};
	/**
	 * Each label in these plate-type lists is a key in hpzlMap, so submit always finds a code for
	 * whatever the plate spinner shows.
	 */
	private final String[] colorData0 = {"蓝牌","黑牌","学字牌","领字牌","警O牌"};
	private final String[] colorData1 = {"黑牌","黄牌","学字牌","警O牌"};
	private final String[] colorData2 = {"黄牌"};
	/**
	 * The worker thread writes this before it sends message -1, and the handler then reads it as
	 * the dialog text.
	 */
	private String failureMsg;
	
	private Map<String,String> hpzlMap = new HashMap<String, String>();//下标为汉字，值为代码	
	private Map<String,String> cllxMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsyy_get_serial_and_pwd);
		initLayout();
		//发送描点信息		
		new InterfaceWJTImpl().sendMsg2("page65");
		// This must run after initLayout, because it sets adapters on sp_hpzl and sp_cllx, which
		// are only bound there.
		initSPData();
		// The handler runs on the main thread and closes the progress dialog from submit before
		// anything else. Message -1 shows the server's text in a dialog, -2 means the reply was
		// empty, and 1 means the reply was "1".
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case -1:
					// 提交失败
					new IphoneDialogBuilder(NSYYGetSerialAndPwdActivity.this)
					.setTitle("提示信息")
					.setMessage(failureMsg)
					.setPositiveButton("确定",null).create().show();
					break;
				case -2:
					showToast("提交数据失败，请重试");
					break;
				case 1:
					new IphoneDialogBuilder(NSYYGetSerialAndPwdActivity.this)
					.setTitle("提示信息")
					.setMessage("已发送到手机，请注意查收")
					.setPositiveButton("确定",null).create().show();						
					break;

				}
			}
		};		
	}
	
	
	private void initSPData() {
		hpzlMap.put("黄牌", "01");
		hpzlMap.put("蓝牌","02");
		hpzlMap.put("使字牌","03");
		hpzlMap.put("领字牌","04");
		hpzlMap.put("黑牌","06");
		hpzlMap.put("学字牌","16");
		hpzlMap.put("警O牌","23");
		hpzlMap.put("无","");
		
		cllxMap.put("小型汽车","01");
		cllxMap.put("大型汽车","02");
		cllxMap.put("挂车","03");
		cllxMap.put("危险品运输车","04");
		
		String[] ss = {"黄牌" , "蓝牌" , "使字牌" , "领字牌" , "黑牌" , "学字牌" , "警O牌", "无" };
		// The starting plate list is colorData0, which matches the starting cllxIndex of 0, so the
		// first selection of vehicle type 0 needs no adapter swap.
		sp_hpzl.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, colorData0));		
		sp_cllx.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, cllxData));
		// A Spinner reports its first selection once it is laid out. setCllxSP ignores that call
		// because the position equals cllxIndex.
		sp_cllx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setCllxSP(position);	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});		
	}
	
	private void initLayout() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		et_hphm = (EditText)findViewById(R.id.et_hphm);
		et_mobile = (ClearableEditText)findViewById(R.id.et_mobile);
		// Puts the cursor after any text already in the field.
		et_hphm.setSelection(et_hphm.getText().toString().length());
		// Upper-cases insertions. beforeCount holds the number of characters being replaced, so
		// count > beforeCount means characters were added, and the whole text is then rewritten in
		// upper case with the cursor at the end. The setText call fires this watcher again, but it
		// replaces the whole text with a string of the same length for ordinary letters, so count
		// equals beforeCount and it does not loop. Deletions leave the text as it is.
		et_hphm.addTextChangedListener(new TextWatcher() {
			private int beforeCount = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count > beforeCount) {
					et_hphm.setText(et_hphm.getText().toString().toUpperCase());
					et_hphm.setSelection(et_hphm.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeCount = count;
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		sp_hpzl = (Spinner)findViewById(R.id.sp_hpzl);
		sp_cllx = (Spinner)findViewById(R.id.sp_cllx);
		
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);		
		// The plate number is restored only when a non-empty value is stored; the mobile number is
		// set in every case.
		if(!TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "nsyy_hphm"))) {
			et_hphm.setText(SharedPreferencesUtil.getString(this, "nsyy_hphm"));
		}
		et_mobile.setText(SharedPreferencesUtil.getString(this, "nsyy_sjhm"));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;	
			case R.id.btn_submit:
				submit();
				break;
		}
	}
	
	/**
	 * Records the vehicle-type index whose plate list is loaded now, so a repeat selection does
	 * not rebuild the adapter.
	 */
	private int cllxIndex = 0;//默认为小型汽车
	/**
	 * For example, choosing position 2 loads colorData2, which has one entry, so the plate spinner
	 * can only offer that label. A new adapter also resets the plate selection to its first entry.
	 */
	private void setCllxSP(int position) {
		if(cllxIndex != position) {//减少不必要的更新
			cllxIndex = position;
			switch (position) {
			case 0:
				sp_hpzl.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, colorData0));
				break;
			case 1:
				sp_hpzl.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, colorData1));
				break;
			case 2:
				sp_hpzl.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, colorData2));
				break;	
			case 3:
				sp_hpzl.setAdapter(new MyArrayAdapter(this, android.R.layout.simple_spinner_item, colorData2));
				break;
			}
		}
	}
	
	private void submit() {
		final String hphm = et_hphm.getText().toString();
		if(TextUtils.isEmpty(hphm)) {
			showToast("号牌号码不能为空");
		} else {
		// The spinner items are the raw label strings from MyArrayAdapter.getItem, and they serve
		// as keys into the code maps.
		final String hpzl = hpzlMap.get(sp_hpzl.getSelectedItem().toString());
		final String cllx = cllxMap.get(sp_cllx.getSelectedItem().toString());
		showProgressDialog(this);//父类动画
		new Thread(new Runnable() {					
			@Override
			public void run() {
				String flag = new InterfaceWJTImpl4NSYY().getSerialAndPwd(hphm, hpzl, et_mobile.getText().toString());
				// An empty reply gives -2 and the exact string "1" gives success. Any other
				// non-empty string is shown as the failure message.
				if(TextUtils.isEmpty(flag)) {
					handler.sendEmptyMessage(-2);
				} else if("1".equals(flag)){
					handler.sendEmptyMessage(1);
				} else {
					failureMsg = flag;
					handler.sendEmptyMessage(-1);
				}							
			}
		}).start();
		}
	}
	
	
	/**
	 * The super constructor gets no list, so getItem and getCount are overridden to read strs.
	 * Spinner.getSelectedItem therefore returns a plain label string.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String>{
		
		private String[] strs;	
		private Context context;
		
		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
		}
		
        @Override
        public String getItem(int position)
        {
            return strs[position];
        }

        @Override
        public int getCount()
        {
            return strs.length;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent)
        {
        	// View-holder reuse: item_spinner is inflated only when there is no view to recycle,
        	// and later calls take the cached TextView from the view's tag.
        	Holder holder;
        	if(convertView == null) {
        		holder = new Holder();
    			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
    			holder.tv = (TextView)convertView.findViewById(R.id.tv);
    			convertView.setTag(holder);
    		} else {
    			holder = (Holder)convertView.getTag();
    		}
    		holder.tv.setText(strs[position]);
    		return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	Holder holder;
        	if(convertView == null) {
        		holder = new Holder();
    			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
    			holder.iv = (ImageView)convertView.findViewById(R.id.iv);
    			holder.tv = (TextView)convertView.findViewById(R.id.tv);
    			convertView.setTag(holder);
    		} else {
    			holder = (Holder)convertView.getTag();
    		}
    		holder.tv.setText(strs[position]);
    		// The closed spinner hides the row's ImageView. The drop-down rows leave it as the
    		// layout defines it.
    		holder.iv.setVisibility(View.GONE);
    		return convertView;
        }
        
        class Holder {
        	ImageView iv;
        	TextView tv;
        }
        
	}
}
