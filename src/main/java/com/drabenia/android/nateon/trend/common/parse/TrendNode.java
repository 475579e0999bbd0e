/*
 * Contract exposing an item count together with a TrendResult holder.
 */
package com.drabenia.android.nateon.trend.common.parse;

public interface TrendNode {

	public int getCount();
	public TrendResult getHolder();
}
