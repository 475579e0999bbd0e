/*
 * Task that InputBoxDialog posts after a delay to open the soft keyboard on its input field.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * 다이얼로그 입력창에 소프트 키보드를 띄운다
 * 
 */
final class ShowKeyboardTask implements Runnable {
	
	final InputBoxDialog dialog;
	
	ShowKeyboardTask(final InputBoxDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		// Storing the manager on the dialog lets onClick hide the keyboard later; until this runs,
		// that field stays null.
		dialog.inputMethodManager = (InputMethodManager)dialog.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		dialog.inputMethodManager.showSoftInput(dialog.inputField, InputMethodManager.SHOW_IMPLICIT);
	}

}
