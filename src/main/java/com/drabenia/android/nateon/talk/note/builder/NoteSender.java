/*
 * Turns a received Note and its NoteParcelable into a stored NoteMessage. saveReceivedNote picks
 * how to initialise the message from the note's content type (file, info, or anything else as
 * text) and from whether the note is the user's own. It then registers the room with the other
 * participants, inserts the message through the NoteDataManager method that matches its note type,
 * and seeds the latest-sequence preference. File notes pass through parseFileLink, which reads XML
 * from the first content line. The private add* helpers and updateReceiverCount repeat the same
 * steps as separate methods.
 */
package com.drabenia.android.nateon.talk.note.builder;

import android.content.Context;

import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.http.FileLinkData;
import com.drabenia.android.nateon.lib.http.FileLinkDataHandler;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.util.CodecUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Stateless helper: every working method is static, and getInstance only hands out one shared
 * object.
 */
public final class NoteSender {
    /**
     * Created lazily by getInstance; null until the first call.
     */
    private static NoteSender instance = null;

    /**
     * Parses the file-link XML carried in the note's first content line into FileLinkData. It
     * returns null when the content cannot be split or parsed, and callers then skip file
     * initialisation.
     */
    private static FileLinkData parseFileLink(final Note note) {
        FileLinkData result;
        try {
            // Only the part before the first newline is parsed. Ampersands are escaped first so
            // the SAX parser does not reject them as malformed entities.
            final String escapedContent = CodecUtils.escapeAmpersand(note.content.split("\n")[0]);
            final SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            final FileLinkDataHandler handler = new FileLinkDataHandler();
            // getBytes uses the platform default charset, so the parser decodes the same encoding
            // the string was written in on this device.
            parser.parse(new ByteArrayInputStream(escapedContent.getBytes()), handler);
            result = handler.getResult();
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
            result = null;
        }
        return result;
    }

    /**
     * Not synchronized, so calls are expected from a single thread; two racing first calls could
     * each create an instance.
     */
    public static NoteSender getInstance() {
        if (instance == null) {
            instance = new NoteSender();
        }
        return instance;
    }

    /**
     * Fills targetMessage from a file note. The first argument to initFileData is 1 for the user's
     * own note and 2 otherwise. If the link does not parse, the message is returned untouched.
     */
    private static NoteMessage addFileMessage(final Context context, final NoteMessage targetMessage, final NoteParcelable noteParcelable,
            final Note note) {
        FileLinkData flData;
        NoteFileData nfData;
        if (note.isSelfValue()) {
            flData = parseFileLink(note);
            if (flData != null) {
                nfData = new NoteFileData(flData);
                // applyUniqueFileName may return a different NoteFileData, and that returned
                // object is the one stored in the message.
                nfData = NoteDataManager.getInstance(context).applyUniqueFileName(nfData);
                targetMessage.initFileData(1, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime,
                        noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(),
                        nfData);

                // A non-null seq marks the note data as type 2. getNoteData is used here without a
                // null check, unlike the read-count step below.
                if (noteParcelable.seq != null)
                    targetMessage.getNoteData().setNoteDataType(2);

                // When rnoti is not set, the read count is set equal to the receiver count, so
                // every receiver of the user's own note counts as having read it.
                if (!noteParcelable.isRnotiSet()) {
                    if (targetMessage.getNoteData() != null)
                        targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
                }
            }
        } else {
            // Notes from others get only the basic file initialisation, with no data-type or
            // read-count changes.
            flData = parseFileLink(note);
            if (flData != null) {
                nfData = new NoteFileData(flData);
                nfData = NoteDataManager.getInstance(context).applyUniqueFileName(nfData);
                targetMessage.initFileData(2, noteParcelable.senderId, noteParcelable.receiverIds,
                        noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq,
                        noteParcelable.getCookie(), nfData);
            }
        }
        return targetMessage;
    }

