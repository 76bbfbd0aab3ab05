/*
 * Lists insurance companies with a name and a phone number, and each row has a button that calls
 * that row's number. Rows are recycled through a ViewHolder in the view tag, and the button's
 * click listener is set again on every getView call.
 */
package com.jalsalor.wojingtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.wjmt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 保险公司电话列表适配器：name 公司名称，phone 报案电话，点击拨号按钮直接呼叫。
 */
public class InsuranceCompanyAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> data;
	private LayoutInflater listContainer;

	public InsuranceCompanyAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_insurance_company, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.btn = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number is final so the listener below can capture it, and because the listener is
		// set on each bind, a recycled button always calls the number of the row it now shows.
		final String phone = data.get(position).get("phone");
		holder.tv_name.setText(data.get(position).get("name"));
		holder.tv_phone.setText(phone);
		// 调用打电话
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once rather than opening the dialer, and on
				// Android this needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		Button btn;
	}
}
