/*
 * Animation callback that asks the note list activity to hide its new-message banner only after
 * the animation completes. Start and repeat events do nothing.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.animation.Animation;

final class RefreshAnimationListener implements Animation.AnimationListener {
    final NoteListActivity activity;

    RefreshAnimationListener(final NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        activity.hideNewMessageBanner();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
