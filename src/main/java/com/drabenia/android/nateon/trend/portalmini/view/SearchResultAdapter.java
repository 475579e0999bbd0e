/*
 * Adapts the saved-keyword list. KeywordFilter supplies items, which set the row count, while each
 * row's text comes from dataSource at the same position. A last dataSource entry that is the empty
 * string becomes a footer row with its own listener. Other rows show the keyword and a delete area
 * that DeleteClickListener handles through the position tag.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.portalmini.model.TextList;
import com.drabenia.android.nateon.trend.portalmini.util.PortalLog;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter implements Filterable {

    final SearchLayer searchLayer;

	TextList dataSource = null;
	/**
	 * getView indexes dataSource by the same position, so items must not be longer than
	 * dataSource.
	 */
	List items = null;
	LayoutInflater inflater = null;
	KeywordFilter filter = null;
	ImageView deleteIcon = null;

	/**
	 * Both listeners are created once and shared by every row; the position tag tells
	 * DeleteClickListener which row was hit.
	 */
	android.view.View.OnClickListener deleteClickListener;
	android.view.View.OnClickListener lastRowClickListener;


	public SearchResultAdapter(SearchLayer searchLayer, Context context, TextList dataSource) {
        this.searchLayer = searchLayer;
        deleteClickListener = new DeleteClickListener(this);
        lastRowClickListener = new ClearSearchHistoryListener(this);

		this.dataSource = dataSource;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		PortalLog.logInfo(" getCount ");
		return items == null ? 0 : items.size();
	}

	public final Filter getFilter() {
		if (filter == null)
			filter = new KeywordFilter(this, (byte) 0);
		return filter;
	}

	public final Object getItem(int position) {
		PortalLog.logInfo(" getItem ");
		return items.get(position);
	}

	public final long getItemId(int position) {
		PortalLog.logInfo(" getItemId ");
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {

		ViewHolder viewholder = null;

		viewholder = new ViewHolder(this);

		// convertView is not reused: each call inflates a new row, so nothing from an earlier
		// position carries over.
		convertView = inflater.inflate(R.layout.trend_searchactivity_listrow, null);

		viewholder.label = (TextView) convertView.findViewById(R.id.result_line_list_tv);
		viewholder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.result_line_list_delete);

		// Example: for dataSource ["a", "b", ""], position 2 is empty and last, so it becomes the
		// footer. An empty entry elsewhere is shown as a normal row.
		if (dataSource.get(position).equals("") && dataSource.size() - 1 == position) {
			((RelativeLayout) convertView.findViewById(R.id.result_line_row_last)).setVisibility(View.VISIBLE);
			((RelativeLayout) convertView.findViewById(R.id.result_line_row_list)).setVisibility(View.INVISIBLE);
			viewholder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.result_line_row_last);
			viewholder.selectedLayout.setOnClickListener(lastRowClickListener);
		} else {
			viewholder.label.setText(dataSource.get(position));
			viewholder.normalLayout.setVisibility(View.VISIBLE);
			viewholder.normalLayout.setOnClickListener(deleteClickListener);
			convertView.setTag(viewholder);
			viewholder.label.setTag(position);
			viewholder.normalLayout.setTag(position);
		}

		return convertView;
	}
}
