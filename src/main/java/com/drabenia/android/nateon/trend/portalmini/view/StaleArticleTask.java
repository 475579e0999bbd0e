/*
 * Finds, on a background thread, the current tab's item states whose bitmap is flagged unshown.
 * Then, on the UI thread, it shows each one and notifies the adapter once if any were found. The
 * constructor's byte is never read, and the background result is always null.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.os.AsyncTask;

import java.util.ArrayList;

final class StaleArticleTask extends AsyncTask {
    final PannTabView owner;
    ArrayList staleArticles = null;

    private StaleArticleTask(PannTabView owner) {
        this.owner = owner;
    }

    StaleArticleTask(PannTabView owner, byte byte0) {
        this(owner);
    }

    private Integer loadStaleArticles() {
        staleArticles = new ArrayList();
        // An exception while walking the list ends collection early, keeping the states already
        // gathered; null entries are skipped.
        try {
            for (RankingItemState rankingItemState : (ArrayList<RankingItemState>) owner.tabArticles[owner.getCurrentIndex()])
                if (rankingItemState != null && !rankingItemState.bitmapShown) {
                    staleArticles.add(rankingItemState);
                }
        } catch (Exception e) {}
        return null;
    }

    private void publishStaleArticles() {
        for (RankingItemState rankingItemState : (ArrayList<RankingItemState>) staleArticles)
            rankingItemState.showBitmap();

        if (!staleArticles.isEmpty()) {
            owner.articleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        return loadStaleArticles();
    }

    @Override
    protected final void onPostExecute(Object result) {
        for (RankingItemState rankingItemState : (ArrayList<RankingItemState>) staleArticles)
            rankingItemState.showBitmap();

        // Skipping the notify when nothing was stale avoids a needless list redraw.
        if (!staleArticles.isEmpty()) {
            owner.articleAdapter.notifyDataSetChanged();
        }
    }
}
