package com.drabenia.android.nateon.talklib.note;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.db.NoteDatabaseHelper;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.CodecUtils;
import com.drabenia.util.TimeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps note rooms, note lists and unread counts in memory, backed by {@link NoteRoomDao}.
 */
public final class NoteDataManager {

    private static NoteDataManager instance = null;
    private Context context = null;
    private int duplicateIndex = 1;

    private HashMap roomInfoMap = new HashMap();

    private HashMap noteListMap = new HashMap();

    private String selfId = "";
    private String currentRoomId = null;

    private int pendingCount = 0;

    private HashMap readCountMap = new HashMap();

    private static int syncMode = 0;

    private static boolean syncPending = false;

    private NoteDataManager(Context context) {
        this.context = context;
        reloadFromDb();
    }

    private static int normalizeCallType(long duration, int type, int result) {
        if (type != 1) return result;
        if (result != 2) return result;
        // A failed outgoing call (duration 0, -1, -2 or -3) is reported as "not supported".
        if (duration == 0 || duration == -1 || duration == -2 || duration == -3) {
            result = 5;
        }
        return result;
    }

    public static NoteDataManager getInstance(Context context) {
        if (instance == null) instance = new NoteDataManager(context);
        return instance;
    }

    private synchronized NoteMessage applyReadCountToNote(String roomId, String senderId, String targetSeq, String newValue) {
        if (roomId == null || targetSeq == null) return null;
        ArrayList list = getNoteListForRoom(this.context, roomId);
        if (list == null) return null;
        for (int i = list.size() - 1; i >= 0; i--) {
            NoteMessage tmp = (NoteMessage) list.get(i);
            if (tmp == null || tmp.getNoteData() == null || !targetSeq.equals(tmp.getNoteData().getNoteSeq())) continue;
            if (newValue.contains(";")) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("setNoteReadCount tmp.getNoteData().getReadReceiverCount()11=" + tmp.getNoteData().getReadReceiverCount() + ", seq=" + targetSeq + ", readCnt=" + newValue.split(";").length);
                }
                int count = newValue.split(";").length;
                tmp.getNoteData().setReadReceiverCount(tmp.getNoteData().getReadReceiverCount() + count);
            } else if (senderId != null && senderId.contains(newValue)) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("setNoteReadCount tmp.getNoteData().getReadReceiverCount()22=" + tmp.getNoteData().getReadReceiverCount() + ", seq=" + targetSeq);
                }
                tmp.getNoteData().setReadReceiverCount(tmp.getNoteData().getReadReceiverCount() + 1);
            } else {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("setNoteReadCount tmp.getNoteData().getReadReceiverCount()33=" + tmp.getNoteData().getReadReceiverCount() + ", seq=" + targetSeq);
                }
            }
            return tmp;
        }
        return null;
    }

    public static String toYnFlag(int type) {
        return type == 2 ? "Y" : "N";
    }

    public static String booleanToYn(boolean flag) {
        return flag ? "Y" : "N";
    }

    private static String formatCallDuration(Context context, long duration) {
        int minutes = (int) (duration / 1000L / 60L);
        int seconds = (int) (duration / 1000L % 60L);
        EmoticonManager.getInstance(context);
        String icon = String.valueOf(EmoticonManager.getVoipSuccessText(context));
        if (minutes > 0) {
            return icon + " " + String.format(context.getString(R.string.voip_success_min_sec), Integer.valueOf(minutes), Integer.valueOf(seconds));
        }
        return icon + " " + String.format(context.getString(R.string.voip_success_sec), Integer.valueOf(seconds));
    }

    private static String buildVoipMessage(Context context, long duration, int direction, int callType) {
        String message = null;
        if (direction == 1) {
            if (callType == 2) {
                if (duration == 0) {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_receive);
                } else if (duration == -1) {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_busy);
                } else if (duration == -2) {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_couldnot_reach);
                } else if (duration == -3) {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_network_unavailable);
                } else {
                    getInstance(context);
                    message = formatCallDuration(context, duration);
                }
            }
        } else if (callType == 3) {
            getInstance(context);
            message = formatCallDuration(context, duration);
        } else if (callType == 4) {
            EmoticonManager.getInstance(context);
            message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_absence);
        } else if (callType == 5) {
            EmoticonManager.getInstance(context);
            message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_not_support);
        }
        return message == null ? "voip" : message;
    }

    // 방에 들어 있는 메모 리스트에서 메시지 ID로 찾는다
    public final synchronized NoteMessage findNoteById(Context context, String roomID, long messageID, String glob) {
        if (roomID != null && messageID > 0) {
            ArrayList list = getNoteList(context, roomID, glob);
            if (list != null) {
                NoteMessage temp = null;
                for (int i = list.size() - 1; i >= 0; i--) {
                    temp = (NoteMessage) list.get(i);
                    if (temp != null && temp.getMessageId() == messageID) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }

    private synchronized int markNoteRead(Context context, String roomId, String title) {
        int result = -1;
        if (this.roomInfoMap != null && !this.roomInfoMap.isEmpty() && this.roomInfoMap.containsKey(roomId)) {
            int count = NoteRoomDao.getInstance(context).updateRoomTitle(roomId, title);
            if (count > 0) {
                ((NoteRoomListData) this.roomInfoMap.get(roomId)).setRoomTitle(title);
                result = count;
            }
        }
        return result;
    }

    public final void responseVoipNote(Context context, int direction, int callType, long duration, String myId, String connectedId) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("responseMvoipNote Type[" + direction + "] voipType[" + callType + "] time[" + duration + "] myID[" + myId + "] connectedID[" + connectedId + "]");
        }
        if (myId.contains("%40")) myId = myId.replace("%40", "@");
        if (connectedId.contains("%40")) connectedId = connectedId.replace("%40", "@");

        ArrayList identiryList = new ArrayList(2);
        identiryList.add(myId);
        identiryList.add(connectedId);
        String roomId = TalkShortcutUtils.getListHash(identiryList);

        String message = null;

        if (direction == 1) {
            if (callType == 2) {
                if (duration == 0)// No Answer
                {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_receive);
                } else if (duration == -1)// Busy
                {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_busy);
                } else if (duration == -2)// Couldn't Reach
                {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_couldnot_reach);
                } else if (duration == -3)// Network Unavailable
                {
                    EmoticonManager.getInstance(context);
                    message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_network_unavailable);
                } else {
                    getInstance(context);
                    message = formatCallDuration(context, duration);
                }
            }
        } else //received call
        {
            if (callType == 3) {
                getInstance(context);
                message = formatCallDuration(context, duration);
            } else if (callType == 4)// Absence
            {
                EmoticonManager.getInstance(context);
                message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_absence);
            } else if (callType == 5)// Not support
            {
                EmoticonManager.getInstance(context);
                message = String.valueOf(EmoticonManager.getVoipFailedText(context)) + " " + context.getString(R.string.voip_failed_call_not_support);
            }
            //Incoming Rejected 는 따로 처리 안함.
        }

        if (message == null) message = NoteDataManager.noteTypeToName(19);

        if (direction == 1 && callType == 2 && (duration == 0 || duration == -1 || duration == -2 || duration == -3)) {
            callType = 5; //Not Support
        }

        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugTagged("SERVICE", "roomID=" + roomId + ", message : " + message);
        }

        Date date = null;
        String time2 = null;
        String time1 = null;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");

        date = new Date();
        time2 = String.valueOf(date.getTime());
        time1 = format1.format(date);

        NoteMessage data = new NoteMessage();
        if (direction == 1) {
            data.initVoipData(direction, myId, connectedId, time2, TimeFormatter.toDisplayDateTime(time1), message, callType, duration);
        } else if (direction == 2) {
            data.initVoipData(direction, connectedId, myId, time2, TimeFormatter.toDisplayDateTime(time1), message, callType, duration);
        }
        identiryList.remove(SettingHelper.getUserId(context)); //나 자신 빼준다.
        addOrUpdateNoteRoom(context, roomId, data, identiryList);
        addRoomIdToVoip(context, roomId, data);
    }

    public static String roomTypeToCode(int roomType) {
        switch (roomType) {
            case 1:
                return "S";
            case 2:
                return "R";
            default:
                return "R";
        }
    }

    public final synchronized void saveNote(Context context, NoteMessage data) {
        NoteRoomDao.getInstance(context).updateFileInfo(data);
    }

    public static String getMimeType(NoteFileData data) {
        String mime = "";
        try {
            mime = data.getOrgMimeType();
            if (mime == null) {
                int type = data.getFileType();
                switch (type) {
                    case NoteDataManager.NOTE_ROOM_TYPE_IMAGE:
                        mime = "image";
                        break;
                    case NoteDataManager.NOTE_ROOM_TYPE_VIDEO:
                        mime = "video";
                        break;
                    case NoteDataManager.NOTE_ROOM_TYPE_TEXT:
                        mime = "text";
                        break;
                    default:
                        mime = "";
                        break;
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorMessage("NoteListItemLayout getMimeType..." + e);
            mime = "";
        }
        return mime;
    }

    private synchronized boolean addNote(Context context, String roomId, NoteMessage note) {
        return insertNote(context, roomId, note, false, false);
    }

    public final void updateVoipReadState(Context context, long messageId, String userID, String seq, String date) {
        String rID = NoteRoomDao.getInstance(context).getRoomIdByMessageId(messageId);
        if (rID != null) {
            if (!CodecUtils.isDigits(seq)) return;
            ArrayList list = getNoteListForRoom(context, rID);
            for (int i = list.size() - 1; i >= 0; i--) {
                NoteMessage temp = (NoteMessage) getNoteListForRoom(context, rID).get(i);
                NoteData tmp = temp.getNoteData();
                if (temp.getRequestType() == 1 && tmp != null) {
                    if (temp.getMessageId() == messageId) {
                        tmp.setNoteSeq(seq);
                        tmp.setNoteDataType(2);
                        SimpleDateFormat format = null;
                        String SENT_DATE;

                        if (CodecUtils.isDigits(date)) {
                            long milSec = Long.parseLong(date);
                            format = new SimpleDateFormat("yyyyMMddHHmmss");
                            SENT_DATE = format.format(new Date(milSec * 1000));
                        } else {
                            format = new SimpleDateFormat("yyyyMMddHHmmss");
                            SENT_DATE = format.format(new Date());
                        }

                        temp.stopTimer();
                        temp.setUtcDate(date);
                        temp.setDate(TimeFormatter.toDisplayDateTime(SENT_DATE));
                        saveNoteData(context, messageId, temp);
                        break;
                    }
                }
            }
            Collections.sort(list, new NoteListComparator());
        }

        if (!CodecUtils.isDigits(seq)) return;
        int tmpC = Integer.valueOf(seq).intValue();
        if (TalkPrefManager.getInstance().getLatestSeq(context) != 0) return;
        TalkPrefManager.getInstance().setLatestSeq(context, tmpC);
    }

    private boolean updateRoomNote(Context context, String roomId, NoteMessage note) {
        NoteRoomListData data = (NoteRoomListData) roomInfoMap.get(roomId);
        if (data == null) {
            return false;
        } else {
            if (data.getLastDate() != null && data.getLastDate().compareTo(note.getDate()) <= 0
                    && NoteRoomDao.getInstance(context).updateRoomList(roomId, note) > 0) {
                int mRoomType = normalizeNoteType(note.getNoteType());

                int thumbType = normalizeReadType(note.getRequestType());

                String thumbUrl = getThumbImgUrl(note);
                data.updateRoomInfo(mRoomType, thumbType, note.getSenderId(), note.getReceiverId(), note.getUtcDate(), note.getDate(), thumbUrl, note.getFileData());
                roomInfoMap.put(roomId, data);
            }

            return true;
        }
    }

    private boolean insertNote(Context context, String roomId, NoteMessage note, boolean orderAsc, boolean RecvFile) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("addNote ...roomId=" + roomId + "isRead=" + RecvFile + ", data=" + note.toString());
        }
        if (note == null || roomId == null) return false;
        if (note.getNoteData() == null) return false;

        int nKey = ((NoteRoomListData) roomInfoMap.get(roomId)).getRoomIdNo();
        long note_id = NoteRoomDao.getInstance(context).insertNoteRoom(nKey, note, RecvFile);
        if (note_id <= 0L) return false;

        if (noteListMap.containsKey(roomId)) {
            ((ArrayList) noteListMap.get(roomId)).add(note);
            if (orderAsc) {
                Collections.sort((List) noteListMap.get(roomId), new NoteListComparator());
            }
        }
        return true;
    }

    private boolean insertInfoNote(Context context, String roomId, NoteMessage note, boolean orderAsc, boolean isRead) {
        NoteData noteData = note.getNoteData();
        if (roomId != null && noteData != null) {
            int nKey = ((NoteRoomListData) roomInfoMap.get(roomId)).getRoomIdNo();
            if (NoteRoomDao.getInstance(context).insertInfoRoom(nKey, note, isRead) > 0L) {
                if (noteListMap.containsKey(roomId)) {
                    ((ArrayList) noteListMap.get(roomId)).add(note);
                    if (orderAsc) {
                        Collections.sort((List) noteListMap.get(roomId), new NoteListComparator());
                    }
                }
                return true;
            }
        }
        return false;
    }

    private synchronized boolean addNoteToRecent(Context context, String roomId, NoteMessage note) {
        return insertInfoNote(context, roomId, note, false, false);
    }

    public final synchronized void clearAll() {
        if (noteListMap != null) noteListMap.clear();
        if (roomInfoMap != null) roomInfoMap.clear();
        if (readCountMap != null) readCountMap.clear();
    }

    public final synchronized boolean addNoteWithRead(Context context, String roomId, NoteMessage note, boolean isRead) {
        return insertNote(context, roomId, note, true, isRead);
    }

    public final synchronized ArrayList getRoomNotes(Context context, String sendID) {
        if (sendID == null || sendID.equals("")) return null;

        ArrayList roomInfoList = NoteRoomDao.getInstance(context).getRoomIdsByMessage(sendID);
        if (roomInfoList == null) return null;

        ArrayList temp = new ArrayList();
        int maxCount = roomInfoList.size();

        for (int i = 0; i < maxCount; i++) {
            temp.add((NoteRoomListData) roomInfoMap.get(roomInfoList.get(i)));
        }

        return temp;
    }

    public final synchronized void removeRoom(Context context, String roomId) {
        clearRoomNotes(context, roomId);
        removeRoomInfo(context, roomId);

        removeReadCount(roomId);
        removeNoteList(roomId);
    }

    private synchronized void clearRoomNotes(Context context, String roomId) {
        if (!noteListMap.containsKey(roomId)) return;

        NoteRoomListData info = (NoteRoomListData) roomInfoMap.get(roomId);
        int nKey = info.getRoomIdNo();

        if (nKey <= 0) return;
        NoteRoomDao.getInstance(context);
        if (NoteRoomDao.markRoomDeleted(context, nKey) > 0) noteListMap.remove(roomId);
    }

    private boolean hasNoteList(String roomId) {
        return roomId != null && noteListMap != null && noteListMap.containsKey(roomId);
    }

    // 방에 들어 있는 메모 리스트를 가져온다
    public final synchronized ArrayList getNoteList(Context context, String file_key, String glob) {
        if (file_key == null) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorMessage("해당 쪽지룸이 메모리에 있고 없고를 떠나서 roomId 가 null");
            }
            return new ArrayList();
        } else {
            boolean ret = (file_key != null && noteListMap != null && noteListMap.containsKey(file_key)) ? true : false;
            if (ret == false) {
                if (roomInfoMap.containsKey(file_key)) {
                    int nKey = ((NoteRoomListData) roomInfoMap.get(file_key)).getRoomIdNo();

                    ArrayList temp = null;
                    temp = NoteRoomDao.getInstance(context).getMessages(nKey, 0, glob);

                    if (temp != null) {
                        noteListMap.put(file_key, temp);
                        return (ArrayList) noteListMap.get(file_key);
                    } else {
                        noteListMap.put(file_key, new ArrayList());
                        return (ArrayList) noteListMap.get(file_key);
                    }
                } else {
                    noteListMap.put(file_key, new ArrayList());
                    return (ArrayList) noteListMap.get(file_key);
                }
            } else {
                return (ArrayList) noteListMap.get(file_key);
            }

        }
    }

    // 메모가 있는지 확인하는 것
    public final synchronized boolean hasRoomNotes(Context context, String roomID) {
        return NoteRoomDao.getInstance(context).hasNoteSeq(roomID);
    }

    private static String getThumbImgUrl(NoteMessage data) {
        String url = null;
        NoteInfo note = data.getNoteInfo();
        if (note != null) {
            url = data.getMessage();
            url = EmoticonManager.truncateAtLink(url);
            if (url == null || url.length() == 0) {
                url = note.getSeqNo();
            }
        } else {
            url = data.getMessage();
            url = EmoticonManager.unwrapLinkTags(url);
        }
        return url;
    }

    public final NoteMessage addMediaNote(Context context, String seq, String senderId, int type, long sent, String noteId2, String url, String message, String roomID, ArrayList receivers) {

        if (message == null) message = "";

        NoteMessage note = new NoteMessage();
        note.initFileSendNote(noteId2, url, message, sent, seq, senderId, type);
        addNoteToRoom(context, roomID, note, receivers, false);
        return note;
    }

    public static int mimeToRoomType(String mime) {
        int room_type = NOTE_ROOM_TYPE_FILE;
        try {
            if (mime != null) {
                if (mime.startsWith("image")) room_type = NOTE_ROOM_TYPE_IMAGE;
                else if (mime.startsWith("video"))
                    room_type = NOTE_ROOM_TYPE_VIDEO;
                else if (mime.startsWith("text")) room_type = NOTE_ROOM_TYPE_TEXT;
            }
        } catch (Exception e) {
        }
        return room_type;
    }

    public final NoteMessage addRichNote(Context context, String senderId, String receiverId, long sent, String seq, String objId, String memberNo, String expire, String href, String thumbUrl, String fileName, String mimeType, String fileSize, String serviceName, String message, String roomID, ArrayList receivers) {
        if (message == null) message = "";
        if (serviceName != null) "".equals(serviceName);

        int iFileSize = -1;
        try {
            iFileSize = Integer.parseInt(fileSize);
        } catch (Exception e) {
        }

        String tmp = "";
        if (mimeType != null && !"".equals(mimeType)) tmp = mimeType;
        else if (fileName != null && !"".equals(fileName)) tmp = guessMimeType(fileName);

        int roomType = mimeToRoomType(tmp);
        NoteFileData file = new NoteFileData(href, thumbUrl, fileName, tmp, iFileSize, objId, expire, memberNo, roomType);
        NoteMessage note = new NoteMessage();
        note.initSendFileData(senderId, receiverId, "0", message, sent, seq, file);
        addNoteToRoom(context, roomID, note, receivers, true);
        return note;
    }

    private static final int NOTE_ROOM_TYPE_IMAGE = 2;
    private static final int NOTE_ROOM_TYPE_VIDEO = 3;
    private static final int NOTE_ROOM_TYPE_TEXT = 4;
    private static final int NOTE_ROOM_TYPE_FILE = 1;

    private static final int NOTE_VOIP_CALL = 2;
    private static final int NOTE_TYPE_TEXT = 17;
    private static final int NOTE_TYPE_FILE = 18;
    private static final int NOTE_TYPE_VOIP = 19;
    private static final int NOTE_TYPE_NOTI = 20;

    public static String noteTypeToName(int type) {
        return (type == NOTE_TYPE_TEXT ? "note" : (type == NOTE_TYPE_NOTI ? "info" : (type == NOTE_TYPE_FILE ? "file" : (type == NOTE_TYPE_VOIP ? "voip" : "note"))));
    }

    private static final int NOTE_VOIP_RECEIVE = 3;
    private static final int NOTE_VOIP_ABSENCE = 4;
    private static final int NOTE_VOIP_FAILED = 5;

    public static String voipTypeToName(int voipType) {
        return (voipType == NOTE_VOIP_CALL ? "call" : (voipType == NOTE_VOIP_RECEIVE ? "receive" : (voipType == NOTE_VOIP_ABSENCE ? "absence" : (voipType == NOTE_VOIP_FAILED ? "failed" : "failed"))));
    }

    // 파일명 중복 처리: "name (n).ext" 형태로 번호를 붙인다
    private String makeUniqueFileName(String fileName, String targetPath) {
        try {
            int count = NoteRoomDao.getInstance(this.context).countByFileName(fileName);

            File file = new File(targetPath + fileName);
            // 이미 등록되어 있거나 파일이 있을 경우
            if (count > 0 || file.exists()) {
                String tempName = fileName.substring(0, fileName.lastIndexOf("."));

                if (tempName.contains(" (")) {
                    int num = ParamCodec.parseIntOr(tempName.substring(tempName.lastIndexOf(" (") + 2, tempName.length() - 1), -1);
                    if (num > 0) {
                        tempName = fileName.substring(0, fileName.lastIndexOf(" ("));
                        this.duplicateIndex = (++num);
                    }
                }

                String exname = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                fileName = makeUniqueFileName(tempName + " (" + this.duplicateIndex + ")" + exname, targetPath);
            } else {
                this.duplicateIndex = 1;
            }
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
        }
        return fileName;
    }

    // 다운로드 폴더와 업로드 폴더 모두에서 겹치지 않는 파일명을 만든다
    public final synchronized String resolveUniqueFileName(String filePath) {
        String uniqueName = "";

        this.duplicateIndex = 1;
        uniqueName = makeUniqueFileName(filePath, NateOnTalkPaths.DOWNLOAD_DIR);

        if (this.duplicateIndex == 1) uniqueName = makeUniqueFileName(filePath, NateOnTalkPaths.UPLOAD_DIR);

        this.duplicateIndex = 1;
        return uniqueName;
    }

    public final synchronized NoteFileData applyUniqueFileName(NoteFileData file) {
        String uniqueName = "";

        this.duplicateIndex = 1;
        uniqueName = makeUniqueFileName(file.getOrgFileName(), NateOnTalkPaths.DOWNLOAD_DIR);

        if (this.duplicateIndex == 1) uniqueName = makeUniqueFileName(file.getOrgFileName(), NateOnTalkPaths.UPLOAD_DIR);

        this.duplicateIndex = 1;
        file.setOrgFileNameAndLocalName(uniqueName);
        return file;
    }

    public static String buildLinkTag(String obj_id, String mime, String url, String desc, String mime2, String size, String expire, String mem_sn) {
        StringBuffer buf = new StringBuffer();

        String version = "1.0";
        String serviceName_ = "T-cloud";

        String serviceName = serviceName_;
        String token = obj_id;

        buf.append("<link ");
        buf.append(" href=\"").append(mime).append("\"");
        buf.append(" dn=\"").append(mime).append("\"");
        buf.append(" thimg=\"").append(url).append("\"");
        buf.append(" mime=\"").append(mime2).append("\"");
        buf.append(" fsize=\"").append(size).append("\"");
        buf.append(" name=\"").append(desc).append("\"");
        buf.append(" expire=\"").append(expire).append("\"");
        buf.append(" svc=\"").append(serviceName).append("\"");
        buf.append(" objid=\"").append(token).append("\"");
        buf.append(" smno=\"").append(mem_sn).append("\"");
        buf.append(" ver=\"").append(version).append("\"");
        buf.append(" >").append(desc).append("</link>");

        return buf.toString();
    }

    public static NoteParcelable[] parseNoteParcelables(int start, String[] lines) {
        int length = lines.length;
        NoteParcelable[] parcelables = new NoteParcelable[length - start];
        int count = 0;
        for (int i = start; i < length; i++) {
            String[] fields = lines[i].split(" ");
            // seq, sender, message, date, read flag, and optionally one more field
            if (fields != null && fields.length >= 5) {
                NoteParcelable parcelable = new NoteParcelable();
                parcelable.seq = fields[0];
                parcelable.senderId = fields[1];
                parcelable.content = ParamCodec.unescape(fields[2]);
                parcelable.date = TimeFormatter.toDisplayDateTime(fields[3]);
                parcelable.setReadFlag(fields[4].compareTo("1") == 0);
                if (fields.length >= 6) {
                    parcelable.contentType = fields[5];
                }
                parcelables[count++] = parcelable;
            }
        }
        return parcelables;
    }

    // 보낸 쪽지 중 아직 모두 읽지 않은 것의 seq 를 최대 50개까지 모은다
    private synchronized String[] collectUnreadSeqs(String roomId, int offset, int count) {
        ArrayList seqs = new ArrayList();
        if (roomId != null && noteListMap.containsKey(roomId)) {
            ArrayList notes = (ArrayList) noteListMap.get(roomId);
            if (notes.size() < offset + count) {
                return null;
            }
            for (int i = offset; i < offset + count; i++) {
                NoteMessage note = (NoteMessage) notes.get(i);
                if (note != null) {
                    if (note.getRequestType() == 1 && note.getNoteData() != null && note.getReceiverCount() != note.getNoteData().getReadReceiverCount()) {
                        seqs.add(note.getNoteData().getNoteSeq());
                    }
                    if (seqs.size() == 50) {
                        break;
                    }
                }
            }
        }
        if (seqs.size() > 0) {
            int size = seqs.size();
            String[] result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = (String) seqs.get(i);
            }
            return result;
        }
        return null;
    }

    public static String guessMimeType(String fname) {
        String mime = null;
        try {
            String ext = fname.substring(fname.lastIndexOf(".") + 1, fname.length()).toLowerCase();
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        } catch (Exception e) {
        }
        return mime;
    }

    private static String getMediaName(NoteMessage data) {
        String res = "";
        NoteFileData file = null;
        if (data != null) {
            if (data.getNoteType() == 18) {
                file = data.getFileData();
                if (file != null) res = file.getOrgMimeType();
            }
        }
        return res;
    }

    private static String mimeToMediaName(String mime) {
        return mime != null ? (mime.startsWith("image") ? "image" : (mime.startsWith("video") ? "video" : (mime.startsWith("text") ? "text" : "" ))) : "";
    }

    private void putRoomInfo(int roomKey, String roomId, NoteMessage data, String receivers) {
        int chatRoomType = normalizeNoteType(data.getNoteType());

        String mediaName = getMediaName(data);

        int thumbType = normalizeReadType(data.getRequestType());

        String thumbImgUrl = getThumbImgUrl(data);

        NoteRoomListData info = new NoteRoomListData(roomKey, roomId, receivers, null, chatRoomType, thumbType, data.getSenderId(), data.getReceiverId(), data.getUtcDate(), data.getDate(), thumbImgUrl, mediaName);
        roomInfoMap.put(roomId, info);
    }

    private static int normalizeReadType(int type) {
        return (type != 2) ? 1 : type;
    }

    private static int normalizeNoteType(int type) {
        return ((type == 20 || type == 18 || type == 19) ? type : 17);
    }

    private synchronized void saveNoteData(Context context, long messageId, NoteMessage data) {
        NoteRoomDao.getInstance(context).updateByMessageId(messageId, data);
    }

    private void addNoteAndRefresh(Context context, String roomId, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addNote(context, roomId, data);
    }

    public final NoteMessage addCloudFileNote(Context context, String seq, long sent, String senderId, String receiverId2, NoteInfo noteInfo, String message, String roomID, ArrayList receivers) {
        NoteMessage note;

        if (noteInfo != null) {
            note = new NoteMessage();
            note.initSendNoteInfo(senderId, receiverId2, "0", message, sent, seq, noteInfo);

            addNoteAndUpdate(context, roomID, note, receivers);
        } else {
            note = addTextNote(context, seq, sent, senderId, receiverId2, message, roomID, receivers);
        }
        return note;
    }

    private void addNoteAndUpdate(Context context, String roomId, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addNoteToRecent(context, roomId, data);
    }

    private void addNoteAndList(Context context, String roomId, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addRoomIdToVoip(context, roomId, data);
    }

    /**
     * Full note save.
     */
    private void addNoteToRoom(Context context, String roomId, NoteMessage data, ArrayList receivers, boolean orderAsc) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addSentFileNote(context, roomId, data);

        if (orderAsc) {
            NoteFileData file = data.getFileData();
            saveNote(context, data);
        }
    }

    public final NoteMessage addTextNote(Context context, String seq, long sent, String senderId, String receiverId2, String message, String roomID, ArrayList receivers) {
        NoteMessage note = new NoteMessage();
        note.initTextNote(senderId, receiverId2, "0", message, sent, seq);

        addNoteAndRefresh(context, roomID, note, receivers);
        return note;
    }

    /**
     * Builds a note of the given type and stores it in the room.
     */
    public final NoteMessage addRendererNote(Context context, String seq, String senderId, long sent, String noteId2, String receiverId2, String message, String roomID, ArrayList receivers, String type) {
        if (message == null) message = "";

        NoteMessage note = new NoteMessage();
        note.initFileSendNoteWithType(noteId2, receiverId2, message, sent, seq, senderId, type);
        addNoteToRoom(context, roomID, note, receivers, false);
        return note;
    }

    public static String getNoteSummary(NoteMessage data) {
        return data != null ? getMimeType(data.getFileData()) : "";
    }

    public static void setSyncMode(int mode) {
        syncMode = mode;
        syncPending = true;
    }

    private static boolean isSyncPending() {
        return syncPending;
    }

    public final synchronized void updateNote(Context context, NoteMessage data) {
        NoteRoomDao.getInstance(context).deleteByMessage(data);
    }

    public final synchronized void updateNoteInRoom(Context context, String roomId, NoteMessage note) {
        if (NoteRoomDao.getInstance(context).updateRoomList(roomId, note) > 0) {
            NoteRoomListData info = (NoteRoomListData) roomInfoMap.get(roomId);
            String thumImgUrl = getThumbImgUrl(note);

            info.updateRoomInfo(note.getNoteType(), note.getRequestType(), note.getSenderId(), note.getReceiverId(), note.getUtcDate(), note.getDate(), thumImgUrl, note.getFileData());
            roomInfoMap.put(roomId, info);
        }
    }

    public final synchronized void deleteNote(Context context, NoteMessage data) {
        NoteRoomDao.getInstance(context).updateFilePath(data);
    }

    public final synchronized void deleteNoteData(Context context, NoteMessage data) {
        NoteRoomDao.getInstance(context).deleteByFilePath(data);
    }

    public final synchronized void reset(Context context) {
        clearAll();
        NoteDatabaseHelper.getInstance(context).getWritableDatabase();
        if (isSyncPending()) {
            if (syncMode == 1) NoteRoomDao.getInstance(context).fillEmptyReceivers();
            if (syncMode <= 2) NoteRoomDao.getInstance(context).clearReceivers();
        }
        syncPending = false;
        syncMode = 0;
        reloadFromDb();
    }

    public final synchronized ArrayList getNoteListForRoom(Context context, String roomId) {
        return getNoteList(context, roomId, (String) null);
    }

    public final void addNoteFromParcel(Context context, String roomId, NoteParcelable parcel, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addNoteWithRead(context, roomId, data, parcel.isReadFlag());
    }

    public final void addPendingNote(Context context, String roomId, NoteParcelable parcel, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addRecvFileNote(context, roomId, data, parcel.isReadFlag());
    }

    public final void addNoteWithName(Context context, String roomId, NoteMessage data, String receiverName) {
        ArrayList receivers = new ArrayList(1);
        receivers.add(receiverName);
        addNoteAndRefresh(context, roomId, data, receivers);
    }

    public final void addParcelNoteOffline(Context context, String roomId, NoteParcelable parcel, NoteMessage data, ArrayList receivers) {
        addOrUpdateNoteRoom(context, roomId, data, receivers);
        addReceivedNoteRead(context, roomId, data, parcel.isReadFlag());
    }

    public final synchronized boolean addOrUpdateNoteRoom(Context context, String roomId, NoteMessage data, ArrayList receivers) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("addOrUpdateNoteRoom ...roomId=" + roomId + " data=" + data.toString());
        }
        if (data == null) return false;

        if (roomInfoMap.containsKey(roomId)) {
            updateRoomNote(context, roomId, data);
        } else {
            long note_id = insertNoteList(context, roomId, data, receivers);

            if (note_id == -2L) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logErrorMessage("addOrUpdateNoteRoom 없는 노트그룹인줄 알았으나 추가에 실패했으므로 메모리를 다시 로드해서 널포인트 막고 업데이트한다.");
                }
                reloadFromDb();
                updateRoomNote(context, roomId, data);
            }
        }

        return true;
    }

    public final void setPendingCount(int count) {
        this.pendingCount = count;
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final String getCurrentRoomId() {
        return this.currentRoomId;
    }

    public final void setCurrentRoomId(String roomId) {
        this.currentRoomId = roomId;
    }

    public final synchronized String getSelfId() {
        return this.selfId;
    }

    public final synchronized void setSelfId(String ID) {
        this.selfId = ID;
    }

    public final boolean applyNoteRead(Context context, String senderID, String targetSeq) {
        if (!CodecUtils.isDigits(targetSeq) || targetSeq.equals("0"))
            return false;

        NoteRoomDao dao = NoteRoomDao.getInstance(context);
        String[] roomAndReceiver = dao.getRoomAndReceiver(targetSeq);
        if (roomAndReceiver != null) {
            NoteMessage data = applyReadCountToNote(roomAndReceiver[0], roomAndReceiver[1], targetSeq, senderID);
            if (data != null) {
                dao.updateReadCount(targetSeq, data);
            }
        }
        return true;
    }

    public final synchronized NoteMessage updateReadReceiverCount(String roomId, String targetSeq, String readers) {
        if (roomId == null || targetSeq == null) return null;
        ArrayList list = getNoteListForRoom(this.context, roomId);
        if (list == null) return null;
        for (int i = list.size() - 1; i >= 0; i--) {
            NoteMessage tmp = (NoteMessage) list.get(i);
            if (tmp == null || tmp.getNoteData() == null || !targetSeq.equals(tmp.getNoteData().getNoteSeq())) continue;
            if (readers.equals("%00")) {
                tmp.getNoteData().setReadReceiverCount(tmp.getReceiverCount());
            } else if (readers.contains(";")) {
                int count = readers.split(";").length;
                tmp.getNoteData().setReadReceiverCount(tmp.getReceiverCount() - count);
            } else {
                tmp.getNoteData().setReadReceiverCount(tmp.getReceiverCount() - 1);
            }
            return tmp;
        }
        return null;
    }

    public final synchronized void setReadCount(String file_key2, int readcount) {
        DebugLog.logErrorMessage("NoteDataManager 에서 안읽은 쪽지 갯수 호출됨!!!!!!!! roomId=" + file_key2 + ", count=" + readcount);
        readCountMap.put(file_key2, readcount);
    }

    public final synchronized int getReadCount(String file_key) {
        return readCountMap.containsKey(file_key) ? ((Integer) readCountMap.get(file_key)).intValue() : 0;
    }

    public final synchronized int getTotalReadCount() {
        int readCount = 0;
        for (String key : (Set<String>) readCountMap.keySet()) {
            readCount += ((Integer) readCountMap.get(key)).intValue();
        }
        return readCount;
    }

    private long insertNoteList(Context context, String roomId, NoteMessage data, ArrayList receivers) {
        int count = receivers.size();
        StringBuilder receiversTemp = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                receiversTemp.append((String) receivers.get(i));
            } else {
                receiversTemp.append((String) receivers.get(i) + ";");
            }
        }

        long note_id = NoteRoomDao.getInstance(context).insertRoomList(roomId, receiversTemp.toString(), data);

        if (note_id > 0L) {
            int nKey = (int) note_id;
            String receivers2 = receiversTemp.toString();

            int chatRoomType = normalizeNoteType(data.getNoteType());

            String nDate = "";
            if (data != null && data.getNoteType() == 18 && data.getFileData() != null) nDate = data.getFileData().getOrgMimeType();

            int thumbType = normalizeReadType(data.getRequestType());

            String thumbUrl = getThumbImgUrl(data);

            NoteRoomListData info = new NoteRoomListData(nKey, roomId, receivers2, null, chatRoomType, thumbType, data.getSenderId(), data.getReceiverId(), data.getUtcDate(), data.getDate(), thumbUrl, nDate);
            roomInfoMap.put(roomId, info);
        }
        return note_id;
    }

    public final synchronized boolean addReceivedNoteRead(Context context, String roomId, NoteMessage data, boolean isRead) {
        return insertInfoNote(context, roomId, data, true, isRead);
    }

    public final synchronized boolean addRecvFileNote(Context context, String roomId, NoteMessage data, boolean isRead) {
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("addRecvFileNote ...roomId=" + roomId + ", data=" + data + ", sort=true, isRead=" + isRead);
        }
        if (data == null || roomId == null) return false;

        if (data.getNoteData() != null
                && NoteRoomDao.getInstance(context).insertFileRoomFull(((NoteRoomListData) roomInfoMap.get(roomId)).getRoomIdNo(), data, isRead) > 0L) {
            if (noteListMap.containsKey(roomId)) {
                ((ArrayList) noteListMap.get(roomId)).add(data);
                Collections.sort((List) noteListMap.get(roomId), new NoteListComparator());
            }
            return true;
        }
        return false;
    }

    private synchronized void addSentFileNote(Context context, String roomId, NoteMessage data) {
        DebugLog.logTraceMessage("addSentFileNote ...roomId=" + roomId + ", data=" + data);
        if (data != null && roomId != null) {
            int nKey = ((NoteRoomListData) roomInfoMap.get(roomId)).getRoomIdNo();

            long note_id = NoteRoomDao.getInstance(context).insertFileRoom(nKey, data);

            if (note_id > 0L) {
                if (noteListMap.containsKey(roomId)) {
                    ((ArrayList) noteListMap.get(roomId)).add(data);
                    Collections.sort((List) noteListMap.get(roomId), new NoteListComparator());
                } else {
                    ArrayList temp = new ArrayList();
                    temp.add(data);
                    Collections.sort(temp, new NoteListComparator());
                    noteListMap.put(roomId, temp);
                }
            }
        }
    }

    private synchronized void addRoomIdToVoip(Context context, String roomId, NoteMessage data) {
        DebugLog.logDebugMessage("addRoomIDToVoIP ...roomId=" + roomId + ", data=" + data);
        if (data != null && roomId != null) {
            long note_id = NoteRoomDao.getInstance(context).insertVoipRoom(((NoteRoomListData) roomInfoMap.get(roomId)).getRoomIdNo(), data);
            DebugLog.logDebugMessage("result=" + note_id);

            if (note_id > 0L) {
                if (noteListMap.containsKey(roomId)) {
                    ((ArrayList) noteListMap.get(roomId)).add(data);
                    Collections.sort((List) noteListMap.get(roomId), new NoteListComparator());
                } else {
                    ArrayList temp = new ArrayList();
                    temp.add(data);
                    Collections.sort(temp, new NoteListComparator());
                    noteListMap.put(roomId, temp);
                }
            }
        }
    }

    private void reloadFromDb() {
        HashMap mapCount = NoteRoomDao.getInstance(context).countUnreadByRoom();
        HashMap map = NoteRoomDao.getInstance(context).getRoomListMap();
        this.readCountMap = mapCount;
        this.roomInfoMap = map;
    }

    public final synchronized NoteRoomListData getRoomInfo(String file_key) {
        return roomInfoMap.containsKey(file_key) ? (NoteRoomListData) roomInfoMap.get(file_key) : null;
    }

    public final int getRoomInfoId(String roomId) {
        if (roomInfoMap != null && roomInfoMap.containsKey(roomId)) {
            NoteRoomListData data = (NoteRoomListData) roomInfoMap.get(roomId);
            return data.getRoomIdNo();
        } else {
            return -1;
        }
    }

    public final synchronized void removeRoomInfo(Context context, String roomId) {
        long nResult = NoteRoomDao.getInstance(context).deleteRoomList(roomId);

        if (nResult > 0L && roomInfoMap.containsKey(roomId)) roomInfoMap.remove(roomId);
    }

    public final synchronized void removeReadCount(String roomId) {
        if (readCountMap.containsKey(roomId)) readCountMap.remove(roomId);
    }

    public final synchronized void removeNoteList(String roomId) {
        if (noteListMap.containsKey(roomId)) noteListMap.remove(roomId);
    }

    public final synchronized ArrayList getAllRoomInfos() {
        ArrayList roomTemp = new ArrayList();
        if (roomInfoMap != null) {
            for (String key : (Set<String>) roomInfoMap.keySet()) {
                roomTemp.add((NoteRoomListData) roomInfoMap.get(key));
            }
            return roomTemp;
        } else {
            return roomTemp;
        }
    }

}
