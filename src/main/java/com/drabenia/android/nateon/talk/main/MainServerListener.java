/*
 * Takes text confirmed in a search input dialog and opens a keyword search with it through
 * TalkIntentLauncher, returning false to the dialog.
 */
package com.drabenia.android.nateon.talk.main;

import com.drabenia.android.nateon.talk.common.dialog.SearchInputListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class MainServerListener implements SearchInputListener {
	
	final MainActivity activity;
	
	MainServerListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onTextConfirmed(String inputStr) {
		TalkIntentLauncher.openSearchKeyword(activity.context, inputStr);
		return false;
	}
}
