/*
 * Polls the ringer mode every 50 ms for as long as the wrapper's check flag stays set. It restarts
 * the vibrator whenever the mode differs from the previous poll, and it stops the vibrator once
 * the flag is cleared.
 */
package com.mb.mediaengine;

class MediaEngineAudioWrapper$CheckSilentThread extends Thread {
	final MediaEngineAudioWrapper wrapper;
	/**
	 * This starts at 0, so a first poll that finds a nonzero mode restarts the vibrator at once.
	 */
	private int nPrevRingToneMode = 0;

	MediaEngineAudioWrapper$CheckSilentThread(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		while (this.wrapper.bCheckSilentRun) {
			this.wrapper.CheckRingtoneVibratorMode();
			if (this.nPrevRingToneMode != this.wrapper.nRingToneMode) {
				MELog.LogW("MediaEngineAudioWrapper",
						"RingToneMode change stop and play Vibrator");
				this.wrapper.StopVibrator();
				this.wrapper.PlayVibrator();
			}
			this.nPrevRingToneMode = this.wrapper.nRingToneMode;
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.wrapper.StopVibrator();
	}
}
