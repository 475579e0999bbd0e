/*
 * Idles while stress testing is on. It sleeps in 1 ms steps and checks the flag after each step,
 * so it returns soon after the flag clears. It does no other work.
 */
package com.mb.mediaengine;

class MediaEngineAudioWrapper$StressTestTempWorkingThread extends Thread {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$StressTestTempWorkingThread(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		while (MediaEngineAudioDB.isbStressTesting()) {
			// 10000 one-millisecond steps make a pass of at least ten seconds before the outer
			// check runs.
			for (int i = 0; i < 10000; i++) {
				try {
					sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!MediaEngineAudioDB.isbStressTesting())
					break;
			}
			if (!MediaEngineAudioDB.isbStressTesting())
				return;
		}
	}
}
