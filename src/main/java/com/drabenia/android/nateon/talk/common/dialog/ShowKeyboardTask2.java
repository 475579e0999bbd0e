package com.drabenia.android.nateon.talk.common.dialog;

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
		dialog.inputMethodManager = (InputMethodManager)dialog.context.getSystemService("input_method");
		dialog.inputMethodManager.showSoftInput(dialog.inputField, 1);
	}
}
