/*
 * Reports a tap on a hidden buddy's unhide button to the owning BuddyHiddenAdapter, at most once
 * per listener instance.
 */
package com.drabenia.android.nateon.talk.setting;

import android.view.View;

import com.drabenia.android.nateon.lib.data.user.Buddy;

final class HiddenClickListener implements View.OnClickListener {
	
	private final Buddy buddy;
	
	final BuddyHiddenAdapter adapter;
	boolean clicked;
	
	HiddenClickListener(BuddyHiddenAdapter adapter, Buddy buddy) {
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
