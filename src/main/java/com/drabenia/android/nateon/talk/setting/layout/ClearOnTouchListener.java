/*
 * Clears a linked CursorEditBox when it is touched: it takes focus, and its stored value, text and
 * background drawable are reset.
 */
package com.drabenia.android.nateon.talk.setting.layout;

import android.view.MotionEvent;
import android.view.View;

import com.drabenia.android.nateon.R;

final class ClearOnTouchListener implements View.OnTouchListener {
	
	final CursorEditBox editBox;
	
	ClearOnTouchListener(CursorEditBox box) {
		this.editBox = box;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		editBox.requestFocus();
		editBox.value = "";
		editBox.setText("");
		editBox.setBackgroundResource(R.drawable.nateonuc_setting_password);
		// Returning false lets the touch go on to the EditText's own handling.
		return false;
	}
}
