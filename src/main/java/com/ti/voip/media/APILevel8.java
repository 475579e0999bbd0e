package com.ti.voip.media;

import android.hardware.Camera;

import java.lang.reflect.Method;

/**
 * Camera calls added in API level 8 (callback buffers, display orientation), looked up by
 * reflection; null where the platform lacks them.
 */
class APILevel8 {
	static Method addCallbackBufferMethod = null;
	static Method setPreviewCallbackWithBufferMethod = null;
	static Method setDisplayOrientationMethod = null;

	static {
		try {
			addCallbackBufferMethod = Camera.class.getMethod("addCallbackBuffer", byte[].class);
			setPreviewCallbackWithBufferMethod = Camera.class.getMethod("setPreviewCallbackWithBuffer", Camera.PreviewCallback.class);
			setDisplayOrientationMethod = Camera.class.getMethod("setDisplayOrientation", int.class);
		} catch (Exception e) {
			addCallbackBufferMethod = null;
			setPreviewCallbackWithBufferMethod = null;
			setDisplayOrientationMethod = null;
		}
	}

	static boolean isAvailable() {
		return addCallbackBufferMethod != null && setPreviewCallbackWithBufferMethod != null;
	}
}
