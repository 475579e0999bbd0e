/*
 * Backs the autocomplete list's filtering. On the filter's worker thread it fetches suggestions
 * for the typed text through the adapter and copies them. On the UI thread it hands the copies to
 * the adapter's results and notifies the list.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.Filter;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.ArrayList;
import java.util.List;

final class AutoCompleteFilter extends Filter {

	final SearchAutoCompleteAdapter adapter;

	private AutoCompleteFilter(SearchAutoCompleteAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	AutoCompleteFilter( SearchAutoCompleteAdapter adapter, byte byte0) {
		this(adapter);
	}

	public final CharSequence convertResultToString(Object resultValue) {
		return resultValue.toString();
	}

	protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
		android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
		PortalLog.logInfo("performFiltering!!" + charsequence.toString());
		ArrayList arraylist = new ArrayList();
		int i = adapter.fetchAutoComplete(charsequence.toString());
		// Only status 200 fills the results. Any other code leaves values null and count 0, so
		// publishResults sets results to null.
		if (i == 200) {
            arraylist.addAll(adapter.dataSource.getItems());
            filterresults.values = arraylist;
            filterresults.count = arraylist.size();
		}
		return filterresults;
	}

	protected final void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults) {
        adapter.results = (List)filterresults.values;
		// A count of 0 invalidates the list. getCount then returns 0 whether results is null or an
		// empty list.
		if (filterresults.count > 0)
            adapter.notifyDataSetChanged();
		else
            adapter.notifyDataSetInvalidated();
	}
}
