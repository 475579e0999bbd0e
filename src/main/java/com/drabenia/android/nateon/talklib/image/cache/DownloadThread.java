/*
 * Dispatcher thread that drains the cache's RequestQueue. Every 100 ms it starts one DownloadTask
 * on its own thread if the cache is enabled and fewer than three are active, and it receives each
 * task's result as the ImageReadyListener.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThread extends Thread implements ImageReadyListener{
	DownloadThread(ImageCache loader){
		this.loader = loader;
		maxConcurrent = 3;
		activeCount = new AtomicInteger(0);
	}		
	@Override
	public final void run(){
		super.run();		
		while(true){
			if(loader.enabled && activeCount.get() < maxConcurrent) {
				ImageRequest request = loader.requestQueue.poll();
				if(request != null) {
					final DownloadTask task = new DownloadTask(this, request.context, request.view, request.key, this);
					new Thread(task, "Download Task").start();
					activeCount.incrementAndGet();
				}
			}			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {				
			}
		}		
	}
	@Override
	public final void onImageReady(String key, ImageView view, Bitmap bitmap){
		// The slot is freed on every result, failed or not. The key is then dropped from the
		// queue's index, so the listener must be looked up before the cancel.
		activeCount.decrementAndGet();
		if(view != null && bitmap != null) {
			BitmapListener callback = loader.requestQueue.getCallback(key);
			if(callback != null) callback.onBitmapLoaded(bitmap, key);

			
			loader.requestQueue.cancel(key);
		}else {
			loader.requestQueue.cancel(key);
		}
	}
	final ImageCache loader;
	private final int maxConcurrent;
	private AtomicInteger activeCount;
}
