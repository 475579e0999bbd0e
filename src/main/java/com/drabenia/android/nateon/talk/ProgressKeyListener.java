/*
 * Handles keys on the intro progress dialog. Back is consumed while the dialog carries the
 * close-progress message; otherwise Back dismisses the dialog unless the activity is finishing.
 */
package com.drabenia.android.nateon.talk;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drabenia.android.nateon.R;

final class ProgressKeyListener implements DialogInterface.OnKeyListener {
    private final String message;
    final NateOnTalkIntroActivity  activity;

    ProgressKeyListener(NateOnTalkIntroActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back버튼을 눌렀을 때
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 종료 못하도록 prevent
            if (message.equals(activity.getString(R.string.message_close_progress))) {
                return true;
            }
            // 버튼누르면 종료됨.
            else if (!activity.isFinishing()) {
                dialog.dismiss();
            }
        }
        // Returns false for every key except the consumed Back case, so those events are passed
        // on.
        return false;
    }
}
