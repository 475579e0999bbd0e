/*
 * Renders the header of a note room for either a single buddy or a group chat. setGroupInfo or
 * bindBuddy fills the title, extra text, presence icon and arrow, and records the mode. Tapping
 * the title then calls the NoteHeaderListener with true for buddy mode or false for group mode.
 * Until one of the bind methods runs, mode stays -1 and taps report nothing.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

/**
 * <pre>
 * ## 개요
 * - 쪽지 Room 헤더
 * </pre>
 */
public class NoteHeaderLayout extends RelativeLayout implements View.OnClickListener {
    private Context           context      = null;
    private LinearLayout      titleLayout  = null;
    private TextView          friendName   = null;
    private TextView          extraText    = null;
    private ImageView         presenceIcon = null;
    private ImageView         arrowIcon    = null;
    private Buddy             buddy        = null;
    /**
     * Mode values compared in notifyListener's switch; -1 in mode means no header content has been
     * bound yet.
     */
    private final int         buddyMode    = 1;
    private final int         groupMode    = 2;
    private int               mode         = -1;
    private NoteHeaderListener listener    = null;

    private NoteHeaderLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NoteHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Every header part starts hidden; the bind methods reveal only what their mode needs.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.note_header, this, true);

        titleLayout = (LinearLayout) findViewById(R.id.layout_header_title);

        friendName = (TextView) findViewById(R.id.header_friend);
        friendName.setVisibility(View.GONE);
        extraText = (TextView) findViewById(R.id.header_extra);
        extraText.setVisibility(View.GONE);
        presenceIcon = (ImageView) findViewById(R.id.header_icon);
        presenceIcon.setVisibility(View.GONE);
        arrowIcon = (ImageView) findViewById(R.id.header_arrow);
        arrowIcon.setVisibility(View.GONE);
    }


    /**
     * Presence type 0 and 1 choose between two drawables; any other value hides the icon.
     * bindBuddy applies the same mapping inline.
     */
    private void setPresence(int icon) {
        if (icon == 0) {
            presenceIcon.setImageResource(R.drawable.nateonuc_list_profile_presence_01);
            presenceIcon.setVisibility(View.VISIBLE);
        } else if (icon == 1) {
            presenceIcon.setImageResource(R.drawable.nateonuc_list_profile_presence_02);
            presenceIcon.setVisibility(View.VISIBLE);
        } else {
            presenceIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The mode > 0 guard ignores taps before binding, and the null check allows clicks with no
     * listener attached.
     */
    private void notifyListener() {
        if (mode > 0 && listener != null) {
            switch (mode) {
            case buddyMode:
                listener.onStateChanged(true);
                break;

            case groupMode:
                listener.onStateChanged(false);
                break;
            }
        }

    }

    public final void setBuddy(Buddy buddy) {
        this.buddy = buddy;
    }

    public final void setListener(NoteHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * The member count fills the text_group_talk_extra resource format string, and the arrow is
     * always shown in group mode.
     */
    public final void setGroupInfo(String title, int memberCount) {
        mode = groupMode;

        titleLayout.setOnClickListener(this);

        friendName.setText(title);
        friendName.setVisibility(View.VISIBLE);

        String format = context.getString(R.string.text_group_talk_extra);
        extraText.setText(String.format(format, memberCount));
        extraText.setVisibility(View.VISIBLE);

        arrowIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to buddy mode, resolves the display name through BuddyManager, and shows it as the
     * title with no extra text.
     */
    public final void bindBuddy(Buddy buddy) {
        mode = buddyMode;

        String buddyId = buddy.getBuddyID();
        String displayName = BuddyManager.getInstance(context).getDisplayNameById(buddyId);

        titleLayout.setOnClickListener(this);

        // When the display name equals the nateonmaster_id string, the nateonmaster_name string is
        // shown in its place.
        if (displayName.equals(context.getString(R.string.nateonmaster_id))) {
            friendName.setText(context.getString(R.string.nateonmaster_name));
        } else {
            friendName.setText(displayName);
        }
        friendName.setVisibility(View.VISIBLE);

        extraText.setVisibility(View.GONE);

        int icon = buddy.getBuddyType();

        if (icon == 0) {
            presenceIcon.setImageResource(R.drawable.nateonuc_list_profile_presence_01);
            presenceIcon.setVisibility(View.VISIBLE);
        } else if (icon == 1) {
            presenceIcon.setImageResource(R.drawable.nateonuc_list_profile_presence_02);
            presenceIcon.setVisibility(View.VISIBLE);
        } else {
            presenceIcon.setVisibility(View.GONE);
        }

        // The arrow is hidden for an empty or null id, the signed-in user's own id, or a master
        // id, although the title still accepts clicks.
        if (buddyId == null || "".equals(buddyId) || buddyId.equals(SettingHelper.getUserId(context)) || TalkShortcutUtils.isMasterId(context, buddyId)) {
            arrowIcon.setVisibility(View.GONE);
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only clicks on layout_header_title are forwarded; other view ids fall through the switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_header_title: {
            notifyListener();
            break;
        }
        }
    }
}
