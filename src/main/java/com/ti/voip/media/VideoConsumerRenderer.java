/*
 * Draws the native OpenGLESDisplay on the GL thread. onSurfaceChanged only records the size and
 * sets initPending, so the next onDrawFrame initialises the display with that size before
 * rendering, all under the renderer's lock. The handle ptr stays 0.
 */
package com.ti.voip.media;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class VideoConsumerRenderer implements GLSurfaceView.Renderer {

	final VideoConsumer videoConsumer;
	int ptr;
	boolean initPending;
	int mWidth;
	int mHeight;
	
	public VideoConsumerRenderer(VideoConsumer consumer) {
		videoConsumer = consumer;
		ptr = 0;
		initPending=false;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized(this) {
			if(initPending){
				OpenGLESDisplay.init(ptr, mWidth, mHeight);
				initPending=false;
			}
			OpenGLESDisplay.render(ptr);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWidth = width;
		mHeight = height;
		initPending=true;
		
		videoConsumer.video.printLog(4, "onSurfaceChanged");
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		videoConsumer.video.printLog(4, "onSurfaceCreated");
		
	}
	
	public void uninit(){
		OpenGLESDisplay.uninit(ptr);
	}
	

}
