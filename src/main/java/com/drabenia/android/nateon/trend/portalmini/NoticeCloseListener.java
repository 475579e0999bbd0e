/*
 * Close-button handler for the notice dialog that marks the notice as read by storing "R" under
 * the key "noticeId_" plus the notice id.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.content.DialogInterface;

import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

final class NoticeCloseListener implements DialogInterface.OnClickListener {

	final PortalDialogs owner;

	NoticeCloseListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A notice with id "42" is stored under "noticeId_42"; unlike CloseBannerListener, no
		// check for an empty id is made before writing.
		PortalPrefs.putString(owner.activity.getPortalContext().getContext(), "noticeId_" + owner.notice.getId(), "R");
	}
}
