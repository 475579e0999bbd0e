/*
 * Keeps a VoIP call notification on screen and holds the service at foreground priority while a
 * call is active. Each start intent carries an action of the form command;callee. handleCommand
 * splits the action, remembers the callee and builds a notification that opens VoipInCallActivity.
 * The compat helpers then call startForeground or stopForeground through reflection, or fall back
 * to setForeground plus the notification manager. onCreate must run first, because it sets mNM and
 * looks up the reflected methods; a null intent or a null action removes the notification and
 * stops the service.
 */
package com.drabenia.android.nateon.mvoip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VoipForegroundService extends Service implements UIConstants {

	public static final String TAG = "MobileVoIP";

	/**
	 * Static, so other code can reach the application context that onCreate stores here; it stays
	 * null until the first onCreate.
	 */
	public static Context mContext;
	/**
	 * Callee from the most recent action that contained a separator; it is kept across commands
	 * and starts empty, so the text shows an empty name until one arrives.
	 */
	String m_strCallee = "";	

	/**
	 * Parameter types used to look up startForeground(int, Notification) and
	 * stopForeground(boolean) by reflection.
	 */
	private static final Class[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	private NotificationManager mNM;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Argument arrays reused by every reflective call and refilled just before each invoke.
	 */
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	

	/**
	 * Only state 2 has an effect: it reposts the connected notification under the same id through
	 * mNM.notify, replacing the one already shown; every other state is ignored.
	 */
	public void ChangeNotificationText ( int state )
	{
		switch ( state )
		{
		case 2 :
			CharSequence text = getText(R.string.local_service_label);
			String strText = String.format(getString(R.string.local_service_connected_desc), m_strCallee);
			Notification notification = new Notification(R.drawable.nateonuc_notice_icon_01, text,
					System.currentTimeMillis());
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
					new Intent(this, VoipInCallActivity.class), 0);
			notification.setLatestEventInfo(this, getText(R.string.local_service_label), strText, contentIntent);			
			mNM.notify(R.string.local_service_label, notification);			
			break;
		}
	}
	
	void handleCommand( Intent intent )
	{
		String action;
		
		if ( intent != null )
		{
			if (DebugLog.isLoggingEnabled())
			{
				DebugLog.logDebugTagged(TAG, "[VoipForegroundService] handleCommand action :: "+intent.getAction());
			}			
						
			action = intent.getAction();
			if (action != null)
			{
				// action has the form "COMMAND;callee"
				String command;
				// indexOf finds the first ";", so a callee may itself contain ";"; for example,
				// "INCOMING_CALL;user1" gives separator 13, command "INCOMING_CALL" and callee
				// "user1".
				int separator = action.indexOf(";");
				command = separator >= 0 ? action.substring(0, separator) : action;
				// With no ";" the action is only a command, so the last callee is kept.
				if (separator >= 0)
					m_strCallee = action.substring(separator+1);
				
				if (DebugLog.isLoggingEnabled())
				{
				  DebugLog.logDebugTagged(TAG, "[VoipForegroundService] command : " + command + " callee : " + m_strCallee );
				}
												
				// RECEIVE_CALL and INCOMING_CALL differ only in the text resource; both use the
				// same id, so the later notification replaces the earlier one.
				if ("RECEIVE_CALL".equals(command))
				{
					CharSequence text = getText(R.string.local_service_label);
					String strText = String.format(getString(R.string.local_service_connected_desc), m_strCallee);
					Notification notification = new Notification(R.drawable.nateonuc_notice_icon_01, text,
							System.currentTimeMillis());
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
							new Intent(this, VoipInCallActivity.class), 0);
					notification.setLatestEventInfo(this, getText(R.string.local_service_label), strText, contentIntent);
					startForegroundCompat(R.string.local_service_label, notification);
				}
				else if ("BACKGROUND".equals(intent.getAction()))
				{
					stopForegroundCompat(R.string.local_service_label);
				}
				else if ("INCOMING_CALL".equals(command))
				{
					CharSequence text = getText(R.string.local_service_label);
					String strText = String.format(getString(R.string.local_service_income_desc), m_strCallee);
					Notification notification = new Notification(R.drawable.nateonuc_notice_icon_01, text,
							System.currentTimeMillis());
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
							new Intent(this, VoipInCallActivity.class), 0);
					notification.setLatestEventInfo(this, getText(R.string.local_service_label), strText, contentIntent);
					startForegroundCompat(R.string.local_service_label, notification);
				}
			}
			else
			{				
				if (DebugLog.isLoggingEnabled())
				{
					DebugLog.logDebugTagged(TAG, "[VoipForegroundService] Intent is not null BUT INTENT_ACTION is NULL !!!!!");
				}
				// With no action there is nothing to show, so the notification is removed, the
				// foreground flag is dropped and the service ends.
				mNM.cancel(R.string.local_service_label);
				setForeground(false);			
				stopSelf();
			}
		}
		else
		{
			if (DebugLog.isLoggingEnabled())
			{
				DebugLog.logDebugTagged(TAG, "[VoipForegroundService] ======== handleCommand Null Intent ========");
			}	
			mNM.cancel(R.string.local_service_label);
			setForeground(false);			
			stopSelf();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service is driven only by start intents.
		return null;
	}

	@Override
	public void onCreate() {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] onCreate()");
		}
		
		mContext = getApplicationContext();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// getMethod also finds inherited public methods; if they are absent, both fields are set
		// to null, which sends the compat helpers down the legacy path.
		try {
			 mStartForeground = getClass().getMethod("startForeground",
			         mStartForegroundSignature);
			 mStopForeground = getClass().getMethod("stopForeground",
			         mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			 // Running on an older platform.
			 mStartForeground = mStopForeground = null;
			 
			 if (DebugLog.isLoggingEnabled())
			 {
				 DebugLog.logFailureMessage("[VoipForegroundService] onCreate Exception ["+e.getMessage()+"]");
			 }
			 e.printStackTrace();			 
		}		
		
	}

	@Override
	public void onDestroy() {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] onDestroy()");
		}	
		// Leaving the foreground on destroy also takes the notification down, by passing true to
		// the new API or calling cancel on the old one.
		stopForegroundCompat(R.string.local_service_label);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] onStart");
		}
		
		// onStartCommand is overridden without calling super, so its default forwarding to onStart
		// does not happen and handleCommand runs once per start.
		handleCommand(intent);	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] onStartCommand()");
		}
		
		handleCommand(intent);
		return START_NOT_STICKY;
	}
	
	void startForegroundCompat(int id, Notification notification) {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] startForegroundCompat" );
		}
		
		// If we have the new startForeground API, then use it.
		if (mStartForeground != null) {
			// The id is boxed because Method.invoke takes Object arguments.
			mStartForegroundArgs[0] = Integer.valueOf(id);
		    mStartForegroundArgs[1] = notification;
		    
		    try {
				// Invoke failures are only logged, and the method still returns without the
				// fallback, so the service may stay at normal priority.
				mStartForeground.invoke(this, mStartForegroundArgs);
			} catch (InvocationTargetException e) {
        if (DebugLog.isLoggingEnabled())
		{
		    DebugLog.logErrorWithTag(TAG, "[VoipForegroundService] ForegroundService!! Unable to invoke startForeground", e);
		    e.printStackTrace();
		}        
			} catch (IllegalAccessException e) {
				if (DebugLog.isLoggingEnabled())
				{
					DebugLog.logErrorWithTag(TAG, "[VoipForegroundService] ForegroundService!! Unable to invoke startForeground", e);
					e.printStackTrace();
				}
			}
		  return;
		}
		
		// Fall back on the old API.
		setForeground(true);
		mNM.notify(id, notification);
	}
	
	void stopForegroundCompat(int id) {
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugTagged(TAG, "[VoipForegroundService] stopForegroundCompat" );
		}	
		// If we have the new stopForeground API, then use it.
		if (mStopForeground != null) {
			// TRUE tells stopForeground to remove the notification as well.
			mStopForegroundArgs[0] = Boolean.TRUE;
		    try {
		    	mStopForeground.invoke(this, mStopForegroundArgs);
		    } catch (InvocationTargetException e) {
		    	if (DebugLog.isLoggingEnabled())
		    	{
		    		DebugLog.logErrorWithTag(TAG, "[VoipForegroundService] ForegroundService!! Unable to invoke stopForeground", e);
		    		e.printStackTrace();
		    	}
		    } catch (IllegalAccessException e) {
		    	if (DebugLog.isLoggingEnabled())
				{
					DebugLog.logErrorWithTag(TAG, "[VoipForegroundService] ForegroundService!! Unable to invoke stopForeground", e);
					e.printStackTrace();
				}
		    }

		    return;
		}

		// Fall back on the old API.
		mNM.cancel(id);
		setForeground(false);
	}
}
