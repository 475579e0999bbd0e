/*
 * Callback that receives whichever button view was clicked, so it can tell buttons apart.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.view.View;

public interface AddDelListener {
	public void onAddDelClick(View view);
}
