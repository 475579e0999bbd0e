package com.drabenia.android.nateon.mvoip;

import com.ti.voip.media.Device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device the tests run on has a NEON CPU, as the phones the video engine is built for.
 * (The app reads this from /proc/cpuinfo through the phone's shell, which the host lacks.)
 */
@Implements(Device.class)
public class ShadowNeonDevice {
	@Implementation
	protected static boolean isNeon() {
		return true;
	}
}
