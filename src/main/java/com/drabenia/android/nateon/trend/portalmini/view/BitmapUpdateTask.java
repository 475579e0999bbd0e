/*
 * Runs on the UI thread after an image arrives: shows the item's bitmap, then notifies the tab's
 * adapter so the list redraws.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

final class BitmapUpdateTask implements Runnable {
    final PannTabView owner;
    private final RankingItemState item;

    BitmapUpdateTask(PannTabView owner, RankingItemState itemState) {
        this.owner = owner;
        this.item = itemState;
    }

    @Override
    public final void run() {
        item.showBitmap();
        owner.articleAdapter.notifyDataSetChanged();
    }
}
