package com.drabenia.android.nateon.trend.portalmini;

import android.view.View;

import com.drabenia.android.nateon.trend.portalmini.util.PortalPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CloseBannerWithTimestampListener implements View.OnClickListener {
	final Portal portal;

	/**
	 * Link this listener to a portal.
	 * @param portal To assign it to.
	 */
	CloseBannerWithTimestampListener(Portal portal) {
		this.portal = portal;
	}

	/**
	 * Stores the close time ("yyyy-MM-dd HH:mm:ss") for the notice and removes the notice popup.
	 * @param view Who called this listener.
	 */
	@Override
	public final void onClick(View view) {
	    // Uses the same key as the read mark, so this timestamp replaces an "R" and the other way
	    // round; the last writer wins.
	    if (!"".equals(portal.notice.getId())) {
	        // Local time zone, second precision. A new SimpleDateFormat per click avoids sharing
	        // its non-thread-safe state.
	        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String date = timeStampFormat.format(new Date());
	        PortalPrefs.putString(portal.getPortalContext().getContext(), "noticeId_" + portal.notice.getId(), date);
	    }
	    portal.mainFrame.removeView(portal.noticePopup);
	}
}
