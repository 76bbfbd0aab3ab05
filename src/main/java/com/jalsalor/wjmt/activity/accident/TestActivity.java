/*
 * Lets the user edit and send a share to one target picked by the "flag" intent extra: 0 is Sina
 * Weibo, 1 is Tencent Weibo, 4 is WeChat Moments, and any other value is a WeChat friend. onCreate
 * reads the extras, fills the text box, previews the picture and turns the send button off while
 * the text is too long. onClick adds the link and calls the matching share method. ShareSDK
 * callbacks post to handler. When a share completes, a valid Weibo authorization with no stored
 * token starts a background bind request. That request reports to mainHandler, which saves the
 * token and finishes. ShareSDK is started in onCreate and stopped in onDestroy.
 */
package com.jalsalor.wjmt.activity.accident;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalsalor.android.common.util.Constants;
import com.jalsalor.wjmt.activity.HQCHApplication;
import com.jalsalor.wjmt.activity.R;
import com.jalsalor.wojingtong.hessian.InterfaceWJTImpl;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AccidentBaseActivity implements
		PlatformActionListener {
	private TextView tv_title;
	private ImageView image;
	/**
	 * Set only when a share completes, to the Sina and Tencent platforms, so their stored
	 * authorization can be read for binding.
	 */
	Platform pf, pf2;
	/**
	 * Share target from the intent; it is -1 when the extra is absent, which takes the WeChat
	 * friend branch everywhere.
	 */
	private int flag;
	private Context context;
	private String address = "";
	private String pic_path = "";
	private String FExam10 = "";
	private String FName = "";
	/**
	 * Copied from the Sina platform database when a share completes, then saved by mainHandler on
	 * message 0.
	 */
	private String token, expires_in, name_sina;
	private String name_qq;
	private String access_token_qq;
	/**
	 * Receives binding results from the worker threads: 0 is a Sina bind success, 1 is a failure,
	 * 2 is a Tencent bind success, and 3 means already bound. It is created on the activity's
	 * thread, so toasts and finish() run there.
	 */
	public Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The Sina token is saved only for target 0. Reassigning the shared
				// Constants.sharedPreferences makes the edit go to this app's "SharedPreferences"
				// file, and expires_in is stored under the key "tokenSecret_sina".
				if (flag == 0) {
					Constants.sharedPreferences = getSharedPreferences(
							"SharedPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
					editor.putString("acessToken_sina", token);
					editor.putString("tokenSecret_sina", expires_in);
					editor.putString("name_sina", name_sina);
					editor.commit();

				}
				System.out.println("name_sina=" + name_sina);
				Toast.makeText(TestActivity.this, "绑定成功！", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			if (msg.what == 1) {
				Toast.makeText(TestActivity.this, "绑定失败！", Toast.LENGTH_LONG)
						.show();
			}
			if (msg.what == 2) {
				// This branch does not assign Constants.sharedPreferences, so it needs that field
				// to be set already.
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
				editor.putString("access_token_qq", access_token_qq);
				editor.putString("name_qq", name_qq);
				editor.commit();
				Toast.makeText(TestActivity.this, "绑定成功！", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			// The account is already bound, so the activity closes with no toast.
			if (msg.what == 3) {

				finish();
			}

		}

	};
	private Button mSend;
	private TextView mTextNum;
	private EditText mEdit;
	private RelativeLayout mPiclayout;
	private String mPicPath = "";
	private String mContent = "";// 发送内容
	public final int WEIBO_MAX_LENGTH = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		context = this;
		flag = getIntent().getIntExtra("flag", -1);
		// Must run before any ShareSDK.getPlatform call; it is paired with stopSDK in onDestroy.
		ShareSDK.initSDK(context);

		// Handles ShareSDK callback results: 1 is an error, 2 is complete and 3 is cancelled. It
		// first dismisses the progress dialog shown by share and share2.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (TestActivity.this.progressDialog != null)
					TestActivity.this.progressDialog.dismiss();
				if (msg.what == 1) {
					Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
				}
				if (msg.what == 2) {
					// The stored values decide whether binding already happened: Sina is bound
					// only when both are absent.
					final String token_sina = Constants.sharedPreferences
							.getString("acessToken_sina", null);
					final String expires_in_sina = Constants.sharedPreferences
							.getString("tokenSecret_sina", null);

					pf = ShareSDK.getPlatform(context, SinaWeibo.NAME);
					pf2 = ShareSDK.getPlatform(context, TencentWeibo.NAME);
					// Binding is tried only when the platform holds a valid authorization.
					if (pf.isValid()) {
						token = pf.getDb().getToken();
						expires_in = pf.getDb().getExpiresIn() + "";
						name_sina = pf.getDb().getUserId();
						// The bind request sends the token as bindCode and the expiry text as
						// bindName.
						if (token_sina == null && expires_in_sina == null) {
							// 账号绑定，bindType 200：新浪微博
							final String[][] bindParams = {
									{ "MethodCode", "103" },
									{ "APPID", Constants.APPID },
									{ "bindType", "200" },
									{ "bindCode", token },
									{ "bindName", expires_in } };
							// The network request runs off the UI thread, and its outcome goes
							// back through mainHandler.
							new Thread() {
								public void run() {
									String result;
									try {
										new InterfaceWJTImpl();
										result = InterfaceWJTImpl
												.request(bindParams);
										JSONObject json = new JSONObject(result);
										if (json != null) {
											// A reply whose "flag" is "1" counts as success
											// (message 0); any other value, or an exception, sends
											// message 1.
											if (json.getString("flag").equals(
													"1"))
												mainHandler
														.sendEmptyMessage(0);
											else

												mainHandler
														.sendEmptyMessage(1);
										}

									} catch (Exception e) {
										mainHandler.sendEmptyMessage(1);
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							// Sina was already bound, so mainHandler closes the activity.
							mainHandler.sendEmptyMessage(3);

						}
					}
					// The Tencent check runs after the Sina check and does not depend on it, so
					// one completion can start both binds.
					final String access_token = Constants.sharedPreferences
							.getString("access_token_qq", null);
					if (pf2.isValid()) {
						if (access_token == null) {
							// A Tencent bind happens only when no QQ token was stored; the "name"
							// field becomes bindName.
							name_qq = pf2.getDb().get("name");
							access_token_qq = pf2.getDb().getToken();
							// 账号绑定，bindType 201：腾讯微博
							final String[][] bindParams = {
									{ "MethodCode", "103" },
									{ "APPID", Constants.APPID },
									{ "bindType", "201" },
									{ "bindCode", access_token_qq },
									{ "bindName", name_qq } };
							new Thread() {
								public void run() {
									String result;
									try {
										new InterfaceWJTImpl();
										result = InterfaceWJTImpl
												.request(bindParams);
										JSONObject json = new JSONObject(result);
										if (json != null) {
											// Success posts 2, which saves the QQ token and name.
											if (json.getString("flag").equals(
													"1"))
												mainHandler
														.sendEmptyMessage(2);
											else
												mainHandler
														.sendEmptyMessage(1);

										}
									} catch (JSONException e) {
										mainHandler.sendEmptyMessage(1);
										e.printStackTrace();
									}
								}
							}.start();
						} else {
							mainHandler.sendEmptyMessage(3);

						}
					}
					// Shown as soon as the callback arrives; binding toasts, if any, come later
					// from mainHandler.
					Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();
				}
				if (msg.what == 3) {
					Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				}

			};
		};
		// pic_path becomes mPicPath for the preview and shares, FExam10 is the link added to the
		// text, and FName fills the text box and is the WeChat title.
		address = (String) getIntent().getSerializableExtra("address");
		pic_path = (String) getIntent().getSerializableExtra("pic_path");
		FExam10 = getIntent().getStringExtra("FExam10");
		FName = getIntent().getStringExtra("FName");
		System.out.println("TestActivity.FName=" + FName);
		System.out.println("TestActivity.FExam10=" + FExam10);
		mPicPath = pic_path;
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (flag == 0) {
			tv_title.setText("新浪微博");
		} else if (flag == 1) {
			tv_title.setText("腾讯微博");
		} else if (flag == 4) {
			tv_title.setText("微信朋友圈");
		} else {
			tv_title.setText("微信好友");
		}
		Button close = (Button) findViewById(R.id.btnClose);
		close.setOnClickListener(this);
		mSend = (Button) findViewById(R.id.btnSend);
		mSend.setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.etEdit);
		// Example: FName "A" and weibofenxiang "B" fill the box with "A,B。"; with no weibofenxiang
		// the box holds just "A".
		if (!TextUtils.isEmpty(FName)
				&& !TextUtils.isEmpty(HQCHApplication.weibofenxiang)) {
			mEdit.setText(FName
					+ ","
					+ HQCHApplication.weibofenxiang
					+ "。");
		} else if (!TextUtils.isEmpty(FName)) {
			mEdit.setText(FName);
		}

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length counts Java chars: 140 keeps send on and 141 turns it off.
				String mText = mEdit.getText().toString();
				int len = mText.length();
				// 超过字数上限时禁用发送按钮
				if (len <= WEIBO_MAX_LENGTH) {
					int i = WEIBO_MAX_LENGTH - len;
					if (!mSend.isEnabled()) {
						mSend.setEnabled(true);
					}
				} else {
					int i = len - WEIBO_MAX_LENGTH;
					if (mSend.isEnabled()) {
						mSend.setEnabled(false);
					}
				}
			}

		});
		image = (ImageView) findViewById(R.id.iv_image);
		// The preview is hidden when the path is empty or the file is missing; otherwise the whole
		// file is decoded into a bitmap.
		if (TextUtils.isEmpty(mPicPath)) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			File file = new File(mPicPath);
			System.out.println("SinaShareActivity.path=" + mPicPath);
			System.out.println("SinaShareActivity.file exists=" + file.exists());
			if (file.exists()) {
				Bitmap pic = BitmapFactory.decodeFile(mPicPath);
				image.setImageBitmap(pic);
			} else {
				image.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSend:
			// Trimmed text that is empty blocks the send with a prompt.
			mContent = mEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mContent)) {
				Toast.makeText(TestActivity.this, "请输入内容!", Toast.LENGTH_LONG)
						.show();
			} else {
				if (!TextUtils.isEmpty(FExam10)) {
					// The link is added after the watcher's length check, so the sent text can be
					// longer than the box allowed.
					mContent = mContent + "链接：" + FExam10;
				}
				// Same target mapping as the title set in onCreate.
				if (flag == 0) {
					share(mContent, mPicPath);
				} else if (flag == 1) {
					share2(mContent, mPicPath);
				} else if (flag == 4) {
					share_py_pic(this, FName, mContent, mPicPath);
				} else {
					share_hy_pic(this, FName, mContent, mPicPath);
				}

				// Shown right away; the real result arrives through the listener callbacks.
				Toast.makeText(TestActivity.this, "访问请求已执行，请等待结果",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 微信好友
	 */
	public void share_hy_pic(Context context, String title, String content,
			String url) {
		Platform pf = ShareSDK.getPlatform(context, Wechat.NAME);
		pf.setPlatformActionListener(this);

		Platform.ShareParams sp = getWechatShareParamsPic(title, content, url);
		pf.share(sp);

	}

	/**
	 * With an image path it builds a webpage share whose link is FExam10 and whose image is the
	 * file; with no path it shares text only.
	 */
	public Platform.ShareParams getWechatShareParamsPic(String title, String content,
			String url) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (TextUtils.isEmpty(url)) {
			sp.title = title;
			sp.text = content;
			sp.shareType = Platform.SHARE_TEXT;
		} else {
			sp.title = title;
			sp.text = content;
			sp.url = FExam10;
			sp.imagePath = url;
			sp.shareType = Platform.SHARE_WEBPAGE;
		}
		return sp;
	}

	/*
	 * 微信好友
	 */
	public void share_hyy_pic(Context context, String title, String content,
			String url) {
		Platform pf = ShareSDK.getPlatform(context, Wechat.NAME);
		pf.setPlatformActionListener(this);

		Platform.ShareParams sp = getWechatShareParamsPicc(title, content, url);
		pf.share(sp);

	}

	/**
	 * Unlike getWechatShareParamsPic, an image path gives a plain image share with no link.
	 */
	public Platform.ShareParams getWechatShareParamsPicc(String title, String content,
			String url) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = title;
		sp.text = content;
		if (TextUtils.isEmpty(url)) {
			sp.shareType = Platform.SHARE_TEXT;
		} else {
			sp.imagePath = url;
			sp.shareType = Platform.SHARE_IMAGE;
		}

		return sp;
	}

	/*
	 * 微信朋友圈
	 */
	public void share_py_pic(Context context, String title, String content,
			String url) {
		Platform pf = ShareSDK.getPlatform(context, WechatMoments.NAME);
		pf.setPlatformActionListener(this);

		Platform.ShareParams sp = getWechatShareParams2pic(title, content, url);
		pf.share(sp);
	}

	/**
	 * Same rules as the WeChat friend webpage share, but it builds WechatMoments parameters.
	 */
	public Platform.ShareParams getWechatShareParams2pic(String title, String content,
			String url) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		if (TextUtils.isEmpty(url)) {
			sp.title = title;
			sp.text = content;
			sp.shareType = Platform.SHARE_TEXT;
		} else {
			sp.title = title;
			sp.text = content;
			sp.url = FExam10;
			sp.imagePath = url;
			sp.shareType = Platform.SHARE_WEBPAGE;
		}

		return sp;
	}

	/**
	 * The progress dialog shown here is dismissed by handler on any callback. Only null skips the
	 * image, so an empty path is still assigned.
	 */
	private void share(String text, String picPath) {
		showProgressDialog(context);
		Platform.ShareParams sp = new SinaWeibo.ShareParams();
		sp.text = text;
		if (picPath != null)
			sp.imagePath = picPath;
		Platform pf = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		pf.setPlatformActionListener(this); // 设置分享事件回调
		pf.share(sp);

	}

	/**
	 * Same steps as share, for Tencent Weibo.
	 */
	private void share2(String text, String picPath) {
		showProgressDialog(context);
		Platform.ShareParams sp = new TencentWeibo.ShareParams();
		sp.text = text;
		if (picPath != null)
			sp.imagePath = picPath;
		Platform pf = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		pf.setPlatformActionListener(this); // 设置分享事件回调
		pf.share(sp);

	}

	/**
	 * Each callback only posts a code to handler, so the toast and dialog work happen on handler's
	 * thread.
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
		// Stops ShareSDK before the base class teardown.
		ShareSDK.stopSDK(context);
		super.onDestroy();
	}
}
