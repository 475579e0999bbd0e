package com.drabenia.android.nateon.lib.net;

import com.drabenia.android.nateon.lib.data.model.VCardResult;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

import java.util.ArrayList;

/**
 * Implementations carry all behavior. Nothing in this interface fixes argument ranges or call
 * order.
 */
public interface NetCommands
{

    void requestCount(int i);

    void setLocale(char szKeyboardId);

    String getSessionId();

    void setBoxFlag(char box, String name, boolean value);

    /**
     * Raw ArrayList parameters carry no element type, so callers and implementations must agree on
     * what each list holds. This applies to every ArrayList parameter below.
     */
    void setBoxLists(char box, java.util.ArrayList names, java.util.ArrayList hosts, java.util.ArrayList nates, int receiveAll);

    void requestBoxItem(int txnId, char box, String starSocialId, String profileUrl, String nickname, String honorificName, int honorificId);

    void requestIntPair(int txnId, int expire);

    void requestIntTriple(int txnId, int sexIcon, int i2);

    /**
     * Arrays and lists here come with a separate count, and nothing in the signature ties that
     * count to the array length. The same holds for the other array-plus-count methods.
     */
    void requestListWithNames(int txnId, int partnerClass, int partnerLevel, boolean honorific,
           int honorificId, String[] objs, int size);

    void requestFullList(int txnId, int partnerClass, int partnerLevel, boolean honorific,
           String partnerStarSocialId, String honorificName, int honorificId, java.util.ArrayList partners, boolean added, int count);

    void requestLong(int txnId, long filterEndTime);

    void requestVCard(int txnId, VCardResult contacts, int count);

    void requestString(int txnId, String requestId);

    void requestStringInt(int txnId, String starSocialId, int budyId);

    void requestStringFlags(int txnId, String listId, int sid, int buddyId, int expire,
           boolean listNotFound, int expireCount);

    /**
     * Several booleans in a row are positional. Swapping two still compiles, so check argument
     * order at each call.
     */
    void requestStringBooleans(int txnId, String noteRevision, boolean ngPch, boolean isUseDevice,
           boolean isShowIcon, int count);

    void requestNotes(int txnId, String starSocialId, Note[] contacts, int count);
    
    void requestListInt(int txnId, java.util.ArrayList starSocialIds, int sid);

    void requestListString(int txnId, java.util.ArrayList starSocialIds, int showindex, String srcId);

    
    void setFlag(int what, boolean flag);

    void requestFlaggedList(int txnId, boolean isMine, java.util.ArrayList list, boolean ng, String blockId);

    void requestBoolStrings(int txnId, boolean descending, boolean noname, String scrollUrl, String strLinkId);

    /**
     * Six booleans are followed by two Strings. The order is easy to confuse, and the compiler
     * will not catch a swap.
     */
    void requestBoolFlags(int txnId, boolean notesRevisionsChanged, boolean capabilitiesChanged, boolean favoritesChanged, boolean capabilitiesRevisionChanged, boolean buddySubChanged, boolean notesTiny, String htmlAddress, String expirationTime);

    void requestNoteGroups(int txnId, NoteGroupListResult[] groups, int count);

    void requestNoteBundles(int txnId, NoteGroupBundleListResult[] notesBundleList, int count);

    void requestStringArray(int txnId, String[] emoticonVersion, int count);

    void requestTimed(long timestamp, String refCookie, String photo, String uniqueId, int urlKind);

    void sendNote(Note note);

    void sendMeta(PacketMeta packetMeta);

    void sendIncoming(IncomingPacket packet);

    void requestByName(String methodName);

    void requestNamedInt(String methodName, int userStatus);

    void requestNamedPair(String methodName, String profileMessage);

    void requestNamedFull(String methodName, String sessionId, String sendId, int flags, int texts);

    void requestNamedFlag(String methodName, String netServerAddr, boolean blocked);

    void requestNamedList(String methodName, java.util.ArrayList invokedStartSocialId);

    /**
     * paramTypes and params are separate arrays, and nothing in the signature keeps them the same
     * length.
     */
    void invokeMethod(String methodName, Class[] paramTypes, Object[] params);

    void requestList(java.util.ArrayList requestParams);

    void requestListWithCount(java.util.ArrayList defaultNote, int flags);

    void setEnabled(boolean enabled);

    void setEnabledWith(boolean enabled, int flags);

    /**
     * noteCount, putEntNoteCount and putEntNoteIds are independent. The signature does not tie the
     * count to either array's length.
     */
    void requestComplex(boolean fetchAllNotes, String versionTag, int noteCount, boolean newNotesAvailable, int[] putEntNoteCount, String[] putEntNoteIds);

    void requestArray(String[] channels, int oldVersion, int refreshFacebookFeedFrequency);

    /**
     * Lifecycle calls. This interface sets no order among reset, start, pause, resume, quit and
     * open.
     */
    void reset();

    void start();

    void pause();

    void resume();

    void quit();

    void open();

	String getNickname();

	void setServer(String server);

	String getValueFor(String name);

	String getServer();

	void requestById(int i);

	void getIntPair(int id, int arg);

	void getByName(String name);

	void editIntPair(int id, int arg0);

	void editByName(String name);

	void editNamedInt(String keyword, int pos);

	String getLocale();

	String getVersion();

	void fetchIntPair(int id, int pos);

	void fetchByName(String name);

	void updateInts(int id, int arg);

	void updateIntTriple(int id, int start, int count);

	void updateNamed(int id, String extra);

	void updateList(int id, ArrayList string, int count);

	void updateStringInt(String fileName, int fileSize);

	void updateStringPair(String status, String uid);

	void updateListCount(ArrayList list, int count);

	void updateFlag(boolean isAcceptVerbose, int interval);

	void clearById(int id);

	void isReady();

	String getStatus();

	void hideIntPair(int arg0, int pos);

	void hideByName(String name);

	void clearIntPair(int id, int pos);

	void clearNamed(int id, String extra);

	void clearList(int id, ArrayList string, int count);

	void clearByName(String name);

	void clearNamedInt(String code, int arg1);

	void clearNamedPair(String type, String id);

	void clearListCount(ArrayList list, int avatar);

	void clearFlag(boolean isNoPublish, int interval);

	void update();

	void wipe();

	void verify();

	String getDeviceName();

	void deleteIntPair(int arg0, int pos);

	void deleteNamed(int id, String key);

	void deleteByName(String name);

	void deleteNamedInt(String key, int value);

	void deleteList(ArrayList selectedFileIDs, int selectedCount);

	boolean isAvailable();

	void kick();

	void leave();

	void initialize();

	void initializeWith(String buildMode);

	void joinAll();

	void markAll();
	
}
