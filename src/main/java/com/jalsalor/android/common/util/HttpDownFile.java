/*
 * Downloads a URL's body into a local file, reads a remote file's size from its Content-Length
 * header, fetches a page as text with its line breaks stripped, and does case-insensitive regex
 * replacement. Both download overloads use HttpURLConnection and read the whole response into
 * memory through FileUtils.readInputStream before writing it in one call. reqhttpStr uses Apache
 * DefaultHttpClient and passes its body through eregi_replace. Every method opens and releases its
 * own connection, so no state is shared between calls.
 */
package com.jalsalor.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpDownFile {
	/**
	 * 根据URL请求文件，并保存文件
	 * @param downloadPath   请求地址
	 * @param localSavePath    保存地址
	 * @return  保存是否成功（true为成功）
	 */
	public static boolean loadFile(String downloadPath, String localSavePath) {
		// ret stays false unless every step through the file write completes; every exception
		// collapses into a false return with nothing logged.
		boolean ret = false;
		URL url = null;
		HttpURLConnection conn = null;
		try {
			// 根据URL请求文件
			url = new URL(downloadPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Connect timeout is 5000 ms; a read timeout of 0 means a stalled transfer waits
			// indefinitely.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(0);

			// 构造输入流控制读取的方式
			InputStream inStream = conn.getInputStream();

			File f = new File(localSavePath);
			// Parent directories are created first so the file can be opened in a directory that
			// does not exist yet; a bare file name has no parent, so getParentFile() returns null
			// and the resulting exception yields false.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			// Opening the stream truncates any existing file, and the finally block closes it even
			// when the write fails.
			FileOutputStream fos = new FileOutputStream(localSavePath);
			try {
				fos.write(FileUtils.readInputStream(inStream));
			} finally {
				fos.close();
			}
			ret = true;
		} catch (MalformedURLException e) {
			ret = false;
		} catch (IOException e) {
			ret = false;
		} catch (Exception e) {
			ret = false;
		} finally {
			// Runs on success and on failure, so the connection is released before the boolean is
			// returned.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return ret;
	}


	/**
	 * Same download as the two-argument overload, except it may clear a cache first, sets no read
	 * timeout, does not create parent directories, and prints the paths and any stack trace.
	 */
	public static boolean loadFile(String downloadPath, String localSavePath,
			Context context) {
		boolean ret = false;
		URL url = null;
		HttpURLConnection conn = null;
		try {
			//缓存
			if (FileUtils.freeSpaceOnSd() < 5) {
				FileUtils.removeCache(context.getFilesDir().getName());
			}

			// 根据URL请求文件
			url = new URL(downloadPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);

			// 构造输入流控制读取的方式
			InputStream inStream = conn.getInputStream();
			System.out.println("downloadPath=" + downloadPath);
			System.out.println("localSavePath=" + localSavePath);
			
			File f = new File(localSavePath);
			// Because no parent directory is created here, a missing directory makes file creation
			// throw IOException and the method returns false.
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(FileUtils.readInputStream(inStream));
			} finally {
				fos.close();
			}
			ret = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ret = false;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return ret;
	}

	/**
	 * 获取远程文件大小
	 * @param _url    远程文件URL
	 * @return  文件长度
	 */
	public static long getFileSize(String _url) {
		// Result rules: the header value on success, -2 for any status of 400 or above, and 0 when
		// no Content-Length header is found or any exception occurs.
		long nFileLength = 0;
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(_url);
			int nState = 0;
			httpConnection = (HttpURLConnection)url.openConnection();  
	        nState = httpConnection.getResponseCode();
        
			if(nState < 400) {
				String sHeader;    
		        // Header keys are read from index 1 because HttpURLConnection reports the status
		        // line at index 0 with a null key; the first null key ends the scan, and the name
		        // match is case-sensitive.
		        for (int i = 1; ; i++) {    
		            sHeader = httpConnection.getHeaderFieldKey(i);
		            if(sHeader == null)
		            	break;            	
	            	if(sHeader.equals("Content-Length")) {
		                nFileLength = Integer.parseInt(httpConnection.getHeaderField(sHeader));
		                break;
	            	}    
	            }  
			} else {
				nFileLength = -2;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		return nFileLength;
	}
	 /** 
	  * 请求网络
	  */ 
	public static String reqhttpStr(String url){
	    // Returns "" for any status other than 200 and for any exception.
	    String result = "";
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    try {     
	         HttpGet httpRequest = new HttpGet(url); 
	         HttpResponse httpResponse = httpClient.execute(httpRequest);
	         if (httpResponse.getStatusLine().getStatusCode() == 200){
	        	 result = EntityUtils.toString(httpResponse.getEntity());
	        	 // Removes every CR and LF, so "a\r\nb\nc" becomes "abc".
	        	 result = eregi_replace("(\r\n|\r|\n|\n\r)", "", result);
	         }else{
	        	 result = "";
	         }
	    } catch (Exception e) {        
	        e.printStackTrace();
	    } finally {
	        // Shutting down the connection manager releases this client's connections whether or
	        // not the request succeeded.
	        httpClient.getConnectionManager().shutdown();
	    }
	    return result;
	}
	/** 
	 * 处理字符串（不区分大小写的正则替换）
	 */
	public static String eregi_replace(String strFrom, String strTo, String strTarget){
		// strFrom is used as a regex with (?i) prepended, so eregi_replace("abc", "x", "ABCabc")
		// returns "xx"; when nothing matches, the original string is returned as-is.
		String strPattern = "(?i)"+strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if(m.find()){
	    	return strTarget.replaceAll(strPattern, strTo);
		}else{
	    	return strTarget;
		}
	}
}
