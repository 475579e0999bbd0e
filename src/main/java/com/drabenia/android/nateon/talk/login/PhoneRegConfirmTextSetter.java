package com.drabenia.android.nateon.talk.login;

/**
 * Writes text into the auth number field. Text is dropped while that field is null.
 */
final class PhoneRegConfirmTextSetter implements TextSetter {

	/**
	 * Instantiates a new phone reg confirm text setter.
	 *
	 * @param owner the owner
	 */
	PhoneRegConfirmTextSetter(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}

	@Override
	public void setText(String text) {
		if (owner.authNumEdit != null) {
			owner.authNumEdit.setText(text);
		}
	}

	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
