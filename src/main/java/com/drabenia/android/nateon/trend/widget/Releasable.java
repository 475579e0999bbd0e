/*
 * Contract with one method, release, defined by implementers.
 */
package com.drabenia.android.nateon.trend.widget;

public interface Releasable
{

	public abstract void release();
}
