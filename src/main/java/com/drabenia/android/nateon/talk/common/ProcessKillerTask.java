/*
 * Runnable that spins on ActivityManager's running-process list, looking for this app's process by
 * name. Each time that process ranks as background or lower in importance, it calls restartPackage
 * on the app's package. The loop has no exit, so the thread runs until its process ends.
 */
package com.drabenia.android.nateon.talk.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class ProcessKillerTask implements Runnable {
	private final Context context;
	private final ActivityManager am;

	ProcessKillerTask(Context context, ActivityManager am) {
		this.context = context;
		this.am = am;
	}

	@Override
	public final void run() {
		String pkgName = context.getApplicationInfo().processName;

		// Keeps polling until the process has been killed
		while (true) {
			final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
					.getRunningAppProcesses();
			for (final ActivityManager.RunningAppProcessInfo pi : runningAppProcesses) {
				if (pi.processName.equals(pkgName)) {
					// Importance constants grow as priority drops, so this test passes once the
					// process is background or less important, not while it is in the foreground.
					if (pi.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						am.restartPackage(context.getPackageName());
					}
					// After the matching entry is handled, the thread yields and leaves the for
					// loop, and the outer loop fetches a fresh process list.
					Thread.yield();
					break;
				}
			}
		}
	}
}
