/*
 * Contract for notice providers: synchronous getNotice and fetchNotice return a Cache or throw,
 * while loadAsync, cancel and isLoading cover background loading.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import com.drabenia.android.nateon.trend.common.error.TrendErrorException;
import com.drabenia.android.nateon.trend.common.error.TrendException;
import com.drabenia.android.nateon.trend.portalmini.model.Cache;

public interface PortalProvider {
	
	boolean isLoading();
	Cache getNotice() throws TrendException, TrendErrorException;
	Cache fetchNotice() throws TrendException, TrendErrorException;
	void loadAsync();
	void cancel();
}
