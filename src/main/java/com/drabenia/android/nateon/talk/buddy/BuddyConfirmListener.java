/*
 * Dialog handler whose confirm button notifies the owning adapter's data listener, when one is
 * set, that work is complete; cancel does nothing, and both return false.
 */
package com.drabenia.android.nateon.talk.buddy;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class BuddyConfirmListener implements ConfirmListener {
	final BuddyAddSettingClickListener owner;

	BuddyConfirmListener(BuddyAddSettingClickListener bud) {
		this.owner = bud;
	}

	@Override
	public final boolean onCancelButtonClick() {
		return false;
	}

	@Override
	public final boolean onConfirmButtonClick() {
		if (this.owner.adapter.dataListener != null) {
			this.owner.adapter.dataListener.onComplete();
		}
		return false;
	}
}
