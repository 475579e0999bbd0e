/*
 * Callback that receives the clicked button view, so the handler can tell buttons apart.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.view.View;

public interface BlockListener {
	public void onBlockClick(View view);
}
