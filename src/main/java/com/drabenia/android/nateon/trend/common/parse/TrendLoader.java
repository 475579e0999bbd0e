/*
 * Contract for a loader that is started and exposes a TrendResult holder.
 */
package com.drabenia.android.nateon.trend.common.parse;

public interface TrendLoader {

	public void start();
	public TrendResult getHolder();
}
