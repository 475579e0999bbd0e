/*
 * Handles clicks on the two Pann tab buttons of a PannTabView: the today button selects tab 0 and
 * the choice button selects tab 1, and each then logs a region click with its own code. Clicks
 * from any other view id do nothing.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.text.format.DateUtils;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class PannTabClickListener implements View.OnClickListener {
    /**
     * Gives access to the host's data manager, the tab switch and the view's context.
     */
    final PannTabView owner;

    PannTabClickListener(PannTabView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // selectTab returns early when the tab is already current, but the click is still logged.
        if (view.getId() == R.id.btn_today_pann) {
            owner.host.getDataManager().getTodayCache().isWithinDuration(DateUtils.DAY_IN_MILLIS);
            owner.selectTab(0);
            owner.getContext();
            ClickStatThread.logRegionClick("A0026");
        } else if (view.getId() == R.id.btn_choice_pann) {
            owner.host.getDataManager().getChoiceCache().isWithinDuration(600000L);
            owner.selectTab(1);
            owner.getContext();
            ClickStatThread.logRegionClick("A0027");
        }
    }
}
