/*
 * Filter that rebuilds the adapter's keyword list from stored search history, taking nothing from
 * the typed constraint except a log line. performFiltering reloads keywords from storage and
 * copies the history texts without an empty entry. publishResults then installs that list,
 * repoints the adapter's data source at the history and notifies the list. It also sets the search
 * layer's result state to NOKEYWORD or KEYWORD.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.Filter;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.ArrayList;
import java.util.List;

final class KeywordFilter extends Filter
{
	final SearchResultAdapter adapter;
	private KeywordFilter(SearchResultAdapter resultAdapter)
	{
		adapter = resultAdapter;
	}

	KeywordFilter(SearchResultAdapter resultAdapter, byte unused)
	{
		this(resultAdapter);
	}

	public CharSequence convertResultToString(Object resultValue) {
		return resultValue.toString();
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults filterResults = new FilterResults();

		PortalLog.logInfo("performFiltering!!" + constraint.toString());
		ArrayList<String> tmpList = new ArrayList<String>();
		

		adapter.searchLayer.searchRecorder.loadKeywords(this.adapter.searchLayer.context);

		tmpList.addAll(adapter.searchLayer.searchRecorder.getHistory().getTexts());
		// List.remove(Object) drops only the first empty string, so a history holding two blanks
		// still keeps one.
		tmpList.remove("");
		filterResults.values = tmpList;
		filterResults.count = tmpList.size();
		return filterResults;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.dataSource = adapter.searchLayer.searchRecorder.getHistory();
		if(adapter.dataSource.size() > 0)
		{
			adapter.dataSource.getTexts().remove("");
		}
		adapter.items = (List<String>) results.values;

		adapter.notifyDataSetChanged();
		
		if (results.count == 0)
			adapter.searchLayer.setResultState("NOKEYWORD");
		
		else
			adapter.searchLayer.setResultState("KEYWORD");
			
	}
}
