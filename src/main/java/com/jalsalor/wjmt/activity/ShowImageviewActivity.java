/*
 * Shows one image full screen inside a ViewScroll view. onCreate builds a cache path from the
 * image URL and asks the application's SD cache for the bitmap. A cached bitmap is shown, using
 * the caller's height extra when one is passed. When nothing is cached, a default drawable is
 * shown instead. getimage downloads the URL to filepath on a worker thread and posts 0 or 1 to
 * mainHandler, which then adds the decoded image or reports failure.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.clg.touchview.ViewScroll;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.wojingtong.util.imagecache.ImgUtil;
import com.jalsalor.wojingtong.widget.RemoteImageView;

import java.io.File;

/**
 * 显示图片
 * 
 * 
 */
public class ShowImageviewActivity extends Activity {
	private ImageView myImageView;
	private File file;
	private ViewScroll detail;
	private LinearLayout showimageview_ll;
	private CustomProgressDialog progressDialog = null;
	private String url;// 网络图片地址
	private String filepath;// 图片在sd卡的地址
	private ImageButton btn_showimageview_back;
	/**
	 * Holds -1 when the caller passed no "height" extra.
	 */
	private int height;

	// Matrix
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// 定义了三种交互模式
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// 触屏状态下的(x,y)点
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimageview);
		height = getIntent().getIntExtra("height", -1);
		showimageview_ll = (LinearLayout) findViewById(R.id.showimageview_ll);
		filepath = (String) getIntent().getSerializableExtra("filepath");
		url = (String) getIntent().getSerializableExtra("url");

		// The cache file name is the MD5 string of the URL appended to the SD cache base path, so
		// the same URL always maps to the same file.
		String path = RemoteImageView.baseSDCachePath + ImgUtil.getMD5Str(url);
		System.out.println("SHowImageViewActivity.path=" + path);
		File file = new File(path);
		System.out.println("ShowImageviewActivity.exists=" + file.exists());

		Bitmap bim = HQCHApplication.instance.getCachedBitmapSD(path);
		if (bim != null) {
			// Only a real height is passed to ViewScroll; -1 falls back to the constructor without
			// a height.
			if (height != -1) {
				detail = new ViewScroll(this, bim, height);
			} else {
				detail = new ViewScroll(this, bim);
			}
			LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			showimageview_ll.addView(detail, parm);
		} else {
			// Fallback when the cache has no bitmap; the height extra is ignored for the default
			// image.
			bim = BitmapFactory.decodeResource(getResources(),
					R.drawable.defaultimage);
			detail = new ViewScroll(this, bim);
			LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			showimageview_ll.addView(detail, parm);
		}
	}

	private void getimage() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					HttpDownFile.loadFile(url, filepath,
							ShowImageviewActivity.this);
					// Decoding here only checks that the downloaded file is a valid image; a null
					// bitmap becomes message 1, and the handler decodes the file again for
					// display.
					Bitmap bit = BitmapFactory.decodeFile(filepath);
					if (bit == null) {
						mainHandler.sendEmptyMessage(1);
					} else {
						mainHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Bitmap bim = BitmapFactory.decodeFile(filepath);
				detail = new ViewScroll(ShowImageviewActivity.this, bim);
				LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, height);
				showimageview_ll.addView(detail, parm);
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				progressDialog.dismiss();
				Toast.makeText(ShowImageviewActivity.this, "请求图片失败，请稍候重试！",
						Toast.LENGTH_SHORT).show();

			}
		}
	};
}
