/*
 * Handles taps on a ranking row or its share button. The row position comes from the tapped view's
 * tag and indexes the current tab's item-state list. The share button hands the article's title,
 * URL and image URL to the share launcher; a row tap opens the same data in the web view and then
 * logs a click code chosen by the active tab.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class PannItemClickListener implements View.OnClickListener {
    final PannTabView owner;

    PannItemClickListener(PannTabView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.sharing_btn:
                // Unboxing the tag throws NullPointerException if no Integer tag was set on the
                // view.
                int position = (Integer) view.getTag();

                // Get the article to share
                RankingItemState rankingItemState = (RankingItemState) owner.tabArticles[owner.getCurrentIndex()].get(position);

                TalkIntentLauncher.shareTrendLink(owner.getContext(),
                        rankingItemState.article.getTitle(),
                        rankingItemState.article.getUrl(),
                        rankingItemState.article.getImageUrl(),
                        MenuTab.PANN);
                break;
            case R.id.listitem_layout:
                int pos = (Integer) view.getTag();

                // Get the article's title and URL to launch the web view
                RankingItemState itemState = (RankingItemState) owner.tabArticles[owner.getCurrentIndex()].get(pos);

                TalkIntentLauncher.openTrendWebView(owner.getContext(),
                        itemState.article.getTitle(),
                        itemState.article.getUrl(),
                        itemState.article.getImageUrl(),
                        MenuTab.PANN);

                // Tab index 0 logs one code and every other index logs the other.
                if (owner.getCurrentIndex() == 0) {
                    owner.getContext();
                    ClickStatThread.logRegionClick("A0028");
                } else {
                    owner.getContext();
                    ClickStatThread.logRegionClick("A0029");
                }
                break;
        }
    }
}
