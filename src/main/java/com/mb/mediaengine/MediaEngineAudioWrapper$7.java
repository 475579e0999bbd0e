/*
 * Forwards each no-voice-data event unchanged to the wrapper's handler, but only when that handler
 * is set.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$7 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$7(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.wrapper.NoVoiceDataEventHandler != null) {
			// obtainMessage on the target copies what, arg1, arg2 and obj and makes that handler
			// the message's target.
			Message forwardMessage = this.wrapper.NoVoiceDataEventHandler
					.obtainMessage(message.what, message.arg1,
							message.arg2, message.obj);
			this.wrapper.NoVoiceDataEventHandler.sendMessage(forwardMessage);
		}
	}
}
