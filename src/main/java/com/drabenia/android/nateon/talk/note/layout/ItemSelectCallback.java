package com.drabenia.android.nateon.talk.note.layout;

import com.drabenia.android.nateon.talklib.note.NoteMessage;

/**
 * 아이템 레이아웃에서 사용하기 위한 콜백. 아이템 전달
 */
public interface ItemSelectCallback {
	/**
	 * The item arrives as given; nothing here rules out null.
	 */
	void onItemSelected(NoteMessage item);
}
