package com.drabenia.android.nateon.talk.note;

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
        // Result 0 is RESULT_CANCELED; the activity closes without attaching a painting path.
        this.activity.setResult(0);
        this.activity.finish();
        return false;
    }
}
