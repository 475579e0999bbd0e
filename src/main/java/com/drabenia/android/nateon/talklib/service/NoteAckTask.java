/*
 * Sends read acknowledgements for one note room, identified by the first cookie passed to execute.
 * The cookie is checked against the room's stored id text, then the cookies the room still has
 * waiting are sent to the server in batches of at most 20. Each batch whose request fails is
 * reported back through onRecvMessageAck with -1 and 1004.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;

import java.util.ArrayList;

final class NoteAckTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;
	
	private NoteAckTask(final NateOnService service) {
		this.service = service;
	}

	NoteAckTask(final NateOnService service, byte unused) {
		this(service);
	}
	
	private Void ackNotesByCookie(String... cookies) {
        try {
            NoteRoomListData room = null;
            if ((cookies == null) || (cookies.length == 0)) {
                return null;
            } else {
                String cookie = cookies[0];
                if ((cookie == null) || "".equals(cookie)) {
                    return null;
                }

                room = NoteDataManager.getInstance(service.context).getRoomInfo(cookie);
                // The cookie must resolve to a room whose id text equals it exactly; otherwise
                // nothing is sent.
                if ( (room == null) || (room.getRoomIdText() == null) || (cookie.equals(room.getRoomIdText()) == false)) {
                    return null;
                }
            }

            ArrayList<String> unreadCookies = NoteRoomDao.getInstance(service.context).getWaitingCookies(room.getRoomIdNo());
            if ((unreadCookies == null) || (unreadCookies.size() <= 0)) {
                return null;
            }

            // Acknowledge in batches of at most 20 cookies
            String[] restCookies = null;
            // Each pass takes up to 20 cookies off the front of the list, so 45 waiting cookies go
            // out as 20, then 20, then 5.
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

                boolean sucessRequest = service.netClient.requestNoteACK(restCookies);
                if (sucessRequest == false) {
                    // A failed batch is reported, and the loop still goes on with the remaining
                    // cookies.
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
    	return ackNotesByCookie((String[]) params);
    }
}
