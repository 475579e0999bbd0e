/*
 * Animation callback that sets the activity's newMessageLayout to GONE once the animation ends, so
 * the view stops taking layout space. Start and repeat events are ignored.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final NoteListActivity activity;

    HideAnimationListener(final NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        activity.newMessageLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
