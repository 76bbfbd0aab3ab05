/*
 * Lists comments on a shared road report, each either text or a voice clip, from string maps in
 * the lukuangfenxiang_comment_item layout. Voice comments, marked by fcommentType "1", show their
 * duration on a play background. Tapping one starts playback through AudioPlayUtil, using the
 * Handler given to the constructor. setAddEntInfos appends a page of entries and setEntInfos swaps
 * the whole list; neither redraws, so the caller calls notifyDataSetChanged afterwards.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.AudioPlayUtil;
import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;
import com.jalsalor.android.common.util.Constants;

/**
 * 功能描述：路况扫描分享适配器
 */
public class LukuangfenxiangCommentAdapter extends BaseAdapter {

	private Context context;

	private List<HashMap<String, String>> list;
	private Handler handler;
	private LayoutInflater listContainer;
	private ListView listView;

	public LukuangfenxiangCommentAdapter(Context context,List<HashMap<String, String>> list,Handler handler) {
		this.context = context;
		this.list = list;

		listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文
		this.handler =handler;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Declared final so the click listener below reads this row's map, not whichever row the
		// view shows later.
		final HashMap<String, String> map = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.lukuangfenxiang_comment_item, null);
			holder = new ViewHolder();
			holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_title);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_contents);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.tv_comment_name.setText(map.get("fappId")+":");
		// Both branches set text, padding and background, because a recycled row may still carry
		// the other style from its previous bind.
		if("1".equals(map.get("fcommentType"))){
			holder.tv_comment_content.setBackgroundResource(R.drawable.road_play);
			holder.tv_comment_content.setPadding(10, 0, 0, 0);
			holder.tv_comment_content.setText(map.get("ffileTime"));
			
			
		}else{
			holder.tv_comment_content.setText(map.get("fcomment"));
			holder.tv_comment_content.setPadding(0, 0, 0, 0);
			holder.tv_comment_content.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		holder.tv_comment_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("holder.tv_comment_content.setOnClickListener");
				  // The type is checked again at click time, so tapping a text comment does
				  // nothing.
				  if("1".equals(map.get("fcommentType"))){					  
					  AudioPlayUtil.sethandler(handler);
					  // The clip URL is Constants.SERVER2 followed by /upload/ and the ffileName
					  // entry. The handler is handed to AudioPlayUtil before each playback call.
					  AudioPlayUtil.playAudioUrl(Constants.SERVER2 + "/upload/"+map.get("ffileName"), context);
				  }
			}
		});
		

		return convertView;

	}

    public void setAddEntInfos(List<HashMap<String, String>> entInfoList){
        if (entInfoList != null && !entInfoList.isEmpty()){
            // Adds to the list already held, which can be the caller's own list, so the caller
            // sees the new entries too. A null or empty page is ignored.
            list.addAll(entInfoList);
        }
    }

    public void setEntInfos(List<HashMap<String, String>> entInfoList){
        if(entInfoList != null){
            // A null argument is ignored and the current list is kept.
            list = entInfoList;
        }
    }

	static class ViewHolder {

		TextView tv_comment_name;
		TextView tv_comment_content;
	}

}
