/*
 * Forwards clicks on the trend title bar's right button to TrendWebViewActivity.share.
 */
package com.drabenia.android.nateon.talk.common.web;

import android.view.View;

final class TrendShareClickListener implements View.OnClickListener {

	final TrendWebViewActivity activity;
	
	TrendShareClickListener(TrendWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.share();
	}
}
