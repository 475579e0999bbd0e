/*
 * Orders buddy groups by buddy count, largest first.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import com.drabenia.android.nateon.lib.data.user.BuddyGroup;

import java.util.Comparator;

final class ScoreComparator implements Comparator {

	private static int compareByCount(BuddyGroup groupLeft, BuddyGroup groupRight) {
		return groupRight.getBuddyCount() - groupLeft.getBuddyCount();
	}

	@Override
	public final int compare(Object objLeft, Object objRight) {
		BuddyGroup groupLeft = (BuddyGroup) objLeft;
		BuddyGroup groupRight = (BuddyGroup) objRight;
		// Example: counts 3 and 8 give 8 - 3 = 5 > 0, so the group of 8 sorts first.
		return groupRight.getBuddyCount() - groupLeft.getBuddyCount();
	}

	final BuddyIndexerView owner;

	ScoreComparator(BuddyIndexerView indexerView) {
		owner = indexerView;
		
	}
	
}
