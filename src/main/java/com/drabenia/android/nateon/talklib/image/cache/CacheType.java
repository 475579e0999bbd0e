/*
 * Kinds of image cache, each with a directory label and a flag. Only PROFILE is transformed: it is
 * decoded with the flag set and shown with rounded corners. Only NO_CACHE is not cacheable.
 */
package com.drabenia.android.nateon.talklib.image.cache;

public enum CacheType {
	NO_CACHE("NoCache", false),
	PROFILE("Profile", true),
	PROFILE_LARGE("ProfileLarge", false),
	NOTE("Note", false),
	NOTE_LARGE("NoteLarge", false);
	
	private boolean transformed = false;
	private String label = null;
	
	CacheType(String label, boolean round) {
		this.label = label;
		transformed = round;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isCacheable() {
		if (this.equals(NO_CACHE)) {
			return false;
		}
		return true;
	}

	public boolean isTransformed() {
		return transformed;
	}
}
