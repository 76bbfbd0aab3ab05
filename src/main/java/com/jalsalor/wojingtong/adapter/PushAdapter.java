/*
 * Shows stored push notifications in land_item rows, from maps keyed FContent, FLastTime and Fid.
 * When flag is not 1, each row shows a cancel control. Its click deletes the row's record from
 * t_pushNotify on a background thread and removes the row from the list at once. It then rebinds
 * the list through TuiSongListActivity's static lv_msgs and adapter.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wjmt.activity.TuiSongListActivity;

import java.util.HashMap;
import java.util.List;

public class PushAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> lists;
	private int flag;

	public PushAdapter(Context context, List<HashMap<String, String>> lists,
			int flag) {
		this.context = context;
		this.lists = lists;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View contentView, ViewGroup parent) {
		ViewHolder vh;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.land_item, null);
			vh = new ViewHolder();
			vh.tv_content = (TextView) contentView.findViewById(R.id.tv_title);
			vh.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			vh.btn_cancle = (TextView) contentView
					.findViewById(R.id.tv_cancle);
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}
		final HashMap<String, String> data = lists.get(pos);
		final String content = data.get("FContent");
		final String time = data.get("FLastTime");
		final String fid = data.get("Fid");
		// Missing values are written as empty text, so a recycled row never shows an earlier
		// item's content or time.
		if (!TextUtils.isEmpty(content)) {
			vh.tv_content.setText(content);
		} else {
			vh.tv_content.setText("");
		}
		if (!TextUtils.isEmpty(time)) {
			vh.tv_time.setText(time);
		} else {
			vh.tv_time.setText("");
		}
		if (flag == 1) {
			vh.btn_cancle.setVisibility(View.GONE);
		} else {
			vh.btn_cancle.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so pos refers to the row currently shown.
		vh.btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 转义单引号，防止拼接SQL出错
						new DBService(context)
								.update("delete from t_pushNotify where fid = '"
										+ (fid == null ? null : fid.replace("'", "''")) + "'");
					}
				}).start();
				// The row leaves the list without waiting for the database delete, which runs on
				// its own thread.
				lists.remove(pos);
				if(lists != null){
					// Setting the adapter again on the activity's static list view redraws it from
					// the shortened list.
					TuiSongListActivity.lv_msgs.setAdapter(TuiSongListActivity.adapter);
				}
			}
		});

		return contentView;
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView btn_cancle;
	}
}
