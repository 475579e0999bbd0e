/*
 * Single-method callback that receives a selected index.
 */
package com.drabenia.android.nateon.talk.file;

public interface IndexCallback {

	void onIndexSelected(int i);
}
