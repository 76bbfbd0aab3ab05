/*
 * Collects a title, content and reminder time, saves them as a row in the local tbl_work_info
 * table, and schedules an AlarmManager alarm that opens NotifyWrokActivity at that time. An intent
 * extra "flag" of 1 switches to edit mode: the passed-in row fills the form, and saving becomes an
 * update. Saving runs on a worker thread. manHandler then dismisses the progress dialog and
 * finishes, returning the edited values with result code 2 in edit mode. The shared field map
 * carries the saved values into both the alarm intent and the edit result.
 */
package com.jalsalor.wjmt.activity.ydjw;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.ButtonColorFilter;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.DateUtils;
import com.jalsalor.wjmt.activity.BaseActivity;
import com.jalsalor.wjmt.activity.R;

import java.util.Date;
import java.util.HashMap;

import me.maxwin.view.DateTimePickerDialog;

public class AddGZTXActivity extends BaseActivity {
	private TextView top_title, tv_pic;
	private EditText tv_title, tv_content;
	private Button btn_cancle, btn_back, btn_submit;
	private Context context;
	private CustomProgressDialog progressDialog;
	private HashMap<String, String> editData;
	private String time, id;
	private int flag;
	private DBService db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgztx);
		context = AddGZTXActivity.this;
		db = new DBService(context);
		// initView must run first because getData sets the title view. getData must come before
		// setData, which reads flag and editData.
		initView();
		getData();
		setData();
	}

	private void getData() {
		// Any value other than 1, including the default 0, means a new reminder.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			editData = (HashMap<String, String>) getIntent()
					.getSerializableExtra("data");
			top_title.setText("修改工作安排");
		}
	}

	private void setData() {
		if (flag == 1) {
			// The original reminder time, together with FStatus, selects the row the update changes.
			time = editData.get("FRemindTime");
			id = editData.get("FStatus");
			tv_title.setText(editData.get("Ftitle"));
			tv_content.setText(editData.get("FContent"));
			tv_pic.setText(time);
		}
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.title);
		tv_title = (EditText) findViewById(R.id.et_title);
		tv_content = (EditText) findViewById(R.id.et_content);
		tv_pic = (TextView) findViewById(R.id.tv_time);
		btn_cancle = (Button) findViewById(R.id.btn_gztx_no);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_gztx_yes);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btn_submit);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_time:
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(
					AddGZTXActivity.this);
			// The picker is given tv_pic. submit later reads the reminder time back from that
			// view's text and parses it as yyyy-MM-dd HH:mm:ss.
			dateTimePicKDialog.dateTimePicKDialog(tv_pic, 0);
			break;

		case R.id.btn_gztx_no:
			finish();
			break;

		case R.id.btn_gztx_yes:
			final String title = tv_title.getText().toString().trim();
			final String content = tv_content.getText().toString().trim();
			final String remindTime = tv_pic.getText().toString().trim();

			// map is written before validation. submit then adds FStatus and hands the same map to
			// the alarm intent and the edit result.
			map.put("Ftitle", title);
			map.put("FContent", content);
			map.put("FRemindTime", remindTime);

			if (TextUtils.isEmpty(title)) {
				showToast("标题不能为空！");
			} else if (TextUtils.isEmpty(content)) {
				showToast("内容不能为空！");
			} else if (TextUtils.isEmpty(remindTime)) {
				showToast("请设置提醒时间");
			} else {
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.show();
				submit(title, content, remindTime);
			}
			break;
		}
	}

	// doubles single quotes so the values stay inside the SQL string literals
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void submit(final String title, final String content,
			final String remindTime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sql = "";
				// An edit rewrites only the row whose id and original reminder time both match.
				if (flag == 1) {
					sql = "update tbl_work_info set Ftitle ='" + escapeSql(title)
							+ "',FContent = '" + escapeSql(content) + "',FRemindTime ='"
							+ escapeSql(remindTime) + "' where FRemindTime ='" + escapeSql(time)
							+ "' and FStatus ='" + escapeSql(id) + "'";
				} else {
					// A new row's id is the current time as MMddHHmmss. The largest possible
					// value, 1231235959, still fits an int, so Integer.parseInt can use it as the
					// PendingIntent request code.
					id = DateUtils.getCurrentDate("MMddHHmmss") + "";
					sql = "insert into tbl_work_info (Ftitle,FContent,FRemindTime,FStatus) values "
							+ "('" + escapeSql(title)
							+ "','"
							+ escapeSql(content)
							+ "','"
							+ escapeSql(remindTime) + "','" + id + "')";
				}

				map.put("FStatus", id);
				db.update(sql);
				boolean isDis = false;
				Date curDate = DateUtils.toDate(remindTime,
						"yyyy-MM-dd HH:mm:ss");
				isDis = DateUtils.compareDate(curDate);

				// When DateUtils.compareDate returns true for the reminder time, an alarm is set.
				// Otherwise an edit cancels the alarm registered earlier under this id: a
				// PendingIntent with the same request code and target activity matches it whatever
				// its extras.
				if (isDis) {
					startAlarm(title, content, remindTime, id);
				} else {
					if (flag == 1) {
						Intent intent = new Intent(context,
								NotifyWrokActivity.class);
						PendingIntent sender = PendingIntent.getActivity(
								context, Integer.parseInt(id), intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						alarm.cancel(sender);
					}
				}
				// manHandler was created on the main thread along with the activity, so the dialog
				// dismissal and finish run on the UI thread.
				manHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	private Handler manHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgid = msg.what;
			if (progressDialog != null)
				progressDialog.dismiss();
			if (msgid == 1) {
				if (flag == 1) {
					Intent mIntent = new Intent();
					mIntent.putExtra("data", map);
					AddGZTXActivity.this.setResult(2,
							mIntent);
				}
				finish();
			}
		}
	};
	private HashMap<String, String> map = new HashMap<String, String>();

	private void startAlarm(String title, String content, String RemindTime,
			String id) {
		// The alarm fires at now plus the gap to the reminder time; for a reminder at 10:30:00
		// computed at 10:00:00, diff is 1,800,000 ms. FLAG_UPDATE_CURRENT with request code id
		// replaces the extras of an earlier intent for this reminder, and set with that same
		// PendingIntent replaces its earlier schedule.
		Intent intent = new Intent(context, NotifyWrokActivity.class);
		intent.putExtra("data", map);
		Date curDate = new Date();
		Date disDate = DateUtils.getDate(RemindTime,
				"yyyy-MM-dd HH:mm:ss");
		long diff = disDate.getTime() - curDate.getTime();
		PendingIntent sender = PendingIntent.getActivity(context,
				Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + diff,
				sender);
	}
}
