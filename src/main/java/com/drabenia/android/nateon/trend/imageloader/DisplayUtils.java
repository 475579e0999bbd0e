/*
 * Private helpers that read a string resource by its name and convert between pixels and
 * density-independent pixels using the display density.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
	private static String getStringResource(final Context context,
			final String key) {

		// getIdentifier returns 0 when no string with that name exists in the given package, and
		// getString then throws Resources.NotFoundException.
		int resourceId = context.getResources().getIdentifier(key, "string",
				"com.drabenia.android.nateon.trend.portalmini");

		return context.getApplicationContext().getResources()
				.getString(resourceId);

	}

	@SuppressWarnings("unused")
	private static boolean isNotEmpty(final String test) {

		return (test != null ? !"".equals(test) : false);
	}

	private static float pxToDp(final Context context, final float px) {

		// Divides by the screen density: at density 2.0, 100 px becomes 50 dp.
		return px / context.getResources().getDisplayMetrics().density;
	}

	private static float dpToPx(final Context context, final float dp) {

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
