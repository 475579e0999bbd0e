package com.drabenia.android.nateon.talk.note.layout;

/**
 * 아이템 레이아웃에서 사용하기 위한 콜백. 이름 전달
 */
public interface ItemNameCallback {
	/**
	 * The name arrives as given; nothing here rules out null.
	 */
	void onNameChanged(String name);
}
