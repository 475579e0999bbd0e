/*
 * Lists note rooms (NoteRoomListData). Once close mode is enabled, each row gets a close button
 * that starts a SendNoteTask through NoteRoomCloseClickListener. The busy flag and loadTask are
 * shared with that listener so only one task runs at a time. onTaskStart shows a progress dialog.
 * onResult reloads and sorts the rooms, tells the refresh listener, broadcasts an unread-count
 * action, dismisses the dialog and clears busy. Rows with an incomplete summary are filled in from
 * the latest stored message while they are drawn.
 */
package com.drabenia.android.nateon.talk.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.note.builder.SendCallback;
import com.drabenia.android.nateon.talk.note.builder.SendNoteTask;
import com.drabenia.android.nateon.talk.note.layout.NoteRoomItemLayout;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListComparator;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.noti.NotiManager;

import java.util.ArrayList;
import java.util.Collections;

public final class NoteRoomAdapter extends BaseAdapter implements SendCallback {

    /**
     * Reason codes handled by onResult. Any other code skips both the reload and the alert but
     * still runs the cleanup after the switch.
     */
    public static final int ACTION_REFRESH = 1;
    public static final int ACTION_TRANSLATE_WAIT = 2; //파일 번역 대기 상태 알림

    /**
     * Must be an Activity, because the dialog code casts it to call isFinishing.
     */
    Context context = null;
    private NoteDataManager noteDatabase = null;
    private ArrayList notes = null;
    private Button closeButton = null;
    private boolean closeEnabled = false;

    /**
     * Set by NoteRoomCloseClickListener before it starts a task and cleared only at the end of
     * onResult. Clicks while it is true are ignored.
     */
    boolean busy = false;
    private NoteRoomRefreshListener refreshListener = null;
    /**
     * onResult sets its callback to null and then drops it, so the next click builds a new task.
     */
    SendNoteTask loadTask = null;
    /**
     * Created lazily and reused while showing. It is set to null after dismissal, so the next show
     * builds a new one with the message and the Back-consuming key listener.
     */
    private ProgressDialog progressDialog = null;

    public NoteRoomAdapter(final Context context, final ArrayList notes) {
        super();
        this.context = context;
        this.noteDatabase = NoteDataManager.getInstance(this.context);
        this.notes = notes;
    }

    private void showProgressDialog() {
        if (!((Activity) this.context).isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this.context);
                progressDialog.setMessage(this.context.getString(R.string.message_close_progress));
                progressDialog.setOnKeyListener(new ProgressCancelKeyListener(this));
            }

            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (this.context != null && !((Activity) this.context).isFinishing() && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows nothing while the activity is finishing.
     */
    @Override
    public final void onTaskStart() {
        if (!((Activity) this.context).isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this.context);
                progressDialog.setMessage(this.context.getString(R.string.message_close_progress));
                progressDialog.setOnKeyListener(new ProgressCancelKeyListener(this));
            }

            progressDialog.show();
        }
    }

    @Override
    public final void onResult(final int reason) {
        switch (reason) {

            case ACTION_REFRESH: {
                NotiManager.getInstance(this.context).cancelMsgNoti();
                // Replaces the list reference with the result of getAllRoomInfos, then sorts it
                // with NoteRoomListComparator.
                this.notes = this.noteDatabase.getAllRoomInfos();
                Collections.sort(this.notes, new NoteRoomListComparator());
                notifyDataSetChanged();
                break;
            }

            case ACTION_TRANSLATE_WAIT: {
                new PopupAlertDialog(this.context, R.string.alert, R.string.message_file_translate_waiting).show();

                break;
            }
        }

        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

        if (this.loadTask != null) {
            this.loadTask.setCallback(null);
            this.loadTask = null;
        }

        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.UNREAD_COUNT");
        this.context.sendBroadcast(intent);

        // Only a dialog that is showing is dismissed and nulled; otherwise the field is left as it
        // is.
        if (this.context != null && !((Activity) this.context).isFinishing() && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        this.busy = false;
    }

    public final void setRefreshListener(final NoteRoomRefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setNotes(final ArrayList notes) {
        this.notes.clear();
        this.notes = notes;
    }

    public final void enableCloseButton() {
        this.closeEnabled = true;
    }

    public final int getCount() {
        return (this.notes != null) ? this.notes.size() : 0;
    }

    public final Object getItem(final int position) {
        return this.notes.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final NoteRoomListData note = (NoteRoomListData) this.notes.get(position);

        // note 없을 시 NPE를 피한다
        if (note == null) return null;

        NoteRoomItemLayout itemLayout = null;

        if (convertView == null) {
            itemLayout = new NoteRoomItemLayout(this.context);
        } else {
            itemLayout = (NoteRoomItemLayout) convertView;
        }

        // A row is filled in when any summary field is missing and its room id is positive.
        // Missing means a negative list or request type, or a null message, sender or last date.
        // For example, room 7 with a null message loads its latest stored message, saves it as the
        // room summary and copies its fields into this entry. When nothing is stored, the row is
        // bound as it is.
        if((note.getListType() < 0 || note.getReqType() < 0 || note.getMessage() == null
                || note.getSenderId() == null || note.getLastDate() == null)
                && note.getRoomIdNo() > 0) {

            NoteMessage tempNote = NoteRoomDao.getInstance(this.context).getLatestMessage(note.getRoomIdNo());

            if(tempNote != null) {
                NoteDataManager.getInstance(this.context).updateNoteInRoom(this.context, note.getRoomIdText(), tempNote);

                note.updateRoomInfo(tempNote.getNoteType(), tempNote.getRequestType(), tempNote.getSenderId(), tempNote.getReceiverId(),
                        tempNote.getUtcDate(), tempNote.getDate(), tempNote.getMessage(), tempNote.getFileData());
            }
        }

        itemLayout.bind(note);
        // Close mode is never turned off here. Each bind attaches a new listener with the current
        // position and room, so a recycled row acts on the room it now shows. closeButton keeps
        // only the last bound row's button.
        if (this.closeEnabled) {
            itemLayout.setCloseMode(this.closeEnabled);
            this.closeButton = (Button) itemLayout.findViewById(R.id.message_item_close);
            this.closeButton.setOnClickListener(new NoteRoomCloseClickListener(this, position, note));
        }
        return itemLayout;
    }
}
