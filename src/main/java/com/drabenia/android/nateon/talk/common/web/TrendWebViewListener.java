/*
 * Event listener for trend event pages. It stores each started page's URL in the activity's url
 * field and loads each filtered link in the same view, while its other callbacks do nothing.
 */
package com.drabenia.android.nateon.talk.common.web;

final class TrendWebViewListener implements WebViewEventListener {

	final TrendWebViewActivity activity;

	TrendWebViewListener(TrendWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAddMenu(String menu) {

	}

	@Override
	public final void onPageStarted(String url) {

		activity.url = url;
	}

	@Override
	public final void onPrepareMenu() {

	}

	@Override
	public final void onSetBackButton(String backButton) {

	}

	@Override
	public final void onUrlLoading(String url) {

		activity.loadUrl(url);
	}
}