    /**
     * Main entry point. It returns the built message after storage, or null when the
     * NoteDataManager insert reports failure. The formatted flag is only forwarded to the storage
     * call.
     */
    public static NoteMessage saveReceivedNote(final Context context, final String roomId, final Note message, final NoteParcelable noteParcelable, final boolean formatted) {
        String difReceiverCount = null;
        NoteMessage targetMessage = new NoteMessage();
        // contentType is compared in lower case, so "FILE" or "File" also take the file branch. A
        // null contentType throws NullPointerException here.
        if (!message.contentType.toLowerCase().equals("file")) {
            if (message.contentType.toLowerCase().equals("info")) {
                targetMessage = addInfoMessage(targetMessage, noteParcelable, message);
            } else {
                // The note's cookie is passed to initReceivedNote for own text notes. The same
                // variable is reused later to hold the note sequence.
                difReceiverCount = message.getCookie();
                // Own text notes use initReceivedNote and may have every receiver marked as read.
                // Other text notes use initNoteWithGroup with the parcelable's cookie.
                if (message.isSelfValue()) {
                    targetMessage.initReceivedNote(noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.content, noteParcelable.seq, 0L, 2, difReceiverCount);
                    if (!noteParcelable.isRnotiSet()) {
                        if (targetMessage.getNoteData() != null) {
                            if (DebugLog.isLoggingEnabled()) {
                                DebugLog.logDebugMessage(new StringBuilder("message.getReceiverIds()..").append(noteParcelable.receiverIds).toString());
                                DebugLog.logDebugMessage(new StringBuilder("내가 다른 디바이스에서 보낸 NMSG 한건. 모두 읽음 처리함 receiverCount=").append(targetMessage.getReceiverCount()).toString());
                            }
                            targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
                        }
                    }
                } else targetMessage.initNoteWithGroup(noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie());
            }
        } else {
            // Same file handling as addFileMessageOwn and addFileMessageOther. When parseFileLink
            // returns null, the still-uninitialised NoteMessage continues to the room update and
            // insert below.
            if (message.isSelfValue()) {
                final FileLinkData flData = parseFileLink(message);
                if (flData != null) {
                    final NoteFileData nfData = new NoteFileData(flData);
                    NoteFileData uniqueFileData = NoteDataManager.getInstance(context).applyUniqueFileName(nfData);
                    targetMessage.initFileData(1, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), uniqueFileData);
                    if (noteParcelable.seq != null) {
                        targetMessage.getNoteData().setNoteDataType(2);
                    }
                    if (!noteParcelable.isRnotiSet() && targetMessage.getNoteData() != null) {
                        targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
                    }
                }
            } else {
                final FileLinkData flData = parseFileLink(message);
                if (flData != null) {
                    final NoteFileData nfData = new NoteFileData(flData);
                    NoteFileData uniqueFileData = NoteDataManager.getInstance(context).applyUniqueFileName(nfData);
                    targetMessage.initFileData(2, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), uniqueFileData);
                }
            }
        }
        // Participants of the note minus the current user become the room's member list.
        ArrayList listTo = TalkShortcutUtils.getParticipantIds(noteParcelable);
        // ArrayList.remove(Object) removes only the first match and does nothing if the user id is
        // absent.
        listTo.remove(SettingHelper.getUserId(context));
        // The room is added or updated before the message is inserted, so the room exists by the
        // time the note is stored.
        NoteDataManager.getInstance(context).addOrUpdateNoteRoom(context, roomId, targetMessage, listTo);
        // Chooses the insert method by note type: 18 uses addRecvFileNote, 20 uses
        // addReceivedNoteRead, and any other type uses addNoteWithRead. A false result from any of
        // them makes the method return null.
        if (targetMessage.getNoteType() == 18) {
            targetMessage = NoteDataManager.getInstance(context).addRecvFileNote(context, roomId, targetMessage, formatted) ? targetMessage : null;
        } else if (targetMessage.getNoteType() == 20) {
            targetMessage = NoteDataManager.getInstance(context).addReceivedNoteRead(context, roomId, targetMessage, formatted) ? targetMessage : null;
        } else {
            targetMessage = NoteDataManager.getInstance(context).addNoteWithRead(context, roomId, targetMessage, formatted) ? targetMessage : null;
        }

        // Seeds the stored latest sequence only while it is still 0. For example, stored 0 with
        // note seq "1523" stores 1523; stored 1500 with seq "1600" leaves 1500.
        if (targetMessage != null) {
            if (targetMessage.getNoteData() != null) {
                difReceiverCount = targetMessage.getNoteData().getNoteSeq();
                // Non-digit or null sequences are skipped so that Integer.valueOf is only given
                // digit strings.
                if (CodecUtils.isDigits(difReceiverCount)) {
                    final int readSeq = Integer.valueOf(difReceiverCount);
                    if (TalkPrefManager.getInstance().getLatestSeq(context) == 0) {
                        TalkPrefManager.getInstance().setLatestSeq(context, readSeq);
                    }
                }
            }
        }
        return targetMessage;
    }

    /**
     * Builds an info message: 1 for own notes and 2 for others, with the same seq and read-count
     * rules as file notes. It returns targetMessage even if an exception stops it partway.
     */
    private static NoteMessage addInfoMessage(final NoteMessage targetMessage, final NoteParcelable noteParcelable, final Note note) {
        try {
            // Prepends a newline when the content has none. This changes the caller's
            // NoteParcelable content in place, and the changed content is passed to initNoteInfo.
            if (!noteParcelable.content.contains("\n")) {
                noteParcelable.content = new StringBuilder("\n").append(noteParcelable.content).toString();
            }

            // The info payload comes from the last link in the raw note content. If parseInfo
            // rejects it, noteInfo becomes null and is passed on as null.
            final String lastEmo = EmoticonManager.extractLastLink(note.content);
            NoteInfo noteInfo = new NoteInfo();
            if (!noteInfo.parseInfo(lastEmo)) {
                noteInfo = null;
            }

            if (note.isSelfValue()) {
                targetMessage.initNoteInfo(1, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), noteInfo);

                if (noteParcelable.seq != null)
                    targetMessage.getNoteData().setNoteDataType(2);

                if (!noteParcelable.isRnotiSet()) {
                    if (targetMessage.getNoteData() != null)
                        targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
                }
            } else {
                targetMessage.initNoteInfo(2, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), noteInfo);
            }
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                e.printStackTrace();
            }
        }
        return targetMessage;
    }

    /**
     * Text-note initialisation matching the text branch of saveReceivedNote, with the cookie
     * supplied by the caller instead of read from the note.
     */
    private static NoteMessage addTextMessage(final NoteMessage targetMessage, final NoteParcelable noteParcelable, final Note note, String cookie) {
        if (note.isSelfValue()) {
            targetMessage.initReceivedNote(noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.content, noteParcelable.seq, 0L, 2, cookie);
            if (!noteParcelable.isRnotiSet() && targetMessage.getNoteData() != null) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logDebugMessage(new StringBuilder("message.getReceiverIds()..").append(noteParcelable.receiverIds).toString());
                    DebugLog.logDebugMessage(new StringBuilder("내가 다른 디바이스에서 보낸 NMSG 한건. 모두 읽음 처리함 receiverCount=").append(targetMessage.getReceiverCount()).toString());
                }
                targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
            }
        } else {
            targetMessage.initNoteWithGroup(noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie());
        }
        return targetMessage;
    }

    /**
     * Same latest-sequence seeding as saveReceivedNote: it writes only when the stored value is 0
     * and the note sequence is all digits.
     */
    private static void updateReceiverCount(final Context context, final NoteMessage targetMessage) {
        if (targetMessage.getNoteData() != null) {
            final String cookie = targetMessage.getNoteData().getNoteSeq();
            if (CodecUtils.isDigits(cookie)) {
                final int readSeq = Integer.valueOf(cookie);
                if (TalkPrefManager.getInstance().getLatestSeq(context) == 0) {
                    TalkPrefManager.getInstance().setLatestSeq(context, readSeq);
                }
            }
        }
    }

    /**
     * File initialisation for the user's own notes with the 1 argument, including the seq data
     * type and the all-read count. An unparsable link leaves the message unchanged.
     */
    private static NoteMessage addFileMessageOwn(Context context, final NoteMessage targetMessage, final NoteParcelable noteParcelable, final Note note) {
        final FileLinkData flData = parseFileLink(note);
        if (flData != null) {
            final NoteFileData nfData = new NoteFileData(flData);
            targetMessage.initFileData(1, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), NoteDataManager.getInstance(context).applyUniqueFileName(nfData));
            if (noteParcelable.seq != null) {
                targetMessage.getNoteData().setNoteDataType(2);
            }
            if (!noteParcelable.isRnotiSet() && targetMessage.getNoteData() != null) {
                targetMessage.getNoteData().setReadReceiverCount(targetMessage.getReceiverCount());
            }
        }
        return targetMessage;
    }

    /**
     * File initialisation for others' notes with the 2 argument, without data-type or read-count
     * changes.
     */
    private static NoteMessage addFileMessageOther(Context context, final NoteMessage targetMessage, final NoteParcelable noteParcelable, final Note note) {
        final FileLinkData flData = parseFileLink(note);
        if (flData != null) {
            final NoteFileData nfData = new NoteFileData(flData);
            targetMessage.initFileData(2, noteParcelable.senderId, noteParcelable.receiverIds, noteParcelable.utcTime, noteParcelable.date, noteParcelable.warn, noteParcelable.content, noteParcelable.seq, noteParcelable.getCookie(), NoteDataManager.getInstance(context).applyUniqueFileName(nfData));
        }
        return targetMessage;
    }
}
