/*
 * On its own thread, waits 50 ms and plays the connect-fail tone. Only if the activity is still
 * registered does it unregister, set m_nCallStatus to 5 and call WaitForResponse(4000, 5).
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

class CancelFailToneRunnable implements Runnable {
    final CancelResultRunnable outer;

    CancelFailToneRunnable(CancelResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            SystemClock.sleep(50);

            outer.activity.DoAudioGeneration(R.raw.connectfail);

            // When not registered, the status and wait are left untouched.
            if (outer.activity.m_bRegistered) {
                outer.activity.m_instance.call_UnRegister();

                outer.activity.m_nCallStatus = 5;
                outer.activity.WaitForResponse(4000, 5);
            }

        } catch (Exception e) {
            if (outer.activity.m_bLogEnabled) {
                DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] OnCancelResult error [" + e.getCause() + "]");
            }
            // The stack trace is printed even when logging is disabled.
            e.printStackTrace();
        }
    }
}
