package com.drabenia.android.nateon.talk.file;

import android.widget.AbsListView;

/**
 * Keeps the file box's scroll state in pendingAction, so thumbnails that arrive while the list
 * moves only mark their item; the list is redrawn once it comes to rest.
 */
final class FileListScrollListener implements AbsListView.OnScrollListener {
	final FileBoxActivity activity;

	FileListScrollListener(FileBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.pendingAction = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && activity.listAdapter != null) {
			activity.listAdapter.notifyDataSetChanged();
		}
	}
}
