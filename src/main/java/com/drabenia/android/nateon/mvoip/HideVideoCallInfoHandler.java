/*
 * Fades out and hides the video call info layer of the activity given at construction when a
 * message is handled; the no-argument Handler constructor binds it to the looper of the thread
 * that creates it.
 */
package com.drabenia.android.nateon.mvoip;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenia.android.nateon.R;

class HideVideoCallInfoHandler extends Handler
  {
	  
	  final VoipInCallActivity voipActivity;

	  HideVideoCallInfoHandler(VoipInCallActivity activity)
	    {
	        super();
	        voipActivity = activity;
	    }
	    
	    public void handleMessage(Message message)
	    {
	// Hides the info layer only when it is visible. The message content is ignored.
	// layoutVideoButton is null-checked but m_layoutVideoCallInfo is not, so it must exist here.
	if(voipActivity.layoutVideoButton != null && voipActivity.m_layoutVideoCallInfo.getVisibility() == View.VISIBLE) {
	Animation animFadeOut = AnimationUtils.loadAnimation(voipActivity, R.anim.video_call_info_out);

	// The fade-out begins 200 ms after startAnimation is called.
	animFadeOut.setStartOffset(200L);

	final Paint paint = new Paint();
	paint.setColor(Color.BLACK);
	paint.setAlpha(178);

	        AlphaAnimation alphaanimation = new AlphaAnimation(0.5F, 0.5F);
	        alphaanimation.setDuration(0L);
	        alphaanimation.setFillAfter(true);
	        voipActivity.m_layoutVideoCallInfo.startAnimation(animFadeOut);
			// Visibility turns GONE at once, so later messages skip the layer even while the
			// fade-out still plays.
			voipActivity.m_layoutVideoCallInfo.setVisibility(View.GONE);
	    }
	}

};
