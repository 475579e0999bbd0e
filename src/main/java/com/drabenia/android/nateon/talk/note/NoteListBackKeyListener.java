package com.drabenia.android.nateon.talk.note;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoteListBackKeyListener  implements DialogInterface.OnKeyListener
{
  final NoteListActivity activity;

  NoteListBackKeyListener(NoteListActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Consumes back so it cannot close the dialog. Other keys pass through.
   */
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
    }
    return false;
  }

}
