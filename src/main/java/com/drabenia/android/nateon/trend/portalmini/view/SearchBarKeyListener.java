/*
 * Turns Enter in the search input into a search. It saves a non-empty keyword, hides the keyboard
 * and opens the search for the keyword, even an empty one.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class SearchBarKeyListener implements android.view.View.OnKeyListener {

	final SearchBarHead searchBarHead;

	SearchBarKeyListener(SearchBarHead searchbarhead) {
		super();
		searchBarHead = searchbarhead;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down of Enter is handled, so one press runs one search.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			String keyword = searchBarHead.searchInput.getText().toString();

			if (keyword.length() != 0) {
                searchBarHead.searchLayer.saveSearchTerm(keyword);
            }

			((InputMethodManager) searchBarHead.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					searchBarHead.searchInput.getWindowToken(), 0);

            TalkIntentLauncher.openSearchKeyword(searchBarHead.context, keyword);

			// Returning true consumes the key so the input does not also process Enter; other keys
			// return false.
			return true;
		}
		return false;
	}
}
