/*
 * Renders rows of crj_item from maps holding SQLB and CJSY codes, turning both codes into display
 * labels. SQLB maps to one of three fixed category names. CJSY uses fixed labels for two SQLB/CJSY
 * pairs and otherwise the caller-supplied cjsyMap. With flag 1, the content line shows a yes/no
 * answer taken from togetherGoHKGMAC; any other flag hides that line.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QzzlAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;
	private Map<String, String> cjsyMap;
	private int flag;

	public QzzlAdapter(Context context, List<HashMap<String, String>> list,
			Map<String, String> cjsyMap,int flag) {
		this.list = list;
		this.cjsyMap = cjsyMap;
		this.listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.crj_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_comment_source = (TextView) convertView
					.findViewById(R.id.tv_comment_source);
			viewHolder.tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			viewHolder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		// Every row must carry SQLB and CJSY, because both are dereferenced with equals below.
		Log.d("map>>>", map.get("SQLB"));
		String SQLB=map.get("SQLB");
		String CJSY=map.get("CJSY");
		String sqlbName;
		String cjsyName;
		// Any SQLB other than 101 or 102, including 104, falls through to the third label.
		if(SQLB.equals("101")){
			sqlbName="护照";
		}else if(SQLB.equals("102")){
			sqlbName="往来港澳通行证";
		}else{
			sqlbName="往来台湾通行证";
		}
		// Code 17 gets a fixed label only when paired with SQLB 102 or 104. For example, SQLB 101
		// with CJSY 17 still reads cjsyMap, and a missing entry there prints as " null".
		if(SQLB.equals("102") && CJSY.equals("17")){
			cjsyName="逗留";
		}else if(SQLB.equals("104") && CJSY.equals("17")){
			cjsyName="居留";
		}else{
			cjsyName=cjsyMap.get(CJSY);
		}
		if(flag==1){
			String tohkgmac = "";
			// Only the exact string "false" gives the negative answer; any other value, such as
			// "FALSE", shows the positive one.
			if (map.get("togetherGoHKGMAC").equals("false")) {
				tohkgmac = "否";
			} else {
				tohkgmac = "是";
			}
			viewHolder.tv_comment_content.setText(" 是否允许同时去香港澳门： "
					+ tohkgmac);
		}else{
			// INVISIBLE keeps the line's space in the layout, unlike GONE.
			viewHolder.tv_comment_content.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_comment_source.setText("申请类别： "+sqlbName);
		viewHolder.tv_comment_time.setText(" "+cjsyName);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_comment_content, tv_comment_source, tv_comment_time;
	}
}
