/*
 * Routes note-related broadcasts to the NoteListActivity it holds, dispatching on the intent
 * action. The sent, received and recent-list actions do their work between stopRefreshTimer and
 * startRefreshTimer, so the periodic refresh is paused during it. The read actions and the notify
 * action only refresh, and the phone-id name response updates the buddy header. Intents with a
 * null action, the ticket action or an unlisted action are ignored.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.log.DebugLog;

final class NoteBroadcastReceiver extends BroadcastReceiver 
{
    final NoteListActivity activity;
    
    NoteBroadcastReceiver(NoteListActivity activity)
    {
        super();
        
        this.activity = activity;
    }

    NoteBroadcastReceiver(NoteListActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        
        if(action == null)
        {
            return;
        }
        
        // 티켓 변경은 여기서 처리하지 않음
        if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_TICKET"))
        {
            return;
        }

        // With extras present, a Result of 1000 passes MessageID to markNoteFailed; any other
        // Result, or no extras at all, goes straight to the refresh without marking a note.
        if (action.equals("com.drabenia.android.nateon.talk.action.NOTE_SENT"))
        {
            activity.stopRefreshTimer();

            if (extras != null)
            {
                if (DebugLog.isLoggingEnabled())
                {
                    DebugLog.logTraceMessage("\ucabd\uc9c0 \uc804\uc1a1 \uc2e4\ud328");
                }
                
                int result = extras.getInt("Result");
                
                if (result == 1000)
                {
                    long messageId = extras.getLong("MessageID");
                    activity.markNoteFailed(messageId); // 전송 실패
                }
            }
            else
            {
                if (DebugLog.isLoggingEnabled())
                {
                    DebugLog.logTraceMessage("\ucabd\uc9c0 \uc804\uc1a1 \uc131\uacf5");
                }
            }

            // 리스트 가져오기
            activity.refreshNotes(true);

            activity.startRefreshTimer();
        }
        else if (action.equals("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE"))
        {
            // Without extras there is neither a message nor a room id to compare, so the broadcast
            // is dropped.
            if (extras == null)
            {
                return;
            }
            
            NoteParcelable noteParcel = (NoteParcelable) extras.getParcelable("message");
            String roomId = extras.getString("roomId");
            
            if (noteParcel != null)
            {
                // 쪽지 방이 열려 있는 쪽지방인 경우만!
                if (activity.roomId.equals(roomId))
                {
                    // Reached only when the broadcast's roomId equals the open room's id; notes
                    // for other rooms change nothing here.
                    activity.stopRefreshTimer();

                    // The new note's cookie is stored both in the field and through setCookie.
                    activity.cookie = noteParcel.getCookie();

                    activity.setCookie(noteParcel.getCookie());

                    // When isListEnd is true the list is refreshed to include the new note;
                    // otherwise the list is left in place and the note goes to
                    // updateNewMessageBanner.
                    if (activity.isListEnd)
                    {
                        activity.refreshNotes(true); // 목록 새로 받기
                    }
                    else
                    {
                        activity.updateNewMessageBanner(noteParcel);
                    }

                    activity.startRefreshTimer();
                }
            }
        }
        else if (action.equals("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST"))
        {
            // Besides refreshing, this path marks the room read and starts read confirmation on
            // the refreshed noteList.
            activity.stopRefreshTimer();

            activity.refreshNotes(false);

            activity.notifyRoomRead();

            activity.startReadConfirm(activity.noteList);

            activity.startRefreshTimer();
        }
        else if(action.equals("com.drabenia.android.nateon.talk.action.ACTION_ALARM_NOTE_READ")){
            // 읽음 알람을 받은 경우
            
            activity.refreshNotes(false);
            
        }else if (action.equals("com.drabenia.android.nateon.talk.action.NOTE_READ_CONFIRM"))
        {
            activity.refreshNotes(false);
        }
        else if (action.equals(Intent.ACTION_USER_PRESENT))
        {
            // When the user becomes present after the device wakes, only the room is marked read.
            activity.notifyRoomRead();
        }
        else if (action.equals("com.drabenia.android.nateon.talk.action.NOTE_NOTIFY"))
        {
            activity.refreshNotes(true);
        }
        else if (action.equals("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID")
                && intent.getIntExtra("Result", 100) == 100)
        {
            // Handled only when the Result extra equals 100; because a missing extra defaults to
            // 100, an intent with no Result is handled too.
            activity.updateBuddyHeader();
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logTraceMessage("===> \ubaa9\ub85d \uac31\uc2e0, \ube44\ubc84\ub514 \ud3f0\ubc88\ud638 \uc0ac\uc6a9\uc790\uc758 \uc774\ub984\uac12\uc744 \ubc1b\uc558\uc744 \uacbd\uc6b0");
            }

            activity.doListDataNotify();
        }
    }
}
