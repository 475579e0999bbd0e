package com.drabenia.android.nateon.talk.common.dialog;

/**
 * Confirmation/Cancellation listener for {@link ConfirmDialog}.
 * 
 */
public interface ConfirmListener {

	/**
	 * ConfirmDialog ignores both return values and closes either way.
	 */
	boolean onConfirmButtonClick();
	boolean onCancelButtonClick();

}
