/*
 * Base screen that finishes on the kick-out broadcast and applies the app lock around pause and
 * resume. The kick-out receiver lives from onCreate to onDestroy, while the user-present receiver
 * is registered in onResume and unregistered in onPause, so a screen unlock is heard only while
 * this screen is in the foreground.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.AppLock;

public class BaseNateOnActivity extends BaseActivity {

	private NateOnKickOutReceiver mBaseReceiver = null;
	private UserPresentReceiver mKeyLockReceiver = null;
	
	private void closeActivity() {
		finish();
	}
	
	private void registBaseReceiver() {
		mBaseReceiver = new NateOnKickOutReceiver(this);
		
		this.registerReceiver(mBaseReceiver, NateOnKickOutReceiver.createIntentFilter());
	}

	private void registKeyLockReceiver() {
		mKeyLockReceiver = new UserPresentReceiver(this);
		this.registerReceiver(mKeyLockReceiver, UserPresentReceiver.createIntentFilter());
	}
	
	private void unregistBaseReceiver() {
		if(mBaseReceiver != null) {
			BaseNateOnActivity.this.unregisterReceiver(mBaseReceiver);
			mBaseReceiver = null;
		}
	}
	
	private void unregistKeyLockReceiver() {
		if(mKeyLockReceiver != null) {
			this.unregisterReceiver(mKeyLockReceiver);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registBaseReceiver();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, which then unregisters the close receiver; both
		// calls pass through the unregisterReceiver override below.
		unregistBaseReceiver();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The lock is evaluated on every pause, before the unlock listener is dropped.
		AppLock.getInstance().lockIfNotAllowed(this);		
		unregistKeyLockReceiver();
	}
	
	protected void onReceived(Context context, Intent intent) {
		// the close-activity broadcast that BaseActivity's receiver hands here closes this screen too
		super.onReceived(context, intent);
		String action = intent.getAction();
		if(action != null && action.equals("com.drabenia.android.nateon.talk.action.KICK_OUT")) {
			closeActivity();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The password screen is shown first if the lock is set, and only then does this screen
		// start listening for unlock.
		AppLock.getInstance().showPasswordIfLocked(this);
		registKeyLockReceiver();
	}	
	
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		if(receiver != null){
			try {
				super.unregisterReceiver(receiver);
			}
			catch(Exception e){
				if(DebugLog.isLoggingEnabled()) DebugLog.logErrorMessage("receiver is not registered..." + e);
			}
		}
	}
}
