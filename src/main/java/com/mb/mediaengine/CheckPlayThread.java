/*
 * Polls the shared MediaPlayer every 100 ms while bRun is set. Once playback has been seen enough
 * times, it clears bRun and exits. If playback stopped and looping is off, it stops and releases
 * the player, nulls the shared field and notifies the stop handler. With looping on, a stopped
 * player is left alone and polling continues.
 */
package com.mb.mediaengine;

// Watches the media player: exits once playback is confirmed, or releases it when it stopped and looping is off.
class CheckPlayThread extends Thread {
	private int nCount = 0;

	@Override
	public void run() {
		nCount = 0;
		while (MBAudioRingTone.bRun) {
			if (MBAudioRingTone.mp == null) {
				break;
			}
			if (MBAudioRingTone.mp.isPlaying()) {
				// nCount is never reset while running, so this fires on the sixth poll that sees
				// playback (nCount 5), whether or not those polls were consecutive.
				if (nCount > 4) {

					MELog.LogW("MediaEngineAudioWrapper",
							"PlayWaveXXXX is now playing, checkplaying thread exit");
					MBAudioRingTone.bRun = false;
				}
				nCount++;
			} else {

				try {
					if (MBAudioRingTone.bLoop == false) {

						MELog.LogW(
								"MediaEngineAudioWrapper",
								"PlayWaveXXXX is not loop - now stop  === checkplaying thread ===");
						MBAudioRingTone.bRun = false;
						MBAudioRingTone.mp.stop();
						MBAudioRingTone.mp.release();
						MBAudioRingTone.mp = null;
						if (MBAudioRingTone.RingtoneStopHandler != null) {
							MBAudioRingTone.RingtoneStopHandler.sendEmptyMessage(0);
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
