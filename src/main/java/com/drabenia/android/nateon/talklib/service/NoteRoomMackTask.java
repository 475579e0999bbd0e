/*
 * Acknowledges every unread note in one room, given a room number as the first argument to
 * execute. It loads the room's unread cookies from NoteRoomDao, then, batch by batch, marks them
 * waiting and sends the acknowledgement. Each batch that fails to send is reported through
 * onRecvMessageAck with -1 and 1004, and the loop goes on.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;

import java.util.ArrayList;

final class NoteRoomMackTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;
	
	private NoteRoomMackTask(final NateOnService service) {
		this.service = service;
	}

	NoteRoomMackTask(final NateOnService service, byte unused) {
		this(service);
	}
	
	private Void ackRoomNotes(Integer... roomNos) {
        try {
            // A room number of 0 counts as no room, so nothing is sent.
            if ((roomNos == null) || (roomNos.length == 0) || (roomNos[0] == 0)) {
                return null;
            }

            if(DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("[SERVICE] NoteRoomMACKAsync roomNo=" + roomNos[0] + "...이 방의 모든 쪽지에 대해 읽었다고 보내지 않았거나, 응답 못 받은 애들 모두 읽음 처리 보냄");
            ArrayList<String> unreadCookies = NoteRoomDao.getInstance(service.context).getUnreadCookies(roomNos[0]);
            if ((unreadCookies == null) || (unreadCookies.size() <= 0)) {
                return null;
            }

            // Acknowledge in batches of at most 20 cookies
            String[] restCookies = null;
            // For 25 unread cookies, the first pass takes 20 from the front, and the second takes
            // the remaining 5 and clears the list.
            while (unreadCookies.size() > 0) {
                if (unreadCookies.size() > 20) {
                    restCookies = new String[20];
                    for (int i = 0; i < restCookies.length; i++) {
                        restCookies[i] = unreadCookies.remove(0);
                    }
                } else {
                    restCookies = new String[unreadCookies.size()];
                    unreadCookies.toArray(restCookies);
                    unreadCookies.clear();
                }

                // Marking comes before the request, so it happens whether or not requestNoteACK
                // succeeds.
                NoteRoomDao.getInstance(service.context).markCookiesWaiting(restCookies);
                boolean sucessRequest = service.netClient.requestNoteACK(restCookies);
                if (sucessRequest == false) {
                    service.onRecvMessageAck(restCookies, -1, 1004);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
	
	@SuppressWarnings("unused")
	@Override
    protected Object doInBackground(Object... params) {
    	return ackRoomNotes((Integer[]) params);
    }
}
