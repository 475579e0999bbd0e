package com.ti.voip.media;

import android.os.Build;

/**
 * Whether the platform has the API level 7 camera behaviour (portrait preview orientation).
 */
class APILevel7 {
	static boolean isAvailable() {
		return Build.VERSION.SDK_INT >= 7;
	}
}
