/*
 * Positive-button handler of the install dialog; it first asks the activity to request main data,
 * then takes the same shutdown steps as ExitAppListener: task to the back, finish, kill its own
 * process and call restartPackage.
 */
package com.drabenia.android.nateon.trend.portalmini;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

final class RestartAppListener implements DialogInterface.OnClickListener {

	final PortalDialogs owner;

	RestartAppListener(PortalDialogs owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.requestMainData();
		owner.activity.moveTaskToBack(true);
		owner.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager aManager = (ActivityManager) owner.activity.getSystemService(Context.ACTIVITY_SERVICE);
		aManager.restartPackage(owner.activity.getPackageName());
	}

}
