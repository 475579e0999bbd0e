/*
 * Undoes a timed-out video request. It shows a long toast, resets the video state to none, stops
 * the video display, clears and hides the full-screen layout, and shows the voice-call layouts
 * again. Video mode ends with the speaker and remote mute both turned off.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.View;
import android.widget.Toast;

import com.drabenia.android.nateon.R;

class VideoRequestTimeoutRunnable implements Runnable {
    final WaitForResponseRunnable outer;

    VideoRequestTimeoutRunnable(WaitForResponseRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // It builds a Toast and changes views, so it must run on the thread that owns the
        // activity's views.
        Toast.makeText(outer.activity, R.string.voip_ui_call_request_videocall_timeout,
                Toast.LENGTH_LONG).show();

        // The state is reset first, so code that checks m_nVideoState sees no video request.
        outer.activity.m_nVideoState = VoipInCallActivity.VideoCallState.VIDEO_STATE_NONE;
        outer.activity.m_instance.VI_StopShow();
        outer.activity.m_layoutFullScreen.removeAllViews();
        outer.activity.m_layoutCallMain.setVisibility(View.VISIBLE);
        outer.activity.m_layoutCallBottom.setVisibility(View.VISIBLE);
        outer.activity.m_txtHideInfo.setVisibility(View.VISIBLE);
        // The video buttons are hidden, while the call layouts and m_txtHideInfo are shown again.
        outer.activity.layoutVideoButton.setVisibility(View.GONE);
        outer.activity.m_layoutFullScreen.setVisibility(View.GONE);

        outer.activity.m_bIsVideoMode = false;
        outer.activity.setSpeakerMode(false);
        outer.activity.setMuteOfRemote(false);

    }
}
