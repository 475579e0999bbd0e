/*
 * Base screen that finishes itself when the close-activity broadcast arrives, handles the back key
 * itself and applies the portrait-lock setting on every resume. onCreate registers a
 * CloseActivityReceiver that calls back into onReceived, and onDestroy unregisters it, so the
 * receiver lives exactly as long as the screen.
 */
package com.drabenia.android.nateon.talk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.drabenia.android.nateon.talklib.settings.SettingPreference;

public class BaseActivity extends Activity {

	private CloseActivityReceiver mReceiver = null;
	
    /**
     * Package-private so subclasses in this package can add their own actions on top of it; a null
     * action or any other action leaves the screen open.
     */
    void onReceived(Context context, Intent intent) {
		String action = intent.getAction();
		if(action != null && action.equals("com.drabenia.android.nateon.talk.action.ACTION_CLOSE_ACTIVITY")) {
			finish();
		}
	}
    
    private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_CLOSE_ACTIVITY");
		mReceiver = new CloseActivityReceiver(this);
		this.registerReceiver(mReceiver, filter);
	}

	private void unregistReceiver() {
		if(mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registReceiver();
    }    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregistReceiver();
    }  
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		
		// Returning true for back keeps the framework's default press handling out; startTracking
		// on the first press (repeat count 0) is what later makes isTracking true in onKeyUp.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				event.startTracking();
			}
			
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
	
		return retValue;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retValue = false;
		
		// A back release that was never tracked, or was canceled, falls through to the superclass,
		// so onBackPressed runs only for a complete press-and-release.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			onBackPressed();
			
			retValue = true;
		} else {
			retValue = super.onKeyUp(keyCode, event);
		}
		
		return retValue;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        setOrientation();
    }
    
    protected void setOrientation() {
    	// When the screen-mode preference is on, portrait is forced; otherwise the system chooses.
    	// Because this runs from onResume, a setting changed on another screen takes effect when
    	// this one returns.
    	if (SettingPreference.getInstance(this).isScreenModeOn(this)) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	} else {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	}
    }
}
