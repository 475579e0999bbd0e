/*
 * Receives the result of a request to show or hide the soft keyboard and, once the keyboard has
 * actually appeared or disappeared, hides the NoteListActivity progress dialog.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class SoftInputResultReceiver extends ResultReceiver {
    final NoteListActivity activity;

    public SoftInputResultReceiver(NoteListActivity activity) {
        // Results are posted on the handler of the input field's view. That handler exists only
        // while the view is attached.
        super(activity.inputEditText.getHandler());
        this.activity = activity;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Other result codes, such as the keyboard already being in the requested state, leave the
        // dialog showing.
        switch (resultCode) {
        // soft keyboard was shown or hidden
        case InputMethodManager.RESULT_SHOWN:
        case InputMethodManager.RESULT_HIDDEN:
            this.activity.hideProgressDialog();
            break;
        }
    }
}
