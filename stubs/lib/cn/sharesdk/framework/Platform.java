// Stand-in for ShareSDK's Platform: one sign-in/share service (SinaWeibo, TencentWeibo, Wechat,
// WechatMoments). The services are not rebuilt and no client app or login page exists on this
// device: authorize() and share() report onError through the listener on the main looper
// (WechatClientNotExistException for the WeChat platforms), so isValid() stays false.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	/** 分享内容 */
	public static class ShareParams {
		public String text;
		public String title;
		public String url;
		public String imagePath;
		public int shareType;
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	/** 本机无法完成操作的原因 */
	protected Throwable unavailable() {
		return new Throwable(name + " 服务不可用");
	}

	public boolean isValid() {
		return getDb().getToken() != null && getDb().getToken().length() > 0;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		fail(ACTION_AUTHORIZING);
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	public void removeAccount() {
		db.clear();
	}

	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onError(Platform.this, action, unavailable());
			}
		});
	}
}
