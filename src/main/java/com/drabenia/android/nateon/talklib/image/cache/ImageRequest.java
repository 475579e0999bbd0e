/*
 * Holder for one queued image load: the requesting context, target view, cache key and
 * BitmapListener, plus the RequestQueue that created it.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.widget.ImageView;

public final class ImageRequest {
	public static final byte STATE_PENDING = 1;
	public static final byte STATE_RUNNING = 2;
	
	private ImageRequest(RequestQueue owner){
		this.owner = owner;
		context = null;
		view = null;
		key = null;
		callback = null;
		setState(STATE_PENDING);		
	}	
	public ImageRequest(RequestQueue owner, Context context, ImageView view, String key, BitmapListener callback){
		this.owner = owner;
		this.context = null;
		this.view = null;
		this.key = null;
		this.callback = null;
		// Both constructors start a request in STATE_PENDING; the public one then stores its
		// arguments as given, nulls included.
		setState(STATE_PENDING);
		
		this.context = context;
		this.view = view;
		this.key = key;		
		this.callback = callback;
	}
	
	private byte getState(){
		return state;
	}
	private void setState(byte state) {
		this.state = state;
	}
	
	public Context context;
	public ImageView view;
	public String key;
	public BitmapListener callback;
	
	final RequestQueue owner;
	private byte state;
}
