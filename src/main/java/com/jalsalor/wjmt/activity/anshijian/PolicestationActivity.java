/*
 * Lets the user pick a receiving police unit from the local database and returns it to the caller.
 * Rows of type PoliceStation are loaded once, sorted by FCode, and copied into listNow, the list
 * the adapter shows. Each edit of the search box rebuilds listNow from listDatas using three
 * matchers: pinyin initials of the name, a substring of the name, and an uppercase substring of
 * the code. Touching a letter on the side index scrolls to the first shown name whose pinyin
 * starts with it and briefly shows that letter. Picking a row finishes with result code 1002 and
 * the row's map under "policestation".
 */
package com.jalsalor.wjmt.activity.anshijian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.adapter.PoliceListAdapter;
import com.jalsalor.wojingtong.getview.MyLetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 接警单位
 */
public class PolicestationActivity extends BaseActivity implements
		MyLetterView.OnTouchingLetterChangedListener {

	private Button btn_back;
	private TextView title;
	private ListView mListView;
	private TextView overlay;

	private MyLetterView myView;

	private EditText et_search;

	private PoliceListAdapter mAdapter;

	/**
	 * The adapter holds this list, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> listNow = new ArrayList<HashMap<String, String>>();

	/**
	 * Full sorted list that is never filtered, so every search starts from all units.
	 */
	private List<HashMap<String, String>> listDatas;

	private DBService db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policestation_select);

		db = new DBService(getApplicationContext());
		listDatas = db
				.query("select * from tbl_data_info where Ftype = 'PoliceStation'");
		Log.e("listDatas", "" + listDatas.size());
		// Plain string order of FCode, so the default order follows the codes, not the names.
		Collections.sort(listDatas, new Comparator<HashMap<String, String>>() {

			@Override
			public int compare(HashMap<String, String> lhs,
					HashMap<String, String> rhs) {
				return lhs.get("FCode").compareTo(rhs.get("FCode"));
			}
		});
		Log.e("listDatas", "" + listDatas.size());

		listNow.addAll(listDatas);

		Log.e("listNow1", "" + listNow.size());

		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lvShow);
		mAdapter = new PoliceListAdapter(getApplicationContext(), listNow);
		mListView.setAdapter(mAdapter);
		mListView.setTextFilterEnabled(true);

		myView = (MyLetterView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);

		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("接警单位");

		et_search = (EditText) findViewById(R.id.et_search);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty search box matches every unit, because every name contains the empty
				// string.
				listNow.clear();
				for (int i = 0; i < listDatas.size(); i++) {

					if (SearchForSpell(et_search.getText().toString(),
							listDatas.get(i).get("FName"))
							|| SearchForChinese(et_search.getText().toString(),
									listDatas.get(i).get("FName"))
							|| searchForLetter1(et_search.getText().toString(),
									listDatas.get(i).get("FCode"))) {
						listNow.add(listDatas.get(i));
					}
				}
				Log.e("listNow.size", "" + listNow.size());
				mAdapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes listNow, the list the adapter shows, so the picked map matches the
				// tapped row even after filtering.
				HashMap<String, String> map = listNow.get(arg2);
				Intent intent = new Intent(PolicestationActivity.this,
						CaseStatusQueryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("policestation", map);
				intent.putExtras(bundle);
				// CaseStatusQueryActivity.onActivityResult handles only this code and reads the
				// map under "policestation".
				setResult(1002, intent);
				finish();
			}
		});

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

	@Override
	public void onTouchingLetterChanged(String s) {
		// The position is counted in listNow order. A match at index 0 is not scrolled to.
		if (alphaIndexer(s) > 0) {
			int position = alphaIndexer(s);
			mListView.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// 延迟1.5秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1500);
		}
	}

	/**
	 * Posted through handler so a newer letter touch can cancel the pending hide and start the
	 * delay again.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private OverlayThread overlayThread = new OverlayThread();

	/**
	 * Bound to the main thread when the activity is built, so overlayThread runs on the UI thread.
	 */
	private Handler handler = new Handler() {

	};

	/**
	 * @return 第一个名称以s开头的项的位置
	 */
	public int alphaIndexer(String s) {
		// The comparison is against uppercased pinyin, so only an uppercase s can match; -1 means
		// no shown name matches.
		int i = 0;
		for (i = 0; i < listNow.size(); i++) {
			if (ChineseToSpell(listNow.get(i).get("FName")).toUpperCase().startsWith(s))
				break;
		}
		return i < listNow.size() ? i : -1;
	}

	/**
	 * Matches when the lowercased input equals the pinyin initials of the name's first
	 * edit.length() characters, so "bj" matches a name starting with 北京 (bei, jing); an empty
	 * input always matches and a longer one never does.
	 */
	public boolean SearchForSpell(String edit, String list) {
		int index = edit.length();
		String string = "";
		boolean isHave = false;
		String editUpper = edit.toLowerCase();
		if (index <= list.length()) {

			for (int i = 0; i < index; i++) {
				string += ChineseToSpell(list.substring(i, i + 1).toString())
						.substring(0, 1).toLowerCase();
			}
			if (editUpper.equals(string)) {
				isHave = true;
			}

		}
		return isHave;
	}

	/**
	 * Case-sensitive substring test; the length check only rules out input longer than the name.
	 */
	public boolean SearchForChinese(String edit, String list) {
		int index = edit.length();
		boolean isHave = false;
		if (index <= list.length()) {
			if (list.contains(edit)) {
				isHave = true;
			}
		}
		return isHave;
	}

	/**
	 * 把一个String转换成汉语拼音
	 * 
	 * @param chines
	 *            字符串
	 * @return 转换后的汉语拼音
	 */
	public static String ChineseToSpell(String chines) {
		// Output is lowercase without tone marks; if the format is rejected, the character is left
		// out and only the stack trace is printed.
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			// Characters above 128 go through the pinyin lookup, and only the first reading of a
			// character with several readings is used. ASCII characters, and characters with no
			// reading, are kept as they are.
			if (nameChar[i] > 128) {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat);
					pinyinName += pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(nameChar[i]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * The input is uppercased before testing, so part of a code typed in either case finds the
	 * unit.
	 */
	public boolean searchForLetter1(String edit, String list) {
		boolean isHave = false;
		String string = edit.toUpperCase();
		int index = string.length();
		if (index <= list.length()) {
			if (list.contains(string)) {
				isHave = true;
			}
		}
		return isHave;
	}
}
