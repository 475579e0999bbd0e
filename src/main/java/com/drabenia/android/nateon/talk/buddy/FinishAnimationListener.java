/*
 * Closes the info screen once its animation ends and then sets a transition with no enter
 * animation and a slide-down exit; start and repeat events are ignored.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.view.animation.Animation;

import com.drabenia.android.nateon.R;

final class FinishAnimationListener implements Animation.AnimationListener {

    final BuddyInfoActivity activity;

    FinishAnimationListener(BuddyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.finish();
        // This call comes after finish so that the slide-down exit applies to this close.
        activity.overridePendingTransition(0, R.anim.slide_down);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationStart(Animation animation) { }
}
