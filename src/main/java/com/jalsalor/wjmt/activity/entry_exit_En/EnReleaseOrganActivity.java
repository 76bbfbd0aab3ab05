/*
 * Lets the user pick a visa-issuing unit from a local database list, filter it by typed text, jump
 * through it with a letter bar, and hand the choice back to the caller. onCreate loads and sorts
 * all rows into listDatas once. listNow is the filtered copy the adapter shows and is rebuilt on
 * every text change. A touched letter scrolls to the first row whose code starts with it and shows
 * an overlay that handler hides 1.5 seconds later. Clicking a row returns its map as the activity
 * result and closes the screen.
 */
package com.jalsalor.wjmt.activity.entry_exit_En;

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
import com.jalsalor.wojingtong.adapter.CountryListAdapter;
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
 * 签证签发机关选择
 */
public class EnReleaseOrganActivity extends BaseActivity implements MyLetterView.OnTouchingLetterChangedListener{
	private ListView mListView;
	/**
	 * Rows currently shown; the adapter holds this list, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<HashMap<String, String>> listNow = new ArrayList<HashMap<String, String>>();
	/**
	 * Full sorted list from the database; it is never filtered, so each search starts from it.
	 */
	private List<HashMap<String,String>> listDatas;
	private CountryListAdapter mAdapter;
	private TextView overlay;  
	private MyLetterView myView;  
	/**
	 * Posted on handler to hide the overlay after a delay; it runs on the main thread, not in a
	 * thread of its own.
	 */
	private OverlayThread overlayThread = new OverlayThread();
	private Handler handler = new Handler() {
		
	};
	private DBService db;
	private TextView title;
	private EditText et_search;
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_select);
		
		db = new DBService(getApplicationContext());
		
		
		// Each row is a map from column name to value; later code reads FCode and FName from it.
		listDatas = db.query("select * from tbl_data_info where Ftype = 'VisaIssuedUnit'");
		Log.e("listDatas", ""+listDatas.size());
		// Sorting by FCode keeps codes with the same leading letters together, which alphaIndexer
		// needs to land on a letter's first row.
		Collections.sort(listDatas, new Comparator<HashMap<String, String>>() {

			@Override
			public int compare(HashMap<String, String> lhs,
					HashMap<String, String> rhs) {
				return lhs.get("FCode").compareTo(rhs.get("FCode"));
			}
		});
		
		Log.e("listDatas", ""+listDatas.size());
		
		// Rows are copied into a separate list, so filtering listNow never removes rows from
		// listDatas.
		listNow.addAll(listDatas);
		
		Log.e("listNow1", ""+listNow.size());
		
		initView();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("选择签证单位");
		
		mListView = (ListView) findViewById(R.id.lvShow);
		mAdapter = new CountryListAdapter(getApplicationContext(), listNow);
		mListView.setAdapter(mAdapter);
		mListView.setTextFilterEnabled(true);
		
		myView = (MyLetterView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The filter is rebuilt from the full list each time, so deleting characters
				// widens the result again; an empty query keeps every row, since an empty string
				// of pinyin initials equals the empty input.
				listNow.clear();
				for(int i = 0;i<listDatas.size();i++){
					//在这里做搜索
					if(SearchForSpell(et_search.getText().toString(), listDatas.get(i).get("FName")) || 
							SerachForChinese(et_search.getText().toString(), listDatas.get(i).get("FName"))
							|| searchForLetter(et_search.getText().toString(), listDatas.get(i).get("FCode"))){
						
						listNow.add(listDatas.get(i));
						
					}
					
				}
				
				Log.e("listNow.size", ""+listNow.size());
				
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes listNow because the adapter shows that list directly.
				HashMap<String, String> map = listNow.get(position);
				Intent i  = new Intent(EnReleaseOrganActivity.this,EnQualificationReviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("officedata", map);
				i.putExtras(bundle);
				// The intent only carries data back to the caller; the activity named in it is not
				// started. 0x3ea is 1002.
				setResult(0x000003ea, i);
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

		default:
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		
		// alphaIndexer returns listNow.size() when no code matches, and then nothing happens.
		if(alphaIndexer(s) < listNow.size()){
			int position = alphaIndexer(s);
			mListView.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1.5-second timer, so the overlay stays
			// up while the user keeps moving along the bar.
			handler.removeCallbacks(overlayThread);
			// 延迟后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1500);
		}
		
	}
	
	private class OverlayThread implements Runnable {
		
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Linear scan over the sorted shown list. Returns the first index whose FCode starts with s.
	 */
	public int alphaIndexer(String s) {
		int i = 0;
		for (i = 0; i < listNow.size(); i++)
			if (listNow.get(i).get("FCode").startsWith(s))
				break;
		return i;
	}
	
	
/**
 * Compares the lowercased input with the first pinyin letter of each of the first n characters of
 * list, n being the input length, e.g. "bj" matches a name starting with "北京"; an input longer
 * than list gives false.
 */
public boolean SearchForSpell(String edit,String list){
		
		boolean flag = false;
		
		int length = edit.length();
		String newSpell = "";
		String lowerCase = edit.toLowerCase();
		
		if(length<=list.length()){
			
			for(int i = 0;i<length;i++){
				
				// A non-Chinese character stays itself, so its own lowercased first letter is
				// compared.
				newSpell += ChineseToSpell(list.substring(i,i+1).toString()).substring(0, 1).toLowerCase();
			
			}
			
			if(lowerCase.equals(newSpell)){
				
				flag = true;
			}
			
			return flag;
			
			
		}else{
			
			return flag;
		}
		
		
	}
	 /**
	  * Characters above 128 that have pinyin become toneless lowercase pinyin, using the first reading of
	  * characters with several readings. Other characters are kept as they are.
	  */
	 public static String ChineseToSpell(String chinese) {
		 String pinyinName = "";  
         char[] nameChar = chinese.toCharArray();  
         HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
         defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);  
         defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
         for (int i = 0; i < nameChar.length; i++) {  
             // Values above 128 go to pinyin lookup; others, such as ASCII letters and digits, are
             // copied unchanged.
             if (nameChar[i] > 128) {  
                 try {  
                     String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);  
                     pinyinName += pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(nameChar[i]);  
                 } catch (BadHanyuPinyinOutputFormatCombination e) {  
                     e.printStackTrace();  
                 }  
             }else{  
                 pinyinName += nameChar[i];  
             }  
         }  
         return pinyinName;  
	    
	 }
	 
/**
 * Case-sensitive prefix test of edit against list; an input longer than list gives false.
 */
public boolean SerachForChinese(String edit,String list){
		
		boolean flag = false;
		
		int count = edit.length();
		
		if(count<=list.length()){
			
			String serachList = list.substring(0, count);
			if(edit.equals(serachList)){
				flag = true;
			}
			
			return flag;
			
			
		}else{
			
			return flag;
		}
		
		
	}
	
/**
 * Same prefix test as SerachForChinese, applied to FCode.
 */
public boolean searchForLetter(String edit,String list){
	boolean flag = false;
	
	int num = edit.length();
	
	if(num<=list.length()){
		String serachList = list.substring(0, num);
		if(edit.equals(serachList)){
			flag = true;
		}
		return flag;
	}else{
		return flag;
	}
	
}
}
