/*
 * Orders NoteMessage objects by room key, then by note sequence string within the same room. A
 * message with a key sorts before one without, and two missing keys compare equal.
 */
package com.drabenia.android.nateon.talklib.note;

import java.util.Comparator;

public final class NoteListComparator implements Comparator {

    @Override
    public final int compare(Object firstObj, Object secondObj) {

        NoteMessage a = (NoteMessage)firstObj;
        NoteMessage b = (NoteMessage)secondObj;

        int iResult = 1;

        String roomKey1 = a.getRoomKey();
        String roomKey2 = b.getRoomKey();

        if (roomKey1 == null || roomKey2 == null) {
            if (roomKey1 != null && roomKey2 == null)
                return -1;
            else if (roomKey1 == null && roomKey2 != null)
                return 1;
            return 0;
        }

        if(roomKey1.equals(roomKey2)) {

            NoteData mmdata1 = a.getNoteData();
            NoteData mmdata2 = b.getNoteData();

            String seqNo1 = null;
            String seqNo2 = null;

            // A missing NoteData or sequence returns 1 whichever argument it belongs to, placing
            // the first argument after the second.
            if(mmdata1 == null || mmdata2 == null) {
                return iResult;
            }

            seqNo1 = mmdata1.getNoteSeq();
            seqNo2 = mmdata2.getNoteSeq();

            if(seqNo1 == null || seqNo2 == null) {
                return iResult;
            }

            // Sequences compare as strings, so "10" sorts before "9".
            iResult = seqNo1.compareTo(seqNo2);
        }
        else {
            iResult = roomKey1.compareTo(roomKey2);
        }

        return iResult;
    }
}
