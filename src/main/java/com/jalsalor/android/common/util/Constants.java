/*
 * Holds process-wide mutable settings and fixed keys. The three server base URLs are read from
 * Java system properties when the class loads, falling back to the built-in defaults.
 * sharedPreferences, cacheDir, fileDir and LOCALPHONENUM start as null and must be assigned before
 * use. The string constants name stored entries for licence, vehicle, identity and notice data,
 * with three parallel key sets for three vehicle slots. useType, idType and carFrom build code
 * tables through list.
 */
package com.jalsalor.android.common.util;

import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局常量：服务器地址、应用标识、目录及 Constants.sharedPreferences 中使用的键名
 */
public class Constants {

	/** 后台服务器地址（可用系统属性 wjmt.server 指定） */
	public static String SERVER = System.getProperty("wjmt.server", "http://203.0.113.10");
	/** 第二台服务器地址（图片等，可用系统属性 wjmt.server2 指定） */
	public static String SERVER2 = System.getProperty("wjmt.server2", "http://203.0.113.28");
	/** 6003 端口上的页面服务（可用系统属性 wjmt.server6003 指定） */
	public static String SERVER6003 = System.getProperty("wjmt.server6003", "http://203.0.113.10:6003");

	/** 名为 "SharedPreferences" 的配置文件，启动时设置 */
	public static SharedPreferences sharedPreferences;
	/** 服务器分配的应用标识 */
	public static String APPID = "";
	/** 渠道号，注册应用时上送 */
	public static String Channel1 = "1";
	/** 缓存目录、文件目录，以 "/" 结尾 */
	public static String cacheDir;
	/**
	 * Like cacheDir this is null until assigned at runtime; the trailing slash lets callers append
	 * a file name directly.
	 */
	public static String fileDir;
	/** 本机号码 */
	public static String LOCALPHONENUM;
	/** 拍照图片存放目录，以 "/" 结尾 */
	public static String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/wojmt/photo/";

	// 驾驶证
	public static final String Jiashizheng_danganbianhao = "Jiashizheng_danganbianhao";
	public static final String Jiashizheng_jiashizhenghao = "Jiashizheng_jiashizhenghao";
	public static final String Jiashizheng_info = "Jiashizheng_info";
	public static final String Jiashirenweifa_info = "Jiashirenweifa_info";
	// 机动车 1
	public static final String Jidongche_chepaizhonglei = "Jidongche_chepaizhonglei";
	public static final String Jidongche_chepaihaoma = "Jidongche_chepaihaoma";
	public static final String Jidongche_fadongjihao = "Jidongche_fadongjihao";
	public static final String Jidongche_cheshenjiahao = "Jidongche_cheshenjiahao";
	public static final String Jidongche_info = "Jidongche_info";
	public static final String Jidongcheweifa_info = "Jidongcheweifa_info";
	// 机动车 2
	public static final String Jidongche2_chepaizhonglei = "Jidongche2_chepaizhonglei";
	public static final String Jidongche2_chepaihaoma = "Jidongche2_chepaihaoma";
	public static final String Jidongche2_fadongjihao = "Jidongche2_fadongjihao";
	public static final String Jidongche2_cheshenjiahao = "Jidongche2_cheshenjiahao";
	public static final String Jidongche2_info = "Jidongche2_info";
	public static final String Jidongcheweifa2_info = "Jidongcheweifa2_info";
	// 机动车 3
	public static final String Jidongche3_chepaizhonglei = "Jidongche3_chepaizhonglei";
	public static final String Jidongche3_chepaihaoma = "Jidongche3_chepaihaoma";
	public static final String Jidongche3_fadongjihao = "Jidongche3_fadongjihao";
	public static final String Jidongche3_cheshenjiahao = "Jidongche3_cheshenjiahao";
	public static final String Jidongche3_info = "Jidongche3_info";
	public static final String Jidongcheweifa3_info = "Jidongcheweifa3_info";
	// 身份证、手机号及其他
	public static final String Shenfenzheng_haoma = "Shenfenzheng_haoma";
	public static final String Shenfenzheng_xingming = "Shenfenzheng_xingming";
	public static final String Shoujihao = "Shoujihao";
	public static final String Churujing_info = "Churujing_info";
	public static final String Jiaoguan_info = "Jiaoguan_info";
	public static final String notice_gonggong = "notice_gonggong";
	public static final String notice_geren = "notice_geren";
	public static final String receive_message = "receive_message";

	/**
	 * 机动车使用性质
	 */
	public static List<HashMap<String, String>> useType() {
		// A new list is built on every call, so a caller may change it without affecting other
		// callers.
		return list(new String[][] { { "非营运", "A" }, { "公路客运", "B" },
				{ "公交客运", "C" }, { "出租客运", "D" }, { "旅游客运", "E" },
				{ "货运", "F" }, { "租赁", "G" }, { "教练", "N" }, { "其他", "Z" } });
	}

	/**
	 * 身份证明名称
	 */
	public static List<HashMap<String, String>> idType() {
		return list(new String[][] { { "居民身份证", "A" }, { "组织机构代码证书", "B" },
				{ "军官证", "C" }, { "士兵证", "D" }, { "居住暂住证明", "H" },
				{ "港澳居民来往内地通行证", "N" }, { "台湾居民来往大陆通行证", "P" },
				{ "护照", "Q" } });
	}

	/**
	 * 车辆产地
	 */
	public static List<HashMap<String, String>> carFrom() {
		return list(new String[][] { { "国产", "A" }, { "进口", "B" } });
	}

	/**
	 * Each inner array needs at least two entries: index 0 becomes FName and index 1 becomes
	 * FCode, so {"货运","F"} gives a map with FName=货运 and FCode=F; the order of items is kept.
	 */
	private static List<HashMap<String, String>> list(String[][] items) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String[] item : items) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("FName", item[0]);
			map.put("FCode", item[1]);
			list.add(map);
		}
		return list;
	}
}
