/*
 * Deletes one saved search keyword when a row's delete area is tapped. It then refreshes the
 * search layer and logs the click.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.View;

import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class DeleteClickListener implements android.view.View.OnClickListener {
	final SearchResultAdapter adapter;

	DeleteClickListener(SearchResultAdapter searchresultadapter) {
		super();
		adapter = searchresultadapter;
	}

	public final void onClick(View view) {
		// The tag is the row position that SearchResultAdapter.getView stores on the delete area,
		// and it indexes dataSource.
		int i = ((Integer) view.getTag()).intValue();
        adapter.searchLayer.searchRecorder.deleteKeyword(adapter.searchLayer.context, adapter.dataSource.get(i));
        adapter.searchLayer.refreshAsync();

        Context context = adapter.searchLayer.context;
        ClickStatThread.logRegionClick("A0127");
	}
}
