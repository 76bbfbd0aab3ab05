// The host's part of embedded activities. Robolectric has no real ActivityThread to launch the
// activities that a LocalActivityManager (TabHost intent tabs, ActivityGroup) starts, and it
// replaces TabHost and TabSpec with shadows that keep specs without showing content. These shadows
// let TabHost run its own code and start each embedded activity as the system would: created,
// started and resumed under Robolectric with the host activity as its parent, its window's decor
// handed to the caller. Named in robolectric.properties.
package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class HostActivityManager {

	@RealObject
	private LocalActivityManager real;
	private final Map<String, Activity> started = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		Activity activity = started.get(id);
		if (activity == null) {
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
				ReflectionHelpers.setField(controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
				activity = controller.create().start().postCreate(null).resume().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			started.put(id, activity);
		}
		current = activity;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return started.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	/** Leaves TabHost real. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Leaves TabHost.TabSpec real. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
