/*
 * Handles taps on the ranking panel's left and right arrows. Each tap steps the panel's category
 * index around a cycle of six and slides the flipper with the matching direction's animations. It
 * then reloads the new category: from fresh tab data, from the local page cache, or from the
 * server. Last, it logs a region click code derived from the new index and stops the panel's
 * auto-scroll.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

/**
 * 리스트 좌/우 사이 이동 처리
 */
final class RankingArrowClickListener implements View.OnClickListener {

    /**
     * Shared ranking panel; its current index is the single state that both the arrow handling and
     * the later reload read.
     */
    final RankingContentFrame panel;

    RankingArrowClickListener(RankingContentFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // 클릭 통계 코드 번호
        int nId = 0;
        switch (v.getId()) {
            case R.id.cf_ranking_right_arr :
            	// 6개 카테고리 순환
            	panel.setCurrentIndex((panel.getCurrentIndex() + 1) % 6);
                panel.flipper.setInAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.trend_contentframe_ranking_next_viewin));
                panel.flipper.setOutAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.trend_contentframe_ranking_next_viewout));
                panel.flipper.showNext();
                // Stat number uses the index after the step, e.g. right from 5 wraps to 0 and
                // gives 36, so "A0036".
                nId = panel.getCurrentIndex() + 36;
                break;
            case R.id.cf_ranking_left_arr :
            	// Adding 5 modulo 6 steps back one without going negative, e.g. index 0 becomes 5.
            	panel.setCurrentIndex((panel.getCurrentIndex() + 5) % 6);
                panel.flipper.setInAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.trend_contentframe_ranking_prev_viewin));
                panel.flipper.setOutAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.trend_contentframe_ranking_prev_viewout));
                panel.flipper.showPrevious();
                // Left from 1 lands on 0 and gives 30, so "A0030".
                nId = panel.getCurrentIndex() + 30;
                break;
        }

        // Read after the switch so the load targets the new category; a view with another id
        // leaves the index unchanged and nId at 0.
        final int ci = panel.getCurrentIndex();
        if (panel.isTabCacheFresh(ci)) {
            panel.loadContents();
        } else {
            panel.postShowLoading();
            // The adapter is emptied while loading is shown, so stale rows of the previous fetch
            // are not displayed.
            panel.tabAdapters[ci].clear();
            // The real-time category always goes to the server even when a cached page exists.
            if (ci != RankCategory.REAL_TIME.ordinal() && panel.isPageCached(ci)) {
                // 로컬 캐시 로딩
                panel.loadCurrent(false);
            } else {
                // 서버 접속을 통한 로딩
                panel.loadCurrent(true);
            }
        }

        // 클릭 통계
        panel.getContext();
        // Clicks from views other than the two arrows log "A000" with nId 0.
        ClickStatThread.logRegionClick("A00" + nId);
        panel.stopAutoScroll();
    }

}
