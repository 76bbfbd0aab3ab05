/*
 * Static helpers that convert between two-column arrays and maps, choose a string or a default,
 * encode a Bitmap as PNG bytes, pull a file name or upload subdirectory out of a URL, map an
 * indicator code to a unit label, and round a double. The methods share no state and none depends
 * on another.
 */
package com.jalsalor.android.common.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LogicUtils {

	private static String tag = LogicUtils.class.getName();

	/**
	 * Column 0 is the key and column 1 the value; a null value is stored as "", a repeated key
	 * keeps the last row, and a row shorter than two throws.
	 */
	public static Map<String, String> array2Map(String[][] args) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i][1] == null) {
				map.put(args[i][0], "");
			} else {
				map.put(args[i][0], args[i][1]);
			}
		}
		return map;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map<String, String> array2Map(Object[][] args) {
		Map map = new HashMap();
		for (int i = 0; i < args.length; i++) {
			if (args[i][1] == null) {
				map.put(args[i][0], "");
			} else {
				map.put(args[i][0], args[i][1]);
			}
		}
		return map;
	}

	public static String[][] mapToStrArray(Map<String, String> map) {
		// Row order follows the map's key iteration, which a HashMap does not define.
		String[][] strArray = new String[map.keySet().size()][2];
		int i = 0;
		for (Iterator<String> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			strArray[i][0] = key;
			strArray[i++][1] = map.get(key);
		}
		return strArray;
	}
	/**
	 * Returns defaultStr when strValue is null or empty.
	 */
	public static String getStrValue(String strValue, String defaultStr){
		String str = "";
		if(!TextUtils.isEmpty(strValue)){
			str = strValue;
		}else{
			str = defaultStr;
		}
		return str;
	}
	
	public static String[][] mapToStrArrayToUpper(Map<String, String> map) {
		String[][] strArray = new String[map.keySet().size()][2];
		int i = 0;
		for (Iterator<String> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			String originalKey = iterator.next();
			// Values are looked up by the original key, so two keys differing only in case produce
			// two rows with the same upper-case key.
			String key = originalKey.toUpperCase();
			strArray[i][0] = key;
			strArray[i++][1] = map.get(originalKey);
		}
		return strArray;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static String getfNameOrSaveDirFromUrl(String url, boolean isFName) {
		String dir = null;
		if (!TextUtils.isEmpty(url) && url.contains("/")) {
			dir = url.substring(url.lastIndexOf("/") + 1);
			if (!isFName) {
				String s = url.substring(0, url.lastIndexOf("/"));
				dir = s.substring(s.indexOf("/upload/") + 8);
			}
		}
		return dir;
	}
	/**
	 * 通过指标编码获取指标单位
	 *
	 * @param zhbs 指标编码
	 * @return 指标单位
	 */

	public static String danwei(String zhbs) {
		String danwei = "";

		// Prefix "10" is checked before the exact codes; any code not listed gets the final label,
		// and a null code throws.
		if (zhbs.startsWith("10")) {
			danwei = "元";
		}
		else if (zhbs.equalsIgnoreCase("1212") ||
				zhbs.equalsIgnoreCase("1217") ||
				zhbs.equalsIgnoreCase("1227") ||
				zhbs.equalsIgnoreCase("1228") ||
				zhbs.equalsIgnoreCase("1229") ||
				zhbs.equalsIgnoreCase("1219") ||
				zhbs.equalsIgnoreCase("1220")) {
			danwei = "条";
		}
		else if (zhbs.equalsIgnoreCase("1213") ||
				zhbs.equalsIgnoreCase("1214") ||
				zhbs.equalsIgnoreCase("1221") ||
				zhbs.equalsIgnoreCase("1222") ||
				zhbs.equalsIgnoreCase("1218") ||
				zhbs.equalsIgnoreCase("1230") ||
				zhbs.equalsIgnoreCase("1231") ||
				zhbs.equalsIgnoreCase("1233") ||
				zhbs.equalsIgnoreCase("1235") ||
				zhbs.equalsIgnoreCase("1255") ||
				zhbs.equalsIgnoreCase("1257") ||
				zhbs.equalsIgnoreCase("1258") ||
				zhbs.equalsIgnoreCase("1256") ||
				zhbs.equalsIgnoreCase("1237") ||
				zhbs.equalsIgnoreCase("1999") ||
				zhbs.equalsIgnoreCase("1245") ||
				zhbs.equalsIgnoreCase("1246") ||
				zhbs.equalsIgnoreCase("1254") ||
				zhbs.equalsIgnoreCase("1253") ||

				zhbs.equalsIgnoreCase("1998") || zhbs.equalsIgnoreCase("1991")
				|| zhbs.equalsIgnoreCase("1992")) { danwei = "B"; }
		else if (zhbs.equalsIgnoreCase("1216")) {
			danwei = "T";
		}
		else if (zhbs.equalsIgnoreCase("1215")) {
			danwei = "";
		}
		else {
			danwei = "分钟";
	}
		return danwei;
	}
	/**
	 *
	 * @param val 要保留的值
	 * @param precision 保留位数
	 */
	public static Double roundDouble(double val,int precision){
		Double ret = null;
		try{
			// Rounds half up: 1.006 with precision 2 gives floor(100.6 + 0.5) / 100 = 1.01.
			double factor=Math.pow(10,precision);
			ret=(Math.floor(val*factor+0.5))/factor;
		}catch(Exception ignore){
			ignore.printStackTrace();
		}
		return ret;
	}
}
