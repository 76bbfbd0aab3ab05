/*
 * Extracts zip archives into a folder named after the archive, and gzip-compresses strings to and
 * from a text form. unzip resolves every entry and every intermediate folder against the target
 * folder by canonical path before creating anything. It builds parent folders one segment at a
 * time, then streams each file out in 8 KB chunks. compress and unCompress are a pair: UTF-8 bytes
 * are gzipped, and each output byte is carried as one ISO-8859-1 character.
 */
package com.jalsalor.android.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * ZIP工具类
 * 
 */
public class ZIPUtil {

	/**
	 * mkdir makes one level only, so the parent must already exist; unzip calls this for each path
	 * prefix in order.
	 */
	static void createDir(String directoryName) {
		File testDir = new File(directoryName);

		if (!testDir.exists()) {
			testDir.mkdir();
		}

	}

	/**
	 * Strips the last extension, e.g. "data.zip" gives "data"; a name with no dot makes substring
	 * throw.
	 */
	static String getSuffixName(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf("."));
	}

	private static boolean isInsideDirectory(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The added separator keeps a sibling such as "/out/ab2" from passing as inside "/out/ab".
		return path.equals(base) || path.startsWith(base + File.separator);
	}



    public static void main(String[] args) throws Exception{

        System.out.println("over....................");
        String str = ZIPUtil.compress("中国China");
        System.out.println( ZIPUtil.unCompress(str));
        System.out.println( ZIPUtil.unCompress("<1f8b0800 00000000 00034b4c 4a4e494d 4b0700a6 6a2a3107 000000>"));
    }
    public static void unzip(String strZipFile, String strUnzipDirectory)
			throws Exception {
		File fZip = new File(strZipFile);
		ZipFile zipFile = new ZipFile(fZip);
		try {
		File fUnzipDirectory = new File(strUnzipDirectory + "/"
				+ getSuffixName(fZip.getName()));
		// File.delete removes only an empty directory, so earlier contents can remain and be
		// overwritten.
		if (fUnzipDirectory.exists()) {
			fUnzipDirectory.delete();
		}
		fUnzipDirectory.mkdir();
		for (Enumeration<ZipEntry> e = zipFile.getEntries(); e.hasMoreElements();) {
			ZipEntry zipEntry = e.nextElement();
			String strEntryName = new String(zipEntry.getName());
			if (!isInsideDirectory(fUnzipDirectory, new File(fUnzipDirectory, strEntryName))) {
				throw new IOException("Zip entry is outside of the target directory: " + strEntryName);
			}
			String[] names = strEntryName.split("\\/");
			int length = names.length;
			String path = fUnzipDirectory.getAbsolutePath();
			for (int v = 0; v < length; v++) {
				if (v < length - 1) {
					// For entry "a/b/c.txt" this creates base/a, then base/a/b, before c.txt is
					// written in the last step.
					path += "/" + names[v] + "/";
					if (!isInsideDirectory(fUnzipDirectory, new File(path))) {
						throw new IOException("Zip entry is outside of the target directory: " + strEntryName);
					}
					createDir(path);
				} else {
					// A folder entry like "d/" splits to just "d", so its last segment lands here
					// and is created as a folder, not a file.
					if (strEntryName.endsWith("/")) {
						createDir(fUnzipDirectory.getAbsolutePath() + "/"
								+ strEntryName);
						continue;
					}
					InputStream inZipFile = zipFile.getInputStream(zipEntry);
					try {
					OutputStream outDiskFile = new FileOutputStream(new File(
							fUnzipDirectory.getAbsolutePath() + "/"
									+ strEntryName));
					try {
					byte[] buffer = new byte[8192];
					while (true) {
						int readLen = inZipFile.read(buffer, 0, 8192);
						if (readLen == -1) {
							break;
						} else {
							outDiskFile.write(buffer, 0, readLen);
						}
					}
					outDiskFile.flush();
					} finally {
						outDiskFile.close();
					}
					} finally {
						inZipFile.close();
					}
				}
			}
		}
		} finally {
			zipFile.close();
		}
	}


    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("utf-8"));
        gzip.close();
        // ISO-8859-1 maps every byte to exactly one char, so unCompress gets the identical bytes
        // back.
        return out.toString("ISO-8859-1");
    }

    public static String unCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str
                .getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        // read returns -1 at end of stream; a read of 0 is still written and the loop goes on.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
        return out.toString("utf-8");
    }

}
