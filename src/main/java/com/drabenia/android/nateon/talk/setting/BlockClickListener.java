/*
 * Reports a tap on a buddy row's block button to the owning BuddyBlockAdapter, at most once per
 * listener instance.
 */
package com.drabenia.android.nateon.talk.setting;

import android.view.View;

import com.drabenia.android.nateon.lib.data.user.Buddy;

final class BlockClickListener implements View.OnClickListener {
	
	private final Buddy buddy;
	
	final BuddyBlockAdapter adapter;
	boolean clicked;

	BlockClickListener(BuddyBlockAdapter adapter, Buddy buddy) {
		this.adapter = adapter;
		this.buddy = buddy;
		this.clicked = false;
	}
	
	@Override
	public final void onClick(View v) {
		// getView attaches a new instance on every bind, so this once-only guard resets whenever
		// the row is rebound.
		if(!clicked) {
			clicked = true;
			adapter.notifyListener(buddy);
			
		}
	}
}
