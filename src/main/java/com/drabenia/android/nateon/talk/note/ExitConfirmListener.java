/*
 * Confirm-dialog callbacks for leaving the painting screen. Cancel does nothing, and confirm
 * closes the activity with RESULT_CANCELED.
 */
package com.drabenia.android.nateon.talk.note;


import android.app.Activity;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class ExitConfirmListener implements ConfirmListener
{
    final NoteFingerPaintActivity activity;

    ExitConfirmListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onCancelButtonClick()
    {
        return false;
    }

    public final boolean onConfirmButtonClick()
    {
        // The activity closes without attaching a painting path.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        // Both callbacks return false; what that value means is up to the dialog that calls this
        // ConfirmListener.
        return false;
    }
}
