/*
 * Loads bitmaps by id through two cache levels: an in-memory map of soft references, then files
 * under the cache directory, with a download from the source URL when the file is missing, empty
 * or undecodable. Both loadImage variants check the map on the calling thread, then queue a task
 * on a thread pool that reads or downloads the file, stores the result in the map and posts it to
 * a Handler made on the calling thread. That handler passes the bitmap to an ImageCallBack or sets
 * it on an ImageView. The map is shared by caller and pool threads, so each access is synchronized
 * on it.
 */
package com.jalsalor.wojingtong.aysnc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadImageAysnc {

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; an entry
	 * whose bitmap was reclaimed counts as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private FileOperator fileOperator;
	private BlockingQueue<Runnable> queue;
	private ThreadPoolExecutor executor;

	public LoadImageAysnc(Context context) {
		fileOperator = new FileOperator();
		queue = new LinkedBlockingQueue<Runnable>();
		// With an unbounded LinkedBlockingQueue the pool stays at its core size of one thread, so
		// queued loads run one at a time in submission order.
		executor = new ThreadPoolExecutor(1, 5, 180L, TimeUnit.SECONDS, queue);

	}

	/**
	 * 
	 * @param id
	 * @param iconSrc
	 * @param imageCallBack
	 * @param filedir
	 * @param fileName
	 * @return
	 */
	public Bitmap loadImage(final String id, final String iconSrc,
			final String filedir, final String fileName,
			final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(id);
		}
		// A live cached bitmap is returned at once and the callback is not called.
		if (softReference != null) {
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		// A Handler built without a Looper binds to the calling thread's Looper, so this method
		// must be called on a thread that has one, and the callback runs on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;

				imageCallBack.imageLoaded(bitmap, iconSrc);
			}
		};

		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				String file_path = fileOperator.getSDPATH() + filedir
						+ fileName;

				File file = new File(file_path);
				if ((file.exists()) && (file.length() > 0)) {
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				} else {
					// Here the file is either absent or empty, and length() is 0 in both cases; an
					// empty leftover is deleted before the download writes it again.
					if (file.length() <= 0) {
						file.delete();
					}
					fileOperator.write2SDFromInput(filedir, fileName,
							getInputStream(iconSrc));
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				}

				// One more download when decoding failed. Example: a null stream from
				// getInputStream leaves an empty file, decoding gives null, and this second
				// attempt runs before null is cached.
				if (bitmap == null) {
					fileOperator.write2SDFromInput(filedir, fileName,
							getInputStream(iconSrc));
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				}

				synchronized (imageCache) {
					// A null bitmap is still stored; its soft reference reads as a miss on the
					// next call.
					imageCache.put(id, new SoftReference<Bitmap>(bitmap));
				}
				Message msg = handler.obtainMessage(0, bitmap);
				msg.sendToTarget();
			}
		});

		// Always null once the load is queued; the bitmap arrives later through imageCallBack.
		return null;

	}

	/**
	 * Same flow as the callback variant. A cache hit sets the bitmap at once but does not return,
	 * so the file is still read again and set a second time through the handler.
	 */
	public void loadImage(final String id, final String iconSrc,
			final String filedir, final String fileName, final ImageView iv) {
		SoftReference<Bitmap> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(id);
		}
		if (softReference != null) {
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			}
		}

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				// A null bitmap clears the ImageView.
				iv.setImageBitmap(bitmap);
			}
		};

		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				String file_path = fileOperator.getSDPATH() + filedir
						+ fileName;

				File file = new File(file_path);
				if ((file.exists()) && (file.length() > 0)) {
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				} else {
					if (file.length() <= 0) {
						file.delete();
					}
					fileOperator.write2SDFromInput(filedir, fileName,
							getInputStream(iconSrc));
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				}

				if (bitmap == null) {
					fileOperator.write2SDFromInput(filedir, fileName,
							getInputStream(iconSrc));
					bitmap = loadImageFromLocalStorage(filedir + fileName);
				}

				synchronized (imageCache) {
					imageCache.put(id, new SoftReference<Bitmap>(bitmap));
				}
				Message msg = handler.obtainMessage(0, bitmap);
				msg.sendToTarget();
			}
		});

	}

	/**
	 * 从网络取图片
	 * 
	 * @param url
	 * @return
	 */
	public Drawable loadImageFromUrl(String url) {
		InputStream is = getInputStream(url);
		try {
			// The second argument is only the source name handed to Drawable.createFromStream.
			return Drawable.createFromStream(is, "src");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从本地取图片
	 * 
	 * @param fileName
	 *            包含文件路径
	 * @return
	 */
	public Bitmap loadImageFromLocalStorage(String fileName) {
		// fileName is relative to the cache directory and already includes the subdirectory.
		Bitmap bitmap = fileOperator.readFromSD2Output(fileName);
		return bitmap;
	}

	/**
	 * 取得URL指向的资源的InputStream
	 */
	public InputStream getInputStream(String url) {
		InputStream inputStream = null;
		try {
			URL imageUrl = new URL(url);
			// Any exception, including a failed cast when getContent returns another type, is
			// printed and null is returned.
			inputStream = (InputStream) imageUrl.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Receives the loaded bitmap, which may be null, together with the URL it was loaded from.
	 */
	public interface ImageCallBack {
		public void imageLoaded(Bitmap bitmap, String iconSrc);

	}

}
