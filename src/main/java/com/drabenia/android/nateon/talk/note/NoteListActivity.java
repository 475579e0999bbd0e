/*
 * Runs one conversation room screen. It works out the room and its participants from launch extras
 * or saved state, loads that room's notes from NoteDataManager into a ListView, and sends text,
 * file, info and cloud-content notes. Each send first adds a local record and then broadcasts a
 * send request that carries the same time-based message ID. Room updates arrive through a
 * NoteBroadcastReceiver registered during room setup. Several package-private methods
 * (loadMoreNotes, refreshListAfterLoad, sendReadConfirm, markNoteFailed and others) stay reachable
 * for the task and listener classes that are built with this activity. The input bar switches
 * between the soft keyboard and an emoticon panel by pinning or resizing the list layout's height,
 * and onCreate must finish initViewsAndRoom before any send path runs.
 */
package com.drabenia.android.nateon.talk.note;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyNameComparator;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.friendadd.FriendAddButton;
import com.drabenia.android.nateon.talk.common.friendadd.FriendAddListener;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.Dialogs;
import com.drabenia.android.nateon.talk.common.dialog.NewRoomNoteDialog;
import com.drabenia.android.nateon.talk.file.FileBoxItemData;
import com.drabenia.android.nateon.talk.file.VideoViewerActivity;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.note.layout.EmoticonEditText;
import com.drabenia.android.nateon.talk.note.layout.ListProgressLayout;
import com.drabenia.android.nateon.talk.note.layout.NoteHeaderLayout;
import com.drabenia.android.nateon.talk.note.layout.NoteHeaderListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteData;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.note.NoteListComparator;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.image.ImageViewerActivity;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.noti.NotiManager;
import com.drabenia.android.nateon.talklib.settings.AppLock;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.tcloud.TCloudActivity;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One object serves as the click, key, touch, scroll and editor listener for its own views, and
 * also as the callback target for adapter rows, the header layout and the friend-add buttons. That
 * is why onClick, onKey and onTouch switch on the view ID.
 */
