/*
 * Declares mode constants 0 and 1 and a setup callback.
 */
package com.drabenia.android.nateon.trend.widget;

public interface PageMode
{
	public static final int MODE_NONE = 0;
	public static final int MODE_READY = 1;
	public abstract void onSetup();
}
