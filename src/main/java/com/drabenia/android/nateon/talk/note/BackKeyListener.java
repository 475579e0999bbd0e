package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener   implements DialogInterface.OnKeyListener
{
  final NoteFingerPaintActivity activity;

  BackKeyListener(NoteFingerPaintActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Back cancels any pending image load and dismisses the dialog. It returns false so
   * default handling continues.
   */
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (activity.loadTask != null) {
        activity.loadTask.cancel(true);
      }
      if (!activity.isFinishing()) {
        dialog.dismiss();
      }
    }
    return false;
  }
}
