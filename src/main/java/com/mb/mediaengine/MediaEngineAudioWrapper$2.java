/*
 * Prepares audio and places a call. It sets the wrapper's VOIP audio mode to 1, waits, restores
 * the mode stored in the audio settings, waits again and posts "1" to the wrapper's call handler.
 * During a stress test it also schedules the wrapper's drop event.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$2 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$2(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		this.wrapper.enableVoipAudioMode(1);
		// The three sleeps add up to 3900 ms and block whatever thread this handler runs on.
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.wrapper.enableVoipAudioMode(MediaEngineAudioDB
				.getCurrentAudioMode());
		try {
			Thread.sleep(400L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message startMessage = Message.obtain();
		startMessage.obj = "1";
		this.wrapper.handlerCall.sendMessage(startMessage);
		if (MediaEngineAudioDB.isbStressTesting()) {
			// The call duration is in seconds, so a value of 7 schedules the drop 7000 ms later.
			int dropDelay = MediaEngineAudioDB.getStressCallDuration() * 1000;
			this.wrapper.dropEvent.sendEmptyMessageDelayed(0, dropDelay);
		}
	}
}
