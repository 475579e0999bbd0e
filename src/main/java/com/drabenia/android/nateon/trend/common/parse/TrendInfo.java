/*
 * Contract exposing a Cache item together with an int count.
 */
package com.drabenia.android.nateon.trend.common.parse;

import com.drabenia.android.nateon.trend.portalmini.model.Cache;

public interface TrendInfo {

	Cache getItem();

	int getCount();
}
