package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
	final ClearSearchHistoryListener owner;
	ClearConfirmListener(ClearSearchHistoryListener clearListener)
	{
	    owner = clearListener;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// Deletes the whole history, then refreshes so the list reflects what is now stored.
		owner.adapter.searchLayer.searchRecorder.deleteKeyword(owner.adapter.searchLayer.context, null);
		owner.adapter.searchLayer.refreshAsync();
    }
}
