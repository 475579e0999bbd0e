/*
 * Negative-button handler for the search-history clear dialog; its click does nothing, so history
 * is left unchanged.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.DialogInterface;

final class CancelClearListener implements DialogInterface.OnClickListener {
	final ClearSearchHistoryListener owner;
	CancelClearListener(ClearSearchHistoryListener clearListener)
	{
		owner = clearListener;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
