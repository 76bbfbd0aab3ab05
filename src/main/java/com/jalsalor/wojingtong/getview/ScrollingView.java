/*
 * Builds an image banner from a list of item maps: one ImageView per item, loaded from the
 * server's upload path, plus a row of dot indicators added to the given group. A PagerAdapter
 * hands the prepared views to the ViewPager, and a page listener moves the focused dot, passes the
 * page to a MyThread and sets the caption. That MyThread is built from the handler and the views;
 * its continue flag is cleared while the user presses or drags the pager and set again afterwards.
 * Images are cached by the last URL segment and are downloaded to a .tmp file that is renamed only
 * when the byte counts match. Tapping a page opens NewsdetailedActivity with that item's fields.
 */
package com.jalsalor.wojingtong.getview;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.wjmt.activity.NewsdetailedActivity;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.imagethread.MyThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrollingView {
	private Context context;
	List<HashMap<String, String>> list = null;
	List<String> imageurls = new ArrayList<String>();
	private ViewPager viewPager;
	private ViewGroup group;
	private View scollingview;
	private MyThread thread;
	private ImageView imageView;
	private ImageView[] imageViews;
	private ArrayList<ImageView> pageViews;
	private boolean isContinue = true;
	private Handler handler;
	private TextView textview;
	/**
	 * Cache directory where getImageURI stores the downloaded images.
	 */
	private File file;

	public ScrollingView(Context context,
			List<HashMap<String, String>> list, Handler handler, View view,
			ViewPager viewPager, ViewGroup group, TextView textview) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.viewPager = viewPager;
		this.group = group;
		this.scollingview = view;
		this.textview = textview;
		file = new File(Constants.cacheDir);
	}

	public View createScrollingimage() {
		if (list != null) {
			pageViews = new ArrayList<ImageView>();
			for (int i = 0; i < list.size(); i++) {
				// Final copy of the loop index so each click listener reads its own item's map.
				final int index=i;
				String url = Constants.SERVER2 + "/upload/"
						+ list.get(i).get("FLogoImg");
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Placeholder shown until the download thread posts the file.
				iv.setImageResource(R.drawable.default_scrolling);
				asyncloadImage(iv, url);
				pageViews.add(iv);
				iv.setTag(i);
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String Freqhtmlurl = list.get(index).get("Freqhtmlurl");
						String fid = list.get(index).get("FID");
						String Commentcount = list.get(index).get(
								"Commentcount");
						String FCode = list.get(index).get("FCode");
						String FName = list.get(index).get("FName");
						String FExam10 = list.get(index).get("FExam10");
						Intent intent = new Intent(context,
								NewsdetailedActivity.class);
						intent.putExtra("url", Freqhtmlurl);
						intent.putExtra("flag", "1");
						intent.putExtra("fid", fid);
						intent.putExtra("Commentcount", Commentcount);
						intent.putExtra("FCode", FCode);
						intent.putExtra("FName", FName);
						intent.putExtra("FExam10", FExam10);
						context.startActivity(intent);
					}
				});
			}
			// One indicator dot per page, in the same order as pageViews.
			imageViews = new ImageView[pageViews.size()];

			for (int i = 0; i < pageViews.size(); i++) {
				imageView = new ImageView(context);
				// Example: at density 2.0, dip2px(10) is (int)(20 + 0.5), which is 20 px.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(context,
						10), dip2px(context, 10)));
				imageView.setPadding(0, dip2px(context, 20),
						dip2px(context, 20), 0);
				imageViews[i] = imageView;
				// The first dot starts focused because the pager opens on page 0.
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				group.addView(imageViews[i]);
			}

			viewPager.setAdapter(new GuidePageAdapter());
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			// The thread starts only after the adapter and page listener are set.
			thread = new MyThread(handler, pageViews);
			thread.start();
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				// X坐标
				float x = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 按下时记录坐标，并与移动一样暂停自动滚动
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// No break: ACTION_DOWN falls through to ACTION_MOVE, so a press also
						// clears the continue flag.
						x = event.getX();

					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						thread.setisContinue(isContinue);
						break;

					case MotionEvent.ACTION_UP:
						event.getX();
						isContinue = true;
						thread.setisContinue(isContinue);

						break;

					// ACTION_CANCEL falls through to default, setting the flag again as ACTION_UP
					// does.
					case MotionEvent.ACTION_CANCEL:

					default:
						isContinue = true;
						thread.setisContinue(isContinue);
						break;
					}
					// Returning false leaves the event to the ViewPager, so swiping still works.
					return false;
				}
			});
		}

		return scollingview;
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dip at density 0.75 gives
		// 7.5 + 0.5 = 8 rather than 7.
		return (int) (dipValue * scale + 0.5f);
	}

	private void asyncloadImage(final ImageView iv_header, final String path) {
		// Created on the calling thread, so the file is decoded and set on that thread, not on the
		// download thread.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					Uri imageuri = (Uri) msg.obj;
					// A null uri, from a non-200 response or failed retries, leaves the
					// placeholder in place.
					if (iv_header != null && imageuri != null) {
						iv_header.setImageBitmap(BitmapFactory
								.decodeFile(imageuri.getPath()));
					}
				} else {
					Log.i("image", "出错：" + path);
				}
			}
		};

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {

					Uri imageuri = getImageURI(path, file);
					// 通知主线程显示图片
					Message msg = new Message();
					msg.what = 0;
					msg.obj = imageuri;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					// No message is posted after an exception, so the placeholder stays.
					e.printStackTrace();
				}
			}
		};
		// Each image gets its own new thread.
		new Thread(runnable).start();
	}

	// 获取图片的本地存储路径
	public Uri getImageURI(final String path, final File cache)
			throws Exception {
		// 本地图片的url地址
		Uri url = null;
		// The cache name is the text after the last '/', so "/upload/a.jpg" becomes "a.jpg"; two
		// URLs ending in the same segment share one file.
		String filename = path.substring(path.lastIndexOf("/") + 1);
		File file = new File(cache, filename);
		Log.i("tttttt", file.getPath());
		// A zero-length file counts as missing and is downloaded again.
		if (file.exists() && file.length() != 0) {// 已经存在图片，直接从本地读取主要是滚动图片时候，多次访问网络

			Log.i("image", "本地文件：" + file.getPath());
			url = Uri.fromFile(file);
		} else {
			Log.i("image", "网络下载:" + path);
			URL url_temp = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url_temp
					.openConnection();
			// Only a 5000 ms connect timeout is set; reads have none.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Any status other than 200 skips the download and returns null.
			if (conn.getResponseCode() == 200) {
				// 获取文件大小
				int filesize = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// The download goes to a .tmp sibling, so a partial download never appears under
				// the final name.
				File tempfile = new File(file.getPath() + ".tmp");
				FileOutputStream fos = null;
				byte[] buffer = new byte[1024];
				int len = 0;
				int downsize = 0;
				try {
					fos = new FileOutputStream(tempfile);
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						downsize += len;
					}
				} finally {
					// The nested finally closes fos even when closing the input stream throws.
					try {
						is.close();
					} finally {
						if (fos != null)
							fos.close();
					}
				}

				boolean downFlag = false;
				// Renamed only when the header length, the bytes read and the temp file size all
				// agree, such as 5000 each. getContentLength gives -1 when the length is unknown,
				// which never equals the count, so such downloads go to the retries.
				if (filesize == downsize
						&& Long.valueOf("" + downsize) == tempfile.length())
					downFlag = tempfile.renameTo(file);

				if (downFlag) {
					Log.i("image", "下载成功NewsInfoActivity 1:" + path);
					url = Uri.fromFile(file);
				} else {
					// Up to three further attempts through HttpDownFile.loadFile straight to the
					// final path; url stays null if all of them fail.
					for (int i = 0; i < 3; i++) {
						Log.i("image", "下载失败NewsInfoActivity 444:" + i + "次:"
								+ file.getPath());
						downFlag = HttpDownFile.loadFile(path, file.getPath());
						if (downFlag) {
							Log.i("image", "下载成功NewsInfoActivity 444:" + i
									+ "次:" + file.getPath());
							url = Uri.fromFile(file);
							break;
						}

					}

				}

			}

		}

		return url;
	}

	/**
	 * Serves the prebuilt views; a position indexes pageViews directly.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key objects are the views themselves, as instantiateItem returns them.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// The default gives POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
			// existing pages.
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));// 移除页面
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));// 添加页面

			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Passes the page now shown to the thread.
			thread.seti(viewPager.getCurrentItem());
			// Each pass focuses the selected dot again and unfocuses the current one if it
			// differs, so exactly one dot ends focused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
			// The caption comes from the selected item's FName; positions match because pages and
			// dots are both built from list in order.
			textview.setText(list.get(arg0).get("FName"));
		}

	}
}
