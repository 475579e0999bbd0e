package com.drabenia.android.nateon.talk.main;

import com.drabenia.android.nateon.talk.common.dialog.InputListener2;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class MainServerListener implements InputListener2 {
	
	final MainActivity activity;
	
	MainServerListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onTextConfirmed(String inputStr) {
		TalkIntentLauncher.openSearchKeyword(activity.context, inputStr);
		return false;
	}
}
