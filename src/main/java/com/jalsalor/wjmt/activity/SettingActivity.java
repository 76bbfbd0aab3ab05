/*
 * Settings screen whose buttons open the notice, push-reminder, about and feedback screens, check
 * the server for a newer app version, and clear the cache directory. The version check and the
 * cache clearing each show the progress dialog and then start a new background thread. That thread
 * reports back only through the handler built in onCreate, whose handleMessage dismisses the
 * dialog and then shows a prompt or toast chosen by msg.what. The url field is written by the
 * version-check thread and read later, when the user confirms the upgrade dialog.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalsalor.android.common.db.DBService;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	private Button btn_setting_back, btn_jieshouxiaoxi, btn_xiaoxitixing,
			btn_banbengengxin, btn_about, btn_xinxifankui, btn_qingchuhuancun;
	/**
	 * Download address taken from the last element of the version-check result array. It stays
	 * null until a check returns flag "1" with at least one element.
	 */
	private String url;

	/**
	 * Message codes for the handler. MSG_GET_DATA_ERROR, also used there, comes from the base
	 * class; as a case label it must be a constant that differs from these three.
	 */
	private static final int MSG_NEW_VERSION = 1;
	private static final int MSG_NO_VERSION = 0;
	private static final int MSG_CACHE_CLEARED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();

		// Runs on the main thread. Every case first dismisses the progress dialog that
		// checkVersion or clearCache showed, including codes that match no case.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissDialog();
				switch (msg.what) {
				case MSG_NEW_VERSION:
					new AlertDialog.Builder(SettingActivity.this).setTitle("提示")
							.setMessage("发现新版本，您确定要版本升级吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Reads url at the moment the user confirms, so it gets the
									// value the background thread stored before sending
									// MSG_NEW_VERSION.
									new DownAndInstallApk(SettingActivity.this).showDownloadDialog(
											getString(R.string.app_name), url);
								}
							}).setNegativeButton("取消", null).show();
					break;
				case MSG_NO_VERSION:
					showToast("当前已是最新版本");
					break;
				case MSG_CACHE_CLEARED:
					showToast("缓存已清除");
					break;
				case MSG_GET_DATA_ERROR:
					showToast("连接服务器失败，请稍后重试");
					break;
				}
			}
		};
	}

	private void initView() {
		btn_setting_back = (Button) findViewById(R.id.btn_setting_back);
		btn_jieshouxiaoxi = (Button) findViewById(R.id.btn_jieshouxiaoxi);
		btn_xiaoxitixing = (Button) findViewById(R.id.btn_xiaoxitixing);
		btn_banbengengxin = (Button) findViewById(R.id.btn_banbengengxin);
		btn_about = (Button) findViewById(R.id.btn_about);
		btn_xinxifankui = (Button) findViewById(R.id.btn_xinxifankui);
		btn_qingchuhuancun = (Button) findViewById(R.id.btn_qingchuhuancun);

		btn_setting_back.setOnClickListener(this);
		btn_jieshouxiaoxi.setOnClickListener(this);
		btn_xiaoxitixing.setOnClickListener(this);
		btn_banbengengxin.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_xinxifankui.setOnClickListener(this);
		btn_qingchuhuancun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_setting_back:
			finish();
			break;
		case R.id.btn_jieshouxiaoxi:// 接收消息
			startActivity(new Intent(this, InfoNoticeActivity.class));
			break;
		case R.id.btn_xiaoxitixing:// 消息提醒
			// Returns rows newest first by FLastTime. The cast below requires the returned list to
			// be Serializable so it can travel as the FContent extra.
			List<HashMap<String, String>> pushList = new DBService(this)
					.query("select * from t_pushNotify order by FLastTime Desc");
			// An empty table shows a toast instead of opening an empty list screen.
			if (pushList.size() > 0) {
				Intent intent = new Intent(this, TuiSongListActivity.class);
				intent.putExtra("FContent", (Serializable) pushList);
				startActivity(intent);
			} else {
				showToast("暂无提醒事项");
			}
			break;
		case R.id.btn_banbengengxin:// 版本更新
			checkVersion();
			break;
		case R.id.btn_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.btn_xinxifankui:// 信息反馈
			startActivity(new Intent(this, MsgCallBackActivity.class));
			break;
		case R.id.btn_qingchuhuancun:// 清除缓存
			// Clearing only starts after the user confirms, through clearCache.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清除缓存吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearCache();
						}
					}).setNegativeButton("取消", null).show();
			break;
		}
	}

	private void checkVersion() {
		// Without a network there is no request, no thread and no dialog, so the handler is never
		// involved.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("网络异常，请查看您的网络！");
			return;
		}
		showProgressDialog(this);
		new Thread() {
			public void run() {
				try {
					// Supplies the installed version name and number that are sent with the
					// request.
					PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					// Parameter pairs for server method code 106, sent through
					// InterfaceWJTImpl.request.
					String[][] str = { { "MethodCode", "106" },
							{ "APPID", Constants.APPID }, { "APPTYPE", "1" },
							{ "APPName", getString(R.string.app_name) },
							{ "versionCode", packInfo.versionName },
							{ "VersionName", packInfo.versionCode + "" } };
					String result = new InterfaceWJTImpl().request(str);
					JSONObject jsonObject = new JSONObject(result);
					// Flag "1" is treated as "new version available", and any other flag value as
					// "up to date". A missing flag makes getString throw, which ends in
					// MSG_GET_DATA_ERROR. If the array holds two entries, url ends up as the
					// second entry's url. If the array is empty, url keeps its earlier value, and
					// MSG_NEW_VERSION is still sent.
					if ("1".equals(jsonObject.getString("flag"))) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							url = jsonArray.getJSONObject(i).getString("url");
						}
						handler.sendEmptyMessage(MSG_NEW_VERSION);
					} else {
						handler.sendEmptyMessage(MSG_NO_VERSION);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_GET_DATA_ERROR);
				}
			}
		}.start();
	}

	/**
	 * Deletion runs off the main thread. MSG_CACHE_CLEARED is sent after the walk ends, whatever
	 * the individual delete results were.
	 */
	private void clearCache() {
		showProgressDialog(this);
		new Thread() {
			public void run() {
				deleteFiles(getCacheDir());
				handler.sendEmptyMessage(MSG_CACHE_CLEARED);
			}
		}.start();
	}

	/**
	 * 删除目录下的所有文件（保留各级目录）
	 */
	private void deleteFiles(File dir) {
		// listFiles returns null when the path is not a directory or cannot be read. In that case
		// there is nothing to delete.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Recursing removes files in nested folders while leaving every folder in place. The
			// boolean results of delete are ignored.
			if (file.isDirectory()) {
				deleteFiles(file);
			} else {
				file.delete();
			}
		}
	}
}
