/*
 * TimerTask armed by NoteMessage.startTimer; when the delay passes, it hands a RequestCallback to
 * the note's Handler, moving the timeout work onto that handler's thread.
 */
package com.drabenia.android.nateon.talklib.note;

import java.util.TimerTask;

final class ResetTask extends TimerTask
{
  final NoteMessage owner;

  private ResetTask(NoteMessage owner)
  {
    this.owner = owner;
  }

  ResetTask(NoteMessage owner, byte marker)
  {
    this(owner);
  }

  public final void run()
  {
    RequestCallback callback = new RequestCallback(this);
    owner.handler.post(callback);
  }
}
