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
			// Only a page the server answered with OK advances the counter; after a failed one the
			// next scroll to the end asks for the same page again.
			if (result.getResultCode() == ResponseCode.RESPONSE_CODE_OK.getCode()) {
				activity.currentPage++;
			}
		}
		
		activity.hideLoadMore();
		activity.updateEmptyView();
		
		activity.canLoadMore = true;
	}
}
