/*
 * Static native entry points, with bodies in native code, that start, draw, reposition and stop
 * OpenGL ES rendering on a surface named by an int.
 */
package com.ti.voip.media;

public class OpenGLESDisplay {

	static public native void init(int surface, int mode, int rotation);
	static public native void uninit(int surface);
	static public native void render(int surface);
	static public native void setLocalPos(int surface, int x, int y, int width, int height, boolean force);
	static public native void setRemotePos(int surface, int x, int y, int width, int height, boolean force);

}
