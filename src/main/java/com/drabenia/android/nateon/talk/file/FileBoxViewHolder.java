package com.drabenia.android.nateon.talk.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.util.ByteUtils;
import com.drabenia.util.StringUtils;
import com.drabenia.util.TimeFormatter;

/**
 * Holds a row's child views so bind does not search for them on every scroll.
 */
final class FileBoxViewHolder {
    final FileBoxAdapter adapter;
    private TextView buddyName;
    private TextView buddyNameExtra;
    private TextView fileDate;
    private TextView fileName;
    private ImageView thumb;

    public FileBoxViewHolder(FileBoxAdapter fileboxadapter, View view) {
        super();
        adapter = fileboxadapter;
        thumb = null;
        buddyName = null;
        buddyNameExtra = null;
        fileName = null;
        fileDate = null;
        thumb = (ImageView) view.findViewById(R.id.img_thumb);
        buddyName = (TextView) view.findViewById(R.id.text_buddyName);
        buddyNameExtra = (TextView) view.findViewById(R.id.text_buddyNameExtra);
        fileName = (TextView) view.findViewById(R.id.text_fileName);
        fileDate = (TextView) view.findViewById(R.id.text_fileDate);
    }

    /**
     * A sender field may hold several IDs separated by ';'. Only the first is named, and the rest
     * are counted in the extra label. For "a;b;c" the first ID's name is shown with an extra count
     * of 2.
     */
    private void setBuddyName(Context context, String s) {
        NateOnUser nateonuser = LoginPreference.getInstance(adapter.context)
                .getLoginInfo(adapter.context);
        StringBuilder stringbuilder = new StringBuilder();
        int i = 0;
        if (s != null) {
            if (s.contains(";")) {
                String as[] = s.split(";");
                i = as.length;
                // Name order is: own login ID gives the login name, the master ID gives the master
                // name string, and otherwise the buddy's display name. If nothing resolves, the
                // raw ID stays.
                if (as[0].equals(nateonuser.loginId)) {
                    stringbuilder.append(nateonuser.name);
                } else if (as[0].equals(context.getString(R.string.nateonmaster_id))) {
                    stringbuilder.append(context.getString(R.string.nateonmaster_name));
                } else {
                    Buddy buddy = BuddyManager.getInstance(context)
                            .getBuddy(as[0]);
                    if (buddy != null) {
                        stringbuilder.append(BuddyManager.resolveDisplayName(buddy));
                    }
                }
            } else if (s.equals(nateonuser.loginId)) {
                stringbuilder.append(nateonuser.name);
            } else if (s.equals(context.getString(R.string.nateonmaster_id))) {
                stringbuilder.append(context.getString(R.string.nateonmaster_name));
            } else {
                Buddy buddy1 = BuddyManager.getInstance(context).getBuddy(s);
                if (buddy1 != null) {
                    stringbuilder.append(BuddyManager.resolveDisplayName(buddy1));
                }
            }
            String s1 = stringbuilder.toString();
            if (!StringUtils.isEmpty(s1)) {
                s = s1;
            }
        } else {
            // A null sender shows the filebox_unknown string.
            s = adapter.context.getString(R.string.filebox_unknown);
        }
        buddyName.setText(s);
        buddyName.setSelected(true);
        DeviceInfo.setStrikeThrough(buddyName);
        if (i > 1) {
            buddyNameExtra.setText(String.format(adapter.context
                    .getString(R.string.message_group_extra), new Object[] { Integer
                    .valueOf(i - 1) }));
            buddyNameExtra.setVisibility(View.VISIBLE);
            return;
        } else {
            buddyNameExtra.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Each field is optional. A null MIME type, sender, name/size pair or date skips the matching
     * view.
     */
    public final void bind(int i, FileBoxItemData fileboxitemdata) {
        String s = fileboxitemdata.getMimeType();
        String s1 = fileboxitemdata.getSenderId();
        String s2 = fileboxitemdata.getFileName();
        String s3 = fileboxitemdata.getFileSize();
        String s4 = fileboxitemdata.getDate();
        if (s != null) {
            try {
                // The MIME prefix picks the icon. Only image types try a thumbnail, with the photo
                // placeholder shown until the bitmap is cached.
                if (s.startsWith("image")) {
                    Bitmap bitmap = FileBoxAdapter.loadThumbnailFor(adapter, i, fileboxitemdata);
                    if (bitmap == null) {
                        thumb.setImageResource(R.drawable.c_ic_photo);
                    } else {
                        thumb.setImageBitmap(bitmap);
                    }
                    // The flag is cleared once drawn, so the next completed load can mark the item
                    // again.
                    if (fileboxitemdata.isThumbnailUpdated()) {
                    	fileboxitemdata.setThumbnailUpdated(Boolean.valueOf(false));
                    }
                } else if (s.startsWith("video")) {
                    thumb.setImageResource(R.drawable.c_ic_movie);
                } else if (s.startsWith("text")) {
                    thumb.setImageResource(R.drawable.c_ic_note);
                } else {
                    thumb.setImageResource(R.drawable.c_ic_file);
                }
            } catch (Exception exception1) {
                DebugLog.logFailureMessage("Thumbnail Image Setting Error!");
            }
        }
        if (s1 != null) {
            Context context = adapter.context;
            NateOnUser nateonuser1 = LoginPreference.getInstance(adapter.context)
                    .getLoginInfo(adapter.context);
            StringBuilder stringbuilder = new StringBuilder();
            int i1 = 0;
            if (s1 != null) {
                // Same name resolution as setBuddyName. Multiple ';'-separated IDs show the first
                // name plus a count of the others.
                if (s1.contains(";")) {
                    String as1[] = s1.split(";");
                    i1 = as1.length;
                    if (as1[0].equals(nateonuser1.loginId)) {
                        stringbuilder.append(nateonuser1.name);
                    } else if (as1[0].equals(context.getString(R.string.nateonmaster_id))) {
                        stringbuilder.append(context.getString(R.string.nateonmaster_name));
                    } else {
                        Buddy buddy2 = BuddyManager.getInstance(context)
                                .getBuddy(as1[0]);
                        if (buddy2 != null) {
                            stringbuilder.append(BuddyManager.resolveDisplayName(buddy2));
                        }
                    }
                } else if (s1.equals(nateonuser1.loginId)) {
                    stringbuilder.append(nateonuser1.name);
                } else if (s1.equals(context.getString(R.string.nateonmaster_id))) {
                    stringbuilder.append(context.getString(R.string.nateonmaster_name));
                } else {
                    Buddy buddy3 = BuddyManager.getInstance(context)
                            .getBuddy(s1);
                    if (buddy3 != null) {
                        stringbuilder.append(BuddyManager.resolveDisplayName(buddy3));
                    }
                }
                String s7 = stringbuilder.toString();
                if (!StringUtils.isEmpty(s7)) {
                    s1 = s7;
                }
            } else {
                s1 = adapter.context.getString(R.string.filebox_unknown);
            }
            buddyName.setText(s1);
            buddyName.setSelected(true);
            DeviceInfo.setStrikeThrough(buddyName);
            if (i1 > 1) {
                buddyNameExtra.setText(String.format(adapter.context
                        .getString(R.string.message_group_extra), new Object[] { Integer
                        .valueOf(i1 - 1) }));
                buddyNameExtra.setVisibility(View.VISIBLE);
            } else {
                buddyNameExtra.setVisibility(View.GONE);
            }
        }
        if (s2 != null && s3 != null) {
            // The size is a byte count held as a string. A non-numeric value makes parseLong
            // throw, which is logged, and the file name is then not set.
            try {
                fileName.setText((new StringBuilder(String.valueOf(s2)))
                        .append(" (").append(ByteUtils.formatSize(Long.parseLong(s3)))
                        .append(")").toString());
                fileName.setSelected(true);
            } catch (Exception exception) {
                DebugLog.logFailureMessage("FileSize Parsing Error!");
            }
        }
        if (s4 != null) {
            // The raw date string is formatted by TimeFormatter as either a date or a time.
            fileDate.setText(TimeFormatter.formatDateOrTime(adapter.context,
                    s4));
        }
    }
}
