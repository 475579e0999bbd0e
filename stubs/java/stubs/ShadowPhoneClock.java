/*
 * The phone's clock, the host's part: Robolectric's own stand-in for SystemClock ends a sleep at
 * once and moves the clock on by its length, on any thread, so a background thread that sleeps
 * between packets spun and ran the clock (and every call timer) hours ahead. This Robolectric shadow
 * lets a sleep on any other thread than the main looper's wait as on a phone, leaving the clock to
 * the main looper, which the host keeps in step with real time; on the main looper's thread a sleep
 * stays Robolectric's. robolectric.properties names it for the app's start and every job.
 */
package stubs;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowPhoneClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		// as the phone's sleep: the whole time, and an interrupt is kept for the thread's next wait
		long end = System.nanoTime() + millis * 1000000;
		boolean interrupted = false;
		for (long left = millis; left > 0; left = (end - System.nanoTime()) / 1000000) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
