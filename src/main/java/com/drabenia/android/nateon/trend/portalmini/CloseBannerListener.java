package com.drabenia.android.nateon.trend.portalmini;

import android.view.View;

import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

final class CloseBannerListener implements View.OnClickListener {
	final Portal portal;

	/**
	 * Attach the new instance to the portal.
	 * @param portal What to attach it to
	 */
	CloseBannerListener(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Marks the notice as read and removes the notice popup.
	 * @param view What view to interact with.
	 */
	@Override
	public final void onClick(View view) {
		// notice must be non-null. An empty id skips the read mark, but the popup is still removed
		// below.
		if (!"".equals(portal.notice.getId())) {
			// This is the same "R" read mark that NoticeCloseListener writes under noticeId_<id>.
			PortalPrefs.putString(portal.getPortalContext().getContext(), "noticeId_" + portal.notice.getId(), "R");
	    }
		portal.mainFrame.removeView(portal.noticePopup);
	}

}
