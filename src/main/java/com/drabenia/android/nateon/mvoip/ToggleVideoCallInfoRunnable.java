/*
 * Flips the video-call info overlay on the activity. A hidden overlay is shown on top with a
 * delayed fade-in, and the menu stopwatch restarts. A shown overlay fades out and is hidden at
 * once.
 */
package com.drabenia.android.nateon.mvoip;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenia.android.nateon.R;

class ToggleVideoCallInfoRunnable implements Runnable
{
	final VoipInCallActivity voipActivity;

	ToggleVideoCallInfoRunnable(VoipInCallActivity activity)
	{
		super();
		voipActivity = activity;
	}

	public void run()
	{
		// m_layoutVideoCallInfo must be non-null here. Unlike the screen-on path in
		// InCallVoipListener, there is no null guard.
		if(voipActivity.m_layoutVideoCallInfo.getVisibility() != View.VISIBLE)
		{
			voipActivity.m_layoutVideoCallInfo.setVisibility(View.VISIBLE);
			// 화면상단에 보이도록.
			voipActivity.m_layoutVideoCallInfo.bringToFront();

			Animation animFadeIn = AnimationUtils.loadAnimation(voipActivity, R.anim.video_call_info_in);
			animFadeIn.setStartOffset(200L);

			final Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(178);


			voipActivity.m_layoutVideoCallInfo.startAnimation(animFadeIn);
			// 정보가 표시되었으니 시간을 다시 카운트하기 위해.
			final VoipInCallActivity.StopWatch watch = new VoipInCallActivity.StopWatch(voipActivity);
			// A new StopWatch is started and passed to ShowMenuThread each time the overlay is
			// shown.
			watch.start();
			voipActivity.ShowMenuThread(watch);
			animFadeIn.setAnimationListener(new HalfOpacityAfterFadeInListener(this));
		}
		else
		{
			Animation animFadeOut = AnimationUtils.loadAnimation(voipActivity, R.anim.video_call_info_out);

			animFadeOut.setStartOffset(200L);

			final Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(178);

	                AlphaAnimation alphaanimation = new AlphaAnimation(0.5F, 0.5F);
	                alphaanimation.setDuration(0L);
	                alphaanimation.setFillAfter(true);
					voipActivity.m_layoutVideoCallInfo.startAnimation(animFadeOut);
			// The view is set to GONE right after the fade-out starts.
			voipActivity.m_layoutVideoCallInfo.setVisibility(View.GONE);
		}

	}

};
