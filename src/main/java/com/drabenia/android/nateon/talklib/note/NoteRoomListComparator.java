/*
 * Sorts room entries by last date string, largest first. Null rooms and null dates compare as
 * smaller, so they come before every dated entry.
 */
package com.drabenia.android.nateon.talklib.note;

import java.util.Comparator;

public final class NoteRoomListComparator implements Comparator
{
	@Override
	public final int compare(Object firstObj, Object secondObj) {
		NoteRoomListData firstRoomListData = (NoteRoomListData)firstObj;
		NoteRoomListData secondRoomListData = (NoteRoomListData)secondObj;
		return compareRoomDates(firstRoomListData, secondRoomListData);
	}
	private static int compareRoomDates(NoteRoomListData roomA, NoteRoomListData roomB)
	{
		if (roomA == null || roomB == null)
		{
			if (roomA != null && roomB == null)
				return 1;
			else if (roomA == null && roomB != null)
				return -1;
			return 0;
		}
		String dateA = roomA.getLastDate();
		String dateB = roomB.getLastDate();
		if (dateA == null || dateB == null)
		{
			if (dateA != null && dateB == null)
				return 1;
			else if (dateA == null && dateB != null)
				return -1;
			return 0;
		}
		// Reversed operands give descending order, so "b" sorts ahead of "a".
		return dateB.compareTo(dateA);
	}
}
