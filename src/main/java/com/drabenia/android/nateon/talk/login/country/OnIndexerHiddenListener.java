/*
 * Single-method callback type that CountryIndexer stores as its listener.
 */
package com.drabenia.android.nateon.talk.login.country;

public interface OnIndexerHiddenListener {
	public void onIndexerHidden();
}
