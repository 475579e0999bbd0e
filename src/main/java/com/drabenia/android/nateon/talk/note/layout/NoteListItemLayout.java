/*
 * Renders one row of a note conversation list, inflating a single layout that holds a sent variant
 * and a received variant, each with text, file and shared-info parts, and switching their
 * visibility. The caller picks a bind method for the row's kind (send text, send file, receive
 * text, receive file, or the general send and receive forms). setNoteSource must come first,
 * because updateProfilePhoto, bindSendItem, the click handlers and the callbacks read the noteData
 * and roomId fields rather than the bind argument. The row registers itself as listener for
 * uploads, downloads, send results and image loads, updates its own buttons and progress bars from
 * those callbacks, and calls refreshListener so the list can redraw. The hosting Context must be
 * an Activity, since context menus, dialogs and activity launches cast it.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.http.FileLinkData;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.Dialogs;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.cache.FileBoxDao;
import com.drabenia.android.nateon.talklib.contact.ContactVcardSync;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.FileLinkListener;
import com.drabenia.android.nateon.talklib.note.FileSendListener;
import com.drabenia.android.nateon.talklib.note.FileTransListener;
import com.drabenia.android.nateon.talklib.note.NoteData;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.image.ImageViewerActivity;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageCallback;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.ByteUtils;
import com.drabenia.util.MimeTypes;
import com.drabenia.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

public class NoteListItemLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, FileTransListener, FileLinkListener, FileSendListener, ImageCallback {
    
    // State variables
    private static final int STATE_SHOW_PROGRESS = 1;
    /**
     * Visibility presets used by showStateView for the sent-file controls and by
     * setReceiveButtonState for the received-file button. setReceiveButtonState has no branch for
     * the cancel preset, so passing it there falls to the default case and changes nothing.
     */
    private static final int STATE_SHOW_CANCEL = 2;
    private static final int STATE_SHOW_RETRY = 3;
    private static final int STATE_SHOW_OPEN = 4;

    /**
     * Context
     */
    Context context = null;
    
    /**
     * Text formatter
     */
    private EmoticonManager textFormatter = null;
    
    /* Note View Layout */
    private RelativeLayout splitLine = null;
    private TextView splitDate = null;
    /* Sender Note Layout */
    private LinearLayout sendLayout = null;
    /**
     * senderNoteLayout (text bubble) and senderFileLayout (file bubble) are toggled as
     * alternatives by the send bind methods; bindSendFileItem hides the first and shows the
     * second, while bindSendItem and bindSendTextItem do the reverse.
     */
    private RelativeLayout senderNoteLayout = null;
    private TextView sendTime = null;
    private TextView sendMessage = null;
    
    /**
     * Holds the unread-receiver count for sent notes; updateUnreadCount and updateSendState fill
     * it from the message_unread_count format string, while onMessageSent writes the bare number.
     */
    private TextView sendCount = null;
    private ImageButton sendRetryButton = null;
    /**
     * Shown only when the note's VoIP type is 4 or 5; its click starts startVoipCall, and the
     * handler checks that it is still visible before doing so.
     */
    private ImageButton sendRetryCallButton = null;
    
    /* Sender File Layout */
    private RelativeLayout senderFileLayout = null;
    private ImageButton senderFileCancelButton = null;
    private ImageButton senderFileRetryButton = null;
    
    private LinearLayout senderFileBubble = null;
    private LinearLayout senderFileIconLayout = null;
    private ImageView senderFileIcon = null;
    private TextView senderFileMessage = null;
    private TextView senderFileName = null;
    private TextView senderFileNameExtra = null;
    private Button senderFileOpenButton = null;
    
    /**
     * Card for a shared-info note (note type 20) on the sent side; bindSendItem fills image,
     * title, body, service text and link from NoteInfo and makes the whole card clickable when a
     * link exists.
     */
    private LinearLayout sendInfoLayout = null;
    private ImageView sendInfoImage = null;
    private TextView sendInfoTitle = null;
    private TextView sendInfoMessage = null;
    private TextView sendInfoSvcText = null;
    private TextView sendInfoSvcLink = null;
    /* Receive Note Layout */
    private LinearLayout receiveLayout = null;
    private LinearLayout receiveNoteLayout = null;
    private ImageView profilePhoto = null;

    private TextView friendName = null;
    private TextView receiveTime = null;

    private LinearLayout receiveMessageLayout = null;
    private TextView receiveMessage = null;
    private ImageView receiveMessageLine = null;
    private TextView receiveMessageWarn = null;
    
    private ImageButton receiveRetryCallButton = null;
    /* Receive File Layout */
    private RelativeLayout receiveFileLayout = null;
    /**
     * Visible only together with the download progress bar, as set by showTransferProgress(true);
     * its click goes to cancelDownload.
     */
    private ImageButton receiveFileCancelButton = null;
    
    private LinearLayout receiveFileBubble = null;
    private LinearLayout receiveFileIconLayout = null;
    private ImageView receiveFileIcon = null;
    private TextView receiveFileMessage = null;
    
    private ImageView receiveFileMessageLine = null;
    private TextView receiveFileMessageWarn = null;
    
    private TextView receiveFileName = null;
    private TextView receiveFileName3 = null;
    private Button receiveFileButton = null;
    
    private LinearLayout receiveInfoLayout = null;
    private LinearLayout receiveInfoBalloon = null;
    private ImageView receiveInfoImage = null;
    private TextView receiveInfoTitle = null;
    private TextView receiveInfoMessage = null;
    private TextView receiveInfoSvcText = null;
    private TextView receiveInfoSvcLink = null;
    /**
     * Shown only by bindReceiveItem for a type 20 note that carries NoteInfo; its click calls
     * shareNoteText.
     */
    private ImageButton receiveInfoShareButton = null;
    
    // 받은 파일 버튼 레이아웃
    LinearLayout receiveFileButtonLayout = null;
    
    /**
     * 메시지 롱탭 리스너
     */
    private ItemNameCallback textActionListener = null;
    
    /**
     * 상태 리스너
     */
    ItemSelectCallback statusListener = null;
    
    /**
     * 선택 리스너
     */
    ItemActionCallback selectionListener = null;
    
    /**
     * 화면 갱신 리스너
     */
    private LayoutCallback refreshListener = null;
    
    /**
     * 하이라이트할 텍스트
     */
    private String highlightText = null;
    
    /**
     * 방 아이디
     */
    private String roomId = null;
    /**
     * 메모데이터 
     */
    private NoteMessage noteData = null;
    
    /**
     * Progress Bar Drawable(일반)
     */
    private Drawable progressDrawable = null;
    
    /**
     * Progress Bar Drawable(외부 저장소용)
     */
    private Drawable orangeProgressDrawable = null;
    
    /**
     * 파일 메뉴용 어댑터
     */
    ArrayAdapter<String> itemAdapter = null;
    
    /**
     * Toast 메세지
     */
    private Toast toast = null;
    
    /**
     * Sender Message Progress Bar
     */
    private ProgressBar sendProgress = null;
    
    /**
     * Sender File Upload progress Bar
     */
    ProgressBar senderFileUploadProgress = null;
    
    /**
     * Receive File Download progress Bar
     */
    private ProgressBar receiveFileDownloadProgress = null;
    
    /**
     * Sender File Pass Upload Progress bar
     */
    private ProgressBar senderFilePassProgress = null;
    
	/**
	 * 생성자(XML inflation)
	 * @param context 부모 액티비티
	 * @param attrs 레이아웃 속성
	 */
	public NoteListItemLayout(Context context, AttributeSet attrs) {
		// The context is stored before initViews runs because inflation, the Activity casts for
		// context menus and the font-size lookup all read this.context; passing a non-Activity
		// context makes the cast in initViews throw ClassCastException.
		super(context, attrs);

		this.context = context;

		// The emoticon manager is fetched once per row and reused by every bind call for link
		// tags, emoticons and warning text.
		textFormatter = EmoticonManager.getInstance(this.context);

		initViews();

	}
	
    /**
     * 생성자
     * @param context 부모 액티비티
     */
    public NoteListItemLayout(Context context) {
        // Same setup as the XML constructor, for rows created in code by a list adapter; the
        // context must again be an Activity.
        super(context);
        
        this.context = context;
        
        textFormatter = EmoticonManager.getInstance(this.context);

        initViews();

    }
    
    /**
     * 썸네일 Bitmap 로딩
     * @param note 메모 데이터
     * @param imageView 로컬 로딩 결과를 넣을 뷰
     * @return 캐시에 있는 Bitmap
     */
    private Bitmap loadThumbnail(NoteMessage note, ImageView imageView) {
        
        // 메모 이미지 캐쉬 객체 생성
        ImageCache cache = ImageCache.getInstance(this.context, CacheType.NOTE);

        // 메모 썸네일 이미지 캐쉬 path 생성 및 이미지 로딩
        String imageId = note.getFileData().getOrgFileThumbUrl();
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("getThumbImage : " + imageId);
        }
        
        Bitmap bitmap = null;
        
        // Lookup order: with a server thumbnail id, the cache entry under that id wins; on a miss,
        // the cache entry under the local path (if any) becomes the placeholder handed to
        // ImageLoader, which fetches by id and reports to onImageLoaded, while this call returns
        // that placeholder, possibly null. Without a thumbnail id, only the local-path cache entry
        // is tried, and on a miss NoteImageLoadTask decodes the file into imageView in the
        // background while this call returns null.
        if (imageId != null && imageId.length() > 0) {
            
            bitmap = cache.get(imageId);     
            
            if (bitmap == null) {
                
                if (note.getFileData().getLocalFilePath() != null) {
                    bitmap = cache.get(note.getFileData().getLocalFilePath());
                }

                ImageLoader loader = new ImageLoader(this.context, bitmap);
                loader.setCallback(this);
                loader.load(CacheType.NOTE, imageId);
            }
            
        } else {
            
            if (note.getFileData().getLocalFilePath() != null) {
                bitmap = cache.get(note.getFileData().getLocalFilePath());

                if (bitmap == null) {
                    new NoteImageLoadTask(this, cache, imageView).execute(note.getFileData().getLocalFilePath());
                }
            }
            
        }
        
        return bitmap;

    }

    /**
	 * 레이아웃 뷰 연결 초기화
	 */
	private void initViews() {

		// attachToRoot is true, so this LinearLayout becomes the parent of the inflated tree and
		// every findViewById below resolves inside this row.
		LayoutInflater.from(this.context).inflate(R.layout.note_list_item, this, true);

		/* Note View Layout */
		splitLine = (RelativeLayout) findViewById(R.id.split_line);
		// Every optional part starts hidden; each bind method then shows only the parts its note
		// kind needs, so a freshly inflated row shows nothing extra before binding.
		splitLine.setVisibility(View.GONE);
		splitDate = (TextView) findViewById(R.id.split_date);
		
		/* Sender Note Layout */
		sendLayout = (LinearLayout) findViewById(R.id.talk_list_item_send);
		sendLayout.setVisibility(View.GONE);
		senderNoteLayout = (RelativeLayout) findViewById(R.id.layout_sender_note);
		senderNoteLayout.setVisibility(View.GONE);
		sendTime = (TextView) findViewById(R.id.send_time);
		sendMessage = (TextView) findViewById(R.id.send_message);
		sendMessage.setMovementMethod(LinkMovementMethod.getInstance());
		// onLongClick returns false, so after the text-action callback the long press still
		// reaches the context menu that the hosting Activity registers for this view on the next
		// line.
		sendMessage.setOnLongClickListener(this);
		((Activity)this.context).registerForContextMenu(sendMessage);
		
		sendCount = (TextView) findViewById(R.id.send_count);
		sendCount.setVisibility(View.GONE);
		sendProgress = (ProgressBar) findViewById(R.id.send_progress);
		sendProgress.setVisibility(View.GONE);
		sendRetryButton = (ImageButton) findViewById(R.id.send_retry);
		sendRetryButton.setOnClickListener(this);
		sendRetryButton.setVisibility(View.GONE);
		
		sendRetryCallButton = (ImageButton) findViewById(R.id.button_send_retry_call);
		sendRetryCallButton.setOnClickListener(this);
		sendRetryCallButton.setVisibility(View.GONE);
		
		/* Sender File Layout */
		senderFileBubble = (LinearLayout) findViewById(R.id.sender_file_bubble_layout);
		// Tapping the bubble routes to handleFileItemClick with preview disabled, whereas tapping
		// the icon itself enables image preview; see onClick.
		senderFileBubble.setOnClickListener(this);
		
		senderFileIconLayout = (LinearLayout) findViewById(R.id.send_file_icon_layout);
		senderFileIconLayout.setOnClickListener(this);
		senderFileLayout = (RelativeLayout) findViewById(R.id.layout_sender_file);
		senderFileLayout.setVisibility(View.GONE);
		senderFileIcon = (ImageView) findViewById(R.id.send_file_icon);
		// Clearing the bitmap up front prevents the first binding from showing whatever image the
		// layout XML might declare before setAttachmentPreview runs.
		senderFileIcon.setImageBitmap(null);
		senderFileIcon.setOnClickListener(this);
		senderFileMessage = (TextView) findViewById(R.id.send_file_message);
		senderFileMessage.setVisibility(View.GONE);
		senderFileName = (TextView) findViewById(R.id.send_file_name_2);
		senderFileName.setVisibility(View.GONE);
		senderFileNameExtra = (TextView) findViewById(R.id.send_file_name_3);
		senderFileNameExtra.setVisibility(View.GONE);
		
		sendInfoLayout = (LinearLayout) findViewById(R.id.send_info_layout);
		sendInfoLayout.setVisibility(View.GONE);
		sendInfoImage = (ImageView) findViewById(R.id.send_info_imageview);
		sendInfoImage.setVisibility(View.GONE);
		sendInfoTitle = (TextView) findViewById(R.id.send_info_title);
		sendInfoTitle.setVisibility(View.GONE);
		sendInfoMessage = (TextView) findViewById(R.id.send_info_message);
		sendInfoMessage.setVisibility(View.GONE);
		sendInfoSvcText = (TextView) findViewById(R.id.send_info_svctext);
		sendInfoSvcText.setVisibility(View.GONE);
		sendInfoSvcLink = (TextView) findViewById(R.id.send_info_svclink);
		sendInfoSvcLink.setVisibility(View.GONE);
		
		senderFileUploadProgress = (ProgressBar) findViewById(R.id.sender_file_upload_progress);
		senderFileUploadProgress.setVisibility(View.GONE);
		senderFileCancelButton = (ImageButton) findViewById(R.id.button_sender_file_upload_cancel);
		senderFileCancelButton.setVisibility(View.GONE);
		senderFileCancelButton.setOnClickListener(this);
		senderFileRetryButton = (ImageButton) findViewById(R.id.send_file_retry);
		senderFileRetryButton.setVisibility(View.GONE);
		senderFileRetryButton.setOnClickListener(this);
		senderFileOpenButton = (Button) findViewById(R.id.button_sender_file_open);
		senderFileOpenButton.setOnClickListener(this);
		senderFileOpenButton.setVisibility(View.GONE);
		senderFilePassProgress = (ProgressBar) findViewById(R.id.sender_file_pass_upload_progress);
		senderFilePassProgress.setVisibility(View.GONE);
		
		/* Receive Note Layout */
		receiveLayout = (LinearLayout) findViewById(R.id.talk_list_item_receive);
		receiveLayout.setVisibility(View.GONE);
		profilePhoto = (ImageView) findViewById(R.id.photo);
		
		profilePhoto.setOnClickListener(this);
		friendName = (TextView) findViewById(R.id.text_friend_name);
		
		receiveNoteLayout = (LinearLayout) findViewById(R.id.layout_receive_note);
		receiveNoteLayout.setVisibility(View.GONE);
		receiveTime = (TextView) findViewById(R.id.receive_time);
		receiveMessageLayout = (LinearLayout) findViewById(R.id.receive_message_layout);
		receiveMessage = (TextView) findViewById(R.id.receive_message);
		receiveMessage.setMovementMethod(LinkMovementMethod.getInstance());
		receiveMessage.setOnLongClickListener(this);
		((Activity)this.context).registerForContextMenu(receiveMessage);
		// The line and warning views are shown or hidden by bindMessageText depending on whether
		// the bank warning applies and whether the message text itself is visible.
		receiveMessageLine = (ImageView) findViewById(R.id.receive_message_line);
		receiveMessageWarn = (TextView) findViewById(R.id.receive_message_warn);
		
		receiveRetryCallButton = (ImageButton) findViewById(R.id.button_receive_retry_call);
		receiveRetryCallButton.setVisibility(View.GONE);
		receiveRetryCallButton.setOnClickListener(this);

		receiveFileBubble = (LinearLayout) findViewById(R.id.receive_file_bubble_layout);
		receiveFileBubble.setOnClickListener(this);
		receiveFileIconLayout = (LinearLayout) findViewById(R.id.receive_file_icon_layout);
		
		receiveFileLayout = (RelativeLayout) findViewById(R.id.layout_receive_file);
		receiveFileLayout.setVisibility(View.GONE);
		receiveFileIcon = (ImageView) findViewById(R.id.receive_file_icon);
		receiveFileIcon.setOnClickListener(this);
		receiveFileMessage = (TextView) findViewById(R.id.receive_file_message);
		receiveFileMessage.setVisibility(View.GONE);
		receiveFileMessageLine = (ImageView) findViewById(R.id.receive_file_message_line);
		receiveFileMessageWarn = (TextView) findViewById(R.id.receive_file_message_warn);
		receiveFileName = (TextView) findViewById(R.id.recv_file_name);
		receiveFileName.setVisibility(View.GONE);
		receiveFileName3 = (TextView) findViewById(R.id.recv_file_name_3);
		receiveFileName3.setVisibility(View.GONE);
		
		receiveInfoLayout = (LinearLayout) findViewById(R.id.receive_info_layout);
		receiveInfoLayout.setVisibility(View.GONE);
		receiveInfoBalloon = (LinearLayout) findViewById(R.id.receive_info_balloon);
		receiveInfoImage = (ImageView) findViewById(R.id.receive_info_imageview);
		receiveInfoImage.setVisibility(View.GONE);
		receiveInfoTitle = (TextView) findViewById(R.id.receive_info_title);
		receiveInfoTitle.setVisibility(View.GONE);
		receiveInfoMessage = (TextView) findViewById(R.id.receive_info_message);
		receiveInfoMessage.setVisibility(View.GONE);
		receiveInfoSvcText = (TextView) findViewById(R.id.receive_info_svctext);
		receiveInfoSvcText.setVisibility(View.GONE);
		receiveInfoSvcLink = (TextView) findViewById(R.id.receive_info_svclink);
		receiveInfoSvcLink.setVisibility(View.GONE);
		receiveInfoShareButton = (ImageButton) findViewById(R.id.button_receive_info_share);
		receiveInfoShareButton.setVisibility(View.GONE);
		receiveInfoShareButton.setOnClickListener(this);
		
		receiveFileDownloadProgress = (ProgressBar) findViewById(R.id.receive_file_download_progress);
		receiveFileDownloadProgress.setVisibility(View.GONE);
		receiveFileCancelButton = (ImageButton) findViewById(R.id.button_receive_file_download_cancel);
		receiveFileCancelButton.setOnClickListener(this);
		receiveFileCancelButton.setVisibility(View.GONE);
		// Receive File Button
		receiveFileButtonLayout = (LinearLayout) findViewById(R.id.button_receive_file_btn_layout);
		receiveFileButtonLayout.setVisibility(View.GONE);
		
		receiveFileButton = (Button) findViewById(R.id.button_receive_file_btn);
		receiveFileButton.setOnClickListener(this);
		receiveFileButton.setVisibility(View.GONE);
		
		// The font size is read once from preferences and applied in scaled pixels to the four
		// message views; the null checks cover a layout that lacks one of those ids, since
		// findViewById returns null then.
		int textSize = SettingPreference.getInstance(this.context).getFontSize(this.context);
		if (sendMessage != null) {
		    sendMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (senderFileMessage != null) {
		    senderFileMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (receiveMessage != null) {
		    receiveMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (receiveFileMessage != null) {
            receiveFileMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		
	}
	
	/**
	 * 화면 갱신 리스너 등록
	 * @param refreshListener
	 */
	public final void setRefreshListener(LayoutCallback refreshListener) {
	    this.refreshListener = refreshListener;
	}

    /**
     * 텍스트 액션 리스너 등록
     * @param textActionListener 텍스트 액션 리스너
     */
    public final void setTextActionListener(ItemNameCallback textActionListener) {
        this.textActionListener = textActionListener;
    }
    
    /**
     * 상태 리스너 등록
     * @param statusListener 상태 리스너
     */
    public final void setStatusListener(ItemSelectCallback statusListener) {
        this.statusListener = statusListener;
    }
    
    /**
     * 선택 리스너 등록
     * @param selectionListener 선택 리스너
     */
    public final void setSelectionListener(ItemActionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }
    
    /**
     * 하이라이트할 텍스트 설정(검색 목적)
     * @param text
     */
    public final void setHighlightText(String text) {
        // bindMessageText marks every occurrence of this text only when the trimmed message
        // contains it; null turns highlighting off for later binds.
        highlightText = text;
    }

    /**
     * 방 아이디 및 메모 데이터 설정
     * @param roomId 방 아이디
     * @param noteData 메모 데이터
     */
    public final void setNoteSource(String roomId, NoteMessage noteData) {
        // Both values must be set before any bind method, click or callback: the row reads
        // noteData directly in several places (profile photo, listeners, retries) and roomId when
        // looking up other notes or starting a call.
        this.roomId = roomId;
        this.noteData = noteData;
    }
    
	/**
	 * Receive Note
	 * @param note Note List
	 * @param showSplitter 스플리터 여부
	 */
	public final void bindReceiveItem(NoteMessage note, boolean showSplitter) {
		
		/* Show split date line */
		setSplitDate(showSplitter, note.getDate());
		
		/* Visibility */
		sendLayout.setVisibility(View.GONE);
		// A recycled row may still show a previous sent or file binding, so every top-level part
		// is set explicitly here rather than relying on the initial GONE state.
		receiveLayout.setVisibility(View.VISIBLE);
		receiveNoteLayout.setVisibility(View.VISIBLE);
		receiveInfoLayout.setVisibility(View.GONE);
		receiveFileLayout.setVisibility(View.GONE);
		receiveRetryCallButton.setVisibility(View.GONE);
		receiveInfoShareButton.setVisibility(View.GONE);
		
		// updateProfilePhoto reads the sender id from the noteData field, not from the note
		// argument, so the photo matches this binding only if setNoteSource was called with the
		// same note.
		updateProfilePhoto();
		
		/* Set details */
		setFriendName(note);
		receiveTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));
		/* 공유 정보(METADATA)가 존재하는 경우 처리함 */
		String text = note.getMessage();
		// Note type 20 carries a shared-info card. The card is fed from NoteInfo getters as
		// follows: getSenderId as the image key, getDate as the title, getSeqNo as the body,
		// getMimeType as the service name and getReqType as the link.
		if (note.getNoteType() == 20) {

			if (note.getNoteInfo() != null) {
				
				receiveInfoLayout.setVisibility(View.VISIBLE);
				receiveInfoSvcLink.setVisibility(View.VISIBLE);
				receiveInfoShareButton.setVisibility(View.VISIBLE);
				
				NoteInfo info = note.getNoteInfo();
				/* 공유 정보 이미지 섹션 */
				String imageId = info.getSenderId();
				if (imageId != null && imageId.length() > 0) {
					
					ImageCache cache = ImageCache.getInstance(this.context, CacheType.NOTE);
					Bitmap image = cache.get(imageId);
					
					// On a cache miss a centred placeholder icon is shown and ImageLoader fetches
					// the image; when it arrives onImageLoaded asks the list to redraw, and the
					// next bind finds the bitmap in the cache and shows it with FIT_START.
					if (image == null) {
						receiveInfoImage.setScaleType(ImageView.ScaleType.CENTER);
						receiveInfoImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_photo));

						if (imageId != null && imageId != "") {
						    ImageLoader imageLoader = new ImageLoader(this.context, R.drawable.icon_photo);
						    imageLoader.setCallback(this);
							imageLoader.load(CacheType.NOTE, imageId);	
						}
						
					} else {
						receiveInfoImage.setScaleType(ImageView.ScaleType.FIT_START);
						receiveInfoImage.setImageBitmap(image);
					}
					
					receiveInfoImage.setVisibility(View.VISIBLE);
					
				} else {
					receiveInfoImage.setVisibility(View.GONE);
				}
				
				/* 공유 정보 제목 섹션 */
				String title = info.getDate();
				if (title != null && title.length() > 0) {
					receiveInfoTitle.setText(title);
					receiveInfoTitle.setVisibility(View.VISIBLE);
				} else {
					receiveInfoTitle.setVisibility(View.GONE);
				}
				
				/* 공유 정보 내용 섹션 */
				String infoMessage = info.getSeqNo();
				if (infoMessage != null && infoMessage.length() > 0) {
					receiveInfoMessage.setText(infoMessage);
					receiveInfoMessage.setVisibility(View.VISIBLE);
				} else {
					receiveInfoMessage.setVisibility(View.GONE);
				}
				
				/* 서비스 이름(텍스트) */
				String svcText = info.getMimeType();
				if (svcText != null && svcText.length() > 0) {
					receiveInfoSvcText.setText(this.context.getString(R.string.message_from) + " " + svcText);
					receiveInfoSvcText.setVisibility(View.VISIBLE);
				} else {
					receiveInfoSvcText.setVisibility(View.GONE);
				}
				
				// Without a link the click listener is cleared explicitly, because a recycled row
				// could otherwise keep the listener and NoteInfo of the note it showed before.
				if (info.getReqType() != null) {
					
					Spannable sp = 
					            textFormatter.convertLinkTags(new SpannableString(info.getReqType()));
					receiveInfoSvcLink.setText(sp);
					
					receiveInfoBalloon.setOnClickListener(new NoteItemTapListener(this, info));
					
				} else {
					
					receiveInfoBalloon.setOnClickListener(null);
				}
			}

		    // For type 20 the body is cut at the link by truncateAtLink whether or not NoteInfo
		    // was present, so the link text appears only in the card and not in the bubble.
		    text = EmoticonManager.truncateAtLink(note.getMessage());
		    
		} 

		// 은행 태그가 있으면 경고 문구를 표시함
        boolean hasBank = false;

        // Global users never get the bank warning; for others, any entry in the file name list
        // equal to "bank" sets hasBank, which bindMessageText turns into the warning block below
        // the message.
        if (!SettingHelper.isGlobalUser(this.context)) {
            String[] banks = note.getFileNameList();
            if (banks != null) {
                for (String string : banks) {
                    if (string.equals("bank")) hasBank = true;
                }
            }
        }

		updateMessageView(receiveMessageLayout, receiveMessage, receiveMessageWarn, receiveMessageLine, text, hasBank);
	}
	
	/**
	 * 보낸 메시지 진행 표시 숨김
	 */
	public final void hideSendProgress() {
		// Switches the sent text row from sending to failed: the spinner goes away and the retry
		// button appears, unlike hideSendStatus which removes both.
		sendRetryButton.setVisibility(View.VISIBLE);
		sendProgress.setVisibility(View.GONE);
	}
	
	/**
	 * 보낸 메시지 재전송/진행 표시 모두 숨김
	 */
	public final void hideSendStatus() {
		sendRetryButton.setVisibility(View.GONE);
		sendProgress.setVisibility(View.GONE);
	}

	/**
	 * 쪽지 전송 결과 알림
	 * @param messageId 메시지 아이디
	 */
	@Override
    public final void onMessageSent(long messageId) {

	    if (DebugLog.isLoggingEnabled()) {
	        DebugLog.logTraceMessage("### \ucabd\uc9c0 \uc804\uc1a1 \uacb0\uacfc==========================" + messageId);
	    }
	    
	    // This callback fires for whichever note set this row as listener, so each branch compares
	    // the reported messageId with noteData's id before touching the views; a mismatched id
	    // leaves the row unchanged.
	    int displayType = noteData.getNoteType();
	    
        NoteData noteStatus = noteData.getNoteData();

        // Display type 18 takes the file-row path: only a matching id with status type 3 marks the
        // file with transfer type 258 and swaps the upload controls for the retry button; any
        // other status is ignored here.
        if (displayType == 18) {
            
            if (noteStatus != null && noteData.getMessageId() == messageId && noteStatus.getNoteDataType() == 3) {

                noteData.getFileData().setFileTransType(258);
                
                senderFileUploadProgress.setVisibility(View.GONE);
                senderFilePassProgress.setVisibility(View.GONE);
                senderFileCancelButton.setVisibility(View.GONE);
                senderFileRetryButton.setVisibility(View.VISIBLE);
                
                sendTime.setVisibility(View.GONE);
                
                sendCount.setVisibility(View.GONE);
                
            }
            
        } else if (noteStatus != null && noteData.getMessageId() == messageId) {
                
            // Status type 2 shows the unread count as receivers minus readers: 3 receivers with 1
            // reader gives "2"; 3 with 3 gives 0, which hides the count.
            if (noteStatus.getNoteDataType() == 2) {
                sendProgress.setVisibility(View.GONE);

                // Unread count
                int unread = noteData.getReceiverCount() - noteStatus.getReadReceiverCount();
                if (unread > 0) {
                    sendCount.setVisibility(View.VISIBLE);
                    sendCount.setText(String.valueOf(unread));
                } else {
                    sendCount.setVisibility(View.GONE);
                }
                
            }  else {
                // Any other status type is treated as a failure: time and count are hidden, retry
                // appears, and the bubble is rewritten as the send-failed prefix, a space, then
                // the original message.
                sendCount.setVisibility(View.GONE);

                sendProgress.setVisibility(View.GONE);
                sendTime.setVisibility(View.GONE);
                sendRetryButton.setVisibility(View.VISIBLE);
                
                StringBuilder sb = new StringBuilder();
               
                // 실패 문구를 앞에 붙임
                EmoticonManager.getInstance(context);
                sb.append(EmoticonManager.getSendFailedText(context)).append(" ");

                setMessageText(sendMessage, sb.append(noteData.getMessage()).toString());

            }
    
        }
            
	}

	@Override
    public final void onTransferResult(int result) {
	    
	    // Result 1 removes the note from the note store and then records it in the file box; every
	    // result, including failure, asks the list to redraw.
	    if (result == 1) {
	        
            NoteDataManager.getInstance(context).deleteNote(context, noteData);
            
            // 보관함에 저장 처리함
            FileBoxDao.getInstance(this.context).insertItem(noteData);
	        
	    }

	    if (refreshListener != null) {
	        refreshListener.onComplete();
	    }
	    
    }

	/**
	 * Left empty; redraws after image loads come only from onImageLoaded.
	 */
	@Override
	public final void onImageLoadedAt(int result, Bitmap image) {
	}

    /**
     * 파일 업로드 결과
     * @param result 업로드 결과
     * @param linkData 메모 파일 정보 데이터
     */
    @Override
    public final void onLinkResult(int result, FileLinkData linkData) {
        
        boolean isMyNote = false;
        NoteMessage targetNote = noteData;
        
        // 다른 메모의 결과인 경우 해당 메모를 찾음
        if (noteData.getMessageId() != linkData.getBytesTransferred()) {
            NoteDataManager manager = NoteDataManager.getInstance(this.context);
            long messageId = linkData.getBytesTransferred();
            String target = noteData.getReceiverId();
            noteData.getReceiverCount();
            targetNote = manager.findNoteById(this.context, roomId, messageId, target);
        } else {
            isMyNote = true;
        }
        
        // On result 1 the target note gets transfer type 257, its message becomes the link data,
        // its status is reset through initNoteData(5, ...), it is saved, the file-sending
        // broadcast is sent with the file name, and the note is added to the file box.
        if (result == 1) {
            
            if (targetNote != null) {

                if (targetNote.getFileData() != null) {
                    targetNote.getFileData().setFileTransType(257);
                }
                
                targetNote.setMessage(linkData.getLinkData());
                targetNote.initNoteData(5, "0", targetNote.getMessageId(), targetNote.getCookie(), true);

                targetNote.setListener(this);
                
                NoteDataManager refresh = NoteDataManager.getInstance(context);
                targetNote.getFileData().getLocalFilePath();
                refresh.saveNote(context, targetNote);
                
                String text = linkData.getName();

                requestFileSending(targetNote, text);
                
                // 보관함에 저장 처리함
                FileBoxDao.getInstance(this.context).insertItem(targetNote);
            }
            
        } else {

            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logTraceMessage("\ud30c\uc77c \uc5c5\ub85c\ub4dc \uacb0\uacfc \uc2e4\ud328!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
            
            if (targetNote != null && targetNote.getFileData() != null) {
                targetNote.getFileData().setFileTransType(258);
            }
            
            // The failure UI is applied only when the result belongs to this row's own note; for
            // another note only its transfer type changes, and the other row picks it up on its
            // next bind.
            if (isMyNote) {    

                if (senderFileRetryButton != null) {
                    senderFileRetryButton.setVisibility(View.VISIBLE);
                }
                
                if (senderFileUploadProgress != null) {
                    senderFileUploadProgress.setVisibility(View.GONE);
                }
                
                if (senderFilePassProgress != null) {
                    senderFilePassProgress.setVisibility(View.GONE);
                }       
                
                if (senderFileCancelButton != null) {
                    senderFileCancelButton.setVisibility(View.GONE);    
                }
                
            }
            
        }
    }

    @Override
    public final void onImageLoaded(Bitmap image) {
        
        // A null image does not trigger a redraw, so the placeholder set during bind stays until a
        // later bind succeeds.
        if (image != null && refreshListener != null) {
            refreshListener.onComplete();
        }
        
    }

    /**
     * 보낸 사람 이름 표시
     * @param note 상대편 메모 데이터
     */
	private void setFriendName(NoteMessage note) {
		// When the sender is the signed-in user, the user's own nickname is shown; otherwise
		// BuddyManager supplies the display name for the sender id.
		if (SettingHelper.getUserId(this.context).equals(note.getSenderId())) {
			friendName.setText(SettingHelper.getNickname(this.context));
		} else {
			friendName.setText(BuddyManager.getInstance(this.context).getDisplayNameById(note.getSenderId()));
		}
	}
	
    /**
     * Receiver Note 프로파일 포토 업데이트
     */
	private void updateProfilePhoto() {
        /* Set photo */
        profilePhoto.setImageBitmap(null);
        
        // Master ids get a fixed background drawable and no thumbnail lookup. For other senders
        // the thumbnail key is the user name when the sender is the signed-in user, otherwise the
        // buddy id found by sender key; with no key the default profile background is used.
        if (SettingHelper.isMasterId(this.context, noteData.getSenderId())) {
            profilePhoto.setBackgroundResource(R.drawable.profile_s);
        } else {

            String friendId = null;
            
            if (SettingHelper.getUserId(this.context).equals(noteData.getSenderId())) {
                friendId = SettingHelper.getUserName(this.context);
            } else {
                friendId = BuddyManager.getInstance(this.context).getBuddyIdByKey(noteData.getSenderId());
            }
            
            if (friendId != null) {
                // A cached 90-pixel thumbnail is shown at once; otherwise ImageLoader loads the
                // URL built from the thumbnail_img_90 template straight into the photo view with
                // the default profile image as placeholder.
                Bitmap bm = ImageCache.getInstance(this.context, CacheType.PROFILE).getThumbnail(this.context, friendId);
                
                if (bm != null) {
                    profilePhoto.setImageBitmap(bm);
                    
                } else {
                    
                    ImageLoader loader = new ImageLoader(this.context, R.drawable.nateonuc_list_profile);
                    loader.loadInto(CacheType.PROFILE, String.format(this.context.getString(R.string.thumbnail_img_90), friendId), profilePhoto);
                }
            } else {
                profilePhoto.setBackgroundResource(R.drawable.nateonuc_list_profile);
            }
            
        }

	}

	/**
	 * 프로필 썸네일 로딩
	 * @param friendId 친구 아이디
	 */
	private void loadProfileThumbnail(String friendId) {
	    // Same load as the fallback in updateProfilePhoto, for a given friend id.
	    new ImageLoader(this.context, R.drawable.nateonuc_list_profile).loadInto(CacheType.PROFILE,
	            String.format(this.context.getString(R.string.thumbnail_img_90), friendId), profilePhoto);
	}
	
	/**
	 * Receive File Layout
	 * @param note Note List 
	 * @param showSplitter 구분선 표시 여부
	 */
	public final void bindReceiveFileItem(NoteMessage note, final boolean showSplitter) {
		
		/* Visibility */
		sendLayout.setVisibility(View.GONE);
		
		// Same explicit visibility reset as bindReceiveItem, but with the file bubble shown and
		// the text bubble hidden.
		receiveFileIconLayout.setVisibility(View.VISIBLE);
		receiveFileLayout.setVisibility(View.VISIBLE);
		
		receiveLayout.setVisibility(View.VISIBLE);
		receiveNoteLayout.setVisibility(View.GONE);
		receiveInfoLayout.setVisibility(View.GONE);
		receiveRetryCallButton.setVisibility(View.GONE);
		receiveInfoShareButton.setVisibility(View.GONE);
		
		if (note != null) {
			
			note.getNoteData();
			
			NoteFileData data = note.getFileData();

			// -1 marks an unknown size; updateFileInfo skips the size suffix when it sees it.
			long fileSize = -1;
	        String linkData = null;
	        String fileName = null;

			if (data != null) {
			    linkData = data.getLocalFilePath();
			    data.getOrgFileThumbUrl();
			    fileName = data.getOrgFileName();
			    fileSize = data.getFileSize();
			}
			
			String text = note.getMessage();
			// The first line of the message is the file line and the rest is the user's text:
			// "report.pdf\nsee attached" splits to "report.pdf", the substring from index 10 is
			// "\nsee attached", and trim gives "see attached"; a one-line message ends up as "".
			if (data != null && text != null) {
				/* 파일 정보를 제외한 텍스트 (사용자가 입력한 메시지) */
				String[] words = text.split("\n");
				text = text.substring(words[0].length(), text.length()).trim();
			} 
			
            // 은행 태그가 있으면 경고 문구를 표시함
            boolean hasBank = false;

            if (!SettingHelper.isGlobalUser(this.context)) {
                String[] banks = note.getFileNameList();
                if (banks != null) {
                    hasBank = false;
                    for (String string : banks) {
                        if ("bank".equals(string)) hasBank = true;
                    }
                }
            }

            /* Show split date line */
            setSplitDate(showSplitter, note.getDate());
            receiveTime.setVisibility(View.VISIBLE);
            // A null date leaves the previous text in receiveTime, which on a recycled row is the
            // earlier note's time.
            if (note.getDate() != null) {
                receiveTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));
            }
            updateProfilePhoto();
            
            setFriendName(note);
            
            if (data != null) {
                // Only notes with file data get transfer-state controls; without data the button,
                // progress and cancel views keep whatever state they had.
                updateReceiveFileStatus(data, linkData);
            }
            
			/* Icon */
			receiveFileIcon.setImageBitmap(null);
			setAttachmentPreview(receiveFileIconLayout, receiveFileIcon, note);
			
			updateMessageView(receiveMessageLayout, receiveFileMessage, receiveFileMessageWarn, receiveFileMessageLine, text, hasBank);
			
			updateFileInfo(receiveFileName, receiveFileName3, note, fileName, fileSize);
		}
		
	}

	/**
	 * 받은 파일 상태 표시
	 * @param data 파일 정보 객체
	 * @param linkData 로컬 파일 경로
	 */
	private void updateReceiveFileStatus(NoteFileData data, String linkData) {

	    // Registering here lets onTransferResult reach this row for the shown file.
	    data.setTransListener(this);
	    
	    // External-storage files use the orange progress style and close button; each drawable is
	    // created once per row and then reused by later binds.
	    if (data.isExternalStorage()) {
	        if (orangeProgressDrawable == null) orangeProgressDrawable = this.context.getResources().getDrawable(R.drawable.file_progress_style_orange);
	        receiveFileDownloadProgress.setProgressDrawable(orangeProgressDrawable);
	        receiveFileCancelButton.setBackgroundResource(R.drawable.selector_m_btn_close_orange);
	        
	    } else {
	        if (progressDrawable == null) progressDrawable = this.context.getResources().getDrawable(R.drawable.file_progress_style);
	        receiveFileDownloadProgress.setProgressDrawable(progressDrawable);
	        receiveFileCancelButton.setBackgroundResource(R.drawable.selector_m_btn_close);
	    }
	    
	    // A known local path shows the open state whatever the transfer type; otherwise type 257
	    // also means open, 259 shows progress, and every other type shows the save button in retry
	    // style.
	    if (linkData != null) {
	        setReceiveButtonState(STATE_SHOW_OPEN);
	    } else if (data.getFileTransType() == 257) {
	        setReceiveButtonState(STATE_SHOW_OPEN);
	    } else if (data.getFileTransType() == 259) {
	        
	        // Max and progress are zeroed first so a recycled row never shows another file's
	        // progress when no transfer manager is attached.
	        receiveFileDownloadProgress.setMax(0);
	        receiveFileDownloadProgress.setProgress(0);
	        
	        // Attach progress bar(set max, progress)
	        if (data.getFileTransManager() != null) {

	            if (data.getFileTransManager() != null) {
	                // The size is cast to int for the bar's max, so only the low 32 bits of a size
	                // above Integer.MAX_VALUE are kept.
	                receiveFileDownloadProgress.setMax((int) data.getFileSize());
	                receiveFileDownloadProgress.setProgress(data.getFileTransManager().getTotalLength());
	            }

	            // Handing the bar to the file data lets the transfer update it directly while this
	            // row stays bound.
	            data.setProgressBar(receiveFileDownloadProgress);
	        }
	        
	        setReceiveButtonState(STATE_SHOW_PROGRESS);
	        
	    } else {
	        setReceiveButtonState(STATE_SHOW_RETRY);
	    }
	}

	/**
	 * 파일 아이템 클릭
	 * @param note Note List
	 * @param openPreview 이미지인 경우 미리보기 실행 여부
	 */
	private void handleFileItemClick(final NoteMessage note, boolean openPreview) {

	    if (note != null && note.getFileData() != null) {

	        // The request type is passed on as the display type; in openSavedFile and
	        // openFileOrError value 2 selects the "not saved" toast and any other value the "not
	        // exist" toast.
	        int noteType = note.getRequestType();
	        
	        NoteFileData fileData = note.getFileData();
	        
	        String fileMime = NoteDataManager.getNoteSummary(note);
	        
	        if (fileMime == null) {
	            fileMime = "";
	        }
	        
	        // A text mime with a .vcf name imports the contact card; images open the viewer only
	        // when openPreview is true, so bubble taps on images do nothing; every other type
	        // opens in an external app.
	        if (fileMime.toLowerCase().contains("text") && fileData.getOrgFileName().endsWith(".vcf")) {
	            openSavedFile(noteType, fileData);
	        } else if (fileMime.toLowerCase().contains("image")) {
	            if (openPreview) {
	                showFilePreview(fileData);
	            }
	        } else {
	            openFileOrError(noteType, fileData);
	        }
	    } else {
	        showResourceToast(R.string.note_file_not_info);
	    }
		
	}

	/**
	 * 이미지 뷰어를 실행합니다. 
	 * @param linkData 로컬 파일 경로
	 * @param large 이미지 URL
	 * @return 성공 여부
	 */
	private boolean openImageViewer(String linkData, String large) {
	
		boolean isSuccess = false;
		// Either a non-empty local path or a non-empty URL is enough; the viewer gets both extras,
		// request code 6 and SINGLE_TOP, and the result goes to the hosting Activity. Callers here
		// ignore the returned flag.
		if ((linkData != null && !"".equals(linkData)) || (large != null && !"".equals(large))) {
			
			Intent i = new Intent(this.context, ImageViewerActivity.class);
			i.putExtra("ina_path", linkData);
			i.putExtra("ina_url", large);
			i.putExtra("image_category", CacheType.NOTE_LARGE);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			((Activity)this.context).startActivityForResult(i, 6);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * 보낸 메세지(공유 정보 포함)를 갱신합니다. 
	 * @param note 메모 데이터
	 * @param showSplitter 구분선 표시 여부
	 */
	public final void bindSendItem(NoteMessage note, boolean showSplitter) {

		/* Show split date line */
		setSplitDate(showSplitter, note.getDate());

		// Shows the sent text bubble and hides the received side, the info card and the file
		// bubble before the content is decided.
		receiveLayout.setVisibility(View.GONE);
		sendLayout.setVisibility(View.VISIBLE);
		senderNoteLayout.setVisibility(View.VISIBLE);
		sendInfoLayout.setVisibility(View.GONE);
		senderFileLayout.setVisibility(View.GONE);
		sendRetryCallButton.setVisibility(View.GONE);
		
		// The listener is set on the noteData field, not on the argument, so onMessageSent reaches
		// this row only for the note given to setNoteSource.
		noteData.setListener(this);
		
		// getNoteData must not be null here; status type 3 hides the time and, below, prefixes the
		// send-failed text.
		if (note.getNoteData().getNoteDataType() == 3) {
		    sendTime.setVisibility(View.GONE);
		} else {
		    sendTime.setVisibility(View.VISIBLE);
		    sendTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));
		}
		
		updateUnreadCount(note);
		
		String text = note.getMessage();
		if (note.getNoteData().getNoteDataType() == 3) {
		    StringBuilder sb = new StringBuilder();
		    EmoticonManager.getInstance(context);
		    sb.append(EmoticonManager.getSendFailedText(context)).append(" ");
		    text = sb.append(note.getMessage()).toString();
		}
		
		// Same shared-info card as the receive side, except that the whole sendInfoLayout becomes
		// clickable through NoteItemClickListener and any receive card is hidden.
		if (note.getNoteType() == 20) {
		    
		    if (note.getNoteInfo() != null) {
		        
		        sendInfoLayout.setVisibility(View.VISIBLE);
		        sendInfoSvcLink.setVisibility(View.VISIBLE);
		        receiveInfoLayout.setVisibility(View.GONE);
		        
		        NoteInfo info = note.getNoteInfo();
		        /* 공유 정보 이미지 섹션 */
		        String imageId = info.getSenderId();
		        if (imageId != null && imageId.length() > 0) {
		            
		            Bitmap image = ImageCache.getInstance(this.context, CacheType.NOTE).get(imageId);
		            
		            if (image == null) {
		                sendInfoImage.setScaleType(ImageView.ScaleType.CENTER);
		                sendInfoImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_photo));
		                
		                if (imageId != null && imageId != "") {
		                    ImageLoader imageLoader = new ImageLoader(this.context, R.drawable.icon_photo);
		                    imageLoader.setCallback(this);
		                    imageLoader.load(CacheType.NOTE, imageId);
		                }
		                
		            } else {
		                sendInfoImage.setScaleType(ImageView.ScaleType.FIT_START);
		                sendInfoImage.setImageBitmap(image);
		            }
		            
		            sendInfoImage.setVisibility(View.VISIBLE);
		            
		        } else {
		            sendInfoImage.setVisibility(View.GONE);
		        }
		        
		        /* 공유 정보 제목 섹션 */
		        String title = info.getDate();
		        if (title != null && title.length() > 0) {
		            sendInfoTitle.setText(title);
		            sendInfoTitle.setVisibility(View.VISIBLE);
		        } else {
		            sendInfoTitle.setVisibility(View.GONE);
		        }
		        
		        /* 공유 정보 내용 섹션 */
		        String infoMessage = info.getSeqNo();
		        if (infoMessage != null && infoMessage.length() > 0) {
		            sendInfoMessage.setText(infoMessage);
		            sendInfoMessage.setVisibility(View.VISIBLE);
		        } else {
		            sendInfoMessage.setVisibility(View.GONE);
		        }
		        
		        /* 서비스 이름(텍스트) */
		        String svcText = info.getMimeType();
		        if (svcText != null && svcText.length() > 0) {
		            sendInfoSvcText.setText(this.context.getString(R.string.message_from) + " " + svcText);
		            sendInfoSvcText.setVisibility(View.VISIBLE);
		        } else {
		            sendInfoSvcText.setVisibility(View.GONE);
		        }
		        
		        if (info.getReqType() != null) {
		            Spannable sp = textFormatter.convertLinkTags(new SpannableString(info.getReqType()));
		            sendInfoSvcLink.setText(sp);
		            sendInfoLayout.setOnClickListener(new NoteItemClickListener(this, info));
		        } else {
		            sendInfoLayout.setOnClickListener(null);
		        }
		    }
		    
		    // Truncation runs on text that may already carry the failure prefix, so a failed type
		    // 20 note shows the prefix followed by the message up to its link.
		    text = EmoticonManager.truncateAtLink(text);
		}
		
		setMessageText(sendMessage, text);
	}
	
	/**
	 * 보낸 메세지를 갱신합니다. 
	 * @param note 메모 데이터
	 * @param showSplitter 구분선 표시 여부
	 */
	public final void bindSendTextItem(final NoteMessage note, boolean showSplitter) {

		/* Show split date line */
		setSplitDate(showSplitter, note.getDate());

		// This variant is for call-record notes: it always shows the time and never the unread
		// count or the info card.
		sendLayout.setVisibility(View.VISIBLE);
		receiveLayout.setVisibility(View.GONE);
		senderNoteLayout.setVisibility(View.VISIBLE);
		senderFileLayout.setVisibility(View.GONE);
		sendInfoLayout.setVisibility(View.GONE);
		
		/* Set details */
		sendTime.setVisibility(View.VISIBLE);
		sendTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));
		

		String message = note.getMessage();
		if (message == null) {
			message = "";
		}
		
		setMessageText(sendMessage, message);

		// VoIP types 4 and 5 show the retry-call button and 2 and 3 hide it; any other value
		// leaves its visibility as the previous binding of this row left it. getVoipData must not
		// be null.
		int state = note.getVoipData().getVoipType();
		
		if (state == 2) {
			sendRetryCallButton.setVisibility(View.GONE);
		} else if (state == 3) {
			sendRetryCallButton.setVisibility(View.GONE);
		} else if (state == 4) {
			sendRetryCallButton.setVisibility(View.VISIBLE);
		} else if (state == 5) {
			sendRetryCallButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set send File
	 * @param note 메모 데이터
	 * @param showSplitter 구분선 표시 여부
	 */
	public final void bindSendFileItem(final NoteMessage note, boolean showSplitter) {
		
		// Shows the file bubble on the sent side and hides the text bubble, the info card and the
		// call button.
		sendLayout.setVisibility(View.VISIBLE);

        senderFileIconLayout.setVisibility(View.VISIBLE);
		senderFileLayout.setVisibility(View.VISIBLE);
		
		receiveLayout.setVisibility(View.GONE);
		senderNoteLayout.setVisibility(View.GONE);

		sendInfoLayout.setVisibility(View.GONE);
		sendRetryCallButton.setVisibility(View.GONE);

		if (note != null) {
			
			NoteData status = note.getNoteData();

			/* File info local variables */
			NoteFileData data = note.getFileData();
			
			String linkData = null;
			String fileName = null;
			long fileSize = -1;
			
			if (data != null) {
			    linkData = data.getLocalFilePath();
			    data.getOrgFileThumbUrl();
			    fileName = data.getOrgFileName();
			    fileSize = data.getFileSize();
			}

			String text = note.getMessage();
			if (data != null && text != null) {
				String[] words = text.split("\n");
				/* 파일 정보를 제외한 텍스트 (사용자가 입력한 메시지) */
				text = text.substring(words[0].length(), text.length()).trim();
			} 
			
            /* Show split date line */
            setSplitDate(showSplitter, note.getDate());
            
			/* Set Sent date time */
			sendTime.setVisibility(View.VISIBLE);
			
			if (note.getDate() != null) {
			    sendTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));
			}
			
			updateUnreadCount(note);

			// With a local path the row first registers for link results and then shows the file
			// status; without one it starts in the open state and updateFileStatus may override
			// it.
			if (linkData != null && !"".equals(linkData)) {

				note.getFileData().setLinkListener(this);
				
				updateFileStatus(data, note, status, linkData); 
				
			} else {
			    
			    showStateView(STATE_SHOW_OPEN);
                
                updateFileStatus(data, note, status, linkData); 
				
			}
			
			/* Icon */
			senderFileIcon.setImageBitmap(null);
			setAttachmentPreview(senderFileIconLayout, senderFileIcon, note);
			
			// 파일 메시지
			setMessageText(senderFileMessage, text);
			
			// 파일명 및 용량
			updateFileInfo(senderFileName, senderFileNameExtra, note, fileName, fileSize);
		}
		
	}

	/**
	 * 받은 메세지를 갱신합니다. 
	 * @param note 메모 데이터
	 * @param showSplitter 구분선 표시 여부
	 */
	public final void bindReceiveTextItem(final NoteMessage note, boolean showSplitter) {
        
        /* Show split date line */
        setSplitDate(showSplitter, note.getDate());

		/* Visibility */
		sendLayout.setVisibility(View.GONE);
		// Unlike bindReceiveItem, the retry-call button is not reset here; the VoIP type below
		// sets it, and only for types 2 to 5.
		receiveLayout.setVisibility(View.VISIBLE);
		receiveNoteLayout.setVisibility(View.VISIBLE);
		receiveFileLayout.setVisibility(View.GONE);
		receiveInfoLayout.setVisibility(View.GONE);
		receiveInfoShareButton.setVisibility(View.GONE);

		updateProfilePhoto();
		
		/* Set details */
		setFriendName(note);
		receiveTime.setText(TimeFormatter.formatTimeShort(this.context, note.getDate()));

		String text = note.getMessage();
		if (text == null) {
			text = "";
		}
		
        // Call-record text never shows the bank warning.
        updateMessageView(receiveMessageLayout, receiveMessage, receiveMessageWarn, receiveMessageLine, text, false);
		
        int state = note.getVoipData().getVoipType();

        if (state == 2) {
            receiveRetryCallButton.setVisibility(View.GONE);
        } else if (state == 3) {
            receiveRetryCallButton.setVisibility(View.GONE);
        } else if (state == 4) {
            receiveRetryCallButton.setVisibility(View.VISIBLE);
        } else if (state == 5) {
            receiveRetryCallButton.setVisibility(View.VISIBLE);
        }

	}

    /**
     * 파일 메뉴 표시
     * @param note note List
     */
	private void showFileMenu(final NoteMessage note) {
	    
	    // The menu has two entries, plus a third when SettingHelper.isAllowed returns true. The
	    // adapter is kept in itemAdapter because handleMenuAction maps the chosen index back to a
	    // label and compares it with the same string resources.
	    if (note != null && note.getFileData() != null) {
    		NoteFileData data = note.getFileData();

    		data.getFileTransType();
    		data.getLocalFilePath();

    		NoteDataManager.getNoteSummary(note);
    		
    		ArrayList<String> viewList = new ArrayList<String>();
    		viewList.add(this.context.getString(R.string.set_tcloud_execute_02));
    		viewList.add(this.context.getString(R.string.set_tcloud_execute_04));  
    		if (SettingHelper.isAllowed(this.context)) {
    		    viewList.add(this.context.getString(R.string.set_tcloud_execute_05));
    		}
    		
    		itemAdapter = new ArrayAdapter<String>(this.context, R.layout.comm_dialog_listitem, viewList);

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    		builder.setTitle(R.string.note_file);
    		
    		builder.setAdapter(itemAdapter, new KeyboardHideClickListener(this, note));
    		
            // The dialog is shown only while the Activity is not finishing; showing one on a
            // finishing Activity can fail because its window is going away.
            if (!((Activity)this.context).isFinishing()) builder.show();

	    }

	}
	
	/**
	 * Set note file Icon
	 * @param noteIcon Note image
	 * @param fileMime File mime type
	 */
	private void setFileIcon(final ImageView noteIcon, final String fileMime) {
	    
		// Checks run in order on the lower-cased mime: image, then video, then text, else generic;
		// a null mime also gives the generic icon.
		if (fileMime != null) {
			if (fileMime.toLowerCase().contains("image")) {
			    noteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_photo));
			} else if (fileMime.toLowerCase().contains("video")) {
                noteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_movie));
            } else if (fileMime.toLowerCase().contains("text")) {
			    noteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_note));
			} else {
			    noteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
			}
		} else {
		    noteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
		}
	}
	
    /**
     * Set attach preview
     * @param bubble 배경 레이아웃
     * @param attachImage 첨부 사진
     * @param note note List
     */
    private void setAttachmentPreview(LinearLayout bubble, ImageView attachImage, NoteMessage note) {
        
        Bitmap bitmap = null;
        
        String fileMime = NoteDataManager.getNoteSummary(note);
        
        // Image bubbles are fixed at 100 by 100 in raw pixels and other bubbles wrap their
        // content; the layout params object is changed in place.
        if (fileMime != null && fileMime.toLowerCase().contains("image")) {
            bubble.getLayoutParams().height = 100;
            bubble.getLayoutParams().width = 100;
        } else {
            bubble.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            bubble.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        
        // With file data, images follow the same cache-first lookup as loadThumbnail; a bitmap
        // found in the cache is shown and the method returns.
        if (note.getFileData() == null) {
            attachImage.setImageBitmap(null);
        } else {
            
            if (fileMime != null && fileMime.toLowerCase().contains("image")) {
                
                // 메모 이미지 캐쉬 객체 생성
                ImageCache cache = ImageCache.getInstance(this.context, CacheType.NOTE);

                // 메모 썸네일 이미지 캐쉬 path 생성 및 이미지 로딩
                String imageId = note.getFileData().getOrgFileThumbUrl();
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logTraceMessage("getThumbImage : " + imageId);
                }

                if (imageId != null && imageId.length() > 0) {
                    
                    bitmap = cache.get(imageId);     
                    
                    if (bitmap == null) {
                        
                        if (note.getFileData().getLocalFilePath() != null) {
                            bitmap = cache.get(note.getFileData().getLocalFilePath());
                        }

                        // 서버 이미지 로딩
                        ImageLoader loader = new ImageLoader(this.context, bitmap);
                        loader.setCallback(this);
                        loader.load(CacheType.NOTE, imageId);
                    }
                    
                } else {
                    
                    if (note.getFileData().getLocalFilePath() != null) {
                        bitmap = cache.get(note.getFileData().getLocalFilePath());

                        if (bitmap == null) {
                            new NoteImageLoadTask(this, cache, attachImage).execute(note.getFileData().getLocalFilePath());
                        }
                    }
                    
                }
                
                if (bitmap != null) {
                    attachImage.setImageBitmap(bitmap);
                    return;
                }

            } 
                
            // Reached when no cached bitmap exists: an image shows the photo icon until the async
            // load triggers a redraw, and other types get their type icon just as setFileIcon
            // chooses it.
            if (fileMime != null) {
                
                if (fileMime.toLowerCase().contains("image")) {
                    attachImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_photo));
                } else if (fileMime.toLowerCase().contains("video")) {
                    attachImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_movie));
                } else if (fileMime.toLowerCase().contains("text")) {
                    attachImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_note));
                } else {
                    attachImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
                }
            } else {
                attachImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_file));
            }
        }
        
    }
	
	/**
	 *  Set message view
     * @param contentLayout 컨텐츠 레이아웃
     * @param view View
     * @param warnView 경고 텍스트 뷰
     * @param line 라인
     * @param text 메시지 텍스트
     * @param hasWarning 경고 문구 표시 여부
	 */
	private void updateMessageView(LinearLayout contentLayout, TextView view, TextView warnView, ImageView line, String text, boolean hasWarning) {
	    // Passes straight through to bindMessageText with the layout, warning view and line, so
	    // the bank warning can be shown.
	    bindMessageText(contentLayout, view, warnView, line, text, hasWarning);
	}
	
	/**
	 * 말풍선 크기 설정
	 * @param layout 말풍선 레이아웃
	 * @param fileMime 파일 mime type
	 */
	private static void setBubbleSize(LinearLayout layout, String fileMime) {
	    
	    // Same sizing rule as at the top of setAttachmentPreview: 100 by 100 raw pixels for
	    // images, wrap content otherwise.
	    if (fileMime != null && fileMime.toLowerCase().contains("image")) {
           layout.getLayoutParams().height = 100;
           layout.getLayoutParams().width = 100;
        } else {
           layout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
           layout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }	    
	}
	
	/**
	 * 파일명 및 용량 표시
	 * @param line1 파일명 뷰
	 * @param line3 이미지 용량 뷰
	 * @param note 메모 데이터
	 * @param text 파일명
	 * @param fileSize 파일 용량
	 */
	private void updateFileInfo(TextView line1, TextView line3, NoteMessage note, String text, long fileSize) {
	    
	    try {
	        
	        // Defaults 2 and 256 apply when the note or its file data is missing, so a missing
	        // note is treated like display type 2.
	        int displayType = 2;
	        
	        int fileType = 256;
	        
	        if (note != null) {
	            displayType = note.getRequestType();
	            
	            if (note.getFileData() != null) {
	                fileType = note.getFileData().getFileTransType();
	                note.getFileData().isExternalStorage();
	            }
	        }
	        
	        // The mime is taken from the row's noteData field, not from the note argument.
	        String fileMime = NoteDataManager.getNoteSummary(noteData);
	        
	        if (fileMime == null) {
	            fileMime = "";
	        }
	        
	        /* File mime type */
	        if (fileMime.toLowerCase().contains("image")) {
	            
	            // 이미지는 용량만 표시함
                if (fileSize != -1) {
                    text = ByteUtils.formatSize(fileSize);
                } else {
                    text = "";
                }

	        } else if (text != null && !"".equals(text)) {

	            text = text.trim();

	            if (fileSize != -1) {
	                
	                // For display type 1 the size is appended only when the transfer type is 257;
	                // for other types it is always appended, e.g. "a.pdf" with size 1000 becomes
	                // "a.pdf (" + formatSize(1000) + ")".
	                if (displayType == 1) {
	                    if (fileType == 257) {
	                        text += " (" + ByteUtils.formatSize(fileSize) + ")";
	                    }
	                } else {
	                    text += " (" + ByteUtils.formatSize(fileSize) + ")";
	                }
	            }
	        }
	        
	        if (text == null || "".equals(text)) {
	            
	            if (line1 != null) {
                    line1.setText("");
                    line1.setVisibility(View.GONE);
                }
                if (line3 != null) {
                    line3.setText("");
                    line3.setVisibility(View.GONE);
                }
	            
	        } else {

                // Image info goes to the third line and the first line is hidden; for other files
                // the name goes to the first line and the third is hidden.
                if (fileMime.toLowerCase().contains("image")) {

                    if (line1 != null) {
                        line1.setText("");
                        line1.setVisibility(View.GONE);
                    }
                    if (line3 != null) {
                        line3.setText(text);
                        line3.setVisibility(View.VISIBLE);
                    }
                    
                } else {
                    
                    if (line1 != null) {
                        line1.setText(text);
                        line1.setVisibility(View.VISIBLE);
                    }
                    if (line3 != null) {
                        line3.setText("");
                        line3.setVisibility(View.GONE);
                    }
                    
                }
                
            }

	    } catch (Exception e) {
            
	        // Any exception while building the text hides both lines, so the row never shows a
	        // half-filled label.
	        if (DebugLog.isLoggingEnabled()) {
	            DebugLog.logException(e);
	        }
            
            if (line1 != null) {
                line1.setText("");
                line1.setVisibility(View.GONE);
            }
            if (line3 != null) {
                line3.setText("");
                line3.setVisibility(View.GONE);
            }
	    }

	}
	
	/**
	 * Set message text
     * @param view View
     * @param text 텍스트 메시지
	 */
	private void setMessageText(TextView view, String text) {
	    
		// Plain text binding: no surrounding layout, warning view or line, and the bank warning is
		// off.
		bindMessageText(null, view, null, null, text, false);
	}
	
    /**
     * 저장된 vcard 파일 열기
     * @param displayType 메시지 타입
     * @param data 파일 정보 객체
     */
    private void openSavedFile(int displayType, NoteFileData data) {

        int fileType = data.getFileTransType();
        String linkData = data.getLocalFilePath();
        
        // The contact card is imported only when the local file exists and the transfer type is
        // 257 or 258; otherwise the toast depends on whether the display type is 2.
        if (linkData != null && !"".equals(linkData) && new File(linkData).exists() && (fileType == 257 || fileType == 258)) {
            
            new ContactVcardSync();
            ContactVcardSync.importVcard(this.context, linkData);
            
        } else if (displayType == 2) {
            showResourceToast(R.string.note_file_not_saved);
        } else {
            showResourceToast(R.string.file_message_not_exist);
        }
        
    }
    
    /**
     * Open saved file or not exist error
     * @param displayType 메시지 타입 
     * @param data 파일 정보 객체
     */
    private void openFileOrError(int displayType, NoteFileData data) {
        // A null file data gives the "no file info" toast and stops there.
        if (data == null) {
            showResourceToast(R.string.note_file_not_info);

            return;
        }
        
        int fileType = data.getFileTransType();
        String linkData = data.getLocalFilePath();
        if (linkData != null && !"".equals(linkData)) {
            
            try {
                
                File f = new File(linkData);
                // The declared mime is tried first and a mime guessed from the file second; the
                // error toast shows only when both launches fail. A null declared mime makes
                // openFileWithApp throw inside this try, which is logged and then falls through to
                // the toast below.
                if (f.exists() && (fileType == 257 || fileType == 258)) {

                    if (!openFileWithApp(f, data.getOrgMimeType()) && !openFileWithApp(f, MimeTypes.getMimeType(f))) {
                        
                        showResourceToast(R.string.file_not_found_viewer);
                        
                    }
                    
                    return;
                }
                
            } catch (Exception e) {
                
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

            
        }
        
        // Reached when there is no local path, the file is missing, the transfer type is not 257
        // or 258, or opening threw.
        if (displayType == 2) {
            showResourceToast(R.string.note_file_not_saved);
        } else {
            showResourceToast(R.string.file_message_not_exist);
        }
    }
    
    /**
     * Open File with App
     * @param file File
     * @param mime mime type
     * @return boolean sucess/fail
     */
    private boolean openFileWithApp(File file, String mime) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);

        if (mime.toLowerCase().startsWith("video")) {
            mime = "video/*";
        } else if (mime.toLowerCase().startsWith("audio")) {
            mime = "audio/*";
        }

        i.setDataAndType(Uri.fromFile(file), mime);
        
        boolean isSuccess = false;

        // Only ActivityNotFoundException is turned into false; a started activity counts as
        // success even if it later rejects the file.
        try {
            
            context.startActivity(i);
            isSuccess = true;
            
        } catch (ActivityNotFoundException e) {
            // 실행할 앱이 없음
        }
        
        return isSuccess;
    }

    /**
     * Show splitter data
     * @param showSplitter splitter checked
     * @param rawDate 날짜 문자열
     */
	private void setSplitDate(boolean showSplitter, String rawDate) {
	    
        // Show split date line
        if (showSplitter) {
            // The date line shows formatDateTimeString of the raw date only when the caller asks
            // for a splitter; otherwise it is hidden so a recycled row drops an old date line.
            splitLine.setVisibility(View.VISIBLE);
            splitDate.setText(TimeFormatter.formatDateTimeString(this.context, rawDate));
        } else {
            splitLine.setVisibility(View.GONE);
        }
	}

	/**
	 * 공유 정보 링크 열기
	 * @param info 공유 정보
	 */
	void openInfoLink(NoteInfo info) {
	    
	    // A non-empty app execute URL is tried first; when TalkIntentLauncher.openUrl returns
	    // false, a two-item dialog titled with the service name lets ItemMenuListener choose the
	    // web page or the install link. Without that URL the getReqType link is opened directly.
	    if (info.getAppExecuteUrl() != null && info.getAppExecuteUrl().length() > 0) {
	        
	        if (!TalkIntentLauncher.openUrl(this.context, info.getAppExecuteUrl())) {
	            
	            String[] items = {this.context.getString(R.string.link_open_web),
	                    this.context.getString(R.string.link_open_install)};
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.comm_dialog_listitem, items);
	            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
	            builder.setTitle(info.getMimeType());
	            builder.setAdapter(adapter, new ItemMenuListener(this, info));
	            if (!((Activity) this.context).isFinishing()) {
	                builder.show();
	            }
	        }
	        
	    } else {
	        TalkIntentLauncher.openUrl(this.context, info.getReqType());
	    }
	}

	/**
	 * 안읽은 수 표시
	 * @param note 메모 데이터
	 */
	private void updateUnreadCount(NoteMessage note) {
	    
	    try {
	        // Only status type 2 shows a count, computed as receivers minus readers and formatted
	        // with message_unread_count; zero or less, other statuses, and any exception all hide
	        // it.
	        if (note != null && note.getNoteData() != null && note.getNoteData().getNoteDataType() == 2) {
	            int unread = note.getReceiverCount() - note.getNoteData().getReadReceiverCount();
	            if (unread > 0) {
	                String count = String.format(this.context.getString(R.string.message_unread_count), unread);
	                sendCount.setVisibility(View.VISIBLE);
	                sendCount.setText(count);
	            } else {
	                sendCount.setVisibility(View.GONE);
	            }
	        } else {
	            sendCount.setVisibility(View.GONE);
	        }
	    } catch (Exception e) {
	        if (DebugLog.isLoggingEnabled()) {
	            DebugLog.logException(e);
	        }
	        sendCount.setVisibility(View.GONE);
	    }
	}

	/**
	 * 다운로드 전 SD 카드 및 용량 확인
	 * @param note 메모 데이터
	 * @param data 파일 정보 객체
	 */
	private void downloadWithSizeCheck(NoteMessage note, NoteFileData data) {
	    
	    // Without mounted external storage nothing starts and an alert is shown. With storage, the
	    // row registers for transfer results, and a file over 5,000,000 bytes asks first only when
	    // isNetworkAvailable is false and isValidNetworkType is true; e.g. 6,000,000 bytes with
	    // those two results shows the confirm dialog, otherwise downloadFileWithConfirm runs at
	    // once.
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        data.setTransListener(this);
	        
	        if (data.getFileSize() > 5000000L && !DeviceInfo.isNetworkAvailable(this.context) && DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
	            
	            NoteFileData fileData = note.getFileData();
	            Dialogs.showConfirm(this.context, R.string.file_send_five_megabyte_over_message,
	                    R.string.send, new ConfirmActionClickListener(this, fileData), new DialogDismissListener(this));
	            
	        } else {
	            downloadFileWithConfirm(note.getFileData());
	        }
	        
	    } else {
	        Dialogs.showAlert(this.context, R.string.alert, R.string.file_message_not_exist_sdcard);
	    }
	}

	/**
	 * 쪽지 상태에 따른 보낸 파일 표시
	 * @param note 메모 데이터
	 * @param status 쪽지 상태
	 */
	private void updateSendState(NoteMessage note, NoteData status) {
	    
	    // Status type 4 keeps listening for send results and shows the progress state, then adds
	    // the retry button when the note's timer is not running. Type 2 stops listening and shows
	    // the open state with the unread count. Type 3 shows retry. Any other status leaves the
	    // controls as they were.
	    if (status.getNoteDataType() == 4) {
	        
	        note.setListener(this);
	        showStateView(STATE_SHOW_PROGRESS);
	        note.getReceiverCount();
	        note.getNoteData().getReadReceiverCount();
	        sendCount.setVisibility(View.GONE);
	        
	        if (!note.isTimerRunning()) {
	            senderFileRetryButton.setVisibility(View.VISIBLE);
	        }
	        
	    } else if (status.getNoteDataType() == 2) {
	        
	        note.setListener(null);
	        showStateView(STATE_SHOW_OPEN);
	        
	        // Same unread arithmetic as in onMessageSent: read count minus receivers who have read
	        // it, shown only when positive.
	        int unread = note.getReceiverCount() - note.getNoteData().getReadReceiverCount();
	        
	        if (unread > 0) {
	            sendCount.setVisibility(View.VISIBLE);
	            sendCount.setText(String.format(this.context.getString(R.string.message_unread_count), unread));
	        } else {
	            sendCount.setVisibility(View.GONE);
	        }
	        
	    } else if (status.getNoteDataType() == 3) {
	        
	        showStateView(STATE_SHOW_RETRY);
	        note.getReceiverCount();
	        note.getNoteData().getReadReceiverCount();
	        sendCount.setVisibility(View.GONE);
	    }
	}

	/**
	 * 업로드 준비 후 업로드 시작
	 * @param note 메모 데이터
	 * @param linkData 로컬 파일 경로
	 */
	private void prepareUpload(NoteMessage note, String linkData) {
	    
	    // The bar's max is the local file's length cast to int; without a path the previous max
	    // stays. Progress is zeroed and the progress state shown before the upload starts, so the
	    // first progress update lands on a clean bar.
	    if (linkData != null) {
	        File f = new File(linkData);
	        senderFileUploadProgress.setMax((int) f.length());
	    }
	    
	    senderFileUploadProgress.setProgress(0);
	    
	    showStateView(STATE_SHOW_PROGRESS);
	    
	    sendCount.setVisibility(View.GONE);
	    
	    uploadFile(note);
	}
	
	/**
	 * Update send or receive body view
	 * @param contentLayout 컨텐츠 레이아웃
	 * @param view 메시지 뷰
	 * @param warnView 경고 텍스트 뷰
	 * @param line 라인
	 * @param message 메시지 텍스트
	 * @param hasWarning 경고 문구 표시 여부
	 */
	private void bindMessageText(LinearLayout contentLayout, TextView view, TextView warnView, ImageView line, String message, boolean hasWarning) {

	      // A null message becomes "" and is trimmed before link tags are converted, so a message
	      // of spaces only counts as empty and hides the view.
	      if (message == null) {
	          message = "";
          }

	      message = message.trim();
	      Spannable sp = textFormatter.convertLinkTags(new SpannableString(message));
	      
	      if (message != null && !"".equals(message)) {

	          // 이모티콘 처리
	          sp = textFormatter.insertEmoticons(sp);
              
              if (highlightText != null && message.contains(highlightText)) {
                  EmoticonManager.highlightText(sp, highlightText);
              }

              // The manager's own warning text is appended only when the bank warning is off; when
              // it is on, the warn_bank block below is shown instead.
              if (!hasWarning) {
                  sp = textFormatter.appendWarningText(sp);
              }
	      }

          if (message != null && !"".equals(message)) {
              if (view != null) {
                  view.setMovementMethod(LinkMovementMethod.getInstance());
                  view.setText(sp);
                  view.setVisibility(View.VISIBLE);
              }
          } else if (view != null) {
              view.setText("");
              view.setVisibility(View.GONE);
          }

            // 은행 경고 문구 표시
            if (hasWarning) {
                
                // The bank warning comes from an HTML string resource with emoticons applied; the
                // separator line is shown only when the message view above it is visible, e.g. an
                // empty message with hasWarning shows the warning without a line.
                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(this.context.getString(R.string.warn_bank)));
                
                textFormatter.insertEmoticons(builder);
                
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    if (line != null) line.setVisibility(View.VISIBLE);
                } else {
                    if (line != null) line.setVisibility(View.GONE);
                }
                
                if (warnView != null) {
                    warnView.setText(builder);
                    warnView.setVisibility(View.VISIBLE);
                }

            } else {
                if (line != null) line.setVisibility(View.GONE);
                if (warnView != null) {
                    warnView.setText("");
                    warnView.setVisibility(View.GONE);
                }
            }
              
            // The surrounding layout stays visible if either the message or the warning is
            // visible; with both hidden it collapses, so an empty row takes no space.
            if ((view != null && view.getVisibility() == View.VISIBLE) || (warnView != null && warnView.getVisibility() == View.VISIBLE)) {
                if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
            } else {
                if (contentLayout != null) contentLayout.setVisibility(View.GONE);
            }

	}
	
    /**
     * Retry Send note
     * @param note Note list
     */
	private void showSendRetry(final NoteMessage note) {
		
	    // 전송 재시도 메시지
	    ConfirmDialog confirmDialog = new ConfirmDialog(this.context, R.string.alert,
                R.string.message_send_retry);
	    // The two buttons are retry and delete; ItemDialogListener handles the choice for this
	    // note.
	    confirmDialog.setButtonTexts(this.context.getString(R.string.retry_send), this.context.getString(R.string.delete),
                new ItemDialogListener(this, note));

	    // The dialog is shown only while the Activity is still running, for the same reason as in
	    // showFileMenu.
	    if (this.context != null && !((Activity)this.context).isFinishing()) confirmDialog.show();
	}

	
    /**
     * Same retry-or-delete dialog for file notes, with ProgressConfirmListener handling the
     * choice.
     */
    private void showFileRetryDialog(final NoteMessage note) {

        ConfirmDialog confirmDialog = new ConfirmDialog(this.context, R.string.alert,
                R.string.message_send_retry);
        confirmDialog.setButtonTexts(this.context.getString(R.string.retry_send), this.context.getString(R.string.delete),
                new ProgressConfirmListener(this, note));
        
        if (this.context != null && !((Activity)this.context).isFinishing()) confirmDialog.show();
            
    }

    /**
     * 5MB 이상 파일 전송 confirm dialog
     * @param note note List
     */
    private void confirmLargeFileSendDialog(final NoteMessage note) {
        
        // Confirmation for uploads over the size limit; RemoveItemClickListener handles the send
        // button and FinishCheckDismissListener the dismissal.
        if (this.context != null && !((Activity)this.context).isFinishing()) {
            
            Dialogs.showConfirm(this.context, R.string.file_send_five_megabyte_over_message,
                    R.string.send, new RemoveItemClickListener(this, note), new FinishCheckDismissListener(this));
            
        }
    }

    /**
     * 5MB 이상 파일 다운로드 confirm dialog
     * @param fileData File data
     */
    private void confirmLargeDownload(NoteFileData fileData) {
        // Same large-file confirmation as in downloadWithSizeCheck, with the same listeners.
        Dialogs.showConfirm(this.context, R.string.file_send_five_megabyte_over_message,
                R.string.send, new ConfirmActionClickListener(this, fileData), new DialogDismissListener(this));
    }

    /**
     * 동영상 다운로드 confirm dialog
     * @param fileData File data
     */
    private void confirmVideoDownload(NoteFileData fileData) {
        // Video downloads ask first; NoteDeleteClickListener handles the OK button and
        // ActivityDismissListener the dismissal.
        Dialogs.showConfirm(this.context, R.string.file_message_video_download_check, R.string.ok,
                new NoteDeleteClickListener(this, fileData), new ActivityDismissListener(this));
    }
	
    /**
     * 일반 파일 다운로드
     * @param fileData File data
     */
	private void startDefaultDownload(NoteFileData fileData) {
	    // Starts the transfer through startTcloudDownload with the original URL and name; the
	    // receive button stays visible because no progress bar is attached on this path.
	    Context context = this.context;
	    String url = fileData.getOrgFileUrl();
	    String name = fileData.getOrgFileName();
	    fileData.getFileSize();
	    fileData.startTcloudDownload(context, url, name);
	    showTransferProgress(false);
	}

	/**
	 * 외부 저장소에 저장
	 * @param fileData File data
	 */
	private void saveToCloud(NoteFileData fileData) {
	    // External-storage files go through startSnsTransfer with their object identifiers; as
	    // with startDefaultDownload, the button stays visible.
	    fileData.startSnsTransfer(this.context, fileData.getOrgFileName(), fileData.getSmNo(),
	            fileData.getObjectId(), fileData.getOrgFileUrl());
	    showTransferProgress(false);
	}
	
    /**
     * 파일 메뉴 선택 처리
     * @param selectIndex 선택 인덱스
     * @param note note List
     */
    void handleMenuAction(int selectIndex, final NoteMessage note) {
        
        // Labels are matched by text, so the three string resources must differ. Label 02 opens
        // the file, label 04 downloads after the size check, and label 05 saves externally or
        // through the default download depending on isExternalStorage. With no adapter, i.e. the
        // menu was never built, nothing happens.
        if (itemAdapter != null) {
            
            String title = itemAdapter.getItem(selectIndex);
            
            if (title != null) {

                if (this.context.getString(R.string.set_tcloud_execute_02).equals(title)) {
                    
                    if (note.getFileData() != null) {
                        onReceiveFileClick(note);
                    } else {
                        showResourceToast(R.string.note_file_not_info);
                    }
                    
                } else if (this.context.getString(R.string.set_tcloud_execute_04).equals(title)) {
                    
                    if (note.getFileData() != null) {
                        
                        downloadWithSizeCheck(note, note.getFileData());
                        
                    } else {
                        showResourceToast(R.string.note_file_not_downloadurl);
                    }
                    
                } else if (this.context.getString(R.string.set_tcloud_execute_05).equals(title)) {
                    
                	if (note.getFileData() != null) {
                		
                		if (note.getFileData().isExternalStorage()) {
                		    saveToCloud(note.getFileData());
                		} else {
                		    startDefaultDownload(note.getFileData());
                		}
                	} else {
                		showResourceToast(R.string.note_file_not_downloadurl);
                	}
                }
                
            }

        }

    }
	
    /**
     * 파일 업로드 시작
     * @param note note List
     */
	final void uploadFile(NoteMessage note) {
	  
	    // The link listener is set before the upload starts, so onLinkResult reaches this row.
	    note.getFileData().setLinkListener(this);
	    
	    NoteFileData fileData = note.getFileData();
	    if (fileData != null) {
            fileData.startUpload(this.context, senderFileUploadProgress, note.getReceiverId(), note.getMessageId());

            // Once the upload starts, retry gives way to cancel so the user can stop it through
            // cancelUpload.
            senderFileRetryButton.setVisibility(View.GONE);
            senderFileCancelButton.setVisibility(View.VISIBLE);
	    }
	}

	/**
	 * 5MB 이상이면 확인 후 업로드
	 * @param note note List
	 */
	void uploadWithSizeCheck(NoteMessage note) {
	    
	    // Only notes with a local path are considered; a missing file gives the "not exist" toast.
	    NoteFileData fileData = note.getFileData();
	    if (fileData != null && fileData.getLocalFilePath() != null) {
	        
	        File f = new File(fileData.getLocalFilePath());
	        if (f.exists()) {
	            
	            long length = f.length();
	            // Confirmation is asked only for files longer than 5,000,000 and shorter than
	            // 800,000,000 bytes, and only when isNetworkAvailable is false and
	            // isValidNetworkType is true; e.g. 900,000,000 bytes skips the dialog and uploads
	            // at once.
	            if (length > 5000000L && length < 800000000L && !DeviceInfo.isNetworkAvailable(this.context)
	                    && DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
	                confirmLargeFileSendDialog(note);
	            } else {
	                uploadFile(note);
	            }
	            
	        } else {
	            showResourceToast(R.string.file_message_not_exist);
	        }
	    }
	}
	
	/**
	 * 파일 재전송
	 * @param note note List
	 */
	private void resendAttachedFile(NoteMessage note) {
	    
	    // The file data comes from the row's noteData field while receiver and message id come
	    // from the argument; the sender id is the last login id.
	    NoteFileData fileData = noteData.getFileData();
        if (fileData != null) {

            String baseId = SettingHelper.getLastLoginId(this.context);
            fileData.startForward(this.context, note.getReceiverId(), fileData.getOrgFileUrl() , fileData.getLocalFilePath(), baseId, note.getMessageId());
            
        }
	}

	/**
	 * 전송 대기 표시 후 파일 재전송
	 * @param note note List
	 */
	private void resendPassUpload(NoteMessage note) {
	    
	    // The cancel preset shows the pass progress bar and hides every button while the forward
	    // runs.
	    showStateView(STATE_SHOW_CANCEL);
	    
	    sendCount.setVisibility(View.GONE);
	    
	    NoteFileData fileData = noteData.getFileData();
	    if (fileData != null) {
	        String baseId = SettingHelper.getLastLoginId(this.context);
	        fileData.startForward(this.context, note.getReceiverId(), fileData.getOrgFileUrl(), fileData.getLocalFilePath(), baseId, note.getMessageId());
	    }
	}
	
	/**
	 * 파일 업로드 취소
	 */
	private void cancelUpload() {
	    
	    if (noteData != null) {
	        
	        NoteData status = noteData.getNoteData();
	        
	        // Status types 5 and 4 mean the note is already being sent, so nothing is cancelled
	        // and only a toast is shown. Otherwise the file's listeners are cleared, its transfer
	        // type becomes 258 and the controls switch to retry.
	        if (status != null && (status.getNoteDataType() == 5 || status.getNoteDataType() == 4)) {
	            
	            if (DebugLog.isLoggingEnabled()) {
	                DebugLog.logTraceMessage("[NoteListItemLayout] \ucabd\uc9c0 \uc804\uc1a1 \uc0c1\ud0dc...." + status.getNoteDataType());
	            }
	            if (DebugLog.isLoggingEnabled()) {
	                DebugLog.logTraceMessage("[NoteListItemLayout] \ucabd\uc9c0 \uc804\uc1a1\uc911\uc774\ub2c8 \uae30\ub2e4\ub824 \ub2ec\ub77c\ub294 \uba54\uc138\uc9c0");
	            }
	            
	            showResourceToast(R.string.message_sending);
	            
	        } else {
	            
	            if (DebugLog.isLoggingEnabled()) {
	                DebugLog.logTraceMessage("[NoteListItemLayout] \ucabd\uc9c0 \uc804\uc1a1 \uc0c1\ud0dc2...." + noteData.getFileData().getFileTransType());
	            }
	            
	            noteData.getFileData().clearListeners();
	            noteData.getFileData().setFileTransType(258);
	            senderFileRetryButton.setVisibility(View.VISIBLE);
	            senderFileCancelButton.setVisibility(View.GONE);
	            senderFileUploadProgress.setVisibility(View.GONE);
	            senderFilePassProgress.setVisibility(View.GONE);
	            
	            if (noteData.getFileData() != null) {
	                noteData.getFileData().setLinkListener(null);
	            }
	        }
	    }

    }

	/**
	 * 파일 다운로드 취소
	 * @param note note List
	 */
	private void cancelDownload(NoteMessage note) {
	    
	    // The transfer listener is removed first so onTransferResult no longer reaches this row,
	    // then the type becomes 258 and the save button replaces the progress bar.
	    NoteFileData fileData = note.getFileData();
	    if (fileData != null) {
	        fileData.setTransListener(null);
	        fileData.clearListeners();
	        fileData.setFileTransType(258);
	    }
	    showTransferProgress(false);
	}
	
	/**
	 * Show send progress
	 */
	public final void showSendProgress() {
		
		/* Visibility */
		sendProgress.setVisibility(View.VISIBLE);
		// Reverse of hideSendProgress: spinner on, retry off.
		sendRetryButton.setVisibility(View.GONE);

	}

    /**
     * 보낸 파일 상태 표시
     * @param data 파일 정보 객체
     * @param note note List
     * @param status 쪽지 상태
     * @param linkData 로컬 파일 경로
     */
	private void updateFileStatus(NoteFileData data, NoteMessage note, NoteData status, String linkData) {
	    
        if (data != null) {

            // Dispatch by transfer type: 257 shows the note status (retry when the status is
            // missing), 259 reattaches the progress bar, 260 starts an upload and 261 starts a
            // forward, both from inside the bind, and 258 shows retry. Any other type leaves the
            // controls unchanged.
            int fileType = data.getFileTransType();
            
            if (fileType == 257) {

                if (status == null) {
                    showRetryWithoutNoteData();
                } else {
                    updateSendState(note, status);
                }

            } else if (fileType == 259) {

                showUploadProgress(note);
                
            } else if (fileType == 260) {

                prepareUpload(note, linkData);

            } else if (fileType == 261) {

                resendPassUpload(note);
				
            } else if (fileType == 258) {

                showRetryAndHideCount();
            }
            
        }

	}

	/**
	 * 쪽지 상태 정보가 없으면 재전송 표시
	 */
	private void showRetryWithoutNoteData() {
	    if (DebugLog.isLoggingEnabled()) {
	        DebugLog.logTraceMessage("\ud30c\uc77c \ucabd\uc9c0 \uc804\uc1a1 \uacb0\uacfc noteData \uac00 \uc5c6\uc73c\ubbc0\ub85c \ucde8\uc18c\ub85c \ucc98\ub9ac....");
	    }
	    // Without status data the row cannot show a count or an open state, so it falls back to
	    // retry.
	    showStateView(STATE_SHOW_RETRY);
	}

	/**
	 * 재전송 표시 및 안읽은 수 숨김
	 */
	private void showRetryAndHideCount() {
	    showStateView(STATE_SHOW_RETRY);
	    sendCount.setVisibility(View.GONE);
	}

	/**
	 * 업로드 진행 표시
	 * @param note note List
	 */
	private void showUploadProgress(NoteMessage note) {
	    
	    // The bar is zeroed first; with a live transfer manager its max becomes the local file
	    // length cast to int, its progress comes from the manager, and the bar is attached so
	    // later updates reach it.
	    senderFileUploadProgress.setMax(0);
	    senderFileUploadProgress.setProgress(0);
	    
	    if (note.getFileData().getFileTransManager() != null) {
	        
	        File f = new File(note.getFileData().getLocalFilePath());
	        senderFileUploadProgress.setMax((int) f.length());
	        
	        if (note.getFileData().getFileTransManager() != null) {
	            senderFileUploadProgress.setProgress(note.getFileData().getFileTransManager().getProgress());
	        }
	        
	        note.getFileData().setProgressBar(senderFileUploadProgress);
	    }
	    
	    showStateView(STATE_SHOW_PROGRESS);
	    
	    sendCount.setVisibility(View.GONE);
	}

	/**
	 * 업로드 취소 버튼 표시
	 */
	private void showUploadCancelButton() {
	    // Upload-running button pair: cancel shown, retry hidden.
	    senderFileRetryButton.setVisibility(View.GONE);
	    senderFileCancelButton.setVisibility(View.VISIBLE);
	}
	
    /**
     * 재전송 버튼 표시
     */
	private void showRetryState() {
        // Failed-upload set: retry shown, cancel and both progress bars hidden.
        senderFileRetryButton.setVisibility(View.VISIBLE);
        senderFileCancelButton.setVisibility(View.GONE);
        senderFileUploadProgress.setVisibility(View.GONE);
        senderFilePassProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Select state view
	 * @param state 상태값
	 */
	private void showStateView(final int state) {

		// Each preset sets all five sender-file controls, so nothing from an earlier state
		// survives: progress shows the upload bar and cancel; cancel shows only the pass bar;
		// retry shows only retry; open shows only the open button.
		switch (state) {
		case STATE_SHOW_PROGRESS:
			senderFileUploadProgress.setVisibility(View.VISIBLE);
			senderFilePassProgress.setVisibility(View.GONE);
			senderFileCancelButton.setVisibility(View.VISIBLE);
			senderFileRetryButton.setVisibility(View.GONE);
			senderFileOpenButton.setVisibility(View.GONE);
			
			break;
			
		case STATE_SHOW_CANCEL:
			senderFileUploadProgress.setVisibility(View.GONE);
			senderFilePassProgress.setVisibility(View.VISIBLE);
			senderFileCancelButton.setVisibility(View.GONE);
			senderFileRetryButton.setVisibility(View.GONE);
			senderFileOpenButton.setVisibility(View.GONE);
			
			break;
			
        case STATE_SHOW_RETRY:
            senderFileUploadProgress.setVisibility(View.GONE);
            senderFilePassProgress.setVisibility(View.GONE);
            senderFileCancelButton.setVisibility(View.GONE);
            senderFileRetryButton.setVisibility(View.VISIBLE);
            senderFileOpenButton.setVisibility(View.GONE);
            
            break;
			
		case STATE_SHOW_OPEN:
			senderFileUploadProgress.setVisibility(View.GONE);
			senderFilePassProgress.setVisibility(View.GONE);
			senderFileCancelButton.setVisibility(View.GONE);
			senderFileRetryButton.setVisibility(View.GONE);
			senderFileOpenButton.setVisibility(View.VISIBLE);
			
			break;

		default:
		    break;
		}

	}

	/**
	 * 받은 파일 버튼 상태
	 * @param state 상태값
	 */
	private void setReceiveButtonState(int state) {
	    
	    // Progress hides the save button and shows the bar; retry and open both show the button
	    // and differ only in its background.
	    switch (state) {
	    case STATE_SHOW_PROGRESS:
	        showTransferProgress(true);
	        receiveFileButton.setBackgroundResource(R.drawable.selector_file_bt_save);
	        break;
	        
	    case STATE_SHOW_RETRY:
	        showTransferProgress(false);
	        receiveFileButton.setBackgroundResource(R.drawable.selector_file_bt_save);
	        break;
	        
	    case STATE_SHOW_OPEN:
	        showTransferProgress(false);
	        receiveFileButton.setBackgroundResource(R.drawable.file_bt_save_2);
	        break;
	        
	    default:
	        break;
	    }
	}

	/**
	 * 다운로드 진행 표시 전환
	 * @param show 진행 표시 여부
	 */
	private void showTransferProgress(boolean show) {
	    
	    // The two groups are exclusive: either the save button with its layout, or the download
	    // bar with its cancel button.
	    if (show) {
	        receiveFileButtonLayout.setVisibility(View.GONE);
	        receiveFileButton.setVisibility(View.GONE);
	        receiveFileDownloadProgress.setVisibility(View.VISIBLE);
	        receiveFileCancelButton.setVisibility(View.VISIBLE);
	    } else {
	        receiveFileButtonLayout.setVisibility(View.VISIBLE);
	        receiveFileButton.setVisibility(View.VISIBLE);
	        receiveFileDownloadProgress.setVisibility(View.GONE);
	        receiveFileCancelButton.setVisibility(View.GONE);
	    }
	}

    /**
     * 보낸 파일 재전송 확인
     * @param note Note List
     */
    private void showProgressRetry(final NoteMessage note) {
        
        // Acts only while the retry button is visible, so a tap landing after the state changed
        // does nothing. With a valid network type, the dialog opens unless the file type is 257
        // and the status type is 2; e.g. type 257 with status 3 still offers retry.
        if (senderFileRetryButton.getVisibility() == View.VISIBLE) {
	        
            // Check avaliable network
            if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
                
                showResourceToast(R.string.error_network);
                
            } else {

                NoteFileData fileData = note.getFileData();
                NoteData status = note.getNoteData();

                if ((fileData != null && note.getFileData().getFileTransType() != 257) ||
                    (status != null && status.getNoteDataType() != 2)) {

                    try {
                        
                        if (context != null && !((Activity) context).isFinishing()) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(context, R.string.alert, R.string.message_send_retry);
                            confirmDialog.setButtonTexts(context.getString(R.string.retry_send), context.getString(R.string.delete), new ProgressConfirmListener(this, note));

                            if (context != null && !((Activity) context).isFinishing()) confirmDialog.show();
                        }
                        
                    } catch (Exception e) {
                        
                        if (DebugLog.isLoggingEnabled()) {
                            DebugLog.logException(e);
                        }
                    }
                }

            }
		}
	}

	/**
	 * 파일 쪽지 전송 요청
	 * @param note 메모 데이터
	 * @param text 파일 이름
	 */
	private void requestFileSending(NoteMessage note, String text) {
	    
	    if (DebugLog.isLoggingEnabled()) {
	        DebugLog.logTraceMessage("### \ud30c\uc77c \ucabd\uc9c0 \uc804\uc1a1 \uc694\uccad==========================");
	    }
	    
	    // Sends a broadcast rather than calling the sender directly. MemoType depends on the
	    // cookie: with a cookie, a receiver id containing ";" such as "a;b" gives "AL" and a
	    // single id gives "RE"; with no cookie, "NW" and an empty cookie are sent. Text and
	    // FileName both carry the link name, and FileLinkTag carries the message, which
	    // onLinkResult has just set to the link data.
	    Intent req = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_FILE_SENDING");
	    
	    req.putExtra("Target", note.getReceiverId());
	    
	    if (note.getCookie() != null && !note.getCookie().equals("")) {
	        
	        if (note.getReceiverId().contains(";")) {
	            // 대화방에서 보낸 메시지
	            req.putExtra("MemoType", "AL");
	        } else {
	            // 1:1 대화에서 보낸 메시지
	            req.putExtra("MemoType", "RE");
	        }
	        req.putExtra("Cookie", note.getCookie());
	        
	    } else {
	        // 새로 시작한 메시지
	        req.putExtra("MemoType", "NW");
	        req.putExtra("Cookie", "");
	    }
	    
	    req.putExtra("Text", text);
	    req.putExtra("FileLinkTag", note.getMessage());
	    req.putExtra("FileName", text);
	    req.putExtra("MessageID", note.getMessageId());
	    
	    this.context.sendBroadcast(req);
	}

	/**
	 * 메시지 텍스트 롱탭 전달
	 * @param text 메시지 텍스트
	 */
	private void notifyTextAction(String text) {
	    // Unlike onLongClick, this does not check textActionListener for null.
	    textActionListener.onNameChanged(text);
	}

	/**
	 * 받은 공유 정보 공유
	 */
	private void shareNoteText() {
	    // The manager's current room is set to this row's room before the whole message text is
	    // handed to shareInfoText.
	    NoteDataManager.getInstance(this.context).setCurrentRoomId(roomId);
	    TalkIntentLauncher.shareInfoText(this.context, noteData.getMessage());
	}

	/**
	 * 상대방에게 VoIP 통화 연결
	 */
	private void startVoipCall() {
	    
        Buddy buddy = null;

        // Request type 1 resolves the buddy from the room's buddy list and type 2 from the sender
        // id; other types, or a missing room, leave the buddy null and fall back to the sender id
        // and its display name.
        if (noteData.getRequestType() == 1) {
            
            NoteRoomListData room = NoteDataManager.getInstance(this.context).getRoomInfo(roomId);

            if (room != null) {
                buddy = BuddyManager.getInstance(this.context).getBuddy(room.getNoteRoomBuddys());
            }
        } else if (noteData.getRequestType() == 2) {
            buddy = BuddyManager.getInstance(this.context).getBuddy(noteData.getSenderId());
        }

        NateOnUser userInfo = SettingHelper.getUserInfo(this.context);
        
        String baseId = "";
        String serial = "";
        String token = "";
        // Login values come from the stored user info, or stay empty strings when none is stored.
        if (userInfo != null) {
            baseId = userInfo.loginId;
            serial = userInfo.name;
            token = userInfo.ticket;
        }

        String targetId = "";
        String targetName = "";
        
        if (buddy != null) {
            
            targetId = buddy.getBuddyID();
            targetName = buddy.getBuddyName();

        } else {
            
            targetId = noteData.getSenderId();

            if (targetId != null && !"".equals(targetId)) {
                targetName = BuddyManager.getInstance(this.context).getDisplayNameById(targetId);
            }
            
        }

        // With no target id a short toast is shown and no call starts; otherwise the target id
        // fills both id slots of VoipCallInfo and the call screen opens in mode 0.
        if (targetId == null || "".equals(targetId)) {

            Toast.makeText(this.context, "통화 수신자 정보를 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
            
        } else {

            VoipCallInfo info = new VoipCallInfo(baseId, serial, targetId, targetId, targetName, token);
            
            Intent callIntent = new Intent(context, VoipInCallActivity.class);
            callIntent.putExtra("mVoIPMode", 0);
            callIntent.putExtra("CallInfos", info);
            ((Activity) context).startActivity(callIntent);
            
        }
        
	}
	
	@Override
	public void onClick(View v) {

		// Bubble taps pass false so images are not previewed, while the send icon and the open
		// button pass true. The receive icon uses onReceiveFileClick, which always previews
		// images. The call buttons act only while visible, and send retry first checks the network
		// type.
		switch (v.getId()) {
    		case R.id.photo:
    		    
    		    if (this.noteData != null) {
        		    
		            String senderId = this.noteData.getSenderId();
	                TalkIntentLauncher.openBuddyInfoById(this.context, senderId);
    		    }
		        
		        break;

			case R.id.send_retry:
			    
			    if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
			        showResourceToast(R.string.error_network);
			        
			    } else {
                    showSendRetry(noteData);
			    }

				break;
				
            case R.id.button_send_retry_call:
                if (sendRetryCallButton.getVisibility() == View.VISIBLE) {
                    startVoipCall();
                }
                
                break;
			case R.id.sender_file_bubble_layout:
			case R.id.receive_file_bubble_layout:
			    handleFileItemClick(noteData, false);
				break;
				
			case R.id.send_file_icon:
			    handleFileItemClick(noteData, true);
				break;
			    
			case R.id.send_file_retry:
				showProgressRetry(noteData);
				
				break;
				
			case R.id.button_sender_file_upload_cancel:

				cancelUpload();
				break;
				
			case R.id.button_sender_file_open:
			    handleFileItemClick(noteData, true);
				break;
				
            case R.id.button_receive_retry_call:
                if (receiveRetryCallButton.getVisibility() == View.VISIBLE) {
                    startVoipCall();
                }
                
                break;

			case R.id.button_receive_info_share:
				shareNoteText();
				break;
                                    
			case R.id.receive_file_icon:
			    onReceiveFileClick(noteData);
				break;
				
			case R.id.button_receive_file_btn:
			    showFileMenu(noteData);
				break;
				
			case R.id.button_receive_file_download_cancel:
				cancelDownload(noteData);
				break;
			default:
			    break;
		}
		
	}

    /**
     * 메시지 길게 누름 처리
     * @param view View
     */
    @Override
    public boolean onLongClick(View view) {
        
        // Both message views pass the full message text to the text-action listener. Returning
        // false leaves the long press unconsumed, so the registered context menu still opens.
        switch (view.getId()) {
        case R.id.send_message:
        case R.id.receive_message:
            if (textActionListener != null && noteData.getMessage() != null) {
                textActionListener.onNameChanged(noteData.getMessage());
            }
            break;
        default:
            break;
        }
        return false;
    }
	
    /**
     * 받은 파일 클릭
     * @param note Note List
     */
	private void onReceiveFileClick(NoteMessage note) {

	    // Same branching as handleFileItemClick with preview enabled: contact cards import, images
	    // open the viewer, other files open in an app, and missing file data gives a toast.
	    if (note != null && note.getFileData() != null) {
			
			int noteType = note.getRequestType();
			
			NoteFileData data = note.getFileData();
			
			String fileMime = NoteDataManager.getNoteSummary(note);
			
			if (fileMime == null) {
				fileMime = "";
			}
			
			if (fileMime.toLowerCase().contains("text") && data.getOrgFileName().endsWith(".vcf")) {
			    openSavedFile(noteType, data);
			    
			} else if (fileMime.toLowerCase().contains("image")) {
			    
				showFilePreview(data);
			    
			} else {
			    openFileOrError(noteType, data);
			}

		} else {
			
			showResourceToast(R.string.note_file_not_info);
			
		}
	    
	}
	
	/**
	 * 이미지 미리보기
	 * @param data File data
	 */
	private void showFilePreview(NoteFileData data) {
	    
	    if (data == null) {
	        showResourceToast(R.string.note_file_not_info);
	        return;
	    }
	    
        // A local file that exists with transfer type 257 or 258 opens the viewer with both the
        // path and the thumbnail URL; otherwise the URL is used on its own.
        int fileType = data.getFileTransType();
        String linkData = data.getLocalFilePath();

        String largeData = data.getOrgFileThumbUrl();
        
        data.getOrgMimeType();
        data.getFileSize();
        
        if (linkData != null && !"".equals(linkData)) {

            try {

                File f = new File(linkData);
                if (f.exists() && (fileType == 257 || fileType == 258)) {
                
                    openImageViewer(linkData, largeData);
                    return;
                }

            } catch (Exception e) {
                
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logException(e);
                }
            }

        }
        
        // 네트워크 이미지로 표시
        if (largeData != null && !"".equals(largeData)) {
            // External-storage URLs open unchanged; for other URLs the first "fmedium" path
            // segment on the thumbnail host is replaced by "flarge" so the viewer loads the larger
            // image; URLs without it pass through unchanged.
            if (data.isExternalStorage()) {
                openImageViewer(null, largeData);
            } else {
            	
            	// 중간 크기 썸네일 URL을 큰 이미지 URL로 변경
                try {

                    if (largeData.contains("thumbs.chat.example/fmedium/")) {
                        largeData = largeData.replaceFirst("thumbs.chat.example/fmedium/", "thumbs.chat.example/flarge/");
                    }

                } catch (Exception e) {
                	
                    if (DebugLog.isLoggingEnabled()) {
                    	DebugLog.logException(e);
                    }
                }
            	
                openImageViewer(null, largeData);
            }
        } else {
            
            // With neither a usable local file nor a URL, nothing opens and the "no preview" toast
            // is shown.
            showResourceToast(R.string.note_file_not_preview);
        }
	}
    

	/**
	 * 진행 표시와 함께 다운로드
	 * @param fileData File data
	 */
	void downloadFile(NoteFileData fileData){
	    
	    SettingHelper.getLastLoginId(this.context);
        // The download receives the row's progress bar and the external-storage flag, and the list
        // is asked to redraw right after the start, not when the download ends.
        fileData.startDownload(this.context, receiveFileDownloadProgress, fileData.isExternalStorage(),
                fileData.getOrgFileUrl(), fileData.getOrgFileName(), fileData.getFileSize());
	    if (refreshListener != null) {
	        refreshListener.onComplete();
	    }
	}
	
	/**
	 * Confirm to download
	 * @param fileData File data
	 */
	void downloadFileWithConfirm(final NoteFileData fileData) {
		
		// A null file data does nothing; otherwise the row registers for transfer results before
		// any dialog, so a download started from the dialog still reports here.
		if (fileData != null) {
		    
			fileData.setTransListener(this);
		
			// 동영상이면 확인 후 다운로드
			if (NoteDataManager.getMimeType(fileData).toLowerCase().contains("video")) {
				
				Dialogs.showConfirm(this.context, R.string.file_message_video_download_check, R.string.ok, new NoteDeleteClickListener(this, fileData), new ActivityDismissListener(this));
				
			} else {
				
				downloadFile(fileData);
			}
		}
	}

	/**
	 * SD Card error
	 */
	private void showSdcardError() {
		// Same alert as the unmounted-storage branch of downloadWithSizeCheck.
		Dialogs.showAlert(this.context, R.string.alert, R.string.file_message_not_exist_sdcard);
	}

	/**
	 * Toast
	 * @param text 메시지
	 */
	private void showToast(String text) {

		// One Toast is kept per row and its text replaced, so repeated messages from this row
		// update the shown toast instead of queuing.
		if (toast == null) {
			toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		
		toast.show();
	}
	
	/**
	 * Toast
	 * @param resId Resource id
	 */
	private void showResourceToast(int resId) {

		// Same reuse as showToast, but with a string resource id.
		if (toast == null) {
			toast = Toast.makeText(this.context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		
		toast.show();
	}

}
