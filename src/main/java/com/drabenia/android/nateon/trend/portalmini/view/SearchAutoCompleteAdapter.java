/*
 * Feeds the search autocomplete list. Its filter calls fetchAutoComplete off the UI thread, which
 * requests suggestions from a URL built from the typed text and reparses dataSource. The filter
 * then copies dataSource's items into results, which the list reads. Each row shows one suggestion
 * with the typed prefix colored.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.portalmini.model.StringList;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Autocomplete adapter. getCount, getItem and the row text read results, which AutoCompleteFilter
 * sets.
 */
public final class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable {
	StringList dataSource = null;

	LayoutInflater inflater = null;

	AutoCompleteFilter filter = null;

	/**
	 * Set only by AutoCompleteFilter.publishResults, and null after a failed fetch, when getCount
	 * reports 0.
	 */
	List results = null;

    final SearchLayer searchLayer;

	String currentText = "";

    public SearchAutoCompleteAdapter(SearchLayer searchlayer, Context context, StringList dataSource) {
        searchLayer = searchlayer;

        this.dataSource = dataSource;
        inflater = LayoutInflater.from(context);
    }

	public final int fetchAutoComplete(String searchText) {
        PortalLog.logInfo(" autoCompleteDataResult ");
        String url = "http://autocomplete.example/ac.tsp?rp=npa&s=mobile&rf=json&m=&qe=utf8&re=utf8&q=";
        // The text is URL-encoded before it is appended, so "a b" becomes "a+b" and a '&' cannot
        // split the query.
        url += URLEncoder.encode(searchText);
        PortalLog.logInfo(" autoCompleteDataResult2 " + url);
        int statusCode = searchLayer.recentStore.fetch(searchLayer.context, url);
        PortalLog.logInfo(" autoCompleteDataResult3 ");
        // dataSource is replaced whatever the status code, but the filter reads it only on 200.
        dataSource = searchLayer.recentStore.parseDataSet(searchLayer.searchTermStore);
        PortalLog.logInfo(" autoCompleteDataResult4 ");
        return statusCode;
	}

	public final int getCount() {
        PortalLog.logInfo(" getCount ");
		return results == null ? 0 : results.size();
	}

	public final Filter getFilter() {
        // One filter per adapter, created on first use.
        if (filter == null)
            filter = new AutoCompleteFilter(this, (byte) 0);
		return filter;
	}

	public final Object getItem(int position) {
		PortalLog.logInfo(" getItem ");
		// Throws if results is null; list views ask only after getCount returned a positive count.
		return results.get(position);
	}

	public final long getItemId(int position) {
		PortalLog.logInfo(" getItemId ");
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.trend_searchactivity_listrow, null);

		// currentText is a field reused from row to row. With input "ab" and suggestion "abc", the
		// next step gives "<font color=#e61818>ab</font>c", which Html.fromHtml renders with the
		// prefix colored. A suggestion that does not start with the input is shown unchanged.
		currentText = String.valueOf(getItem(position));

		// highlight the typed prefix; the input is matched literally
		if (currentText.startsWith(searchLayer.searchBarHead.searchInput.getText().toString()))
			currentText = currentText.replaceFirst(Pattern.quote(searchLayer.searchBarHead.searchInput.getText()
							.toString()), Matcher.quoteReplacement("<font color=#e61818>"
							+ searchLayer.searchBarHead.searchInput.getText().toString()
							+ "</font>"));

		((TextView) convertView.findViewById(R.id.result_line_list_tv)).setText(Html.fromHtml(currentText));
		((RelativeLayout) convertView.findViewById(R.id.result_line_list_delete)).setVisibility(View.INVISIBLE);

		PortalLog.logInfo(" getView ");

		return convertView;
	}
}
