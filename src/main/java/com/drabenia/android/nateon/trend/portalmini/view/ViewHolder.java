package com.drabenia.android.nateon.trend.portalmini.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

	/**
	 * This is a view-holder pattern for the keyword list item
	 */
	final class ViewHolder 
	{
		/**
		 * Holds one keyword row's views so getView can reuse them instead of looking them up
		 * again.
		 */
		final SearchResultAdapter adapter;
		ViewHolder(SearchResultAdapter resultAdapter)
		{
			adapter = resultAdapter;
		}
		TextView label;  //text of the keyword
		RelativeLayout normalLayout; //layout for normal state
		RelativeLayout selectedLayout; //layout for selected state
	};
