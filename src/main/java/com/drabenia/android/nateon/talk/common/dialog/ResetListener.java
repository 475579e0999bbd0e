/*
 * Callback for ResetContactDialog's confirm, which carries the checkbox flag, and for its cancel.
 */
package com.drabenia.android.nateon.talk.common.dialog;

public interface ResetListener {

	boolean onConfirm(boolean resetContacts);
	boolean onCancel();

}
