/*
 * Country picker that loads Nationality rows from the local database, sorts them by FCode and
 * shows a filtered copy, listNow, in the list. Each change in the search box rebuilds listNow from
 * the full listDatas using matches. The letter bar jumps to the first shown row whose code starts
 * with the touched letter and briefly shows that letter in an overlay. Tapping a row returns its
 * map under "countrydata" with result code 1002 and finishes.
 */
package com.jalsalor.wjmt.activity.entry_exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.CountryListAdapter;
import com.jalsalor.wojingtong.getview.MyLetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 国籍选择：列出本地 tbl_data_info 中的国家，选中后以 1002 返回 "countrydata"（FCode, FName）。
 */
public class CountrySelectActivity extends BaseActivity implements MyLetterView.OnTouchingLetterChangedListener {
	private ListView mListView;
	/**
	 * The adapter holds this same list object. It must be changed in place, never reassigned, and
	 * each change followed by notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> listNow = new ArrayList<HashMap<String, String>>();
	/**
	 * Full sorted data; filtering never modifies it.
	 */
	private List<HashMap<String, String>> listDatas;
	private CountryListAdapter mAdapter;
	private TextView overlay;
	private EditText et_search;
	private Button btn_back;

	private Runnable hideOverlay = new Runnable() {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_select);
		// Handler on the main thread, used only to post and cancel hideOverlay.
		handler = new Handler();

		listDatas = new DBService(getApplicationContext()).query("select * from tbl_data_info where Ftype = 'Nationality'");
		Collections.sort(listDatas, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
				// Plain string order on FCode, e.g. "AB" sorts before "B". A row without FCode
				// throws here.
				return lhs.get("FCode").compareTo(rhs.get("FCode"));
			}
		});
		listNow.addAll(listDatas);

		((TextView) findViewById(R.id.title)).setText("选择国籍");
		mListView = (ListView) findViewById(R.id.lvShow);
		mAdapter = new CountryListAdapter(getApplicationContext(), listNow);
		mListView.setAdapter(mAdapter);
		((MyLetterView) findViewById(R.id.myView)).setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = s.toString();
				// Refills on every keystroke. An empty key matches every row because any name
				// starts with "", which restores the full list.
				listNow.clear();
				for (HashMap<String, String> map : listDatas) {
					if (matches(key, map)) {
						listNow.add(map);
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position indexes the filtered listNow, so the returned map is the row actually
				// shown.
				bundle.putSerializable("countrydata", listNow.get(position));
				intent.putExtras(bundle);
				setResult(1002, intent);
				finish();
			}
		});
	}

	/**
	 * 中文名前缀、国家代码前缀或中文名拼音首字母（不分大小写）匹配
	 */
	private boolean matches(String key, HashMap<String, String> map) {
		String name = map.get("FName");
		// A Chinese-name prefix or a code prefix matches directly and case-sensitively.
		if (name.startsWith(key) || map.get("FCode").startsWith(key)) {
			return true;
		}
		// A key longer than the name cannot match the initials. This also keeps charAt below
		// within the name.
		if (key.length() > name.length()) {
			return false;
		}
		StringBuilder spell = new StringBuilder();
		for (int i = 0; i < key.length(); i++) {
			// Takes the first letter of the first pinyin reading of each character; characters
			// with no reading are kept as they are. Example: a name starting with characters read
			// "zhong" and "guo" yields "zg" for a two-letter key.
			String[] py = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i));
			spell.append(py == null || py.length == 0 ? name.charAt(i) : py[0].charAt(0));
		}
		// Initials are compared ignoring case, so "ZG" and "zg" both match.
		return spell.toString().equalsIgnoreCase(key);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first matching row in the current filtered order is selected. With no match,
		// nothing moves and no overlay appears.
		for (int i = 0; i < listNow.size(); i++) {
			if (listNow.get(i).get("FCode").startsWith(s)) {
				mListView.setSelection(i);
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlay);
				// Removing the pending callback first restarts the 1500 ms delay, so the overlay
				// hides 1.5 s after the last letter touched.
				handler.postDelayed(hideOverlay, 1500);
				return;
			}
		}
	}
}
