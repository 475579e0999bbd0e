/*
 * Handles a tap on either search list. It hides the keyboard, takes the tapped keyword from the
 * list that was hit, and opens the search for it with a flag that tells which list the keyword
 * came from.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.trend.imageloader.ClickStatThread;

final class SearchResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SearchLayer searchLayer;

	SearchResultItemClickListener(SearchLayer searchlayer) {
		super();
		searchLayer = searchlayer;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index, long id) {
        ((InputMethodManager) searchLayer.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchLayer.searchBarHead.searchInput.getWindowToken(), 0);

		String targetKeyword = "";
		// mole stays true only for taps on result_line_list; the keyword list and unknown lists
		// pass false.
		boolean mole = true;
        switch (adapterview.getId()) {
            case R.id.result_line_listkeyword:
                targetKeyword = (String) searchLayer.keywordList.getAdapter().getItem(index);
                mole = false;
                break;

            case R.id.result_line_list:
                targetKeyword = (String) searchLayer.resultList.getAdapter().getItem(index);
                // A non-empty keyword is saved and put into the input with the cursor at its end.
                // An empty one is not saved but is still searched.
                if (targetKeyword.length() != 0) {
                    searchLayer.searchRecorder.saveKeyword(searchLayer.context, targetKeyword);
                    searchLayer.searchBarHead.searchInput.setText(targetKeyword);
                    searchLayer.searchBarHead.searchInput.setSelection(searchLayer.searchBarHead.searchInput.length());
                }
                break;

            default:
                mole = false;
                break;
        }

        // Runs for every tap, so an unknown list searches the empty string.
        TalkIntentLauncher.openSearch(searchLayer.context, targetKeyword, mole);
        Context context = searchLayer.context;
        ClickStatThread.logRegionClick("A0126");
	}
}
