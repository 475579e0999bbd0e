package com.drabenia.android.nateon.mvoip;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

/**
 * The toast is queued, RTP stops immediately, and the show and
 * layout stay unchanged.
 */
class ContactDeviceFailToastRunnable implements Runnable
{
    final HandleVoipMessage handler;

    ContactDeviceFailToastRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        VoipInCallActivity activity = handler.activity;
        Toast.makeText(activity, R.string.voip_ui_contact_device_fail, Toast.LENGTH_SHORT).show();
        activity.m_instance.VI_StopRTP();
    }
}
