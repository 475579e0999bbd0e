package com.drabenia.android.nateon.talk.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask2 implements Runnable
{
	final SearchDialog dialog;

	ShowKeyboardTask2(SearchDialog alertdialog)
	{
		dialog = alertdialog;
	}

	@Override
	public final void run()
	{
		dialog.inputMethodManager = (InputMethodManager)dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog.inputMethodManager.showSoftInput(dialog.inputField, InputMethodManager.SHOW_IMPLICIT);
	}
}
