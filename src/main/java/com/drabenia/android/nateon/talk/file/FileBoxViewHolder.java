/*
 * Holds one file box row's views and fills them from a FileBoxItemData. It shows an icon or
 * thumbnail chosen by MIME type, the sender's display name with a count of further ids, the file
 * name with its formatted size, and the date. Image thumbnails come through the adapter, which
 * returns null on a cache miss and loads in the background; the adapter's later
 * notifyDataSetChanged then rebinds the row. A sender id is matched against the logged-in user,
 * then a system account from string resources, then the buddy list, in that order.
 */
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

final class FileBoxViewHolder {
    final FileBoxAdapter adapter;
    private TextView buddyName;
    private TextView buddyNameExtra;
    private TextView fileDate;
    private TextView fileName;
    private ImageView thumb;

    /**
     * The views are looked up once per inflated row, so bind makes no findViewById calls.
     */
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
     * Resolves the sender with the same rules as bind. The difference is that a null id here shows
     * the unknown-sender text, while bind leaves the label untouched.
     */
    private void setBuddyName(Context context, String senderId) {
        NateOnUser user = LoginPreference.getInstance(adapter.context)
                .getLoginInfo(adapter.context);
        StringBuilder nameBuilder = new StringBuilder();
        int idCount = 0;
        if (senderId != null) {
            // A semicolon-separated value holds several ids: only the first is resolved to a name,
            // and all of them are counted.
            if (senderId.contains(";")) {
                String ids[] = senderId.split(";");
                idCount = ids.length;
                if (ids[0].equals(user.loginId)) {
                    nameBuilder.append(user.name);
                } else if (ids[0].equals(context.getString(R.string.nateonmaster_id))) {
                    nameBuilder.append(context.getString(R.string.nateonmaster_name));
                } else {
                    Buddy buddy = BuddyManager.getInstance(context)
                            .getBuddy(ids[0]);
                    if (buddy != null) {
                        nameBuilder.append(BuddyManager.resolveDisplayName(buddy));
                    }
                }
            } else if (senderId.equals(user.loginId)) {
                nameBuilder.append(user.name);
            } else if (senderId.equals(context.getString(R.string.nateonmaster_id))) {
                nameBuilder.append(context.getString(R.string.nateonmaster_name));
            } else {
                Buddy buddy = BuddyManager.getInstance(context).getBuddy(senderId);
                if (buddy != null) {
                    nameBuilder.append(BuddyManager.resolveDisplayName(buddy));
                }
            }
            String name = nameBuilder.toString();
            // When no name is found, for example for an id that is not in the buddy list, the raw
            // id string is shown, semicolons included.
            if (!StringUtils.isEmpty(name)) {
                senderId = name;
            }
        } else {
            senderId = adapter.context.getString(R.string.filebox_unknown);
        }
        buddyName.setText(senderId);
        buddyName.setSelected(true);
        DeviceInfo.setStrikeThrough(buddyName);
        if (idCount > 1) {
            buddyNameExtra.setText(String.format(adapter.context
                    .getString(R.string.message_group_extra), new Object[] { Integer
                    .valueOf(idCount - 1) }));
            buddyNameExtra.setVisibility(View.VISIBLE);
            return;
        } else {
            // A single id or a null id hides the extra label, so a recycled row does not keep an
            // earlier count.
            buddyNameExtra.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Called from every getView, for fresh and recycled rows alike. Any field whose source value
     * is null keeps whatever the previous item bound to this row.
     */
    public final void bind(int position, FileBoxItemData item) {
        String mimeType = item.getMimeType();
        String senderId = item.getSenderId();
        String name = item.getFileName();
        String size = item.getFileSize();
        String date = item.getDate();
        // Only the start of the MIME type is tested, so "image/png" and "image/jpeg" both take the
        // thumbnail path. Anything that is not image, video or text gets the generic file icon.
        if (mimeType != null) {
            try {
                if (mimeType.startsWith("image")) {
                    Bitmap bitmap = FileBoxAdapter.loadThumbnailFor(adapter, position, item);
                    // Null means the image is not cached yet. The placeholder shows until the load
                    // finishes and the adapter redraws.
                    if (bitmap == null) {
                        thumb.setImageResource(R.drawable.c_ic_photo);
                    } else {
                        thumb.setImageBitmap(bitmap);
                    }
                    // Clears the flag set by the load callbacks once a bind has run after the
                    // load.
                    if (item.isThumbnailUpdated()) {
                    	item.setThumbnailUpdated(Boolean.valueOf(false));
                    }
                } else if (mimeType.startsWith("video")) {
                    thumb.setImageResource(R.drawable.c_ic_movie);
                } else if (mimeType.startsWith("text")) {
                    thumb.setImageResource(R.drawable.c_ic_note);
                } else {
                    thumb.setImageResource(R.drawable.c_ic_file);
                }
            } catch (Exception e) {
                DebugLog.logFailureMessage("Thumbnail Image Setting Error!");
            }
        }
        // With a null sender, both name labels keep their earlier text.
        if (senderId != null) {
            Context context = adapter.context;
            NateOnUser user = LoginPreference.getInstance(adapter.context)
                    .getLoginInfo(adapter.context);
            StringBuilder nameBuilder = new StringBuilder();
            int idCount = 0;
            if (senderId != null) {
                if (senderId.contains(";")) {
                    String ids[] = senderId.split(";");
                    // For "a;b;c" the count is 3: only "a" is resolved, and the extra label below
                    // is formatted with 2.
                    idCount = ids.length;
                    if (ids[0].equals(user.loginId)) {
                        nameBuilder.append(user.name);
                    } else if (ids[0].equals(context.getString(R.string.nateonmaster_id))) {
                        nameBuilder.append(context.getString(R.string.nateonmaster_name));
                    } else {
                        Buddy buddy = BuddyManager.getInstance(context)
                                .getBuddy(ids[0]);
                        if (buddy != null) {
                            nameBuilder.append(BuddyManager.resolveDisplayName(buddy));
                        }
                    }
                } else if (senderId.equals(user.loginId)) {
                    nameBuilder.append(user.name);
                } else if (senderId.equals(context.getString(R.string.nateonmaster_id))) {
                    nameBuilder.append(context.getString(R.string.nateonmaster_name));
                } else {
                    Buddy buddy = BuddyManager.getInstance(context)
                            .getBuddy(senderId);
                    if (buddy != null) {
                        nameBuilder.append(BuddyManager.resolveDisplayName(buddy));
                    }
                }
                String senderName = nameBuilder.toString();
                if (!StringUtils.isEmpty(senderName)) {
                    senderId = senderName;
                }
            } else {
                senderId = adapter.context.getString(R.string.filebox_unknown);
            }
            buddyName.setText(senderId);
            buddyName.setSelected(true);
            DeviceInfo.setStrikeThrough(buddyName);
            if (idCount > 1) {
                // idCount - 1 counts the ids beyond the one shown, and the format string takes
                // that single integer.
                buddyNameExtra.setText(String.format(adapter.context
                        .getString(R.string.message_group_extra), new Object[] { Integer
                        .valueOf(idCount - 1) }));
                buddyNameExtra.setVisibility(View.VISIBLE);
            } else {
                buddyNameExtra.setVisibility(View.GONE);
            }
        }
        // The size must be a decimal byte count. For name "a.jpg" and size "2048", the label is
        // "a.jpg (", then ByteUtils.formatSize(2048), then ")". A non-numeric size throws
        // NumberFormatException, which is logged, and the label keeps its earlier text.
        if (name != null && size != null) {
            try {
                fileName.setText((new StringBuilder(String.valueOf(name)))
                        .append(" (").append(ByteUtils.formatSize(Long.parseLong(size)))
                        .append(")").toString());
                fileName.setSelected(true);
            } catch (Exception exception) {
                DebugLog.logFailureMessage("FileSize Parsing Error!");
            }
        }
        if (date != null) {
            // The raw date string is handed to TimeFormatter together with the context for
            // display.
            fileDate.setText(TimeFormatter.formatDateOrTime(adapter.context,
                    date));
        }
    }
}
