/*
 * Two static helpers: getMD5Str turns a string into a 32-character hex name for cache files, and
 * saveMyBitmap copies a stream's bytes, without decoding them, to a named file in a directory.
 */
package com.jalsalor.wojingtong.util.imagecache;

import com.jalsalor.android.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片缓存用的工具方法
 */
public class ImgUtil {

	/**
	 * 字符串的 MD5（32 位小写十六进制），用作缓存文件名
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask maps each byte into 0 to 255 so it prints as exactly two digits; for
				// example, byte -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 把下载的图片数据保存为 dir/fileName，目录不存在时创建
	 */
	public static void saveMyBitmap(InputStream in, String dir, String fileName) throws IOException {
		FileUtils.write(FileUtils.readInputStream(in), new File(dir, fileName).getPath());
	}
}
