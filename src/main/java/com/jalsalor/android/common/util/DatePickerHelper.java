/*
 * Opens a DatePickerDialog seeded from the date already in a TextView and writes the chosen date
 * back to the same view.
 */
package com.jalsalor.android.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期控件助手类：选中的日期以 yyyy-MM-dd 写入 TextView
 */
public class DatePickerHelper {

	TextView tv;

	Context context;

	public DatePickerHelper(Context context, TextView tv) {
		this.context = context;
		this.tv = tv;
	}

	public void showDialog(String title) {
		// 初始日期取 TextView 中已有的 yyyy-MM-dd，没有则为今天
		Calendar c = Calendar.getInstance();
		// Only text with exactly three dash-separated parts is parsed, and one is subtracted from
		// the month because Calendar months start at zero; out-of-range numbers are rolled over by
		// the lenient Calendar rather than rejected, and a non-numeric part falls back to today.
		String[] date = tv.getText().toString().trim().split("-");
		if (date.length == 3) {
			try {
				c.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
			} catch (NumberFormatException e) {
				c = Calendar.getInstance();
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month is zero-based, so one is added; zero padding produces the
				// yyyy-MM-dd form that the parser above reads back on the next open.
				tv.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}
}
