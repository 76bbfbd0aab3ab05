// The README's start command: starts the backend stand-in, launches the LAUNCHER activity under
// Robolectric (the host here), follows the app to its home screen and prints each screen's class
// and visible texts. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void backend() {
		BackendStandIn.start();
	}

	@Test
	public void start() {
		AppHost.device("860000000000001");
		Activity screen = AppHost.launch();
		while (screen != null) {
			AppHost.settle(1500);
			print(screen);
			screen = AppHost.follow(screen, 5000);
		}
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String s : AppHost.texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + s);
		}
	}
}
