/*
 * Sets up an OpenGL ES 2.0 GLSurfaceView: a translucent view gets a translucent holder and an RGBA
 * 8888 config, any other view an opaque RGB 565 config; depth and stencil pass through unchanged.
 */
package com.ti.voip.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * OpenGL ES 2.0 surface the remote video is rendered on.
 */
class GL2JNIView extends GLSurfaceView {

	GL2JNIView(Context context, boolean translucent, int depth, int stencil) {
		super(context);
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setEGLContextClientVersion(2);
		if (translucent) {
			setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
		} else {
			setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
		}
	}
}
