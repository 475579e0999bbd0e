package com.drabenia.android.nateon.talk.note.builder;

import android.content.Context;

import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.noti.NotiManager;

/**
 * 최근 쪽지 목록(RNOTE_LIST)으로 받은 쪽지를 한 건씩 저장한다. 안 읽은 쪽지 수, 가장 큰 seq, 노티로 보여줄
 * 마지막 쪽지를 모아 둔다.
 */
public final class NoteDataBuilder {
	private Context context = null;

	/** 새로 저장된 쪽지 중 안 읽은 것의 수 */
	public int unreadCount = 0;

	/** 지금까지 본 가장 큰 seq (처음에는 DB에 이미 있던 것 중 가장 큰 값) */
	public int lastId = 0;

	/** 노티를 보여줄 쪽지가 있으면 true */
	public boolean notified = false;

	public Note lastNote = null;
	public NoteMessage lastData = null;

	private int lastNotifiedSeq = -1;

	public NoteDataBuilder(Context context, int lastId) {
		this.context = context;
		this.lastId = lastId;
	}

	public final void onNoteReceived(NoteParcelable note) {
		if (note == null) {
			return;
		}
		String roomId = TalkShortcutUtils.getNoteHash(note);
		boolean isRead = NotiManager.isAlreadyReadNote(context, note);
		NoteMessage data = NoteSender.saveReceivedNote(context, roomId, note, note, isRead);

		int seq = ParamCodec.parseIntOr(note.seq, 0);
		if (seq > lastId) {
			lastId = seq;
		}
		if (data == null) {
			return;
		}

		if (!isRead) {
			unreadCount++;
			int count = NoteDataManager.getInstance(context).getReadCount(roomId);
			NoteDataManager.getInstance(context).setReadCount(roomId, count + 1);

			// 노티는 가장 최근 쪽지 한 건만 보여준다.
			if (NotiManager.shouldShowNoti(context, note) && seq >= lastNotifiedSeq) {
				notified = true;
				lastNotifiedSeq = seq;
				lastNote = note;
				lastData = data;
			}
		}
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("[RNOTE_LIST] NoteDataBuilder seq=" + note.seq + ", isRead=" + isRead + ", notified=" + notified);
		}
	}
}
