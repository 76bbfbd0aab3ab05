/*
 * Lists the signed-in user's addresses from the server and lets the user edit, delete or make one
 * the default through a dialog on each row. Each server call runs on a new background thread and
 * reports back by posting a message code to the shared handler. The handler first dismisses the
 * shared progress dialog, then rebuilds the list or shows a toast. The rows live in data: getData
 * fills it, and delete removes one index after the server confirms. Edits happen in
 * BizUserModifyAddressActivity, and its RESULT_OK reply triggers a reload.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BizUserManage2Activity extends BaseActivity {
	private ListView listview;
	private Button btn_back;
	/**
	 * One map per address, keyed LOCATIONID, CONTACTNAME, ZIP, ADDRESS and DEFAULTFLAG, in server
	 * order; an index here is also the ListView position and the position passed to delete and
	 * setDefault.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	/**
	 * Matched in onActivityResult so that a successful edit reloads the list.
	 */
	private final int REQUEST_MODIFY = 100;
	/**
	 * Besides these, 1 and -1 mark getData's success and failure; MSG_DELETE_FAILURE is also
	 * reused for a failed setDefault.
	 */
	private final int MSG_DELETE_OK = 200;
	private final int MSG_DELETE_FAILURE = -200;
	private final int MSG_SET_DEFAULT_OK = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_manage2);
		initLayout();
		getData();

		// Built on the main thread, so every message from the worker threads is handled there,
		// where touching the list and views is allowed.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case -1:
					showToast("获取数据失败");
					break;
				case 1:
					listview.setAdapter(new MyAdapter());
					break;
				case MSG_DELETE_OK:
					// arg1 is the row index that delete captured when the user confirmed.
					int position = msg.arg1;
					data.remove(position);
					listview.setAdapter(new MyAdapter());
					showToast("删除成功");
					break;
				case MSG_DELETE_FAILURE:
					showToast("删除失败");
					break;
				case MSG_SET_DEFAULT_OK:
					// Reloads the whole list rather than editing one row, so the DEFAULTFLAG
					// values come from the server again.
					getData();
					break;
				default:
					break;
				}
			};
		};

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showAlert(position);
			}
		});
	}

	/**
	 * position is final so the three click handlers read the row that was tapped when they run.
	 */
	private void showAlert(final int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_biz_user_manager2_alert, null);
		TextView tv_modify = (TextView) view.findViewById(R.id.tv_modify);
		TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		TextView tv_set_default = (TextView) view.findViewById(R.id.tv_set_default);
		final AlertDialog dialog = new AlertDialog.Builder(this)
		.setView(view)
		.setTitle("选择操作")
		.create();
		tv_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						BizUserManage2Activity.this,
						BizUserModifyAddressActivity.class);
				// These three values prefill the edit screen; LOCATIONID tells the server which
				// record to change.
				intent.putExtra("locationid", data.get(position).get("LOCATIONID"));
				intent.putExtra("address", data.get(position).get("ADDRESS"));
				intent.putExtra("zip", data.get(position).get("ZIP"));
				startActivityForResult(intent, REQUEST_MODIFY);
				dialog.dismiss();
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
				dialog.dismiss();
			}
		});
		tv_set_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefault(position);
			}
		});
		dialog.show();
	}

	/**
	 * Resubmits the row's own location, address and zip with defaultflag "1" using request "321",
	 * the same request the edit screen sends. A row whose DEFAULTFLAG is already "1" only gets a
	 * toast and makes no request.
	 */
	protected void setDefault(final int position) {
		final Map<String, String> map = data.get(position);
		if("1".equals(map.get("DEFAULTFLAG"))) {
			showToast("当前地址以为默认地址");
		} else {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Names and values pair by index, so params[i] goes with textList.get(i); both
					// lists must keep the same order and length.
					final String[] params = new String[]{"locationid", "address", "zip", "defaultflag"};
					List<String> textList = new ArrayList<String>();
					textList.add(map.get("LOCATIONID"));
					textList.add(map.get("ADDRESS"));
					textList.add(map.get("ZIP"));
					textList.add("1");
					try {
						String result = new InterfaceWJTImpl().submitTable("321", params, textList, HQCHApplication.userId,"");

						// Only a JSON flag of "1" counts as success, and the list is then reloaded.
						// Any other flag, or a parse error, sends MSG_DELETE_FAILURE.
						if("1".equals(new JSONObject(result).getString("flag"))) {
							handler.sendEmptyMessage(MSG_SET_DEFAULT_OK);
						} else {
							handler.sendEmptyMessage(MSG_DELETE_FAILURE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_DELETE_FAILURE);
					}
				}
			}).start();
		}
	}

	/**
	 * delete runs only from the positive button; cancel just closes the dialog.
	 */
	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(this)
		.setTitle("确认信息")
		.setMessage("您确定要删除该地址吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(position);
			}
		})
		.setNegativeButton("取消", null)
		.create()
		.show();
	}

	/**
	 * Sends only the row's LOCATIONID with request "323". On success the index travels back in
	 * arg1, and the row is removed on the main thread.
	 */
	protected void delete(final int position) {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String[] params = new String[]{"locationid"};
				List<String> textList = new ArrayList<String>();
				textList.add(data.get(position).get("LOCATIONID"));
				try {
					String result = new InterfaceWJTImpl().submitTable("323", params, textList, HQCHApplication.userId,"");

					if("1".equals(new JSONObject(result).getString("flag"))) {
						Message msg = handler.obtainMessage();
						msg.what = MSG_DELETE_OK;
						msg.arg1 = position;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_DELETE_FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_DELETE_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * Sends request "320" with no fields and expects a JSON object whose "result" array holds one
	 * object per address. A missing key makes getString throw, which posts -1 like a null result
	 * does.
	 */
	private void getData() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = new InterfaceWJTImpl().submitTable("320", new String[]{}, new ArrayList<String>(), HQCHApplication.userId, "");
					syso("result=" + result);
					// Cleared before parsing so that a reload replaces the rows instead of
					// appending to them.
					data.clear();
					if (result != null) {
						JSONArray ja = new JSONObject(result).getJSONArray("result");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject object = ja.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("LOCATIONID", object.getString("LOCATIONID"));
							map.put("CONTACTNAME", object.getString("CONTACTNAME"));
							map.put("ZIP", object.getString("ZIP"));
							map.put("ADDRESS", object.getString("ADDRESS"));
							map.put("DEFAULTFLAG", object.getString("DEFAULTFLAG"));
							data.add(map);
						}
						// Posted after the loop so the handler builds the adapter over the
						// complete list.
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void initLayout() {
		listview = (ListView) findViewById(R.id.listview);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen sets RESULT_OK only after the server accepts the change, so a cancelled
		// or failed edit does not reload.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_MODIFY:
				getData();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Reads data directly, so each new adapter shows the current list; rows show address and zip,
	 * and getItem and getItemId carry no data.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Views that are reused keep their Holder in the tag, which avoids looking up the two
			// TextViews again for every row.
			if(convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(BizUserManage2Activity.this).inflate(R.layout.item_biz_user_manager2, null);
				holder.tv_zip = (TextView) convertView.findViewById(R.id.tv_zip);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.tv_address.setText("地址：" + data.get(position).get("ADDRESS"));
			holder.tv_zip.setText("邮编：" + data.get(position).get("ZIP"));

			return convertView;
		}

		class Holder {
			TextView tv_zip;
			TextView tv_address;
		}
	}

}
