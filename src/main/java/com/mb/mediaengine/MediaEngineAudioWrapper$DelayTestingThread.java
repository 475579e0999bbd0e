/*
 * Runs a delay test by placing a series of calls through the wrapper's call handler, each call
 * with a different pair of record and track buffer sizes. The test-delay setting is 1 while the
 * test runs and 0 afterwards, and the starting sizes are written back at the end. Each call ends
 * early if the engine reports a gap over 15 or if delay testing is turned off.
 */
package com.mb.mediaengine;

import android.os.Message;

class MediaEngineAudioWrapper$DelayTestingThread extends Thread {
	final MediaEngineAudioWrapper wrapper;

	MediaEngineAudioWrapper$DelayTestingThread(MediaEngineAudioWrapper wrapper) {
		this.wrapper = wrapper;
	}

	// Places test calls over a range of record/track buffer sizes, then restores the original sizes
	@Override
	public void run() {
		MediaEngineAudioDB.setTestDelay(1);
		int delayGain = MediaEngineAudioDB.getAudioTestDelayGain();
		// The gain goes to the engine only when it lies between 51 and 24999. The engine's
		// returned value is then stored.
		if ((delayGain < 25000) && (delayGain > 50))
			MediaEngineAudioDB
					.setAudioTestDelayGain(this.wrapper.me.setAudioDelayDetectGain(delayGain));
		int repeatTime = MediaEngineAudioDB.getDelayRepeatTime();
		int recordStartSize = MediaEngineAudioDB.getAudioRecordDeviceBuffSize();
		int recordEndSize = MediaEngineAudioDB.getRecordEndBuffSize();
		int trackStartSize = MediaEngineAudioDB.getAudioTrackDeviceBuffSize();
		int trackEndSize = MediaEngineAudioDB.getTrackEndBuffSize();
		int callCount = 0;
		// Track sizes run up to and including the end size, and record sizes stop before it, both
		// in steps of 2. For example, record 4 to 8 and track 4 to 6 give four calls, pairing
		// records 4 and 6 with tracks 4 and 6. callCount is checked only here, so a record sweep
		// always finishes.
		for (int trackSize = trackStartSize; (MediaEngineAudioDB.isbRunDelayTesting())
				&& (callCount < repeatTime)
				&& (recordStartSize <= recordEndSize)
				&& (trackSize <= trackEndSize); trackSize += 2) {
			for (int recordSize = recordStartSize; recordSize < recordEndSize; recordSize += 2) {
				callCount++;
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(recordSize);
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(trackSize);
				Message startMessage = Message.obtain();
				startMessage.obj = "1";
				this.wrapper.handlerCall.sendMessage(startMessage);
				MELog.LogW("MediaEngineAudioWrapper",
						"delay test, current call number" + callCount);
				int elapsed = 0;
				try {
					// Each round sleeps 2 s, so a duration of 120 gives 60 rounds. Setting elapsed
					// to the full duration ends the loop after the current round.
					for (; elapsed < MediaEngineAudioDB.getDelayCallDuration() / 2; elapsed++) {
						Thread.sleep(2000L);
						if (!MediaEngineAudioDB.isbRunDelayTesting())
							break;
						int biggestGap = this.wrapper.me.getCurrentDelayTestBiggestGap();
						if (biggestGap > 15) {
							MELog.LogW(
									"MediaEngineAudioWrapper",
									"delay biggest gap is:" + biggestGap
											+ ",stop the call.");
							elapsed = MediaEngineAudioDB
									.getDelayCallDuration();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message stopMessage = Message.obtain();
				stopMessage.obj = "0";
				this.wrapper.handlerCall.sendMessage(stopMessage);
				if (!MediaEngineAudioDB.isbRunDelayTesting())
					break;
				try {
					// The pause between calls uses the stress call duration, in seconds.
					int pause = 1000 * MediaEngineAudioDB
							.getStressCallDuration();
					Thread.sleep(pause);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		MediaEngineAudioDB.setAudioRecordDeviceBuffSize(recordStartSize);
		MediaEngineAudioDB.setAudioTrackDeviceBuffSize(trackStartSize);
		MediaEngineAudioDB.setTestDelay(0);
		MELog.LogW("MediaEngineAudioWrapper", "Delay Testing Finish");
	}
}
