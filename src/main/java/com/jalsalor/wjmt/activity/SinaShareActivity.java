/*
 * Composes a Sina Weibo post through ShareSDK, with an optional picture and article link. After a
 * successful share it binds the Weibo account with the server. onCreate starts the SDK, prefills
 * the text with the article title and keeps a 140-character counter that enables or disables Send.
 * Send appends the link and calls share. ShareSDK reports the result through the
 * PlatformActionListener methods, which post codes to the handler field from BaseActivity. On
 * success, if the account is authorised and no token is saved yet, a worker thread sends bind
 * request 103, and mainHandler saves the token and closes the screen.
 */
package com.jalsalor.wjmt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布微博详情（分享页面）
 * 
 * 
 */
public class SinaShareActivity extends BaseActivity implements
		PlatformActionListener {
	public static final String EXTRA_ACCESS_TOKEN = "com.weibo.android.accesstoken";
	public static final String EXTRA_TOKEN_SECRET = "com.weibo.android.token.secret";
	public static final String EXTRA_WEIBO_CONTENT = "com.weibo.android.content";
	public static final String EXTRA_PIC_URI = "com.weibo.android.pic.uri";
	/**
	 * Limit checked by the text watcher on every edit.
	 */
	public static final int WEIBO_MAX_LENGTH = 140;
	/**
	 * Filled from the platform's stored authorisation after a successful share, then sent in the
	 * bind request and saved; expires_in is saved under the "tokenSecret_sina" key.
	 */
	private String token;
	private String expires_in;
	private String address = "";
	private String pic_path = "";
	private Button mSend;
	private EditText mEdit;
	private TextView mTextNum;
	/**
	 * Becomes null when the user deletes the picture, so share leaves imagePath unset.
	 */
	private String mPicPath = "";
	private String mContent = "";
	private FrameLayout mPiclayout;
	private String FExam10;// 文章链接
	private String FName;// 文章标题
	private Context context;
	Platform pf;

	/**
	 * Codes here are 0 bind succeeded, 1 bind failed, and 3 account already bound, which just
	 * closes the screen.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				// Reopens the "SharedPreferences" file in mode 0 (private) and stores it in the
				// global Constants field before writing.
				Constants.sharedPreferences = getSharedPreferences(
						"SharedPreferences", 0);
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("acessToken_sina", token);
				editor.putString("tokenSecret_sina", expires_in);
				// name_sina holds the platform user id, not a display name.
				editor.putString("name_sina", name_sina);
				editor.commit();
				System.out.println("name_sina=" + name_sina);
				Toast.makeText(SinaShareActivity.this, "绑定成功！",
						Toast.LENGTH_LONG).show();
				finish();
			}
			if (msg.what == 1) {

				Toast.makeText(SinaShareActivity.this, "绑定失败！",
						Toast.LENGTH_LONG).show();
			}
			int i = msg.what;
			if (msg.what == 3) {
				finish();
			}
		}
	};
	private String name_sina;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_mblog_view);
		context = this;
		ShareSDK.initSDK(context);

		// Receives the ShareSDK results: 1 error, 2 complete, 3 cancel. The progress dialog is
		// dismissed first for every code.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (msg.what == 1) {
					Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
				}
				if (msg.what == 2) {
					// Binding runs only when both saved values are null, so an earlier successful
					// bind is not repeated.
					String token_sina = Constants.sharedPreferences.getString(
							"acessToken_sina", null);
					String expires_in_sina = Constants.sharedPreferences
							.getString("tokenSecret_sina", null);

					pf = ShareSDK.getPlatform(context, "SinaWeibo");
					// When the account is not authorised, no binding happens, but the success
					// toast below is still shown.
					if (pf.isValid()) {// 判断账号是否授权

						token = pf.getDb().getToken();
						expires_in = pf.getDb().getExpiresIn() + "";
						name_sina = pf.getDb().getUserId();
						if (token_sina == null && expires_in_sina == null) {
							// bindType 200 marks a Weibo binding, unlike the 100 used for phone
							// numbers. The token is sent as bindCode and the expiry as bindName.
							final String[][] str = {
									{ "MethodCode", "103" },
									{ "APPID", Constants.APPID },
									{ "bindType", "200" },
									{ "bindCode", token },
									{ "bindName", expires_in } };
							new Thread() {
								public void run() {
									try {
										new InterfaceWJTImpl();
										String result = InterfaceWJTImpl
												.request(str);
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject != null) {
											if (jsonObject.getString("flag")
													.equals("1")) {
												mainHandler
														.sendEmptyMessage(0);
											} else {
												mainHandler
														.sendEmptyMessage(1);
											}
										}
									} catch (Exception e) {
										mainHandler.sendEmptyMessage(1);
										e.printStackTrace();
									}
								}
							}.start();

						} else {
							// Already bound, so mainHandler's code 3 simply closes the screen.
							mainHandler.sendEmptyMessage(3);
						}
					}

					Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();

				}
				// Code 3 on this handler means the share was cancelled, unlike code 3 on
				// mainHandler.
				if (msg.what == 3) {

					Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();

				}
			}
		};

		address = (String) getIntent().getSerializableExtra("address");
		pic_path = (String) getIntent().getSerializableExtra("pic_path");
		FExam10 = getIntent().getStringExtra("FExam10");
		FName = getIntent().getStringExtra("FName");
		System.out.println("SinaShareActivity.FName=" + FName);
		System.out.println("SinaShareActivity.FExam10=" + FExam10);
		mPicPath = pic_path;
		Button close = (Button) findViewById(R.id.btnClose);
		close.setOnClickListener(this);
		mSend = (Button) findViewById(R.id.btnSend);
		mSend.setOnClickListener(this);
		LinearLayout total = (LinearLayout) findViewById(R.id.ll_text_limit_unit);
		total.setOnClickListener(this);
		mTextNum = (TextView) findViewById(R.id.tv_text_limit);
		ImageView picture = (ImageView) findViewById(R.id.ivDelPic);
		picture.setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.etEdit);
		if (!TextUtils.isEmpty(FName)) {
			// Wraps the title in brackets and puts the cursor before the closing bracket: for
			// FName "ab" the text is "【ab】" and the selection at 3 lies between "b" and "】".
			mEdit.setText("【" + FName + "】");
			mEdit.setSelection(FName.length() + 1);
		}
		// Saved so the counter can go back to its default colours after being shown in red.
		final ColorStateList numColors = mTextNum.getTextColors();
		mEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// At or under the limit the counter shows the characters left; over it, it shows
				// the excess in opaque red (0xffff0000) and disables Send. For example, 130
				// characters shows 10 in the normal colour, while 150 shows 10 in red.
				String mText = mEdit.getText().toString();

				int len = mText.length();
				if (len <= WEIBO_MAX_LENGTH) {
					len = (WEIBO_MAX_LENGTH - len);
					mTextNum.setTextColor(numColors);

					if (!mSend.isEnabled()) {
						mSend.setEnabled(true);
					}
				} else {
					len = (len - WEIBO_MAX_LENGTH);
					mTextNum.setTextColor(0xffff0000);

					if (mSend.isEnabled()) {
						mSend.setEnabled(false);
					}
				}

				mTextNum.setText(String.valueOf(len));
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mPiclayout = (FrameLayout) findViewById(R.id.flPic);
		if (TextUtils.isEmpty(mPicPath)) {
			mPiclayout.setVisibility(View.GONE);
		} else {
			mPiclayout.setVisibility(View.VISIBLE);
			File file = new File(mPicPath);
			System.out.println("SinaShareActivity.path=" + mPicPath);
			System.out.println("SinaShareActivity.file exists="
					+ file.exists());
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(mPicPath);

				ImageView img = (ImageView) findViewById(R.id.ivImage);
				img.setImageBitmap(bitmap);
			} else {
				mPiclayout.setVisibility(View.GONE);
			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSend:
			// Empty text is rejected before the link is appended, so a post cannot consist of the
			// link alone.
			mContent = mEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mContent)) {
				Toast.makeText(this, "请输入内容!", Toast.LENGTH_LONG).show();
				return;

			}
			if (!TextUtils.isEmpty(FExam10)) {
				mContent = mContent + "链接：" + FExam10;
			}
			share(mContent, mPicPath);

			// Shown as soon as the request is handed to ShareSDK; the real outcome arrives later
			// through the listener callbacks.
			Toast.makeText(this, "访问请求已执行，请等待结果", Toast.LENGTH_LONG).show();

			break;

		case R.id.ivDelPic:
			Dialog dialog1 = new AlertDialog.Builder(this)
					.setTitle(R.string.attention).setMessage(R.string.del_pic)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mPiclayout.setVisibility(View.GONE);
									mPicPath = null;
								}
							}).setNegativeButton(R.string.cancel, null)
					.create();
			dialog1.show();
			break;

		case R.id.ll_text_limit_unit:
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.attention)
					.setMessage(R.string.delete_all)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mEdit.setText("");
								}
							}).setNegativeButton(R.string.cancel, null)
					.create();
			dialog.show();
			break;
		}

	}

	/**
	 * Shows the progress dialog, fills ShareParams with the text and an optional image path, and
	 * registers this activity as listener so the result arrives in onCancel, onComplete or
	 * onError.
	 */
	private void share(String content, String picPath) {

		showProgressDialog(context);
		Platform.ShareParams sp = new SinaWeibo.ShareParams();
		sp.text = content;
		if (picPath != null) {
			sp.imagePath = picPath;
		}

		Platform pf = ShareSDK.getPlatform(context, "SinaWeibo");
		pf.setPlatformActionListener(this);

		pf.share(sp);
	}

	/**
	 * Each callback only forwards a code to handler, so the toasts and the binding run on the
	 * handler's thread.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(3);

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		// Pairs with initSDK in onCreate and runs before the superclass teardown.
		ShareSDK.stopSDK(context);
		super.onDestroy();
	}

}
