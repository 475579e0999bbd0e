/*
 * Loads portal notices over HTTP and parses them with a fresh NoticeFeedParser per request.
 * fetchNotice stores the parsed list in notice and returns it. getNotice simply calls fetchNotice,
 * so each call makes a request. loadAsync replaces any running NoticeLoadTask with a new one.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.common.error.ErrorType;
import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.common.parse.TrendParser;
import com.drabenia.android.nateon.trend.portalmini.PortalApp;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHttpResponse;

public final class NoticeProvider implements PortalProvider {

	private PortalApp context = null;
	/**
	 * Starts as an empty ListCache, and fetchNotice replaces it only after a successful parse, so
	 * a failed fetch keeps the previous value.
	 */
	private Cache notice = null;
	private NoticeLoadTask loadTask = null;
	
	public NoticeProvider(PortalApp context) {
		this.context = context;
		notice = new ListCache();
	}
	
	/**
	 * Fetches one notice by appending id to the query string as given, with no encoding; the local
	 * notice shadows the field, which stays unchanged.
	 */
	private Cache fetchNoticeDetail(String id) throws TrendException, TrendErrorException {
		Cache notice = new ListCache();
		PortalRequests req = new PortalRequests();
		TrendParser parser = new NoticeFeedParser();
		
		PortalHttpResponse response = req.fetchPageOrThrow(context.getContext(), "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/PortalAppNoticeItem/v1?id=" + id);
		if (response.getStatusCode() == 0) {
			throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
		}
		notice = parser.parse(response.getBodyStream());
		return notice;
	}
	
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	public final void cancel() {

	}

	@Override
	public final boolean isLoading() {
		return false;
	}
	
	@Override
	public final Cache getNotice() throws TrendException, TrendErrorException {
		return fetchNotice();
	}

	@Override
	public final Cache fetchNotice() throws TrendException, TrendErrorException {
		PortalRequests req = new PortalRequests();
		// A new parser each call matters because a parser keeps adding to one result list; reusing
		// one would mix old and new notices.
		TrendParser parser = new NoticeFeedParser();
		
		PortalHttpResponse response = req.fetchPageOrThrow(context.getContext(), "https://openapi.portal.example/OApi/RestApiSSL/MO/400010/PortalAppNotice/v1");
		if (response.getStatusCode() == 0) {
			throw new TrendErrorException(ErrorType.CONNECT_EXCEPTION);
		}
		notice = parser.parse(response.getBodyStream());
		return notice;
	}

	@Override
	public final void loadAsync() {
		cancelTask();
		loadTask = new NoticeLoadTask(this);
		loadTask.execute();
	}
}
