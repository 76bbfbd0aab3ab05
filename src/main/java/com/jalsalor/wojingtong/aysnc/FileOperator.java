/*
 * Joins each given name onto the cache directory from Constants and, at that path, creates files
 * and directories, checks whether a file exists, copies an input stream into a file, and decodes a
 * stored file as a Bitmap. Paths are joined by plain string concatenation, so the cache directory
 * and every directory name must carry their own trailing separators.
 */
package com.jalsalor.wojingtong.aysnc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalsalor.android.common.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperator {
	private String SDPATH;

	public FileOperator() {
		SDPATH = Constants.cacheDir;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false without error when the file already exists, so an existing
		// file is returned unchanged; it throws IOException when the parent directory is missing.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		if (dir.exists() && dir.isDirectory()) {
		} else {
			// mkdir creates only the last path element and its result is not checked, so a missing
			// parent leaves no directory behind.
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中 (InputStream为网络流)
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// creatSDFile prefixes SDPATH itself, so path must end with a separator for fileName
			// to land inside it.
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[10 * 1024];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			// Any failure is only printed, so the returned file may be null or only partly
			// written.
			e.printStackTrace();

		} finally {
			try {
				if (output != null) {
					output.close();
				}
				// The caller's stream is closed here too; a null input fails at read and again
				// here, and both errors are only printed.
				input.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		return file;

	}

	/**
	 * 把SD卡上的文件输入输出流
	 */
	public Bitmap readFromSD2Output(String fileName) {
		String path = SDPATH + fileName;
		// decodeFile gives null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap;
	}
}
