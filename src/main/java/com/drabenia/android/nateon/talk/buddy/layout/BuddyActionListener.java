/*
 * Callbacks that a buddy row raises when its invite button, cell, hidden button or block button is
 * tapped.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import com.drabenia.android.nateon.lib.data.user.Buddy;

public interface BuddyActionListener {
    public abstract void onInvite(Buddy buddy);

    public abstract void onCellClick(Buddy buddy);

    public abstract void onHidden(Buddy buddy);

    public abstract void onBlock(Buddy buddy);
}
