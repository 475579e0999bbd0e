/*
 * Builds a rectangular PaintDrawable whose shader comes from the shared sweep factory, and
 * installs it as an Activity window background.
 */
package com.drabenia.android.nateon.talk.common;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public final class WindowGradientHelper {

	/**
	 * Static factories shared by every caller of this class. Each one builds a new shader from the
	 * size passed to resize.
	 */
	static ShapeDrawable.ShaderFactory sweepFactory = new SweepGradientFactory();
	static ShapeDrawable.ShaderFactory linearFactory = new MirrorLinearGradientFactory();

	private static void setWindowGradientBackground(Activity activity) {
		final RectShape rectShape = new RectShape();
		final PaintDrawable pd = new PaintDrawable();
		pd.setShape(rectShape);
		pd.setShaderFactory(sweepFactory);
		activity.getWindow().setBackgroundDrawable(pd);
	}
}
