// The host's part of running the app under Robolectric: lets the app's worker threads post to the
// main looper, follows started activities, and reads what a screen shows. Used by the start
// command (StartApp) and the tests.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class AppHost {

	private AppHost() {
	}

	/** The device: an IMEI and the permissions the app declares. */
	public static void device(String imei) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	/** Launches the app as the home screen does: the activity that the manifest names MAIN/LAUNCHER. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		return start(main.setClassName(app, launcher.activityInfo.name));
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean until(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** Lets the app's threads and posted work run for a while. */
	public static void settle(long ms) {
		until(() -> false, ms);
	}

	/** The next activity the app started from this one, or null. */
	public static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the activity starts another one, then starts that one. */
	public static Activity follow(Activity from, long timeoutMs) {
		Intent[] next = new Intent[1];
		if (!until(() -> (next[0] = nextStarted(from)) != null, timeoutMs)) {
			return null;
		}
		return start(next[0]);
	}

	/** The activity that a TabHost's current intent tab shows. */
	public static Activity tabActivity(TabHost host) {
		LocalActivityManager manager = ReflectionHelpers.getField(host, "mLocalActivityManager");
		return manager.getCurrentActivity();
	}

	/** The texts under a view that show on the screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, true);
		return out;
	}

	/** The texts of the visible views under a view, on the screen or scrolled out of it. */
	public static List<String> allTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, false);
		return out;
	}

	private static void collect(View v, List<String> out, boolean onScreen) {
		if (v == null || v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (s.length() > 0) {
				out.add(s);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out, onScreen);
			}
		}
	}
}
