/*
 * Callback that receives the text typed into InputBoxDialog when confirm is pressed.
 */
package com.drabenia.android.nateon.talk.common.dialog;

public interface InputListener {

	void onInput(String text);

}
