package com.drabenia.android.nateon.talk.note.layout;

/**
 * 아이템 레이아웃에서 사용하기 위한 콜백
 */
public interface LayoutCallback {
	/**
	 * Takes no arguments; the caller learns only that the work finished.
	 */
	void onComplete();
}
