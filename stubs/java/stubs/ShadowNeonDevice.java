/*
 * Stand-in for the phone's CPU, a device: the video engine is built for NEON CPUs, and the app's
 * check (Device.isNeon) reads /proc/cpuinfo through the phone's shell, which the host lacks. This
 * Robolectric shadow answers as such a phone does: the CPU has NEON. robolectric.properties names it
 * for the app's start and every job.
 */
package stubs;

import com.ti.voip.media.Device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Device.class)
public class ShadowNeonDevice {
	@Implementation
	protected static boolean isNeon() {
		return true;
	}
}
