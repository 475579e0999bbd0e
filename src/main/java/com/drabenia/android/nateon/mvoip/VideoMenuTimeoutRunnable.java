/*
 * Hides the video menu after a timeout. It polls every 100 ms until the m_nShowVideoMenuTime
 * stopwatch reads at least 5000 ms. It then sends empty message 0 to the static VideoMenuHandler
 * and stops the stopwatch.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.lib.log.DebugLog;

class VideoMenuTimeoutRunnable implements Runnable {
    final VoipInCallActivity activity;

    VideoMenuTimeoutRunnable(VoipInCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The loop has no other exit. An exception ends the thread without sending the
            // message, and it is logged only when logging is enabled.
            while (activity.m_nShowVideoMenuTime.getElapsedTimeMilli() < 5000)
                SystemClock.sleep(100);

            VoipInCallActivity.VideoMenuHandler.sendEmptyMessage(0);
            activity.m_nShowVideoMenuTime.stop();
        } catch (Exception e) {
            if (activity.m_bLogEnabled) {
                DebugLog.logFailureMessage("[VoipIncallScreen] Error in ShowMenu Thread ... [" + e.getMessage() + "]");
            }
        }
    }
}
