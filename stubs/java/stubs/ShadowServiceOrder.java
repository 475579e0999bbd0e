/*
 * The order of the app's service starts and stops, the host's part: Android applies them in the order
 * that the app makes them, but Robolectric records starts and stops in two lists apart. This Robolectric
 * shadow of the app's contexts records them as before and notes their order, which AndroidHost follows.
 * robolectric.properties names it for the app's start and every job.
 */
package stubs;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceOrder extends ShadowContextImpl {
	/** The running app's starts (true) and stops (false), in the order it made them. */
	private static final List<Boolean> starts = new ArrayList<>();
	private static Object app;

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		ComponentName name = super.startService(service);
		note(true);
		return name;
	}

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		boolean running = super.stopService(name);
		note(false);
		return running;
	}

	private static synchronized void note(boolean start) {
		ofThisApp().add(start);
	}

	/** The app's next start (true) or stop (false), whose intent is Robolectric's next started or stopped one; null when none is left. */
	static synchronized Boolean next() {
		return ofThisApp().isEmpty() ? null : starts.remove(0);
	}

	private static List<Boolean> ofThisApp() {
		// a new test's app is a new process: what the one before made is gone
		if (app != RuntimeEnvironment.getApplication()) {
			app = RuntimeEnvironment.getApplication();
			starts.clear();
		}
		return starts;
	}
}
