/*
 * Opens the tapped ranking item in the trend web view and logs a click. The keyword and URL come
 * from the current category's adapter at the tapped position. A per-category suffix is appended to
 * the URL, and the stat code is derived from the same current index.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.widget.AdapterView;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;
import com.drabenia.android.nateon.trend.model.ranking.RankItem;

/**
 * 항목 클릭 리스너
 */
final class RankingItemClickListener implements AdapterView.OnItemClickListener {

    final RankingContentFrame panel;

    RankingItemClickListener(RankingContentFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int ii, long ll) {
        // 클릭 리스너
        String sExt = "&";

        // Each of indexes 0 to 5 appends its own suffix; any other index leaves the bare "&" on
        // the URL.
        if (panel.getCurrentIndex() == 0) {
            sExt += "ntak";
        } else if (panel.getCurrentIndex() == 1) {
            sExt += "ntam";
        } else if (panel.getCurrentIndex() == 2) {
            sExt += "ntao";
        } else if (panel.getCurrentIndex() == 3) {
            sExt += "ntaq";
        } else if (panel.getCurrentIndex() == 4) {
            sExt += "ntas";
        } else if (panel.getCurrentIndex() == 5) {
            sExt += "ntau";
        }

        // Looks up the tapped row in the adapter of the category now shown, so the index must stay
        // within the panel's tab adapter array.
        RankItem rankItem = panel.tabAdapters[panel.getCurrentIndex()].getRankItem(ii);
        // 상세 Activity 오픈
        TalkIntentLauncher.openTrendWebView(panel.getContext(), rankItem.getKeyword(), rankItem.getUrl() + sExt, "", MenuTab.RANKING);

        // Stat code is 42 plus the index, e.g. index 3 gives "A0045".
        String sExecutionUid = "A00" + (42 + panel.getCurrentIndex());
        panel.getContext();
        ClickStatThread.logRegionClick(sExecutionUid);
    }

}
