/*
 * When the indexer's fade-out animation ends, sets the indexer GONE, so it also takes no layout
 * space; start and repeat events do nothing.
 */
package com.drabenia.android.nateon.talk.login.country;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    final CountryIndexer indexer;

    FadeOutListener(CountryIndexer indexer) {
        this.indexer = indexer;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        indexer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
