/*
 * Background AsyncTask that PortalMiniLoader.loadAsync creates and starts; its doInBackground
 * returns null and does not touch the owning loader.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.os.AsyncTask;

final class LoadTask extends AsyncTask<String, Integer, Integer> {
    final PortalMiniLoader owner;

    private LoadTask(PortalMiniLoader owner) {
        this.owner = owner;
    }

    /**
     * The byte parameter is unused; it only selects this constructor, which forwards to the
     * private one.
     */
    LoadTask(PortalMiniLoader owner, byte b) {
        this(owner);
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return null;
    }
}
