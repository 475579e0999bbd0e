package com.drabenia.android.nateon.talk.note.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyNameComparator;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <pre>
 * ## 개요
 * - 쪽지 Room 리스트 아이템
 * </pre>
 */
public class NoteRoomItemLayout extends LinearLayout {
    private Context context = null;

    private LinearLayout itemLayout = null;

    private ImageView profileImage = null;

    private TextView unreadCount = null;
    private ImageView lastArrow    = null;
    private TextView friendName  = null;
    private TextView friendNameExtra = null;
    private TextView lastTime    = null;
    private TextView lastMessage = null;
    private Button   closeButton = null;

    public NoteRoomItemLayout(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.noteroom_list_item, this, true);

        initViews();
    }

    public NoteRoomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.noteroom_list_item, this, true);

        initViews();
    }

    private void initViews() {
        itemLayout = (LinearLayout) findViewById(R.id.message_list_item);

        itemLayout.setBackgroundResource(R.drawable.selector_list_bg_03);

        profileImage = (ImageView) findViewById(R.id.photo);
        profileImage.setImageResource(R.drawable.nateonuc_list_profile);

        unreadCount = (TextView) findViewById(R.id.unread_count);
        unreadCount.setVisibility(View.GONE);
        DeviceInfo.setStrikeThrough(unreadCount);

        lastArrow = (ImageView) findViewById(R.id.last_arrow);

        friendName = (TextView) findViewById(R.id.friend_name);
        friendNameExtra = (TextView) findViewById(R.id.friend_name_extra);
        friendNameExtra.setVisibility(View.GONE);

        lastTime = (TextView) findViewById(R.id.last_time);
        lastMessage = (TextView) findViewById(R.id.last_message);

        closeButton = (Button) findViewById(R.id.message_item_close);
        closeButton.setVisibility(View.GONE);
    }


    /**
     * <pre>
     * ## 프로필 이미지 설정
     * - 요청 타입 / 보낸 사람 아이디 / 친구 리스트
     * </pre>
     */
    private void setProfileImage(int reqType, String senderId, ArrayList<Buddy> buddyList) {
        // -1 means no fixed drawable has been chosen yet. Any positive resource id set below wins
        // over a loaded thumbnail.
        int groupResId = -1;
        String senderProfileName = null;

        int buddyListSize = 0;

        if (buddyList != null) {
            buddyListSize = buddyList.size();

            // Only a room with exactly one buddy shows a person's picture. Two or more buddies, or
            // an empty list, get the group drawable.
            if (buddyListSize == 1) {
                // For reqType 1 the picture belongs to the single buddy in the list rather than to
                // the sender id passed in.
                if (reqType == 1) {
                    senderId = buddyList.get(0).getBuddyID();
                }

                if (TalkShortcutUtils.isMasterId(context, senderId)) {
                    groupResId = R.drawable.profile_s;
                } else if (isMe(context, senderId)) {
                    senderProfileName = SettingHelper.getUserName(context);
                } else {
                    // The value returned here is used as the key for the thumbnail cache and for
                    // the thumbnail_img_90 name.
                    senderProfileName = BuddyManager.getInstance(context).getBuddyIdByKey(senderId);
                }
            } else {
                groupResId = R.drawable.profile_group;
            }
        }

        // With no fixed drawable and no usable name, the default profile drawable is used. This
        // also covers a null buddy list.
        if (groupResId == -1 && (senderProfileName == null || "".equals(senderProfileName))) {
            groupResId = R.drawable.nateonuc_list_profile;
        }

        // Clears any bitmap left from an earlier bind, so it cannot show over the new background.
        profileImage.setImageBitmap(null);

        if (groupResId > 0) {
            profileImage.setBackgroundResource(groupResId);
        } else if (senderProfileName != null) {
            final ImageCache imageCache = ImageCache.getInstance(context, CacheType.PROFILE);
            final Bitmap thumbnail = imageCache.getThumbnail(context, senderProfileName);
            // A cached thumbnail is shown at once. Otherwise ImageLoader loads it by name, with
            // the default profile drawable given as its fallback.
            if (thumbnail != null) {
                profileImage.setImageBitmap(thumbnail);
            } else {
                String imgName = String.format(context.getString(R.string.thumbnail_img_90), senderProfileName);
                new ImageLoader(context, R.drawable.nateonuc_list_profile)
                              .loadInto(CacheType.PROFILE, imgName, profileImage);
            }
        }
    }


    /**
     * <pre>
     * ## 이름 텍스트 설정
     * - NoteRoomListData / 요청 타입 / 이름 텍스트 / 포함 된 버디 리스트
     * </pre>
     */
    private void setNameText(NoteRoomListData data, int requestType, String nameText, ArrayList<Buddy> buddyList) {
        int buddyListSize = 0;
        int nameExtraCount = 0;
        if (buddyList != null) {
            buddyListSize = buddyList.size();

            // A non-empty room title always wins, and no extra count is shown with it.
            String roomTitle = data.getRoomTitle();
            if (roomTitle != null && !"".equals(roomTitle)) {
                nameText = roomTitle;
            } else {
                // For reqType 1 the name comes from the receivers: after sorting by name, the
                // first buddy with a non-empty name, or else the first buddy. The list must hold
                // at least one buddy here.
                if (requestType == 1) {
                    Collections.sort(buddyList, new BuddyNameComparator());
                    String buddyId = "";
                    for (int i = 0, n = buddyList.size(); i < n; i++) {
                        String buddyName = buddyList.get(i).getBuddyName();
                        if (buddyName != null && ! "".equals(buddyName)) {
                            buddyId = buddyList.get(i).getBuddyID();
                            break;
                        }
                    }

                    if(buddyId.length() == 0){
                        buddyId = buddyList.get(0).getBuddyID();
                    }
                    nameText = buddyId;
                }

                // The extra count is the number of other members. For example, 4 buddies give 3
                // and a single buddy gives 0.
                nameExtraCount = (buddyListSize == 1) ? 0 : buddyListSize - 1;

                // The user's own id shows the stored nickname instead of a buddy display name.
                if (isMe(context, nameText)) {
                    nameText = SettingHelper.getNickname(context);
                } else {
                    nameText = BuddyManager.getInstance(context).getDisplayNameById(nameText);
                }
            }
        }

        // A null name leaves the previous text in place.
        if (nameText != null) {
            // Names are cut only when an extra count follows. A 15-character name becomes its
            // first 10 characters plus "...", 13 in total. A 13-character name stays whole.
            if (nameText.length() > 13 && nameExtraCount > 0) {
                nameText = nameText.substring(0, 10) + "...";
                friendName.setText(nameText);
            } else {
                friendName.setText(nameText);
            }
        }

        if(nameExtraCount>0){
            friendNameExtra.setText(String.format(context.getString(R.string.message_group_extra), nameExtraCount));
            friendNameExtra.setVisibility(View.VISIBLE);
        } else {
            friendNameExtra.setVisibility(View.GONE);
        }
    }


    /**
     * <pre>
     * ## 마지막 메세지 설정
     * </pre>
     */
    private void setLastMessage(NoteRoomListData data, int reqType, String senderId, ArrayList<Buddy> buddyList, String message) {
        String senderName = "";
        int listType = data.getListType();


        // A sender prefix is used only with more than one buddy, a reqType other than 1, and a
        // sender who is not the user.
        if (buddyList != null) {
            if (buddyList.size() == 1) {
                senderName = "";
            } else if (reqType == 1) {
                senderName = "";
            } else if (isMe(context, senderId)) {
                senderName = "";
            } else {
                senderName = BuddyManager.getInstance(context).getDisplayNameById(senderId);
            }
        }

        // listType 18 replaces the text with a file label built from reqType and the file name.
        // listType 19 uses "mvoip" only when there is no text.
        switch (listType) {
        case 18: {
            String filename = data.getMimeType();
            message = TalkShortcutUtils.getFileMessageLabel(context, reqType, filename);
            break;
        }
        case 19: {
            if (message == null) {
                message = "mvoip";
            }
            break;
        }
        }

        // reqType 1 and 2 pick the arrow icon. Other values keep whatever icon the view already
        // had.
        if (reqType == 1) {
            lastArrow.setImageResource(R.drawable.nateonuc_list_icon_02);
        } else if (reqType == 2) {
            lastArrow.setImageResource(R.drawable.nateonuc_list_icon_01);
        }

        if (senderName != null && !"".equals(senderName)) {
            message = senderName + "：" + message;
        }

        // A null message leaves the previous text, line count and arrow padding untouched.
        if (message != null) {
            ImageSpan[] spans = null;
            Spannable spannable = null;

            EmoticonManager emoMgr_ = EmoticonManager.getInstance(context);

            if (EmoticonManager.containsEmoticon(message)) {
                spannable = emoMgr_.createEmoticonText(message);
                spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
            }


            // When at least one image span results, the text is limited to one line and the arrow
            // gets a top padding of ImageUtils.toPx(11). Plain text gets two lines and no padding.
            if (spans != null && spans.length > 0) {
                lastMessage.setLines(1);
                lastMessage.setText(spannable);
                lastArrow.setPadding(0, ImageUtils.toPx(context, 11), 0, 0);
            } else {
                lastMessage.setLines(2);
                lastMessage.setText(message);
                lastArrow.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * <pre>
     * ## 마지막 날짜 출력
     * </pre>
     */
    private void setLastTime(String lastDate) {
        // A null result from the formatter keeps the previous time text.
        String lastTimeText_ = TalkShortcutUtils.formatDateOrTime(context, lastDate);

        if (lastTimeText_ != null) {
            lastTime.setText(lastTimeText_);
        }
    }


    /**
     * <pre>
     * ## isMe
     * - 내 아이디 여부
     * </pre>
     */
    private static boolean isMe(Context context, String id) {
        // Any exception while reading the stored id counts as "not me", and a null id never
        // matches.
        try {
            String myId = SettingHelper.getUserId(context);
            if (myId.equals(id)) {
                return true;
            }
        } catch (Exception e){
        }
        return false;
    }


    /**
     * <pre>
     * ## 읽지 않은 쪽지 수 출력
     * </pre>
     */
    private void updateUnreadCount(NoteRoomListData data) {
        int count = NoteDataManager.getInstance(context).getReadCount(data.getRoomIdText());
        // A positive count shows the badge on bg_03. Zero or a negative count hides the badge and
        // switches to bg_04.
        if (count > 0) {
            itemLayout.setBackgroundResource(R.drawable.selector_list_bg_03);
            unreadCount.setVisibility(View.VISIBLE);
            unreadCount.setText(String.valueOf(count));
        } else if (count <= 0) {
            itemLayout.setBackgroundResource(R.drawable.selector_list_bg_04);
            unreadCount.setVisibility(View.GONE);
        }
    }



    /** 아이템 바인딩 */
    public final void bind(NoteRoomListData data) {
        // Null data leaves the row showing whatever it was bound to before.
        if (data == null) {
            return;
        }

        String senderId = data.getSenderId();
        String message = data.getMessage();


        int reqType = data.getReqType();
        String lastDate = data.getLastDate();
        ArrayList<String> receiverIdList = data.getReceiverIdList();
        ArrayList<Buddy> buddyList = null;
        // buddyList stays null when there are no receiver ids, and each block below has its own
        // fallback for null.
        if (receiverIdList != null) {
            buddyList = TalkShortcutUtils.getBuddyList(context, receiverIdList);
        }

        String senderName = "";

        /** 이름 출력 */
        {
            // Same rules as setNameText, except that titleId starts from the sender id and a null
            // buddy list shows the raw sender id.
            String title = null;
            int nameExtraCount = 0;
            int buddyListInt = 0;
            if (buddyList != null) {
                buddyListInt = buddyList.size();

                String roomTitle = data.getRoomTitle();
                if (roomTitle != null && !"".equals(roomTitle)) {
                    title = roomTitle;
                } else {
                    String titleId = senderId;
                    if (reqType == 1) {
                        // Sorting reorders the shared buddyList in place. Later blocks use only
                        // its size or its single element when the size is 1, so they see the same
                        // result.
                        Collections.sort(buddyList, new BuddyNameComparator());
                        String buddyId = "";
                        for (int i = 0, n = buddyList.size(); i < n; i++) {
                            String buddyName = buddyList.get(i).getBuddyName();
                            if (buddyName != null && ! "".equals(buddyName)) {
                                buddyId = buddyList.get(i).getBuddyID();
                                break;
                            }
                        }

                        if(buddyId.length() == 0){
                            buddyId = buddyList.get(0).getBuddyID();
                        }
                        titleId = buddyId;
                    }

                    nameExtraCount = (buddyListInt == 1) ? 0 : buddyListInt - 1;

                    if (isMe(context, titleId)) {
                        title = SettingHelper.getNickname(context);
                    } else {
                        title = BuddyManager.getInstance(context).getDisplayNameById(titleId);
                    }
                }
            } else {
                title = senderId;
            }

            if (title != null) {
                if (title.length() > 13 && nameExtraCount > 0) {
                    title = title.substring(0, 10) + "...";
                    friendName.setText(title);
                } else {
                    friendName.setText(title);
                }
            }

            if(nameExtraCount>0){
                friendNameExtra.setText(String.format(context.getString(R.string.message_group_extra), nameExtraCount));
                friendNameExtra.setVisibility(View.VISIBLE);
            } else {
                friendNameExtra.setVisibility(View.GONE);
            }
        }


        /** 마지막 시간 출력 */
        {
            // Same as setLastTime.
            String lastTimeText = TalkShortcutUtils.formatDateOrTime(context, lastDate);

            if (lastTimeText != null) {
                lastTime.setText(lastTimeText);
            }
        }


        /** 마지막 메세지 출력 */
        {
            int listType = data.getListType();

            // Same rules as setLastMessage.
            if (buddyList != null) {
                if (buddyList.size() == 1) {
                    senderName = "";
                } else if (reqType == 1) {
                    senderName = "";
                } else if (isMe(context, senderId)) {
                    senderName = "";
                } else {
                    senderName = BuddyManager.getInstance(context).getDisplayNameById(senderId);
                }
            }

            switch (listType) {
            case 18: {
                String filename = data.getMimeType();
                message = TalkShortcutUtils.getFileMessageLabel(context, reqType, filename);
                break;
            }
            case 19: {
                if (message == null) {
                    message = "mvoip";
                }
                break;
            }
            }

            if (reqType == 1) {
                lastArrow.setImageResource(R.drawable.nateonuc_list_icon_02);
            } else if (reqType == 2) {
                lastArrow.setImageResource(R.drawable.nateonuc_list_icon_01);
            }

            if (senderName != null && !"".equals(senderName)) {
                message = senderName + "：" + message;
            }
            if (message != null) {
                ImageSpan []spans = null;
                Spannable spannable = null;

                EmoticonManager emoticonManager = EmoticonManager.getInstance(context);
                if (EmoticonManager.containsEmoticon(message)) {
                    spannable = emoticonManager.createEmoticonText(message);
                    spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
                }

                if (spans != null && spans.length > 0) {
                    lastMessage.setLines(1);
                    lastMessage.setText(spannable);
                    lastArrow.setPadding(0, ImageUtils.toPx(context, 11), 0, 0);
                } else {
                    lastMessage.setLines(2);
                    lastMessage.setText(message);
                    lastArrow.setPadding(0, 0, 0, 0);
                }
            }
        }



        /** 프로필 이미지 출력 */
        {
            // Same rules as setProfileImage. It works on copies, so swapping the sender id for
            // reqType 1 leaves senderId unchanged.
            int reqType_ = reqType;
            String senderId_ = senderId;

            ArrayList<Buddy> buddyList_ = buddyList;

            int groupResId = -1;
            String senderProfileName = null;

            int buddyListSize_ = 0;

            if (buddyList_ != null) {
                buddyListSize_ = buddyList_.size();

                if (buddyListSize_ == 1) {
                    if (reqType_ == 1) {
                        senderId_ = buddyList_.get(0).getBuddyID();
                    }

                    if (TalkShortcutUtils.isMasterId(context, senderId_)) {
                        groupResId = R.drawable.profile_s;
                    } else if (isMe(context, senderId_)) {
                        senderProfileName = SettingHelper.getUserName(context);
                    } else {
                        senderProfileName = BuddyManager.getInstance(context).getBuddyIdByKey(senderId_);
                    }
                } else {
                    groupResId = R.drawable.profile_group;
                }
            }

            if (groupResId == -1 && (senderProfileName == null || "".equals(senderProfileName))) {
                groupResId = R.drawable.nateonuc_list_profile;
            }

            profileImage.setImageBitmap(null);

            if (groupResId > 0) {
                profileImage.setBackgroundResource(groupResId);
            } else if (senderProfileName != null) {
                final ImageCache imageCache = ImageCache.getInstance(context, CacheType.PROFILE);
                final Bitmap thumbnail = imageCache.getThumbnail(context, senderProfileName);
                if (thumbnail != null) {
                    profileImage.setImageBitmap(thumbnail);
                } else {
                    String imgName = String.format(context.getString(R.string.thumbnail_img_90), senderProfileName);
                    new ImageLoader(context, R.drawable.nateonuc_list_profile)
                                  .loadInto(CacheType.PROFILE, imgName, profileImage);
                }
            }
        }


        /** 읽지 않은 쪽지 수 출력 */
        {
            // Same as updateUnreadCount.
            int count =  NoteDataManager.getInstance(context).getReadCount(data.getRoomIdText());
            if (count > 0) {
                itemLayout.setBackgroundResource(R.drawable.selector_list_bg_03);
                unreadCount.setVisibility(View.VISIBLE);
                unreadCount.setText(String.valueOf(count));
            } else if (count <= 0) {
                itemLayout.setBackgroundResource(R.drawable.selector_list_bg_04);
                unreadCount.setVisibility(View.GONE);
            }
        }
    }




    /**
     * <pre>
     * ## 닫기 모드
     * - 리스트 아이템 닫기 버튼
     * </pre>
     */
    public final void setCloseMode(boolean closeMode) {
        // The close button takes the place of the time, and the two never show together.
        if (closeMode) {
            closeButton.setVisibility(View.VISIBLE);
            lastTime.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            lastTime.setVisibility(View.VISIBLE);
        }
    }
}
