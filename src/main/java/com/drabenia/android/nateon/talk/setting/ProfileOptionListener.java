package com.drabenia.android.nateon.talk.setting;

import android.content.DialogInterface;

import com.drabenia.android.nateon.lib.network.DeviceInfo;

/**
 * @class ProfileOptionListener.java
 * @brief OnClickListener For Profile Option.
 */
final class ProfileOptionListener implements DialogInterface.OnClickListener {

	final MyProfile profile;
	
	private final int index;
	
	ProfileOptionListener(MyProfile profile, int i){
		this.profile = profile;
		index = i;
	}

	/**
	 * @brief Listener For Profile / Option Selecting.
	 * 
	 * @param dialog
	 *            : dialog Interface.
	 * @param which
	 *            : selected item index.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// The keyboard is hidden before the choice is applied. which is passed first, then the
		// index fixed at construction.
		DeviceInfo.hideKeyboard(profile, profile.getCurrentFocus());
		profile.requestOpenChange(which, index);
	}
}
