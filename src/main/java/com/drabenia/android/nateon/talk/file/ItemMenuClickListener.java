package com.drabenia.android.nateon.talk.file;

import android.content.DialogInterface;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

/**
 * The long-press menu of one file box row (list position, header counted): send the file again,
 * pass its link on, or delete it from the list only or from the SD card too.
 */
final class ItemMenuClickListener implements DialogInterface.OnClickListener {
	final FileBoxActivity activity;
	final int position;

	ItemMenuClickListener(FileBoxActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileBoxItemData item = activity.fileLists[activity.currentTab].get(position - 1);
		switch (which) {
		case 0: // send
			TalkIntentLauncher.shareFileUri(activity, item.getFilePath());
			break;
		case 1: // delete from the list
		case 2: // delete from the list and the SD card
			activity.deleteFileItem(position, which == 2);
			activity.startReloadTask();
			break;
		case 3: // pass the link on
			TalkIntentLauncher.shareFileBoxItem(activity, item);
			break;
		}
		dialog.dismiss();
	}
}
