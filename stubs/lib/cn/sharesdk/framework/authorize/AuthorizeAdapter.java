// Stand-in for ShareSDK's AuthorizeAdapter: the hook an app subclasses to adjust the sign-in page.
// The stand-in shows no sign-in page (Platform.authorize fails at once), so onCreate is never
// called and there is no title bar: getTitleLayout() returns null.
package cn.sharesdk.framework.authorize;

import android.view.View;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public View getTitleLayout() {
		return null;
	}
}
