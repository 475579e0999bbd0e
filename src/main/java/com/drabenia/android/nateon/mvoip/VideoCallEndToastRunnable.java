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
		     * Shown when video ends; a duration of 0 is Toast.LENGTH_SHORT.
		     */
		    public void run()
		    {
		        Toast.makeText(voipActivity, R.string.voip_ui_call_end_videocall, 0).show();
		    }
   };
