/*
 * Shrinks a photo file in place. A bounds-only decode finds the image size, and a power-of-two
 * sample size brings the longest side to at most MAX_SIDE. The bitmap is then decoded and written
 * back over the original file as JPEG at quality 80.
 */
package com.jalsalor.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageHelper {

	/** 压缩后图片的最长边（像素） */
	private static final int MAX_SIDE = 1024;

	/**
	 * 把拍摄的照片缩小并压缩后写回原文件
	 */
	public static void saveCompressBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// For 4000x3000, 4000/2=2000 and then 4000/4=1000, so sampleSize ends at 4; if the file
		// cannot be read, the sizes stay non-positive and the sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
	}
}
