/*
 * Shows comment rows through TextRowAdapter, putting source, time and content into the three text
 * views in that order, with no labels added.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;

import com.jalsalor.wjmt.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评论列表适配器，行数据：FSOURCE 评论来源，FADD_TIME 评论时间，FCOMMENT 评论内容。
 */
public class CommentAdapter extends TextRowAdapter {

	public CommentAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.comment_item, new int[] {R.id.tv_comment_source, R.id.tv_comment_time, R.id.tv_comment_content},
				new String[] {"FSOURCE", "FADD_TIME", "FCOMMENT"});
	}
}
