/*
 * Handler that turns queued messages into UI actions: what 0 fires the PendingIntent carried in
 * obj, what 1 shows a short top-aligned toast built from the NoteToastData in obj, and any other
 * what is ignored. Failures in either branch are swallowed, so a wrong obj type or a failing send
 * simply does nothing.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

public final class NotiMessageHandler extends Handler {
    private Context context = null;
    private PendingIntent pendingIntent = null;

    private Toast toast = null;

    public NotiMessageHandler(Context context) {
	this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
	if (msg == null) {
	    return;
	}
	switch (msg.what) {
	case 0: // 노티피케이션 팝업창 발생시키기.
	    try {
		pendingIntent = (PendingIntent) msg.obj; // 팝업창 발생시키기.
		if (pendingIntent != null) {
		    pendingIntent.send();
		}
	    } catch (Exception e) {

	    }
	    break;
	case 1: // 토스트 팝업창 발생시키기.

	    try {
		NoteToastData params = (NoteToastData) msg.obj;
		if (params != null) {

		    String eventMessage = params.getContents();

		    NotiToastLayout layout = new NotiToastLayout(this.context);

		    layout.setData(params.getTitle(), eventMessage);

		    // One Toast is created on first use and reused; each later message swaps in a fresh
		    // NotiToastLayout and shows it again.
		    if (toast == null) {
			toast = new Toast(this.context);
		    }

		    toast.setGravity(Gravity.TOP | Gravity.TOP, 0, 0);

		    toast.setDuration(Toast.LENGTH_SHORT);
		    toast.setView(layout);
		    toast.show();
		}
	    } catch (Exception e) {

	    }
	    break;
	}
    }
}
