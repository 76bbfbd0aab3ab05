/*
 * Encodes a Bitmap as JPEG at quality 100 into a new byte array; transparency is lost because JPEG
 * has no alpha.
 */
package com.jalsalor.android.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片数据转换
 */
public class ImgUtil {

	/**
	 * Bitmap 转 JPEG 数据
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
