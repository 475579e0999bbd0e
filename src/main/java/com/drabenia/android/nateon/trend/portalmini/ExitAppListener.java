/*
 * Negative-button handler of the install dialog that shuts the app down: it sends the task to the
 * back, finishes the activity, kills this process and then asks the ActivityManager to restart the
 * package.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {

	final PortalDialogs owner;

	ExitAppListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.moveTaskToBack(true);
		owner.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager aManager = (ActivityManager) owner.activity.getSystemService(Context.ACTIVITY_SERVICE);
		aManager.restartPackage(owner.activity.getPackageName());
	}

}
