/*
 * Starts a new DirectoryLoadTask on every onUpdate, because an AsyncTask instance can be executed
 * only once.
 */
package com.drabenia.android.nateon.talk.file;

final class FileScanStarter implements Reloadable {
	
	final SDCardViewerActivity activity;
	
	FileScanStarter( SDCardViewerActivity owner ) {
		this.activity = owner;
	}
	
	@Override
	public final void onUpdate()
    {
		(new DirectoryLoadTask(this.activity, (byte)0)).execute(new Void[0]);
    }
}
