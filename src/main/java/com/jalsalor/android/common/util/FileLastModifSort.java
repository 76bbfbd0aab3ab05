/*
 * Orders files by last-modified time, oldest first, for sorting calls that take a Comparator.
 */
package com.jalsalor.android.common.util;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件最后修改时间升序排序
 */
public class FileLastModifSort implements Comparator<File>{  
	@Override
	public int compare(File file1, File file2) {  
		// Compares rather than subtracts, so the long difference never has to fit in an int.
		return (file1.lastModified()>file2.lastModified() ? 1 :   
					(file1.lastModified()==file2.lastModified() ? 0 : -1));  
	}  
}
