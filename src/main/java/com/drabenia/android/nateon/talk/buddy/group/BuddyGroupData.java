/*
 * Pairs a BuddyGroup with a buddyDataCMNs string. Both are fixed by the constructor, since there
 * are no setters, and the getters return them unchanged.
 */
package com.drabenia.android.nateon.talk.buddy.group;

import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.log.DebugLog;

public final class BuddyGroupData {
	private BuddyGroup buddyGroup = null;
	private String buddyDataCMNs = null;
	
	public BuddyGroupData(BuddyGroup buddyGroup, String buddyDataCMNs) {
		super();
		this.buddyGroup = buddyGroup;
		this.buddyDataCMNs = buddyDataCMNs;
	}

	@Override
	public String toString() {
		String possibleError = "";
		// Builds a bracketed description of both fields; if that throws, an error is logged and
		// the empty string is returned.
		try {
			return "BuddyGroupData [buddyDataCMNs=" + this.buddyDataCMNs + ", buddyGroup=" + this.buddyGroup + "]";
		} catch(Exception e) {
			DebugLog.logErrorMessage("BuddyGroupData 에 null 있어서 로깅 불가");
		}
		return possibleError;
	}
	
	public BuddyGroup getBuddyGroup() {
		return buddyGroup;
	}
	
	public String getBuddyDataCMNs() {
		return buddyDataCMNs;
	}
}
