import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AndroidHost;

/**
 * Starts the app under Robolectric as Android does: the Application, then the launcher from the
 * manifest's MAIN/LAUNCHER intent, with the servers' stand-ins running. It lets the app route and
 * prints each screen it reaches and the texts it shows.
 *
 *     mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AndroidHost.startServers();
		Activity screen = AndroidHost.launch();
		for (int i = 0; i < 5; i++) {
			System.out.println("screen: " + screen.getClass().getName());
			System.out.println("texts:  " + AndroidHost.texts());
			Activity next = AndroidHost.run(1000);
			if (next == screen) {
				break;
			}
			screen = next;
		}
		AndroidHost.stopServers();
	}
}
