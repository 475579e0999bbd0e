/*
 * Handler for the service that adds no behaviour of its own: both overrides defer to Handler, so
 * only messages carrying a callback Runnable do anything.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	final NateOnService service;
	
    ServiceHandler(NateOnService service) {
    	this.service = service;
    }

	@Override
	public final void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
	}
}
