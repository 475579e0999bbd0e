/*
 * Receives the shortcut title typed into the input dialog and broadcasts a launcher request to
 * install a home-screen shortcut that reopens a note room. The target intent comes from
 * TalkShortcutUtils.createNoteIntent. The icon depends on the group flag and the first buddy id: a
 * group image, a scaled profile thumbnail, or a fallback drawable.
 */
package com.drabenia.android.nateon.talklib.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.dialog.InputListener;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.ArrayList;

final class ShortcutInstaller implements InputListener {
	/**
	 * Only emptiness and the first element are read; when the list is null or empty, onInput sends
	 * nothing at all.
	 */
	private final ArrayList buddyIds;
	private final boolean isGroup;
	private final NoteRoomListData noteInfo;
	private final Context context;

	ShortcutInstaller(Context context, NoteRoomListData note, ArrayList buddyIds, boolean isGroup) {
		this.context = context;
		this.noteInfo = note;
		this.buddyIds = buddyIds;
		this.isGroup = isGroup;
	}

	@Override
	public final void onInput(String title) {
		Intent shortcutIntent = TalkShortcutUtils.createNoteIntent(context, noteInfo);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

		if (buddyIds != null && buddyIds.size() > 0) {
			if (isGroup) {
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.profile_group));
			} else {
				Bitmap thumbnail = null;
				
				try {
					String id = null;
					
					// The current user's thumbnail is looked up under the user name, and any other
					// buddy's under the id BuddyManager maps from the key. Lookup failures are
					// swallowed and leave thumbnail null, which selects a drawable below.
					if (SettingHelper.isCurrentUser(context, (String) buddyIds.get(0))) {
						id = SettingHelper.getUserName(context);
					} else {
						id = BuddyManager.getInstance(context).getBuddyIdByKey((String) buddyIds.get(0));
					}
					
					if (id != null && !"".equals(id)) {
						thumbnail = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(context, id);
					}
				} catch (Exception e) {}

				try {
					if (null == thumbnail) {
						if (SettingHelper.isMasterId(context, (String) buddyIds.get(0))) {
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.profile_s));	
						} else {
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.setting_btn_profile_01));
						}
					} else {
						float deviceDensity = context.getResources().getDisplayMetrics().density;
						// Scales to 48 density-independent pixels: density 3.0 gives 144 px, and a
						// non-positive density is treated as 1.5, giving 72 px.
						if (deviceDensity <= 0) deviceDensity = 1.5F;

						int deviceThumbnailSize = (int) (48 * deviceDensity);
						thumbnail = Bitmap.createScaledBitmap(thumbnail, deviceThumbnailSize, deviceThumbnailSize, true);
						intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, thumbnail);
					}
				} catch (Exception e) {
					// Any failure while attaching the icon falls back to the generic profile
					// drawable.
					intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.setting_btn_profile_01));
				}
			}

			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			context.sendBroadcast(intent);
		}
	}
}
