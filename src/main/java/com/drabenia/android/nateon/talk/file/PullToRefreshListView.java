package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

/**
 * A list with a refresh row on top: a tap on it (RefreshClickListener) starts the refresh listener
 * unless one is already running; onRefreshComplete puts the row back. Data rows start at position 1.
 */
public class PullToRefreshListView extends ListView {
	static final int TAP_TO_REFRESH = 1;
	static final int REFRESHING = 4;

	int refreshState = TAP_TO_REFRESH;
	private Reloadable onRefreshListener = null;
	private TextView refreshView = null;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshView = new TextView(context);
		refreshView.setPadding(20, 20, 20, 20);
		refreshView.setText(R.string.file_refresh_tap);
		refreshView.setOnClickListener(new RefreshClickListener(this, (byte) 0));
		addHeaderView(refreshView, null, false);
	}

	public final void setOnRefreshListener(Reloadable listener) {
		onRefreshListener = listener;
	}

	final void prepareForRefresh() {
		refreshState = REFRESHING;
		refreshView.setText(R.string.file_refresh_loading);
	}

	final void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onUpdate();
		}
	}

	public final void onRefreshComplete() {
		refreshState = TAP_TO_REFRESH;
		refreshView.setText(R.string.file_refresh_tap);
	}
}
