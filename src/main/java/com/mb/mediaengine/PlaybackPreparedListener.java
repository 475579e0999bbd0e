/*
 * Once a player is prepared, logs its duration and starts it. A null player is ignored, and an
 * IllegalStateException is only printed.
 */
package com.mb.mediaengine;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			try {
				int dur = mp.getDuration();
				MELog.LogW("MediaEngineAudioWrapper",
						"MediaPlayer is prepared duration is "
								+ dur);
				mp.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
}
