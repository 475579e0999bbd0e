/*
 * Relays RTP data events. arg1, the id, and arg2, the timestamp, are logged and copied into a new
 * message for the wrapper's RTP handler when one is set.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$6 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$6(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		MELog.LogW("MediaEngineAudioWrapper", "RTPData - id "
				+ message.arg1 + "  timestamp " + message.arg2);
		// what and obj are not carried over, so the forwarded what is 0.
		Message forwardMessage = Message.obtain();
		forwardMessage.arg1 = message.arg1;
		forwardMessage.arg2 = message.arg2;
		if (this.wrapper.RTPStaticsEventHandler != null)
			this.wrapper.RTPStaticsEventHandler.sendMessage(forwardMessage);
	}
}
