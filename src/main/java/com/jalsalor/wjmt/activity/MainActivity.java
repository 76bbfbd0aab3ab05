/*
 * Fragment that hosts two activities in a TabHost and switches between them from a RadioGroup.
 * onCreateView builds the views and tabs, and onActivityCreated attaches the listener once
 * radioderGroup has been found. The tag given to each tab is the tag that onCheckedChanged selects
 * by.
 */
package com.jalsalor.wjmt.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends Fragment implements
		RadioGroup.OnCheckedChangeListener {
	
	public View view;
	private Context context;
	public RadioGroup radioderGroup;
	public RadioButton radio_button0, radio_button1;

	private String username;

	public List<HashMap<String, String>> list = null;

	public TextView tv_tuisong_count;

	public TabHost mHost;

	private Bitmap bitmap=null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		try{
		view = inflater.inflate(R.layout.main, null);
		tv_tuisong_count = (TextView) view.findViewById(R.id.tv_tuisong_count);
		radio_button0 = (RadioButton) view.findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton) view.findViewById(R.id.radio_button1);
		
		
		mHost = (TabHost) view.findViewById(R.id.tabhost);
		
		// TabHost.setup needs a LocalActivityManager when tab content is an Intent; this manager
		// goes through create, resume and destroy calls before it is passed in.
		LocalActivityManager localmanage=new LocalActivityManager(getActivity(), false);
		localmanage.dispatchCreate(savedInstanceState);
		localmanage.dispatchResume();
		localmanage.dispatchDestroy(true);
		mHost.setup(localmanage);
		mHost.addTab(mHost
				.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(
						new Intent(getActivity(), ShouyeActivity2.class)));
		mHost.addTab(mHost
				.newTabSpec("TWO")
				.setIndicator("TWO")
				.setContent(
						new Intent(getActivity(), GerenActivity.class)));
		

		radioderGroup = (RadioGroup) view.findViewById(R.id.main_radio);
		}catch(Exception e){
			// A failure while building the tabs is only printed, and the view is still returned,
			// or null if inflation itself failed.
			System.out.println(e.getMessage());
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 radioderGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){
		
		 switch (checkedId) {
		 case R.id.radio_button0:
		 mHost.setCurrentTabByTag("ONE");
		 break;
		 case R.id.radio_button1:
		 // Opening the second tab hides the count badge; selecting the first tab again does not
		 // bring it back.
		 tv_tuisong_count.setVisibility(View.GONE);
		 mHost.setCurrentTabByTag("TWO");
		 break;
		 default:
		 break;
		 }
	}

}
