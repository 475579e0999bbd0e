/*
 * Routes the three tab buttons to selectTab with indices 0, 1 and 2, and logs a statistics code
 * for each.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class NewsTabClickListener implements View.OnClickListener {

	final NewsContentFrame owner;

	NewsTabClickListener(NewsContentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The code is logged even when the tapped tab is already selected, although selectTab then
		// changes nothing.
		switch (v.getId()) {
		case R.id.btn_cur_news:
			owner.selectTab(0);
			owner.getContext();
			ClickStatThread.logRegionClick("A0020");
			break;
		case R.id.btn_sp_news:
			owner.selectTab(1);
			owner.getContext();
			ClickStatThread.logRegionClick("A0021");
			break;
		case R.id.btn_etr_news:
			owner.selectTab(2);
			owner.getContext();
			ClickStatThread.logRegionClick("A0022");
			break;
		default:
			break;
		}
	}
}
