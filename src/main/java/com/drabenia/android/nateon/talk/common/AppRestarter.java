/*
 * Stops the app's background work and then restarts its package. restartApp first calls
 * stopServices, which broadcasts the auto-refresh setting action with RESTART_OPTION false and
 * stops NateOnService, and then passes the package to ActivityManager.
 */
package com.drabenia.android.nateon.talk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drabenia.android.nateon.talklib.service.NateOnService;

public final class AppRestarter {

	public static void stopServices(final Context context) {
		Intent rintent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_SETTING_SERVICE_AUTO_REFRESH");
		rintent.putExtra("RESTART_OPTION", false);
		context.sendBroadcast(rintent);

		context.stopService(new Intent(context.getApplicationContext(),
				NateOnService.class));
	}

	public static void restartApp(Context context) {
		stopServices(context);

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Build.VERSION.SDK holds the API level as a string. Below level 8 restartPackage is
		// called at once; from level 8 on, a ProcessKillerTask thread polls and calls it later.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			manager.restartPackage(context.getPackageName());
		} else {
			new Thread(new ProcessKillerTask(context, manager), "Process Killer").start();
		}
		
	}

}
