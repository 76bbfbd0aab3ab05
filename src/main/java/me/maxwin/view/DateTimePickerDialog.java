/*
 * Shows a dialog with a date picker and a 24-hour time picker. Confirming writes the choice back
 * into the same TextView with seconds set to 0, so a later call starts from the last choice.
 * Cancelling leaves the text unchanged.
 */
package me.maxwin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalsalor.wjmt.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：选好的日期和时间以 "yyyy-MM-dd HH:mm:ss" 写入目标 TextView。
 * 目标里已有这种格式的时间时从它开始，否则从当前时间开始。
 */
public class DateTimePickerDialog {

	private Activity activity;
	/**
	 * SimpleDateFormat keeps state while parsing and formatting, so this instance must not be used
	 * from more than one thread at a time.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DateTimePickerDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param target 显示并接收时间的控件
	 * @param type 调用方只传 0（日期加时间），不区分
	 */
	public void dateTimePicKDialog(final TextView target, int type) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Empty text, or text in another layout, throws ParseException and leaves the calendar
			// at the current time. parse also accepts text that only starts with a valid date and
			// time.
			calendar.setTime(format.parse(target.getText().toString().trim()));
		} catch (ParseException e) {
			// 没有设置过时间，从当前时间开始
		}
		View view = activity.getLayoutInflater().inflate(R.layout.datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		new AlertDialog.Builder(activity).setTitle("请选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// Months are 0-based in both DatePicker and Calendar, so the picker's
						// month passes through unchanged.
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						target.setText(format.format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
