/*
 * Callbacks a WebViewActivity subclass registers for page starts, menu requests, back-button
 * overrides and filtered URL loads.
 */
package com.drabenia.android.nateon.talk.common.web;

public interface WebViewEventListener {
	public void onAddMenu(String menu);
	public void onPageStarted(String url);
	public void onPrepareMenu();
	public void onSetBackButton(String backButton);
	public void onUrlLoading(String url);
}
