/*
 * After a 30 ms pause, ends the call in one of three ways. With a non-empty m_strSuccessUrl it
 * ends the call and reports a result code to EndCallProcessForApp. Otherwise, info "1" while
 * m_nCurrentState is 2 hands off to ProcessBye("200", "1"). Any other case opens the chat room if
 * the VoIP screen is showing, ends the call and finishes the activity.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.lib.log.DebugLog;

class EndCallAfterPauseRunnable implements Runnable {
    final VoipInCallActivity activity;
    private final String info;

    EndCallAfterPauseRunnable(VoipInCallActivity activity, String info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            SystemClock.sleep(30);

            // m_strSuccessUrl must be non-null; a null here throws and lands in the catch.
            if (activity.m_strSuccessUrl.length() > 0) {
                activity.EndCallProcess();

                if (activity.isVoipOnscreen()) {
                    activity.CallNateChattingRoom(activity.m_strContactID);
                }
                // EndCallProcess runs a second time here, after the chat-room call.
                activity.EndCallProcess();

                if (activity.m_bLogEnabled) {
                    DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Finish VoIP Activity .. ");
                }

                VoipInCallActivity.m_bVoIPProcessing = false;


                // A call with elapsed time reports 200. With zero elapsed time, the stored
                // m_nCallFailStatus is reported instead, so a never-connected call passes on its
                // failure status.
                if (activity.getElapsedTime() > 0)
                    activity.EndCallProcessForApp(200);
                else
                    activity.EndCallProcessForApp(activity.m_nCallFailStatus);
            } else {
                // info must be non-null, because equals is called on it. Only the pair info "1"
                // and state 2 takes the ProcessBye path.
                if (info.equals("1") && (activity.m_nCurrentState == 2)) {
                    activity.ProcessBye("200", "1");
                } else {
                    if (activity.isVoipOnscreen()) {
                        activity.CallNateChattingRoom(activity.m_strContactID);
                    }

                    activity.EndCallProcess();

                    if (activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Finish VoIP Activity .. ");
                    }

                    // The static flag is cleared before finish, so another call can start.
                    VoipInCallActivity.m_bVoIPProcessing = false;
                    activity.finish();
                }
            }
        } catch (Exception e) {
            if (activity.m_bLogEnabled) {
                DebugLog.logFailureMessage("[VoipIncallScreen] Error onSignalLogOutSuccess [" + e.getMessage() + "]");
            }
            e.printStackTrace();
        }
    }
}
