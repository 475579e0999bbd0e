/*
 * Single-method callback that receives a state code and the FileLinkData it refers to.
 */
package com.drabenia.android.nateon.talk.file;

import com.drabenia.android.nateon.lib.http.FileLinkData;

public interface LinkCallback {

	void onLinkReceived(int state, FileLinkData linkData);
}
