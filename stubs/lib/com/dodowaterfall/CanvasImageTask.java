// Stand-in for the waterfall demo library's CanvasImageTask: an AsyncTask that downloads, for each
// ImageView passed to execute(), the picture whose URL is the view's tag and shows it there.
// A picture that cannot be loaded leaves the view as it was.
package com.dodowaterfall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CanvasImageTask extends AsyncTask<ImageView, Object, Void> {

	@Override
	protected Void doInBackground(ImageView... views) {
		for (ImageView view : views) {
			String url = (String) view.getTag();
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				conn.disconnect();
				publishProgress(view, bitmap);
			} catch (Exception e) {
				Log.w("CanvasImageTask", "图片加载失败: " + url, e);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values[1] != null) {
			((ImageView) values[0]).setImageBitmap((Bitmap) values[1]);
		}
	}
}
