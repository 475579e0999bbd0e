package com.ti.voip.media;

import android.os.Build;

/**
 * True where cameras are chosen by facing (Camera.getCameraInfo, API level 9).
 */
class APILevel9 {
	static boolean isOK = Build.VERSION.SDK_INT >= 9;
}
