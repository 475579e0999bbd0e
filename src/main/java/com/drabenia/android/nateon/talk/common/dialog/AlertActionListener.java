/*
 * Callback that BaseAlertDialog runs when its confirm button is pressed.
 */
package com.drabenia.android.nateon.talk.common.dialog;

public interface AlertActionListener {

	boolean onConfirm();

}
