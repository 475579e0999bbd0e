package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.Filter;

import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.ArrayList;
import java.util.List;

final class KeywordFilter extends Filter
{
	final SearchResultAdapter adapter;
	private KeywordFilter(SearchResultAdapter ResultAdapter)
	{
		adapter = ResultAdapter;
	}

	KeywordFilter(SearchResultAdapter ResultAdapter, byte unused)
	{
		this(ResultAdapter);
	}

	public CharSequence convertResultToString(Object resultValue) {
		return resultValue.toString();
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults filterResults = new FilterResults();

		PortalLog.logInfo("performFiltering!!" + constraint.toString());
		ArrayList<String> tmpList = new ArrayList<String>();
		

		adapter.searchLayer.historyManager.loadHistory(this.adapter.searchLayer.context);
		adapter.dataSource = adapter.searchLayer.historyManager.getHistory();
		
		// Removes any empty keyword so no blank row is listed.
		if(adapter.dataSource.getCount() > 0)
		{
			adapter.dataSource.removeKeyword("");
		}

		tmpList.addAll(adapter.dataSource.getKeywords());
		filterResults.values = tmpList;
		filterResults.count = tmpList.size();
		return filterResults;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Runs on the UI thread. Items are replaced before notifying, and an empty result switches
		// the layer to the no-keyword state.
		adapter.items = (List<String>) results.values;

		adapter.notifyDataSetChanged();
		
		if (results.count == 0)
			adapter.searchLayer.setKeywordState("NOKEYWORD");
		
		else
			adapter.searchLayer.setKeywordState("KEYWORD");
			
	}
}