public class NoteListActivity extends BaseNateOnActivity
    implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AbsListView.OnScrollListener,
                TextView.OnEditorActionListener, FriendAddListener, NoteTextListener, NoteItemListener, NoteItemCallback, NoteHeaderListener {
	
    /**
     * Codes 0 to 8 go to startActivityForResult and are dispatched in onActivityResult.
     * REQUEST_PICK_IMAGE and REQUEST_PICK_VIDEO are also passed to sendFile as the message type.
     * REQUEST_SEND_FILE is never a request code here: sendFileUri treats it as a marker meaning
     * "derive the message type from the file's MIME type".
     */
    public static final int REQUEST_CAPTURE_IMAGE          = 0;
    public static final int REQUEST_CAPTURE_VIDEO          = 1;
    public static final int REQUEST_PICK_IMAGE             = 2;
    public static final int REQUEST_PICK_VIDEO             = 3;
    public static final int REQUEST_PICK_FILE               = 4;
    public static final int REQUEST_SEND_FILE               = 5;
    public static final int REQUEST_IMAGE_VIEW              = 6;
    public static final int REQUEST_VIDEO_VIEW              = 7;
    public static final int REQUEST_FILE_BROWSE             = 8;

    /**
     * Request codes kept far above the 0 to 8 media range, so the two groups cannot collide in the
     * onActivityResult switch.
     */
    public static final int REQUEST_SELECT_BUDDIES = 4112;
    public static final int REQUEST_FINGER_PAINT   = 4113;
    public static final int REQUEST_PICK_CONTACT   = 4114;
    public static final int REQUEST_TCLOUD = 4115;
    
	/**
	 * Set to this in onCreate before any other setup, so helpers that take a Context (NoteRoomDao,
	 * Toast, dialogs) can be called from any method that runs afterwards.
	 */
	Context context;
    InputMethodManager inputMethodManager = null;
    KeyguardManager keyguardManager = null;
    /**
     * Set on ACTION_DOWN over the list and cleared by onScrollStateChanged. A touch that turns
     * into a scroll therefore does not close the keyboard or emoticon panel on ACTION_UP.
     */
    private boolean touchDown = false;
    boolean isListEnd = false; //리스트 끝에서 마지막 아이템 보이는 상태인지 여부

    /**
     * Filled by onKeyword from a list row and read by copyToClipboard when the context menu's copy
     * item is picked. While it stays null, the copy item reports that it was not handled.
     */
    private String copyText = null;


    /**
     * Read from the "Use_Shortcut" extra. When true, restoreRoomState requires a global login and
     * enables the app lock, and onBackPressed returns to MainActivity instead of just finishing.
     */
    private boolean useShortcut = false;
    /**
     * T-cloud, 파일박스로부터 호출되었는지 여부
     */
    private boolean fromTCloud      = false;
    /**
     * 알림으로부터 호출되었는지 여부
     */
    private boolean fromNotification = false;
    /**
     * 대화 목록 화면을 거쳐 들어왔는지 여부
     */
    private boolean fromMainTask = false;
    /**
     * Read once in initNoteViews. The key listener is only attached when this is true, and
     * onEditorAction checks it again before sending.
     */
    private boolean enterSends = false;
    /**
     * 친구 정보 화면을 이미 띄웠는지 여부
     */
    private boolean mInviteShown = false;

    /**
     * Activity가 화면에 보여지는 상태인지 여부
     */
    boolean resumed = false;

    /**
     * 카메라로 촬영한 이미지가 저장될 경로
     */
    String tempFilePath = null;

    /**
     * 대화 주인 ID
     */
    String myId = "";
    /**
     * 대화 주인 이름
     */
    private String myName = "";
    /**
     * 대화방 Seq No.
     */
    int roomSeqNo = 0;
    /**
     * 검색어
     */
    String searchWord = null;
    /**
     * 대화방 ID
     */
    String roomId = null;
    /** 대화 상대 ID */
    private String receiverKey = null;
    /**
     * 대화 상대 목록
     */
    ArrayList buddyList = null;
    /**
     * 대화 상대 ID 목록
     */
    ArrayList receiverIdList = null;
    /**
     * 메시지 개수, 더보기 처리시 필요
     */
    private int totalNoteCount = 0;
    /**
     * 메시지 정보
     */
    ArrayList noteList = null;
    /**
     * 쪽지 발송 시 필요한 쿠키
     */
    String cookie = "";

    /**
     * 대화 내역 리스트 어댑터
     */
    NoteListAdapter noteListAdapter = null;

    /**
     * Main-thread handler used to post the show-keyboard, hide-keyboard and reload runnables, so
     * they run after the current click handling and layout changes complete.
     */
    private Handler handler = new Handler();

    /**
     * 상단 프로그레스
     */
    ListProgressLayout headerView = null;
    /**
     * 대화 상대 프로파일 레이아웃
     */
    private NoteHeaderLayout headerLayout = null;
    /**
     * 대화 상대 목록의 좌우 스크롤을 위한 레이아웃
     */
    private HorizontalScrollView buddyScrollView = null;
    /**
     * Row inside buddyScrollView. updateBuddyHeader clears it and adds one FriendAddButton for
     * each group member other than the current user.
     */
    private LinearLayout buddyContainer = null;
    /**
     * 대화 목록 외부 레이아웃
     */
    LinearLayout noteListLayout = null;

    /**
     * 메시지 리스트 뷰
     */
    ListView noteListView = null;
    /**
     * 이모티콘 선택 어댑터
     */
    private EmoticonAdapter emoticonAdapter = null;
    /**
     * 이모티콘 메인 레이아웃
     */
    RelativeLayout emoticonLayout = null;
    /**
     * 이모티콘 선택기
     */
    private GridView emoticonGrid = null;
    /**
     * 신규 메시지 도착 미리보기 레이아웃과 텍스트
     */
    LinearLayout newMessageLayout = null;
    /**
     * Banner text built as "sender : body" by updateNewMessageBanner.
     */
    TextView newMessageText = null;
    /**
     * 메시지 입력기
     */
    EmoticonEditText inputEditText = null;

    /**
     * 친구 추가 버튼
     */
    private LinearLayout addFriendButton = null;
    /**
     * 전송 버튼
     */
    private LinearLayout sendButton = null;
    /**
     * 이모티콘 버튼
     */
    private LinearLayout emoticonButton = null;
    /**
     * 이모티콘 버튼 이미지
     */
    private ImageView emoticonToggle = null;
    /**
     * 확장 메뉴 버튼
     */
    private LinearLayout extraAddButton = null;

    /**
     * Soft-key helpers on the emoticon panel: onClick maps them to inserting a space, deleting one
     * character, and inserting the platform line separator.
     */
    ImageButton spaceButton = null;
    ImageButton backButton = null;
    ImageButton enterButton = null;

    /**
     * 확장 기능 메뉴
     */
    ArrayAdapter extraMenuAdapter = null;
    /**
     * Built on the first showExtraDialog call and reused afterwards, so the menu items are fixed
     * by whatever extraMenuAdapter held at that moment.
     */
    private AlertDialog extraDialog = null;
    /**
     * 닫기 프로그레스
     */
    ProgressDialog progressDialog = null;
    /**
     * 토스트 메시지
     */
    private Toast toast = null;

    /**
     * 더 가져올 메시지가 있는지 여부
     */
    private boolean loadMoreEnabled = true;
    /**
     * 추가 메시지 가져오기 태스크
     */
    LoadNotesTask loadMoreTask = null;
    /**
     * 리프레시 타이머 간격
     */
    long scrollDelay = 2000L;
    /**
     * 리프레시 타이머 핸들러
     */
    private Handler scrollHandler = new Handler();
    /**
     * 읽음 확인 전송 태스크
     */
    SaveNotesTask readConfirmTask = null;
    /**
     * 대화목록 갱신용 브로드캐스트 수신기
     */
    private NoteBroadcastReceiver noteReceiver = null;

    
    /**
     * Clears the remembered current room before finishing. A later entry into another room then
     * finds no remembered room and does not trigger the new-room dialog in restoreRoomState.
     */
    private void leaveRoom() {
        NoteDataManager.getInstance(this).setCurrentRoomId(null);
        finish();
    }

    private void openContactPicker() {
    	TalkIntentLauncher.startIntroActivity(this);
    }

    /**
     * The dialog is only shown while the activity is not finishing, because showing a dialog on a
     * finishing activity's window can throw a window-leak or bad-token error.
     */
    private void confirmTCloudLoad() {
		ConfirmDialog dialog = new ConfirmDialog(context, R.string.set_tcloud, R.string.set_tcloud_auth_10);
		dialog.setButtonTexts(
    			context.getString(R.string.yes),
    			context.getString(R.string.no),
    			new ConfirmDialogButtonListener(this));
    	
    	if (!isFinishing())
    		dialog.show();		
	}

    /**
     * When the panel is already open: the icon reverts, the panel slides down, and if the keyboard
     * is hidden the list height is pinned and the keyboard is requested through a posted runnable.
     * Otherwise the icon becomes a keyboard, any open keyboard is hidden after the list is resized
     * to the full visible height, and the panel slides up.
     */
    private void toggleEmoticonPanel() {
        // 이모티콘 입력창 열려 있음
        if(emoticonLayout.getVisibility() == View.VISIBLE) {
            emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_emoticon_01);
            // 이모티콘 사라짐
            slideEmoticonPanel(false);

            // 키패드는 안보임
            if(!isKeyboardShown()) {
                // Pinning the list to its current pixel height keeps it from jumping while the
                // panel animates away and the keyboard takes its place.
                fixInputHeight();
                slideEmoticonPanel(true);
                // 키보드 올라오게.
                handler.post(new ShowSoftInputRunnable(this));
            }
        } else {
            // 키보드 아이콘
            emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_keyboard);
            // 키패드 보임
            if(isKeyboardShown()) {
                // Stretching the list to the visible frame height before the keyboard hides leaves
                // space for the panel that is about to appear.
                resizeForKeyboard();
                handler.post(new HideSoftInputRunnable(this));
            }
            // 이모티콘 나타남
            emoticonLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animation.setAnimationListener(new NoteListAnimationEndListener(this));
            emoticonLayout.startAnimation(animation);
        }
    }

    /**
     * Same slide-up as the closed-panel branch of toggleEmoticonPanel, without changing the toggle
     * icon or the keyboard.
     */
    private void showEmoticonPanel() {
        emoticonLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animation.setAnimationListener(new NoteListAnimationEndListener(this));
        emoticonLayout.startAnimation(animation);
    }

    /**
     * Drops both the in-memory list and NoteDataManager's cached list for this room, but only when
     * no message is still in progress. A room with a pending send keeps its cache, so that message
     * is still there when the room is reopened.
     */
    private void clearClosedNotes() {
        // 전송 중인 쪽지가 없을 때만 대화목록 캐시 삭제
        if(noteList!=null) {
            boolean find = false;
            for(int i=0; i<noteList.size(); i++) {
                NoteFileData fileData = ((NoteMessage)noteList.get(i)).getFileData();
                NoteData noteData = ((NoteMessage)noteList.get(i)).getNoteData();
                // The scan stops at the first entry that is either a file record with trans type
                // 259 or a text record with data type 4. Finding one keeps the cache.
                if(fileData != null && fileData.getFileTransType() == 259) {
                    find = true; // 전송 중인 파일
                    break;
                } else if(noteData != null && noteData.getNoteDataType() == 4) {
                    find = true; // 전송 중인 텍스트
                    break;
                }
            }

            if(find == false) {
                noteList = null;
                NoteDataManager.getInstance(this).removeNoteList(roomId);
            }
        }
    }

    /**
     * Creates the dialog lazily and reuses it until hideProgressDialog discards it. Its key
     * listener is a NoteListBackKeyListener bound to this activity.
     */
    final void showProgressDialog() {
        if(!isFinishing()) {
            if(progressDialog == null){
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.message_close_progress));
                progressDialog.setOnKeyListener(new NoteListBackKeyListener(this));
            }
            progressDialog.show();
        }
    }

    /**
     * Setting the field to null means the next showProgressDialog builds a fresh dialog rather
     * than reusing one that was dismissed.
     */
    final void hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Starts a DeleteNotesTask bound to this activity. It is reached from the options menu's close
     * item.
     */
    private void startCloseMessage() {
        new DeleteNotesTask(this).execute();
    }
    
    

    /**
     * The null-task check allows only one LoadNotesTask at a time. onScroll applies the same guard
     * before starting its own task.
     */
    private void startLoadMore() {
        if(loadMoreTask == null && loadMoreEnabled) {
            loadMoreTask = new LoadNotesTask(this);
            loadMoreTask.execute();
        }
    }

    /**
     * Reads the next older page from NoteRoomDao, using the current list size as the offset. It
     * prepends the page, re-sorts the whole list with NoteListComparator and returns the page. It
     * returns null when the list is empty, when the page is empty (which also disables further
     * paging), or when an exception is logged.
     */
    final ArrayList loadMoreNotes() {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logErrorMessage("getMoreList getRefIds()...." + getReceiverKey());
            DebugLog.logErrorMessage("mReceiverIdList.size()...." + receiverIdList.size());
        }

        ArrayList nodeDatas = null;
        NoteRoomDao noteRoomHelper = NoteRoomDao.getInstance(this);

        try {
            if(noteList != null && noteList.size() > 0) {
                NoteMessage msgData = (NoteMessage)noteList.get(0);
                // roomSeqNo selects the room in NoteRoomDao. noteList.size() tells the query how
                // many notes are already held; for example, with 40 held the page starts after
                // those 40.
                int loadCount = roomSeqNo;
                // The timer of the oldest loaded message is stopped before the list is reordered
                // by the insert and sort.
                msgData.stopTimer();
                nodeDatas = noteRoomHelper.getMessages(loadCount, noteList.size(), getReceiverKey());

                // A non-empty page keeps paging enabled. An empty page sets loadMoreEnabled false,
                // which stops onScroll and startLoadMore from starting more tasks.
                if(nodeDatas != null && nodeDatas.size() > 0) {
                    noteList.addAll(0, nodeDatas);
                    Collections.sort(noteList, new NoteListComparator());
                    loadMoreEnabled = true;
                    return nodeDatas;
                }
                loadMoreEnabled = false;
            } else {
                nodeDatas = null;
            }
        } catch(Exception e) {
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
        }

        return nodeDatas;
    }

    /**
     * Marks the room read only when it has a sequence number, the screen is resumed, and the
     * keyguard is not restricting input. A null keyguardManager counts as unlocked. It clears the
     * unread count, cancels message notifications and broadcasts the room number as a read
     * request.
     */
    final void notifyRoomRead() {
        if(roomSeqNo != 0) {
            if(resumed == true && (keyguardManager == null || keyguardManager.inKeyguardRestrictedInputMode() == false)) {
                NoteDataManager.getInstance(this).removeReadCount(roomId);

                NotiManager.getInstance(this).cancelMsgAndMvoipNoti();

                Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTEROOM_MACK");
                local.putExtra("NoteRoomNo", roomSeqNo);
                sendBroadcast(local);
            }
        }
    }

    /**
     * Recreates the handler if stopRefreshTimer discarded it, then schedules one ReloadTask after
     * scrollDelay milliseconds, which is 2000 by default.
     */
    final void startRefreshTimer() {
        if(scrollHandler == null) {
            scrollHandler = new Handler();
        }
        scrollHandler.postDelayed(new ReloadTask(this), scrollDelay);
    }

    /**
     * Discards the handler and restores scrollDelay to 2000 ms, so the next startRefreshTimer
     * (from onResume) starts with a fresh handler and the default delay.
     */
    final void stopRefreshTimer() {
        if(scrollHandler != null) {
            scrollHandler.removeMessages(0);
            scrollHandler = null;
            scrollDelay = 2000L;
        }
    }

    /**
     * Cancelling with interruption and then clearing the field lets startReadConfirm create a new
     * task afterwards.
     */
    private void cancelReadConfirm() {
        if(readConfirmTask != null) {
            readConfirmTask.cancel(true);
            readConfirmTask = null;
        }
    }

    /**
     * Registers for the same actions that restoreRoomState registers. noteReceiver holds only one
     * receiver at a time, and onDestroy unregisters whichever one is stored there.
     */
    private void registerNoteReceiver() {
        noteReceiver = new NoteBroadcastReceiver(this);
        final IntentFilter filter = new IntentFilter();

        filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TICKET");
        filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_SENT");
        filter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
        filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");

        filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALARM_NOTE_READ");
        filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_READ_CONFIRM");

        filter.addAction(Intent.ACTION_USER_PRESENT);

        filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_NOTIFY");
        filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID");

        registerReceiver(noteReceiver, filter);
    }

    private void unregisterNoteReceiver() {
        if(noteReceiver != null) {
            unregisterReceiver(noteReceiver);
        }
    }

    /**
     * Turns one cloud content item into a rich note. It derives a unique local file name, guesses
     * the MIME type from the item name and builds a link tag, then adds the local record and
     * broadcasts a file-send request under the same messageId. It returns null, and broadcasts
     * nothing, when contentData is null.
     */
    private NoteMessage sendTCloudFile(long messageId, TCloudContentData contentData, String memoNo) {
        NoteMessage nodeData = null;

        if(contentData != null) {
            String linkUrl = contentData.sharableUrl;
            String itemName = contentData.fileName;
            String itemSeq = contentData.fileName;
            String thumnailUrl = contentData.thumbnailPath;
            String fileExpireTime = contentData.dueDate;
            String itemSize   = contentData.originalFileSize;

            NoteFileData fileData = new NoteFileData();
            // applyUniqueFileName may return a different NoteFileData, so the local name is read
            // from the returned object and not from the one built here.
            fileData.setOrgFileNameAndLocalName(itemSeq);
            fileData = NoteDataManager.getInstance(this).applyUniqueFileName(fileData);

            String localFileName = fileData.getLocalFileName();
            String fileMimeType = NoteDataManager.guessMimeType(itemSeq);
            String receiverKey = getReceiverKey();

            NoteDataManager.getInstance(this);
            // The link tag carries the sharable URL, thumbnail, local name, MIME type, size,
            // expiry and memo number. The same tag string goes into both the local record and the
            // broadcast.
            String fileLinkTag = NoteDataManager.buildLinkTag( linkUrl , linkUrl
                    , thumnailUrl , localFileName , fileMimeType, itemSize, fileExpireTime, memoNo);


            // The sender label passed here is the literal "T-cloud". Cookie, roomId and
            // receiverIdList must already be set up by restoreRoomState and initViewData.
            nodeData = NoteDataManager.getInstance(this).addRichNote(this, myId
                    , receiverKey, messageId, fileLinkTag, linkUrl, memoNo, "T-cloud" , linkUrl
                    , thumnailUrl , localFileName , fileMimeType, itemSize, "T-cloud", cookie, roomId, receiverIdList);

            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("### 티클라우드 파일 쪽지 전송 요청==========================");
            }
            // The MessageID extra repeats messageId, so a later result for this send can be
            // matched back to the local record, for example by markNoteFailed.
            Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING");
            local.putExtra("Target", receiverKey);
            local.putExtra("MemoType", getMemoType());
            local.putExtra("Cookie", getCookie());
            local.putExtra("MessageID", messageId);
            local.putExtra("Text", itemSeq);
            local.putExtra("FileLinkTag", fileLinkTag);
            local.putExtra("FileName", localFileName);

            context.sendBroadcast(local);
        }

        return nodeData;
    }

    /**
     * Resolves a content URI through the media DATA column using an activity-managed cursor. If
     * the cursor is null or empty, it falls back to the URI's own path, which works for file URIs.
     * Any exception, including one from a null URI, is logged and yields null.
     */
    private String getPathFromUri(Uri uri) {
        // 콘텐트 URI로부터 파일 경로 얻기
        String filePath = null;

        try {
            String[] projection = new String[] {
                    MediaStore.Files.FileColumns.DATA
            };
            Cursor cursor;
            cursor = managedQuery(uri, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            } else {
                filePath = uri.getPath();
            }
        } catch (Exception e) {
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
        }

        return filePath;
    }

    /**
     * Uses the user's nickname for their own notes. For others it uses the buddy's name, then the
     * buddy ID when the name is null, then the raw sender ID when the buddy is unknown.
     * updateNewMessageBanner repeats the same chain inline.
     */
    private String getSenderName(NoteParcelable nodeInfo) {
        String senderName;

        if(nodeInfo.senderId.equals(myId)) {
            senderName = SettingHelper.getNickname(this);
        } else {
            Buddy sender = BuddyManager.getInstance(this).getBuddy(nodeInfo.senderId);

            if(sender != null) {
                senderName = sender.getBuddyName();
                if(senderName == null) {
                    senderName = sender.getBuddyID();
                }
            } else {
                senderName = nodeInfo.senderId;
            }
        }
        return senderName;
    }

    /**
     * Builds receiverIdList only when it is null or empty, so later calls return the existing
     * list. For example, buddies x and y with myId "me" give [x, y, me]; with an empty myId the
     * result is just [x, y]. restoreRoomState hashes this list, including myId, into roomId before
     * it removes myId again.
     */
    private ArrayList buildReceiverList(String myId, String myName, ArrayList buddyList) {

        // 대화 상대 ID 목록에 나를 포함해서 생성
        if(receiverIdList == null || receiverIdList.size() == 0) {
            if(buddyList != null) {
                int size = this.buddyList.size();

                if(myId == null || ("").equals(myId)) {
                    receiverIdList = new ArrayList(size);
                } else {
                    receiverIdList = new ArrayList(size+1);
                }
                for(int i=0; i<size; i++) {
                    receiverIdList.add(((Buddy)buddyList.get(i)).getBuddyID());
                }
                //현재 사용자 추가
                if(myId != null && !("").equals(myId)) {
                    receiverIdList.add(myId);
                }
                //대화 상대가 나 자신인 경우
                if(buddyList.size() == 1 &&((Buddy)buddyList.get(0)).getBuddyID().equals(myId)) {
                    ((Buddy)buddyList.get(0)).setBuddyName(myName);
                }
            }
        }

        return receiverIdList;
    }

    /**
     * Reached when the input field is tapped. An open panel slides down with the keyboard
     * requested. When neither the panel nor the keyboard is showing, the list follows new rows
     * only if the user was already at the end, is resized for the keyboard, and is reloaded in a
     * posted runnable.
     */
    private void toggleInputMode() {
        if(emoticonLayout.getVisibility() == View.VISIBLE) {
            emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_emoticon_01);
            fixInputHeight();
            slideEmoticonPanel(true);
        } else {
            if( !isKeyboardShown() ) {// 키패드가 보이지 않을 때만 처리.
            	if(isListEnd) {
                    //최신 대화를 보고 있을 때는 따라간다.
                    scrollToBottom(true);
                    scrollToLast();
                } else {
                    //과거 대화를 보고 있을 때는 따라가지 않는다.
                    scrollToBottom(false);
                }
                
                resizeForKeyboard();
                handler.post(new ReloadNoteListRunnable(this));
            }
        }
    }

    /**
     * Reusing one Toast means a second message replaces the text of a toast already on screen
     * instead of queuing behind it.
     */
    private void showToast(int resId) {
        if(toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * Finds the first message with the given ID, stops its timer and sets its data type to 3. IDs
     * are the send times from currentTimeMillis, so this matches the record created by the send
     * call that used that time.
     */
    final void markNoteFailed(long messageId) {
        //해당 쪽지 상태 실패처리
        Iterator iterator = noteList.iterator();
        while(iterator.hasNext()) {
            NoteMessage element = (NoteMessage)iterator.next();
            if(element.getMessageId() == messageId) {
                element.stopTimer();

                NoteData noteData = element.getNoteData();
                noteData.setNoteDataType(3);
                break;
            }
        }
    }

    private void openFileBrowser(DialogInterface dialog) {
    	// 파일탐색기와 연결
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, NoteListActivity.REQUEST_FILE_BROWSE);
        dialog.dismiss();
    }

    /**
     * Matches the tapped item by its text against each resource string, not by position. This
     * keeps the branches correct even though buildExtraMenu leaves out the cloud and gift items
     * for some users, which shifts the positions.
     */
    final void onExtraItemSelected(DialogInterface dialog,int item) {
        // 확장 메뉴 선택 처리
        if(extraMenuAdapter != null) {
            String selected = (String)extraMenuAdapter.getItem(item);
            if(selected != null) {

                if(getString(R.string.extra_capture_picture).equals(selected)){
                    //사진 촬영 처리
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    // The path is kept in a field and saved in onSaveInstanceState because the
                    // camera writes to EXTRA_OUTPUT, and onActivityResult sends tempFilePath
                    // rather than reading the returned intent. The timestamp format yields names
                    // such as a 14-digit time followed by ".jpg".
                    tempFilePath = NateOnTalkPaths.ROOT_DIR + timeStamp + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = Uri.fromFile(new File(tempFilePath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                    dialog.dismiss();
                } else if(getString(R.string.extra_capture_video).equals(selected)){
                    //동영상 촬영
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
                    dialog.dismiss();
                } else if(getString(R.string.extra_select_picture).equals(selected)){
                    //이미지 선택
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.extra_select_picture)), REQUEST_PICK_IMAGE);
                    dialog.dismiss();
                } else if(getString(R.string.extra_select_video).equals(selected)){
                    //동영상 선택
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.extra_select_video)), REQUEST_PICK_VIDEO);
                    dialog.dismiss();
                } else if(getString(R.string.extra_select_filebrowser).equals(selected)){
                    //파일 선택
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, REQUEST_FILE_BROWSE);
                    dialog.dismiss();
                } else if(getString(R.string.extra_select_tcloud).equals(selected)){
                    // 티클라우드 선택
                    Intent intent = new Intent(this, TCloudActivity .class);
                    intent.putExtra("Shortcut_Id_List", getReceiverKey());
                    startActivity(intent);
                    dialog.dismiss();
                } else if(getString(R.string.send_gift).equals(selected)){
                    // 선물주기 선택.
                    if(buddyList != null) {
                        TalkIntentLauncher.openGiftSend(this, buddyList);
                    }
                } else if(getString(R.string.note_finger_paint).equals(selected)) {
                    startActivityForResult(new Intent(this, NoteFingerPaintActivity.class), REQUEST_FINGER_PAINT);
                } else if(getString(R.string.extra_select_contact).equals(selected)){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PICK_CONTACT);
                }
            }
        }
    }

    /**
     * Image files go to the image viewer first, whose REQUEST_IMAGE_VIEW result is then sent. Any
     * other file is sent at once with its type derived from the MIME type. Nothing happens when
     * the path cannot be resolved.
     */
    private void handleSharedIntent(Intent intent) {
        if(intent != null) {
            final String realPath = getPathFromIntent(intent);

            if(realPath != null) {
                final String fileMimeType = NoteDataManager.guessMimeType(realPath);
                if(fileMimeType != null && fileMimeType.startsWith("image")) {
                    openImageViewer(realPath);
                } else {
                    sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                }
            }
        }
    }

    /**
     * Only the intent's data URI is used; extras on the result intent are ignored.
     */
    private void sendIntentFile(Intent intent, int messageType) {
        sendFileUri(intent.getData(), messageType);
    }

    /**
     * Resolves the URI to a path and shows a toast if that fails. Files over 800,000,000 bytes get
     * a size-limit alert. Otherwise the message type is derived when needed, and the file is sent
     * either directly or after a confirm dialog.
     */
    private void sendFileUri(Uri uri, int messageType) {
        // 콘텐트 URI로부터 파일 경로 얻기
        final String realPath = getPathFromUri(uri);
        if(realPath == null) {
            showToast(R.string.file_message_not_exist);
            return;
        }
        // 파일 용량
        final long fileSize = new File(realPath).length();

        // The limit is in bytes with decimal megabytes: 800 * 1000000 = 800,000,000, which still
        // fits in an int. The alert text is formatted with 800.
        if(fileSize > 800 * 1000000) {
            Dialogs.showAlertText(this,
                    getString(R.string.file_message_size_limit_title), String.format(getString(R.string.file_message_size_limit), 800L));
        } else {
            if(messageType == REQUEST_SEND_FILE) {
                // 파일유형 MIME 타입
                final String fileMimeType = NoteDataManager.guessMimeType(realPath);
                // Only the REQUEST_SEND_FILE marker is replaced by a MIME-derived type. Explicit
                // types such as REQUEST_PICK_VIDEO pass through unchanged.
                messageType = NoteDataManager.mimeToRoomType(fileMimeType);
            }

            // The confirm dialog appears only for sizes strictly between 5,000,000 and 800,000,000
            // bytes, and only when both network checks match as written. For example, a
            // 10,000,000-byte file with isNetworkAvailable false and a valid network type gets the
            // dialog; any other combination sends directly.
            if(fileSize > 5*1000000 && fileSize < 800*1000000
                    && !DeviceInfo.isNetworkAvailable(this)
                    && DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this))) {
                Dialogs.showConfirm(this, R.string.file_send_five_megabyte_over_message, R.string.send,
                        new DeleteConfirmListener(this, realPath, messageType), new CancelListener(this));
            } else {
                sendFile(realPath, messageType);
            }
        }
    }
    
    /**
     * Order matters: the saved camera path is restored first, views are bound next, and only if
     * restoreRoomState succeeds are the list data, the shared content, the cloud content, the
     * file-box content, the read notice and the extra menu set up.
     */
    private void initViewsAndRoom(Bundle savedInstanceState){
    	Bundle bundle = null;
    	if(savedInstanceState != null) {
        	// With saved state, that bundle replaces the launch extras. Because RoomID is not
        	// saved, restoreRoomState rebuilds roomId from the hash of the receiver list after
        	// recreation.
        	super.onRestoreInstanceState(savedInstanceState);
        	bundle = savedInstanceState;
        } else {
        	bundle = getIntent().getExtras();
        }

        if(savedInstanceState != null) {
            // 카메라로 찍은 사진을 불러오기위한 처리.
            String fileName = savedInstanceState.getString("mTempFilePath");
            if(fileName != null) {
                tempFilePath = fileName;
            }
        }

        initNoteViews();

        // A false result means the activity has already finished or redirected to login or the
        // main screen. The rest of the setup is skipped, so buddyList and the adapter may be
        // unset.
        if(restoreRoomState(bundle)) {
            initViewData();
            // 공유 컨텐츠 전송
            handleShareExtras(bundle);
            // T-Cloud 컨텐츠 공유
            sendTCloudContents(bundle);
            // 파일 박스 컨텐츠 공유
            sendFileBoxContents(bundle);
            // 읽음 확인 메시지 보냄
            notifyRoomRead();
            buildExtraMenu();
            // Fetched after notifyRoomRead above, which treats a null keyguardManager as unlocked.
            keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        }
    }
    
    /**
     * Binds the adapter and scrolls to the newest row before the header and cookie are derived
     * from noteList. It then fills in roomSeqNo and the total note count that onScroll uses to
     * decide on paging.
     */
    private void initViewData(){

        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("===> 처음 목록 갱신, initViewData()");
        }

        setupListAdapter(noteList);
        scrollToLast();
        updateBuddyHeader();
        
        // 쿠키정보 저장
        updateCookie();

        // 메시지 개수
        if(roomSeqNo <= 0) {
            // A roomSeqNo of 0 or less from the extras is looked up by room ID. If it stays at 0,
            // totalNoteCount stays at 0, so paging never starts.
            roomSeqNo = NoteDataManager.getInstance(context).getRoomInfoId(roomId);
        }

        if(roomSeqNo > 0) {
            totalNoteCount = NoteRoomDao.getInstance(context).countActiveRooms(roomSeqNo);
        }
    }

    /**
     * A shared URI is sent as a vCard when its type is "text/x-vcard" and as a file otherwise.
     * Without a URI, any "text/" type sends ShareText: the two custom info types go through
     * sendInfoText and all others through sendTextMessage.
     */
    private void handleShareExtras(Bundle bundle) {
        if(bundle != null) {
            String mimeType = bundle.getString("ShareType");
            Uri shareUri = (Uri)bundle.get("ShareUri");

            if(mimeType != null) {
                if(shareUri != null) { // 공유 파일 전송
                    if(mimeType.equalsIgnoreCase("text/x-vcard")) {
                        sendVCard(shareUri);
                    } else {
                        sendFileUri(shareUri, NoteListActivity.REQUEST_SEND_FILE);
                    }
                }else if(mimeType.startsWith("text/")) {
                    final String text = bundle.getString("ShareText");
                    if(mimeType.equals("text/x-nateon-info") || mimeType.equals("text/x-nateon-trend")) {
                        sendInfoText(text);
                    } else {
                        sendTextMessage(text);
                    }
                }
            }
        }
    }
    
    /**
     * Deletes only an existing file. Exceptions are printed only when debug logging is on, so
     * failure is silent otherwise.
     */
    private static void deleteFile(File f){
    	if (f.exists())
        {
            try
            {
            	f.delete();
            }
            catch (Exception e)
            {
            	if(DebugLog.isLoggingEnabled()) {
                	e.printStackTrace();
            	}
            }
        }
    }
    /**
     * A tap on the list closes whichever input is open on ACTION_UP: the emoticon panel when
     * visible, otherwise the keyboard. Either way the toggle icon goes back to the emoticon image.
     */
    private void handleTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        	touchDown = true;
        } else {
	        if(event.getAction() ==  MotionEvent.ACTION_UP){
	        	//이모티콘 영역 외를 터치시 이모티콘 영역 숨김 + 키패드 숨김 처리
	        	if(touchDown){
	        		if(emoticonLayout.getVisibility() == View.VISIBLE) {
	        			slideEmoticonPanel(true);
	        		} else {
	        			//키패드 닫기
	        			DeviceInfo.hideKeyboard(this, v);
                    }
	    			emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_emoticon_01);
        		}
	        }
        }
    }

	/**
	 * Shows a toast when the path does not exist. Otherwise it adds a media note stamped with the
	 * current time and refreshes with a scroll to the end.
	 */
	final void sendFile(String realPath, int messageType) {
        final File file = new File(realPath);
        // 존재 확인
        if(file.exists() == false) {
            showToast(R.string.file_message_not_exist);
        } else {
            // 파일 이름
            String fileName="";
            try {
                fileName = file.getName();
            } catch (Exception e) {
                if(DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }
            // 발송 시간
            long time = System.currentTimeMillis();
            // 메시지 대상 ID
            final String receiverKey = getReceiverKey();

            // 발송 메시지 아이템 제출
            NoteMessage nodeData = NoteDataManager.getInstance(this).addMediaNote(this, realPath, fileName, messageType, time, myId,
                    receiverKey, cookie, roomId, receiverIdList);
            // The returned message is added to noteList here only when the list is empty; a
            // non-empty list is not changed by this method.
            if(noteList != null && noteList.size() == 0){
            	noteList.add(nodeData);
            }

            refreshNewNote();
        }
    }

    /**
     * Broadcasts the text-send request. MessageID must be the same time used for the local record
     * so that results can be matched to it.
     */
    private void sendNoteMessage(final String receiverKey, long time, final String text) {
        // 일반 쪽지(텍스트) 발송
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("### 텍스트 쪽지 전송 요청==========================");
        }
        Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_SENDING");
        local.putExtra("Target", receiverKey);
        local.putExtra("MemoType", getMemoType());
        local.putExtra("Cookie", getCookie());
        local.putExtra("MessageID", time);
        local.putExtra("Text", text);
        sendBroadcast(local);
    }

    /**
     * Same broadcast as the one inside sendTCloudFile, with the local path as Text.
     */
    private void sendFileMessage(final String receiverKey, long time, final String localPath, String fileLinkTag, String fileName) {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("### 티클라우드 파일 쪽지 전송 요청==========================");
        }
        Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING");
        local.putExtra("Target", receiverKey);
        local.putExtra("MemoType", getMemoType());
        local.putExtra("Cookie", getCookie());
        local.putExtra("MessageID", time);
        local.putExtra("Text", localPath);
        local.putExtra("FileLinkTag", fileLinkTag);
        local.putExtra("FileName", fileName);

        context.sendBroadcast(local);
    }

    /**
     * 리스트 어댑터 설정 또는 갱신
     */
    private void setupListAdapter(ArrayList list) {
        // The first call creates the adapter, applies any search keyword and wires the row
        // callbacks plus touch and scroll listeners. Later calls only swap in the new list and
        // notify, so listeners are attached once.
        if(noteListAdapter == null) {
            noteListAdapter = new NoteListAdapter(this, roomId, list, getReceiverKey());
            if(searchWord != null && !searchWord.equals("")) {
                noteListAdapter.setSearchKeyword(searchWord);
            }
            noteListAdapter.setItemListener((NoteItemListener)this);
            noteListAdapter.setTextListener((NoteTextListener)this);
            noteListView.setAdapter(noteListAdapter);
            noteListView.setOnTouchListener(this);
            noteListView.setOnScrollListener(this);
        } else {
            noteListAdapter.updateItems(list, roomId, getReceiverKey());
            noteListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 더보기에 의한 리스트 새로 갱신
     * @param msgDatas - 추가된 메시지
     */
    final void refreshListAfterLoad(ArrayList msgDatas, int loadedMessageCount) {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("===> 목록 갱신 refreshMoreViewData...Adapter가 null인 경우에만, Adapter 를 새로 만들어줌");
        }
        setupListAdapter(noteList);
        if(noteListAdapter != null){
        	if(searchWord != null && !searchWord.equals("")) {
        		noteListAdapter.setSearchKeyword(searchWord);
        	}

        	if(msgDatas != null && msgDatas.size() > 0){
                if(noteListView != null) {
                    scrollToBottom(false);
                    // Positions the list so the rows that were visible before the load stay near
                    // the top. For example, with 50 rows in the adapter after 20 were loaded, the
                    // selection goes to position 30.
                    noteListView.setSelection(noteListAdapter.getCount() - loadedMessageCount);
                }
        	}
        }
    }

    /**
     * The room ID is a hash of the participant ID list, so the same members in the same order
     * always produce the same room.
     */
    private static String makeRoomId(ArrayList buddyIdList) {
        return TalkShortcutUtils.getListHash(buddyIdList);
    }

    /**
     * Splits on ";", which undoes getReceiverKey's joining: "a;b" gives [a, b], which is then
     * resolved to Buddy objects. A null string returns null.
     */
    private ArrayList parseBuddyIds(final String ids) {
        ArrayList buddies = null;
        if(ids != null) {
            final String[] buddyIdStrings = ids.split(";");
            if(buddyIdStrings != null) {
                ArrayList buddyIdList = new ArrayList(Arrays.asList(buddyIdStrings));
                buddies = TalkShortcutUtils.getBuddyList(context, buddyIdList);
            }
        }
        return buddies;
    }

    
    private void pickImage(DialogInterface dialog) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        //이미지 타입 지정
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.extra_select_picture)), REQUEST_PICK_IMAGE);
        dialog.dismiss();
    }

    /**
     * Same routing as handleSharedIntent: images open the viewer for confirmation, and any other
     * type is sent directly.
     */
    private void handleImageIntent(Intent intent) {
        if(intent != null) {
            final String realPath = getPathFromIntent(intent);
            if(realPath != null) {
                final String fileMimeType = NoteDataManager.guessMimeType(realPath);
                if(fileMimeType != null && fileMimeType.startsWith("image")) {
                    openImageViewer(realPath);
                } else {
                    sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                }
            }
        }
    }

    /**
     * Writes the contact at the URI into a cached vCard file and sends it as message type 6. A
     * null or empty file name means nothing was written, and only a toast is shown.
     */
    private void sendVCard(Uri uri) {
        new ContactVcardSync();

        final String fileName = ContactVcardSync.writeVcardToCache(this, uri);
        if(fileName != null && fileName.length() > 0) {
            sendFile(fileName, 6);
        } else { // 공유 없음
            Toast.makeText(this, R.string.file_no_contact,  Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 신규 메시지 도착 미리보기
     */
    final void updateNewMessageBanner(NoteParcelable newMessageData) {
    	try {
	        String senderName = null;
	        String msgBody = null;
	        if(newMessageData.senderId.equals(myId)) {
	            senderName = SettingHelper.getNickname(this);
	        } else {
	            Buddy sender = BuddyManager.getInstance(this).getBuddy(newMessageData.senderId);
	
	            if(sender != null) {
	                senderName = sender.getBuddyName();
	                if(senderName == null) {
	                    senderName = sender.getBuddyID();
	                }
	            } else {
	                senderName = newMessageData.senderId;
	            }
	        }
	
	        // For file notes the banner does not use the broadcast content; it reads the newest
	        // stored message of this room and builds a label from its request type and MIME type.
	        if(newMessageData.contentType.equals("file")) {
	            NoteMessage noteData = NoteRoomDao.getInstance(context).getLatestMessage(roomSeqNo);
	            msgBody = TalkShortcutUtils.getFileMessageLabel(context, noteData.getRequestType(), noteData.getFileData().getOrgMimeType());
	        } else {
	            msgBody = newMessageData.content;
	        }
	
	        newMessageText.setText(senderName + " : " + msgBody);
	
	        // The fade-in runs only when the banner is hidden, so repeated arrivals just update
	        // the text. Any exception in building the banner is logged and ignored.
	        if(newMessageLayout.getVisibility() != View.VISIBLE) {
	            Animation animation = AnimationUtils.loadAnimation(this, R.anim.friend_popup_fade_in);
	            animation.setAnimationListener(new RefreshAnimationListener(this));
	            newMessageLayout.setVisibility(View.VISIBLE);
	            newMessageLayout.startAnimation(animation);
	        }
    	} catch (Exception e) {
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
    	}
    }

	/**
	 * Same extras as sendNoteMessage, but with the info-send action.
	 */
	private void sendInfoMessage(final String receiverKey, long time, final String text) {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("### 정보 쪽지 전송 요청==========================");
        }
        Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_INFO_SENDING");
        local.putExtra("Target", receiverKey);
        local.putExtra("MemoType", getMemoType());
        local.putExtra("Cookie", getCookie());
        local.putExtra("MessageID", time);
        local.putExtra("Text", text);
        sendBroadcast(local);
	}
	
	/**
	 * Reloads the whole list from NoteDataManager. The list follows to the newest row only when
	 * the caller asks for it and the user was already at the end; otherwise auto-scroll is turned
	 * off so the current position is kept.
	 */
	final void refreshNotes(boolean isRefScroll) {
		if(DebugLog.isLoggingEnabled()) {
		    DebugLog.logTraceMessage("===> 목록 갱신 refreshNotesData, isRefScroll : " + isRefScroll + ", isListEnd : " + isListEnd);
		}

		noteList = NoteDataManager.getInstance(this).getNoteList(context, roomId, getReceiverKey());
		setupListAdapter(noteList);

		if(isRefScroll && isListEnd) {
			scrollToBottom(true);
			scrollToLast();
		} else {
			scrollToBottom(false);
		}
	}
	
	
	/**
	 * Returns false when onKeyword has not supplied any text, so onContextItemSelected reports the
	 * copy item as not handled.
	 */
	private boolean copyToClipboard(){
		if (copyText != null) {
        	ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setText(copyText);
			return true;
		}
		return false;
	}
	
	/**
	 * Fills room fields from the bundle, picks the buddy source by entry type, applies lock rules,
	 * and derives roomId when it is missing. It then records presence, loads and sorts the notes,
	 * and registers the receiver. It returns false when redirecting to login, redirecting from
	 * recents, or when no room ID can be formed.
	 */
	private boolean restoreRoomState(Bundle bundle){
		myId = SettingHelper.getUserId(context);
        myName = SettingHelper.getNickname(context);
        if( bundle != null )
        {
            roomId = bundle.getString("RoomID");
            roomSeqNo = bundle.getInt("RoomIDNo", 0);
            searchWord = bundle.getString("SearchWord");
            cookie = bundle.getString("Cookie");
            useShortcut = bundle.getBoolean("Use_Shortcut", false);
            fromTCloud = bundle.getBoolean("From_TCloud", false);
            fromNotification = bundle.getBoolean("Notification");
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at the front task among at most 10 running ones. Its root must be MainActivity
            // and the action-passed flag must be set for the entry to count as coming through the
            // main list.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            fromMainTask = task.baseActivity.getShortClassName().equals(".talk.main.MainActivity") && TalkPrefManager.getInstance().isActionPassed();
            
            // Shortcut and cloud entries carry participants as a ";"-joined ID string. Normal
            // entries and saved state carry a Buddy parcelable list under "Buddy".
            if(useShortcut) {
                if(!SettingHelper.isGlobalLogin(this)) {// 로그인 화면으로 이동
                    TalkIntentLauncher.startIntroActivity(this);
                    return false;
                } else {
                    buddyList = parseBuddyIds(bundle.getString("Shortcut_Id_List"));
                }
            } else if (fromTCloud) {
                buddyList = parseBuddyIds(bundle.getString("Shortcut_Id_List"));
            } else {
                buddyList = bundle.getParcelableArrayList("Buddy");
            }

            // Built from the buddies plus myId, so the hash below includes the user.
            receiverIdList = buildReceiverList(myId, myName, buddyList);
            if(buddyList != null) {
	            boolean pwdMode = SettingPreference.getInstance(this).isPasswordLock(this);

	            // A launch from the recent-apps list does not reopen the room: it locks the app if
	            // a password is set and goes to MainActivity instead.
	            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
	                if(pwdMode == true) {
	                    AppLock.getInstance().setLocked(true);
	                }
	                gotoMainActivity(false);
	                return false;
	            }

	            boolean powerOff = bundle.getBoolean("Power Off", false);

	            // The lock is enabled for a notification entry that did not come through the main
	            // task when the password lock is on, for a "Power Off" entry, and for any shortcut
	            // entry.
	            if((fromNotification && !fromMainTask && pwdMode == true)
	                    || powerOff == true
	                    || useShortcut == true) {
	                AppLock.getInstance().enableLock(this);
	            }
            }
        }

        // Only computed when no RoomID arrived, for example after recreation or with shortcut
        // entries. The order ensures myId is still in the list when it is hashed.
        if(roomId == null) {
            roomId = TalkShortcutUtils.getListHash(receiverIdList);
        }

        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("######### mRoomID=" + roomId);
        }

        if(roomId == null) {
            finish();
            return false;
        } else {
            // Removes one occurrence of myId after hashing. For a self-room the list [me, me]
            // becomes [me], and for a group [x, y, me] becomes [x, y].
            receiverIdList.remove(myId);
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("######### mReceiverIdList size=" + receiverIdList.size());
            }

            if(roomId != null) {
                String rememberedRoomId = null;

                // Entries from a notification or T-cloud clear the remembered room. rememberedRoomId then
                // stays null, so the new-room dialog below cannot appear for them.
                if(fromNotification || fromTCloud) {
                    NoteDataManager.getInstance(this).setCurrentRoomId(null);
                } else {
                    rememberedRoomId = NoteDataManager.getInstance(this).getCurrentRoomId();
                }

                // The new-room dialog appears when another room was remembered (set by addFriend)
                // and the user has not turned the check off; roomId then becomes the remembered
                // room.
                if (rememberedRoomId != null && rememberedRoomId != "" && !rememberedRoomId.equals(roomId)
                        && TalkPrefManager.getInstance().isNoteNewRoomCheck(this) == false) {
                    if(!isFinishing()) {
                        NewRoomNoteDialog newRoomDialog = new NewRoomNoteDialog(this);
                        newRoomDialog.show();
                        NoteDataManager.getInstance(this).setCurrentRoomId(roomId);
                    }
                }

                // 지금 이 대화방에 있다는 정보 기록
                NoteDataManager.getInstance(this).setSelfId(roomId);
                // 현재 대화방 안 읽은 메시지수 reset
                NoteDataManager.getInstance(this).removeReadCount(roomId);

                // The list is sorted here before initViewData binds it, so the adapter, the cookie
                // and the header all see notes in comparator order.
                noteList = NoteDataManager.getInstance(this).getNoteList(this, roomId, getReceiverKey());
                Collections.sort(noteList, new NoteListComparator());

                // 대화목록 갱신용 수신기 등록
                noteReceiver = new NoteBroadcastReceiver(this);
                final IntentFilter filter = new IntentFilter();

                filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_TICKET");
                filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_SENT");
                filter.addAction("com.drabenia.android.nateon.talk.action.RECEIVE_NOTE");
                filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_RECENT_LIST");

                filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALARM_NOTE_READ");
                filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_READ_CONFIRM");

                filter.addAction(Intent.ACTION_USER_PRESENT);

                filter.addAction("com.drabenia.android.nateon.talk.action.NOTE_NOTIFY");
                filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_RESPONSE_NAME_OF_PHONE_ID");

                registerReceiver(noteReceiver, filter);
            }
        }
        
        return true;
	}
	
	// 대화 상대 중 이름이 있는 첫 버디의 이름을 구한다.
	private String getFirstBuddyName(ArrayList buddyList){
        // Scans the field buddyList and not the parameter. It stops at the first name that is not
        // null, so the result is that name or, if none qualifies, whatever the last buddy held.
        String buddyName = null;
        if(buddyList != null) {
            int size = this.buddyList.size();
            for(int i=0; i<size; i++) {
                buddyName = ((Buddy)this.buddyList.get(i)).getBuddyName();
                if(buddyName != null && buddyName != "")
                	break;
            }
        }
        
        return buddyName;
	}
	private void initNoteViews(){
        // 입력기 관리자 연결
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if(headerView == null) {
        	headerView = new ListProgressLayout(this);
        }

        // 메시지 목록
        noteListView = (ListView)findViewById(R.id.message_list);
        // The progress header must be added before the adapter is set. Its position is counted by
        // getHeaderViewsCount in onScroll.
        noteListView.addHeaderView(headerView);
        headerView.hide();
        noteListView.setSelected(true);
        noteListLayout = (LinearLayout)findViewById(R.id.layout_note_list);
    	
        // 프로필 or 그룹 버튼 및 프로파일
        headerLayout = (NoteHeaderLayout)findViewById(R.id.layout_header);
        
        // 입력창 처리 설정
        inputEditText = (EmoticonEditText)findViewById(R.id.input);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnEditorActionListener(this);

        // 환경 설정 중 메시지 전송시 엔터키 사용 여부
        SettingPreference.getInstance(this);
        enterSends = SettingPreference.isSendMessageEnter(this);
        // Only this branch attaches the key listener, so with the setting off, ENTER in the field
        // inserts text normally.
        if(enterSends) {
            // 키패드의 엔터를 전송으로 사용한다.
            inputEditText.setOnKeyListener(this);
        }

        // 친구추가 버튼
        addFriendButton = (LinearLayout)findViewById(R.id.button_talk_edit_friend);
        addFriendButton.setOnClickListener(this);

        // 전송 버튼
        sendButton = (LinearLayout)findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        // 이모티콘 버튼
        emoticonButton = (LinearLayout)findViewById(R.id.emoticon);
        emoticonButton.setVisibility(View.VISIBLE);
        emoticonButton.setOnClickListener(this);
        emoticonToggle = (ImageView)findViewById(R.id.image_btn_emoticon_togle);
        emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_emoticon_01);


        // 확장 메뉴 버튼
        extraAddButton = (LinearLayout)findViewById(R.id.button_extra_add);
        extraAddButton.setVisibility(View.VISIBLE);
        extraAddButton.setOnClickListener(this);

        // 이모티콘 레이아웃
        emoticonLayout = (RelativeLayout)findViewById(R.id.layout_emoticon);
        emoticonLayout.setVisibility(View.GONE);
        // 이모티콘 그리드
        emoticonGrid = (GridView)findViewById(R.id.emoticon_grid);
        emoticonAdapter = new EmoticonAdapter(this);
        emoticonAdapter.setEmoticonClickListener(this);
        emoticonGrid.setAdapter(emoticonAdapter);

        // space
        spaceButton = (ImageButton)findViewById(R.id.btn_space);
        spaceButton.setOnClickListener(this);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Enter
        enterButton = (ImageButton)findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(this);

        // 그룹 대화 버디 스크롤
        buddyScrollView = (HorizontalScrollView)findViewById(R.id.scroll_group_buddy);
        buddyScrollView.setVisibility(View.GONE);
        buddyContainer = (LinearLayout)findViewById(R.id.layout_buddy_inner);
        
        // 신규 메시지 미리보기 레이아웃.
        newMessageLayout = (LinearLayout)findViewById(R.id.layout_new_message);
        // Alpha 178 of 255 is about 70% opacity, giving the banner a translucent black background.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(178);
        newMessageLayout.setBackgroundColor(paint.getColor());
        newMessageLayout.setVisibility(View.GONE);
        newMessageText = (TextView)findViewById(R.id.text_new_message);
	}

    private void pickVideo(DialogInterface dialog) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.extra_select_video)), REQUEST_PICK_VIDEO);
        dialog.dismiss();
    }

    private void sendPickedFile(Intent intent) {
        if(intent != null) {
            sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
        }
    }
	
    /**
     * Clears fromTCloud first so the content list is sent only once during setup. Each item gets
     * its own current-time message ID and a refresh that scrolls to the end.
     */
    private void sendTCloudContents(Bundle bundle) {
        if(fromTCloud) {
            fromTCloud = false;
            // 티클라우드에서 넘어온 목록 컨텐츠 받기.
            final ArrayList contentList = bundle.getParcelableArrayList("TCloudContentList");
            if(contentList != null && contentList.size() != 0) {
                final String contentMemno = bundle.getString("TCloudContentMemno"); //메모No

                if(contentList != null && contentList.size() > 0) {
                    NoteMessage nodeData = null;
                    int listSize = contentList.size();

                    for(int i=0; i<listSize; i++) {
                    	// 발송 시간
                        long time = System.currentTimeMillis();
                        nodeData = sendTCloudFile(time, (TCloudContentData)contentList.get(i), contentMemno);

                        if(nodeData != null){
                        	if(noteList.size() == 0){
                        		noteList.add(nodeData);
                        	}
                            refreshNewNote();
                        }
                    }
                }
            }
        }
    }

    final void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * 리스트의 transcript mode 설정 - true면 새 항목 추가시 끝으로 따라간다.
     */
    private void scrollToBottom(boolean follow) {
        if(noteListView != null) {
            if(follow) {
                noteListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                noteListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        }
    }

    /**
     * Same steps as the camera branch of onExtraItemSelected: the output path is stored in
     * tempFilePath for onActivityResult.
     */
    private void captureImage(DialogInterface dialog) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        tempFilePath = NateOnTalkPaths.ROOT_DIR + timeStamp + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilePath)));
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        dialog.dismiss();
    }

    /**
     * Cancels any running read-confirm task before starting one for the new list, so only the
     * latest list is processed. An empty or null list leaves the current task running.
     */
    final void startReadConfirm(ArrayList list) {
        if(list != null && list.size() > 0) {
            if(readConfirmTask != null) {
                readConfirmTask.cancel(true);
                readConfirmTask = null;
            }
            readConfirmTask = new SaveNotesTask(this, list);
            readConfirmTask.execute();
        }
    }
	
	/**
	 * Sends each file-box item from the bundle as a renderer note built from its original URL,
	 * size and name. Items for which addRendererNote returns null are skipped without refreshing.
	 */
	private void sendFileBoxContents(Bundle savedInstanceState){
        if(savedInstanceState != null) {
            final ArrayList fileBoxContentList = savedInstanceState.getParcelableArrayList("FileBoxContentList");
            if(fileBoxContentList != null && fileBoxContentList.size() != 0) {
                for(int i=0; i<fileBoxContentList.size(); i++) {
                    FileBoxItemData fiData = (FileBoxItemData)fileBoxContentList.get(i);

                    // 발송 시간
                    long time = System.currentTimeMillis();
                    // 메시지 대상 ID
                    final String receiverKey = getReceiverKey();

                    String itemName = fiData.getFileName();
                    String linkUrl = fiData.getOriginalUrl();
                    String itemSize = fiData.getFileSize();

                    // 발송 메시지 아이템 제출
                    NoteMessage nodeData = NoteDataManager.getInstance(this).addRendererNote(this,
                            linkUrl, itemSize, time, myId, receiverKey, cookie, roomId, receiverIdList, itemName);
                    if(nodeData != null){
                    	if(noteList.size() == 0){
                    		noteList.add(nodeData);
                    	}
                        refreshNewNote();
                    }
                }
            }
        }
	}

    /**
     * The viewer opens with upload enabled. Its RESULT_OK intent is sent from onActivityResult
     * under REQUEST_IMAGE_VIEW.
     */
    private void openImageViewer(String realPath) {
        // 이미지 뷰어 - 업로드 기능 사용
        Intent i = new Intent(this, ImageViewerActivity.class);
        i.putExtra("ina_path", realPath);
        i.putExtra("upload", true);
        startActivityForResult(i, REQUEST_IMAGE_VIEW);
    }

    private void openVideoViewer(String realPath) {
        Intent i = new Intent(this, VideoViewerActivity.class);
        i.putExtra("path", realPath);
        i.putExtra("upload", true);
        startActivityForResult(i, REQUEST_VIDEO_VIEW);
    }

    /**
     * Mirrors handleImageIntent, but routes "video" MIME types to the video viewer.
     */
    private void handleVideoIntent(Intent intent) {
        if(intent != null) {
            final String realPath = getPathFromIntent(intent);

            if(realPath != null) {
                final String fileMimeType = NoteDataManager.guessMimeType(realPath);
                if(fileMimeType != null && fileMimeType.startsWith("video")) {
                    openVideoViewer(realPath);
                } else {
                    sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                }
            }
        }
    }

    /**
     * CLEAR_TOP brings back an existing MainActivity instead of stacking a new one, and this
     * screen finishes. The isNoti flag is passed on as the "Notification" extra.
     */
    private void gotoMainActivity(boolean isNoti) {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("gotoMainActivity.....................isNoti="+isNoti);
        }
        Intent rintent = new Intent(this, MainActivity.class);
        if(isNoti) {
            rintent.putExtra("Notification", true);
        }
        rintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(rintent);

        finish();
    }

    
    /**
     * Auto-scroll is switched on before the data change is announced, so the list follows the new
     * last row; the explicit selection then moves to the end.
     */
    private void refreshNewNote() {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("===> 목록 갱신 refreshNewNote, 새로운 쪽지 한 건 전송하면서 뷰 갱신, 스크롤 이동");
        }
        scrollToBottom(true);
        doListDataNotify();
        scrollToLast();
	}
    private void captureVideo(DialogInterface dialog) {
    	//카메라 실행
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, NoteListActivity.REQUEST_CAPTURE_VIDEO);
        dialog.dismiss();
	}

    private void sendViewedFile(Intent intent) {
        if(intent != null) {
            sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
        }
    }

    /**
     * Collects note sequence numbers that still need a read confirmation and broadcasts them as
     * one string array. Nothing is sent when no note qualifies.
     */
    final void sendReadConfirm(ArrayList list) {
        // 읽음 확인이 필요한 쪽지 seq 목록 전송
        ArrayList seqList = new ArrayList();
        if(list != null) {
            int size = list.size();
            if(size > 0) {
                int receiverCount = receiverIdList != null ? receiverIdList.size() : 0;
                for(int i=0; i<size; i++) {
                    NoteMessage nodeData = (NoteMessage)list.get(i);
                    // A note qualifies when its request type is 1, it has a non-null sequence, its
                    // data type is 2, and fewer receivers have read it than there are receivers.
                    // With 3 receivers and a read count of 1 it is included; with a read count of
                    // 3 it is not.
                    if(nodeData != null && nodeData.getRequestType() == 1) {
                        NoteData noteData = nodeData.getNoteData();
                        if(noteData != null && noteData.getNoteSeq() != null && noteData.getNoteDataType() == 2
                                && receiverCount > noteData.getReadReceiverCount()) {
                            seqList.add(noteData.getNoteSeq());
                        }
                    }
                }
            }
        }
        int size = seqList.size();
        if(size > 0) {
            String[] seqs = new String[size];
            for(int i=0; i<size; i++) {
                seqs[i] = (String)seqList.get(i);
            }
            Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_READ_CONFIRM");
            local.putExtra("seqList", seqs);
            sendBroadcast(local);
        }
    }

    /**
     * 이모티콘 패널을 내리는 애니메이션 시작
     */
    private void slideEmoticonPanel(boolean openKeyboard) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animation.setAnimationListener(new HideViewAnimationListener(this, openKeyboard));
        emoticonLayout.startAnimation(animation);
    }

    /**
     * Selects the adapter's last index. With the header view in the list, this index is the newest
     * note's row minus the header offset.
     */
    private void scrollToLast() {
        if(DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("noteListScrolStateEnd(), 리스트의 마지막으로 포커스 이동");
        }
        if(noteListAdapter != null && noteListView != null) {
            noteListView.setSelection(noteListAdapter.getCount() - 1);
        }
    }

    private void openTCloud(DialogInterface dialog) {
        Intent intent = new Intent(this, TCloudActivity.class);
        intent.putExtra("Shortcut_Id_List", getReceiverKey());
        startActivity(intent);
        dialog.dismiss();
    }

    private void sendCapturedVideo(Intent intent) {
        if(intent != null) {
            sendIntentFile(intent, REQUEST_PICK_VIDEO);
        }
    }

    final void doListDataNotify() {
        if(DebugLog.isLoggingEnabled()) 
            DebugLog.logTraceMessage("doListDataNotify(), 뷰 갱신");
    	if(noteListAdapter != null){
    		noteListAdapter.notifyDataSetChanged();
    	}
    }

    /**
     * Refreshes the gallery for the app's root folder, then sends the painted file with the image
     * message type.
     */
    private void handleFingerPaintResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            final String fileName = bundle.getString("FingerPaintPath");
            if(fileName != null) {
                if(DebugLog.isLoggingEnabled()) {
                    DebugLog.showToastText(this, fileName);
                }
                // 갤러리 갱신
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, NateOnTalkPaths.ROOT_URI));

                sendFile(fileName, REQUEST_PICK_IMAGE);
            }
        }
    }

    /**
     * An empty text shows the empty-message toast. Otherwise the last link in the text is parsed
     * into NoteInfo (left null if parsing fails), a cloud-file note is added locally, and an
     * info-send request goes out with the same time as its ID. Errors are logged and the input is
     * left unchanged.
     */
    private void sendInfoText(String text) {
        if(text != null) {
            if(text.length() == 0) {
                showToast(R.string.message_empty);
                refreshNewNote();
                inputEditText.setText("");
            } else {
                try {
                    long time = System.currentTimeMillis();
                    final String receiverKey = getReceiverKey();
                    String infoText = EmoticonManager.extractLastLink(text);
                    NoteInfo infoData = new NoteInfo();
                    NoteInfo parsedInfo = !infoData.parseInfo(infoText) ? null : infoData;
                    NoteMessage nodeData = NoteDataManager.getInstance(this).addCloudFileNote(this, text, time, myId,
                            receiverKey, parsedInfo, cookie, roomId, receiverIdList);
                    if(noteList.size() == 0){
                        noteList.add(nodeData);
                    }
                    refreshNewNote();

                    sendInfoMessage(receiverKey, time, text);
                    inputEditText.setText("");
                } catch (Exception e) {
                    if(DebugLog.isLoggingEnabled()) {
                        DebugLog.logException(e);
                    }
                }
            }
        }
    }

    private String getPathFromIntent(Intent intent) {
        return intent != null ? getPathFromUri(intent.getData()) : null;
    }

    /**
     * A single buddy fills the profile header. For groups, the title comes from the last note's
     * sender, or from the first named buddy when the user sent the last note or there are no
     * notes. The count passed is the member count minus one, so 4 buddies give 3.
     */
    final void updateBuddyHeader() {
        int size = buddyList.size();
        if(size == 1) {
            Buddy buddy = (Buddy)buddyList.get(0);
            headerLayout.setBuddy(buddy);
            headerLayout.setListener(this);
            headerLayout.bindBuddy(buddy);
        } else if(size > 1) {
            headerLayout.setListener(this);
            int noteCount = noteList.size();
            if(noteCount > 0) {
                NoteMessage lastNote = (NoteMessage)noteList.get(noteCount - 1);
                if(myId.equals(lastNote.getSenderId())) {
                    // 마지막 쪽지를 내가 보낸 경우
                    Collections.sort(buddyList, new BuddyNameComparator());
                    int buddyCount = buddyList.size();
                    String buddyName = null;
                    for(int i=0; i<buddyCount; i++) {
                        buddyName = ((Buddy)buddyList.get(i)).getBuddyName();
                        if(buddyName != null && buddyName != "") {
                            break;
                        }
                    }
                    // When no sorted buddy has a usable name, the display name is looked up by the
                    // first buddy's ID.
                    String title = buddyName == null && buddyCount > 0
                            ? BuddyManager.getInstance(this).getDisplayNameById(((Buddy)buddyList.get(0)).getBuddyID())
                            : buddyName;
                    headerLayout.setGroupInfo(title, size - 1);
                } else {
                    String title = BuddyManager.getInstance(this).getDisplayNameById(lastNote.getSenderId());
                    headerLayout.setGroupInfo(title, size - 1);
                }
            } else {
                Collections.sort(buddyList, new BuddyNameComparator());
                String buddyName = getFirstBuddyName(buddyList);
                if(buddyName != null && buddyName != "") {
                    headerLayout.setGroupInfo(buddyName, size - 1);
                } else {
                    NoteHeaderLayout layout = headerLayout;
                    BuddyManager.getInstance(context);
                    layout.setGroupInfo(BuddyManager.resolveDisplayName((Buddy)buddyList.get(0)), size - 1);
                }
            }
            // Rebuilt from scratch on each call, so repeated header updates do not add duplicate
            // buttons.
            buddyContainer.removeAllViews();
            for(int i=0; i<size; i++) {
                Buddy buddy = (Buddy)buddyList.get(i);
                if(!buddy.getBuddyID().equals(myId)) {
                    FriendAddButton itemView = new FriendAddButton(this, buddy);
                    itemView.setListener(this);
                    buddyContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Sends a read notice for a single note cookie under the same conditions as notifyRoomRead:
     * the screen is resumed and the keyguard is not restricting input.
     */
    private void sendNoteMack(String noteCookie) {
        // 해당 쪽지 읽음 전송
        if(noteCookie != null && !"".equals(noteCookie) && resumed
                && (keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode())) {
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("해당 쪽지만 읽었다고 보냄 NoteListActivity requestNoteMACK mRoomSeqNo=" + roomSeqNo);
            }
            Intent local = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_NOTE_MACK");
            local.putExtra("Cookie", noteCookie);
            sendBroadcast(local);
        }
    }

    /**
     * Builds and caches the participant key. Several buddies are joined with ";" (for example a,
     * b, c gives "a;b;c"), and a single buddy gives its bare ID. It returns null while buddyList
     * is null, and an empty list gives "", which is rebuilt on the next call.
     */
    final String getReceiverKey() {
        // 대화 상대 ID를 ';'로 이어 만든다.
        if((receiverKey == null || "".equals(receiverKey)) && buddyList != null) {
            int size = buddyList.size();
            if(size != 1) {
                StringBuilder builder = new StringBuilder();
                for(int i=0; i<size; i++) {
                    if(i == size - 1) {
                        builder.append(((Buddy)buddyList.get(i)).getBuddyID());
                    } else {
                        builder.append(((Buddy)buddyList.get(i)).getBuddyID()).append(";");
                    }
                }
                receiverKey = builder.toString();
            } else {
                receiverKey = ((Buddy)buddyList.get(0)).getBuddyID();
            }
        }
        return receiverKey;
    }

    /**
     * Reads the cached receiverKey field, so getReceiverKey must have run first; each send path
     * calls it before broadcasting. A self-room or an empty cookie yields "NW", otherwise one
     * buddy yields "RE" and several yield "AL".
     */
    private String getMemoType() {
        return myId.equals(receiverKey) ? "NW" : cookie != null && !"".equals(cookie) ? buddyList.size() == 1 ? "RE" : "AL" : "NW";
    }

    /**
     * Takes the cookie of the newest note, but only when that note has note data. A null cookie
     * becomes "", so getCookie and getMemoType never see null after this runs.
     */
    private void updateCookie() {
        // 마지막 쪽지의 쿠키를 저장
        if(noteList != null) {
            int size = noteList.size();
            if(size > 0 && ((NoteMessage)noteList.get(size - 1)).getNoteData() != null) {
                cookie = ((NoteMessage)noteList.get(size - 1)).getCookie();
                if(cookie == null) {
                    cookie = "";
                }
            }
        }
    }

    /**
     * A self-room always sends an empty cookie, while other rooms send the stored cookie with null
     * normalised to "".
     */
    private String getCookie() {
        String result;
        if(myId.equals(receiverKey)) {
            result = "";
        } else {
            if(cookie == null) {
                cookie = "";
            }
            result = cookie;
        }
        return result;
    }

    private void showNewMessageBanner() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.friend_popup_fade_in);
        animation.setAnimationListener(new RefreshAnimationListener(this));
        newMessageLayout.setVisibility(View.VISIBLE);
        newMessageLayout.startAnimation(animation);
    }

    /**
     * Starts the long fade-out; the HideAnimationListener bound to this activity handles the end
     * of the animation.
     */
    final void hideNewMessageBanner() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_fade_out_longtime);
        animation.setAnimationListener(new HideAnimationListener(this));
        newMessageLayout.startAnimation(animation);
    }

    /**
     * Replaces a flexible height with the current measured pixel height, which keeps the list
     * still while the keyboard or panel changes. resetInputHeight undoes this.
     */
    private void fixInputHeight() {
        // 현재 높이로 대화 목록 레이아웃 고정
        ViewGroup.LayoutParams layoutParams = noteListLayout.getLayoutParams();
        layoutParams.height = noteListLayout.getHeight();
        noteListLayout.setLayoutParams(layoutParams);
    }

    final void resetInputHeight() {
        ViewGroup.LayoutParams layoutParams = noteListLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
        noteListLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sets the list height to the display height minus the visible frame's top. For example, a
     * 1280-pixel display with the frame top at 50 gives 1230 pixels.
     */
    final void resizeForKeyboard() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        ViewGroup.LayoutParams layoutParams = noteListLayout.getLayoutParams();
        layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() - rect.top;
        noteListLayout.setLayoutParams(layoutParams);
    }

    /**
     * Same check that restoreRoomState computes inline for fromMainTask.
     */
    private boolean isFromMainTask() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getRunningTasks(10).get(0).baseActivity.getShortClassName().equals(".talk.main.MainActivity")
                && TalkPrefManager.getInstance().isActionPassed();
    }

    /**
     * The keyboard counts as shown when the list is shorter than the display height minus the
     * frame top. For example, with 1230 available, a list of 700 pixels reports true.
     */
    private boolean isKeyboardShown() {
        // 대화 목록 높이가 보이는 화면 높이보다 작으면 키패드가 떠 있는 상태
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return noteListLayout.getHeight() < getWindowManager().getDefaultDisplay().getHeight() - rect.top;
    }

    /**
     * Items are added in a fixed order, with the cloud item only when SettingHelper.isAllowed and
     * the gift item only for non-global users. onExtraItemSelected matches by text, so the
     * changing positions do not matter.
     */
    private void buildExtraMenu() {
        if(extraMenuAdapter == null) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(getString(R.string.extra_capture_picture));
            list.add(getString(R.string.extra_capture_video));
            list.add(getString(R.string.extra_select_picture));
            list.add(getString(R.string.extra_select_video));
            list.add(getString(R.string.extra_select_filebrowser));
            if(SettingHelper.isAllowed(context)) {
                list.add(getString(R.string.extra_select_tcloud));
            }
            if(!SettingHelper.isGlobalUser(context)) {
                list.add(getString(R.string.send_gift));
            }
            list.add(getString(R.string.note_finger_paint));
            list.add(getString(R.string.extra_select_contact));
            extraMenuAdapter = new ArrayAdapter<String>(this, R.layout.comm_dialog_listitem, list);
        }
    }

    /**
     * Makes sure the root folder exists for camera output, removes the leftover temp image and
     * share files, and broadcasts a ticket request before the menu appears. The dialog is not
     * shown again while it is already showing.
     */
    private void showExtraDialog() {
        File dir = new File(NateOnTalkPaths.ROOT_DIR);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        deleteFile(new File(NateOnTalkPaths.TEMP_IMAGE_PATH));
        deleteFile(new File(NateOnTalkPaths.TEMP_SHARE_PATH));
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET"));
        if(extraDialog == null) {
            if(extraMenuAdapter == null) {
                buildExtraMenu();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.extra_send_friends);
            builder.setAdapter(extraMenuAdapter, new NoteListDialogClickListener(this));
            extraDialog = builder.create();
        }
        if(!isFinishing() && !extraDialog.isShowing()) {
            extraDialog.show();
        }
    }

    private void sendCapturedImage() {
        sendFile(tempFilePath, REQUEST_PICK_IMAGE);
    }

    private void openFingerPaint() {
        startActivityForResult(new Intent(this, NoteFingerPaintActivity.class), REQUEST_FINGER_PAINT);
    }

    private void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    private void sendGift() {
        if(buddyList != null) {
            TalkIntentLauncher.openGiftSend(this, buddyList);
        }
    }

    private void addFriend() {
        NoteDataManager.getInstance(this).setCurrentRoomId(roomId);
        TalkIntentLauncher.openBuddyListEditWithBuddies(this, buddyList);
    }

    /**
     * Each pick or capture result is handled only on RESULT_OK. Most codes also need a non-null
     * intent, while image capture uses the stored tempFilePath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch(requestCode) {
            // The camera was given EXTRA_OUTPUT, so the photo is at tempFilePath even when the
            // result intent carries no data.
            case REQUEST_CAPTURE_IMAGE: {
            	if(resultCode == RESULT_OK) {
                    sendFile(tempFilePath, REQUEST_PICK_IMAGE);
                }
                break;
            }
            case REQUEST_CAPTURE_VIDEO: {
                if(resultCode == RESULT_OK && intent != null) {
                    sendIntentFile(intent, REQUEST_PICK_VIDEO);
                }
                break;
            }
            case REQUEST_PICK_IMAGE: {
                //앨범에서 이미지 선택 후 사진 보기 화면으로 전환
                if(resultCode == RESULT_OK && intent != null) {
                    handleImageIntent(intent);
                }
                break;
            }
            case REQUEST_PICK_VIDEO: {
                if(resultCode == RESULT_OK && intent != null) {
                    handleVideoIntent(intent);
                }
                break;
            }
            case REQUEST_IMAGE_VIEW: {
                if(resultCode == RESULT_OK && intent != null) {
                	sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                }
                break;
            }
            case REQUEST_VIDEO_VIEW: {
                if(resultCode == RESULT_OK && intent != null) {
                	sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                }
                break;
            }
            // Same image-or-file routing as handleSharedIntent, written inline.
            case REQUEST_FILE_BROWSE: {
                if(resultCode == RESULT_OK && intent != null) {
                    String realPath = getPathFromIntent(intent);
                    if(realPath != null) {
                        String fileMimeType = NoteDataManager.guessMimeType(realPath);
                        if(fileMimeType != null && fileMimeType.startsWith("image")) {
                            openImageViewer(realPath);
                        } else {
                            sendIntentFile(intent, NoteListActivity.REQUEST_SEND_FILE);
                        }
                    }
                }
                break;
            }
            // Selecting buddies only logs the returned count; the room's participants are not
            // changed here.
            case REQUEST_SELECT_BUDDIES: {
                if(resultCode == RESULT_OK) {
                    if(DebugLog.isLoggingEnabled()) {
                        DebugLog.logTraceMessage("setSelectTalkers");
                        Bundle bundle = intent.getExtras();
                        if(bundle != null) {
                            DebugLog.logTraceMessage("setSelectTalkers.."+ bundle.getParcelableArrayList("Buddy").size());
                        }
                    }
                }
                break;
            }
            case REQUEST_FINGER_PAINT: {
            	if(resultCode == RESULT_OK) {
                    handleFingerPaintResult(intent);
                }
            	break;
            }
            case REQUEST_PICK_CONTACT:{
            	if(resultCode == RESULT_OK) {
                    sendVCard(intent.getData());
                }
            	break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {//현재 이모티콘 레이아웃이 열린 상태라면 닫기로 처리
        // The null-animation check means a back press during a slide is ignored for the panel and
        // falls through to leaving the room.
        if(emoticonLayout.getVisibility() == View.VISIBLE && emoticonLayout.getAnimation() == null){
            emoticonToggle.setBackgroundResource(R.drawable.nateonuc_message_inputbar_emoticon_01);
            slideEmoticonPanel(false);
        }
        else {
        	// A normal entry, or any entry made through the main task, simply leaves the room.
        	// Notification and shortcut entries unlock the app lock and reopen MainActivity with
        	// the notification flag.
        	if(!fromNotification && !useShortcut || fromMainTask) {
        		leaveRoom();
        	}
        	else {
        		//알림이나 바로가기로 온 경우 메인 화면으로 돌아간다.
        		AppLock.getInstance().setLocked(false);
        		gotoMainActivity(true);
                
                NoteDataManager.getInstance(this).setCurrentRoomId(null);
        	}
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_talk_edit_friend: { // 친구추가 버튼
                addFriend();
                break;
            }

            case R.id.send: { // 전송 버튼
                String text = inputEditText.getText().toString();
                sendTextMessage(text);
                break;
            }

            case R.id.button_extra_add: { // 확장 기능 메뉴 버튼
                showExtraDialog();
                break;
            }

            case R.id.emoticon: {
                toggleEmoticonPanel();
                break;
            }

            case R.id.input: {// 대화 입력기
                toggleInputMode();
                break;
            }

            case R.id.btn_space: {
                inputEditText.insertText(" ");
                break;
            }

            case R.id.btn_back : {
            	//백스페이스 버튼
                inputEditText.deleteChar();
                break;
            }

            case R.id.btn_enter : {
            	//개행 버튼
            	inputEditText.insertText(System.getProperty("line.separator"));
            	break;
            }

            default:
                break;
        }
    }

    /**
     * The portrait orientation re-renders emoticons in the input. The panel is set to 190 dp high
     * in portrait and 148 dp otherwise, so it takes less of the shorter landscape screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	try{
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(inputEditText != null){
					inputEditText.replaceEmoticons();
				}
			}
    	} catch(Exception e) {
    		if(DebugLog.isLoggingEnabled()) {
    			DebugLog.logException(e);
    		}
    	}
        try{
            ViewGroup.LayoutParams layoutParamgrid = null;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(emoticonLayout != null){
					layoutParamgrid = emoticonLayout.getLayoutParams();
					layoutParamgrid.height = DeviceInfo.dpToPx(this, 190.0F);
				}
			} else {
				if(emoticonLayout != null){
					layoutParamgrid = emoticonLayout.getLayoutParams();
					layoutParamgrid.height = DeviceInfo.dpToPx(this, 148.0F);
				}    		
			}
    	} catch(Exception e) {
    		if(DebugLog.isLoggingEnabled()) {
    			DebugLog.logException(e);
    		}
    	}
    	super.onConfigurationChanged(newConfig);
    }

    /**
     * Handled only when the tapped item's title is the copy string and there is text to copy.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle().equals(getString(R.string.copy))
				&& copyToClipboard())
			return true;
		return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.note_list);
        
        // 뷰 초기화 및 대화방 데이터 설정
        initViewsAndRoom(savedInstanceState);
    }

    /**
     * Clearing after the superclass call leaves just one copy item, whose ID is the long-pressed
     * view's ID.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.alert);
        menu.clear();

        menu.add(0, view.getId(), 0, getString(R.string.copy));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 메뉴 생성
        if(menu != null) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_talk_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver, clears the presence marker, releases the app lock, and drops this
     * room's cached notes unless a send is still in progress.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(noteReceiver != null) {
            unregisterReceiver(noteReceiver);
        }
        NoteDataManager.getInstance(this).setSelfId("");
        AppLock.getInstance().setLocked(false);
        clearClosedNotes();
    }

    /**
     * IME_ACTION_DONE sends only when the ENTER-sends setting is on. Returning false otherwise
     * lets the editor run its default action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch(actionId) {
            case EditorInfo.IME_ACTION_DONE: {
            	if(enterSends){
	                String text = inputEditText.getText().toString();
	                sendTextMessage(text);
	                handled = true;
            	}
                break;
            }
        }
        return handled;
    }

    /**
     * ENTER is acted on only on ACTION_DOWN, so one key press sends once and not again on release.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch(v.getId()) {
            case R.id.input: {
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                	if(enterSends){
	                    String text = inputEditText.getText().toString();
	                    sendTextMessage(text);
	                    handled = true;
                	}
                }
                break;
            }
        }
        return handled;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item != null) {
            switch(item.getItemId()) {
                //옵션 메뉴 - 친구초대, 메시지목록 이동, 닫기
                case R.id.menu_add_talk_friend: { // 친구 초대
                    addFriend();
                    break;
                }
                case R.id.menu_go_message_list : {
                    // 메시지 리스트로 돌아감
                    leaveRoom();
                    break;
                }
                case R.id.menu_go_close_message : {
                    //대화 닫기 처리
                    startCloseMessage();
                    break;
                }
            }
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Stops the reload timer and marks the screen not visible, so read notices from notifyRoomRead
     * and sendNoteMack stop. The presence marker is also cleared so this room is not treated as
     * open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRefreshTimer(); //타이머 중지
        resumed = false;

        //화면 종료 시점에서 대화방에 없다로 flag 리셋.
        NoteDataManager.getInstance(this).setSelfId("");
        DeviceInfo.hideKeyboard(this, inputEditText);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * mInviteShown is reset so onFriendAdd and onStateChanged may open one buddy-info screen
     * again. Presence, cookie and read notices are refreshed only when a room exists, and the
     * reload timer restarts in every case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mInviteShown = false;

        resumed = true;

        if(roomId != null) {
            updateCookie(); // 쿠키 정보 업데이트
            NoteDataManager.getInstance(this).setSelfId(roomId);
            inputEditText.requestFocus();
            // 읽음 확인 메시지 전송
            notifyRoomRead();
        }
        startRefreshTimer(); // 시작
    }
    /**
     * Saves the same keys that restoreRoomState and initViewsAndRoom read back, including the
     * camera path needed for a pending capture result.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(buddyList != null) {
            outState.putParcelableArrayList("Buddy", buddyList);
        }
        if(searchWord != null) {
            outState.putString("SearchWord", searchWord);
        }
        if(tempFilePath != null) {
            outState.putString("mTempFilePath", tempFilePath);
        }
        outState.putBoolean("Notification", fromNotification);
    }

    /**
     * Older messages load when the first row is visible, more notes are stored than are shown
     * (the header row aside), more than 20 rows exist, and no load is in flight. For example,
     * with totalNoteCount 100 and 30 rows, a load starts; with 15 rows, it does not.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 리스트 맨 위에 도달하면 이전 메시지 더보기
        if(firstVisibleItem == 0 && visibleItemCount != 0 && totalNoteCount > totalItemCount - noteListView.getHeaderViewsCount()
                && totalItemCount > 20 && loadMoreTask == null && loadMoreEnabled) {
            // Starts the page load that the conditions above describe.
            loadMoreTask = new LoadNotesTask(this);
            loadMoreTask.execute();
        }

        // 현재 사용자가 리스트에서 제일 마지막 화면을 보고 있는지 판단
        if(totalItemCount > 0) {
            // The last row is visible. When the adapter shows fewer rows, header included, than
            // noteList holds, the list is reloaded: for example 31 rows against 32 notes triggers
            // a refresh that follows to the end.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                isListEnd = true;
                if(totalItemCount <noteList.size()){
                	refreshNotes(true);
                }
            } else {
                isListEnd = false;
            }
        }
    }
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change clears touchDown, so a drag that scrolls is not taken as a tap
        // by handleTouch.
        touchDown = false;
        switch (scrollState) {
        	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
	        	if (view.getId() == R.id.message_list) {
	            	int first = view.getFirstVisiblePosition();
	            	int count = view.getChildCount();
	            }
                break;
            }
            default:
                break;
        }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()) {
            case R.id.message_list: {
            	handleTouch(v, event);
                break;
            }
        }
		// Returning false leaves the event to the ListView, so scrolling and row clicks still work
		// after handleTouch.
		return false;
	}
	
    /**
     * Every emoticon source inserts its item code at the cursor of the input field.
     */
    @Override
    public final void onPick(View view, String itemCode) {
        switch(view.getId()) {
            default:
                inputEditText.insertEmoticonText(itemCode);
                break;
        }
    }

    /**
     * Opens at most one buddy-info screen until the next onResume resets mInviteShown.
     */
    @Override
    public final void onFriendAdd(Buddy buddy, String buddyId) {
        if(!mInviteShown) {
            TalkIntentLauncher.openBuddyInfoById(context, buddyId);
            mInviteShown = true;
        }
    }

    /**
     * Removes the newest entry that has note data and the same message ID, updates the stored
     * note, then sends its text again with a new time and ID. Type 20 notes are sent through
     * sendInfoText and all others through sendTextMessage.
     */
    @Override
    public final void onNoteSelected(NoteMessage noteData) {
        // 기존 항목을 지우고 다시 전송
        int count = noteList.size() - 1;
        for(int i = count; i >= 0; i--) {
            NoteMessage tempData = (NoteMessage)noteList.get(i);
            if(tempData.getNoteData() != null) {
                if(tempData.getMessageId() == noteData.getMessageId()) {
                    noteList.remove(i);
                    break;
                }
            }
        }

        NoteDataManager.getInstance(this).updateNote(this, noteData);
        if(noteData.getNoteType() == 20) {
            sendInfoText(noteData.getMessage());
        } else {
            sendTextMessage(noteData.getMessage());
        }
    }

    @Override
    public final void onKeyword(String keyword) {
        copyText = keyword;
    }

    /**
     * Expanding a one-to-one header opens that buddy's info screen once per resume. Collapsing
     * turns off auto-scroll and toggles the group member strip.
     */
    @Override
    public final void onStateChanged(boolean isExpanded) {
        if(isExpanded) {
            if(mInviteShown == false) {
                if(buddyList.size() == 1) {
                    TalkIntentLauncher.openBuddyInfoById(context, ((Buddy)buddyList.get(0)).getBuddyID());
                    mInviteShown = true;
                }
            }
        } else {
            scrollToBottom(false);

            if(buddyScrollView.getVisibility() == View.VISIBLE) {
                buddyScrollView.setVisibility(View.GONE);
            } else {
                buddyScrollView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    
    /**
     * Trims the text and clears the input. Empty text shows a toast; otherwise a local text note
     * is added, the list scrolls to it, and a send request with the same time ID is broadcast. A
     * null text does nothing.
     */
    private void sendTextMessage(String text) {
        if(text != null) {
        	text = text.trim();
            // The input is cleared before sending, so the text is gone from the field even if the
            // send below fails.
            inputEditText.setText(""); //입력창 컨텐츠 초기화

            if(text.length() == 0) {
                //입력내용이 없습니다.
                showToast(R.string.message_empty);
                refreshNewNote();
                inputEditText.setText("");
            } else {
                // 발송 시간
                long time = System.currentTimeMillis();
                // 메시지 대상 ID
                final String receiverKey = getReceiverKey();

                NoteMessage nodeData = NoteDataManager.getInstance(this).addTextNote(this, text, time, myId,
                        receiverKey, cookie, roomId, receiverIdList);
                if(noteList.size() == 0){
                	noteList.add(nodeData);
                }
                refreshNewNote();

                sendNoteMessage(receiverKey, time, text);
            }
        }
    }
}
