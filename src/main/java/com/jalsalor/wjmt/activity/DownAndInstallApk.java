package com.jalsalor.wjmt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalsalor.android.common.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载其他应用的安装包并调起安装。调用方已询问过用户是否下载。
 */
public class DownAndInstallApk {
	private static final int MSG_PROGRESS = 0;
	private static final int MSG_DONE = 1;
	private static final int MSG_FAILURE = -1;

	private Context context;
	private ProgressDialog pd;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				pd.setMax(msg.arg2);
				pd.setProgress(msg.arg1);
				break;
			case MSG_DONE:
				pd.dismiss();
				installApk((File) msg.obj);
				break;
			case MSG_FAILURE:
				pd.dismiss();
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public DownAndInstallApk(Context context) {
		this.context = context;
	}

	/**
	 * 显示下载进度框，在后台线程中下载 url 指向的安装包，完成后安装。
	 */
	public void showDownloadDialog(final String name, final String url) {
		if (!NetUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载" + name);
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = download(name, url);
					handler.sendMessage(handler.obtainMessage(MSG_DONE, file));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_FAILURE);
				}
			}
		}).start();
	}

	private File download(String name, String path) throws Exception {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getCacheDir();
		} else {
			dir = context.getCacheDir();
		}
		File file = new File(dir, name + ".apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		int length = conn.getContentLength();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 10];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, total, length));
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			is.close();
			conn.disconnect();
		}
		file.setReadable(true, false);
		return file;
	}

	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
