/*
 * Handles taps on a why-issue row and on its share button. It finds the tapped WhyIssueItem by the
 * position tag the adapter set, in the frame's item list for the current index, then opens or
 * shares that item's URL with a suffix picked by that index.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class WhyIssueItemClickListener implements View.OnClickListener {
	// the outer WhyIssueContentFrame
	final WhyIssueContentFrame outer;


	WhyIssueItemClickListener(WhyIssueContentFrame outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View view) {
		WhyIssueItem item;
		String addParam = "&";
		String clcode = "";

		// Indexes 0, 1 and 2 each pick a suffix and a click code, so index 1 turns the URL into
		// URL + "&ntag" with code AW005; any other index leaves a bare "&" and an empty code.
		if (outer.getCurrentIndex() == 0) {
			addParam += "ntae";
			clcode = "AW004";
		} else if (outer.getCurrentIndex() == 1) {
			addParam += "ntag";
			clcode = "AW005";
		} else if (outer.getCurrentIndex() == 2) {
			addParam += "ntai";
			clcode = "AW006";
		}
		int tag;

		switch (view.getId()) {
			case R.id.listitem_layout:
				// The tag is the row position boxed as an Integer by the adapter, so a view
				// without that tag fails this cast.
				tag = (Integer) view.getTag();
				item = outer.itemLists[outer.getCurrentIndex()].get(tag);

				TalkIntentLauncher.openTrendWebView(outer.getContext(), item.data.getTitle(), item.data.getUrl()+addParam, item.data.getImageUrl(), MenuTab.WHYISSUE);
				outer.getContext();
				// Only a row tap logs a region click; the share button does not.
				ClickStatThread.logRegionClick(clcode);
				break;

			case R.id.sharing_btn:
				tag = (Integer) view.getTag();
				item = outer.itemLists[outer.getCurrentIndex()].get(tag);

				TalkIntentLauncher.shareTrendLink(outer.getContext(), item.data.getTitle(), item.data.getUrl()+addParam, item.data.getImageUrl(), MenuTab.WHYISSUE);
				break;
		}
	}
}
