/*
 * Screen variant that turns the app lock off for itself at creation, after the base setup has run.
 */
package com.drabenia.android.nateon.talk.base;

import android.os.Bundle;

import com.drabenia.android.nateon.talklib.settings.AppLock;

public class BaseFreePassActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLock.getInstance().disableLock(this);
	}
}
