/*
 * Keeps a list adapter's data in step with stored upload records. The receiver registers itself
 * with the given activity for the upload-success broadcast, and on each broadcast it reloads every
 * KuaicheUpload row from the database into the shared list and tells the adapter to redraw. The
 * list is the same object the adapter was given, so it is cleared and refilled in place.
 */
package com.jalsalor.wojingtong.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalsalor.android.common.util.DBUtil;
import com.jalsalor.wojingtong.adapter.ReceiptQueryAdapter;
import com.jalsalor.wojingtong.vo.KuaicheUpload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadSuccessReceiver extends BroadcastReceiver {
	private static final String BC_UPLOAD_SUCCESS = "bc_upload_success";
	private ReceiptQueryAdapter adapter;
	private List<Map<String, Object>> data;
	
	/**
	 * Registration happens here, so the caller is responsible for unregistering this receiver from
	 * the activity.
	 */
	public UploadSuccessReceiver(Activity activity, ReceiptQueryAdapter adapter,List<Map<String, Object>> data){
		this.adapter = adapter;
		this.data = data;
		IntentFilter  filter = new IntentFilter(BC_UPLOAD_SUCCESS);
		activity.registerReceiver(this, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Cleared first so repeated broadcasts rebuild the list instead of appending duplicates.
		data.clear();
		DBUtil util = new DBUtil(context, KuaicheUpload.class);
		List<KuaicheUpload> list = (List<KuaicheUpload>) util.queryAll();
		for(int i=0;i<list.size();i++){
			KuaicheUpload kuaiche = list.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			// The display strings carry their label prefix, and the raw record is kept under
			// "upload".
			map.put("reportno", "快赔记录号:" + kuaiche.getReportno());
			map.put("passcode", "查询密码:" + kuaiche.getPasscode());
			map.put("upload", kuaiche);
			
			data.add(map);
		}
		// A receiver registered this way runs onReceive on the main thread, so the adapter is
		// notified on the UI thread.
		adapter.notifyDataSetChanged();
	}

}
