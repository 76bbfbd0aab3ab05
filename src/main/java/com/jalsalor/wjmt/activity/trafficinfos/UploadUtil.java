/*
 * Uploads application data with one or two pictures as a single multipart POST to Constants.SERVER
 * plus /servlet/AppPicUpLoad. changeData flattens a NewCarCardInfo into a field map. uploadFile
 * compresses each picture path in that map into a new JPEG under Constants.PHOTO_DIR. toUploadPic2
 * then writes every field as Des3-encoded text and the compressed files as file parts, and returns
 * the Des3-decoded response body. Compression works in two stages: subsampling on decode in
 * getImagePath, then lowering JPEG quality in compressImg. Failures at these steps are reported by
 * returning null.
 */
package com.jalsalor.wjmt.activity.trafficinfos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.Des3;
import com.jalsalor.android.common.util.FileUtils;
import com.jalsalor.android.common.util.ImgUtil;
import com.jalsalor.view.swipetodeleteListview.NewCarCardInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class UploadUtil {
	private static final String TAG = "UploadUtil";
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																			// 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String CHARSET = "utf-8"; // 设置编码
	private static UploadUtil uploadUtil;
	/**
	 * Both timeouts are 120 seconds, given in milliseconds as HttpURLConnection expects.
	 */
	private int readTimeOut = 120 * 1000; // 读取超时
	private int connectTimeout = 120 * 1000; // 超时时间

	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	private static int requestTime = 0;

	/**
	 * 单例模式获取上传工具类
	 */
	public static UploadUtil getInstance() {
		if (null == uploadUtil) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public String changeData(NewCarCardInfo entity) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Builds 19 name/value pairs: two request identifiers (APPID and MethodCode 106), then the
		// entity's fields. xctyzp and jqxzp carry the picture paths that uploadFile later
		// compresses. All keys are distinct, so no pair overwrites another in the map.
		String[][] params = { { "APPID", Constants.APPID },
				{ "MethodCode", "106" },
				{ "sfzmhm", entity.getSfzmhm() },
				{ "sfzmmc", entity.getSfzmmc() }, { "zbbh", entity.getZbbh() },
				{ "lshphm", entity.getLshphm() }, { "fdjh", entity.getFdjh() },
				{ "clcd", entity.getClcd() }, { "clpl", entity.getClpl() },
				{ "yyrq", entity.getYyrq() }, { "sjdxh", entity.getSjdxh() },
				{ "fsbh", entity.getFsbh() }, { "yjdz", entity.getYjdz() },
				{ "yzbm", entity.getYzbm() }, { "sjhm", entity.getSjhm() },
				{ "syxz", entity.getSyxz() }, { "dzyx", entity.getDzyx() },
				{ "xctyzp", entity.getXczplj() },
				{ "jqxzp", entity.getJqxzplj() } };
		for (int i = 0; i < params.length; i++) {
			String temp[] = params[i];
			map.put(temp[0], temp[1]);
		}
		String result = uploadFile(map);

		return result;
	}

	public String uploadFile(HashMap<String, String> map) {
		Log.e("照片路径1", "" + map.get("xctyzp"));
		// The first picture is scaled toward 800 px wide and the second toward 600 px. A failed
		// compression aborts the whole upload with null.
		String zplj = getImagePath(map.get("xctyzp"), 800);
		if (zplj == null) {
			return null;
		}
		Log.e("zplj", zplj);
		File file1 = new File(zplj);
		Log.e("file1的大小", "" + file1.length());
		String RequestURL = Constants.SERVER + "/servlet/AppPicUpLoad";
		String result = "";
		// Without an insurance path only one file part is sent. The original paths also stay in
		// the map and go out as encoded text fields.
		if (map.get("jqxzp") == null) {
			result = toUploadPic2(new File[] { file1 }, map, RequestURL);
		} else {
			Log.e("照片路径2", "" + map.get("jqxzp"));
			String qxzp = getImagePath(map.get("jqxzp"), 600);
			if (qxzp == null) {
				return null;
			}
			File file2 = new File(qxzp);
			Log.e("file2的大小", "" + file2.length());
			result = toUploadPic2(new File[] { file1, file2 }, map, RequestURL);
		}

		return result;
	}

	public String toUploadPic2(File[] files, HashMap<String, String> params,
			String RequestURL) {

		String result;
		HttpURLConnection httpServerConnection = null;
		DataOutputStream dos = null;

		try {
			String newLine = "\r\n";
			// The Content-Type header declares this boundary, and each part line prefixes it with
			// --. The two must match or the server cannot split the body.
			String BOUNDARY2 = "------------------------7dc3482080a10";// 定义数据分隔线

			URL httpurl = new URL(RequestURL);
			httpServerConnection = (HttpURLConnection) httpurl.openConnection();
			httpServerConnection.setConnectTimeout(connectTimeout);
			httpServerConnection.setReadTimeout(readTimeOut);
			httpServerConnection.setDoOutput(true);
			httpServerConnection.setDoInput(true);
			httpServerConnection.setUseCaches(false);

			// 设置连接属性, 使用POST方式
			httpServerConnection.setRequestMethod("POST");
			httpServerConnection.setRequestProperty("connection", "Keep-Alive");
			httpServerConnection
					.setRequestProperty("user-agent",
							"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Win64; x64; Trident/5.0)");
			httpServerConnection.setRequestProperty("Charsert", "UTF-8");
			httpServerConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY2);

			// 创建输出流
			dos = new DataOutputStream(httpServerConnection.getOutputStream());
			// Closing delimiter: the boundary followed by -- marks the last part.
			byte[] end_data = ("\r\n" + "--" + BOUNDARY2 + "--\r\n")
					.getBytes();// 数据结束标志

			if (params != null && params.size() > 0) {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					// Values are Des3-encoded one at a time. A null value skips encoding, and
					// StringBuffer.append writes it as the text null.
					if (value != null) {
						value = Des3.encode(value);
					}
					sb.append("--").append(BOUNDARY2).append(newLine);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"").append(newLine)
							.append(newLine);
					sb.append(value).append(newLine);
					Log.e("aaa", key + "=" + value);
					dos.write(sb.toString().getBytes());
				}
			}

			for (int i = 0; i < files.length; i++) {
				// Index 0 becomes the xctyzp part and index 1 the jqxzp part, matching the order
				// in which uploadFile builds the array.
				String attr = "xctyzp";
				if (i == 1) {
					attr = "jqxzp";
				}
				File file = files[i];
				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY2);
				sb.append(newLine);
				// 上传文件参数
				sb.append("Content-Disposition: form-data;name=\""
						+ attr + "\";filename=\""
						+ file.getName() + "\"" + newLine);
				sb.append("Content-Type:image/png" + newLine + newLine);
				byte[] data = (sb.toString().getBytes());
				dos.write(data);

				DataInputStream mInputtream = new DataInputStream(
						new FileInputStream(file));
				try {
					int bytes = 0;
					byte[] bufferOut = new byte[1024];
					// Copies the file in 1024-byte chunks. The trailing CRLF separates this part's
					// data from the next boundary line.
					while ((bytes = mInputtream.read(bufferOut)) != -1) {
						dos.write(bufferOut, 0, bytes);
					}
					// 发送多个文件时加上行隔开，send1-send2-send3
					dos.write("\r\n".getBytes());
				} finally {
					mInputtream.close();
				}
			}
			dos.write(end_data);
			dos.flush();

			// 响应返回
			dos.close();
			// The body must be fully written and the stream closed before the response code is
			// requested; that call completes the request and waits for the reply.
			int res = httpServerConnection.getResponseCode();
			if (res == 200) {
				Log.e(TAG, "request success");
				InputStream input = httpServerConnection.getInputStream();
				StringBuffer sb1 = new StringBuffer();
				int ss;
				// Each byte becomes one char, which is an ISO-8859-1 reading.
				// getBytes("iso-8859-1") below recovers the raw bytes so they can be read as UTF-8
				// before Des3 decoding.
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				input.close();
				result = sb1.toString();
				result = Des3.decode(new String(result.getBytes("iso-8859-1"),
						"UTF-8"));
				Log.e(TAG, "result : " + result);
			} else {
				Log.e(TAG, "request error");
				// Any status other than 200 yields null, as does any exception below. The
				// connection is disconnected in every case by the finally block.
				result = null;
			}
		} catch (Exception e) {
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
			result = null;
		} finally {
			if (httpServerConnection != null) {
				httpServerConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * 压缩图片
	 * 通过Options.inSampleSize来按比例压缩
	 */
	private String getImagePath(String srcPath, int pixW) {
		// 获取图片的宽高
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片宽高，不加载像素
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. The flag is then
		// reset so the second decode loads pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		//读取图片长宽
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		Log.e("w的值", "" + w);
		Log.e("h的值", "" + h);
		// 想要缩放的目标宽度
		float ww = pixW;
		// 缩放比。由于是固定比例缩放，只用宽计算即可
		float new_w = ww / w;
		float new_h = h*new_w;
		Log.e("new_w", "" + new_w);
		Log.e("new_h", "" + new_h);
		
		int be = 1;
		// Subsampling is used only when the image is more than twice the target width. For
		// example, with w 3264 and pixW 800, 1/new_w is 4.08, so be is 4 and the decode is about
		// 816 wide. With w 1200, the ratio 1.5 leaves be at 1 and the full image is decoded. new_h
		// is only logged.
		if (2f < 1f / new_w) {// 缩小超过两倍时按宽度比例取整
			be = (int) Math.floor(1f / new_w);
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		// 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Log.e("be的值:",""+be);
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		// A file that cannot be decoded returns null here, which uploadFile treats as failure.
		if (bitmap1 == null) {
			return null;
		}
		return compressImg(bitmap1);
		
	}

	/**
	 * 压缩图片
	 */
	private String compressImg(Bitmap bm) {
		// 压缩图片
		String path = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		// While the size, in whole kilobytes by integer division, exceeds 500, the quality steps
		// down 90, 80 and so on to 0. After quality 0 the loop ends, so at most ten re-encodes run
		// and the result can still exceed 500 KB.
		while (baos.toByteArray().length / 1024 > 500 && options >= 0) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		int fileSize = baos.toByteArray().length / 1024;
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Log.e("fileSize", "" + fileSize);
		// The compressed bytes are decoded back into a Bitmap, and the written file is produced
		// from that bitmap rather than copied from these bytes.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm);
		
		path = writeFile(bitmap);
		return path;
	}
	
	/**
	 * 写入内存卡
	 */
	private String writeFile(Bitmap bitmap) {
		String fileName = null;
		try {
			// 将绘制好的bitmap写入文件（保存bitmap）
			fileName = Constants.PHOTO_DIR + System.currentTimeMillis() + ".jpg";
			byte[] imagebyte = ImgUtil.Bitmap2Bytes(bitmap);
			FileUtils.write(imagebyte, fileName);
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return fileName;
	}
}
