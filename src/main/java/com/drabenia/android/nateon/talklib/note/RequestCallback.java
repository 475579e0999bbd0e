/*
 * Runs on the handler's thread when a note's send timeout fires. For a nonzero message id it sets
 * noteData's type to 3 and notifies any listener, then always stops the timer.
 */
package com.drabenia.android.nateon.talklib.note;

final class RequestCallback
  implements Runnable
{
  final ResetTask task;

  RequestCallback(ResetTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    if (task.owner.messageId != 0)
    {
      if (task.owner.noteData != null)
      {
        task.owner.noteData.setNoteDataType(3);
      }
      if (task.owner.listener != null)
    	  task.owner.listener.onMessageSent(task.owner.messageId);
    }
    task.owner.stopTimer();
  }
}
