/*
 * Shader factory for a diagonal gradient from the top-left to the bottom-right of the current
 * bounds: white at the start, grey at the midpoint, black at the end, mirrored beyond. For 200 by
 * 100 bounds, the grey stop falls at (100, 50).
 */
package com.drabenia.android.nateon.talk.common;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

final class MirrorLinearGradientFactory extends ShapeDrawable.ShaderFactory {
	@Override
	public final Shader resize(int width, int height) {
		return new LinearGradient(0, 0, width, height, new int[] { 0xFFFFFFFF,
				0xFF888888, 0xFF000000 }, new float[] { 0f, 0.5f, 1f },
				Shader.TileMode.MIRROR);
	}
}
