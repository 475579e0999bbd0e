/*
 * Drops the current call by posting "0" to the wrapper's call handler. During a stress test it
 * then schedules the next call on the wrapper's call-event handler after the set pause.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$4 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$4(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		Message stopMessage = Message.obtain();
		stopMessage.obj = "0";
		this.wrapper.handlerCall.sendMessage(stopMessage);
		if (MediaEngineAudioDB.isbStressTesting()) {
			// The pause is set in seconds, so a value of 7 becomes a 7000 ms delay.
			int sleepTime = MediaEngineAudioDB.getStressStopCallDuration() * 1000;
			MELog.LogW("MediaEngineAudioWrapper",
					"----------  stress test drop sleepTime = " + sleepTime);
			Message nextCallMessage = Message.obtain();
			// Any text other than "start" works here, so a handler that resets its count on
			// "start" keeps counting.
			nextCallMessage.obj = "gogo";
			this.wrapper.callEvent.sendMessageDelayed(nextCallMessage, sleepTime);
		}
	}
}
