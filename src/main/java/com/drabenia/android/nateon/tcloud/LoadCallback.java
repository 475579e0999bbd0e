/*
 * Declares a start and a finish notification for a load.
 */
package com.drabenia.android.nateon.tcloud;

public interface LoadCallback {

	public void onStart();
	
	public void onFinish();
	
}
