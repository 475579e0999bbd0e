/*
 * Handles the profile photo choice dialog: item 0 starts camera capture, 1 picks from the gallery,
 * and 2 removes the current image or, if there is none, shows a short toast; other indices do
 * nothing.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.drabenia.android.nateon.R;

final class ProfileDialogListener implements DialogInterface.OnClickListener {
	
	final MyProfile profile;
	
	ProfileDialogListener(MyProfile profile){
		this.profile = profile;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 카메라 사진
			profile.captureFromCamera();
		} else if (1 == which) { // 등록된 사진
			profile.pickFromGallery();
		} else if (2 == which) { // 기본 사진
			if (profile.hasProfileFile())
				profile.deleteProfileImage();
			else
				Toast.makeText(profile.context,
						profile.getString(R.string.friend_no_profile_image), Toast.LENGTH_SHORT)
						.show();
		}

		// The dialog is dismissed only while the profile context is non-null and its activity is
		// not finishing.
		if (!(profile.context == null || ((Activity) profile.context).isFinishing()))
			dialog.dismiss();
	}
}
