/*
 * Deletes the open note room in the background unless one of its notes still has a file transfer
 * running, then either warns the user or closes the screen. onPreExecute shows the progress
 * dialog. doInBackground scans activity.noteList and sets hasTranslatingFile. onPostExecute reads
 * that flag on the UI thread to choose between the alert and closing. The task reads roomId,
 * noteList, context and several views of the NoteListActivity it holds.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.AsyncTask;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;

import java.util.ArrayList;

final class DeleteNotesTask extends AsyncTask
{
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the value is settled when it is read.
     */
    private boolean hasTranslatingFile = false;
    final NoteListActivity activity;
    
    DeleteNotesTask(NoteListActivity activity)
    {
        super();
        
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this is the same as the one-argument constructor.
     */
    DeleteNotesTask(NoteListActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        if (DebugLog.isLoggingEnabled())
        {
            DebugLog.logTraceMessage("### DB \ud604\uc7ac \ucabd\uc9c0 \ubaa9\ub85d \uc0ad\uc81c \ubc0f \ub2eb\uae30 \uc2dc\uc791");
        }

        // With no room id or no notes there is nothing to delete; returning early leaves
        // hasTranslatingFile false, so onPostExecute still closes the screen.
        if (activity.roomId == null)
        {
            return null;
        }

        int count = activity.noteList.size();

        if (count <= 0)
        {
            return null;
        }

        // 파일 전송 중일 때는 종료하지 않음
        NoteFileData fileData;
        // Stops at the first note whose file has transfer type 259 and a non-null transfer
        // manager; one such note is enough to keep the whole room.
        for (int i = 0; i < count; i++)
        {
            fileData = ((NoteMessage) activity.noteList.get(i)).getFileData();
            if (fileData != null && fileData.getFileTransType() == 259 && fileData.getFileTransManager() != null)
            {
                hasTranslatingFile = true;
                break;
            }
        }

        if (hasTranslatingFile == false)
        {
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logTraceMessage("doInBackground111.............................!!!");
            }
            
            String fileTransUrl;
            // The same keys are removed from both the regular and the large note image caches.
            ImageCache cache = ImageCache.getInstance(activity.context, CacheType.NOTE);
            ImageCache largeImageCache = ImageCache.getInstance(activity.context, CacheType.NOTE_LARGE);
            
            // Evicts cached images keyed by each note's thumbnail URL and by its sender id,
            // skipping null or empty keys; for example a note with thumbnail URL u and sender s
            // removes u and s from each cache, four removals in all.
            for (NoteMessage note : (ArrayList<NoteMessage>) activity.noteList)
            {
                if(note.getFileData() != null)
                {
                    fileTransUrl = note.getFileData().getOrgFileThumbUrl();
                    if(fileTransUrl != null && fileTransUrl.length() > 0)
                    {
                        cache.remove(fileTransUrl);
                        largeImageCache.remove(fileTransUrl);
                    }
                }
                
                if(note.getNoteInfo() != null)
                {
                    fileTransUrl = note.getNoteInfo().getSenderId();
                    if(fileTransUrl != null && fileTransUrl.length() > 0)
                    {
                        cache.remove(fileTransUrl);
                        largeImageCache.remove(fileTransUrl);
                    }
                }
            }
            
            // Stored room data is removed only in this branch, after the cache cleanup; while a
            // transfer is running the room is left untouched.
            NoteDataManager.getInstance(activity.context).removeRoom(activity.context, activity.roomId);
        }
        else
        {
            if (DebugLog.isLoggingEnabled())
            {
                DebugLog.logTraceMessage("doInBackground222.............................!!!");
            }
        }

        return null;

    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if (DebugLog.isLoggingEnabled())
        {
            DebugLog.logTraceMessage("### DB \ud604\uc7ac \ucabd\uc9c0 \ubaa9\ub85d \uc0ad\uc81c \ubc0f \ub2eb\uae30 \ub05d");
        }
        
        // Hidden before either branch, so the dialog opened in onPreExecute is closed whatever the
        // outcome.
        activity.hideProgressDialog();
        
        if (hasTranslatingFile)
        {
            new PopupAlertDialog(activity, R.string.alert, R.string.message_file_translate_waiting).show();
        }
        else
        {
            // The keyboard and emoticon panel are hidden before onBackPressed, so the screen
            // closes with neither left open.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(),
                    0, new SoftInputResultReceiver(activity));
            activity.emoticonLayout.setVisibility(View.GONE);
            
            activity.onBackPressed();
        }
    }
    
    @Override
    protected final void onPreExecute()
    {
        activity.showProgressDialog();
    }

}
