package com.drabenia.android.nateon.tcloud;

import com.drabenia.android.nateon.tcloud.data.ContentListParser;

/**
 * 다음 페이지 항목을 불러와 목록에 추가하는 Runnable.
 * 
 */
final class ContentLoadRunnable implements Runnable {
	final TCloudContentListActivity activity;
	
	ContentLoadRunnable(TCloudContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Loads synchronously on whichever thread runs this runnable.
		ContentListParser result = activity.loadPageData();
		
		if (result != null && result.results != null) {
			activity.contentList.addAll(result.results);
			activity.adapter.setItems(activity.contentList);
		}
		
		activity.hideLoadMore();
		activity.updateEmptyView();
		
		// The page counter advances even when nothing was loaded, so the next call moves on to the
		// following page.
		activity.currentPage++;
		activity.canLoadMore = true;
	}
}
