package com.drabenia.android.nateon.talk.login;

/**
 * Pushes text into a field owned elsewhere. Implementations may drop it when the field is absent.
 */
public interface TextSetter {
	
	/**
	 * Sets the text.
	 *
	 * @param text the new text
	 */
	public void setText(String text);
}
