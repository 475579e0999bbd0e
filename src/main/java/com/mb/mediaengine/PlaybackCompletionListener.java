/*
 * When playback completes, waits for the play watcher thread to end and clears its reference. It
 * then sends empty message 0 to the registered stop handler, if one is set.
 */
package com.mb.mediaengine;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {

		MELog.LogW("MediaEngineAudioWrapper", "OnCompletetion");

		if (MBAudioRingTone._CkeckPlayT != null) {
			try {
				// Blocks this callback until the watcher sees bRun false or mp null.
				MBAudioRingTone._CkeckPlayT.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MBAudioRingTone._CkeckPlayT = null;
		}
		if (MBAudioRingTone.RingtoneStopHandler != null) {
			MBAudioRingTone.RingtoneStopHandler.sendEmptyMessage(0);
		}
	}
}
