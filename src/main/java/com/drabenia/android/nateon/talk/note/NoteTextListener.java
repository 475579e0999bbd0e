package com.drabenia.android.nateon.talk.note;

/**
 * 텍스트 리스너
 */
public abstract interface NoteTextListener {

	/** 
	 * 키워드 전달
	 * @param keyword 키워드
	 */
	public void onKeyword(final String keyword);
}
