package com.drabenia.android.nateon.talk.note;

import com.drabenia.android.nateon.talklib.note.NoteMessage;

/**
 * 아이템 리스너
 */
public abstract interface NoteItemListener {

	/** 
	 * 아이템 선택
	 * @param item 아이템
	 */
	public void onNoteSelected(final NoteMessage item);
}
