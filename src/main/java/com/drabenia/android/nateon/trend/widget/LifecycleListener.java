/*
 * Callback pair for start and stop events, supplied by implementers.
 */
package com.drabenia.android.nateon.trend.widget;

public interface LifecycleListener
{

	abstract void onStart();

	abstract void onStop();
}
