/*
 * Every 500 ms while the shared bRun flag is set, checks the shared ringtone and replays it when
 * it has stopped and looping is on. Otherwise it stops the ringtone, clears the reference and
 * sends empty message 0 to the registered stop handler. It exits when bRun drops or the ringtone
 * reference is cleared.
 */
package com.mb.mediaengine;

// Replays the ringtone while looping is enabled; otherwise stops it and notifies the stop handler.
class CheckLoopingThread extends Thread {
	@Override
	public void run() {
		while (MBAudioRingTone.bRun) {
			if (MBAudioRingTone._rt == null) {
				break;
			}
			if (!MBAudioRingTone._rt.isPlaying()) {
				try {
					// bRun is read again here because stopringtone may have cleared it since the
					// loop test.
					if (MBAudioRingTone._rt == null
							|| (!MBAudioRingTone.bLoop)
							|| !(MBAudioRingTone.bRun)) {
						MELog.LogW("MediaEngineAudioWrapper",
								"Ringtone is not loop - now stop");
						MBAudioRingTone.bRun = false;
						MBAudioRingTone._rt.stop();
						MBAudioRingTone._rt = null;
						if (MBAudioRingTone.RingtoneStopHandler != null) {
							MBAudioRingTone.RingtoneStopHandler
									.sendEmptyMessage(0);
						}
					} else {
						MBAudioRingTone._rt.play();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
