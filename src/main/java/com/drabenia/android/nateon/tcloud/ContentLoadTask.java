/*
 * Loads the first page of content off the UI thread while a waiting dialog is shown. When the
 * result returns on the UI thread, it replaces the activity's list and, on an OK code, stores the
 * member number, computes the page count and advances currentPage. It then refreshes the empty
 * view and, while the activity still holds a load task, schedules further page loads.
 */
package com.drabenia.android.nateon.tcloud;

import android.os.AsyncTask;

import com.drabenia.android.nateon.tcloud.data.ContentListParser;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;

/**
 * 콘텐츠 목록을 백그라운드에서 불러와 목록과 페이지 정보를 갱신하는 태스크.
 * 
 */
final class ContentLoadTask extends AsyncTask {
	final TCloudContentListActivity activity;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask guarantees that order.
	 */
	private ContentListParser loadResult = null;
	
	ContentLoadTask(TCloudContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showWaitingDialog();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		loadResult = activity.loadPageData();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		activity.hideProgress();
		
		if (loadResult != null) {
			// Replaced for any result code, not just OK.
			activity.contentList = loadResult.getItems();
			int resultCode = loadResult.getResultCode();
			
			if (resultCode == ResponseCode.RESPONSE_CODE_OK.getCode()) {
				int totalCount = loadResult.getTotalCount();
				activity.memo = loadResult.getMemberNo();
				
				activity.adapter.setItems(activity.contentList);
				
				// 페이지당 20개 항목 기준으로 전체 페이지 수를 계산한다.
				if (totalCount % 20 == 0) {
					activity.totalPages = totalCount / 20;
				} else {
					// For example, 45 items give 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, while 40
					// items give exactly 2.
					activity.totalPages = totalCount / 20 + 1;
				}
				
				activity.currentPage++;
			}
			
			// Runs for every result code, including OK.
			TCloudHelper.showErrorToast(activity.context, resultCode);
		}
		
		// Also runs when loadResult is null.
		activity.updateEmptyView();
		
		if (activity.loadTask != null) {
			activity.scheduleLoadMore();
		}
	}
}
