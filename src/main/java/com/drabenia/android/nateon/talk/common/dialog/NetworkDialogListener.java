package com.drabenia.android.nateon.talk.common.dialog;

/**
 * {@link NetworkDialog}의 확인/취소 리스너
 * 
 */
public interface NetworkDialogListener {

	/**
	 * NetworkDialog ignores both return values and dismisses either way.
	 */
	boolean onConfirm();
	boolean onCancel();

}
