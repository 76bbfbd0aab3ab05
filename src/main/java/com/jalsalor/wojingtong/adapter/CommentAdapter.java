package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评论列表适配器，行数据：FSOURCE 评论来源，FADD_TIME 评论时间，FCOMMENT 评论内容。
 */
public class CommentAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;

	public CommentAdapter(Context context, List<HashMap<String, String>> list) {
		this.list = list;
		listContainer = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.tv_comment_source = (TextView) convertView.findViewById(R.id.tv_comment_source);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tv_comment_source.setText(map.get("FSOURCE"));
		holder.tv_comment_time.setText(map.get("FADD_TIME"));
		holder.tv_comment_content.setText(map.get("FCOMMENT"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_comment_source;
		TextView tv_comment_time;
		TextView tv_comment_content;
	}
}
