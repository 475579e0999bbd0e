package com.drabenia.android.nateon.talklib.contact;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;

public final class ContactChangeObserver extends ContentObserver
{
    /**
     * This context is kept so BuddyPreference can be reached on every change.
     */
    private Context context = null;

    // ------------------------------------------------------------------------
    /**
     * 생성자
     * 
     * @param context
     *            애플리케이션의 context 인스턴스
     * @param handler
     *            Handler object for callbacks from the activity.
     */
    public ContactChangeObserver(Context context, Handler handler)
    {
        // onChange runs on the thread of this handler.
        super(handler);

        this.context = context;
    }

    // ------------------------------------------------------------------------
    /**
     * Starts delivery of content change notifications to this observer.
     * 
     * @return true if content changes should be delivered to the Handler that
     *         was passed to the constructor ; false if not. Always false for
     *         this implementation.
     */
    @Override
    public final boolean deliverSelfNotifications()
    {
        if (DebugLog.isLoggingEnabled())
        {
        	DebugLog.logTraceMessage("연락처 변경됨 deliverSelfNotifications");
        }
        // This returns the ContentObserver default, which is false.
        return super.deliverSelfNotifications();
    }

    // ------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        if (DebugLog.isLoggingEnabled())
        {
        	DebugLog.logTraceMessage("연락처 변경됨~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + selfChange);
        }
        // Every change to the contacts sets this preference flag, whatever selfChange is. Nothing
        // is uploaded here.
        BuddyPreference.getInstance(context).setUploadContact(context, true);
    }
}
