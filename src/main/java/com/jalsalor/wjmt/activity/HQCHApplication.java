package com.jalsalor.wjmt.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.BMapManager;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.util.imagecache.BitmapCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：保存全局状态（登录标识、本机号码、分享后缀等），启动时准备目录和配置。
 */
public class HQCHApplication extends Application {

	public static HQCHApplication instance;

	/** 车管所账户用户编号，未登录为 null */
	public static String userId;
	/** 手机号或金盾网账户登录标识，未登录为 null */
	public static String REGEDITID;
	/** 本机号码 */
	public static String LOCALPHONE;
	/** 分享内容的后缀 */
	public static String weibofenxiang;
	/** 状态栏高度 */
	public static int statusBarHeight;

	/** 号牌种类：名称→代码，同时代码→名称 */
	public static Map<String, String> zlMap = new HashMap<String, String>();

	/** 网络图片的内存缓存 */
	public static BitmapCache mNetworktImageCache = new BitmapCache();

	public BMapManager mBMapManager;

	static {
		String[][] hpzl = { { "小型汽车号牌", "02" }, { "大型汽车号牌", "01" },
				{ "普通摩托车号牌", "03" }, { "轻便摩托车号牌", "04" }, { "低速车号牌", "05" },
				{ "挂车号牌", "06" }, { "使馆车号牌", "07" }, { "使馆摩托车号牌", "08" },
				{ "领馆汽车号牌", "09" }, { "领馆摩托车号牌", "10" }, { "教练车号牌", "11" },
				{ "交流摩托车号牌", "12" }, { "警用汽车号牌", "13" }, { "警用摩托车号牌", "14" } };
		for (String[] item : hpzl) {
			zlMap.put(item[0], item[1]);
			zlMap.put(item[1], item[0]);
		}
	}

	public static HQCHApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 须最先设置：RemoteImageView 的静态初始化要用 instance.getCacheDir()
		instance = this;

		Constants.sharedPreferences = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		Constants.cacheDir = getCacheDir().getPath() + "/";
		// 路况分享的图片和录音放在cachepic下
		new File(Constants.cacheDir + "cachepic").mkdirs();
		Constants.fileDir = getFilesDir().getPath() + "/";

		mBMapManager = new BMapManager(this);
	}

	/**
	 * 读取存储卡上缓存的图片，文件不存在或无法解码时返回 null。
	 */
	public Bitmap getCachedBitmapSD(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (RuntimeException e) {
			// 另一个下载正在写同一个文件时读到的是半截图片
			return null;
		}
	}
}
