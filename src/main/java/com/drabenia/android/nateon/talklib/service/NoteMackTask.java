/*
 * Acknowledges a single note, given by the first cookie passed to execute. It does nothing if
 * NoteRoomDao already records that cookie as receive-checked; otherwise it marks the cookie
 * waiting and sends one acknowledgement. A failed request is reported through onRecvMessageAck
 * with -1 and 1004.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;

final class NoteMackTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;
	
	private NoteMackTask(final NateOnService service) {
		this.service = service;
	}

	NoteMackTask(final NateOnService service, byte unused) {
		this(service);
	}
	
	private Void ackNote(String... cookies) {
        try {
            if ((cookies == null) || (cookies.length == 0)) {
                return null;
            } else {
                // Only the first cookie is used; any further arguments are ignored.
                String cookie = cookies[0];
                if ((cookie == null) || "".equals(cookie)) {
                    return null;
                }

                boolean alreadyRead = NoteRoomDao.getInstance(service.context).isReceiveChecked(cookie);
                if(DebugLog.isLoggingEnabled()) DebugLog.logTraceMessage("[SERVICE] NoteMACKAsync 이미 읽었는가=" + alreadyRead + ", cookie=" + cookie);
                if (alreadyRead == true) {
                    return null;
                }

                String[] oneCookie = new String[] { cookie };
                // The cookie is marked waiting before the request, so that marking happens whether
                // requestNoteACK succeeds, fails or throws.
                NoteRoomDao.getInstance(service.context).markCookiesWaiting(oneCookie);
                boolean sucessRequest = service.netClient.requestNoteACK(oneCookie);
                if (sucessRequest == false) {
                    service.onRecvMessageAck(oneCookie, -1, 1004);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
	
	@SuppressWarnings("unused")
	@Override
    protected Object doInBackground(Object... params) {
    	return ackNote((String[]) params);
    }
}
