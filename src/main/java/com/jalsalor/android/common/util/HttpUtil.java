/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8.
 */
package com.jalsalor.android.common.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 请求
 */
public class HttpUtil {

	/**
	 * GET 请求，返回响应内容；失败时返回 ""
	 */
	public static String queryStringForGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 returns "", and so does any exception, so an empty body
			// and a failure look the same to the caller.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			String result = new String(FileUtils.readInputStream(in), "UTF-8");
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
