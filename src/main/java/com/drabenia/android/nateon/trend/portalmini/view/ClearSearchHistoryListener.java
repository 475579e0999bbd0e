/*
 * Click handler that asks before wiping search history. It opens an alert dialog whose OK button
 * goes to ClearConfirmListener, which deletes every stored keyword and refreshes the list. Its
 * Cancel button goes to CancelClearListener, which does nothing. Each tap also logs a region click
 * for statistics.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class ClearSearchHistoryListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	ClearSearchHistoryListener(SearchResultAdapter resultAdapter)
	{
		adapter = resultAdapter;
	}
	
	@Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.adapter.searchLayer.context)
            .setTitle("검색 기록 삭제")
            .setMessage("검색 기록을 모두 지우시겠습니까?")
            .setPositiveButton(R.string.ok, new ClearConfirmListener(this))
            .setNegativeButton(R.string.cancel, new CancelClearListener(this))	
            .show();
        
        //통계
        Context context = this.adapter.searchLayer.context;
    	// Logged as soon as the dialog is shown, whichever button the user then picks.
    	ClickStatThread.logRegionClick("A0128");
    }
}
