/*
 * Dialog click handler that maps the index picked in SharePopup's list to an action using the
 * popup's stored context, title, URL, message and type.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class SharePopupClickListener implements DialogInterface.OnClickListener {
	final SharePopup owner;
	
	SharePopupClickListener(SharePopup sharePopup) {
		owner = sharePopup;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The dismiss is skipped when the context is null or its activity is finishing. The chosen
		// action still runs in either case.
		if (owner.context != null && !((Activity)owner.context).isFinishing()) {
			dialog.dismiss();
		}
		switch(item) {
		case 0:
			TalkIntentLauncher.shareTrendLink(owner.context, owner.title, owner.url, owner.message, owner.type);
			break;
		case 1:
			DeviceInfo.copyToClipboard(owner.context, owner.url);
			break;
		case 2:
			DeviceInfo.shareText(owner.context, owner.url);
			break;
		case 3:
			// link url
			DeviceInfo.openUrl(owner.context, owner.url);
			break;
		}
	} // onClick
}
