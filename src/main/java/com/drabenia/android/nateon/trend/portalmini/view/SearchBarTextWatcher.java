/*
 * On every text change, shows or hides the search bar's clear button and updates the search layer.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

final class SearchBarTextWatcher implements TextWatcher {
	final SearchBarHead searchBarHead;

	SearchBarTextWatcher(SearchBarHead searchbarhead) {
		super();
		searchBarHead = searchbarhead;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		String inputKeyword = searchBarHead.searchInput.getText().toString();

		// Empty input hides the clear button and calls refreshAsync instead of a keyword update.
		if (inputKeyword.equals("")) {
            searchBarHead.deleteButton.setVisibility(View.INVISIBLE);
			searchBarHead.searchLayer.refreshAsync();
		}
		else {
            Log.d("Mole", "inputKeyword : " + inputKeyword);

			searchBarHead.deleteButton.setVisibility(View.VISIBLE);
			// Each keystroke with text starts updateKeywordAsync with the full current input, not
			// just the changed characters.
			searchBarHead.searchLayer.updateKeywordAsync(inputKeyword);
		}
	}
}
