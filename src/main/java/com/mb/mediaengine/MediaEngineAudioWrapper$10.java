/*
 * Logs one warning for each message it gets and ignores the message contents, so a no-audio-data
 * event only leaves a log line.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$10 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$10(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		MELog.LogW("MediaEngineAudioWrapper", "Receive No Audio Data Event.");
	}
}
