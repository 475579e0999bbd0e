/*
 * Waits on a background thread, polling a StopWatch once a second, until more than 3000 ms have
 * passed. It then posts HidePreviewRunnable to the activity's handler only if m_bCameraOn is still
 * false at that moment.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

/**
 * Hides the preview after 3 seconds when the camera is off
 */
class HidePreviewWhenCameraOffRunnable  implements Runnable
{
	final VoipInCallActivity activity;
	HidePreviewWhenCameraOffRunnable(VoipInCallActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		try {
			VoipInCallActivity.StopWatch waiter = new VoipInCallActivity.StopWatch(activity); 
			waiter.start();
			
			while (true) {
				if (waiter.getElapsedTimeMilli() > 3000) {
					waiter.stop();
					break;
				}
				// The wait ends at the first check after 3000 ms, so the 1000 ms sleep can stretch
				// it by up to another second.
				SystemClock.sleep(1000); 
			}
			if(!activity.m_bCameraOn) {
				activity.handler.post(new HidePreviewRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
