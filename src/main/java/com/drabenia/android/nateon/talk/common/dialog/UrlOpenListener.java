/*
 * ConfirmListener that opens url in a viewing Activity on confirm and does nothing on cancel.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class UrlOpenListener implements ConfirmListener {
	
	private final String url;
	private final Context context;
	
	UrlOpenListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}
	
	@Override
	public boolean onCancelButtonClick() {
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		// The context must be an Activity for the cast on the next line.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		((Activity)context).startActivity(intent);
		return true;
	}

}
