/*
 * Calls resetInputHeight on the activity when an animation ends and ignores start and repeat
 * events.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.animation.Animation;

final class NoteListAnimationEndListener implements Animation.AnimationListener
{
    final NoteListActivity activity;

    NoteListAnimationEndListener(NoteListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.resetInputHeight();
    }
}
