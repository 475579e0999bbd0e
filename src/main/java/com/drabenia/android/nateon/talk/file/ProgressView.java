/*
 * Draws a progress bar on a SurfaceView through a ProgressDrawThread, which starts when the
 * surface is created and is stopped and joined when the surface is destroyed. The progress value,
 * label, label size, bar colour and the thread itself are static, so all instances share them and
 * each new view replaces the thread. The setters store a value and then call notifyUpdate so the
 * thread redraws.
 */
package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ProgressView extends SurfaceView implements
	SurfaceHolder.Callback {

	static ProgressDrawThread progressThread;
	SurfaceHolder surfaceHolder;
	Context context;

	int surfaceWidth;
	int surfaceHeight;

	static int labelSize = 0;
	static int progressValue = 0;
	static String label = "";
	static int barColor = 0xff89b5e1;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		this.surfaceHolder = holder;
		this.context = context;
		progressThread = new ProgressDrawThread(this);
	}

	/**
	 * The static setters depend on progressThread having been created by a constructor.
	 */
	private static void setProgress(int current) {
		progressValue = current;
		progressThread.notifyUpdate();
	}

	private static void setLabel(String s, int labelSize) {
		ProgressView.label = s;
		ProgressView.labelSize = labelSize;
		progressThread.notifyUpdate();
	}

	private static void setBarColor(int colorValue) {
		barColor = colorValue;
		progressThread.notifyUpdate();
	}

	private static void stopProgressThread() {
		progressThread.stopThread();
	}

	private void restartProgressThread() {
		progressThread.stopThread();
		progressThread = null;
		progressThread = new ProgressDrawThread(this);
		progressThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		this.surfaceWidth = width;
		this.surfaceHeight = height;

		Log.v("SurfaceView", surfaceWidth + "x" + surfaceHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If starting the current thread throws, the old one is stopped and replaced by a
			// freshly started thread.
			progressThread.start();
		} catch (Exception e) {
			restartProgressThread();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		progressThread.stopThread();
		try {
			// Waits for the drawing thread to end before the surface goes away; if interrupted,
			// the interrupt flag is set again on the calling thread.
			progressThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
