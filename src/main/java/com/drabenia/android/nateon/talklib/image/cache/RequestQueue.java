/*
 * Synchronized store of image requests, shared by the enqueuing side and DownloadThread. A list
 * orders the pending work, and a key map indexes the requests so that a finished download can
 * still find its BitmapListener after its request has left the list.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

final class RequestQueue {
	RequestQueue(ImageCache loader) {
		this.loader = loader;
		pendingRequests = new ArrayList();
		requestsByKey = new HashMap();
	}
	public final synchronized int enqueue(Context context, ImageView view, String key, BitmapListener callback){
		if(context != null && view != null && pendingRequests != null && key != null) {
			if(requestsByKey != null) {
				ImageRequest request = (ImageRequest)requestsByKey.get(key);
				if(request != null) {
					// A repeated key replaces its older request in both the list and the map.
					pendingRequests.remove(request);
					requestsByKey.remove(key);
				}
			}
			
			ImageRequest request = new ImageRequest(this, context, view, key, callback);
			// New requests go to the front and poll also takes from the front, so the newest is
			// served first: enqueue A, B, C and poll yields C, B, A.
			pendingRequests.add(0, request);
			requestsByKey.put(key, request);
			
			return pendingRequests.size();
		}
		return -1;
	}	
	public final synchronized BitmapListener getCallback(String key) {
		if(requestsByKey == null) return null;		
		ImageRequest request = (ImageRequest)requestsByKey.get(key);		
		return (request != null) ? request.callback : null;
	}
	public final synchronized ImageRequest poll() {
		if(pendingRequests == null || pendingRequests.size() == 0)
			return null;
		return (ImageRequest) pendingRequests.remove(0);
	}
	public final synchronized void clear() {
		pendingRequests.clear();
		pendingRequests = new ArrayList();
	}
	public final synchronized void cancel(String key) {
		if(requestsByKey != null)
			requestsByKey.remove(key);
	}

	final ImageCache loader;
	private ArrayList pendingRequests;
	private HashMap requestsByKey;
}
