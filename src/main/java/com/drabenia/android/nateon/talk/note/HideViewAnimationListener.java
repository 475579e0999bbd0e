/*
 * When an animation ends, this listener sets the activity's emoticon panel to GONE and, if it was
 * built with isHide true, then calls resetInputHeight.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements android.view.animation.Animation.AnimationListener {
    final NoteListActivity activity;
    
    /**
     * Fixed at construction; false hides the panel but leaves the input height as it is.
     */
    private final boolean hideOnEnd;
    
    HideViewAnimationListener(NoteListActivity activity, boolean isHide)
    {
        this.activity = activity;
        this.hideOnEnd = isHide;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.emoticonLayout.setVisibility(View.GONE);
        
        if (hideOnEnd)
        {
            activity.resetInputHeight();
        }
    }
}
