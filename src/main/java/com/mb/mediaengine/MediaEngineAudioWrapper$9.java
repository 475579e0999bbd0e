/*
 * Ends ringing. It stops the vibrator, the ring tone, the silent-mode check and the ring tone
 * player. It resets the audio mode to 0 only when neither of the wrapper's call flags is set, so a
 * call in progress keeps its mode.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$9 extends Handler {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$9(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		MELog.LogW("MediaEngineAudioWrapper",
				"Ringtone is stop - now Stop process");
		this.wrapper.StopVibrator();
		MBAudioRingTone.stop();
		this.wrapper.StopCheckSilent();
		MBAudioRingTone.stopringtone();
		if ((!MediaEngineAudioWrapper._IsCalling)
				&& (!MediaEngineAudioWrapper._IsCalling2))
			this.wrapper.enableVoipAudioMode(0);
	}
}
