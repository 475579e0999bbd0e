/*
 * Shader factory for a sweep gradient that cycles red, green, blue and back to red, spaced evenly
 * because no positions are given. The centre is fixed at (150, 25) whatever width and height are
 * passed in.
 */
package com.drabenia.android.nateon.talk.common;

import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ShapeDrawable;

final class SweepGradientFactory extends ShapeDrawable.ShaderFactory {
	@Override
	public final Shader resize(int width, int height) {
		return new SweepGradient(150f, 25f, new int[] { 0xFFFF0000, 0xFF00FF00,
				0xFF0000FF, 0xFFFF0000 }, null);
	}
}
