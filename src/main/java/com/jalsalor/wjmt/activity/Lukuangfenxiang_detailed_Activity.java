/*
 * Shows one shared post passed in as a string HashMap extra: a masked poster account, time,
 * address, description, image, an optional voice clip, and praise and share counts. initview reads
 * the map and derives the image URL and its local cache path, then init_detailed either uses a
 * cached image that decodes or downloads it on a worker thread. Worker threads report back only
 * through mainHandler message codes, which update views on the main thread and close the shared
 * progressDialog. The destroyed flag and the message purge in onDestroy keep late messages from
 * touching a finished screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.android.common.util.AudioPlayUtil;
import com.jalsalor.android.common.util.Constants;
import com.jalsalor.android.common.util.CustomProgressDialog;
import com.jalsalor.android.common.util.HttpDownFile;
import com.jalsalor.android.common.util.NetUtil;
import com.jalsalor.wjmt.activity.accident.TestActivity;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class Lukuangfenxiang_detailed_Activity extends Activity implements View.OnClickListener {
	private Button btn_lkfxdetailed_back;// 返回
	private Button btn_shijingfenxiang_sina;// sina
	private Button btn_shijingfenxiang_qq;// qq;
	private Button btn_shijingfenxiang_quxiao;// 取消
	private Button btn_lkfxdetailed_road;// 评论
	private Button btn_klfxdetailed_play;// 播放语音
	private Button btn_klfxdetailed_share;// 分享（包括分享数量）
	private Button btn_klfxdetailed_praise;// 点赞（点赞数量）
	private ImageView iv_klfxdetailed_pic;// 图片
	private RelativeLayout re_shijingfenxiang_dialog;// 分享对话框
	private TextView tv_lkfxdetailed_time;// 时间
	private TextView tv_lkfxdetailed_name;// 发布者名字
	private TextView tv_lkfxdetailed_address;// 地址
	private TextView tv_lkfxdetailed_content;// 描述

	private HashMap<String, String> hashmap = null;

	private Bitmap bitmap;
	private String time;
	private String address;
	private String content;
	private String url_logo;

	private String fid;
	private String praise_count;
	private String share_count;
	private String voice_file, voice_path;
	private String pic_path;

	private MediaPlayer mediap;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Message codes handled by mainHandler; each one must stay distinct from the literal codes 2,
	 * 3, 4, 99 and 100 tested there.
	 */
	private int download_pic_success = 0;
	private int download_pic_false = 1;
	private int download_voice_false = 6;
	private final int download_voice_success = 5;
	private final int publish_success = 7;
	private final int publish_false = 8;
	private PopupWindow popplay;
	/**
	 * Set in onDestroy and checked first in handleMessage, because a worker thread can still post
	 * a message after the queue has been cleared.
	 */
	private boolean destroyed = false;

	private String name_qq = null;
	private String name_sina = null;
	private String access_token_qq = null;
	private String qq_openID = "";
	private String qq_openKey = "";
	private String qq_grantType;
	private String qq_clientIP;
	private String qq_scope;

	private Bitmap scaleImg(Bitmap bm) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		System.out.println("width = " + width);
		// Only narrow images are enlarged, uniformly, to a width of 450, so 300x200 becomes
		// 450x300 with a scale of 1.5; images wider than 400 are returned unchanged.
		if (width <= 400) {
			int w = 450;
			// 设置想要的大小
			int newWidth = w;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			// 设置缩放比例
			matrix.postScale(scaleWidth, scaleWidth);
			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			bm = newbm;
		}
		return bm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lukuangfenxiang_detailed);
		initview();
	}

	/**
	 * 初始化详细页
	 */
	private void init_detailed() {

		// The cached file is reused only if it exists and decodes to a bitmap; a file that does
		// not decode is downloaded again over the same path.
		File file = new File(pic_path);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(pic_path);
			if (bitmap != null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				// The dialog is shown before the message is sent because the success branch of the
				// handler dismisses progressDialog.
				mainHandler.sendEmptyMessage(download_pic_success);
			} else {
				boolean b = NetUtil.isNetworkConnected(this);
				if (b) {
					progressDialog = CustomProgressDialog.createDialog(this);
					progressDialog.show();
					// HttpDownFile.loadFile runs off the UI thread, and its boolean result is
					// turned into a success or failure message for mainHandler.
					new Thread() {
						public void run() {
							boolean b = HttpDownFile.loadFile(url_logo, pic_path, Lukuangfenxiang_detailed_Activity.this);
							if (b) {
								mainHandler.sendEmptyMessage(download_pic_success);
							} else {
								mainHandler.sendEmptyMessage(download_pic_false);
							}
						};
					}.start();
				} else {
					// With no network no dialog is shown, so no handler message is expected in
					// this branch.
					Toast.makeText(this, "网络异常请查看您的网络！", 0).show();
				}
			}
		} else {
			boolean b = NetUtil.isNetworkConnected(this);
			if (b) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.show();
				new Thread() {
					public void run() {
						boolean b = HttpDownFile.loadFile(url_logo, pic_path, Lukuangfenxiang_detailed_Activity.this);
						if (b) {
							mainHandler.sendEmptyMessage(download_pic_success);
						} else {
							mainHandler.sendEmptyMessage(download_pic_false);
						}
					};
				}.start();
			} else {
				Toast.makeText(this, "网络异常请查看您的网络！", 0).show();
			}
		}

	}

	private void initview() {
		btn_lkfxdetailed_back = (Button) findViewById(R.id.btn_lkfxdetailed_back);
		btn_shijingfenxiang_sina = (Button) findViewById(R.id.btn_shijingfenxiang_sina);
		btn_shijingfenxiang_qq = (Button) findViewById(R.id.btn_shijingfenxiang_qq);
		btn_shijingfenxiang_quxiao = (Button) findViewById(R.id.btn_shijingfenxiang_quxiao);

		iv_klfxdetailed_pic = (ImageView) findViewById(R.id.iv_klfxdetailed_pic);
		tv_lkfxdetailed_time = (TextView) findViewById(R.id.tv_lkfxdetailed_time);
		tv_lkfxdetailed_address = (TextView) findViewById(R.id.tv_lkfxdetailed_address);
		tv_lkfxdetailed_content = (TextView) findViewById(R.id.tv_lkfxdetailed_content);
		tv_lkfxdetailed_name = (TextView) findViewById(R.id.tv_klfxdetailed_name);
		re_shijingfenxiang_dialog = (RelativeLayout) findViewById(R.id.re_shijingfenxiang_dialog);
		btn_lkfxdetailed_road = (Button) findViewById(R.id.btn_lkfxdetailed_road);
		btn_klfxdetailed_play = (Button) findViewById(R.id.btn_klfxdetailed_vidio);
		btn_klfxdetailed_share = (Button) findViewById(R.id.btn_klfxdetailed_share);
		btn_klfxdetailed_praise = (Button) findViewById(R.id.btn_klfxdetailed_praise);

		btn_lkfxdetailed_back.setOnClickListener(this);
		btn_lkfxdetailed_road.setOnClickListener(this);
		btn_klfxdetailed_play.setOnClickListener(this);
		btn_klfxdetailed_share.setOnClickListener(this);
		btn_klfxdetailed_praise.setOnClickListener(this);
		btn_shijingfenxiang_sina.setOnClickListener(this);
		btn_shijingfenxiang_qq.setOnClickListener(this);
		btn_shijingfenxiang_quxiao.setOnClickListener(this);

		// The extra must be present and every key read below is taken from it; FFILE_TIME in
		// particular is dereferenced directly.
		hashmap = (HashMap<String, String>) getIntent().getSerializableExtra("hashmap");
		time = hashmap.get("FSHAREDATE");
		String account = hashmap.get("FUSERCODE");
		if (!TextUtils.isEmpty(account)) {
			int size = account.length();
			// The middle four characters are masked: an 11-character account gives start 3 and end
			// 7, so it keeps the first three and last four characters around "****". The size
			// check keeps start from going negative; for length 4, start is 0 and end is 4, so the
			// whole value becomes "****".
			int start = size / 2 - 2;
			int end = size / 2 + 2;
			String temp =account;
			if (size >= 4) {
				 temp = account.substring(0, start) + "****"
						+ account.substring(end);
			}
			tv_lkfxdetailed_name.setText(temp);
		}
		address = hashmap.get("FADDR");

		content = hashmap.get("FMSGINFO");
		url_logo = Constants.SERVER + "/upload" + "/" + hashmap.get("FIMGINFO");
		// The cache file name is the last path segment of the image URL, so posts that share an
		// image file name also share one cached file.
		pic_path = Constants.cacheDir + "cachepic" + "/" + url_logo.substring(url_logo.lastIndexOf("/") + 1);

		praise_count = hashmap.get("FPRAISE_COUNT");
		share_count = hashmap.get("FSHARE_COUNT");
		voice_file = hashmap.get("FVOICE_FILE");
		fid = hashmap.get("FID");
		String file_time = hashmap.get("FFILE_TIME");
		// Keeps at most one digit after the decimal point: "12.345" has the fragment ".345",
		// longer than 2, so it becomes "12.3", while "12.3" stays as it is.
		int index = file_time.indexOf(".");
		if (index != -1) {
			String str_index = file_time.substring(index);
			if (str_index.length() > 2) {
				file_time = file_time.substring(0, index + 2);
			}
		}

		voice_path = Constants.SERVER + "/upload" + "/" + voice_file;
		// The play button stays INVISIBLE rather than GONE when there is no voice file, so the
		// layout keeps its space.
		if (!TextUtils.isEmpty(voice_file)) {
			btn_klfxdetailed_play.setVisibility(View.VISIBLE);
			btn_klfxdetailed_play.setText(file_time);
		} else {
			btn_klfxdetailed_play.setVisibility(View.INVISIBLE);
		}
		btn_klfxdetailed_share.setText(share_count);
		btn_klfxdetailed_praise.setText(praise_count);
		init_detailed();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lkfxdetailed_back:// 返回
			finish();
			break;
		case R.id.btn_lkfxdetailed_road:// 评论
			Intent intent = new Intent(this, LukuangfenxiangCommentActicity.class);
			intent.putExtra("fid", fid);
			startActivity(intent);
			break;
		case R.id.btn_klfxdetailed_vidio:// 播放语音
			// The handler is registered before playback starts so that playback can post messages
			// 100 and 99 to show and hide the playback popup.
			AudioPlayUtil.sethandler(mainHandler);
			AudioPlayUtil.playAudioUrl(voice_path, this);
			break;
		case R.id.btn_klfxdetailed_share:// 分享
			// The share panel slides up from 400 pixels below over one second; the cancel case
			// reverses this and hides it with GONE.
			Animation translateAnimation = new TranslateAnimation(0, 0, 400, 0);
			translateAnimation.setDuration(1000);
			re_shijingfenxiang_dialog.setAnimation(translateAnimation);
			re_shijingfenxiang_dialog.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_klfxdetailed_praise:// 点赞
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			// The server call runs on a plain thread and reports through publish_success or
			// publish_false, which cancel the dialog shown here.
			new Thread(new Runnable() {

				@Override
				public void run() {
					publish_praise();
				}
			}).start();
			break;
		case R.id.btn_shijingfenxiang_sina:// 新浪微博
			Intent sinaintent = new Intent(this, TestActivity.class);
			sinaintent.putExtra("address", address);
			sinaintent.putExtra("pic_path", pic_path);
			sinaintent.putExtra("FExam10", hashmap.get("FExam10"));
			// Both share buttons open the same activity and differ only in this flag, 0 here and 1
			// for the other; FName is filled with the address.
			sinaintent.putExtra("flag", 0);
			sinaintent.putExtra("FName", address);
			startActivity(sinaintent);
			break;
		case R.id.btn_shijingfenxiang_qq:// 腾讯微博
			Intent tenintent = new Intent(this, TestActivity.class);
			tenintent.putExtra("address", address);
			tenintent.putExtra("pic_path", pic_path);
			tenintent.putExtra("FExam10", hashmap.get("FExam10"));
			tenintent.putExtra("flag", 1);
			tenintent.putExtra("FName", address);
			startActivity(tenintent);
			break;
		case R.id.btn_shijingfenxiang_quxiao:// 取消

			Animation animation = new TranslateAnimation(0, 0, 0, 400);
			animation.setDuration(1000);
			re_shijingfenxiang_dialog.setAnimation(animation);
			re_shijingfenxiang_dialog.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 点赞请求接口
	 */
	private void publish_praise() {
		try {
			// Sends method code 113 with type "1" and the post id fid; only a JSON reply whose
			// "flag" is "1" counts as success.
			Object[][] params = { { "MethodCode", "113" }, { "APPID", Constants.APPID }, { "type", "1" },
					{ "share_id", fid } };
			String reString;
			new InterfaceWJTImpl();
			reString = InterfaceWJTImpl.request(params);
			String flag = new JSONObject(reString).getString("flag");
			if (flag.equals("1")) { // 验证成功
				mainHandler.sendEmptyMessage(publish_success);
			} else {
				mainHandler.sendEmptyMessage(publish_false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(publish_false);
		}
	}

	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {
				return;
			}
			if (msg.what == download_pic_success) {
				// The bitmap is decoded again from the cache path, because a download thread only
				// writes the file and sets no field.
				bitmap = BitmapFactory.decodeFile(pic_path);
				iv_klfxdetailed_pic.setImageBitmap(scaleImg(bitmap));
				tv_lkfxdetailed_time.setText(time);
				tv_lkfxdetailed_address.setText(address);
				// An empty description shows the placeholder text instead; content is dereferenced
				// here, so a missing FMSGINFO key would throw.
				if (content.equals("")) {
					tv_lkfxdetailed_content.setText("暂无描述");
				} else {
					tv_lkfxdetailed_content.setText(content);
				}
				progressDialog.dismiss();
			}
			if (msg.what == download_pic_false) {
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "下载图片失败，请稍候重试！", 0).show();
				progressDialog.dismiss();
			}
			if (msg.what == 2) {
				// Codes 2 and 4 save the bound account data to the shared preferences before
				// opening the matching share screen; unlike the buttons, these intents take FName
				// from the map.
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("name_sina", name_sina);
				editor.commit();
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "绑定成功！", Toast.LENGTH_LONG).show();
				Intent sinaintent = new Intent(Lukuangfenxiang_detailed_Activity.this, SinaShareActivity.class);
				sinaintent.putExtra("address", address);
				sinaintent.putExtra("pic_path", pic_path);
				sinaintent.putExtra("FExam10", hashmap.get("FExam10"));
				sinaintent.putExtra("FName", hashmap.get("FName"));
				startActivity(sinaintent);
			}
			if (msg.what == 3) {
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "绑定失败！", Toast.LENGTH_LONG).show();
			}
			if (msg.what == 4) {
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("access_token_qq", access_token_qq);
				editor.putString("name_qq", name_qq);
				editor.putString("qq_openID", qq_openID);
				editor.putString("qq_openKey", qq_openKey);
				editor.putString("qq_grantType", qq_grantType);
				editor.putString("qq_clientIP", qq_clientIP);
				editor.putString("qq_scope", qq_scope);
				editor.commit();
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "绑定成功！", Toast.LENGTH_LONG).show();
				Intent qqintent = new Intent(Lukuangfenxiang_detailed_Activity.this, QQShareActivity.class);
				qqintent.putExtra("address", address);
				qqintent.putExtra("pic_path", pic_path);
				qqintent.putExtra("FExam10", hashmap.get("FExam10"));
				qqintent.putExtra("FName", hashmap.get("FName"));

				System.out.println("Lukuangfenxiang_detailed_Activity.FExam10="
						+ hashmap.get("FExam10"));
				startActivity(qqintent);
			}

			if (msg.what == publish_success) {
				progressDialog.cancel();
				// The label shows the count from the extra plus one, with an empty count treated
				// as 0, so "7" becomes "8"; praise_count itself is not changed, so repeated
				// successes show the same number.
				int praise_count_no = 0;
				if (!TextUtils.isEmpty(praise_count)) {
					praise_count_no = Integer.parseInt(praise_count);
				}
				btn_klfxdetailed_praise.setText(new StringBuilder().append(praise_count_no + 1).toString());
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "赞了一个！", 0).show();
			}

			if (msg.what == publish_false) {
				progressDialog.cancel();
				Toast.makeText(Lukuangfenxiang_detailed_Activity.this, "数据更新失败，请稍候重试！", 0).show();
			}
			if (msg.what == 100) {
				// The popup is attached only while the activity is not finishing, since a window
				// cannot be shown for a closing activity.
				if (isFinishing() == false) {
					popplay = AudioPlayUtil
							.makePopupWindowA(Lukuangfenxiang_detailed_Activity.this);
					popplay.showAtLocation(btn_klfxdetailed_play, Gravity.CENTER, 0, 0);
				}
			}
			if (msg.what == 99) {
				if (popplay != null) {
					popplay.dismiss();
				}

			}

		}

	};

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Clearing the queue drops pending worker messages; the destroyed flag covers messages
		// posted after this call.
		mainHandler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The decoded bitmap is recycled once, and the null assignment keeps it from being used
		// again.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
