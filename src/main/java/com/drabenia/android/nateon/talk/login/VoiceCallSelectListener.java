package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Applies the chosen language.
 */
final class VoiceCallSelectListener implements DialogInterface.OnClickListener {

	/**
	 * Instantiates a new voice call select listener.
	 *
	 * @param owner the owner
	 */
	VoiceCallSelectListener(LoginVoiceCallActivity owner) {
		this.owner = owner;
	}

	/**
	 * which indexes languages and voiceCallInfos in parallel, so both arrays must share length and
	 * order.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedIndex = which;
		owner.langEdit.setText(owner.languages[which]);
		owner.smsNumberText.setText(owner.voiceCallInfos[which]);
		// onLangDialogClosed below still runs when the activity is finishing.
		if (!owner.isFinishing()) {
			dialog.dismiss();
		}
		
		owner.onLangDialogClosed();
	}

	/** The owner. */
	final LoginVoiceCallActivity owner;
}
