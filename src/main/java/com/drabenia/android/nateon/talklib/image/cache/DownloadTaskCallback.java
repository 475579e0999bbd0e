/*
 * Bridges loader callbacks to a DownloadTask: per-frame loads are ignored, while a full load
 * passes the task's key, view and bitmap to its listener, if one is set.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;

final class DownloadTaskCallback implements ImageCallback {
	DownloadTaskCallback(DownloadTask task){
		this.task = task;
	}
	
	@Override
	public final void onImageLoadedAt(int frameIndex, Bitmap bitmap){
		
	}	
	@Override
	public final void onImageLoaded(Bitmap bitmap){
		if(task.callback != null) {
			task.callback.onImageReady(
					task.key, 
					task.view, 
					bitmap);
		}
	}
	
	final DownloadTask task;
}
