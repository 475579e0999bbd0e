/*
 * Opens a share popup for the long-pressed row's article, found by the position in the view's tag
 * within the current tab's item states.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.view.View;

final class PannItemLongClickListener implements View.OnLongClickListener {
    final PannTabView owner;

    PannItemLongClickListener(PannTabView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The context must be an Activity or the cast throws; no popup is built while it is
        // finishing, yet the press is still consumed.
        if (!((Activity) owner.getContext()).isFinishing()) {
            int positionTag = (Integer) view.getTag();
            RankingItemState rankingItemState = (RankingItemState) owner.tabArticles[owner.getCurrentIndex()].get(positionTag);

            (new SharePopup(owner.getContext(),
                    rankingItemState.article.getTitle(),
                    rankingItemState.article.getUrl(),
                    rankingItemState.article.getImageUrl(),
                    MenuTab.PANN))
                    .showSharePopup();
        }

        // Returning true consumes the long press.
        return true;
    }
}
