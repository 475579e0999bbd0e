/*
 * Dialog key listener for the back key. On a back key-down it dismisses the dialog while the
 * activity context is still running, then finishes the activity in either case.
 */
package com.drabenia.android.nateon.talk.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitKeyListener implements DialogInterface.OnKeyListener {
	
	final MainActivity activity;
	
	ExitKeyListener(MainActivity activityArg) {
		super();
		activity = activityArg;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Only the key-down of the back key counts. Its key-up and all other keys return false and
		// are left to the dialog.
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK) {
			// This assumes the context is an Activity. Dismissing is skipped once it is already
			// finishing.
			if (activity.context != null && 
					!((Activity) activity.context).isFinishing()) {
				dialog.dismiss();
			}
			activity.finish();
			handled = true;
		}
		return handled;
	}
}
