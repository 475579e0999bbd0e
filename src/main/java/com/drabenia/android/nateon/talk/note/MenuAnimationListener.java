/*
 * Shows the close button and the menu shadow once the menu animation has finished. Start and
 * repeat events need no handling.
 */
package com.drabenia.android.nateon.talk.note;

import android.view.View;
import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener
{
    final NoteFingerPaintActivity activity;

    MenuAnimationListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Waiting for the end of the animation keeps these views hidden while the menu is still
        // moving.
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.menuShadow.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
