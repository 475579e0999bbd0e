/*
 * Runnable that stores the input method service in the dialog's field, then asks it to show the
 * soft keyboard for the dialog's input field.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSearchKeyboardTask implements Runnable
{
	final SearchDialog dialog;

	ShowSearchKeyboardTask(SearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void run()
	{
		dialog.inputMethodManager = (InputMethodManager)dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog.inputMethodManager.showSoftInput(dialog.inputField, InputMethodManager.SHOW_IMPLICIT);
	}
}
