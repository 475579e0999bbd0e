/*
 * Runs on its own worker thread once a call has ended with a bye result. After a 50 ms pause it
 * plays a tone: the fail tone if errCode is set, the bye tone if it is null. On the calling or
 * incoming screen it then writes a VoIP note through NoteDataManager. Finally it unregisters and
 * calls WaitForResponse(4000, 5). All state it reads and writes lives on the activity reached
 * through outer.
 */
package com.drabenia.android.nateon.mvoip;

import android.os.SystemClock;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;

class ByeResultNoteRunnable implements Runnable {
    final ByeResultRunnable outer;
    /**
     * Null means the call ended normally. Any non-null value, numeric or not, is treated as a
     * failure code.
     */
    private final String errCode;

    ByeResultNoteRunnable(ByeResultRunnable outer, String errCode) {
        this.outer = outer;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        try {
            SystemClock.sleep(50);

            // A non-null errCode always plays the fail tone. The parse only decides whether a log
            // line is written first, and its result is discarded.
            if (errCode != null) {
                try {
                    Integer.parseInt(errCode);
                    outer.activity.DoAudioGeneration(R.raw.connectfail);
                } catch (Exception e) {
                    if (outer.activity.m_bLogEnabled) {
                        DebugLog.logFailureMessage("[VoipIncalLScreen] onByeResult Caught Exception ... Play fail sound");
                    }

                    outer.activity.DoAudioGeneration(R.raw.connectfail);
                }
            } else {
                outer.activity.DoAudioGeneration(R.raw.connectbye);
            }

            // Only these two screen modes write a note; any other mode goes straight to
            // unregistering. Example on the calling screen: "486" records -1, "708" records -2,
            // and anything else, null included, records getElapsedTime().
            if (outer.activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_CALLING_SCREEN) {
                if ("486".equals(errCode)) {
                    if (outer.activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received 486 while Calling ... Busy");
                    }

                    NoteDataManager.getInstance(outer.activity.context).responseVoipNote(outer.activity.context, 1, 2,
                            -1L, outer.activity.m_strFromID, outer.activity.m_strContactID);
                } else if ("708".equals(errCode)) {
                    if (outer.activity.m_bLogEnabled) {
                        DebugLog.logDebugTagged("MobileVoIP", "[VoipIncallScreen] Received 708 while Calling ... buddy somehow could not receive call ");
                    }

                    NoteDataManager.getInstance(outer.activity.context).responseVoipNote(outer.activity.context, 1, 2,
                            -2L, outer.activity.m_strFromID, outer.activity.m_strContactID);
                } else {
                    NoteDataManager.getInstance(outer.activity.context).responseVoipNote(outer.activity.context, 1, 2,
                            outer.activity.getElapsedTime(), outer.activity.m_strFromID, outer.activity.m_strContactID);
                }
            } else if (outer.activity.m_nOperationMode == UIConstants.MOBILE_VOIP_REQUEST_INCOMING_SCREEN) {
                // On the incoming screen errCode is ignored, and the note always records the
                // elapsed time.
                NoteDataManager.getInstance(outer.activity.context).responseVoipNote(outer.activity.context, 2, 3,
                        outer.activity.getElapsedTime(), outer.activity.m_strFromID, outer.activity.m_strContactID);
            }

            outer.activity.m_instance.call_UnRegister();

            // The status is set to 5 before the wait that is also given 5.
            outer.activity.m_nCallStatus = 5;
            outer.activity.WaitForResponse(4000, 5);

        } catch (Exception e) {
            if (outer.activity.m_bLogEnabled) {
                DebugLog.logFailureMessage("[VoipIncallScreen] OnByeResult error [" + e.getCause() + "]");
                e.printStackTrace();
            }
        }
    }
}
