/*
 * Shows the branch records passed in by the launching screen, lets the user narrow them by typing
 * or jump to them from a letter strip, and hands the chosen record back. onCreate reads the
 * "branchs" extra, sorts it by "fsbh" and copies it into listNow, the list the adapter displays.
 * The text watcher rebuilds listNow from listDatas on every edit, and the letter strip scrolls to
 * the index from alphaIndexer while an overlay letter shows for 1.5 seconds. Tapping a row returns
 * that map as "branchdata" with result code 1002 and finishes.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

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
import com.jalsalor.wojingtong.adapter.BranchAdapter;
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

public class BranchSelectActivity extends BaseActivity implements MyLetterView.OnTouchingLetterChangedListener  {
	
	/**
	 * Shared by reference with BranchAdapter, so filtering clears and refills this same list and
	 * then calls notifyDataSetChanged instead of replacing it.
	 */
	private List<HashMap<String,String>> listNow = new ArrayList<HashMap<String,String>>();
	/**
	 * Full sorted set from the intent; filtering always starts again from here, so deleting
	 * characters brings entries back.
	 */
	private List<HashMap<String,String>> listDatas;
	private ListView mListView;
	private BranchAdapter mAdapter;
	private MyLetterView myView;
	private DBService db;//数据库
	private TextView overlay;
	private OverlayThread overlayThread = new OverlayThread();
	private Button btn_back;
	private EditText et_search;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.country_select);
		// Unchecked cast: the caller must put a List of String-to-String maps under "branchs", and
		// the size call below needs the extra to be present.
		listDatas=(List<HashMap<String, String>>) getIntent().getSerializableExtra("branchs");
		Log.e("listDatas", ""+listDatas.size());
		// Lexicographic order on the "fsbh" string; every record needs that key, since a null from
		// get would throw NullPointerException in compareTo.
		Collections.sort(listDatas, new Comparator<HashMap<String,String>>() {
			@Override
			public int compare(HashMap<String, String> lhs,
					HashMap<String, String> rhs) {
				return lhs.get("fsbh").compareTo(rhs.get("fsbh"));
			}
		});
		Log.e("listDatas", ""+listDatas.size());
		listNow.addAll(listDatas);
		Log.e("listNow1", ""+listNow.size());
		initView();
	}

	private void initView(){
		mListView = (ListView) findViewById(R.id.lvShow);
		mAdapter = new BranchAdapter(getApplicationContext(),listNow);
		mListView.setAdapter(mAdapter);
		mListView.setTextFilterEnabled(true);
		myView = (MyLetterView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		et_search=(EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Empty input keeps every entry, because SearchForSpell builds "" from zero
				// characters and "" equals "".
				listNow.clear();
				
				for(int i=0;i<listDatas.size();i++){
					// An entry stays if any test passes; for input "bj", the first two characters
					// of "fsmc" must have pinyin initials b and j, or "fsmc" must start with "bj",
					// or "fsbh" must start with "BJ".
					if(SearchForSpell(et_search.getText().toString(),listDatas.get(i).get("fsmc"))
							|| SerachForChinese(et_search.getText().toString(),listDatas.get(i).get("fsmc"))
							||searchForLetter(et_search.getText().toString(),listDatas.get(i).get("fsbh"))){
						listNow.add(listDatas.get(i));
					}
				}
				Log.e("listNow.size", ""+listNow.size());
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 indexes the filtered listNow, which is what the rows show, not listDatas.
                HashMap<String,String> map = listNow.get(arg2);
                Intent it=new Intent(BranchSelectActivity.this,AppointChoseActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("branchdata", map);
                it.putExtras(bundle);
                // The Intent names AppointChoseActivity but is never started; setResult only
                // carries the extras back to the caller's onActivityResult.
                setResult(1002,it);
                finish();
            }
        });
	}
	@Override
	public void onClick(View arg0){
		super.onClick(arg0);
		switch (arg0.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * Created on the main thread, so the posted OverlayThread runs on the UI thread and may touch
	 * the view.
	 */
	private Handler handler = new Handler() {
    };
   
	@Override
	public void onTouchingLetterChanged(String s) {
		 // When no entry matches, alphaIndexer returns listNow.size(), so the list scrolls to
		 // the end.
		 if(alphaIndexer(s) >= 0){
	         int position = alphaIndexer(s);
	         mListView.setSelection(position);
	         overlay.setText(s);
	         overlay.setVisibility(View.VISIBLE);
	         // Cancelling the pending hide before posting again restarts the timer, so sliding
	         // across letters keeps the overlay visible until 1.5 s after the last change.
	         handler.removeCallbacks(overlayThread);
	         handler.postDelayed(overlayThread,1500);
            }
	}
	
	/**
	 * Returns the first index whose name's pinyin starts with s, or listNow.size() when none does.
	 */
	public int alphaIndexer(String s){
        int position = listNow.size();
        for( int i = 0; i < listNow.size(); i++ )
        {
            // The whole name becomes toneless pinyin, is upper-cased, then prefix-matched, so s
            // must be upper case; pinyin "beijing" becomes "BEIJING" and matches "B".
            if(ChineseToSpell(listNow.get(i).get("fsmc")).toUpperCase().startsWith(s)){
                position = i;
                break;
            }
        }
        return position;
    }
	
	//隐藏字母提示框
	private class OverlayThread implements Runnable {
        public void run() {
                // GONE also frees the overlay's layout space, unlike the INVISIBLE set in
                // initView.
                overlay.setVisibility(View.GONE);
        }
}
    
    /**
	 * 判断输入的字母是否与汉字拼音的首字母依次相符
	 * 
	 * @param edit 输入的字段
	 * @param list 对比的字段
	 * @return
	 */
	public boolean SearchForSpell(String edit,String list)
	{
		// Builds one lower-case pinyin initial for each of the first edit.length() characters of
		// list and compares the joined string with the lowered input; input longer than list is
		// false at once.
		boolean list1 = false;
		int index = edit.length();
	
		String abc="";
		edit=edit.toLowerCase();
		if(index<=list.length())
		{
		    for(int i=0;i<index;i++)
		    {
		    	String hehe = list.substring(i,i+1).toString();
		        // ASCII characters pass through ChineseToSpell unchanged, so a digit or Latin
		        // letter in the name is compared as itself.
		        abc = abc+ChineseToSpell(hehe).substring(0,1).toLowerCase();
		    }
		    if(edit.equals(abc))
		    {
		    	list1 = true;
		    }
		    return list1;
		}else{
		 return list1;
		}
	}
	
	/**
	 * 获取拼音
	 * 
	 * @param chines 输入汉字
	 * @return 返回拼音
	 */
	public static String ChineseToSpell(String chines) {
		// Characters above 128 are looked up as lower-case pinyin without tone, taking the first
		// reading when there are several; characters with no reading are kept as they are, and one
		// that throws is left out.
		String SpellName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					SpellName += (pinyin != null && pinyin.length > 0) ? pinyin[0] : String.valueOf(nameChar[i]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				SpellName += nameChar[i];
			}
		}
		return SpellName;
	}

	public boolean SerachForChinese(String edit,String list)
	{
		// Case-sensitive test that edit is a prefix of list.
		boolean list1 = false;
		int index = edit.length();
		//判断输入是否为对比字段的开头
		if(index <= list.length()){
			list = list.substring(0, index);
			if(edit.equals(list)){
				list1 = true;
			}
		}
		return list1;
    }
	public boolean searchForLetter1(String edit,String list)
	{
		// Upper-cases the input and accepts it anywhere inside list, not only at the start.
		boolean list1 = false;
		edit = edit.toUpperCase();
		int index = edit.length();
		if(index<=list.length()){
			if(list.contains(edit)){
				list1= true;
			}	
		}
		return list1;	
	}
	public boolean SearchForChinese(String edit,String list)
	{
		// Accepts edit anywhere inside list, case-sensitive.
		boolean list1 = false;
		int index = edit.length();

		if(index<=list.length()){
			if(list.contains(edit)){
				list1= true;
			}
		}
		return list1;
	}
	
	public boolean searchForLetter(String edit,String list)
	{
		// Only the input is upper-cased; list is compared as stored, so "ab" matches a code
		// starting with "AB".
		boolean list1 = false;
		edit = edit.toUpperCase();
		int index = edit.length();
		if(index<=list.length()){
			list = list.substring(0, index);
			if(edit.equals(list)){
				list1 = true;
			}		
		}
		return list1;		
	}
}
