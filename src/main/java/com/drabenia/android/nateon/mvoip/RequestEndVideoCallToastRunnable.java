/*
 * Shows the short voip_ui_call_request_end_videocall toast on the handler's activity and changes
 * no call or video state.
 */
package com.drabenia.android.nateon.mvoip;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

class RequestEndVideoCallToastRunnable implements Runnable
{
    final HandleVoipMessage handler;

    RequestEndVideoCallToastRunnable(HandleVoipMessage handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Toast.makeText(handler.activity, R.string.voip_ui_call_request_end_videocall, Toast.LENGTH_SHORT).show();
    }
}
