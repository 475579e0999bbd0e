/*
 * Holds the video call info layer at half opacity once a fade-in ends, reaching the layer through
 * the ToggleVideoCallInfoRunnable given at construction. Only the end callback acts.
 */
package com.drabenia.android.nateon.mvoip;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class HalfOpacityAfterFadeInListener
  implements Animation.AnimationListener
{
  final ToggleVideoCallInfoRunnable parent;

  HalfOpacityAfterFadeInListener(ToggleVideoCallInfoRunnable parent)
  {
    this.parent = parent;
  }

  /**
   * After the fade-in ends, a zero-length 0.5→0.5 animation with fillAfter holds the info layer at
   * half opacity.
   */
  public void onAnimationEnd(Animation animation) {
        AlphaAnimation alphaanimation = new AlphaAnimation(0.5F, 0.5F);
        alphaanimation.setDuration(0L);
        alphaanimation.setFillAfter(true);
        // Starting this replaces the layer's current animation, and a later startAnimation on the
        // same view ends the hold.
        parent.voipActivity.m_layoutVideoCallInfo.startAnimation(alphaanimation);
    } 

  public void onAnimationRepeat(Animation animation){}

  public void onAnimationStart(Animation animation){}

}
