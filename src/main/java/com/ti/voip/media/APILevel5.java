package com.ti.voip.media;

import android.hardware.Camera;

import java.lang.reflect.Method;

/**
 * Camera calls added in API level 5, looked up by reflection; null where the platform lacks them.
 */
class APILevel5 {
	static Method getSupportedPreviewSizesMethod = null;

	static {
		try {
			getSupportedPreviewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
		} catch (Exception e) {
			getSupportedPreviewSizesMethod = null;
		}
	}
}
