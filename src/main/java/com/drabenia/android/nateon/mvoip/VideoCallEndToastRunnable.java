/*
 * Shows a short toast telling the user that the video call has ended.
 */
package com.drabenia.android.nateon.mvoip;

import android.widget.Toast;

import com.drabenia.android.nateon.R;

class VideoCallEndToastRunnable implements Runnable
  {
	  
	  final VoipInCallActivity voipActivity;

		VideoCallEndToastRunnable(VoipInCallActivity activity)
		    {
			super();
			voipActivity = activity;
		    }
		    
		    /**
		     * Shown when video ends.
		     */
		    public void run()
		    {
		        // Toast.makeText needs a thread with a Looper, so this must run on such a thread,
		        // normally the UI thread.
		        Toast.makeText(voipActivity, R.string.voip_ui_call_end_videocall, Toast.LENGTH_SHORT).show();
		    }
   };
