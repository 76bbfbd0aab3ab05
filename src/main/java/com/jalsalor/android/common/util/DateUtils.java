/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone and
 * locale. Day counts are taken between the midnights of the two dates, so the time of day does not
 * matter. The string helpers use yyyy-MM-dd unless a pattern is passed. A parse failure returns
 * null, and dateDiff turns that into 0.
 */
package com.jalsalor.android.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 两个日期相差的天数（date2 - date1，按日历日计算）
	 */
	public static int daysBetween(Date date1, Date date2) {
		// 四舍五入，避免夏令时相差一小时造成的误差
		return (int) Math.round((startOfDay(date2) - startOfDay(date1)) / (24.0 * 60 * 60 * 1000));
	}

	/**
	 * 日期是否在当前时间之后
	 */
	public static boolean compareDate(Date date) {
		return date.after(new Date());
	}

	/**
	 * 日期加若干年
	 */
	public static Date getDateYearAdd(Date date, int years) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.YEAR, years);
		return c.getTime();
	}

	/**
	 * 日期加若干分钟
	 */
	public static Date getDateMiAdd(Date date, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MINUTE, minutes);
		return c.getTime();
	}

	/**
	 * 按格式解析日期，失败返回 null
	 */
	public static Date toDate(String str, String pattern) {
		try {
			// A new formatter per call means no SimpleDateFormat is shared between threads; parse
			// reads from the start of the string and ignores any trailing text.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按格式解析日期，失败返回 null
	 */
	public static Date getDate(String str, String pattern) {
		return toDate(str, pattern);
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return getCurrentDate(DATE_PATTERN);
	}

	/**
	 * 按格式返回当前日期
	 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 按格式返回当前时间
	 */
	public static String getCurrentTime(String pattern) {
		return getCurrentDate(pattern);
	}

	/**
	 * 今天之后第 days 天的日期 yyyy-MM-dd（负数为之前）
	 */
	public static String getSpecifiedDay(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over months and years, so adding 1 on the last day of a month gives
		// the first day of the next month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_PATTERN).format(c.getTime());
	}

	/**
	 * 日期 yyyy-MM-dd 距今天的天数（今天为 0，明天为 1）；格式不对返回 0
	 */
	public static int dateDiff(String date) {
		Date d = toDate(date, DATE_PATTERN);
		if (d == null) {
			return 0;
		}
		// Both sides are cut to midnight first, so now at any hour and a string naming tomorrow
		// give 1.
		return daysBetween(new Date(), d);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
