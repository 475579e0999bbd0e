/*
 * Marks a given set of note cookies as read in NoteRoomDao on a background thread. The cookies
 * come from the constructor, and the arguments given to execute are ignored.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.cache.NoteRoomDao;

final class NoteDeleteTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;
	
	public NoteDeleteTask(final NateOnService service, final String[] cookies) {
		this.service = service;
		this.cookies = cookies;
	}
	
    /**
     * Set once by the constructor; a null array leaves the task with nothing to do.
     */
    private String[] cookies = null;
    
    private Void deleteNotes() {
        if (cookies != null) {
            NoteRoomDao.getInstance(service.context).markCookiesRead(cookies);
        }
        return null;
    }

	@SuppressWarnings("unused")
	@Override
    protected Object doInBackground(Object... param) {    	
    	return deleteNotes();
    }
}
