/*
 * Collects the holder name and bank account for a bank binding and passes them to the confirmation
 * step. The holder name comes from the logged-in user. The bank is picked from a spinner filled
 * from a string-array resource, and each pick swaps the hint text under it. On the add button both
 * account entries are checked for emptiness and compared. The bank name, its code from a fixed
 * name-to-code map and the trimmed account then go to TrafficIllegalAgree2Activity as intent
 * extras. A finish receiver is created in onCreate and unregistered in onDestroy.
 */
package com.jalsalor.wjmt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.wojingtong.broadcast.TrafficIllegalAddFinishReceiver;
import com.jalsalor.wojingtong.getview.ClearableEditText;

import java.util.HashMap;

public class TrafficIllegalAgree1Activity extends BaseActivity {
	private TrafficIllegalAddFinishReceiver receiver;
	private Button btn_back;
	private Button btn_add;
	private TextView et_name;
	private ClearableEditText et_account1, et_account2;
	private Spinner spinner;
	private String bankname;
	private String[] data;
	private TextView tv_hint;
	private String bind_bank_hint;
	private HashMap<String, String> bankTypeMap;
	private Button btn_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_illegal_agree1);
		// The receiver is built before the layout and released in onDestroy, so it spans the whole
		// life of the activity.
		receiver = new TrafficIllegalAddFinishReceiver(this);
		initData();
		initLayout();
	}

	/**
	 * Codes are looked up by the exact bank-name string chosen in the spinner; a name not present
	 * here yields a null code extra.
	 */
	private void initData() {
		bankTypeMap = new HashMap<String, String>();
		bankTypeMap.put("工商银行", "002");
		bankTypeMap.put("建设银行", "003");
		bankTypeMap.put("农业银行", "006");
		bankTypeMap.put("广州农商银行", "016");
		bankTypeMap.put("邮政储蓄银行", "018");
	}

	private void initLayout() {
		// This starting hint is only ever displayed if the first selection is a position above 4,
		// because the listener reuses whatever value was set last.
		bind_bank_hint = getResources().getString(R.string.bind_bank_hint);
		data = getResources().getStringArray(R.array.bank_name);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_name = (TextView) findViewById(R.id.et_name);
		et_name.setText(TrafficInfoActivity.loginResult.getFullname());
		et_account1 = (ClearableEditText) findViewById(R.id.et_account1);
		et_account2 = (ClearableEditText) findViewById(R.id.et_account2);
		spinner = (Spinner) findViewById(R.id.spinner);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		ArrayAdapter<String> adapter = new MyArrayAdapter(this,
				android.R.layout.simple_spinner_item, data);
		spinner.setPrompt("请选择以下选项");
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// bankname is assigned only here, so it stays null until the spinner reports a
				// selection, and the add button reads it without a check.
				bankname = data[arg2];
				// Positions 0 to 4 each get their own hint; the text depends only on the position,
				// not on the name in data, and any other position keeps the previous hint.
				if (arg2 == 0) {
					bind_bank_hint = "注：目前系统只支持本人18位第二代身份证在广州市内开户的中国工商银行开户的存折，借记卡，信用卡(视为取现，银行将收取手续费)账号。不支持打印票据";
				} else if (arg2 == 1) {
					bind_bank_hint = "注：目前系统只支持本人18位第二代身份证在广州市内开户的中国建设银行开户的存折，借记卡账号。支持3个月内在中国建设银行各网点打印票据";
				} else if (arg2 == 2) {
					bind_bank_hint = "注：1、系统暂只支持凭本人18位第二代身份证在广东省内中国农业银行开户的存折、借记卡、准贷记卡账号。  2、当事人可在扣款成功后次日至三个月内，凭身份证件及法律文书号于银行工作时间前往农行各网点补打票据。";
				} else if (arg2 == 3) {
					bind_bank_hint = "注：1、系统暂只支持凭本人18位第二代身份证在广州市内广州农商银行开户的存折、借记卡账号。\u00a0  2、当事人可在扣款成功后次日至三个月内，凭身份证件及法律文书号于银行工作时间前往广州农商行各网点补打票据。";
				} else if (arg2 == 4) {
					bind_bank_hint = "注:1、系统暂只支持凭本人18位第二代身份证在广东省内中国邮政储蓄银行开户的存折、借记卡账号。\n2、不提供票据。";
				}
				tv_hint.setText(bind_bank_hint);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Serves the bank names from its own array rather than the base list, using the item_spinner
	 * row both for the closed spinner and for the drop-down.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private String[] strs;

		public MyArrayAdapter(Context context, int textViewResourceId,
				String[] strs) {
			// The base list is left empty, so getCount is overridden and every row is filled from
			// strs by position.
			super(context, textViewResourceId);
			this.context = context;
			this.strs = strs;
			for (int i = 0; i < strs.length; i++) {
				syso("strs[" + i + "]=" + strs[i]);
			}
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Rows are recycled through a Holder kept in the view's tag; drop-down holders never
			// look up the image view.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(strs[position]);
			// Only the closed spinner hides the row's image; drop-down rows leave it as inflated.
			holder.iv.setVisibility(View.GONE);
			return convertView;
		}

		class Holder {
			ImageView iv;
			TextView tv;
		}

	}

	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// The name is checked untrimmed, while the two account fields are trimmed before their
			// checks.
			if (et_name.getText().toString() == null
					|| "".equals(et_name.getText().toString())) {
				showToast("开户银行户名不能为空");
				return;
			}
			if (et_account1.getText().toString() == null
					|| "".equals(et_account1.getText().toString().trim())) {
				showToast("开户银行账号不能为空");
				return;
			}
			if (et_account2.getText().toString() == null
					|| "".equals(et_account2.getText().toString().trim())) {
				showToast("请再次输入账号");
				return;
			}

			// Spaces at the ends are ignored for this match. The trimmed second entry is what
			// gets passed on.
			if (!et_account1.getText().toString().trim()
					.equals(et_account2.getText().toString().trim())) {
				showToast("两次输入账号不一致");
				return;
			}
			Intent intent = new Intent(this, TrafficIllegalAgree2Activity.class);
			intent.putExtra("tv_name", et_name.getText().toString());
			// The keys are crossed: tv_cardname carries the account number and tv_cardnumber
			// carries the bank name, and the next step reads them under these same keys.
			intent.putExtra("tv_cardname", et_account2.getText().toString().trim());
			// Null when no spinner selection has fired or the chosen name is not a map key.
			intent.putExtra("cardname_code", bankTypeMap.get(bankname));
			intent.putExtra("tv_cardnumber", bankname);
			startActivity(intent);
			break;

		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
