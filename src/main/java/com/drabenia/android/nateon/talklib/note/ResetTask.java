package com.drabenia.android.nateon.talklib.note;

import java.util.TimerTask;

/**
 * Fires on the Timer's own thread and hands the work to the owner's Handler thread.
 */
final class ResetTask extends TimerTask
{
  final NoteData2 owner;

  private ResetTask(NoteData2 owner)
  {
    this.owner = owner;
  }

  ResetTask(NoteData2 owner, byte marker)
  {
    this(owner);
  }

  public final void run()
  {
    RequestCallback callback = new RequestCallback(this);
    owner.handler.post(callback);
  }
}
