/*
 * Contract with one method, refresh, defined by implementers.
 */
package com.drabenia.android.nateon.trend.widget;

public interface Refreshable
{

	public abstract void refresh();
}
