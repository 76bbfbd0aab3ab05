/*
 * Byte-level file helpers that read a whole stream into memory, report free external storage, trim
 * a cache directory and write bytes to a path.
 */
package com.jalsalor.android.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 读取输入流的全部内容（不关闭流）
	 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads in 4 KB chunks until the end of the stream, keeping the whole content in memory.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * SD 卡剩余空间（MB）
	 */
	public static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division truncates, so 1.9 MB free is reported as 1.
		return (int) (stat.getAvailableBytes() / (1024 * 1024));
	}

	/**
	 * 删除缓存目录 dirPath 中最旧的约 40% 文件
	 */
	public static void removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new FileLastModifSort());
		// Forty percent plus one, truncated: 10 files give 5, 1 file gives 1, and with 0 files the
		// loop bound stops at the array length; delete results are ignored, so a non-empty
		// subdirectory simply stays.
		int removeCount = (int) (0.4 * files.length + 1);
		for (int i = 0; i < removeCount && i < files.length; i++) {
			files[i].delete();
		}
	}

	/**
	 * 把数据写入文件，目录不存在时自动创建
	 */
	public static void write(byte[] data, String fileName) throws IOException {
		File file = new File(fileName);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// FileOutputStream truncates an existing file, and the stream is closed even if write
		// throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
