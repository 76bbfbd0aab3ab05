/*
 * Shows an image given by URL, looking first in the application's shared memory BitmapCache, then
 * in an SD-card file named by the MD5 of the URL, and otherwise starting a DownloadTask. The task
 * saves the downloaded stream to that file. If the view still wants that URL, it then shows the
 * bitmap from memory or calls setImageUrl again so the saved file is read. Repeated calls for one
 * URL are counted, and past the limit the default image is shown. A static counter shared by all
 * instances caps how many downloads run at once.
 */
package com.jalsalor.wojingtong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wojingtong.util.imagecache.BitmapCache;
import com.jalsalor.wojingtong.util.imagecache.ImgUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {
	

	/**
	 * Downloads in progress across all views; doInBackground polls every 300 ms while it is at
	 * maxImageLoadThread.
	 */
	private static int currentImageLoadThread = 0;
	private static final int maxImageLoadThread = 15;
    public static String baseCachePath = HQCHApplication.instance.getCacheDir() + File.separator + "imgcache3" + File.separator;
    /**
     * Downloaded files are saved here under the MD5 of their URL, and setImageUrl reads them back
     * by that same name.
     */
    public static String baseSDCachePath = Environment.getExternalStorageDirectory() + File.separator + "wojmt" + File.separator + "imgcache3" + File.separator; 
	/** 默认图片 */
	private Integer mDefaultImage;
	/**
	 * 远程图片的地址
	 */
	private String mUrl;
	/**
	 * 失败的次数
	 */
	private int mFailure;
	
	private boolean isNeedRoundCorner = false;
	
	private boolean isNeedAnim=false;
	/**
	 * 失败的最大次数
	 */
	private static final int MAX_FAILURES = 2;
	
	public void setNeedAnim(boolean isNeedAnim) {
		this.isNeedAnim = isNeedAnim;
	}

	public boolean isNeedRoundCorner() {
		return isNeedRoundCorner;
	}

	public void setNeedRoundCorner(boolean isNeedRoundCorner) {
		this.isNeedRoundCorner = isNeedRoundCorner;
	}

	public RemoteImageView(Context context) {
		super(context);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * 初始化方法。
	 */
	private void init() {
		
	}
	/**
	 * 设置图片的URL
	 * 
	 */
	public void setImageUrl(String url) {
		
		if (url == null) {// 如果地址为空
			setDefaultImage(mDefaultImage);
		} else {
			// A repeat of the same URL means the image is still missing. Trace: the first call
			// sets mFailure to 0 and downloads; if the file still cannot be read, the retries from
			// onPostExecute raise it to 1, then 2, then 3, which exceeds MAX_FAILURES, so at most
			// three downloads run in a row.
			if (mUrl != null && mUrl.equals(url)) {// 如果地址没有改变
				mFailure++;
				if (mFailure > MAX_FAILURES) {// 如果失败的次数超过允许最大的失败数，则直接加载默认图片
					loadDefaultImage();
					return;
				}
			} else {// 如果地址被改变则初始化失败次数
				mUrl = url;
				mFailure = 0;
			}				

			BitmapCache imageCache = HQCHApplication.mNetworktImageCache;
			if (imageCache.isCached(url)) {// 如果在内存中存在缓存
				Bitmap bmp = imageCache.get(url);
				mFailure = 0;
				setImageBitmap(bmp);
				setAnim();
			} else {
				String sdFilePath = baseSDCachePath + ImgUtil.getMD5Str(url);
				Bitmap bmp = HQCHApplication.instance.getCachedBitmapSD(sdFilePath);
				if(bmp!=null){
					mFailure = 0;
					setImageBitmap(bmp);
					setAnim();
				}else{
					try{
						// If the executor refuses the task, the view keeps whatever image it
						// shows.
						new DownloadTask().execute(url);
					}catch (RejectedExecutionException e) {}
				}
					
			}
		}
	}
	
	/**
	 * 设置默认图片
	 * 
	 */
	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	/**
	 * 设置本地获取的图片
	 * 
	 */
	public void setImageFromLocal(String path) {
		BitmapCache imageCache = HQCHApplication.mNetworktImageCache;
		if (imageCache.isCached(path)) {// 如果在内存中存在缓存
			Bitmap bmp = imageCache.get(path);
			setImageBitmap(bmp);
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null)
				setImageBitmap(bmp);
			// The decoded result is stored in the memory cache with the file path as its key.
			imageCache.put(path, bmp);
		}
	}
	
	private void loadDefaultImage() {
		if (mDefaultImage != null) {
			setImageResource(mDefaultImage);
		}
	}
	
	private void setAnim() {
		if (isNeedAnim) {
			setVisibility(VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			// Fades the view in from transparent over 1.5 seconds.
			alphaAnimation.setDuration(1500);
			setAnimation(alphaAnimation);
		}
	}

	class DownloadTask extends AsyncTask<String, Void, String> {
		private String mTaskUrl;
		public void onPreExecute() {
			// The default image stays visible while the download runs.
			loadDefaultImage();
			super.onPreExecute();
		}
		@Override
		public String doInBackground(String... params) {
			
			while (currentImageLoadThread >= maxImageLoadThread) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			currentImageLoadThread++;
			mTaskUrl = params[0];
			try {
				URL imageUrl = new URL(mTaskUrl);
				InputStream stream = null;
				try {
					stream = imageUrl.openStream();					
					// Uses the same file name that setImageUrl computes, so the retry can find it.
					ImgUtil.saveMyBitmap(stream, baseSDCachePath, ImgUtil.getMD5Str(mTaskUrl));
				} catch (IOException e) {
					Log.d("loadimage", e.getMessage());
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					currentImageLoadThread--;
				}
			} catch (MalformedURLException e) {
				// The finally block above is skipped when the URL is malformed, so the counter is
				// released here.
				currentImageLoadThread--;
			}
			// Returned even when the download failed, so onPostExecute always runs its checks.
			return mTaskUrl;
		}		
		public void onPostExecute(String url) {
			super.onPostExecute(url);
			if (mUrl==null) {
				return;
			} else {
				try {
					// Drops the result if this view was given another URL while the task ran.
					if (!mTaskUrl.equals(mUrl))
						return;
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bitmap bmp = HQCHApplication.mNetworktImageCache.get(url);
				if (bmp == null) {
					// A cache miss runs setImageUrl again for the same URL, which counts one
					// failure and reads the saved file or downloads again.
					setImageUrl(url);
				} else {
					setImageBitmap(bmp);
				}
			}
		}
	}

}
