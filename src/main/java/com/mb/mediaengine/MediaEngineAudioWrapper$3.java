/*
 * Counts stress-test calls. An obj of "start", in any case, resets the count. Each message, while
 * stress testing is on and the count has not passed the limit, raises the count and posts to the
 * wrapper's call-after handler.
 */
package com.mb.mediaengine;

import android.os.Handler;
import android.os.Message;

class MediaEngineAudioWrapper$3 extends Handler {
	final MediaEngineAudioWrapper wrapper;
	private int nCount = 0;

	MediaEngineAudioWrapper$3(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void handleMessage(Message message) {
		MELog.LogW("MediaEngineAudioWrapper",
				"----------  stress test call event message");
		// obj must be a non-null String, because it is cast and compared with no check.
		if (((String) message.obj).compareToIgnoreCase("start") == 0)
			this.nCount = 0;
		int stressRepeatTime = MediaEngineAudioDB.getStressRepeatTime();
		// The <= test allows one call more than the limit: with a limit of 2, counts 0, 1 and 2
		// pass, which gives three calls.
		if ((this.nCount <= stressRepeatTime) && (MediaEngineAudioDB.isbStressTesting())) {
			MELog.LogW("MediaEngineAudioWrapper", "_UI->"
					+ MediaEngineAudioWrapper._UI.toString());
			this.nCount = (1 + this.nCount);
			this.wrapper.callEventAfter.sendEmptyMessage(0);
			MELog.LogW("MediaEngineAudioWrapper",
					"stress test, current call number" + this.nCount);
		}
	}
}
