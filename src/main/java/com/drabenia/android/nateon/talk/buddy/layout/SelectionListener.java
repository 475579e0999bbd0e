/*
 * Reports a check change on a buddy row, with its new state.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import com.drabenia.android.nateon.lib.data.user.Buddy;

public interface SelectionListener {
    public abstract void onCheckChanged(boolean checked, Buddy buddy);
}
