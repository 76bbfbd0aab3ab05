/*
 * Independent helpers for unit and size conversion, grouping of strings, phone, GPS and dialog
 * actions, bitmap and stream conversion, and input validators for digits, Chinese characters,
 * phone numbers and identity numbers. The methods share no state. Stream reading reuses
 * FileUtils.readInputStream, and dateDiff forwards to DateUtils.
 */
package com.jalsalor.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class PublicUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
		// plus 0.5, stored as 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按屏幕宽度等比例计算图片高度（图片原始宽 width、高 height）
	 */
	public static int getImageHeight(Context context, int width, int height) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps integer precision: a 640x480 image on a
		// 1080-pixel-wide screen gives 1080*480/640 = 810; width must not be zero.
		return screenWidth * height / width;
	}

	/**
	 * 状态栏高度（需在界面显示后调用）
	 */
	public static int getStatusBarHeight(View view) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 相同的字符串分为一组，组按首次出现的顺序排列
	 */
	public static List<List<String>> getGroup(List<String> list) {
		// LinkedHashMap keeps insertion order, so ["a","b","a"] yields [["a","a"],["b"]].
		LinkedHashMap<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		for (String s : list) {
			List<String> group = groups.get(s);
			if (group == null) {
				group = new ArrayList<String>();
				groups.put(s, group);
			}
			group.add(s);
		}
		return new ArrayList<List<String>>(groups.values());
	}

	/**
	 * 日期 yyyy-MM-dd 距今天的天数
	 */
	public static int dateDiff(String date) {
		return DateUtils.dateDiff(date);
	}

	/**
	 * 拨打电话
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; NEW_TASK lets a
		// non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * GPS 未开启时提示用户前往设置
	 */
	public static void openGPSSettings(final Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("GPS未开启，是否前往设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 把 View 绘制成 Bitmap（View 可未加入界面）
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view take its natural size, and the bitmap is at least 1x1 because
		// createBitmap rejects a zero width or height.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Base64 字符串转 Bitmap
	 */
	public static Bitmap stringtoBitmap(String string) {
		// Malformed Base64 throws IllegalArgumentException, and decodeByteArray returns null for
		// bytes that are not an image.
		byte[] bytes = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 读取文件全部内容
	 */
	public static byte[] inputStreamTOByteArray(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return FileUtils.readInputStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * 输入流按 UTF-8 转为字符串
	 */
	public static String inputStreamTOString(InputStream in) throws IOException {
		return new String(FileUtils.readInputStream(in), "UTF-8");
	}

	/**
	 * 提示对话框
	 */
	public static void showAlertDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 提示对话框，点确定后关闭当前界面
	 */
	public static void showAlertDialogtoFinish(final Context context, String title, String message) {
		// context must be an Activity because the button casts it in order to finish it;
		// setCancelable(false) means only the button closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).show();
	}

	/**
	 * 设置下拉框选中项的文字颜色
	 */
	public static void setSpinnerColor2(View view) {
		// Views other than TextView are left unchanged.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(Color.BLACK);
		}
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// Only ASCII digits count, and both the empty string and null give false.
		return str != null && Pattern.matches("[0-9]+", str);
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean isChinese(String str) {
		// Finds any character in the basic CJK ideograph range; str must not be null.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/**
	 * 手机号码：1 开头的 11 位数字
	 */
	public static boolean isMobileNo(String str) {
		// The second digit must be 3 to 9 and nine digits follow, 11 in all, so a second digit of
		// 1 or 2 fails.
		return Pattern.matches("1[3-9][0-9]{9}", str);
	}

	/**
	 * 联系电话：固定电话（可带区号、分机号）或手机号码
	 */
	public static boolean isHomePhone(String str) {
		// Accepts an optional area code of 0 plus 2 or 3 digits with an optional dash, a 7- or
		// 8-digit local number not starting with 0, and an optional dash with 1 to 6 extension
		// digits.
		return Pattern.matches("(0[0-9]{2,3}-?)?[1-9][0-9]{6,7}(-[0-9]{1,6})?", str) || isMobileNo(str);
	}

	/**
	 * 身份证号码校验：15 位数字，或 18 位（最后一位可为 X）且校验码正确
	 */
	public static boolean personIdValidation(String id) {
		// Fifteen digits pass without any check-digit test.
		if (Pattern.matches("[0-9]{15}", id)) {
			return true;
		}
		if (!Pattern.matches("[0-9]{17}[0-9Xx]", id)) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		// Each of the first 17 digits is multiplied by its weight, and sum mod 11 picks the
		// expected last character, with X compared case-insensitively; a sum of 189 gives 2, so
		// the last character must be X.
		return checks.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
