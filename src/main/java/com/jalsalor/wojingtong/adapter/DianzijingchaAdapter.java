/*
 * Shows a list of string maps as two-line rows from the dianzijingcha_item layout. The first line
 * is a bracketed heading built from three keys, and the second is a direction read from a fourth.
 * Views are recycled through a static ViewHolder stored as the row's tag.
 */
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

public class DianzijingchaAdapter extends BaseAdapter{
	private Context context;
	private List<HashMap<String, String>> list;
	
	private LayoutInflater listContainer;

	public DianzijingchaAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文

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

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.dianzijingcha_item,null);
			holder = new ViewHolder();
			holder.tv_dianzijingcha_luduan = (TextView) convertView.findViewById(R.id.tv_dianzijingcha_luduan);
			holder.tv_dianzijingcha_fangxiang = (TextView) convertView.findViewById(R.id.tv_dianzijingcha_fangxiang);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Whatever the local names suggest, the heading is built as [FAddress][FPhone]FName. For
		// example, A, B and C give "[A][B]C". A missing key is concatenated as the text null.
		String city = list.get(position).get("FAddress");
		String quyu = list.get(position).get("FPhone");
		String FName = list.get(position).get("FName");
		String fangxiang = list.get(position).get("FExam4");
		
		holder.tv_dianzijingcha_luduan.setText("["+city+"]["+quyu+"]"+FName);
		holder.tv_dianzijingcha_fangxiang.setText(fangxiang);
		
		return convertView;
	}

	static class ViewHolder {

		
		TextView tv_dianzijingcha_luduan;
		TextView tv_dianzijingcha_fangxiang;
	}
}
