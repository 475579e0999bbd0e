/*
 * Runs call start and stop on the thread of this handler. An obj of "1" creates the media engine
 * when the wrapper's created flag is clear, then starts a call with the wrapper's static remote IP
 * and ports. An obj of "0" drops the call and then deletes the engine.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$1 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$1(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	// "1" starts a call, "0" drops it
	@Override
	public void handleMessage(Message message) {
		String str = (String) message.obj;
		if (str == "1") {
			MELog.LogW("MediaEngineAudioWrapper", "handlerCall:StartCall");
			// The create step is skipped when the flag is already set, so a repeated start reuses
			// the existing engine.
			if (!MediaEngineAudioWrapper._IsCreate)
				this.wrapper.CreateMediaEngine();
			this.wrapper.StartCall(MediaEngineAudioWrapper.RemoteIP,
					MediaEngineAudioWrapper.LocalPort,
					MediaEngineAudioWrapper.RemotePort);
		}
		if (str == "0") {
			MELog.LogW("MediaEngineAudioWrapper", "handlerCall:StopCall");
			this.wrapper.DropCall();
			this.wrapper.DeleteMediaEngine();
		}
	}
}
