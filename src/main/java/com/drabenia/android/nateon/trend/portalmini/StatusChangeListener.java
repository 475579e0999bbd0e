/*
 * Callback interface with one no-argument method, onStatusChanged, for status change notices.
 */
package com.drabenia.android.nateon.trend.portalmini;

public interface StatusChangeListener {

	public void onStatusChanged();
}
